/*
 * Checks that signing in with a phone marked as a new device detours through CheckCodeActivity. A
 * wrong code must leave the user on that screen. The code from LoginRoutes must lead on to
 * gesture-password setup and finish the check screen.
 */
package com.lordavik.salary.module.common;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lordavik.salary.AppDriver;
import com.lordavik.salary.R;
import com.lordavik.salary.module.login.LoginAct;
import com.lordavik.salary.module.user.gesture.GesturePwdSetAct;
import com.lordavik.salary.stub.LoginRoutes;
import com.lordavik.salary.stub.StubServer;
import com.lordavik.salary.stub.StubState;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Signing in from a new device asks for an SMS code before going on. */
@RunWith(RobolectricTestRunner.class)
public class CheckCodeActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        System.setProperty("salary.api.base", StubServer.start());
    }

    @Test
    public void newDeviceSignInNeedsTheSmsCode() throws Exception {
        // Marking the seed phone as a new device in StubServer's state is what makes the login
        // answer ask for an SMS code.
        StubServer.state().newDevicePhones.add(StubState.SEED_PHONE);
        LoginAct login = AppDriver.start(LoginAct.class, new Intent(RuntimeEnvironment.getApplication(), LoginAct.class));
        ((EditText) login.findViewById(R.id.cet_login_name)).setText(StubState.SEED_PHONE);
        ((EditText) login.findViewById(R.id.cet_login_pwd)).setText(StubState.SEED_PASSWORD);
        AppDriver.tap(login.findViewById(R.id.login_btn_login));
        // The login screen must start CheckCodeActivity next, not the home or gesture screen.
        Intent next = AppDriver.nextStarted();
        assertEquals(CheckCodeActivity.class.getName(), next.getComponent().getClassName());
        Activity check = AppDriver.follow(next);
        EditText code = (EditText) check.findViewById(R.id.underline_lay);

        // Setting six digits submits the code with no tap. The assertion waits for the
        // verification call and then expects no new screen, because StubServer refuses this code.
        code.setText("111111");
        assertTrue(AppDriver.pumpUntil(() -> StubServer.state().calls.contains("GET /api2/auth/v4/login/changeDevice/verify/verification"), 100));
        assertNull(AppDriver.nextStarted());

        // With the accepted code, the next started screen is gesture-password setup, and the check
        // screen finishes itself.
        code.setText(LoginRoutes.SMS_CODE);
        assertEquals(GesturePwdSetAct.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        assertTrue(check.isFinishing());
    }
}
