/*
 * Tests for LoginAct's sign-in against StubServer. The signIn helper fills the phone and password
 * fields and taps login. Correct seeded credentials must open GesturePwdSetAct. An empty phone
 * must send no request, and a wrong password must reach the login endpoint and keep the user on
 * the login screen.
 */
package com.lordavik.salary.module.login;

import android.content.Intent;
import android.widget.EditText;

import com.lordavik.salary.AppDriver;
import com.lordavik.salary.R;
import com.lordavik.salary.module.user.gesture.GesturePwdSetAct;
import com.lordavik.salary.stub.StubServer;
import com.lordavik.salary.stub.StubState;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Sign in from the guide's login screen against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginActTest {
    @BeforeClass
    public static void server() throws Exception {
        System.setProperty("salary.api.base", StubServer.start());
    }

    private LoginAct signIn(String phone, String password) {
        // Each call starts a fresh LoginAct, so the test can sign in more than once.
        LoginAct login = AppDriver.start(LoginAct.class, new Intent(RuntimeEnvironment.getApplication(), LoginAct.class));
        ((EditText) login.findViewById(R.id.cet_login_name)).setText(phone);
        ((EditText) login.findViewById(R.id.cet_login_pwd)).setText(password);
        AppDriver.tap(login.findViewById(R.id.login_btn_login));
        return login;
    }

    @Test
    public void rightPasswordGoesOnToGestureSetup() {
        signIn(StubState.SEED_PHONE, StubState.SEED_PASSWORD);
        Intent next = AppDriver.nextStarted();
        assertEquals(GesturePwdSetAct.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wrongPasswordIsRefusedAndEmptyPhoneNotSent() {
        int before = StubServer.state().calls.size();
        LoginAct login = signIn("", StubState.SEED_PASSWORD);
        // Pumps the full 50, since the condition never holds, to give a request the chance to
        // appear before the count is compared.
        AppDriver.pumpUntil(() -> false, 50);
        assertEquals(before, StubServer.state().calls.size());

        signIn(StubState.SEED_PHONE, "wrong-pass");
        // The request is checked first so that the null next screen below follows a rejected
        // login, not one that was never sent.
        assertTrue(AppDriver.pumpUntil(() -> StubServer.state().calls.contains("POST /api2/auth/v4/login"), 200));
        assertNull(AppDriver.nextStarted());
        assertFalse(login.isFinishing());
    }
}
