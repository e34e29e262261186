/*
 * Robolectric test of a first sign-in taken screen by screen. It goes from the launcher intent
 * through the guide, login, the gesture setup and the WeChat prompt to MainAct. After each tap,
 * the next started Intent is read, its target class checked, and then followed. draw turns dot
 * indexes of a three by three gesture grid into touch events. signInWithGesture uses it after
 * AppDriver.signIn to get past gesture setup.
 */
package com.lordavik.salary.module.login;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.lordavik.salary.AppDriver;
import com.lordavik.salary.module.home.RealTabHost;
import com.lordavik.salary.R;
import com.lordavik.salary.module.home.MainAct;
import com.lordavik.salary.module.login.launch.LaunchAct;
import com.lordavik.salary.module.user.bindwechat.WechatPromptAct;
import com.lordavik.salary.module.user.gesture.GesturePwdSetAct;
import com.lordavik.salary.stub.StubServer;
import com.lordavik.salary.stub.StubState;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** A first sign-in from the launcher, through the guide and login, sets the gesture and reaches home. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class SignInFlowTest {
    @BeforeClass
    public static void server() throws Exception {
        System.setProperty("salary.api.base", StubServer.start());
    }

    /** Draws a pattern through the given dots (0-8, row by row) of a gesture view. */
    public static void draw(View gesture, int... dots) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            // A dot's column is index mod 3 and its row is index divided by 3, placed at odd
            // sixths of the view; for dot 5 in a 600 by 600 view, x is 5 times 100 and y is 3
            // times 100. The size is divided by 6 in integer arithmetic.
            float x = (dots[i] % 3 * 2 + 1) * (gesture.getWidth() / 6), y = (dots[i] / 3 * 2 + 1) * (gesture.getHeight() / 6);
            // The first dot presses down, later dots move, and the last dot also gets an up event,
            // so the whole pattern is one gesture.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            gesture.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
            if (i == dots.length - 1) {
                gesture.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        // The condition never holds, so this pumps the full 60 after the pattern so the view can
        // react to it.
        AppDriver.pumpUntil(() -> false, 60);
    }

    /** Signs the seeded user in and sets the gesture 0-1-2-5 on the setup screen login opens. */
    public static void signInWithGesture() {
        AppDriver.signIn();
        Activity set = AppDriver.start(GesturePwdSetAct.class, new Intent(RuntimeEnvironment.getApplication(), GesturePwdSetAct.class));
        draw(set.findViewById(R.id.xguv_gesture), 0, 1, 2, 5);
        // The pattern is drawn twice on the same screen; only after the second draw does the flow
        // in the test below move on.
        draw(set.findViewById(R.id.xguv_gesture), 0, 1, 2, 5);
        // Takes the screen the setup starts from the driver, so a later nextStarted does not
        // return it.
        AppDriver.nextStarted();
    }

    private static String name(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void firstSignInFromLauncherSetsGestureAndShowsHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Storage permissions are granted before the launcher intent, so the launch screen runs
        // with them already held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The launcher intent, with ACTION_MAIN and CATEGORY_LAUNCHER, starts the flow the way a
        // launcher would.
        AppDriver.follow(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, LaunchAct.class.getName()));
        Intent next = AppDriver.nextStarted();
        assertEquals(GuideActivity.class.getName(), name(next));

        AppDriver.tap(AppDriver.follow(next).findViewById(R.id.tv_login));
        next = AppDriver.nextStarted();
        assertEquals(LoginAct.class.getName(), name(next));
        Activity login = AppDriver.follow(next);
        ((EditText) login.findViewById(R.id.cet_login_name)).setText(StubState.SEED_PHONE);
        ((EditText) login.findViewById(R.id.cet_login_pwd)).setText(StubState.SEED_PASSWORD);
        AppDriver.tap(login.findViewById(R.id.login_btn_login));
        next = AppDriver.nextStarted();
        assertEquals(GesturePwdSetAct.class.getName(), name(next));

        Activity set = AppDriver.follow(next);
        draw(set.findViewById(R.id.xguv_gesture), 0, 1, 2, 5);
        draw(set.findViewById(R.id.xguv_gesture), 0, 1, 2, 5);
        next = AppDriver.nextStarted();
        assertEquals(WechatPromptAct.class.getName(), name(next));

        // Declining to bind WeChat leads on to MainAct.
        AppDriver.tap(AppDriver.follow(next).findViewById(R.id.cancel_binding_tv));
        next = AppDriver.nextStarted();
        assertEquals(MainAct.class.getName(), name(next));
        Activity main = AppDriver.follow(next);
        // MainAct is still open right after it is followed.
        assertFalse(main.isFinishing());
    }
}
