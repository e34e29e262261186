/*
 * Exercises the about and version-check pages under Robolectric, using RealTabHost shadows for the
 * tab host and StubServer as the backend. setting() opens MainAct, switches to the third tab, taps
 * the top-left icon, and follows the intent to FragmentContainerAct hosting FragmentSetting. One
 * test covers the up-to-date version message, the about web page, the privacy terms link, and the
 * update dialog shown after the server's latest version code is raised. The other denies storage,
 * then checks that the version check asks for it and goes on once it is granted.
 */
package com.lordavik.salary.module.user.setting;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.widget.TextView;

import com.lordavik.salary.AppDriver;
import com.lordavik.salary.R;
import com.lordavik.salary.module.common.FragmentContainerAct;
import com.lordavik.salary.module.common.WebViewAct;
import com.lordavik.salary.module.home.MainAct;
import com.lordavik.salary.module.home.RealTabHost;
import com.lordavik.salary.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Settings and about, as FragmentMy's top-left icon opens them; version check, about and terms pages (log out: LogoutTest). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class SettingTest {
    @BeforeClass
    public static void server() throws Exception {
        System.setProperty("salary.api.base", StubServer.start());
    }

    @Before
    public void signIn() {
        // Mounted storage and both storage permissions are the starting point for every test here.
        // The permission test denies them again itself.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        AppDriver.signIn();
    }

    /** The My tab's top-left settings icon, and the screen it opens. */
    private static Activity setting() throws Exception {
        MainAct main = AppDriver.start(MainAct.class, new Intent(RuntimeEnvironment.getApplication(), MainAct.class)
                .setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
        // Child 2 of the tab widget is the My tab, whose header holds the ifv_left icon.
        AppDriver.tap(((FragmentTabHost) main.findViewById(R.id.tab_bottom)).getTabWidget().getChildAt(2));
        AppDriver.pumpUntil(() -> false, 10);
        // Drops the intents started while switching tabs, so nextStarted returns the one from the
        // settings icon.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        AppDriver.tap(main.findViewById(R.id.ifv_left));
        Intent intent = AppDriver.nextStarted();
        assertEquals(FragmentContainerAct.class.getName(), intent.getComponent().getClassName());
        assertEquals(FragmentSetting.class.getName(), intent.getStringExtra("class"));
        return AppDriver.follow(intent);
    }

    @Test
    public void aboutPageChecksVersionAndOpensItsPages() throws Exception {
        Activity screen = setting();
        AppDriver.tap(screen.findViewById(R.id.lay_about));
        // The short pumps between taps let the previous step's views and dialogs settle before the
        // next view is tapped.
        AppDriver.pumpUntil(() -> false, 10);
        AppDriver.tap(screen.findViewById(R.id.lay_version_check));
        TextView current = (TextView) screen.findViewById(R.id.tv_about_current_version);
        // Against the server's starting version, the check ends with the about_version_new text.
        // This is polled because the answer arrives asynchronously.
        assertTrue(AppDriver.pumpUntil(() -> screen.getString(R.string.about_version_new).equals(current.getText().toString()), 100));

        AppDriver.pumpUntil(() -> false, 10);
        AppDriver.tap(screen.findViewById(R.id.lay_about_czb));
        Intent page = AppDriver.nextStarted();
        assertEquals(WebViewAct.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("/api2/about?type=czb"));
        // the about page loads: the web view opens it and the server answers it as a page
        android.webkit.WebView web = AppDriver.find(AppDriver.follow(page).getWindow().getDecorView(), android.webkit.WebView.class);
        // The web view must have been asked to load exactly the url the intent carried.
        assertEquals(page.getStringExtra("url"), org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl());
        // The same url is also fetched directly to check that StubServer answers it as a page. The
        // \A delimiter makes the Scanner return the whole body as one token.
        try (java.io.InputStream in = new java.net.URL(page.getStringExtra("url")).openStream()) {
            assertTrue(new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("<h1>关于薪资宝</h1>"));
        }

        AppDriver.pumpUntil(() -> false, 10);
        AppDriver.tap(screen.findViewById(R.id.lay_about_soft_license));
        AppDriver.pumpUntil(() -> false, 10);
        // The soft-license row opens a dialog, and its privacy link starts a page for the privacy
        // terms.
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.privacy_protocol_tv));
        assertTrue(AppDriver.nextStarted().getStringExtra("url").endsWith("/api2/terms?type=privacy"));

        // a newer version on the server is offered instead
        StubServer.state().latestVersionCode = 900;
        AppDriver.pumpUntil(() -> false, 10);
        AppDriver.tap(screen.findViewById(R.id.lay_version_check));
        assertTrue(AppDriver.pumpUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 100));
        // Set back to 786 after the check, so later tests do not see 900.
        StubServer.state().latestVersionCode = 786;
    }

    /** Storage not yet allowed: the version check asks for it, and checks once it is given. */
    @Test
    public void versionCheckAsksForStorageThenChecks() throws Exception {
        String[] storage = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        // Overrides, for this test only, the grant made in signIn.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        Activity screen = setting();
        AppDriver.tap(screen.findViewById(R.id.lay_about));
        AppDriver.pumpUntil(() -> false, 10);
        AppDriver.tap(screen.findViewById(R.id.lay_version_check));
        // The tap requests the permissions. The request's code and permission list are kept so it
        // can be answered below.
        ShadowActivity.PermissionsRequest asked = org.robolectric.Shadows.shadowOf(screen).getLastRequestedPermission();
        assertNotNull(asked);
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        // Robolectric does not answer the request, so the result is delivered by hand. A new int
        // array is all zeros, which is PERMISSION_GRANTED for each permission.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        TextView current = (TextView) screen.findViewById(R.id.tv_about_current_version);
        assertTrue(AppDriver.pumpUntil(() -> screen.getString(R.string.about_version_new).equals(current.getText().toString()), 100));
    }
}
