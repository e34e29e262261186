package com.lordavik.salary;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: runs screens as Android would, follows the Intents they start, pumps the looper while Volley works. */
public final class AppDriver {
    private AppDriver() {
    }

    /** Runs the main looper, ms of its clock a step, until the condition holds (at most 100 steps). */
    public static boolean pumpUntil(BooleanSupplier done, long ms) {
        // Stops as soon as the condition holds or after 100 steps, so at most 100 × ms of looper
        // time: ms 200 gives 20 s.
        for (int step = 0; step < 100 && !done.getAsBoolean(); step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
            try {
                // The 10 ms of real time let background threads such as Volley's deliver their
                // results before the next step.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that catching the exception cleared.
                Thread.currentThread().interrupt();
            }
        }
        // Checked again so a condition met during the last step still counts.
        return done.getAsBoolean();
    }

    /**
     * Real time of the last tap; 0 before the first, so the first tap never waits.
     */
    private static long lastTap;

    /**
     * A user's tap: the screens take no tap within a second of the one before (real time), so taps keep that gap.
     * A view a user could not tap is refused: not shown, no width or height, or outside the window once its
     * scrolling parents have brought it in. A list's row without a listener of its own is the list's item click.
     */
    public static void tap(View view) {
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError(view + " can't be tapped: shown " + view.isShown() + ", "
                    + view.getWidth() + "x" + view.getHeight() + " px");
        }
        // Lets scrolling parents bring the whole view on screen at once, without animation.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        // False when no part of the view lies inside the window.
        if (!view.getGlobalVisibleRect(new Rect())) {
            throw new AssertionError(view + " lies outside the window");
        }
        // 1100 ms keeps 100 ms above the screens' 1 s guard: last tap at 5000 and now 5400 waits
        // 700 ms.
        long wait = lastTap + 1100 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (view.getParent() instanceof AdapterView && !view.hasOnClickListeners()) {
            // a row of a list without its own listener: the list takes the tap as an item click
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            // The row's id comes from the adapter at that position.
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        // Taken after the click, so a slow click also counts toward the next tap's gap.
        lastTap = System.currentTimeMillis();
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup runs create, start and resume; idle then runs what they posted.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    /** The Intent the app asked to start next, waiting for it while the looper runs. */
    public static Intent nextStarted() {
        // peek leaves the Intent queued while waiting; get then removes and returns it, or null if
        // none came.
        pumpUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 200);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the screen an Intent names, as Android would. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Intent intent) throws ClassNotFoundException {
        // Needs an explicit component: an Intent without one has a null getComponent here.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return start(cls, intent);
    }

    /** Signs the seeded user in through the login screen, as a user would; the session is then stored. */
    public static void signIn() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Activity login = start(com.lordavik.salary.module.login.LoginAct.class,
                new Intent(app, com.lordavik.salary.module.login.LoginAct.class));
        ((android.widget.EditText) login.findViewById(com.lordavik.salary.R.id.cet_login_name))
                .setText(com.lordavik.salary.stub.StubState.SEED_PHONE);
        ((android.widget.EditText) login.findViewById(com.lordavik.salary.R.id.cet_login_pwd))
                .setText(com.lordavik.salary.stub.StubState.SEED_PASSWORD);
        tap(login.findViewById(com.lordavik.salary.R.id.login_btn_login));
        // Signing in must start a next screen; null means the login screen stayed.
        if (nextStarted() == null) {
            throw new AssertionError("sign-in did not go on");
        }
    }

    /** The first view of the given type in a view tree, depth first, or null. */
    public static <T extends View> T find(View v, Class<T> type) {
        // The root itself counts as a match.
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T w = find(((android.view.ViewGroup) v).getChildAt(i), type);
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    /** Saves a PNG of the screen under target/screens/. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Before layout the decor view has no size, so 720x1280 px is used.
        int w = root.getWidth() > 0 ? root.getWidth() : 720, h = root.getHeight() > 0 ? root.getHeight() : 1280;
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File dir = new File("target/screens");
        // Relative to the working directory; an existing folder is kept.
        dir.mkdirs();
        File out = new File(dir, name + ".png");
        try (FileOutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return out;
    }
}
