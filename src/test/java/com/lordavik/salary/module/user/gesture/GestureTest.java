/*
 * Covers changing the gesture lock from the security screen and how the lock screen handles wrong
 * patterns. Before each test the user is signed in with the gesture 0125, so every test starts
 * from a known value under GESTURE_PWD_KEY. Dots are numbered 0 to 8 row by row on a
 * three-by-three grid. Patterns are drawn through SignInFlowTest.draw or with touch events built
 * by hand, aimed at the dot centres with the same arithmetic dotColour uses. A stored gesture is
 * the drawn dot numbers as a string, so 3, 4, 5, 8 drawn twice is stored as 3458.
 */
package com.lordavik.salary.module.user.gesture;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lordavik.salary.AppDriver;
import com.lordavik.salary.R;
import com.lordavik.salary.config.AppConstants;
import com.lordavik.salary.module.login.LoginAct;
import com.lordavik.salary.module.login.SignInFlowTest;
import com.lordavik.salary.module.user.SecurityAct;
import com.lordavik.salary.stub.StubServer;
import com.lordavik.salary.stub.StubState;
import com.lordavik.salary.util.PrefsStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Change the gesture lock from the security screen; the lock screen counts wrong patterns. */
@RunWith(RobolectricTestRunner.class)
public class GestureTest {
    /**
     * Both fields are set again before each test, in the signed-in setup.
     */
    private Application app;
    private PrefsStore prefs;

    @BeforeClass
    public static void server() throws Exception {
        System.setProperty("salary.api.base", StubServer.start());
    }

    @Before
    public void signedInWithGesture() {
        app = RuntimeEnvironment.getApplication();
        prefs = new PrefsStore(app);
        SignInFlowTest.signInWithGesture();
        assertEquals("0125", prefs.getEncryptedString(AppConstants.GESTURE_PWD_KEY));
    }

    private Activity securityGesture(String password) {
        Activity security = AppDriver.start(SecurityAct.class, new Intent(app, SecurityAct.class));
        AppDriver.tap(security.findViewById(R.id.lay_change_gesture_pwd));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Pumps until the dialog's OK button has a width, so the dialog has been laid out before
        // the password is typed and OK is tapped.
        AppDriver.pumpUntil(() -> dialog.findViewById(R.id.check_password_ok).getWidth() > 0, 10);
        ((EditText) dialog.findViewById(R.id.check_password_edit)).setText(password);
        AppDriver.tap(dialog.findViewById(R.id.check_password_ok));
        return security;
    }

    @Test
    public void changeGestureAfterLoginPassword() throws Exception {
        securityGesture(StubState.SEED_PASSWORD);
        Intent next = AppDriver.nextStarted();
        // The intent to the set screen must carry the change action under the from extra.
        assertEquals(AppConstants.GESTURE_CHANGE_ACTION, next.getStringExtra("from"));
        Activity change = AppDriver.follow(next);
        // Drawn twice: the first draw enters the new pattern and the second confirms it, and only
        // a matching pair finishes the screen.
        SignInFlowTest.draw(change.findViewById(R.id.xguv_gesture), 3, 4, 5, 8);
        SignInFlowTest.draw(change.findViewById(R.id.xguv_gesture), 3, 4, 5, 8);
        assertTrue(change.isFinishing());
        assertEquals("3458", prefs.getEncryptedString(AppConstants.GESTURE_PWD_KEY));
    }

    @Test
    public void wrongPasswordShortOrUnequalPatternChangeNothing() throws Exception {
        securityGesture("wrong-pass");
        // The refusal has to follow the server's password check, so the wait is for that request
        // to be recorded.
        assertTrue(AppDriver.pumpUntil(() -> StubServer.state().calls.contains("POST /api2/accounts/verify/password"), 100));
        // No screen may be started after a wrong password.
        assertNull(AppDriver.nextStarted());

        // Opened directly, so the pattern rules are tested without the password step.
        Activity change = AppDriver.follow(new Intent(app, GesturePwdSetAct.class).putExtra("from", AppConstants.GESTURE_CHANGE_ACTION));
        View gesture = change.findViewById(R.id.xguv_gesture);
        SignInFlowTest.draw(gesture, 0, 1);
        // Two dots fall short of the four-dot minimum, so the alert must start with the
        // minimum-length message.
        assertTrue(((TextView) change.findViewById(R.id.change_gesture_alert)).getText().toString().startsWith("最少连续4个点"));
        SignInFlowTest.draw(gesture, 3, 4, 5, 8);
        SignInFlowTest.draw(gesture, 6, 7, 8, 5);
        // A valid first pattern followed by a different second one must bring up the reset option.
        assertEquals(View.VISIBLE, change.findViewById(R.id.change_gesture_reset).getVisibility());
        // None of these attempts may replace the stored gesture.
        assertEquals("0125", prefs.getEncryptedString(AppConstants.GESTURE_PWD_KEY));
    }

    /** Turned, the set screen holds one gesture grid, not a second over the first. */
    @Test
    public void setScreenTurnedHoldsOneGrid() {
        // setup then recreate is a configuration change. Fragments restored by the system and
        // fragments added again by the activity would both be counted in the gesture layout.
        GesturePwdSetAct set = Robolectric.buildActivity(GesturePwdSetAct.class,
                new Intent(app, GesturePwdSetAct.class).putExtra("from", AppConstants.GESTURE_CHANGE_ACTION)).setup().recreate().get();
        assertEquals(1, set.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == R.id.activity_gesture_layout).count());
    }

    /** The colour at the centre of dot i of the gesture view, as one draw shows it. */
    private static int dotColour(View gesture, int i) {
        android.graphics.Bitmap shown = android.graphics.Bitmap.createBitmap(gesture.getWidth(), gesture.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        gesture.draw(new android.graphics.Canvas(shown));
        // The column is i % 3 and the row i / 3, and each centre lies at an odd sixth of the size,
        // which is divided by 6 first. Example: width 600 and i = 6 give column 0 and row 2, so
        // the pixel is (1 × 100, 5 × 100) = (100, 500).
        return shown.getPixel((i % 3 * 2 + 1) * (gesture.getWidth() / 6), (i / 3 * 2 + 1) * (gesture.getHeight() / 6));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void wrongPatternShowsErrorDotsThenPlainDots() throws Exception {
        Activity check = AppDriver.start(GesturePwdCheckAct.class, new Intent(app, GesturePwdCheckAct.class));
        View gesture = check.findViewById(R.id.xguv_gesture);
        // One timestamp serves every event, since only their order matters.
        long t = android.os.SystemClock.uptimeMillis();
        int[] dots = {6, 7, 8, 5};
        for (int i = 0; i < dots.length; i++) {
            float x = (dots[i] % 3 * 2 + 1) * (gesture.getWidth() / 6), y = (dots[i] / 3 * 2 + 1) * (gesture.getHeight() / 6);
            // The first point is ACTION_DOWN and the rest ACTION_MOVE, so dots 6, 7, 8 and 5 are
            // traced in one stroke.
            gesture.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, i == 0 ? android.view.MotionEvent.ACTION_DOWN : android.view.MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The lift is at the centre of dot 5 (column 2, row 1), hence 5 sixths across and 3 sixths
        // down.
        gesture.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 5 * (gesture.getWidth() / 6), 3 * (gesture.getHeight() / 6), 0));
        // the wrong pattern shows at once in the error colour
        assertEquals(0xFFFF4747, dotColour(gesture, 6));
        // after the reset the dots show plain again
        AppDriver.pumpUntil(() -> false, 60);
        // 60 pumps give the error display time to clear before the same dot is sampled again.
        assertEquals(0xFFCCCCCC, dotColour(gesture, 6));
    }

    @Test
    public void tooManyWrongPatternsClearTheSession() throws Exception {
        Activity check = AppDriver.start(GesturePwdCheckAct.class, new Intent(app, GesturePwdCheckAct.class));
        // Exactly MAX_GESTURE_ERRORS wrong patterns; 6, 7, 8, 5 differs from the stored 0125.
        for (int i = 0; i < AppConstants.MAX_GESTURE_ERRORS; i++) {
            SignInFlowTest.draw(check.findViewById(R.id.xguv_gesture), 6, 7, 8, 5);
        }
        // Reaching the limit must clear the stored gesture before the dialog is even answered.
        assertTrue(TextUtils.isEmpty(prefs.getEncryptedString(AppConstants.GESTURE_PWD_KEY)));
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_single_confirm));
        assertEquals(LoginAct.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        // The session token must be cleared too, so only a fresh password sign-in can follow.
        assertTrue(TextUtils.isEmpty(prefs.getEncryptedString("token")));
    }
}
