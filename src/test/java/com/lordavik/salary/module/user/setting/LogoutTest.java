/*
 * Checks logging out from the settings screen under Robolectric with StubServer. After logOut, the
 * stored encrypted token must be empty, the server must have received the logout call, and the
 * server must hold no tokens. logOut is public and static, so other tests can use it too. It
 * drives the same taps a user makes and asserts that GuideActivity is started.
 */
package com.lordavik.salary.module.user.setting;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.lordavik.salary.AppDriver;
import com.lordavik.salary.R;
import com.lordavik.salary.module.common.FragmentContainerAct;
import com.lordavik.salary.module.login.GuideActivity;
import com.lordavik.salary.stub.StubServer;
import com.lordavik.salary.util.PrefsStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Log out from the settings screen; the server session ends and the guide opens. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    @BeforeClass
    public static void server() throws Exception {
        System.setProperty("salary.api.base", StubServer.start());
    }

    @Test
    public void logoutEndsSessionAndOpensGuide() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppDriver.signIn();
        logOut();
        // Read straight after logOut, because the local token is expected to be cleared already.
        // The server side is waited for below.
        assertTrue(TextUtils.isEmpty(new PrefsStore(app).getEncryptedString("token")));
        assertTrue(AppDriver.pumpUntil(() -> StubServer.state().calls.contains("GET /api2/auth/logout"), 100));
        // The server's token set empties only once the logout request has been handled, so it is
        // polled rather than checked once.
        assertTrue(AppDriver.pumpUntil(() -> StubServer.state().tokens.isEmpty(), 100));
    }

    /** Logs out from the settings screen, as a user does; the guide opens. */
    public static void logOut() {
        Activity setting = AppDriver.start(FragmentContainerAct.class, new Intent(RuntimeEnvironment.getApplication(), FragmentContainerAct.class)
                .putExtra("class", FragmentSetting.class.getName()));
        AppDriver.tap(setting.findViewById(R.id.lay_logout));
        // Lets the confirm dialog show before its button is looked up.
        AppDriver.pumpUntil(() -> false, 10);
        // the dialog's second button is the one that logs out
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.warn_cancel));
        assertEquals(GuideActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }
}
