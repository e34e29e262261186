/*
 * Checks that fingerprint unlock cannot be switched on under Robolectric, first with no
 * fingerprint feature reported and then with the feature and detected hardware but no enrolled
 * finger. Once per class, the stub server is started and its base URL is put in a system property.
 * The test then signs in with a gesture before it opens the security settings or the lock screen.
 * Each phase starts fresh screens after the shadows change, and reads the views, the latest dialog
 * and the stored preference.
 */
package com.lordavik.salary.module.user;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lordavik.salary.AppDriver;
import com.lordavik.salary.R;
import com.lordavik.salary.module.login.SignInFlowTest;
import com.lordavik.salary.module.user.gesture.GesturePwdCheckAct;
import com.lordavik.salary.stub.StubServer;
import com.lordavik.salary.util.PrefsStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Fingerprint unlock where the phone has no finger enrolled (the case under Robolectric). */
@RunWith(RobolectricTestRunner.class)
public class FingerprintTest {
    @BeforeClass
    public static void server() throws Exception {
        // The property is set before any screen is built, and every test in the class shares this
        // one server.
        System.setProperty("salary.api.base", StubServer.start());
    }

    @Test
    public void withoutReaderOrEnrolledFingerFingerprintUnlockStaysOff() {
        Application app = RuntimeEnvironment.getApplication();
        // The gesture sign-in leaves a stored gesture, so the lock screen opened below has one to
        // check against.
        SignInFlowTest.signInWithGesture();
        // no fingerprint reader: no switch in security settings, the lock screen offers another account
        Activity security = AppDriver.start(SecurityAct.class, new Intent(app, SecurityAct.class));
        // With no fingerprint feature on the shadowed package manager, the whole fingerprint row
        // must be GONE, not merely disabled.
        assertEquals(View.GONE, security.findViewById(R.id.linear_fingerprint).getVisibility());
        Activity check = AppDriver.start(GesturePwdCheckAct.class, new Intent(app, GesturePwdCheckAct.class));
        assertEquals(app.getString(R.string.login_gesture_otherlogin),
                ((TextView) check.findViewById(R.id.tv_login_gesture_otherlogin)).getText().toString());

        // a reader with no finger enrolled: turning the switch on is refused with its message
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ((ShadowFingerprintManager) Shadow.extract(app.getSystemService(FingerprintManager.class))).setIsHardwareDetected(true);
        // A new instance is started so that the changed feature and hardware flags are in place
        // when the screen is created; the earlier instance is not reused.
        security = AppDriver.start(SecurityAct.class, new Intent(app, SecurityAct.class));
        assertEquals(View.VISIBLE, security.findViewById(R.id.linear_fingerprint).getVisibility());
        ToggleButton toggle = (ToggleButton) security.findViewById(R.id.tb_fingerprint);
        AppDriver.tap(toggle);
        // The tap must leave the toggle unchecked, so a refused switch does not stay on.
        assertFalse(toggle.isChecked());
        // getLatestDialog returns the most recent dialog, which here is the refusal raised by the
        // tap just above.
        assertEquals(app.getString(R.string.finger_no_set),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title_info)).getText().toString());
        // The preference under the key fingerprint must stay false, so the refused tap persisted
        // nothing.
        assertFalse(new PrefsStore(app).getBoolean("fingerprint"));
    }
}
