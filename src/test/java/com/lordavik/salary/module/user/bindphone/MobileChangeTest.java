/*
 * Runs the three-step change of the bound mobile against the stub server. Step one takes the ID
 * number and a code. Step two takes the new phone, its code and the login password. Step three
 * offers a new sign-in. The helpers sign in, reach the change screen through the binding screen's
 * dialog, and send taps that wait until the stub has recorded another call. Which step panel is
 * visible after each request shows where the screen stands.
 */
package com.lordavik.salary.module.user.bindphone;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lordavik.salary.AppDriver;
import com.lordavik.salary.R;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.module.login.LoginAct;
import com.lordavik.salary.stub.LoginRoutes;
import com.lordavik.salary.stub.StubServer;
import com.lordavik.salary.stub.StubState;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Change the bound mobile (ID number and code to the old phone, then new phone, its code and the login password). */
@RunWith(RobolectricTestRunner.class)
public class MobileChangeTest {
    @BeforeClass
    public static void server() throws Exception {
        System.setProperty("salary.api.base", StubServer.start());
    }

    private static void text(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps a view and waits until the stand-in got one more call. */
    private static void send(Activity a, int id) {
        // The count is taken before the tap so that any new call, whatever its path, ends the
        // wait.
        int calls = StubServer.state().calls.size();
        AppDriver.tap(a.findViewById(id));
        // Waits up to 100 pumps for one more recorded call, then 20 more so the response is
        // handled before the caller checks the screen.
        AppDriver.pumpUntil(() -> StubServer.state().calls.size() > calls, 100);
        AppDriver.pumpUntil(() -> false, 20);
    }

    /** Signed in, opens the change screen from the bound-mobile screen and its agreement. */
    private static Activity open() throws Exception {
        AppDriver.signIn();
        AppDriver.tap(AppDriver.start(MobileBindingAct.class, new Intent(RuntimeEnvironment.getApplication(), MobileBindingAct.class))
                .findViewById(R.id.btn_change_mobile));
        AppDriver.pumpUntil(() -> false, 10);
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.user_protocol_tv));
        return AppDriver.follow(AppDriver.nextStarted());
    }

    @Test
    public void mobileChangesThenSignInAgain() throws Exception {
        Activity change = open();
        text(change, R.id.cet_1_cardid, StubState.SEED_ID);
        // The code is requested only after the ID number is filled in, since the request is sent
        // by this tap.
        send(change, R.id.tv_1_captcha);
        text(change, R.id.et_1_captcha, LoginRoutes.SMS_CODE);
        send(change, R.id.btn_1_next);
        assertEquals(View.VISIBLE, change.findViewById(R.id.relative_step_two).getVisibility());

        text(change, R.id.et_2_mobile, "13900000009");
        send(change, R.id.tv_2_captcha);
        text(change, R.id.et_2_captcha, LoginRoutes.SMS_CODE);
        text(change, R.id.cet_2_password, "wrong-pass");
        // With a wrong login password the request is still sent, but the screen must stay on step
        // two.
        send(change, R.id.btn_2_next);
        assertEquals(View.VISIBLE, change.findViewById(R.id.relative_step_two).getVisibility());

        text(change, R.id.cet_2_password, StubState.SEED_PASSWORD);
        send(change, R.id.btn_2_next);
        assertEquals(View.VISIBLE, change.findViewById(R.id.linear_step_three).getVisibility());
        // The stub now holds a user under the new number, so the change reached the server and not
        // just the screen.
        assertNotNull(StubServer.state().users.get("13900000009"));
        AppDriver.tap(change.findViewById(R.id.btn_3_relogin));
        // The sign-in-again button must lead to the login screen.
        assertEquals(LoginAct.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    /** A countdown left for the next step and back offers the code again on its step. */
    @Test
    public void countdownLeftForNextStepOffersCodeAgain() throws Exception {
        // a fresh stand-in: the other case moves the seeded user to another phone
        System.setProperty("salary.api.base", StubServer.start());
        // A fresh server alone is not enough: ApiUrls is pointed at the new base URL as well, so
        // the app's requests go to it.
        ApiUrls.setBaseUrl(System.getProperty("salary.api.base"));
        Activity change = open();
        text(change, R.id.cet_1_cardid, StubState.SEED_ID);
        send(change, R.id.tv_1_captcha);
        text(change, R.id.et_1_captcha, LoginRoutes.SMS_CODE);
        send(change, R.id.btn_1_next);
        // Going back from step two while its countdown may still run.
        change.onBackPressed();
        assertEquals(View.VISIBLE, change.findViewById(R.id.tv_1_captcha).getVisibility());
        // Step one's code button must be visible again with its retry text, not a countdown.
        assertEquals("重新获取", ((TextView) change.findViewById(R.id.tv_1_captcha)).getText().toString());
    }
}
