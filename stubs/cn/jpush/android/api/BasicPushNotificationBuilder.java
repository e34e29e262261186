// Stand-in for the JPush SDK (not served here): keeps alias, tags, the stopped flag and a registration id in the process.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {
    public int statusBarDrawable;
    public int notificationFlags;

    public BasicPushNotificationBuilder(Context context) {
    }
}
