package com.lordavik.salary.module.login.launch;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.lordavik.salary.AppDriver;
import com.lordavik.salary.module.login.GuideActivity;
import com.lordavik.salary.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A1–A3: the launcher checks the version against the stand-in server, then hands on to the guide. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private Application app;

    @BeforeClass
    public static void server() throws Exception {
        System.setProperty("salary.api.base", StubServer.start());
    }

    @Before
    public void grantStorage() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private void launch() throws Exception {
        AppDriver.follow(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, LaunchAct.class.getName()));
    }

    @Test
    public void launcherHandsOnToGuide() throws Exception {
        StubServer.state().latestVersionCode = 786;
        launch();
        Intent next = AppDriver.nextStarted();
        assertNotNull(next);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(StubServer.state().calls.contains("GET /api2/version/latest"));
    }

    @Test
    public void newerVersionShowsUpdateDialog() throws Exception {
        StubServer.state().latestVersionCode = 900;
        launch();
        assertTrue(AppDriver.pumpUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing(), 200));
    }
}
