package com.co.fennetia.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.co.fennetia.R;
import com.co.fennetia.TestSupport;
import com.co.fennetia.activity.Action_Bar_Activity;
import com.co.fennetia.adapter.BestPlanAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RechargeJobsTest {
    Action_Bar_Activity screen;
    PrepaidFragment prepaid;

    @Before
    public void setUp() {
        TestSupport.resetServer();
    }

    /** Signs in, taps MOBILE on the home and types the number; returns once the operator is detected. */
    private void mobileScreen(String number, String detectedCode) {
        screen = RetailerSession.openTile(RetailerSession.home(), 0);
        prepaid = (PrepaidFragment) screen.getSupportFragmentManager().findFragmentByTag("prepaidFragment");
        prepaid.edtMobile.setText(number);
        if (detectedCode != null) {
            assertTrue(TestSupport.waitFor(() -> detectedCode.equals(prepaid.OperatorCode)));
        }
    }

    /** Taps Recharge, then Yes in the confirm dialog; returns the confirm text. */
    private String rechargeConfirmed(String amount) {
        prepaid.edtAmount.setText(amount);
        prepaid.btnRecharge.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        String text = shadowOf(confirm).getMessage().toString();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return text;
    }

    private int rechargeRequests() {
        int n = 0;
        for (String r : StubServer.requests) if (r.contains("/api/data/Recharge?")) n++;
        return n;
    }

    /** The number's operator is detected, the recharge is confirmed, the server debits the wallet and the header shows it. */
    @Test
    public void mobileRechargeDebitsTheWallet() {
        mobileScreen("9829012345", "A");
        assertEquals("Airtel", prepaid.spinner.getSelectedItem().toString());
        assertEquals("MOB NO: 9829012345\nOPERATOR: Airtel\nAMOUNT: 199", rechargeConfirmed("199"));
        SweetAlertDialog result = TestSupport.sweetAlert();
        assertEquals("Success", result.getTitleText());
        assertTrue(result.getContentText().startsWith("Recharge of Rs 199 for 9829012345 (Airtel) is successful."));
        assertEquals("4804.98", StubServer.balance("RT1001"));
        TextView header = (TextView) screen.findViewById(R.id.tvBalance);
        assertTrue(TestSupport.waitFor(() -> "4804.98".equals(header.getText().toString())));
    }

    /** A postpaid connection: the lookup switches to Postpaid and the payment goes out as Airtel Postpaid. */
    @Test
    public void postpaidNumberIsPaidAsPostpaid() {
        mobileScreen("9829000001", "PA");
        assertTrue(prepaid.Postpaid.isChecked());
        rechargeConfirmed("450");
        SweetAlertDialog result = TestSupport.sweetAlert();
        assertEquals("Success", result.getTitleText());
        assertTrue(result.getContentText().startsWith("Recharge of Rs 450 for 9829000001 (Airtel Postpaid) is successful."));
        assertEquals("4550.00", StubServer.balance("RT1001"));
    }

    /** The last-five list is empty until a recharge is made today; after it the new screen lists it. */
    @Test
    public void lastFiveListsTodaysRecharge() {
        mobileScreen("9869012345", "MT");
        assertTrue(TestSupport.waitFor(() -> prepaid.errorView.getVisibility() == android.view.View.VISIBLE));
        pullToRefresh(prepaid);
        rechargeConfirmed("50");
        SweetAlertDialog result = TestSupport.sweetAlert();
        assertEquals("Sorry!! Transaction Pending!", result.getTitleText());
        assertEquals("4951.00", StubServer.balance("RT1001"));
        result.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        TestSupport.waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.blank) != prepaid);
        PrepaidFragment fresh = (PrepaidFragment) screen.getSupportFragmentManager().findFragmentById(R.id.blank);
        assertTrue(TestSupport.waitFor(() -> fresh.last_five_tran.getAdapter() != null && fresh.last_five_tran.getAdapter().getCount() == 1));
        pullToRefresh(fresh);
        assertEquals(1, fresh.last_five_tran.getAdapter().getCount());
        ListView list = fresh.last_five_tran;
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertTrue(textOf(row).contains("9869012345"));
        assertTrue(textOf(row).contains("Pending"));
    }

    /** Show plan lists the plan kinds of the detected operator and circle; a picked plan fills the amount. */
    @Test
    public void pickedPlanFillsTheAmount() {
        mobileScreen("9829012345", "A");
        prepaid.showplan.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView plans = (ListView) dialog.findViewById(R.id.bestofferlist);
        assertTrue(TestSupport.waitFor(() -> plans.getAdapter() != null && plans.getAdapter().getCount() == 3));
        assertEquals("Unlimited", BestPlanAdapter.planOfferModels.get(0).getPlanName());
        plans.performItemClick(null, 0, 0);
        assertTrue(TestSupport.waitFor(() -> plans.getAdapter() instanceof com.co.fennetia.adapter.PlanDetailAdapter));
        assertEquals(2, plans.getAdapter().getCount());
        android.view.View second = plans.getAdapter().getView(1, null, plans);
        second.performClick();
        assertEquals("399", prepaid.edtAmount.getText().toString());
        assertFalse(dialog.isShowing());
    }

    /** Best offer lists the offers the server holds for the number; a picked offer fills the amount. */
    @Test
    public void pickedOfferFillsTheAmount() {
        mobileScreen("9829012345", "A");
        prepaid.bestOffer.performClick();
        TestSupport.waitFor(() -> prepaid.getChildFragmentManager().findFragmentByTag("Dialog") != null);
        JioPlanFragment offers = (JioPlanFragment) prepaid.getChildFragmentManager().findFragmentByTag("Dialog");
        ListView list = (ListView) offers.getView().findViewById(R.id.jioplanlist);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        assertTrue(textOf(list.getAdapter().getView(0, null, list)).contains("2 GB/day and unlimited calls for 28 days"));
        list.performItemClick(null, 0, 0);
        assertEquals("179", prepaid.edtAmount.getText().toString());
    }

    /** The best-offer dialog is re-created with its screen (a rotation) and still lists the offers for the number. */
    @Test
    public void bestOfferDialogSurvivesARotation() {
        ActivityController<Action_Bar_Activity> controller = RetailerSession.openTileController(RetailerSession.home(), 0);
        prepaid = (PrepaidFragment) controller.get().getSupportFragmentManager().findFragmentByTag("prepaidFragment");
        prepaid.edtMobile.setText("9829012345");
        assertTrue(TestSupport.waitFor(() -> "A".equals(prepaid.OperatorCode)));
        prepaid.bestOffer.performClick();
        TestSupport.waitFor(() -> prepaid.getChildFragmentManager().findFragmentByTag("Dialog") != null);
        ListView shown = (ListView) prepaid.getChildFragmentManager().findFragmentByTag("Dialog").getView().findViewById(R.id.jioplanlist);
        assertTrue(TestSupport.waitFor(() -> shown.getAdapter() != null && shown.getAdapter().getCount() == 2));
        controller.recreate();
        PrepaidFragment again = (PrepaidFragment) controller.get().getSupportFragmentManager().findFragmentByTag("prepaidFragment");
        JioPlanFragment offers = (JioPlanFragment) again.getChildFragmentManager().findFragmentByTag("Dialog");
        ListView list = (ListView) offers.getView().findViewById(R.id.jioplanlist);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        list.performItemClick(null, 0, 0);
        assertEquals("179", again.edtAmount.getText().toString());
    }

    /** Special asked for and declined, then Topup: the recharge goes out as the plain operator, not its Special code. */
    @Test
    public void topupAfterADeclinedSpecialIsSentAsTopup() {
        mobileScreen("9414098765", "B");
        prepaid.rbOperatorTwo.performClick();
        prepaid.edtAmount.setText("99");
        prepaid.btnRecharge.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        prepaid.rbOperatorOne.performClick();
        rechargeConfirmed("99");
        assertEquals("Success", TestSupport.sweetAlert().getTitleText());
        assertTrue(StubServer.requests.toString().contains("&ok=B&amn=99"));
    }

    /** A 9-digit number is refused on the screen; nothing goes to the server. */
    @Test
    public void nineDigitNumberIsRefused() {
        mobileScreen("982901234", null);
        prepaid.edtAmount.setText("100");
        prepaid.btnRecharge.performClick();
        assertEquals("Please Enter Valid Mobile Number", prepaid.moblayout.getError().toString());
        assertEquals(0, rechargeRequests());
    }

    /** An empty amount is refused on the screen. */
    @Test
    public void emptyAmountIsRefused() {
        mobileScreen("9829012345", "A");
        prepaid.btnRecharge.performClick();
        assertEquals("Please Enter Amount", prepaid.amountlayout.getError().toString());
        assertEquals(0, rechargeRequests());
    }

    /** An amount above the balance fails at the server and leaves the balance as it was. */
    @Test
    public void amountAboveTheBalanceFails() {
        mobileScreen("7014012345", "JIO");
        rechargeConfirmed("6000");
        SweetAlertDialog result = TestSupport.sweetAlert();
        assertEquals("Sorry!! Transaction Failed!", result.getTitleText());
        assertTrue(result.getContentText().contains("insufficient balance"));
        assertEquals("5000.00", StubServer.balance("RT1001"));
    }

    /** What a pull on the list does: the spinner shows and the list reloads; the spinner must stop again. */
    private static void pullToRefresh(PrepaidFragment f) {
        int before = StubServer.requests.size();
        f.swipeRefreshLayout.setRefreshing(true);
        f.onRefresh();
        assertTrue(TestSupport.waitFor(() -> StubServer.requests.size() > before && !f.swipeRefreshLayout.isRefreshing()));
    }

    static String textOf(android.view.View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView) b.append(((TextView) v).getText()).append(' ');
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) b.append(textOf(((android.view.ViewGroup) v).getChildAt(i)));
        return b.toString();
    }
}
