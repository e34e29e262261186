/*
 * Drives the launcher activity under Robolectric against a stub HTTP server and checks where the
 * user is sent next. Each test builds a launch intent or a link intent and follows it through
 * AppDriver. It then inspects the next activity intent the shadow application recorded, or the
 * stub's shared state, such as its list of calls. Signing in through SignInFlowTest turns the
 * route from the guide to the gesture check. Drawing the pattern there leads on to MainAct and to
 * any link the check was handed.
 */
package com.lordavik.salary.module.login.launch;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.lordavik.salary.AppDriver;
import com.lordavik.salary.R;
import com.lordavik.salary.a.AccountManager;
import com.lordavik.salary.module.common.WebViewAct;
import com.lordavik.salary.module.discovery.news.NewsActivity;
import com.lordavik.salary.module.home.MainAct;
import com.lordavik.salary.module.home.RealTabHost;
import com.lordavik.salary.module.login.SignInFlowTest;
import com.lordavik.salary.module.user.gesture.GesturePwdCheckAct;
import com.lordavik.salary.module.login.GuideActivity;
import com.lordavik.salary.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher checks the version, then hands on to the guide, or to the gesture check when signed in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class LaunchTest {
    // Set in grantStorage before each test and used as the package context when the helpers name
    // LaunchAct explicitly.
    private Application app;

    @BeforeClass
    public static void server() throws Exception {
        // Runs once, before any test of the class; whatever address StubServer.start() returns is
        // stored under this system property.
        System.setProperty("salary.api.base", StubServer.start());
    }

    @Before
    public void grantStorage() {
        app = RuntimeEnvironment.getApplication();
        // The storage permissions are granted on the shadow application before each test, so
        // permission checks in the launch flow see them as held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private void launch() throws Exception {
        // A main intent with the launcher category, aimed straight at LaunchAct, stands in for a
        // start from the home screen.
        AppDriver.follow(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, LaunchAct.class.getName()));
    }

    @Test
    public void launcherHandsOnToGuide() throws Exception {
        // With 786 as the stub's latest version code, the launcher goes on to the guide;
        // newerVersionShowsUpdateDialog uses 900 and gets a dialog instead.
        StubServer.state().latestVersionCode = 786;
        launch();
        Intent next = AppDriver.nextStarted();
        assertNotNull(next);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        // The recorded call shows that the handoff to the guide came after the version request.
        assertTrue(StubServer.state().calls.contains("GET /api2/version/latest"));
    }

    @Test
    public void newerVersionShowsUpdateDialog() throws Exception {
        StubServer.state().latestVersionCode = 900;
        launch();
        // Polls for up to 200 steps until a dialog exists and is showing.
        assertTrue(AppDriver.pumpUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing(), 200));
    }

    @Test
    public void signedInLaunchChecksGestureThenShowsHome() throws Exception {
        launch();
        // Pops the guide intent from the signed-out launch, so the nextStarted after the second
        // launch reads that launch's intent and not a stale one.
        AppDriver.nextStarted();
        SignInFlowTest.signInWithGesture();
        launch();
        Intent next = AppDriver.nextStarted();
        assertEquals(GesturePwdCheckAct.class.getName(), next.getComponent().getClassName());
        // Cells 0, 1, 2 and 5 are the same sequence that every draw in this file uses after
        // signInWithGesture.
        SignInFlowTest.draw(AppDriver.follow(next).findViewById(R.id.xguv_gesture), 0, 1, 2, 5);
        assertEquals(MainAct.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    /** After the gesture is drawn, MainAct opens the link the gesture check was handed: the news page here. */
    private static void drawAndReachNews(Intent check) throws Exception {
        // The link must reach the gesture check as the nextAction extra; both the deep link and
        // the splash tap are expected to carry this same link.
        assertEquals("hnczb://native?url=native_msg", check.getStringExtra("nextAction"));
        SignInFlowTest.draw(AppDriver.follow(check).findViewById(R.id.xguv_gesture), 0, 1, 2, 5);
        // Following MainAct's intent builds it, and only then does it start the news page that the
        // next assertion reads.
        AppDriver.follow(AppDriver.nextStarted());
        assertEquals(NewsActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    @Test
    public void deepLinkOpensAfterGestureCheck() throws Exception {
        SignInFlowTest.signInWithGesture();
        AppDriver.follow(new Intent(Intent.ACTION_VIEW, Uri.parse("hnczb://native?url=hnczb%3A%2F%2Fnative%3Furl%3Dnative_msg"))
                .setClassName(app, LaunchAct.class.getName()));
        drawAndReachNews(AppDriver.nextStarted());
    }

    @Test
    public void splashAdOpensItsPageAfterGestureCheck() throws Exception {
        launch();
        AppDriver.nextStarted();
        // The first launch queued LaunchService; the service is built from that queued intent and
        // given one start command (flags 0, start id 1).
        Robolectric.buildService(LaunchService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // Waits for up to 100 steps until the service has stored a launch image, so the later
        // launch has a splash to tap.
        assertTrue(AppDriver.pumpUntil(() -> AccountManager.getInstance().loadLaunchImage() != null, 100));
        SignInFlowTest.signInWithGesture();
        Activity launch = AppDriver.follow(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, LaunchAct.class.getName()));
        // Tapping the splash image starts the gesture check with the ad's link, instead of letting
        // the launcher run on.
        AppDriver.tap(launch.findViewById(R.id.iv_launch_splash));
        drawAndReachNews(AppDriver.nextStarted());
    }

    private static final String PAGE = "https://app.example/page";

    private void openH5Link() throws Exception {
        // Uri.encode keeps PAGE's colon, slashes and any query characters inside the single url
        // parameter.
        AppDriver.follow(new Intent(Intent.ACTION_VIEW, Uri.parse("hnczb://h5?url=" + Uri.encode(PAGE))).setClassName(app, LaunchAct.class.getName()));
    }

    /** The pages PAGE the app started, once MainAct's 500 ms delay has run. */
    private int pagesOpened() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        int n = 0;
        // Each getNextStartedActivity call removes one intent from the queue, so counting also
        // empties it; the loop stops at the first null.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            // An intent counts only when it targets WebViewAct and its url extra is exactly PAGE,
            // so other starts such as MainAct add 0.
            n += WebViewAct.class.getName().equals(i.getComponent().getClassName()) && PAGE.equals(i.getStringExtra("url")) ? 1 : 0;
        }
        return n;
    }

    /** An outside hnczb://h5 link opens its page once after the gesture, not again from MainAct's kept link. */
    @Test
    public void h5LinkOpensItsPageOnceAfterGesture() throws Exception {
        SignInFlowTest.signInWithGesture();
        openH5Link();
        SignInFlowTest.draw(AppDriver.follow(AppDriver.nextStarted()).findViewById(R.id.xguv_gesture), 0, 1, 2, 5);
        AppDriver.follow(AppDriver.nextStarted());
        assertEquals(1, pagesOpened());
    }

    /** Signed out, the kept link carries the page through sign-in to MainAct, which opens it once. */
    @Test
    public void h5LinkOpensItsPageOnceAfterSignIn() throws Exception {
        openH5Link();
        // Signed out, the link leads first to the guide; the count of 1 later shows that the link
        // was kept through sign-in.
        assertEquals(GuideActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        SignInFlowTest.signInWithGesture();
        // MainAct is started directly after sign-in, so any page it opens can only come from the
        // kept link.
        AppDriver.follow(new Intent(app, MainAct.class));
        assertEquals(1, pagesOpened());
    }

    /** A kept hnczb link without a host opens no page, and MainAct runs on. */
    @Test
    public void hnczbLinkWithoutHostOpensNothingAfterSignIn() throws Exception {
        // With a single slash after the scheme, the URI has no authority and therefore no host, so
        // the count below is 0.
        AppDriver.follow(new Intent(Intent.ACTION_VIEW, Uri.parse("hnczb:/h5?url=" + Uri.encode(PAGE))).setClassName(app, LaunchAct.class.getName()));
        assertEquals(GuideActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        SignInFlowTest.signInWithGesture();
        AppDriver.follow(new Intent(app, MainAct.class));
        assertEquals(0, pagesOpened());
    }
}
