/*
 * Checks sign-in from the launcher against the reset stub server. The right id and password lead
 * to the home screen, while a wrong password opens no screen and shows the server's refusal in a
 * SweetAlertDialog.
 */
package com.co.fennetia.activity;

import android.content.Intent;

import com.co.fennetia.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static com.co.fennetia.TestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() {
        TestSupport.resetServer();
    }

    @Test
    public void retailerSignsInToTheRetailerHome() {
        Intent home = signIn("RT1001", "Retailer@123");
        assertNotNull(home);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void wrongPasswordIsRefused() {
        // signIn returns null when no activity is started within the ten-second wait.
        assertEquals(null, signIn("RT1001", "wrong"));
        SweetAlertDialog alert = TestSupport.sweetAlert();
        assertEquals("Invalid User Id or Password", alert.getContentText());
    }
}
