/*
 * Lists money-transfer records from ImpsGroupReport, showing sender, beneficiary account, amount,
 * status, date and cashback, and opens a full-screen detail dialog when a row is tapped. getView
 * inflates a new row each time and rereads the theme colour from preferences. Each row's click
 * listener captures that row's record and builds a new dialog on every tap. The dialog fills its
 * value fields from the same record, colours them with themeColor, and closes when its imagerd
 * view is tapped.
 */
package com.co.fennetia.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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

import com.co.fennetia.R;
import com.co.fennetia.fragment.ChangColorFragment;
import com.co.fennetia.model.ImpsGroupReport;

import java.util.ArrayList;

public class LastFiveTransactionAdapter extends BaseAdapter {
    /**
     * Fields shared by all rows. They are rewritten on each getView, and the click handler reads
     * themeColor when the dialog opens, not when the row was bound.
     */
    int themeColor,themeColorLight;
    Context activity;
    /**
     * Read by position in getView; getItem does not hand these records out.
     */
    ArrayList<ImpsGroupReport> impsgroups;

    public LastFiveTransactionAdapter(Activity activity, ArrayList<ImpsGroupReport> impsgroups) {
        this.activity = activity;
        this.impsgroups = impsgroups;
    }

    @Override
    public int getCount() {
        return impsgroups.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the boxed position, not the record, so callers must index impsgroups themselves
        // to reach it.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the recycled view is discarded. With a null
        // parent, the layout root's layout_ attributes are not applied.
        view = LayoutInflater.from(activity).inflate(R.layout.new_money_transfer_history, null, false);
        ChangColorFragment.colorPreferences = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        themeColor = ChangColorFragment.colorPreferences.getInt("Name", 0);
        // This is plain int addition on the packed ARGB colour. It raises the lowest byte, the
        // blue channel, and carries into green once blue passes 225; for example, 0xFF0000C8
        // becomes 0xFF0000E6.
        themeColorLight = themeColor + 30;
        // No saved colour, so both colours fall back to fixed blues. This overrides the themeColor + 30
        // result.
        if (themeColor == 0) {
            themeColor = Color.parseColor("#0080ff");
            themeColorLight = Color.parseColor("#00bfff");
        }
        // Declared final so the click listener below shows this row's record rather than the last
        // one bound.
        final ImpsGroupReport impsGroupReport = impsgroups.get(position);
        TextView Sender_Mobile = (TextView) view.findViewById(R.id.money_sender_number);
        TextView Beni_Account = (TextView) view.findViewById(R.id.beni_ac_number);
        TextView Amount = (TextView) view.findViewById(R.id.amount1);
        TextView Status = (TextView) view.findViewById(R.id.success1);
        TextView Date = (TextView) view.findViewById(R.id.data1);
        TextView Commision = (TextView) view.findViewById(R.id.commision1);

        Sender_Mobile.setText(impsGroupReport.getSenderMob());
        Beni_Account.setText(impsGroupReport.getBeniAccountNo());
        Amount.setText(impsGroupReport.getAmount());
        String status=impsGroupReport.getStatus();
        Status.setText(status);
        Date.setText(impsGroupReport.getDates());
        Commision.setText(impsGroupReport.getCashBack());

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new Dialog is built on every tap, so each opening shows fresh data and nothing
                // is kept between openings.
                final Dialog dialog = new Dialog(activity, android.R.style.Theme_Light_NoTitleBar);
                dialog.setTitle("Recharge Detail");
                // requestWindowFeature must run before setContentView, since Android rejects
                // window feature requests once content has been added.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.new_money_transfer_full_detail);
                // The window fills the screen, and FLAG_FULLSCREEN hides the status bar while the
                // dialog is shown.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // The x and y offsets are measured from the gravity set above; with RIGHT gravity,
                // x counts in from the right edge.
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.x = 10;   //x position
                params.y = 20;   //y position
                dialog.getWindow().setAttributes(params);

                LinearLayout hh0 = (LinearLayout) dialog.findViewById(R.id.hh0);
                LinearLayout ll1 = (LinearLayout) dialog.findViewById(R.id.ll1);
                ScrollView ll11 = (ScrollView) dialog.findViewById(R.id.l11);
                ImageView imagerd = (ImageView) dialog.findViewById(R.id.imagerd);

                TextView trid = (TextView) dialog.findViewById(R.id.trid1);
                trid.setTextColor(themeColor);
                TextView bank_id = (TextView) dialog.findViewById(R.id.bank_id);
                bank_id.setTextColor(themeColor);
                TextView m_sender_number = (TextView) dialog.findViewById(R.id.m_sender_number);
                m_sender_number.setTextColor(themeColor);
                TextView beni_acc = (TextView) dialog.findViewById(R.id.beni_acc);
                beni_acc.setTextColor(themeColor);
                TextView bank_name = (TextView) dialog.findViewById(R.id.bank_name);
                bank_name.setTextColor(themeColor);
                TextView receiver_name = (TextView) dialog.findViewById(R.id.receiver_name);
                receiver_name.setTextColor(themeColor);
                TextView ifsc_code = (TextView) dialog.findViewById(R.id.ifsc_code);
                ifsc_code.setTextColor(themeColor);
                TextView tr_amount = (TextView) dialog.findViewById(R.id.tr_amount_d);
                tr_amount.setTextColor(themeColor);
                TextView m_status = (TextView) dialog.findViewById(R.id.M_status_d);
                m_status.setTextColor(themeColor);
                TextView date_time = (TextView) dialog.findViewById(R.id.date_time_m);
                date_time.setTextColor(themeColor);
                TextView m_earn = (TextView) dialog.findViewById(R.id.m_earn);
                m_earn.setTextColor(themeColor);
                TextView closing = (TextView) dialog.findViewById(R.id.closing);
                closing.setTextColor(themeColor);
                TextView mode_m = (TextView) dialog.findViewById(R.id.mode_m);
                mode_m.setTextColor(themeColor);
                TextView fees=(TextView) dialog.findViewById(R.id.fee);
                fees.setTextColor(themeColor);
                fees.setText(impsGroupReport.getFee());
                TextView total_a=(TextView) dialog.findViewById(R.id.total_a);
                total_a.setText(impsGroupReport.getTotal_a());
                total_a.setTextColor(themeColor);
                TextView sharing_p=(TextView) dialog.findViewById(R.id.sharing_p);
                sharing_p.setTextColor(themeColor);
                sharing_p.setText(impsGroupReport.getSharing_p());
                TextView sharing_rupee=(TextView) dialog.findViewById(R.id.sharing_rupee);
                sharing_rupee.setText(impsGroupReport.getMy_sharing());
                sharing_rupee.setTextColor(themeColor);
                TextView gst_m=(TextView) dialog.findViewById(R.id.gst_m);
                gst_m.setTextColor(themeColor);
                gst_m.setText(impsGroupReport.getGst());
                TextView tds=(TextView) dialog.findViewById(R.id.tds);
                tds.setTextColor(themeColor);
                tds.setText(impsGroupReport.getTds());
                TextView opening_r=(TextView) dialog.findViewById(R.id.opening_r);
                opening_r.setTextColor(themeColor);
                opening_r.setText(impsGroupReport.getOpning_amount());
                TextView debit=(TextView) dialog.findViewById(R.id.debit);
                debit.setTextColor(themeColor);
                // The debit field repeats the transaction amount that tr_amount also shows below.
                debit.setText(impsGroupReport.getAmount());
                TextView rest=(TextView) dialog.findViewById(R.id.rest);
                rest.setTextColor(themeColor);
                rest.setText(impsGroupReport.getRes_time());

                trid.setText(impsGroupReport.getTransaction_id());
                bank_id.setText(impsGroupReport.getBankRefId());
                m_sender_number.setText(impsGroupReport.getSenderMob());
                beni_acc.setText(impsGroupReport.getBeniAccountNo());
                bank_name.setText(impsGroupReport.getBeniBankName());
                receiver_name.setText(impsGroupReport.getBeniName());
                ifsc_code.setText(impsGroupReport.getBeniIfscCode());
                tr_amount.setText(impsGroupReport.getAmount());
                String satus=impsGroupReport.getStatus();
                m_status.setText(satus);
                date_time.setText(impsGroupReport.getDate_time());
                m_earn.setText(impsGroupReport.getCashBack());
                closing.setText(impsGroupReport.getRem_reamin());
                mode_m.setText(impsGroupReport.getTransactionMode());
                // Tapping the image is the close control set up here; back press still cancels the
                // dialog by Dialog's default behaviour.
                imagerd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                // show is called last, after every field is filled and the close listener is
                // attached.
                dialog.show();

            }
        });

        return view;
    }

}
