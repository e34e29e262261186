/*
 * Signs up from the guide screen against the stub server. stepOne opens the sign-up host from the
 * guide, enters a phone number, and waits for the stub to record the code request. In the happy
 * path the correct code reveals step two in the same host, and the agreement dialog links to the
 * service terms in WebViewAct. Finishing step two starts gesture setup, and the stub stores the
 * password. The refusal test covers three cases: a phone already registered goes to LoginAct, a
 * wrong code keeps step one, and a refused ID number sends no sign-up request.
 */
package com.lordavik.salary.module.login.signup;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lordavik.salary.AppDriver;
import com.lordavik.salary.R;
import com.lordavik.salary.module.common.WebViewAct;
import com.lordavik.salary.module.login.GuideActivity;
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
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Sign up from the guide in two steps (phone and SMS code; name, ID number and password; the agreement opens). */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    @BeforeClass
    public static void server() throws Exception {
        System.setProperty("salary.api.base", StubServer.start());
    }

    /** The guide's "register" button, followed; fills step one and asks for a code. */
    private Activity stepOne(String phone) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The guide is built fresh, and its register button starts the sign-up host that is
        // followed next.
        AppDriver.tap(AppDriver.start(GuideActivity.class, new Intent(app, GuideActivity.class)).findViewById(R.id.tv_register));
        Activity host = AppDriver.follow(AppDriver.nextStarted());
        ((EditText) host.findViewById(R.id.cet_phone)).setText(phone);
        AppDriver.tap(host.findViewById(R.id.tv_code));
        // Waits for up to 100 steps until the stub has seen the verification-code request for this
        // phone.
        AppDriver.pumpUntil(() -> StubServer.state().calls.contains("GET /api2/accounts/signon/verification"), 100);
        // The condition never holds, so this gives queued work a fixed 20 steps to settle.
        AppDriver.pumpUntil(() -> false, 20);
        return host;
    }

    private static void text(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void signUpGoesOnToGestureSetup() throws Exception {
        Activity host = stepOne("13900000001");
        text(host, R.id.cet_code, LoginRoutes.SMS_CODE);
        AppDriver.tap(host.findViewById(R.id.btn_next));
        // Step two appears inside the same host activity, which is why its name field is looked up
        // on host.
        assertTrue(AppDriver.pumpUntil(() -> host.findViewById(R.id.cet_name) != null, 100));
        // Waits until the stub has recorded the prepare call before moving on to the agreement.
        AppDriver.pumpUntil(() -> StubServer.state().calls.contains("GET /api2/accounts/signon/prepare"), 100);
        AppDriver.pumpUntil(() -> false, 10);
        AppDriver.tap(host.findViewById(R.id.tv_protocol));
        TextView agreement = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.privacy_protocol_tv);
        // Waits until the agreement text has been laid out with a width, so that the tap lands on
        // a measured view.
        AppDriver.pumpUntil(() -> agreement.getWidth() > 0, 10);
        assertEquals("《用户服务协议》", agreement.getText().toString());
        AppDriver.tap(agreement);
        Intent terms = AppDriver.nextStarted();
        assertEquals(WebViewAct.class.getName(), terms.getComponent().getClassName());
        // The terms link is built from the stub's base address plus the service-terms path.
        assertEquals(StubServer.baseUrl() + "/api2/terms?type=service", terms.getStringExtra("url"));
        text(host, R.id.cet_name, "李四");
        text(host, R.id.cet_id, "110101199003070011");
        text(host, R.id.cet_pwd, "abc12345");
        AppDriver.tap(host.findViewById(R.id.btn_next));
        // A completed step two moves straight on to gesture setup.
        assertEquals(GesturePwdSetAct.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        // The stub has created a user for the new phone, holding the typed password.
        assertEquals("abc12345", StubServer.state().users.get("13900000001").password);
    }

    @Test
    public void registeredPhoneWrongCodeAndBadIdAreRefused() throws Exception {
        Activity host = stepOne(StubState.SEED_PHONE);
        // The seed phone is already registered, so the code request brings up a warning dialog,
        // and its confirm button goes to LoginAct.
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.warn_confirm));
        assertEquals(LoginAct.class.getName(), AppDriver.nextStarted().getComponent().getClassName());

        host = stepOne("13900000002");
        // A code the test expects to be refused; after the stub records the check request, step
        // two must still be absent.
        text(host, R.id.cet_code, "111111");
        AppDriver.tap(host.findViewById(R.id.btn_next));
        AppDriver.pumpUntil(() -> StubServer.state().calls.contains("GET /api2/accounts/signon/verify/verification"), 100);
        AppDriver.pumpUntil(() -> false, 20);
        assertNull(host.findViewById(R.id.cet_name));

        text(host, R.id.cet_code, LoginRoutes.SMS_CODE);
        AppDriver.tap(host.findViewById(R.id.btn_next));
        // host is reassigned above, so a final copy is needed to use it inside the lambda.
        final Activity h = host;
        assertTrue(AppDriver.pumpUntil(() -> h.findViewById(R.id.cet_name) != null, 100));
        text(host, R.id.cet_name, "李四");
        // The ID number differs from the one accepted in signUpGoesOnToGestureSetup only in its
        // last digit, and the app refuses it.
        text(host, R.id.cet_id, "110101199003070012");
        text(host, R.id.cet_pwd, "abc12345");
        AppDriver.tap(host.findViewById(R.id.btn_next));
        AppDriver.pumpUntil(() -> false, 20);
        // Nothing is started, step two stays on screen, and no sign-up request reaches the stub,
        // so the ID number was refused before sending.
        assertNull(AppDriver.nextStarted());
        assertNotNull(host.findViewById(R.id.cet_name));
        assertTrue(!StubServer.state().calls.contains("POST /api2/accounts/signon"));
    }
}
