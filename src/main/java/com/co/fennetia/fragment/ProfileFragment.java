/*
 * Shows and edits the signed-in user's profile and KYC state inside a fragment. onCreateView tints
 * the views with a saved theme colour. It then starts background tasks that are handed the OTP
 * toggle and the profile text views, and wires the buttons: an edit dialog whose checked fields
 * Update posts to a role-specific endpoint, KYC verify and screening tasks, and a document upload
 * dialog. Uploading runs upload_document, then the system image picker, then onActivityResult,
 * which keeps the chosen file as Base64 in fields that SendImage passes to the upload task. The
 * edit, KYC and upload flows share the static dialog field, so onActivityResult needs the upload
 * dialog to still be the one it holds.
 */
package com.co.fennetia.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SwitchCompat;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.co.fennetia.AsyncTask.DistListTask;
import com.co.fennetia.AsyncTask.Kyc_Screening_Task;
import com.co.fennetia.AsyncTask.OTP_Security;
import com.co.fennetia.AsyncTask.OtpStausTask;
import com.co.fennetia.AsyncTask.ProfileTask;
import com.co.fennetia.AsyncTask.StateListTask;
import com.co.fennetia.AsyncTask.UpdatePancardTask;
import com.co.fennetia.AsyncTask.Upload_Kyc_Task;
import com.co.fennetia.AsyncTask.VerifyOUtlateTask;
import com.co.fennetia.R;
import com.co.fennetia.activity.ErrorActivity;
import com.co.fennetia.activity.New_IMPSActivity;
import com.co.fennetia.adapter.VolleySingleton;
import com.co.fennetia.utils.CommonUtils;
import com.co.fennetia.utils.ServerUtils;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps view references and the values typed into the edit dialog as fields, because the nested
 * click handlers and Update's getParams run later and read them from here.
 */
public class ProfileFragment extends Fragment {
    TextView tvName, tvmobile, tvpin, tvaddress, tvemail, tvdistrict, tvstate, tvFirmaName, tvdate, tvpan, tvaadhar, tvgst,txt_update,update_kyc,upload_kyc_document,kyc_screening;
    String name;
    String firmName;
    String email;
    String emailPattern="[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+";
    String address;
    String district;
    String state;
    String pin_no;
    String aadhar_no;
    String pan_no;
    String gst_no;
    /**
     * Read only by UpdateKyc. The KYC click handler declares locals with these same names, so the
     * values it reads are not stored in these fields.
     */
    String RetailerName, RetailerFirmName, RetailerTvPin, RetailerEmail, ReatailerAddress, ReatailerPan, I_Name;
    Context context;
    Activity activity;
    /**
     * Static, so the edit, KYC and upload flows share one dialog reference. Each flow overwrites
     * it, and onActivityResult and the update button act on whichever dialog was assigned last.
     */
    static Dialog dialog;
    FragmentTransaction fragmentTransaction;
    ArrayAdapter<String> distName;
    int themeColor,complementColor;
    String status;
    RequestQueue requestQueue;
    VolleySingleton volleySingleton;

    ImageView otp_security;
    /**
     * Handed to StateListTask together with the spinners. state_id and state_name are public
     * static, so every instance of this fragment shares them.
     */
    String[] dist_id, dist_name;
    public static String[] state_id, state_name;

    ArrayAdapter<String> stateName;
    /**
     * picturePath, image and filename are filled by onActivityResult after a gallery pick, doc_id
     * and doc_name by the document spinner, and SendImage reads them.
     */
    String picturePath, image, filename,doc_id,doc_name;
    RadioGroup radioGroup;
    RadioButton radioButton_on,radioButton_off;
    CardView cardView;
    SwitchCompat switchCompat;
    Bitmap bitmap;
    RelativeLayout relativeLayout;
    Context mContext;
    private OnFragmentInteractionListener mListener;
    /**
     * Assigned only inside Update, so the tasks started in onCreateView and by the OTP toggle
     * receive whatever this field holds at the moment they are created.
     */
    ACProgressFlower progressFlower;

    public ProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_profile, container, false);

        mContext = getActivity();
        ChangColorFragment.colorPreferences = mContext.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        themeColor = ChangColorFragment.colorPreferences.getInt("Name", 0);
        complementColor = themeColor + (180);
        // Zero is the default returned when the key is missing. In that case both the theme and
        // its complement fall back to fixed blue shades, replacing the value computed just above.
        if (themeColor == 0) {
            themeColor = Color.parseColor("#0080ff");
            complementColor = Color.parseColor("#00bfff");
        }
        // The queue is kept in a field because Update later adds its POST request to it.
        volleySingleton = VolleySingleton.getInstance(getActivity().getApplicationContext());
        requestQueue = volleySingleton.getRequestQueue();

        cardView = (CardView) view.findViewById(R.id.profile_card);
        relativeLayout = (RelativeLayout) view.findViewById(R.id.k_layout);
        LinearLayout linearLayout=(LinearLayout)view.findViewById(R.id.image_layout);
        // These backgrounds are cast to GradientDrawable, so the layouts must use shape drawables.
        // Recolouring them keeps the shape defined in the layout and only changes its fill.
        GradientDrawable bgShape = (GradientDrawable) relativeLayout.getBackground();
        GradientDrawable bgShape1 = (GradientDrawable) linearLayout.getBackground();
        bgShape1.setColor(themeColor);

        bgShape.setColor(themeColor);
        cardView.setBackgroundColor(themeColor);
        tvName = (TextView) view.findViewById(R.id.profile_name);
        tvName.setTextColor(themeColor);
        tvFirmaName = (TextView) view.findViewById(R.id.profile_firm_name);
        tvFirmaName.setTextColor(themeColor);

        tvmobile = (TextView) view.findViewById(R.id.profile_mobile_number);
        tvmobile.setTextColor(themeColor);
        tvpin = (TextView) view.findViewById(R.id.profile_pin_code);
        tvpin.setTextColor(themeColor);

        tvemail = (TextView) view.findViewById(R.id.profile_email);
        tvemail.setTextColor(themeColor);
        tvaddress = (TextView) view.findViewById(R.id.profile_address);
        tvaddress.setTextColor(themeColor);
        tvdistrict = (TextView) view.findViewById(R.id.profile_district);
        tvdistrict.setTextColor(themeColor);
        tvstate = (TextView) view.findViewById(R.id.profile_state);
        tvstate.setTextColor(themeColor);
        tvdate = (TextView) view.findViewById(R.id.profile_join_date);
        tvdate.setTextColor(themeColor);
        tvpan = (TextView) view.findViewById(R.id.profile_panCard_code);
        tvpan.setTextColor(themeColor);
        tvaadhar = (TextView) view.findViewById(R.id.profile_aadharNumber_code);
        tvaadhar.setTextColor(themeColor);
        tvgst = (TextView) view.findViewById(R.id.profile_gst_code);
        tvgst.setTextColor(themeColor);
        txt_update = (TextView) view.findViewById(R.id.txt_update);
        GradientDrawable bgShapeu = (GradientDrawable) txt_update.getBackground();
        bgShapeu.setColor(themeColor);

        update_kyc = (TextView) view.findViewById(R.id.txt_update_kyc);
        GradientDrawable bgShapekycu = (GradientDrawable) update_kyc.getBackground();
        bgShapekycu.setColor(themeColor);

        upload_kyc_document= (TextView) view.findViewById(R.id.txt_upload_kyc_document);
        GradientDrawable bgShapeupload = (GradientDrawable) upload_kyc_document.getBackground();
        bgShapeupload.setColor(themeColor);

        kyc_screening= (TextView) view.findViewById(R.id.txt_upload_kyc_screening);
        GradientDrawable bgShapescreening = (GradientDrawable) kyc_screening.getBackground();
        bgShapescreening.setColor(themeColor);

        radioButton_on = (RadioButton) view.findViewById(R.id.ON);
        radioButton_off = (RadioButton) view.findViewById(R.id.OFF);
        radioGroup = (RadioGroup) view.findViewById(R.id.toggle);
        otp_security = (ImageView) view.findViewById(R.id.otp_camera);

        // The OTP security state is requested only when a network entry exists. Without one, the
        // toggle stays as inflated and no error screen is opened for it.
        if (isNetworkAvailable()) {
            OtpStausTask otpStausTask = new OtpStausTask(getActivity(), progressFlower, radioButton_on, radioButton_off, otp_security);
            otpStausTask.execute();
        }

        final Activity activity = getActivity();
        if (activity instanceof New_IMPSActivity) {
            New_IMPSActivity myactivity = (New_IMPSActivity) activity;

        }
        // ProfileTask receives every display TextView. When there is no network, ErrorActivity is
        // started instead.
        if (isNetworkAvailable()) {

            ProfileTask profileTask = new ProfileTask(activity, getActivity(), progressFlower, tvName, tvFirmaName, tvmobile, tvpin, tvemail, tvaddress, tvdistrict, tvstate, tvdate, tvpan, tvaadhar, tvgst, 0);
            profileTask.execute();
        } else {
            startActivity(new Intent(getContext(), ErrorActivity.class));
        }

        txt_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click builds a fresh full-screen dialog and stores it in the shared static
                // field, which the update button later dismisses.
                dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.profile_update);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                final TextInputLayout til_name = (TextInputLayout) dialog.findViewById(R.id.retailer_name_Wraper);
                final TextInputLayout til_address = (TextInputLayout) dialog.findViewById(R.id.retailer_address_Wraper);
                final TextInputLayout til_email = (TextInputLayout) dialog.findViewById(R.id.retailer_email_Wraper);
                final TextInputLayout til_firmName = (TextInputLayout) dialog.findViewById(R.id.retailer_firmName_Wraper);
                final TextInputLayout til_pin = (TextInputLayout) dialog.findViewById(R.id.retailer_pin_Wraper);
                final TextInputLayout til_aadhar = (TextInputLayout) dialog.findViewById(R.id.retailer_Aadhar_Wraper);
                final TextInputLayout til_pan = (TextInputLayout) dialog.findViewById(R.id.retailer_pan_Wraper);
                final TextInputLayout til_gst = (TextInputLayout) dialog.findViewById(R.id.retailer_gst_Wraper);
                til_name.setHint("Retailer Name");
                til_address.setHint("Address");
                til_email.setHint("Email Id");
                til_firmName.setHint("Firm Name");
                til_pin.setHint("Pin No.");
                til_aadhar.setHint("Aadhar No.");
                til_pan.setHint("Pan No.");
                til_gst.setHint("Gst No.");
                final EditText edt_name = (EditText) dialog.findViewById(R.id.edtRetailerName);
                final EditText edt_address = (EditText) dialog.findViewById(R.id.edtRetailer_address);
                final EditText edt_email = (EditText) dialog.findViewById(R.id.edtmail);
                final EditText edt_firmName = (EditText) dialog.findViewById(R.id.edtFirmName);
                final EditText edt_pin = (EditText) dialog.findViewById(R.id.edtRetailer_pin);
                final EditText edt_aadhar = (EditText) dialog.findViewById(R.id.edtRetailer_Aadhar);
                final EditText edt_pan = (EditText) dialog.findViewById(R.id.edtRetailer_pan);
                final EditText edt_gst = (EditText) dialog.findViewById(R.id.edtRetailer_gst);

                // The edit fields start from the text currently on screen, so they reflect the
                // last profile load rather than a new server read.
                String ep_name = tvName.getText().toString();
                String ep_adress = tvaddress.getText().toString();
                String ep_email = tvemail.getText().toString();
                String ep_firmname = tvFirmaName.getText().toString();
                String ep_pin = tvpin.getText().toString();
                String ep_aadhar = tvaadhar.getText().toString();
                String ep_pan = tvpan.getText().toString();
                String ep_gst = tvgst.getText().toString();
                edt_name.setText(ep_name);
                edt_address.setText(ep_adress);
                edt_email.setText(ep_email);
                edt_firmName.setText(ep_firmname);
                edt_pin.setText(ep_pin);
                edt_aadhar.setText(ep_aadhar);
                edt_pan.setText(ep_pan);
                edt_gst.setText(ep_gst);
                Button update = (Button) dialog.findViewById(R.id.btn_update_profile);
                Spinner sp_state = (Spinner) dialog.findViewById(R.id.spState);
                Spinner sp_district = (Spinner) dialog.findViewById(R.id.spDistrict);
                // StateListTask is given both spinners. The chosen state and district codes are
                // not read here; Update takes them from static fields of StateListTask and
                // DistListTask when it builds the request body.
                if (isNetworkAvailable()) {
                    StateListTask stateListTask = new StateListTask(getActivity(), null, state_id, state_name, stateName, sp_state, dist_id, dist_name, distName, sp_district);
                    stateListTask.execute();
                } else {
                    startActivity(new Intent(getContext(), ErrorActivity.class));
                }


                update.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Spaces become %20 before trimming, so a leading or trailing space
                        // survives as %20. getParams turns %20 back into spaces for name, firm
                        // name and address only; PIN, Aadhar, PAN and GST are sent exactly as
                        // stored here.
                        name = edt_name.getText().toString().replace(" ", "%20").trim();
                        firmName = edt_firmName.getText().toString().replace(" ", "%20").trim();
                        address = edt_address.getText().toString().replace(" ", "%20").trim();
                        email = edt_email.getText().toString().replace(" ", "%20").trim();
                        pin_no = edt_pin.getText().toString().replace(" ", "%20").trim();
                        aadhar_no = edt_aadhar.getText().toString().replace(" ", "%20").trim();
                        pan_no = edt_pan.getText().toString().replace(" ", "%20").trim();
                        gst_no = edt_gst.getText().toString().replace(" ", "%20").trim();
                        // The checks run in a fixed order and stop at the first failure: name,
                        // firm name, email, address, PIN, Aadhar, PAN, GST. A failing branch sets
                        // that field's error, then switches off the error on the first other
                        // layout in its list that still has one enabled.
                        if (name.equalsIgnoreCase("")) {
                            setError(til_name, "Please Enter Retailer Name");
                            if (til_firmName.isErrorEnabled()) {
                                til_firmName.setErrorEnabled(false);
                            } else if (til_address.isErrorEnabled()) {
                                til_address.setErrorEnabled(false);
                            } else if (til_email.isErrorEnabled()) {
                                til_email.setErrorEnabled(false);
                            } else if (til_pin.isErrorEnabled()) {
                                til_pin.setErrorEnabled(false);
                            } else if (til_aadhar.isErrorEnabled()) {
                                til_aadhar.setErrorEnabled(false);
                            } else if (til_pan.isErrorEnabled()) {
                                til_pan.setErrorEnabled(false);
                            } else if (til_gst.isErrorEnabled()) {
                                til_gst.setErrorEnabled(false);
                            }
                        } else if (firmName.equalsIgnoreCase("")) {
                            setError(til_firmName, "Please Enter Retailer Firm Name");
                            if (til_name.isErrorEnabled()) {
                                til_name.setErrorEnabled(false);
                            } else if (til_address.isErrorEnabled()) {
                                til_address.setErrorEnabled(false);
                            } else if (til_email.isErrorEnabled()) {
                                til_email.setErrorEnabled(false);
                            } else if (til_pin.isErrorEnabled()) {
                                til_pin.setErrorEnabled(false);
                            } else if (til_aadhar.isErrorEnabled()) {
                                til_aadhar.setErrorEnabled(false);
                            } else if (til_pan.isErrorEnabled()) {
                                til_pan.setErrorEnabled(false);
                            } else if (til_gst.isErrorEnabled()) {
                                til_gst.setErrorEnabled(false);
                            }
                        }
                        else if (!(!email.equalsIgnoreCase("")&&email.matches(emailPattern))) {
                            new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setTitleText("Email Varification").setContentText("Please Enter your Valid Email ID").show();
                            if (til_name.isErrorEnabled()) {
                                til_name.setErrorEnabled(false);
                            } else if (til_firmName.isErrorEnabled()) {
                                til_firmName.setErrorEnabled(false);
                            }
                            else if (til_address.isErrorEnabled()) {
                                til_address.setErrorEnabled(false);
                            }
                            else if (til_pin.isErrorEnabled()) {
                                til_pin.setErrorEnabled(false);
                            } else if (til_aadhar.isErrorEnabled()) {
                                til_aadhar.setErrorEnabled(false);
                            } else if (til_pan.isErrorEnabled()) {
                                til_pan.setErrorEnabled(false);
                            } else if (til_gst.isErrorEnabled()) {
                                til_gst.setErrorEnabled(false);
                            }

                        }
                        else if (address.equalsIgnoreCase("")) {
                            setError(til_address, "Please Enter Retailer Address");
                            if (til_name.isErrorEnabled()) {
                                til_name.setErrorEnabled(false);
                            } else if (til_firmName.isErrorEnabled()) {
                                til_firmName.setErrorEnabled(false);
                            } else if (til_email.isErrorEnabled()) {
                                til_email.setErrorEnabled(false);
                            } else if (til_pin.isErrorEnabled()) {
                                til_pin.setErrorEnabled(false);
                            } else if (til_aadhar.isErrorEnabled()) {
                                til_aadhar.setErrorEnabled(false);
                            } else if (til_pan.isErrorEnabled()) {
                                til_pan.setErrorEnabled(false);
                            } else if (til_gst.isErrorEnabled()) {
                                til_gst.setErrorEnabled(false);
                            }
                        }
                        else if (pin_no.equalsIgnoreCase("") || pin_no.length() < 6) {
                            // Only a minimum length is checked. '56000' fails with 5 characters,
                            // while '5600012' passes; Aadhar (12), PAN (10) and GST (15) follow
                            // the same pattern.
                            setError(til_pin, "Please Enter 6-Digit Pin Code No.");
                            if (til_name.isErrorEnabled()) {
                                til_name.setErrorEnabled(false);
                            } else if (til_firmName.isErrorEnabled()) {
                                til_firmName.setErrorEnabled(false);
                            } else if (til_address.isErrorEnabled()) {
                                til_address.setErrorEnabled(false);
                            } else if (til_email.isErrorEnabled()) {
                                til_email.setErrorEnabled(false);
                            } else if (til_aadhar.isErrorEnabled()) {
                                til_aadhar.setErrorEnabled(false);
                            } else if (til_pan.isErrorEnabled()) {
                                til_pan.setErrorEnabled(false);
                            } else if (til_gst.isErrorEnabled()) {
                                til_gst.setErrorEnabled(false);
                            }
                        } else if (aadhar_no.equalsIgnoreCase("") || aadhar_no.length() < 12) {
                            setError(til_aadhar, "Please Enter 12 Digit Aadhar No.");
                            if (til_name.isErrorEnabled()) {
                                til_name.setErrorEnabled(false);
                            } else if (til_firmName.isErrorEnabled()) {
                                til_firmName.setErrorEnabled(false);
                            } else if (til_address.isErrorEnabled()) {
                                til_address.setErrorEnabled(false);
                            } else if (til_email.isErrorEnabled()) {
                                til_email.setErrorEnabled(false);
                            } else if (til_pin.isErrorEnabled()) {
                                til_pin.setErrorEnabled(false);
                            } else if (til_pan.isErrorEnabled()) {
                                til_pan.setErrorEnabled(false);
                            } else if (til_gst.isErrorEnabled()) {
                                til_gst.setErrorEnabled(false);
                            }
                        } else if (pan_no.equalsIgnoreCase("") || pan_no.length() < 10) {
                            setError(til_pan, "Please Enter 10 Digit PAN No.");
                            if (til_name.isErrorEnabled()) {
                                til_name.setErrorEnabled(false);
                            } else if (til_firmName.isErrorEnabled()) {
                                til_firmName.setErrorEnabled(false);
                            } else if (til_address.isErrorEnabled()) {
                                til_address.setErrorEnabled(false);
                            } else if (til_email.isErrorEnabled()) {
                                til_email.setErrorEnabled(false);
                            } else if (til_pin.isErrorEnabled()) {
                                til_pin.setErrorEnabled(false);
                            } else if (til_aadhar.isErrorEnabled()) {
                                til_aadhar.setErrorEnabled(false);
                            } else if (til_gst.isErrorEnabled()) {
                                til_gst.setErrorEnabled(false);
                            }
                        } else if (gst_no.equalsIgnoreCase("") || gst_no.length() < 15) {
                            setError(til_gst, "Please Enter 15 Digit GST No.");
                            if (til_name.isErrorEnabled()) {
                                til_name.setErrorEnabled(false);
                            } else if (til_firmName.isErrorEnabled()) {
                                til_firmName.setErrorEnabled(false);
                            } else if (til_address.isErrorEnabled()) {
                                til_address.setErrorEnabled(false);
                            } else if (til_email.isErrorEnabled()) {
                                til_email.setErrorEnabled(false);
                            } else if (til_pin.isErrorEnabled()) {
                                til_pin.setErrorEnabled(false);
                            } else if (til_aadhar.isErrorEnabled()) {
                                til_aadhar.setErrorEnabled(false);
                            } else if (til_pan.isErrorEnabled()) {
                                til_pan.setErrorEnabled(false);
                            }
                        } else {

                            // Role matching ignores case and picks one of four endpoints. If the
                            // role matches none of them, no request is sent, yet the dialog below
                            // is still dismissed.
                            if (isNetworkAvailable()) {
                                if (CommonUtils.role.equalsIgnoreCase("Retailer")) {
                                    Update(ServerUtils.ProfileUpdateUrl);
                                } else if (CommonUtils.role.equalsIgnoreCase("Dealer")) {
                                    Update(ServerUtils.ProfileUpdateDealerUrl);
                                } else if (CommonUtils.role.equalsIgnoreCase("API")) {
                                    Update(ServerUtils.ProfileUpdateAPIUrl);
                                } else if (CommonUtils.role.equalsIgnoreCase("master")) {
                                    Update(ServerUtils.ProfileUpdateMasterUrl);
                                }
                                // The dialog closes right after the request is queued, so the
                                // outcome appears later through Update's own dialogs.
                                dialog.dismiss();
                            } else {
                                startActivity(new Intent(activity, ErrorActivity.class));
                            }

                        }
                    }
                });

                dialog.show();
            }
        });
        // String.valueOf turns a null bundle into the text null, so this works as a null check on
        // the arguments.
        Bundle bundle = getArguments();
        if (!String.valueOf(bundle).equalsIgnoreCase("null")) {
            String dd = bundle.getString("dd");
            if (dd.equalsIgnoreCase("my_kyc")) {
                // The click is posted with a 500 ms delay. The listener it triggers is attached
                // further down this method, and by the time the delayed click runs, onCreateView
                // has returned and that listener is in place.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        update_kyc.performClick();
                    }
                }, 500);
            }
        }
        update_kyc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Values are read from the displayed profile at click time and trimmed. They go to
                // VerifyOUtlateTask together with a new dialog stored in the shared field. With no
                // network, nothing happens.
                final String phoneNumber = tvmobile.getText().toString();
                final String RetailerName = tvName.getText().toString().trim();
                final String RetailerFirmName = tvFirmaName.getText().toString().trim();
                final String RetailerTvPin = tvpin.getText().toString().trim();
                final String RetailerEmail = tvemail.getText().toString().trim();
                final String ReatailerAddress = tvaddress.getText().toString().trim();
                final String ReatailerPan =  tvpan.getText().toString().trim();
                if (isNetworkAvailable()) {
                    String mobile = tvmobile.getText().toString().trim();
                    dialog = new Dialog(getActivity());
                    VerifyOUtlateTask verifyOUtlateTask = new VerifyOUtlateTask(getActivity(),mobile, dialog,RetailerName, RetailerFirmName, RetailerTvPin, RetailerEmail, ReatailerAddress, ReatailerPan);
                    verifyOUtlateTask.execute();
                }
            }
        });
            upload_kyc_document.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    upload_document();
                }
            });

      kyc_screening.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              // Screening uses the PAN currently shown and runs without a network check.
              final String ReatailerPan = tvpan.getText().toString().trim();
                Kyc_Screening_Task kyc_screening_task=new Kyc_Screening_Task(getActivity(),ReatailerPan);
                kyc_screening_task.execute();
          }
      });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // i is the id of the checked button. ON sets status to true and OFF to false; each
                // also changes the camera icon and swaps the complement and theme colours between
                // the two buttons. For any other id, status keeps its previous value.
                if (i == R.id.ON) {
                    status="true";
                    otp_security.setImageResource(R.drawable.ic_launcher_camera_seurity);
                    radioButton_on.setBackgroundColor(complementColor);
                    radioButton_off.setBackgroundColor(themeColor);
                } else if (i == R.id.OFF) {
                    status="false";
                    otp_security.setImageResource(R.drawable.ic_launcher_camera);
                    radioButton_off.setBackgroundColor(complementColor);
                    radioButton_on.setBackgroundColor(themeColor);
                }
                // This local shadows the otp_security ImageView field. Every check change sends
                // status to the server, and RadioGroup also calls this listener for check changes
                // made in code.
                OTP_Security otp_security=new OTP_Security(getActivity(),status,progressFlower);
                otp_security.execute();
            }
        });

        return view;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The action_bar menu is inflated before the call is passed on to the superclass.
        inflater.inflate(R.menu.action_bar, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Starts VerifyOUtlateTask with the fragment's context, an empty mobile number, the shared
     * dialog and the Retailer fields as they stand at call time.
     */
    public void UpdateKyc(Context applicationContext) {
        VerifyOUtlateTask verifyOUtlateTask = new VerifyOUtlateTask(getContext(), "", dialog, RetailerName, RetailerFirmName, RetailerTvPin, RetailerEmail, ReatailerAddress, ReatailerPan);
        verifyOUtlateTask.execute();
    }

    public void upload_document(){
        // The upload dialog replaces the shared dialog reference. onActivityResult looks up
        // R.id.fileName in it, so this must still be the current dialog when the picker returns.
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.upload_kyc_document);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final Button select=(Button)dialog.findViewById(R.id.select_doc);
        final Button upload=(Button)dialog.findViewById(R.id.upload_doc);
        Button update_pan=(Button)dialog.findViewById(R.id.update_pan);
        // Updating the PAN sends the value shown on the profile screen, not anything entered in
        // this dialog.
        update_pan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdatePancardTask updatePancardTask=new UpdatePancardTask(getActivity(),tvpan.getText().toString().trim());
                updatePancardTask.execute();
            }
        });
        final Spinner spiner= (Spinner)dialog.findViewById(R.id.doc_id);
        // Names and codes are parallel arrays: position 0 maps to code 1 and position 1 to code
        // 14. The selection listener copies the code at the chosen position into doc_id.
        final String[] doc_id_name = {"PAN_CARD", "AADHAR CARD"};
        final String[] doc_id_code = {"1", "14"};
        ArrayAdapter<String>adapter1=new ArrayAdapter<String>(getContext(),android.R.layout.simple_spinner_dropdown_item, doc_id_name);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spiner.setAdapter(adapter1);
        spiner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // doc_id and doc_name keep the last reported selection. SendImage sends doc_id, so
                // a selection must have been reported before an upload.
                doc_id=doc_id_code[i];
                doc_name=spiner.getItemAtPosition(i).toString();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Request code 1 is the value onActivityResult checks to recognise this pick.
                    Intent i = new Intent(
                            Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                    startActivityForResult(i, 1);
            }
        });
        // Upload runs SendImage, which only starts the task once a picture has been picked.
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SendImage();
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 1 that carries data is handled. A cancelled
        // pick leaves the earlier file fields unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        // When an Image is picked
        if (requestCode == 1 && resultCode == Activity.RESULT_OK
                && null != data) {
            // Get the Image from data

            Uri selectImage = data.getData();
            // The MediaStore DATA column is queried to turn the content Uri into a file path that
            // BitmapFactory.decodeFile can read.
            String[] filePath = {MediaStore.Images.Media.DATA};

            // Get the cursor
            Cursor c = getActivity().getContentResolver().query(selectImage,
                    filePath, null, null, null);
            // Move to first row
            c.moveToFirst();

            int columnIndex = c.getColumnIndex(filePath[0]);
            picturePath= c.getString(columnIndex);
            Log.i("picturepath",picturePath);
            c.close();

            bitmap = (BitmapFactory.decodeFile(picturePath));
            Log.i("image", String.valueOf(bitmap));
            // String picturePath contains the path of selected Image
            image = getStringImage(bitmap);
            // The file name is the text after the last slash, so /sdcard/DCIM/a.jpg gives a.jpg. A
            // path with no slash gives lastIndexOf -1, and substring(0) then returns the whole
            // path.
            int pos = picturePath.lastIndexOf("/");
            filename=picturePath.substring(pos+1);
            TextView dfileName=(TextView)dialog.findViewById(R.id.fileName);
            dfileName.setText(filename);
            Log.i("image name", filename);
        }

    }
    /**
     * Compresses the bitmap to JPEG at quality 100 in memory, then Base64-encodes the bytes with
     * flag 0 (Base64.DEFAULT), which adds line breaks inside long output.
     */
    private String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        byte[] imageBytes = bos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, 0);
        Log.i("encoded image",encodedImage);
        return encodedImage;
    }

    /**
     * The toast appears only while filename and image are both null. onActivityResult sets them
     * together, so after any successful pick the upload task runs with doc_id, the PAN view, the
     * file name and the Base64 data.
     */
    public void SendImage() {
        if(filename==null&&image==null){
            Toast.makeText(getActivity(),"Please Select File", Toast.LENGTH_SHORT).show();
        }
        else{
            Upload_Kyc_Task upload_kyc_task=new Upload_Kyc_Task(getActivity(),progressFlower,doc_id,tvpan,filename,image);
            upload_kyc_task.execute();
        }
    }


    /**
     * Forwards the Uri to the listener when one is attached; onDetach sets the listener back to
     * null.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    void setError(TextInputLayout textInputLayout, String error) {
        textInputLayout.setError(error);
    }

    /**
     * Returns true whenever an active network entry exists, without checking whether it is
     * connected. A null entry means there is no default network.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        if (activeNetworkInfo != null)
            return true;
        else
            return false;
    }

    /**
     * Callback for interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


    //Update Profile Information
    private void Update(final String url) {
        // Posts the profile fields to ServerUtils.AXY0012 joined with the role-specific path, with
        // a progress spinner shown meanwhile. The spinner is kept in a field so that both response
        // listeners can dismiss it.
        progressFlower = new ACProgressFlower.Builder(getActivity())
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .text("Please wait...")

                .build();
        progressFlower.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ServerUtils.AXY0012 + url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("sesdfsde-" + response);
                try {
                    // The spinner is dismissed before parsing, so a body that is not JSON or lacks
                    // Response still closes it and only prints the exception. A Response other
                    // than Success or Failed shows nothing.
                    progressFlower.dismiss();
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("Response");
                    if (status.equalsIgnoreCase("Success")) {
                        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                        alertDialog.setMessage("Profile Update Successfully.");
                        alertDialog.setIcon(R.mipmap.ic_launcher);
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Pressing OK reloads the profile into the same TextViews, so the
                                // screen then shows the values the server holds.
                                ProfileTask profileTask = new ProfileTask(getActivity(), getActivity(), progressFlower, tvName, tvFirmaName, tvmobile, tvpin, tvemail, tvaddress, tvdistrict, tvstate, tvdate, tvpan, tvaadhar, tvgst, 0);
                                profileTask.execute();
                            }
                        });
                        alertDialog.show();

                    } else if (status.equalsIgnoreCase("Failed")) {
                       new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE).setTitleText("Profile Failed").setContentText("Profile Update Failed.").show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every network or HTTP error produces the same connection toast, whatever its
                // cause.
                progressFlower.dismiss();
                Toast.makeText(getActivity(), R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                HashMap<String, String> headers = new HashMap<String, String>();
                // The Authorization header joins CommonUtils.type and access_token with one space;
                // for example, type Bearer and token abc give 'Bearer abc'.
                headers.put("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
                return headers;
            }

            @Override
            public String getBodyContentType() {
                // Because the body type is form-encoded, Volley sends the map from getParams as
                // key=value pairs.
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<String, String>();
                param.put("Name",name.replace("%20", " "));
                param.put("firmName",firmName.replace("%20", " "));
                param.put("Address",address.replace("%20", " "));
                // District and State are read from static fields of the list tasks as they are
                // when Volley builds the body, not from the dialog's spinners directly.
                param.put("District", DistListTask.distCode);
                param.put("State", StateListTask.stateCode);
                param.put("PIN",pin_no);
                param.put("Aadhar",aadhar_no);
                param.put("PAN", pan_no);
                param.put("GST", gst_no);
                return param;
            }
        };
        requestQueue.add(stringRequest);
    }
}
