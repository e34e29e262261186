/*
 * Handles the push broadcasts by comparing the intent action with four push action strings, and
 * logs every one it gets. Registration, custom messages and received notifications are only
 * logged. An opened notification hands its extra payload to the PushDispatcher singleton, and any
 * other action is logged as unhandled.
 */
package com.lordavik.salary.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lordavik.salary.push.PushDispatcher;
import com.lordavik.salary.util.DeviceUtils;
import com.lordavik.salary.util.LogUtil;

public class JPushReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = "JPushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // The first log line is written before the branch, so it records every broadcast, even
        // ones that have no branch.
        LogUtil.prepareLogFile("onReceive - " + intent.getAction() + ", extras: " + DeviceUtils.bundleToString(bundle));

        // The constant string is on the left of equals, so a null action goes to the else branch
        // and does not throw.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Log.d(LOG_TAG, "[MyReceiver] 接收Registration Id : " + regId);
            LogUtil.prepareLogFile("JPush用户注册成功");
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            LogUtil.prepareLogFile("接受到推送下来的自定义消息");
            // The custom message text is logged as an error entry, apart from the file log line
            // above it.
            LogUtil.logError(LOG_TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            LogUtil.prepareLogFile("接受到推送下来的通知");
            // Bundle.getInt returns 0 when the key is absent, so a missing ID is logged as 0.
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            Log.d(LOG_TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            logNotificationDetails(context, bundle);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            LogUtil.prepareLogFile("用户点击打开了通知");
            handleOpenedNotification(context, bundle);
        } else {
            LogUtil.prepareLogFile("Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * Writes the title, alert text and extra payload of a received notification to the log file,
     * and nothing is shown or sent on.
     */
    private void logNotificationDetails(Context context, Bundle bundle) {
        LogUtil.prepareLogFile(" title : " + bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE"));
        LogUtil.prepareLogFile("message : " + bundle.getString("cn.jpush.android.ALERT"));
        LogUtil.prepareLogFile("extras : " + bundle.getString("cn.jpush.android.EXTRA"));
    }

    /**
     * The extra payload is logged and then passed as the raw string to the dispatcher, which
     * decides what the opened notification leads to.
     */
    private void handleOpenedNotification(Context context, Bundle bundle) {
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        LogUtil.prepareLogFile("extras : " + extras);
        PushDispatcher.getInstance().dispatch(context, extras);
    }
}
