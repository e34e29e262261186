package com.lordavik.salary.receiver;

import android.app.Application;
import android.content.Intent;

import com.lordavik.salary.AppDriver;
import com.lordavik.salary.R;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.config.AppConstants;
import com.lordavik.salary.module.gzb.GzbAct;
import com.lordavik.salary.module.login.GuideActivity;
import com.lordavik.salary.module.login.SignInFlowTest;
import com.lordavik.salary.module.user.gesture.GesturePwdCheckAct;
import com.lordavik.salary.module.user.MyInfoAct;
import com.lordavik.salary.stub.StubServer;
import com.lordavik.salary.util.PrefsStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** A tapped push notification opens the screen its extras name. */
@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {
    @BeforeClass
    public static void server() throws Exception {
        System.setProperty("salary.api.base", StubServer.start());
    }

    @Test
    public void openedNotificationOpensTheNamedScreen() {
        // Signs in and stores a gesture password but never marks the gesture as required, so the
        // push should go straight to its screen.
        Application app = RuntimeEnvironment.getApplication();
        AppDriver.signIn();
        new PrefsStore(app).saveEncryptedString(AppConstants.GESTURE_PWD_KEY, "0125");
        // An app screen is already in front when the broadcast arrives.
        AppDriver.start(MyInfoAct.class, new Intent(app, MyInfoAct.class));

        // As JPush broadcasts a tapped notification: the action, the app's package as category, the push's extras as JSON.
        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .addCategory(app.getPackageName())
                .putExtra("cn.jpush.android.NOTIFICATION_ID", 7)
                .putExtra("cn.jpush.android.EXTRA", "{\"p\":\"12\",\"a\":\"hnczb://native?url=native_c\"}");
        app.sendBroadcast(opened);
        // The native_c code in the link names GzbAct.
        assertEquals(GzbAct.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    @Test
    public void pushWhileGestureIsDueOpensItsScreenAfterTheGesture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignInFlowTest.signInWithGesture();
        AppDriver.start(MyInfoAct.class, new Intent(app, MyInfoAct.class));
        // Marks the gesture check as due, so the push has to wait behind it.
        SalaryApplication.getInstance().setGestureRequired(true);
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").addCategory(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{\"p\":\"12\",\"a\":\"hnczb://native?url=native_c\"}"));
        Intent check = AppDriver.nextStarted();
        assertEquals(GesturePwdCheckAct.class.getName(), check.getComponent().getClassName());
        // Drawing cells 0, 1, 2 and 5 on the gesture view completes the check, after which the
        // screen the push named is started.
        SignInFlowTest.draw(AppDriver.follow(check).findViewById(R.id.xguv_gesture), 0, 1, 2, 5);
        assertEquals(GzbAct.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    @Test
    public void signedOutGoesToGuideAndBrokenExtrasAreDropped() {
        Application app = RuntimeEnvironment.getApplication();
        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").addCategory(app.getPackageName());
        // Extras that are not JSON are dropped and start nothing.
        app.sendBroadcast(new Intent(opened).putExtra("cn.jpush.android.EXTRA", "not json"));
        assertNull(AppDriver.nextStarted());
        app.sendBroadcast(new Intent(opened).putExtra("cn.jpush.android.EXTRA", "{\"a\":\"hnczb://native?url=native_c\"}"));
        // Valid extras while signed out lead to GuideActivity instead of the link's screen.
        assertEquals(GuideActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }
}
