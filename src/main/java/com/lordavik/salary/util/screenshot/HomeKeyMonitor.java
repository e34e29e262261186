/*
 * Tracks which of the app's activities is in the foreground and tells a MonitorCallback when to
 * show, hide or dismiss. Built with the Application context, it registers for activity lifecycle
 * callbacks and for the close-system-dialogs broadcast. A resumed activity triggers show or hide,
 * depending on whether it matches the target classes. dismiss is sent when HOME is pressed, when
 * every activity has stopped, or when none is resumed 300 ms after a pause. A static ReadyCallback
 * fires once, when resumes have counted the instance total down to zero.
 */
package com.lordavik.salary.util.screenshot;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;

/**
 * A class monitors HOME key events and tracks the lifecycle of activities.
 */
class HomeKeyMonitor extends BroadcastReceiver implements Application.ActivityLifecycleCallbacks {

    private static final String EXTRA_REASON      = "reason";
    private static final String VALUE_HOME_KEY    = "homekey";
    private static final long   DELAY_MS          = 300L;

    /**
     * While this is set, each resume seen by any monitor decrements instanceCount; at 0 the
     * callback fires and is cleared. Example: with two monitors registered, one activity resume
     * reaches both, taking the count 2, 1, 0, so onReady fires once.
     */
    private static       ReadyCallback  callback;
    private static       int            instanceCount;

    private int startedCount;
    private int resumedCount;
    private boolean             inBackground;
    private MonitorCallback     listener;
    private Handler             handler;
    private boolean             includeMatches;
    private Class[] targetActivities;

    /**
     * The context must be the Application itself because it is cast to Application; the Handler
     * binds to the calling thread's Looper.
     */
    HomeKeyMonitor(Context context, boolean include, Class[] classes, MonitorCallback listener) {
        this.includeMatches = include;
        this.targetActivities = classes;
        instanceCount++;
        this.listener = listener;
        this.handler = new Handler();
        Application application = (Application) context;
        application.registerActivityLifecycleCallbacks(this);
        context.registerReceiver(this, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public static void setCallback(ReadyCallback OnReadyListener) {
        callback = OnReadyListener;
    }

    private boolean isTargetActivity(Activity activity) {
        // A null class list matches every activity; otherwise an instance of a listed class yields
        // includeMatches and any other activity yields its negation. Example: include=false with
        // [A] hides on A and shows on all others.
        if (targetActivities == null) {
            return true;
        }

        for (Class clazz : targetActivities) {
            if (clazz.isInstance(activity)) {
                return includeMatches;
            }
        }
        return !includeMatches;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (callback != null) {
            instanceCount--;
            if (instanceCount == 0) {
                callback.onReady();
                callback = null;
            }
        }
        resumedCount++;
        if (isTargetActivity(activity)) {
            listener.show();
        } else {
            listener.hide();
        }
        if (inBackground) {
            inBackground = false;
        }
    }

    @Override
    public void onActivityPaused(final Activity activity) {
        resumedCount--;
        // The 300 ms wait lets the next activity resume first, so moving between two of the app's
        // activities is not treated as going to the background.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (resumedCount == 0) {
                    inBackground = true;
                    listener.dismiss();
                }
            }
        }, DELAY_MS);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        // startedCount reaches 0 when none of the app's activities is visible.
        if (startedCount == 0) {
            this.listener.dismiss();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The "homekey" reason separates a HOME press from other causes of closing system dialogs.
        if (action != null && action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS) &&
                (VALUE_HOME_KEY.equals(intent.getStringExtra(EXTRA_REASON)))) {

            this.listener.dismiss();
        }
    }
}
