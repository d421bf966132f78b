/*
 * Shows recharge history rows, one per GroupReport1, with an operator logo chosen from a parallel
 * list of operator names. Tapping a row opens a full-screen detail dialog for that transaction.
 * From the dialog, a dispute action can send a DisputeTask and a share action can send a text
 * summary, both only for transactions whose status is SUCCESS. Rows are inflated anew for each
 * position, and every listener captures that row's GroupReport1.
 */
package com.co.fennetia.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.co.fennetia.AsyncTask.DisputeTask;
import com.co.fennetia.R;
import com.co.fennetia.fragment.ChangColorFragment;
import com.co.fennetia.model.GroupReport1;

import java.util.ArrayList;

public class New_History_List_Adapter extends BaseAdapter {
    Context context;
    ArrayList<GroupReport1> groups1;
    /**
     * Holds only the logo view of the row built most recently; getView reassigns it on every call.
     */
    ImageView op_image;
    /**
     * Must hold an operator name String at every index below groups1.size(), because getView reads
     * both lists at the same position.
     */
    ArrayList list;


    public New_History_List_Adapter(Context context, int cc, ArrayList<GroupReport1> groups1, ArrayList list) {
        this.context = context;
        this.groups1 = groups1;
        this.list = list;
    }

    @Override
    public int getCount() {
        return groups1.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the GroupReport1, so getItem gives callers an Integer.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // The recycled view is ignored, so each row starts from the layout's defaults and gets its
        // own click listener.
        View myview = LayoutInflater.from(context).inflate(R.layout.new_history_item_layout, null, false);
        GroupReport1 group = groups1.get(position);
        String op_name = (String) list.get(position);
        op_image = (ImageView) myview.findViewById(R.id.op_image1);
        // Names are compared ignoring case, and some logos serve more than one name, such as the
        // two BSNL entries. A name that matches none of these keeps whatever image the layout
        // sets.
        if (op_name.equalsIgnoreCase("Idea")) {
            op_image.setImageResource(R.drawable.idea);
        } else if (op_name.equalsIgnoreCase("Airtel") || op_name.equalsIgnoreCase("Airtel Digital TV")) {
            op_image.setImageResource(R.drawable.airtel);
        } else if (op_name.equalsIgnoreCase("BSNL Recharge") || op_name.equalsIgnoreCase("BSNL Topup")) {
            op_image.setImageResource(R.drawable.bsnl);
        } else if (op_name.equalsIgnoreCase("Dish TV")) {
            op_image.setImageResource(R.drawable.dish);
        } else if (op_name.equalsIgnoreCase("Docomo Special") || op_name.equalsIgnoreCase("Docomo Topup")) {
            op_image.setImageResource(R.drawable.docomo);
        } else if (op_name.equalsIgnoreCase("JIO")) {
            op_image.setImageResource(R.drawable.jio);
        } else if (op_name.equalsIgnoreCase("Mtnl Special") || op_name.equalsIgnoreCase("Mtnl TopUp")) {
            op_image.setImageResource(R.drawable.mtnl);
        } else if (op_name.equalsIgnoreCase("Vodafone") || op_name.equalsIgnoreCase("Vodafone")) {
            op_image.setImageResource(R.drawable.vodafone);
        } else if (op_name.equalsIgnoreCase("Videocon D2H")) {
            op_image.setImageResource(R.drawable.videocon_mobile);
        } else if (op_name.equalsIgnoreCase("MSEDC - MAHARASHTRA")) {
            op_image.setImageResource(R.drawable.msede_limited);
        } else if (op_name.equalsIgnoreCase("Tata Sky")) {
            op_image.setImageResource(R.drawable.tata_sky);
        } else if (op_name.equalsIgnoreCase("Jodhpur Vidyut Vitran Nigam - RAJASTHAN")) {
            op_image.setImageResource(R.drawable.jodhpur_vidyut_vitran_nigam_limited);
        }

        TextView status = (TextView) myview.findViewById(R.id.history_rechargestatus);
        TextView opname = (TextView) myview.findViewById(R.id.opertor_name1);
        TextView amount = (TextView) myview.findViewById(R.id.amount1);
        // The commission and update views both point at success1; only the commission text is
        // written to it.
        TextView commision = (TextView) myview.findViewById(R.id.success1);
        TextView date = (TextView) myview.findViewById(R.id.data1);
        TextView update = (TextView) myview.findViewById(R.id.success1);
        TextView Recharge_num = (TextView) myview.findViewById(R.id.mb_number1);


        opname.setText(group.getOp_name());
        amount.setText(group.getRe_amount());
        commision.setText(group.getCommision());
        date.setText(group.getDate_time());
        status.setText(group.getStatus1());
        Recharge_num.setText(group.getMob_name());

        // The listener captures this row's group, so the dialog always shows the transaction that
        // was tapped.
        myview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // requestWindowFeature has to run before setContentView, because requesting a
                // feature after content has been added throws.
                final Dialog dialog = new Dialog(context, android.R.style.Theme_Light_NoTitleBar);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.recharge_full_detail_layout);
                LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.hh0);
                RelativeLayout relativeLayout = (RelativeLayout) dialog.findViewById(R.id.re_full_layout);
                // Reads the same saved color as the other adapters, and a value of 0 falls back to
                // #0080ff; s then colors the status text.
                ChangColorFragment.colorPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                int s = ChangColorFragment.colorPreferences.getInt("Name", 0);
                int s1 = s + 30;
                if (s == 0) {
                    s = Color.parseColor("#0080ff");
                    s1 = Color.parseColor("#00bfff");
                }
                // The window fills the screen and is anchored vertically centered at the right
                // edge, with the fullscreen flag hiding the status bar. x and y then offset it by
                // 10 and 20 pixels from that anchor.
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                layoutParams.x = 10;
                layoutParams.y = 20;
                dialog.getWindow().setAttributes(layoutParams);

                ImageView imgViewd = (ImageView) dialog.findViewById(R.id.imagerd);
                TextView savedOPName = (TextView) dialog.findViewById(R.id.op_name);
                TextView rechargedTransactionIdd = (TextView) dialog.findViewById(R.id.trid);
                TextView rechargedAmountd = (TextView) dialog.findViewById(R.id.recharge_amount_d);
                TextView savedComission = (TextView) dialog.findViewById(R.id.commision_d);
                TextView mode = (TextView) dialog.findViewById(R.id.mode_d);
                TextView savedDate = (TextView) dialog.findViewById(R.id.date_time_d);
                TextView savedRecharge_d = (TextView) dialog.findViewById(R.id.status_d);
                savedRecharge_d.setTextColor(s);
                TextView sMobNumber = (TextView) dialog.findViewById(R.id.mob_number);
                TextView pre = (TextView) dialog.findViewById(R.id.p_b);
                TextView debit = (TextView) dialog.findViewById(R.id.d_b);
                TextView post = (TextView) dialog.findViewById(R.id.po_b);
                TextView time = (TextView) dialog.findViewById(R.id.res_time);
                TextView opid = (TextView) dialog.findViewById(R.id.op_id);
                LinearLayout money_history_Email = (LinearLayout) dialog.findViewById(R.id.money_history_mail);


                rechargedTransactionIdd.setText(group.getTransaction_id());
                // savedOPName is written twice; the operator name set later is the value that
                // stays.
                savedOPName.setText(group.getStatus1());
                rechargedAmountd.setText(group.getRe_amount());
                savedComission.setText(group.getCommision());
                savedOPName.setText(group.getOp_name());
                mode.setText(group.getMode());
                savedDate.setText(group.getDate_time());
                savedRecharge_d.setText(group.getStatus1());
                sMobNumber.setText(group.getMob_name());
                pre.setText(group.getRemainPre());
                debit.setText(group.getDebitamount());
                post.setText(group.getRemainPost());
                time.setText(group.getResponsediff());
                opid.setText(group.getOperatorid());


                LinearLayout diputLinearLayout = (LinearLayout) dialog.findViewById(R.id.disput_layout);
                diputLinearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only a status equal to SUCCESS, ignoring case, can be disputed; any
                        // other status shows a toast instead.
                        if (group.getStatus1().equalsIgnoreCase("SUCCESS")) {
                            // This inner dialog shadows the detail dialog, so the dismiss below
                            // closes only the reason dialog and leaves the details open.
                            final Dialog dialog = new Dialog(context);
                            dialog.setTitle("Create Disput");
                            dialog.setContentView(R.layout.alert_label_editor_disput);
                            ChangColorFragment.colorPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                            int s = ChangColorFragment.colorPreferences.getInt("Name", 0);
                            int s1 = s + 30;
                            if (s == 0) {
                                s = Color.parseColor("#0080ff");
                                s1 = Color.parseColor("#00bfff");
                            }
                            EditText text = (EditText) dialog.findViewById(R.id.label_field);
                            text.setHint("Dispute Reason");
                            Button disput = (Button) dialog.findViewById(R.id.dispute);
                            disput.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The reason is read when the button is pressed, not when the
                                    // dialog opens, so an empty field sends an empty comment.
                                    final String comment = text.getText().toString();

                                    // The dispute is keyed by group.getCheck(), the same value
                                    // that the share text labels as the invoice number.
                                    DisputeTask disputeTask = new DisputeTask(context, group.getCheck(), comment);
                                    disputeTask.execute();
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        } else {
                            Toast.makeText(context, "On This Type Transaction Dispute Is Not Authorised!!", Toast.LENGTH_LONG).show();
                        }

                    }
                });

                money_history_Email.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sharing uses the same SUCCESS gate as disputes.
                        if (group.getStatus1().equalsIgnoreCase("SUCCESS")) {
                            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            // Marks the chosen sharing activity to be cleared from this task when
                            // the task is reset.
                            sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

                            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Transaction Detail");
                            // The plain-text body lists the invoice number, status, date, mobile
                            // number, amount, operator name and operator id, framed by dashed
                            // lines.
                            String sharBody = "QuickPay      \n--------------------------------------------------------\ninvoice No. :  " + group.getCheck() + "\nStatus :  " + group.getStatus1() + "\nDate :  " + group.getDate_time()+ "\nMobile No. :  " + group.getMob_name() + "\nAmount :  " + group.getRe_amount() + "\nOperator Name :  " + group.getOp_name() + "\nOperator id :  " + group.getOperatorid() + "\n------------------------------------------------------\n";
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, sharBody);
                            // createChooser lets the user pick the sending app under the title
                            // "Share via".
                            context.startActivity(Intent.createChooser(sharingIntent, "Share via"));
                        } else {
                            Toast.makeText(context, "This Type Transaction Email Is Not Authorised!!", Toast.LENGTH_LONG).show();
                        }

                    }
                });


                // Inside this listener, dialog refers to the detail dialog, so tapping imagerd
                // closes the whole detail view.
                imgViewd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });
        return myview;
    }


}
