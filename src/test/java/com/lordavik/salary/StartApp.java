package com.lordavik.salary;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.lordavik.salary.module.login.launch.LaunchAct;
import com.lordavik.salary.stub.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): runs the app under Robolectric as Android would, SalaryApplication from the
 * manifest, then the launcher, against the stand-in server; prints each screen it reaches and saves a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @BeforeClass
    public static void server() throws Exception {
        // Set once for the class, before the test starts the app against the stub.
        System.setProperty("salary.api.base", StubServer.start());
    }

    @Test
    public void start() throws Exception {
        System.out.println("app: " + RuntimeEnvironment.getApplication().getClass().getName());
        // the user allows the storage permission the launcher asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), LaunchAct.class.getName());
        Activity screen = AppDriver.follow(intent);
        // At most 10 screens; stops early once a screen starts nothing.
        for (int step = 1; screen != null && step <= 10; step++) {
            System.out.println("screen " + step + ": " + screen.getClass().getName() + " -> "
                    + AppDriver.screenshot(screen, step + "-" + screen.getClass().getSimpleName()));
            Intent next = AppDriver.nextStarted();
            // Intents without a component are for Android to resolve; they are printed and
            // skipped, not followed.
            while (next != null && next.getComponent() == null) {
                System.out.println("  asks Android: " + next);
                next = AppDriver.nextStarted();
            }
            // follow needs a component, which the loop above ensures.
            screen = next == null ? null : AppDriver.follow(next);
        }
    }
}
