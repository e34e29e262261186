/*
 * Asks the user for the draw-over-other-apps permission and passes the result to the waiting
 * callers. requestOverlay answers at once when the permission is already held. Otherwise the first
 * such caller creates the watcher list and a shared pendingCallback and launches this activity,
 * and later callers are added to the list. On API 23 and up the activity opens the system overlay
 * settings screen; when that screen returns, it checks the permission, notifies and clears all
 * watchers through pendingCallback, and finishes.
 */
package com.lordavik.salary.util.screenshot;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 权限引导
 */
public class FloatActivity extends Activity {
    /**
     * Request code for overlay permission.
     * <p>
     * Use this with {@link #startActivityForResult(Intent, int)}.
     */
    private static final int REQUEST_CODE = 756232212;

    /**
     * Callers waiting for the result; created on the first request that lacks the permission and
     * emptied after each result.
     */
    private static List<OverlayCallback> watchers;

    private static OverlayCallback pendingCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            startOverlaySettings();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void startOverlaySettings() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            // The strict check, on API 26, tries adding a real overlay window instead of relying
            // on Settings.canDrawOverlays.
            if (OverlayPermission.canDrawOverlaysStrict(this)) {
                pendingCallback.onGranted();
            } else {
                pendingCallback.onDenied();
            }
        }
        // Finishes after any result, including results for other request codes.
        finish();
    }

    /**
     * Synchronized so that two concurrent callers cannot both see a null list and launch the
     * activity twice.
     */
    static synchronized void requestOverlay(Context context, final OverlayCallback callback) {
        if (OverlayPermission.canDrawOverlays(context)) {
            callback.onGranted();
            return;
        }
        if (watchers == null) {
            watchers = new ArrayList<OverlayCallback>();
            pendingCallback = new OverlayCallback() {
                @Override
                public void onGranted() {
                    for (OverlayCallback watcher : watchers) {
                        watcher.onGranted();
                    }
                    watchers.clear();
                }

                @Override
                public void onDenied() {
                    for (OverlayCallback watcher : watchers) {
                        watcher.onDenied();
                    }
                    watchers.clear();
                }
            };
            Intent intent = new Intent(context, FloatActivity.class);
            // NEW_TASK lets the activity be started from a non-Activity context such as the
            // application.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        watchers.add(callback);
    }
}
