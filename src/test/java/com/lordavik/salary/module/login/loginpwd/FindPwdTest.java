/*
 * Walks the login screen's forgot-password flow against the stub server. stepOne opens the
 * retrieve screen from LoginAct, fills the phone and ID number, and asks for an SMS code. It types
 * a code and taps next, waiting after each tap until the stub's call list has grown. The happy
 * path expects the new-password field in the same host activity and checks that the stub stored
 * the new password. The refusal test expects that field to stay absent for a wrong ID number or a
 * wrong code.
 */
package com.lordavik.salary.module.login.loginpwd;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lordavik.salary.AppDriver;
import com.lordavik.salary.R;
import com.lordavik.salary.module.login.LoginAct;
import com.lordavik.salary.stub.LoginRoutes;
import com.lordavik.salary.stub.StubServer;
import com.lordavik.salary.stub.StubState;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Retrieve the login password from the login screen's "forgot" link (phone, ID number, SMS code, new password). */
@RunWith(RobolectricTestRunner.class)
public class FindPwdTest {
    @BeforeClass
    public static void server() throws Exception {
        System.setProperty("salary.api.base", StubServer.start());
    }

    /** Login's "forgot" link, followed; fills phone and ID number, asks for a code and types one. */
    private Activity stepOne(String id, String code) throws Exception {
        // LoginAct is built fresh each time, and its retrieve link is tapped.
        AppDriver.tap(AppDriver.start(LoginAct.class, new Intent(RuntimeEnvironment.getApplication(), LoginAct.class))
                .findViewById(R.id.tv_retrieve));
        Activity host = AppDriver.follow(AppDriver.nextStarted());
        text(host, R.id.cet_phone, StubState.SEED_PHONE);
        text(host, R.id.cet_id, id);
        // Snapshots the size of the call list so that the waits below can detect the code request
        // and then the next request.
        int calls = StubServer.state().calls.size();
        AppDriver.tap(host.findViewById(R.id.tv_code));
        AppDriver.pumpUntil(() -> StubServer.state().calls.size() > calls, 100);
        text(host, R.id.cet_code, code);
        AppDriver.tap(host.findViewById(R.id.btn_next));
        // Waits for a second new call, the one sent by the next button, beyond the code request.
        AppDriver.pumpUntil(() -> StubServer.state().calls.size() > calls + 1, 100);
        // The condition never holds, so this only gives queued work its full 20-step run before
        // the test checks the screen.
        AppDriver.pumpUntil(() -> false, 20);
        return host;
    }

    private static void text(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void newPasswordIsSet() throws Exception {
        Activity host = stepOne(StubState.SEED_ID, LoginRoutes.SMS_CODE);
        // Step two is shown inside the same host activity, so its password field becomes findable
        // there.
        assertNotNull(host.findViewById(R.id.cet_login_pwd));
        text(host, R.id.cet_login_pwd, "newpass99");
        AppDriver.tap(host.findViewById(R.id.btn_next));
        assertTrue(AppDriver.pumpUntil(host::isFinishing, 100));
        // The stub's user record for the seed phone now holds the new password.
        assertEquals("newpass99", StubServer.state().users.get(StubState.SEED_PHONE).password);
    }

    @Test
    public void wrongIdOrCodeGoesNoFurther() throws Exception {
        // Empties the stub's stored SMS codes before the two refusals are tried.
        StubServer.state().smsCodes.clear();
        // An ID number other than StubState.SEED_ID, with the accepted code, must not reach step
        // two.
        Activity host = stepOne("110101199003070011", LoginRoutes.SMS_CODE);
        assertEquals(null, host.findViewById(R.id.cet_login_pwd));
        // The seed ID number with a code the test expects to be refused must not reach step two
        // either, and the screen stays open.
        host = stepOne(StubState.SEED_ID, "999999");
        assertEquals(null, host.findViewById(R.id.cet_login_pwd));
        assertFalse(host.isFinishing());
    }
}
