/*
 * Lists AEPS transaction records as rows and opens a full-screen detail dialog when a row is
 * tapped. getView takes the record at the row's position, fills the row's text fields and attaches
 * a click listener that captures that same record. The dialog, built inside the listener, copies
 * more of the record's fields, colors the status label with the saved theme color and offers a
 * plain-text share of the record. The theme color is read through the static preference handle on
 * ChangColorFragment, which this adapter reassigns on every tap.
 */
package com.co.fennetia.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.co.fennetia.R;
import com.co.fennetia.fragment.ChangColorFragment;
import com.co.fennetia.model.AepsGroupReport;

import java.util.ArrayList;

public class Aeps_History_List_Adapter extends BaseAdapter {


    Activity activity;
    /**
     * The list is held by reference, so changes the caller makes to it show up the next time the
     * list view asks for its count and rows.
     */
    ArrayList<AepsGroupReport> aepsGroupReports;



    public Aeps_History_List_Adapter(Activity activity,ArrayList<AepsGroupReport> aepsGroupReports) {
        this.activity = activity;
       this.aepsGroupReports=aepsGroupReports;

    }

    @Override
    public int getCount() {
        return aepsGroupReports.size();
    }

    @Override
    public Object getItem(int i) {
        // getItem and getItemId both return the position itself rather than the record, so callers
        // must index the list to reach the data.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        LayoutInflater inflater=LayoutInflater.from(activity);
        // A new row is inflated on every call and the recycled view argument is not reused; with a
        // null root, the layout's own root layout attributes are not applied.
        View view1=inflater.inflate(R.layout.aeps_history_layout,null,false);
        // Declared final so the click listener below can capture it, which makes each row's dialog
        // always show the record that row was built with.
        final AepsGroupReport aepsGroupReport=aepsGroupReports.get(position);



        TextView or_id=(TextView) view1.findViewById(R.id.or_id);
        TextView aeps_status=(TextView) view1.findViewById(R.id.aeps_status);
        TextView aeps_mobile=(TextView) view1.findViewById(R.id.aeps_mobile);
        TextView aeps_bank=(TextView) view1.findViewById(R.id.aeps_bank_id);
        TextView date=(TextView) view1.findViewById(R.id.aeps_date);
        TextView aeps_amount=(TextView) view1.findViewById(R.id.aeps_amount);
        TextView aeps_income=(TextView) view1.findViewById(R.id.aeps_income);

        or_id.setText(aepsGroupReport.getMerchantTxnId());

        aeps_status.setText(aepsGroupReport.getStatus());
        aeps_mobile.setText(aepsGroupReport.getMobile());
        aeps_bank.setText(aepsGroupReport.getBankId());
        date.setText(aepsGroupReport.getReqesttime());
        aeps_amount.setText(aepsGroupReport.getAmount());
        aeps_income.setText(aepsGroupReport.getRem_income());






        // Every tap builds a fresh dialog, so it reflects the record's values at the moment of the
        // tap.
        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Dialog dialog=new Dialog(activity,android.R.style.Theme_Light_NoTitleBar);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.aeps_full_transtion_history);
                LinearLayout linearLayout=(LinearLayout) dialog.findViewById(R.id.hh0);
                RelativeLayout relativeLayout=(RelativeLayout) dialog.findViewById(R.id.re_full_layout);

                // Reassigns the preference handle shared with ChangColorFragment, then reads the
                // color saved under the key Name, with 0 returned when nothing is saved.
                ChangColorFragment.colorPreferences = activity.getSharedPreferences("MyPrefs", activity.MODE_PRIVATE);
                int themeColor = ChangColorFragment.colorPreferences.getInt("Name", 0);
                // themeColorLight is only assigned here and in the default branch and is never read
                // afterwards in this method.
                int themeColorLight = themeColor + 30;

                // A value of 0 counts as no saved color and is replaced by fixed blue shades, so a
                // stored value of exactly 0 also falls back to the blue.
                if (themeColor == 0) {
                    themeColor = Color.parseColor("#0080ff");
                    themeColorLight = Color.parseColor("#00bfff");
                }

                // The window fills the screen, is anchored right and vertically centered, hides
                // the status bar, and is then shifted by the x and y offsets, which setAttributes
                // pushes back to the window.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                dialog.getWindow().setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
                wmlp.x = 10;   //x position
                wmlp.y = 20;   //y position
                dialog.getWindow().setAttributes(wmlp);

                    // These lookups search the dialog's content, so they depend on setContentView
                    // having run above.
                    ImageView img_back=(ImageView) dialog.findViewById(R.id.imagerd);
                    TextView merchantId=(TextView)dialog.findViewById(R.id.op_name);
                    TextView transaction_id=(TextView)dialog.findViewById(R.id.trid);
                    TextView recharge_amount=(TextView)dialog.findViewById(R.id.recharge_amount_d);

                    TextView commision=(TextView)dialog.findViewById(R.id.commision_d);
                    commision.setText(aepsGroupReport.getRem_income());
                    TextView mode=(TextView)dialog.findViewById(R.id.mode_d);

                    TextView mobile=(TextView)dialog.findViewById(R.id.mo_no);
                    mobile.setText(aepsGroupReport.getMobile());

                    TextView bank_id=(TextView)dialog.findViewById(R.id.bank_id);
                    bank_id.setText(aepsGroupReport.getBankId());

                    TextView re_status=(TextView)dialog.findViewById(R.id.status_d);
                    re_status.setTextColor(themeColor);

                    TextView pre=(TextView)dialog.findViewById(R.id.p_b);
                    pre.setText(aepsGroupReport.getRem_remain_pre());

                    TextView debit=(TextView)dialog.findViewById(R.id.d_b);
                    debit.setText(aepsGroupReport.getCr());

                    TextView post=(TextView)dialog.findViewById(R.id.po_b);
                    post.setText(aepsGroupReport.getRem_remain_post());

                    TextView resTime=(TextView)dialog.findViewById(R.id.res_time);


                    TextView date_time=(TextView)dialog.findViewById(R.id.date_time_d);
                    date_time.setText(aepsGroupReport.getReqesttime());

                    TextView frame=(TextView)dialog.findViewById(R.id.frame_name);
                    frame.setText(aepsGroupReport.getFrmname());

                    TextView ac_holder_name=(TextView)dialog.findViewById(R.id.ac_ho_name);
                    ac_holder_name.setText(aepsGroupReport.getAccountHolderAadhar());

                    TextView Retailer=(TextView)dialog.findViewById(R.id.re_name);
                    Retailer.setText(aepsGroupReport.getRetailerName());

                    TextView bank_name=(TextView)dialog.findViewById(R.id.b_name);
                    bank_name.setText(aepsGroupReport.getBankName());

                    TextView trType=(TextView)dialog.findViewById(R.id.tr_type);



                    LinearLayout money_history_Email=(LinearLayout)dialog.findViewById(R.id.money_history_mail);










                    transaction_id.setText(aepsGroupReport.getMerchantTxnId());
                    recharge_amount.setText(aepsGroupReport.getAmount());
                    mode.setText(aepsGroupReport.getTransactionType());

                    LinearLayout disput_layout=(LinearLayout) dialog.findViewById(R.id.disput_layout);


                    // Sharing is allowed only when the status equals SUCCESS ignoring case, so
                    // Success also passes; any other status shows a long toast and opens no
                    // chooser.
                    money_history_Email.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (aepsGroupReport.getStatus().equalsIgnoreCase("SUCCESS")){
                                // ACTION_SEND with text/plain reaches any app that accepts plain
                                // text; createChooser shows the picker even when a default app is
                                // set, and the clear-when-task-reset flag lets the receiving
                                // activity be dropped from this task when the task is reset.
                                Intent share_intent=new Intent(Intent.ACTION_SEND);
                                share_intent.setType("text/plain");
                                share_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                                share_intent.putExtra(Intent.EXTRA_SUBJECT,"Transaction Detail");
                                // The text is a fixed header, a dashed rule, seven labelled fields
                                // each ending in a newline and a closing rule; values are
                                // concatenated as returned, so a null getter appears as the word
                                // null.
                                String sharBody="SkMoney      \n"
                                        +"--------------------------------------------------------\n"
                                        +"MerchantTxnId. :  "+aepsGroupReport.getMerchantTxnId()+"\n"
                                        +"Status :  "+aepsGroupReport.getStatus()+"\n"
                                        +"Date :  "+aepsGroupReport.getReqesttime()+"\n"
                                        +"Mobile No. :  "+aepsGroupReport.getMobile()+"\n"
                                        +"Amount :  "+aepsGroupReport.getAmount()+"\n"
                                        +"Bank Id :  "+aepsGroupReport.getBankId()+"\n"
                                        +"AccountHolderAadhar :  "+aepsGroupReport.getAccountHolderAadhar()+"\n"
                                        +"------------------------------------------------------\n";
                                share_intent.putExtra(Intent.EXTRA_TEXT,sharBody);
                                activity.startActivity(Intent.createChooser(share_intent,"Share via"));
                            }
                            else
                            {
                                Toast.makeText(activity, "This Type Transaction Email Is Not Authorised!!", Toast.LENGTH_LONG).show();
                            }


                        }
                    });




                // Tapping the back image dismisses this dialog; the next row tap builds a new one.
                img_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        dialog.dismiss();
                    }
                });



                // show runs last, so every field and listener is in place before the dialog
                // appears.
                dialog.show();

            }
        });

        return view1;
    }
}
