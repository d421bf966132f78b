/*
 * Binds a list of ImpsGroupReport records to summary rows, and opens a full-screen dialog with
 * every field of a record when its row is tapped. Colors come from the "Name" int in the "MyPrefs"
 * shared preferences; each getView call reads it into the primaryColor field, and the dialog
 * applies it to its text. The dialog's mail button either refuses for account-verification records
 * or builds a plain-text receipt and hands it to a share chooser. Its close image dismisses it.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.co.fennetia.R;
import com.co.fennetia.fragment.ChangColorFragment;
import com.co.fennetia.model.ImpsGroupReport;

import java.util.ArrayList;

public class New_Imps_list_history_adapter extends BaseAdapter
{
    Context activity;
    ArrayList<ImpsGroupReport> impsgroups;
    /**
     * Theme colors, reloaded from preferences whenever a row is bound; the dialog reads
     * primaryColor when it opens, so it gets the value from the latest bind, not from this row's
     * bind.
     */
    int primaryColor,secondaryColor;
    public New_Imps_list_history_adapter(Context activity, ArrayList<ImpsGroupReport> impsgroups) {
        this.activity = activity;
        this.impsgroups = impsgroups;
    }

    @Override
    public int getCount() {

        return impsgroups.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than the report, so callers must look the position up
        // in impsgroups.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup)
    {
        // A fresh row is inflated on every call and the recycled view is ignored, so each row gets
        // its own click listener tied to its own report. Because the parent passed is null, the
        // root layout params from the XML are not applied.
        view = LayoutInflater.from(activity).inflate(R.layout.new_money_transfer_history, null, false);
        // Stores the preferences in the static field on ChangColorFragment and reads the "Name"
        // int, which is 0 when the key is absent.
        ChangColorFragment.colorPreferences=activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        primaryColor=ChangColorFragment.colorPreferences.getInt("Name",0);
        // Adds 30 to the packed ARGB int, which shifts the lowest (blue) byte: 0xFF0000C0 becomes
        // 0xFF0000DE, and a blue byte above 225 carries into green.
        secondaryColor=primaryColor+30;

        // A value of 0 means no color is stored, or a fully transparent black is stored; in either
        // case a fixed pair of parsed hex colors is used instead.
        if (primaryColor==0)
        {
            primaryColor= Color.parseColor("#0080ff");
            secondaryColor= Color.parseColor("#00bfff");
        }

        // Declared final so the click listener below can capture this row's report.
        final ImpsGroupReport impsGroupReport=impsgroups.get(position);
        final TextView Sender_Mobile=(TextView)view.findViewById( R.id.money_sender_number);
        final TextView Beni_Account=(TextView)view.findViewById(R.id.beni_ac_number);
        final TextView Amount=(TextView)view.findViewById(R.id.amount1);
        final TextView Status=(TextView)view.findViewById(R.id.success1);
        final TextView Date=(TextView)view.findViewById(R.id.data1);
        final TextView Commision=(TextView)view.findViewById(R.id.commision1);

        Sender_Mobile.setText(impsGroupReport.getSenderMob());
        Beni_Account.setText(impsGroupReport.getBeniAccountNo());
        Amount.setText(impsGroupReport.getAmount());
        // The status is shown as the raw string from the report, with no mapping or coloring.
        String status = impsGroupReport.getStatus();
        Status.setText(status);
        Date.setText(impsGroupReport.getDates());
        Commision.setText(impsGroupReport.getCashBack());

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog is built anew on every tap and shown only at the end, once all fields
                // and listeners are set.
                final Dialog dialog=new Dialog( activity,android.R.style.Theme_Light_NoTitleBar);
                dialog.setTitle("Recharge Detail");
                // This must come before setContentView, because window features cannot be
                // requested after content has been added.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.new_money_transfer_full_detail);
                // These window settings come after setContentView: the dialog fills the screen,
                // and FLAG_FULLSCREEN hides the status bar while it is shown.
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
                dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

                // With RIGHT gravity, x counts in from the right edge of the screen rather than
                // from the left.
                WindowManager.LayoutParams wmlp=dialog.getWindow().getAttributes();
                wmlp.x=10;
                wmlp.y=20;
                dialog.getWindow().setAttributes(wmlp);
                final LinearLayout layout=(LinearLayout) dialog.findViewById(R.id.hh0);
                final LinearLayout layout1=(LinearLayout) dialog.findViewById(R.id.ll1);
                final ScrollView view2=(ScrollView) dialog.findViewById(R.id.l11);
                final LinearLayout money_history_Email=(LinearLayout) dialog.findViewById(R.id.money_history_mail);

                final ImageView imageView=(ImageView) dialog.findViewById(R.id.imagerd);
                final TextView Trnsaction_id1=(TextView) dialog.findViewById(R.id.trid1);
                // Each value label is colored as soon as it is looked up. The fee through
                // response-time fields are filled right away; the rest are filled in the block
                // that starts with the transaction id.
                Trnsaction_id1.setTextColor( primaryColor);
                final TextView Bank_ref=(TextView) dialog.findViewById(R.id.bank_id);
                Bank_ref.setTextColor( primaryColor);
                final TextView sender_mob=(TextView) dialog.findViewById(R.id.m_sender_number);
                sender_mob.setTextColor( primaryColor);
                final TextView Beni_acc=(TextView) dialog.findViewById(R.id.beni_acc);
                Beni_acc.setTextColor( primaryColor);
                final TextView beni_bank_name=(TextView) dialog.findViewById(R.id.bank_name);
                beni_bank_name.setTextColor( primaryColor);
                final TextView Beni_name=(TextView) dialog.findViewById(R.id.receiver_name);
                Beni_name.setTextColor( primaryColor);
                final TextView beni_ifsc_code=(TextView) dialog.findViewById(R.id.ifsc_code);
                beni_ifsc_code.setTextColor( primaryColor);
                final TextView Amount=(TextView) dialog.findViewById(R.id.tr_amount_d);
                Amount.setTextColor( primaryColor);
                final TextView Status=(TextView) dialog.findViewById(R.id.M_status_d);
                Status.setTextColor( primaryColor);
                final TextView Date=(TextView) dialog.findViewById(R.id.date_time_m);
                Date.setTextColor( primaryColor);
                final TextView Commision=(TextView) dialog.findViewById(R.id.m_earn);
                Commision.setTextColor( primaryColor);
                final TextView RemainAmount=(TextView) dialog.findViewById(R.id.closing);
                RemainAmount.setTextColor( primaryColor);
                final TextView transaction_mode=(TextView) dialog.findViewById(R.id.mode_m);
                transaction_mode.setTextColor( primaryColor);
                final TextView fee = dialog.findViewById(R.id.fee);
                fee.setTextColor(primaryColor);
                fee.setText(impsGroupReport.getFee());
                final TextView Total=dialog.findViewById(R.id.total_a);
                Total.setText(impsGroupReport.getTotal_a());
                Total.setTextColor(primaryColor);
                final TextView Sharing_pre=dialog.findViewById(R.id.sharing_p);
                Sharing_pre.setTextColor(primaryColor);
                Sharing_pre.setText(impsGroupReport.getSharing_p());
                final TextView My_Sharing=dialog.findViewById(R.id.sharing_rupee);
                My_Sharing.setText(impsGroupReport.getMy_sharing());
                My_Sharing.setTextColor(primaryColor);
                final TextView Gst=dialog.findViewById(R.id.gst_m);
                Gst.setTextColor(primaryColor);
                Gst.setText(impsGroupReport.getGst());
                final TextView Tds=dialog.findViewById(R.id.tds);
                Tds.setTextColor(primaryColor);
                Tds.setText(impsGroupReport.getTds());
                final TextView Opening_b=dialog.findViewById(R.id.opening_r);
                Opening_b.setTextColor(primaryColor);
                Opening_b.setText(impsGroupReport.getOpning_amount());
                final TextView Debit=dialog.findViewById(R.id.debit);
                Debit.setTextColor(primaryColor);
                // Debit shows the same getAmount value as the transfer amount field.
                Debit.setText(impsGroupReport.getAmount());
                final TextView res_time=dialog.findViewById(R.id.rest);
                res_time.setTextColor(primaryColor);
                res_time.setText(impsGroupReport.getRes_time());
                Trnsaction_id1.setText(impsGroupReport.getTransaction_id());
                Bank_ref.setText(impsGroupReport.getBankRefId());
                sender_mob.setText(impsGroupReport.getSenderMob());
                Beni_acc.setText(impsGroupReport.getBeniAccountNo());
                beni_bank_name.setText(impsGroupReport.getBeniBankName());
                Beni_name.setText(impsGroupReport.getBeniName());
                beni_ifsc_code.setText(impsGroupReport.getBeniIfscCode());
                Amount.setText(impsGroupReport.getAmount());
                String status = impsGroupReport.getStatus();
                Status.setText(status);
                Date.setText(impsGroupReport.getDate_time());
                Commision.setText(impsGroupReport.getCashBack());
                RemainAmount.setText(impsGroupReport.getRem_reamin());
                transaction_mode.setText(impsGroupReport.getTransactionMode());

                // Read once when the dialog opens; the mail listener compares it when it is
                // clicked.
                final String type = impsGroupReport.getTransactionType();
                money_history_Email.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Account-verification records (type IMPS_VERIFY, in any letter case) get
                        // only a toast; every other type is shared as text.
                        if (type.equalsIgnoreCase("IMPS_VERIFY"))
                        {
                            Toast.makeText(activity,"Account Verify Email Is Not Authorised",Toast.LENGTH_LONG).show();
                        }
                        else
                            {
                            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            // Marks the launched activity to be cleared from this task when the
                            // task is reset, such as when the app is relaunched from the launcher.
                            sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Transaction Detail");
                            // The receipt is built from the report's getters in fixed sections:
                            // ids and date, retailer details, beneficiary details, then amount,
                            // fee, GST and total. A getter that returns null shows as "null"
                            // through string concatenation.
                            String sharBody = "SkMoney      \n" +
                            "----------------------------------------------------\n" +
                            "invoice No. :  "  + impsGroupReport.getCommonTranid() + "\n" +
                            "Transaction ID :  " + impsGroupReport.getTransaction_id() + "\n" +
                            "Bank ID :  " + impsGroupReport.getBankRefId() + "\n" +
                            "Date :  " + impsGroupReport.getDate_time() + "\n" +
                            "--------------------------------------------------\n" +
                            "Retailer Information\n\n" +
                            "Mobile No. :  " + impsGroupReport.getRe_Mobile() + "\n" +
                            "Email :  " + impsGroupReport.getRe_email() + "\n" +
                            "Firm Name :  " + impsGroupReport.getFirmName() + "\n" +
                            "--------------------------------------------------\n" +
                            "Beneficiary Information\n\n" +
                            "Name :  " + impsGroupReport.getBeniName() + "\n" +
                            "Account No. :  " + impsGroupReport.getBeniAccountNo() + "\n" +
                            "Ifsc Code :  " + impsGroupReport.getBeniIfscCode() + "\n" +
                            "Sender No. :  " + impsGroupReport.getSenderMob() + "\n" +
                            "--------------------------------------------------\n" +
                            "Amount Information\n\n" +
                            "Transfer Amount :  " + impsGroupReport.getAmount() + "\n" +
                            "Net Fee :  " + impsGroupReport.getCustomerFeeNetAmount() + "\n" +
                            "Gst : "+ impsGroupReport.getCustomerFeeGST()+"\n" +
                            "----------------------------------------------------\n" +
                            "Total Amount :  " + impsGroupReport.getTotal_a() + "\n" ;
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, sharBody);
                            // The chooser lets the user pick a sharing app each time instead of
                            // going to a default app.
                            activity.startActivity(Intent.createChooser(sharingIntent, "Share via"));
                        }
                    }
                });

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only dismisses this dialog; it is never reused, because each tap builds
                        // a new one.
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });

        return view;
    }
}
