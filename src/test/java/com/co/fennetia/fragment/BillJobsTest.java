package com.co.fennetia.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.co.fennetia.R;
import com.co.fennetia.TestSupport;
import com.co.fennetia.activity.Action_Bar_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BillJobsTest {
    Action_Bar_Activity screen;

    @Before
    public void setUp() {
        TestSupport.resetServer();
    }

    /** Signs in, taps a bill tile of the home and then an operator row of the list it shows. */
    private <T> T operatorScreen(int tile, int row, int rows, String tag) {
        screen = RetailerSession.openTile(RetailerSession.home(), tile);
        ListView operators = (ListView) screen.findViewById(R.id.gridView_op);
        assertEquals(rows, operators.getAdapter().getCount());
        operators.performItemClick(null, row, row);
        TestSupport.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null);
        @SuppressWarnings("unchecked")
        T fragment = (T) screen.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment;
    }

    private int requests(String path) {
        int n = 0;
        for (String r : StubServer.requests) if (r.contains(path)) n++;
        return n;
    }

    /** ELECTRICITY lists its operators; View Bill shows the bill the server holds, OK fills the amount,
     *  and paying it debits the wallet and settles the bill. */
    @Test
    public void electricityBillIsViewedAndPaid() {
        ElectricityFragment electricity = operatorScreen(3, 1, 44, "electricityFragment");
        assertEquals("BSES Yamuna", electricity.tv_operator.getText().toString());
        electricity.edtMobile.setText("1500012345");
        electricity.viewbill.performClick();
        assertTrue(TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.customer_detail) != null));
        Dialog bill = ShadowDialog.getLatestDialog();
        assertEquals("BSES Yamuna bill of Ramesh Gupta", ((TextView) bill.findViewById(R.id.message)).getText().toString());
        assertEquals(5, ((ListView) bill.findViewById(R.id.customer_detail)).getAdapter().getCount());
        ((Button) bill.findViewById(R.id.ok)).performClick();
        assertEquals("1245.00", electricity.edtAmount.getText().toString());

        electricity.btnRecharge.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(confirm).getMessage().toString().contains("AMOUNT: 1245.00"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SweetAlertDialog result = TestSupport.sweetAlert();
        assertEquals("Success", result.getTitleText());
        assertTrue(result.getContentText().startsWith("Bill payment of Rs 1245 for 1500012345 (BSES Yamuna) is successful."));
        assertEquals("3755.00", StubServer.balance("RT1001"));
    }

    /** UGVCL, whose screen takes the amount at once: the bill is paid without viewing it first. */
    @Test
    public void electricityBillIsPaidWithoutViewing() {
        ElectricityFragment electricity = operatorScreen(3, 41, 44, "electricityFragment");
        assertEquals("Pay Bill", electricity.btnRecharge.getText().toString());
        electricity.edtMobile.setText("20512345678");
        electricity.edtAmount.setText("1460");
        electricity.btnRecharge.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SweetAlertDialog result = TestSupport.sweetAlert();
        assertEquals("Success", result.getTitleText());
        assertEquals("3540.00", StubServer.balance("RT1001"));
    }

    /** Pay with the amount left empty is refused on the screen, before any confirmation. */
    @Test
    public void electricityPayWithNoAmountIsRefused() {
        ElectricityFragment electricity = operatorScreen(3, 41, 44, "electricityFragment");
        electricity.edtMobile.setText("20512345678");
        electricity.btnRecharge.performClick();
        assertEquals("Please view your bill or enter the amount", String.valueOf(electricity.amountlayout.getError()));
    }

    /** A consumer number the operator does not know: the server's answer is shown and nothing is filled. */
    @Test
    public void unknownConsumerNumberIsReported() {
        ElectricityFragment electricity = operatorScreen(3, 1, 44, "electricityFragment");
        electricity.edtMobile.setText("1500099999");
        electricity.viewbill.performClick();
        assertTrue(TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && "Invalid consumer number".equals(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText())));
        assertEquals("", electricity.edtAmount.getText().toString());
    }

    /** A consumer number of the wrong length is refused on the screen; no bill is asked for. */
    @Test
    public void consumerNumberOfWrongLengthIsRefused() {
        ElectricityFragment electricity = operatorScreen(3, 1, 44, "electricityFragment");
        electricity.edtMobile.setText("150001234");
        electricity.viewbill.performClick();
        assertEquals("Please enter valid consumer number.", electricity.consumerNoLayout.getError().toString());
        assertEquals(0, requests("/api/data/viewbill"));
    }
    /** View Bill, then OK in the bill dialog (the amount is filled), then Pay and Yes; returns the result dialog. */
    private SweetAlertDialog viewAndPay(android.widget.EditText number, Button view, Button pay, android.widget.EditText amount,
                                        String consumerNo, String due) {
        number.setText(consumerNo);
        view.performClick();
        assertTrue(TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.customer_detail) != null));
        ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.ok)).performClick();
        assertEquals(due, amount.getText().toString());
        pay.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return TestSupport.sweetAlert();
    }

    /** GAS, Indraprastha Gas: the one button views the bill, then pays it. */
    @Test
    public void gasBillIsViewedAndPaid() {
        GasFragment gas = operatorScreen(5, 3, 8, "Gas Fragment");
        SweetAlertDialog result = viewAndPay(gas.edtMobile, gas.btnRecharge, gas.btnRecharge, gas.edtAmount, "5000123456", "642.00");
        assertEquals("Success", result.getTitleText());
        assertEquals("4358.00", StubServer.balance("RT1001"));
    }

    /** DTH, Tata Sky: a recharge of the subscriber id with the DTH commission. */
    @Test
    public void dthRechargeDebitsTheWallet() {
        DTHFragment dth = operatorScreen(1, 4, 6, "dthFragment");
        dth.edtMobile.setText("1023456789");
        dth.edtAmount.setText("300");
        dth.btnRecharge.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SweetAlertDialog result = TestSupport.sweetAlert();
        assertEquals("Success", result.getTitleText());
        assertTrue(result.getContentText().startsWith("Recharge of Rs 300 for 1023456789 (Tata Sky) is successful."));
        assertEquals("4709.00", StubServer.balance("RT1001"));
    }

    /** LAND LINE, BSNL: the landline bill is viewed and paid. */
    @Test
    public void landlineBillIsViewedAndPaid() {
        LandLineFragment landline = operatorScreen(2, 0, 5, "landLineFragment");
        landline.edtAccount.setText("3012345678");
        SweetAlertDialog result = viewAndPay(landline.edtMobile, landline.viewbill, landline.btnRecharge, landline.edtAmount,
                "0141234567", "589.00");
        assertEquals("Success", result.getTitleText());
        assertEquals("4411.00", StubServer.balance("RT1001"));
    }

    /** INSURANCE, ICICI Prudential: the premium due is viewed and paid. */
    @Test
    public void insurancePremiumIsViewedAndPaid() {
        InsuranceFragment insurance = operatorScreen(4, 0, 3, "insuranceFragment");
        StubServer.setBalance("RT1001", "6000.00");
        SweetAlertDialog result = viewAndPay(insurance.edtMobile, insurance.viewbill, insurance.btnRecharge, insurance.edtAmount,
                "12345678", "5400.00");
        assertEquals("Success", result.getTitleText());
        assertEquals("600.00", StubServer.balance("RT1001"));
    }

    /** WATER, Delhi Jal Board picked in the operator spinner: the bill is viewed and paid. */
    @Test
    public void waterBillIsViewedAndPaid() {
        screen = RetailerSession.openTile(RetailerSession.home(), 6);
        Water_Bill_Fragment water = (Water_Bill_Fragment) screen.getSupportFragmentManager().findFragmentByTag("water_bill_fragment");
        water.spinner.setSelection(1);
        assertTrue(TestSupport.waitFor(() -> "WDJ".equals(water.OperatorCode)));
        SweetAlertDialog result = viewAndPay(water.edtMobile, water.viewbill, water.btnRecharge, water.edtAmount, "9000123456", "318.00");
        assertEquals("Success", result.getTitleText());
        assertEquals("4682.00", StubServer.balance("RT1001"));
    }

    /** BROADBAND, ACT Fibernet picked in the operator spinner: the bill is viewed and paid. */
    @Test
    public void broadbandBillIsViewedAndPaid() {
        screen = RetailerSession.openTile(RetailerSession.home(), 7);
        Broad_Band_Fragment broadband = (Broad_Band_Fragment) screen.getSupportFragmentManager().findFragmentByTag("broad_band_fragment");
        broadband.spinner.setSelection(2);
        assertTrue(TestSupport.waitFor(() -> "BBA".equals(broadband.OperatorCode)));
        SweetAlertDialog result = viewAndPay(broadband.edtMobile, broadband.viewbill, broadband.btnRecharge, broadband.edtAmount,
                "110012345", "1179.00");
        assertEquals("Success", result.getTitleText());
        assertEquals("3821.00", StubServer.balance("RT1001"));
    }
}
