/*
 * Opens the DTH new-connection catalogue from the DTH pay screen and drives its two child dialogs.
 * The plans dialog loads categories and then plans from the stub server. The enquiry form's state
 * and district spinners are filled from server replies. openCatalogue and enquiry hold the shared
 * navigation, fill types the form fields, and requests counts logged calls so a step can wait for
 * exactly the request it caused.
 */
package com.co.fennetia.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.co.fennetia.R;
import com.co.fennetia.TestSupport;
import com.co.fennetia.activity.Action_Bar_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** DTH new connection, opened from the DTH pay screen: the catalogue, its plans dialog and the enquiry form. */
@RunWith(RobolectricTestRunner.class)
public class DthConnectionJobTest {
    /**
     * The activity the DTH tile opened, set by openCatalogue.
     */
    Action_Bar_Activity screen;
    /**
     * The catalogue fragment set by openCatalogue; its child fragment manager holds the plans and
     * enquiry dialogs.
     */
    DthConnectionFragment catalogue;

    @Before
    public void setUp() {
        // Resets the stub server so the request counts below start at zero in every test.
        TestSupport.resetServer();
    }

    private int requests(String path) {
        int n = 0;
        // Counts logged requests whose text contains path, so the waits can require exactly one.
        for (String r : StubServer.requests) if (r.contains(path)) n++;
        return n;
    }

    /** Signs in as RT1001, taps the DTH tile, Tata Sky, then New Connection; returns the catalogue once loaded. */
    private void openCatalogue() {
        screen = RetailerSession.openTile(RetailerSession.home(), 1);
        ListView operators = (ListView) screen.findViewById(R.id.gridView_op);
        // Row 4 is Tata Sky. No row view is passed, and the position doubles as the id.
        operators.performItemClick(null, 4, 4);
        TestSupport.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("dthFragment") != null);
        DTHFragment dth = (DTHFragment) screen.getSupportFragmentManager().findFragmentByTag("dthFragment");
        assertEquals("New Connection", dth.btnNewConnection.getText().toString());
        dth.btnNewConnection.performClick();
        // Requiring exactly one DTHBooking request as well as the fragment means the catalogue's
        // data has been asked for before the tests read it. A second request would keep this
        // waiting.
        assertTrue(TestSupport.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("dthConnectionFragment") != null
                && requests("/api/Data/DTHBooking") == 1));
        catalogue = (DthConnectionFragment) screen.getSupportFragmentManager().findFragmentByTag("dthConnectionFragment");
    }

    /** Opens the enquiry of catalogue row 1 (Tata Sky) on the HD tab and waits for the server's state list. */
    private DthEnquiryDialogFragment enquiry() {
        // The HD tab is picked before the enquiry button, so the form opens for that tab's row 1
        // item.
        catalogue.getView().findViewById(R.id.hd).performClick();
        catalogue.getView().findViewById(R.id.enquiry1).performClick();
        // The enquiry opens as a child dialog registered under the tag dialog.
        TestSupport.waitFor(() -> catalogue.getChildFragmentManager().findFragmentByTag("dialog") != null);
        DthEnquiryDialogFragment form = (DthEnquiryDialogFragment) catalogue.getChildFragmentManager().findFragmentByTag("dialog");
        Spinner states = (Spinner) form.getView().findViewById(R.id.spState);
        // The state spinner gets an adapter only once the server's state list arrives, which lets
        // callers count the states straight away.
        assertTrue(TestSupport.waitFor(() -> states.getAdapter() != null));
        return form;
    }

    /**
     * Fills the required fields with fixed values; mobile and aadhar are parameters so a test can
     * make one of them invalid.
     */
    private void fill(View form, String mobile, String aadhar) {
        ((EditText) form.findViewById(R.id.edtName)).setText("Suresh Meena");
        ((EditText) form.findViewById(R.id.edtMobile)).setText(mobile);
        ((EditText) form.findViewById(R.id.edtEmail_id)).setText("suresh@example.com");
        ((EditText) form.findViewById(R.id.edtdob)).setText("12-05-1990");
        ((EditText) form.findViewById(R.id.edtaadhar)).setText(aadhar);
        ((EditText) form.findViewById(R.id.edtAddress)).setText("12 Station Road");
        ((EditText) form.findViewById(R.id.edtvillage)).setText("Sanganer");
    }

    /** The catalogue, a DTH operator's plan categories and plans from the server, and an enquiry whose state and
     *  district lists come from the server; the filled form is confirmed and closes. */
    @Test
    public void newConnectionCatalogueShowsPlansAndTakesAnEnquiry() {
        openCatalogue();

        catalogue.getView().findViewById(R.id.plan).performClick();
        TestSupport.waitFor(() -> catalogue.getChildFragmentManager().findFragmentByTag("Dth") != null);
        ViewDthPlanFragment plans = (ViewDthPlanFragment) catalogue.getChildFragmentManager().findFragmentByTag("Dth");
        View planView = plans.getView();
        ListView list = (ListView) planView.findViewById(R.id.dthplanlist);
        // The dialog opens on Airtel Digital TV: its plan categories, then the plans of one category.
        assertTrue(TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        // Picks row 1 of the two categories; its plans are fetched next.
        list.performItemClick(list.getChildAt(1), 1, 1);
        // One Plandetails request and a single row mean the list now shows that category's plans
        // instead of the categories.
        assertTrue(TestSupport.waitFor(() -> requests("/api/Data/Plandetails") == 1 && list.getAdapter().getCount() == 1));
        // Clicking a freshly built row view picks the plan. It fills the price field with 2780 and
        // closes the dialog, as the next two assertions check.
        list.getAdapter().getView(0, null, list).performClick();
        assertEquals("2780", ((EditText) planView.findViewById(R.id.edtPlanPrice)).getText().toString());
        // Passes whether the dialog is gone or only hidden.
        assertFalse(plans.getDialog() != null && plans.getDialog().isShowing());

        DthEnquiryDialogFragment form = enquiry();
        View v = form.getView();
        assertEquals("10.00", ((TextView) v.findViewById(R.id.item_price)).getText().toString());
        Spinner states = (Spinner) v.findViewById(R.id.spState);
        // Five states come from the server; index 3 is Rajasthan, whose districts are awaited
        // next.
        assertEquals(5, states.getAdapter().getCount());
        states.setSelection(3);
        Spinner districts = (Spinner) v.findViewById(R.id.spDistrict);
        // The first state's districts may be shown before Rajasthan's arrive: wait for Rajasthan's own.
        assertTrue(TestSupport.waitFor(() -> districts.getAdapter() != null && districts.getAdapter().getCount() == 3
                && "Jaipur".equals(districts.getAdapter().getItem(0))));

        fill(v, "9829055555", "123456789012");
        // Pay with valid fields raises a confirmation instead of closing the form at once.
        v.findViewById(R.id.btnPay).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to Pay", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming closes the form, which removes it from the catalogue's child fragment
        // manager.
        assertTrue(TestSupport.waitFor(() -> catalogue.getChildFragmentManager().findFragmentByTag("dialog") == null));
    }

    /** The enquiry refuses a mobile number that is not a valid 10-digit one; nothing is confirmed. */
    @Test
    public void enquiryRefusesInvalidMobileNumber() {
        openCatalogue();
        DthEnquiryDialogFragment form = enquiry();
        View v = form.getView();
        fill(v, "12345", "123456789012");
        // The latest alert before the click. If it is still the latest afterwards, no confirmation
        // opened.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        v.findViewById(R.id.btnPay).performClick();
        // Five digits fail the 10-digit check, and the error lands on the mobile field's layout.
        assertEquals("Please enter your valid mobile number",
                ((TextInputLayout) v.findViewById(R.id.mobile_number_Wraper)).getError().toString());
        assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());
    }
}
