package com.lordavik.salary.abase.baseact;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lordavik.salary.AppDriver;
import com.lordavik.salary.config.AppConstants;
import com.lordavik.salary.module.user.MyInfoAct;
import com.lordavik.salary.module.user.gesture.GesturePwdCheckAct;
import com.lordavik.salary.stub.StubServer;
import com.lordavik.salary.util.PrefsStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The gesture lock: a screen brought back after more than a minute in the background asks for the gesture.
 * The base reads System.currentTimeMillis, which Robolectric's clock moves only in classes it instruments. */
@Config(instrumentedPackages = "com.lordavik.salary.abase.baseact")
@RunWith(RobolectricTestRunner.class)
public class BaseFragmentActTest {
    @BeforeClass
    public static void server() throws Exception {
        System.setProperty("salary.api.base", StubServer.start());
    }

    /** Sends the screen to the background for the given seconds and brings it back; returns what it started. */
    private Intent awayFor(ActivityController<MyInfoAct> screen, long seconds) {
        Application app = RuntimeEnvironment.getApplication();
        // Pause then stop, the order Android uses when a screen goes to the background.
        screen.pause().stop();
        // Moves the looper clock, which the instrumented base reads as System.currentTimeMillis.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        // Clears earlier starts so only what the return starts is returned.
        shadowOf(app).clearNextStartedActivities();
        screen.restart().resume();
        // One more second for the work the resume posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void backAfterAMinuteAsksForGesture() {
        Application app = RuntimeEnvironment.getApplication();
        AppDriver.signIn();
        // Stores a gesture for the signed-in user, so the lock has one to ask for.
        new PrefsStore(app).saveEncryptedString(AppConstants.GESTURE_PWD_KEY, "0125");
        ActivityController<MyInfoAct> screen = Robolectric.buildActivity(MyInfoAct.class,
                new Intent(app, MyInfoAct.class)).setup();
        // Runs what setup posted before the first trip away.
        shadowOf(Looper.getMainLooper()).idle();

        // 30 s stays under the minute, so nothing starts; 61 s goes past it.
        assertNull(awayFor(screen, 30));
        Intent next = awayFor(screen, 61);
        assertEquals(GesturePwdCheckAct.class.getName(), next.getComponent().getClassName());
    }
}
