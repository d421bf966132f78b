/*
 * Follows money-transfer flows for the seeded sender beyond the first transfer. It reinitiates the
 * one failed transfer with the right and a wrong PIN, and uploads a KYC document picked through a
 * test content provider. It also tries an upload with no document and deletes a beneficiary after
 * the KYC dialog closed. The navigation and dialog helpers are imported statically from
 * MoneyJobsTest, whose setUp also prepares each test here. MoneyApi's transfer list and sender
 * record are read directly to check what the server did.
 */
package com.co.fennetia.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.co.fennetia.R;
import com.co.fennetia.TestSupport;
import com.co.fennetia.activity.New_IMPSActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import stubserver.MoneyApi;
import stubserver.StubServer;

import static com.co.fennetia.fragment.MoneyJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Money-transfer follow-ups signed in as RT1001: reinitiating a failed transfer and the sender's KYC upload. */
@RunWith(RobolectricTestRunner.class)
public class MoneyFollowUpJobsTest {

    @Before
    public void setUp() {
        // Reuses MoneyJobsTest's preparation, so both classes start from the same server state.
        new MoneyJobsTest().setUp();
        // The phone's IMEI, which the app reads at sign-in and sends as the reinitiation's device id.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setDeviceId("356938035643809");
    }

    /**
     * Returns the first FAILED transfer in MoneyApi's list after looking the sender up. It throws
     * when there is none, so a test fails here rather than on a null.
     */
    static MoneyApi.Transfer seededFailure() {
        MoneyApi.sender("1", "9876543210");
        for (MoneyApi.Transfer t : MoneyApi.transfers) if (t.status.equals("FAILED")) return t;
        throw new AssertionError("no failed transfer seeded");
    }

    /** The seeded sender's first beneficiary, Pay, the transfer screen's reinitiate button, the failed transfer picked. */
    static New_IMPSActivity pickFailedTransfer() {
        New_IMPSActivity activity = openList();
        // Row 0 of the sender's beneficiaries is selected before Pay.
        row(activity, 0).performClick();
        activity.findViewById(R.id.btn_pay).performClick();
        waitForScreen(activity, ImpsTransferFragment.class);
        activity.findViewById(R.id.btn_reinitiate).performClick();
        waitForScreen(activity, ReinitiateFragment.class);
        ListView list = (ListView) activity.findViewById(R.id.reinitiateListview);
        // The list is filled from a server reply, so it is awaited before its single row is
        // checked.
        assertTrue(TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        // Exactly one reinitiable transfer: the seeded failure to account 30001234567.
        assertEquals(1, list.getAdapter().getCount());
        View failed = list.getAdapter().getView(0, null, list);
        assertEquals("30001234567", ((TextView) failed.findViewById(R.id.reinitiate_account)).getText().toString());
        assertEquals(seededFailure().id, ((TextView) failed.findViewById(R.id.reinitiate_txn_id)).getText().toString());
        // Picking the row and then OK returns to the transfer screen, carrying that transfer.
        list.performItemClick(failed, 0, 0);
        activity.findViewById(R.id.btn_ok).performClick();
        waitForScreen(activity, ImpsTransferFragment.class);
        // The amount comes from the failed transfer, 1500.00, and the field is disabled so it
        // cannot be edited before resending.
        assertTrue(TestSupport.waitFor(() -> "1500.00".equals(text(activity, R.id.edt_amount))));
        assertFalse(activity.findViewById(R.id.edt_amount).isEnabled());
        return activity;
    }

    static void reinitiate(New_IMPSActivity activity, String pin) {
        ((EditText) activity.findViewById(R.id.edt_pin)).setText(pin);
        // The reinitiate button is pressed once a PIN is set; the helper then confirms the summary
        // alert, and the tests read the outcome.
        activity.findViewById(R.id.btn_reinitiate).performClick();
        AlertDialog summary = ShadowAlertDialog.getLatestAlertDialog();
        summary.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void reinitiateAFailedTransfer() {
        MoneyApi.Transfer failed = seededFailure();
        New_IMPSActivity activity = pickFailedTransfer();
        // 3333 is the PIN this sender's reinitiation succeeds with; the wrong-PIN test uses 1234.
        reinitiate(activity, "3333");
        // The remarks again once the sender's limits are refreshed.
        String remarks = alertTitled("Success!!").getContentText();
        // The remarks start with the old transaction's id, followed by the new one.
        assertTrue(remarks, remarks.startsWith("Transaction " + failed.id + " reinitiated as "));
        // The old record is marked REINITIATED, and a new SUCCESS transfer is appended at the end
        // of the list.
        assertEquals("REINITIATED", failed.status);
        MoneyApi.Transfer again = MoneyApi.transfers.get(MoneyApi.transfers.size() - 1);
        assertEquals("SUCCESS", again.status);
        assertEquals("1500.00", again.amount.toPlainString());
        assertEquals("30001234567", again.account);
        // 5000.00 - 1500.00 - 15.00 = 3485.00: the wallet also pays a 15.00 charge on top of the
        // amount.
        assertEquals("3485.00", StubServer.balance("RT1001"));
        // The sender's consumed limit rises by the resent 1500.00.
        assertEquals("1500.00", MoneyApi.sender("1", "9876543210").consumed.toPlainString());
        // The sender's limits on screen are the server's after the reinitiation.
        assertEquals("1500.00", text(activity, R.id.txt_balance));
        // setScale(2) gives remaining() the two decimals the screen shows.
        assertEquals(MoneyApi.sender("1", "9876543210").remaining().setScale(2).toPlainString(), text(activity, R.id.txt_Remain_balance));
    }

    @Test
    public void reinitiationWithAWrongPinIsRefused() {
        MoneyApi.Transfer failed = seededFailure();
        New_IMPSActivity activity = pickFailedTransfer();
        reinitiate(activity, "1234");
        // With a wrong PIN nothing moves: the transfer stays FAILED, the wallet stays 5000.00 and
        // the PIN field is cleared.
        alertSaying("Invalid PIN");
        assertEquals("FAILED", failed.status);
        assertEquals("5000.00", StubServer.balance("RT1001"));
        assertEquals("", text(activity, R.id.edt_pin));
    }

    /** Hands the picked image's file path to the KYC screen, as the gallery's media provider does. */
    public static class Gallery extends ContentProvider {
        /**
         * Set by the test before the provider is built. It is static so the instance Robolectric
         * creates can read it.
         */
        static String path;
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores uri, projection, selection and sort: every query returns one row whose DATA
         * column is path.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{path});
            return c;
        }
        /**
         * Every uri is typed as a JPEG.
         */
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        /**
         * Writes are not supported here and change nothing.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The sender looked up, back on the sender screen, its upload-KYC button: the KYC dialog. */
    static Dialog openKycUpload(New_IMPSActivity activity) {
        // Looking the sender up leads to the beneficiary list; going back reaches the sender
        // screen, which has the upload-KYC button.
        lookUp(activity, "9876543210");
        waitForScreen(activity, ImpsListFragment.class);
        activity.onBackPressed();
        waitForScreen(activity, ImpsLoginFragment.class);
        activity.findViewById(R.id.upload_kyc_increase_limit).performClick();
        // The KYC dialog is found by its upload_doc button.
        Dialog kyc = dialogWith(R.id.upload_doc);
        assertEquals("9876543210", ((TextView) kyc.findViewById(R.id.sender_mo)).getText().toString());
        return kyc;
    }

    @Test
    public void uploadSenderKycDocument() throws Exception {
        // A readable 40 by 30 JPEG written with ImageIO and deleted when the JVM exits.
        File jpeg = File.createTempFile("aadhaar", ".jpg");
        jpeg.deleteOnExit();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        Gallery.path = jpeg.getAbsolutePath();
        // Registered under the authority the result uri below uses, so resolving that uri reaches
        // Gallery.
        Robolectric.buildContentProvider(Gallery.class).create("com.co.fennetia.test.gallery");

        New_IMPSActivity activity = openMoneyTransfer();
        Dialog kyc = openKycUpload(activity);
        kyc.findViewById(R.id.select_doc).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent pick = null;
        // Drains every start-for-result the click recorded and keeps the last ACTION_GET_CONTENT
        // one, ignoring any others.
        for (ShadowActivity.IntentForResult i; (i = shadow.getNextStartedActivityForResult()) != null; )
            if (Intent.ACTION_GET_CONTENT.equals(i.intent.getAction())) pick = i.intent;
        assertNotNull(pick);
        // Delivers the pick as a gallery would: RESULT_OK with a content uri of the test provider.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.co.fennetia.test.gallery/images/1")));
        assertEquals(jpeg.getName(), ((TextView) kyc.findViewById(R.id.fileName)).getText().toString());
        ((EditText) kyc.findViewById(R.id.code)).setText("AADHAAR");
        kyc.findViewById(R.id.upload_doc).performClick();
        alertSaying("KYC document received for 9876543210");
        // The server sets the sender's kycstatus to 1 once the document is received.
        assertEquals("1", MoneyApi.sender("1", "9876543210").kycstatus);
    }

    /** After the KYC dialog, a beneficiary deleted on the same screen still gets its OTP dialog. */
    @Test
    public void beneficiaryIsDeletedAfterTheKycDialog() {
        New_IMPSActivity activity = openMoneyTransfer();
        // The dialog is dismissed without uploading before the beneficiary list is used.
        openKycUpload(activity).dismiss();
        // Three beneficiaries are seeded; row 2 is the one deleted.
        assertTrue(TestSupport.waitFor(() -> beneficiaries(activity).getAdapter() != null && beneficiaries(activity).getAdapter().getItemCount() == 3));
        row(activity, 2).findViewById(R.id.checkbox).performClick();
        confirm(alertSaying("You want to delete this beneficiary?"));
        MoneyApi.Bene meena = MoneyApi.sender("1", "9876543210").benes.get(2);
        // The OTP is read from MoneyApi for the delete request of that beneficiary's id.
        enterOtp(dialogWith(R.id.edt_otp), MoneyApi.code("delete:" + meena.id));
        alertSaying("Request completed successfully!!");
        // The beneficiary is gone from the server's sender record.
        assertFalse(MoneyApi.sender("1", "9876543210").benes.contains(meena));
    }

    @Test
    public void kycUploadWithoutADocumentSendsNothing() {
        New_IMPSActivity activity = openMoneyTransfer();
        Dialog kyc = openKycUpload(activity);
        ((EditText) kyc.findViewById(R.id.code)).setText("AADHAAR");
        kyc.findViewById(R.id.upload_doc).performClick();
        // Gives the toast time to be posted before it is read.
        idle(100);
        assertEquals("Please Select File", ShadowToast.getTextOfLatestToast());
        // The request log is read under its lock, and no KYC upload request may appear in it.
        synchronized (StubServer.requests) {
            for (String request : StubServer.requests) assertFalse(request, request.contains("Upload_KYC_Doc"));
        }
        // kycstatus stays 0 because no document was sent.
        assertEquals("0", MoneyApi.sender("1", "9876543210").kycstatus);
    }
}
