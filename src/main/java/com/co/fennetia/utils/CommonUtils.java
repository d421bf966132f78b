/*
 * Holds the session and app-wide flags as public static fields that any screen reads and writes
 * directly. These values last only as long as the process. The methods build the app's feedback
 * UI: a connectivity check that stores its answer in internet_status instead of returning it,
 * error and success alerts, a long toast, and a progress dialog and a load toast that are returned
 * unshown for the caller to show and dismiss.
 */
package com.co.fennetia.utils;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import net.steamcrafted.loadtoast.LoadToast;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * The session and the app-wide state that the screens share, and the dialogs they show results in.
 */
public class CommonUtils {
    /** The session: written at sign-in, read for the Auth header ("type access_token") and the user id. */
    public static String access_token, type, token_type, role, POUND3047A2, RetailerParent, mdtype;
    public static String IMEI = "", deviceToken = "", ckeck = "", AI = "";
    /** "dmt1" or "dmt2": which money-transfer service the IMPS screens call. */
    public static String moneyType = "dmt1";
    public static String userImpsStatus1, userImpsStatus2, impsReqId, deleteReqId;
    public static String po = "0", x, result, bank;
    public static String[] all_spinnername, all_spinnercode;
    public static boolean internet_status, operator_status;

    /**
     * Call this before reading internet_status. The flag becomes false when the service is
     * missing, when no network is active, or when the active network is not connected.
     */
    public static void checkInternetConenction(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        internet_status = info != null && info.isConnected();
    }

    public static void showFaliedDialog(Context context, String message) {
        new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE).setTitleText("Failed").setContentText(message).show();
    }

    public static void showSuccessDialog(Context context, String message) {
        new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE).setTitleText("Success").setContentText(message).show();
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * The dialog cannot be closed with back or an outside touch, so the caller must dismiss it
     * itself.
     */
    public static SweetAlertDialog getProgressDialog(Context context, String message) {
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        dialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        dialog.setTitleText(message);
        dialog.setCancelable(false);
        return dialog;
    }

    public static LoadToast getLoadToast(Context context, String message) {
        return new LoadToast(context).setText(message);
    }
}
