/*
 * Robolectric tests for the signed-in retailer's profile screen. Each test signs a user in, builds
 * the home activity and taps the profile icon. It then drives the profile views, dialogs, radio
 * buttons and the gallery-pick flow. Results are checked both on screen and in the StubServer user
 * record, because the app talks to that server asynchronously. The field home is set by
 * openProfile and read by text, so every test must call openProfile before either. Dialogs are
 * found through ShadowDialog and the StartJobsTest helpers, and waits go through
 * TestSupport.waitFor, whose boolean result is asserted.
 */
package com.co.fennetia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.co.fennetia.R;
import com.co.fennetia.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;

import cn.pedant.SweetAlert.SweetAlertDialog;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile jobs of the signed-in retailer: view, edit, the login-OTP switch and the KYC actions. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    /**
     * Activity under test, assigned only by openProfile; text and the tests read views from it.
     */
    MainActivity home;

    @Before
    public void setUp() {
        TestSupport.resetServer();
        // ShadowMediaPlayer needs media info for a data source before it can be prepared, so every
        // source gets a 1000 ms duration and no preparation delay; without this any sound the app
        // plays would fail inside the shadow.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Signs RT1001 in through the app and opens its profile from the home screen's profile icon. */
    private void openProfile(String user) {
        // signIn returns the intent that starts the home screen for this user, and setup() runs
        // create, start and resume.
        home = Robolectric.buildActivity(MainActivity.class,
                TestSupport.signIn(user, "Retailer@123")).setup().get();
        home.findViewById(R.id.profile_main).performClick();
        // Waiting for the server's mobile number proves the profile data has arrived, so later
        // reads of other fields are not taken from an empty screen.
        assertTrue(TestSupport.waitFor(() -> home.findViewById(R.id.profile_mobile_number) != null
                && text(R.id.profile_mobile_number).equals(StubServer.user(user).mobile)));
    }

    /**
     * Throws if the id is missing or is not a TextView, which fails the calling test at that
     * point.
     */
    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** The showing SweetAlert whose title is, or whose text starts with, the given text. */
    private static SweetAlertDialog alertWith(String title) {
        // A one-element array is used because the lambda cannot assign a local variable but can
        // write into an array slot.
        SweetAlertDialog[] found = new SweetAlertDialog[1];
        TestSupport.waitFor(() -> {
            // Every shown dialog is scanned on each poll and later matches overwrite earlier ones,
            // so the most recently shown match wins.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // String.valueOf turns a null content text into the word null instead of throwing,
                // so alerts without content simply fail the prefix test.
                if (d instanceof SweetAlertDialog && d.isShowing() && (title.equals(((SweetAlertDialog) d).getTitleText())
                        || String.valueOf(((SweetAlertDialog) d).getContentText()).startsWith(title))) {
                    found[0] = (SweetAlertDialog) d;
                }
            }
            // Stops polling as soon as one match is recorded.
            return found[0] != null;
        });
        // Null when the wait timed out, so the caller's getTitleText then throws and fails the
        // test.
        return found[0];
    }

    @Test
    public void profileShowsWhatTheServerHolds() {
        openProfile("RT1001");
        assertEquals("Ravi Kumar", text(R.id.profile_name));
        assertEquals("Ravi Mobile Shop", text(R.id.profile_firm_name));
        assertEquals("Rajasthan", text(R.id.profile_state));
        assertEquals("Jaipur", text(R.id.profile_district));
        assertEquals("ABCPK3456M", text(R.id.profile_panCard_code));
        // An empty GST on the server is shown as a placeholder text, not as an empty field.
        assertEquals("Not available", text(R.id.profile_gst_code));
    }

    @Test
    public void editedProfileIsSavedAndShown() {
        openProfile("RT1001");
        home.findViewById(R.id.txt_update).performClick();
        // The edit form is the latest shown dialog; dialog() returns null if it already closed.
        Dialog edit = StartJobsTest.dialog();
        assertEquals("Ravi Mobile Shop", ((EditText) edit.findViewById(R.id.edtFirmName)).getText().toString());
        ((EditText) edit.findViewById(R.id.edtFirmName)).setText("Ravi Telecom");
        ((EditText) edit.findViewById(R.id.edtRetailer_gst)).setText("08ABCPK3456M1Z2");
        // Saving waits until the district spinner has its adapter, so the tap happens after the
        // district list has loaded.
        TestSupport.waitFor(() -> ((android.widget.Spinner) edit.findViewById(R.id.spDistrict)).getAdapter() != null);
        edit.findViewById(R.id.btn_update_profile).performClick();

        // The update request runs asynchronously, so the server record is polled rather than read
        // at once.
        assertTrue(TestSupport.waitFor(() -> "Ravi Telecom".equals(StubServer.user("RT1001").firm)));
        assertEquals("08ABCPK3456M1Z2", StubServer.user("RT1001").gst);
        assertTrue(TestSupport.waitFor(() -> StartJobsTest.dialogSaying("Profile Update Successfully.") != null));
        // The confirmation is a platform AlertDialog; tapping its positive button is what leads
        // the profile to show the new firm name.
        android.app.AlertDialog done = (android.app.AlertDialog) StartJobsTest.dialogSaying("Profile Update Successfully.");
        done.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.waitFor(() -> text(R.id.profile_firm_name).equals("Ravi Telecom")));
    }

    @Test
    public void loginOtpSwitchTurnsTwoFactorOnAndOff() {
        openProfile("RT1001");
        RadioButton on = (RadioButton) home.findViewById(R.id.ON);
        RadioButton off = (RadioButton) home.findViewById(R.id.OFF);
        // The fixture starts with two-factor off, so OFF must become checked once the profile
        // loads.
        assertTrue(TestSupport.waitFor(off::isChecked));
        on.performClick();
        assertTrue(TestSupport.waitFor(() -> StubServer.user("RT1001").twoFactor));
        off.performClick();
        assertTrue(TestSupport.waitFor(() -> !StubServer.user("RT1001").twoFactor));
    }

    @Test
    public void outletIsVerifiedByOtpAndRegistered() {
        openProfile("RT1001");
        home.findViewById(R.id.txt_update_kyc).performClick();
        // The title here is generic, so the alert is found by the start of its content text.
        SweetAlertDialog sent = alertWith("OTP has been sent to 9810000003");
        assertEquals("Success!!", sent.getTitleText());
        sent.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        Dialog form = StartJobsTest.dialog();
        assertEquals("Ravi Kumar", ((EditText) form.findViewById(R.id.edt_kyc_retailer_name)).getText().toString());
        ((EditText) form.findViewById(R.id.edt_kyc_retailer_otp)).setText(StubServer.outletOtp("9810000003"));
        form.findViewById(R.id.btn_ragister_outlate).performClick();
        assertTrue(TestSupport.waitFor(() -> StubServer.user("RT1001").outletRegistered));
        assertEquals("Success!!", alertWith("Outlet registered successfully").getTitleText());
    }

    @Test
    public void panIsUpdatedAndKycScreeningListsTheDocuments() {
        openProfile("RT1001");
        home.findViewById(R.id.txt_upload_kyc_document).performClick();
        Dialog upload = StartJobsTest.dialog();
        upload.findViewById(R.id.update_pan).performClick();
        assertEquals("Success", alertWith("PAN updated successfully").getTitleText());
        assertEquals("ABCPK3456M", StubServer.user("RT1001").pan);
        upload.dismiss();

        // Clearing the shown-dialog list stops alertWith("Success") from matching the earlier PAN
        // alert, whose title is also Success.
        ShadowDialog.reset();
        home.findViewById(R.id.txt_upload_kyc_screening).performClick();
        SweetAlertDialog screening = alertWith("Success");
        // The content text is the failure message, so a wrong list is printed when the assertion
        // fails.
        assertTrue(screening.getContentText(), screening.getContentText().contains("PAN CARD"));
    }

    @Test
    public void kycDocumentIsPickedAndUploaded() throws Exception {
        // Clearing the user's KYC map lets the test prove that the upload alone creates the "1"
        // entry.
        StubServer.user("RT1001").kyc.clear();
        openProfile("RT1001");
        home.findViewById(R.id.txt_upload_kyc_document).performClick();
        Dialog upload = StartJobsTest.dialog();
        // Idling the main looper 100 ms lets the dialog's pending work run before the select tap.
        StartJobsTest.later(100);
        upload.findViewById(R.id.select_doc).performClick();
        // Robolectric records the pick intent instead of opening a gallery; the test answers it
        // itself.
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File photo = File.createTempFile("pan", ".jpg");
        // A real 8x8 JPEG is written so the file on disk is a decodable image.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
        Uri picked = Uri.parse("content://gallery.example/images/7");
        // The cursor maps the picked content URI to the temp file's path through the DATA column,
        // as a content-resolver query on that URI would return.
        RoboCursor row = new RoboCursor();
        row.setColumnNames(java.util.Collections.singletonList(MediaStore.Images.Media.DATA));
        row.setResults(new Object[][]{{photo.getPath()}});
        shadowOf(home.getContentResolver()).setCursor(picked, row);
        // The result goes to the home activity because the upload dialog belongs to it.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(photo.getName(), ((TextView) upload.findViewById(R.id.fileName)).getText().toString());

        // The upload is only tapped after the file name shows, so a file is selected at that
        // point.
        upload.findViewById(R.id.upload_doc).performClick();
        assertEquals("Success", alertWith("Document uploaded successfully").getTitleText());
        assertEquals("SCREENING", StubServer.user("RT1001").kyc.get("1"));
        assertEquals(photo.getName(), StubServer.user("RT1001").kycFiles.get("1"));
    }

    @Test
    public void uploadWithoutADocumentIsRefused() {
        openProfile("RT1001");
        home.findViewById(R.id.txt_upload_kyc_document).performClick();
        Dialog upload = StartJobsTest.dialog();
        upload.findViewById(R.id.upload_doc).performClick();
        // The refusal is local: a toast appears and no Upload_KYC_Doc request reaches the server.
        assertEquals("Please Select File", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(StubServer.requests.toString().contains("Upload_KYC_Doc"));
    }
}
