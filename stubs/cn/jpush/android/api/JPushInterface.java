// Stand-in for the JPush SDK (not served here): keeps alias, tags, the stopped flag and a registration id in the process.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;

import java.util.Set;
import java.util.UUID;

public class JPushInterface {
    private static boolean debugMode;
    private static boolean stopped;
    private static String registrationId = "";
    private static String alias;
    private static Set<String> tags;
    private static BasicPushNotificationBuilder defaultBuilder;

    public static void setDebugMode(boolean enabled) {
        debugMode = enabled;
    }

    /** Registration happens here; the id stays the same for the process. */
    public static void init(Context context) {
        if (registrationId.length() == 0) {
            registrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
        }
    }

    public static String getRegistrationID(Context context) {
        return registrationId;
    }

    /** The legacy call: keeps both and answers at once with 0 (success). */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        JPushInterface.alias = alias;
        JPushInterface.tags = tags;
        if (callback != null) {
            // Answers at once with 0; the SDK calls back later, once its server replies.
            callback.gotResult(0, alias, tags);
        }
    }

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    public static void clearAllNotifications(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
        defaultBuilder = builder;
    }
}
