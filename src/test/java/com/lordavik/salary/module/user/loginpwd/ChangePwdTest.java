/*
 * Drives a login password change from SecurityAct under Robolectric against StubServer. After
 * signing in, the test confirms the seeded password in the dialog the security screen opens, then
 * follows the intent to the change screen. There, a pair of new passwords that do not match sends
 * no request. A matching pair ends on GuideActivity, and the seeded user on the server then holds
 * the new password.
 */
package com.lordavik.salary.module.user.loginpwd;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.lordavik.salary.AppDriver;
import com.lordavik.salary.R;
import com.lordavik.salary.module.login.GuideActivity;
import com.lordavik.salary.module.user.SecurityAct;
import com.lordavik.salary.stub.StubServer;
import com.lordavik.salary.stub.StubState;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** Change the login password from the security screen, after the current one is checked. */
@RunWith(RobolectricTestRunner.class)
public class ChangePwdTest {
    @BeforeClass
    public static void server() throws Exception {
        System.setProperty("salary.api.base", StubServer.start());
    }

    private static void text(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void newPasswordReplacesOldThenGuide() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppDriver.signIn();
        AppDriver.tap(AppDriver.start(SecurityAct.class, new Intent(app, SecurityAct.class)).findViewById(R.id.lay_change_login_pwd));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Lets the password dialog finish showing before its field is filled. The condition never
        // holds, so this pumps for the whole limit of 10.
        AppDriver.pumpUntil(() -> false, 10);
        ((EditText) dialog.findViewById(R.id.check_password_edit)).setText(StubState.SEED_PASSWORD);
        AppDriver.tap(dialog.findViewById(R.id.check_password_ok));
        Activity change = AppDriver.follow(AppDriver.nextStarted());

        // Baseline count: it shows the mismatched pair is refused on the screen without any
        // request.
        int calls = StubServer.state().calls.size();
        text(change, R.id.change_psw_new_psw, "newpass99");
        text(change, R.id.change_psw_new_psw_again, "newpass98");
        AppDriver.tap(change.findViewById(R.id.change_psw_submit));
        assertEquals(calls, StubServer.state().calls.size());

        text(change, R.id.change_psw_new_psw_again, "newpass99");
        AppDriver.pumpUntil(() -> false, 60);
        AppDriver.tap(change.findViewById(R.id.change_psw_submit));
        assertEquals(GuideActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        // The seeded account, looked up by its phone number, now has the new password stored on
        // the server.
        assertEquals("newpass99", StubServer.state().users.get(StubState.SEED_PHONE).password);
    }
}
