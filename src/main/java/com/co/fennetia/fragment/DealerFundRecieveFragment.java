/*
 * Shows a dealer's fund-receive report. On creation it colours the header and search button from a
 * saved theme colour, starts a task that is handed the spinner, list view and type label, and
 * pre-fills the date range with today and tomorrow. Picking a spinner entry, or pressing search
 * once both dates are set, starts a report task. That task gets the list view, the selected type,
 * the date range, the shared progress dialog and the error view. The date fields open pickers that
 * write yyyy-MM-dd text, which search reads back into date_From and date_to, so those fields carry
 * state between the click handler and the spinner listener.
 */
package com.co.fennetia.fragment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.co.fennetia.AsyncTask.CheckDealerTotalTransfertask;
import com.co.fennetia.AsyncTask.DealerFundReceiveTransferReportTask;
import com.co.fennetia.R;
import com.co.fennetia.activity.ErrorActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import tr.xip.errorview.ErrorView;

/**
 * Implements View.OnClickListener so that a single onClick serves both date fields and the search
 * button, telling them apart by view id.
 */
public class DealerFundRecieveFragment extends Fragment implements View.OnClickListener
{
    private CreditReportFragment.OnFragmentInteractionListener mListener;
    TextView credit_type;
    ImageView back;
    ProgressDialog progressDialog;
    ListView listView;
    ErrorView historyError;
    int themeColor,themeColorLight;
    Spinner spinner;
    /**
     * Full text of the selected spinner entry. It is static, so every instance shares it and other
     * classes can read it.
     */
    public  static  String outStandingType;
    TextInputLayout date_from_layout, date_to_layout;
    EditText edt_date_from, edt_date_to;
    Button btn_search;
    View view;

    Calendar calendar;
    int year;
    int month;
    int day;
    String date_From, date_to;

    /**
     * Part of the selected entry before its first colon, trimmed; it is shown in credit_type and
     * passed to each report task.
     */
    String ty;

    public static  TextView adminCredit_amount,distributerCredit_amount;
    String OutStandingType;
    public static String op_status;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_dealer_fund_recieve, container, false);

        back = (ImageView) view.findViewById(R.id.back);
        credit_type = (TextView) view.findViewById(R.id.cr_re_type);

        // getInt returns 0 when the "Name" key is absent, and the check below replaces that 0 with
        // two fixed default colours.
        ChangColorFragment.colorPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        themeColor = ChangColorFragment.colorPreferences.getInt("Name", 0);
        themeColorLight = themeColor + 50;

        if (themeColor == 0)
        {
            themeColor = Color.parseColor("#0080ff");
            themeColorLight = Color.parseColor("#00bfff");
        }

        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.bndl1);
        linearLayout.setBackgroundColor(themeColor);

        historyError = (ErrorView)view.findViewById(R.id.historyerror_view1);

        spinner = (Spinner) view.findViewById(R.id.cr_type_list);

        listView = (ListView) view.findViewById(R.id.outstanding_report);
        date_from_layout = (TextInputLayout) view.findViewById(R.id.date_from);
        date_to_layout = (TextInputLayout) view.findViewById(R.id.date_to);
        edt_date_from = (EditText) view.findViewById(R.id.edt_date_from);
        edt_date_to = (EditText) view.findViewById(R.id.edt_date_to);
        btn_search = (Button) view.findViewById(R.id.search_button);
        // The cast requires the button background to be a GradientDrawable; setColor then fills it
        // with the theme colour.
        GradientDrawable bgShape = (GradientDrawable) btn_search.getBackground();
        bgShape.setColor(themeColor);
        // Runs before the spinner listener is attached further down, right after the views it is
        // given have been looked up.
        CheckDealerTotalTransfertask checkDealerTotalTransfertask = new CheckDealerTotalTransfertask(getContext(), spinner, OutStandingType, listView,credit_type);
        checkDealerTotalTransfertask.execute();

        // Created once here and shared by every report task this fragment starts; the spinner
        // listener shows it before starting a task.
        progressDialog = new ProgressDialog(getContext(), 0);


        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        // Default range: today to tomorrow
        Calendar c1 = Calendar.getInstance();
        // Calendar.add rolls over correctly, so on the last day of a month the default end date
        // becomes the first day of the next month.
        c1.add(Calendar.DATE, +1);
        date_to = dateFormat.format(c1.getTime());
        edt_date_to.setText(date_to);

        Calendar c = Calendar.getInstance();
        date_From = dateFormat.format(c.getTime());
        edt_date_from.setText(date_From);
        c.add(Calendar.DATE, -1);

        edt_date_from.setOnClickListener(this);
        edt_date_to.setOnClickListener(this);
        btn_search.setOnClickListener(this);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                outStandingType = adapterView.getItemAtPosition(i).toString();

                String[] Type;
                // For an entry "Admin : 500" the split gives "Admin " and " 500", so ty becomes
                // "Admin". An entry with no colon yields its whole text, trimmed.
                Type = outStandingType.split(":");
                ty = Type[0].trim();

                credit_type.setText(ty);

                // The dialog is shown before the task starts and is passed into it, which is how
                // the same dialog reaches each task.
                progressDialog.setMessage("Please Wait...");
                progressDialog.show();
                DealerFundReceiveTransferReportTask dealerFundReceiveTransferReportTask = new DealerFundReceiveTransferReportTask(getActivity(), listView, outStandingType, ty, progressDialog, date_From, date_to,historyError);
                dealerFundReceiveTransferReportTask.execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                getActivity().onBackPressed();

            }
        });


        return view;
    }


    @Override
    public void onClick(View v)
    {

        // A new Calendar on each click makes every picker open at today's date rather than at the
        // last date picked.
        Calendar calendar = Calendar.getInstance();

        switch (v.getId())
        {
            case R.id.edt_date_from:
               {
                year = calendar.get(calendar.YEAR);
                month = calendar.get(calendar.MONTH);
                day = calendar.get(calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int mYear, int mMonth, int mDay) {

                        // DatePicker months are zero-based, so mMonth 8 is written as "09" and
                        // mMonth 9 as "10". Days below 10 get a leading zero, so 5 becomes "05",
                        // matching the yyyy-MM-dd defaults.
                        edt_date_from.setText(mYear + "-"
                                + (mMonth < 9 ? ("0" + (mMonth + 1)) : (mMonth + 1)) + "-" + (mDay < 10 ? ("0" + mDay) : mDay));
                    }
                }, year, month, day);

                datePickerDialog.show();
            }
            break;

            case R.id.edt_date_to:
               {
                year = calendar.get(calendar.YEAR);
                month = calendar.get(calendar.MONTH);
                day = calendar.get(calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int mYear, int mMonth, int mDay) {

                        edt_date_to.setText(mYear + "-"
                                + (mMonth < 9 ? ("0" + (mMonth + 1)) : (mMonth + 1)) + "-" + (mDay < 10 ? ("0" + mDay) : mDay));
                    }
                }, year, month, day);

                datePickerDialog.show();
               }
                break;

            case R.id.search_button:
                // Reading the fields back here means the search uses whatever the pickers wrote,
                // or the today-to-tomorrow defaults if nothing was picked.
                date_From = edt_date_from.getText().toString();
                date_to = edt_date_to.getText().toString();

                // This is an empty-text check. The break leaves the switch, so no task starts
                // while either date is blank.
                if(date_From.equalsIgnoreCase(""))
                {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setContentText("Select Date From").setTitleText("Select Date").show();
                    break;

                }
                if(date_to.equalsIgnoreCase(""))
                {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setContentText("Select Date To").setTitleText("Select Date").show();
                    break;
                }


                // Unlike the spinner path, search checks connectivity first and does not call
                // progressDialog.show itself; it passes outStandingType and ty from the most
                // recent spinner selection.
                if (isNetworkAvailable())

                {
                    DealerFundReceiveTransferReportTask dealerFundReceiveTransferReportTask = new DealerFundReceiveTransferReportTask(getActivity(), listView, outStandingType, ty, progressDialog, date_From, date_to,historyError);
                    dealerFundReceiveTransferReportTask.execute();
                }
                else
                {
                    // With no active network, ErrorActivity opens instead of the report task.
                    startActivity(new Intent(getContext(),ErrorActivity.class));
                }


                break;
        }

    }


    private boolean isNetworkAvailable()
    {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getActivity() .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // An active network counts as available whenever getActiveNetworkInfo returns one; its
        // connected state is not examined.
        return networkInfo != null;
    }


    /**
     * Callback contract a host could implement to receive a Uri from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
