/*
 * Checks the update path the launcher takes when the stub reports a newer version than the app.
 * Before each test the stub's latest version code is raised to 900 and its download link is
 * pointed at the stub's package route. The test places a file named by its own MD5 in the app's
 * file folder and reports that MD5 as the latest. The dialog must then offer to install at once,
 * and tapping it must start a package-install view through the app's FileProvider. FileProvider's
 * static folder cache is cleared around each test, because it would otherwise keep the folders of
 * an earlier test.
 */
package com.lordavik.salary.module.login.launch;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.widget.TextView;

import com.lordavik.salary.AppDriver;
import com.lordavik.salary.R;
import com.lordavik.salary.config.DeviceInfo;
import com.lordavik.salary.stub.LaunchRoutes;
import com.lordavik.salary.stub.StubServer;
import com.lordavik.salary.util.Md5Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A newer version found at launch is installed from a package already there or downloaded and checked; else the browser. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private Application app;

    @BeforeClass
    public static void server() throws Exception {
        // Runs once, before any test of the class; the returned address is what baseUrl() later
        // builds the download link from.
        System.setProperty("salary.api.base", StubServer.start());
    }

    /** FileProvider keeps, in a static cache, the folders of the first test that used it; each test has its own. */
    @After
    public void forgetFileProviderFolders() {
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @Before
    public void newerVersion() {
        app = RuntimeEnvironment.getApplication();
        // Clears the cache at the start as well, in case a test in another class filled it before
        // this class ran; the @After clear covers only this class's own tests.
        forgetFileProviderFolders();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        StubServer.state().latestVersionCode = 900;
        // The download link is built on the stub's own base address, so any download the app makes
        // stays inside the stub.
        StubServer.state().latestDownloadUrl = StubServer.baseUrl() + LaunchRoutes.PACKAGE_PATH;
    }

    /** Launches the app; the update dialog shows. */
    private Activity launch() throws Exception {
        Activity launch = AppDriver.follow(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, LaunchAct.class.getName()));
        // Polls for up to 200 steps until the latest dialog is showing and holds the update button
        // that update() reads.
        assertTrue(AppDriver.pumpUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_update) != null, 200));
        return launch;
    }

    private static TextView update() {
        return (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_update);
    }

    @Test
    public void packageAlreadyDownloadedInstallsThroughFileProvider() throws Exception {
        File apk = new File(DeviceInfo.getFileDir(), "download.tmp");
        try (FileOutputStream os = new FileOutputStream(apk)) {
            // The content is arbitrary; only its MD5 matters, because that digest becomes both the
            // file name and the stub's reported checksum.
            os.write("salary 5.5.0, downloaded before".getBytes("UTF-8"));
        }
        String md5 = Md5Utils.md5OfFile(apk);
        // Renaming to the digest plus ".apk" (for example abc…f.apk) lays the file out as a
        // package already downloaded; the test fails at once if the rename does not succeed.
        assertTrue(apk.renameTo(new File(DeviceInfo.getFileDir(), md5 + ".apk")));
        // Reporting the same digest as latestMd5 lets the app match the local file to the new
        // version.
        StubServer.state().latestMd5 = md5;

        Activity launch = launch();
        // The button label must read as "install now" rather than "download", because the package
        // is already on disk.
        assertEquals("立即安装", update().getText().toString());
        AppDriver.tap(update());
        Intent install = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is handed over as a content URI under the app's FileProvider authority
        // rather than as a file path, and the path ends in the digest-named file.
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.lordavik.salary.fileProvider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("/" + md5 + ".apk"));
        // Masking with the flag checks that the read-grant bit is set, whatever other flags the
        // intent carries.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The launcher finishes once it has started the installer.
        assertTrue(launch.isFinishing());
    }

}
