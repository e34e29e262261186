// Stand-in for the Udesk customer-service SDK (not served here): keeps the register id and opens a plain chat screen.
package cn.udesk;

import android.content.Context;
import android.content.Intent;

import cn.udesk.config.UdeskConfig;

public class UdeskSDKManager {
    private static final UdeskSDKManager INSTANCE = new UdeskSDKManager();
    private String registerId;

    public static UdeskSDKManager getInstance() {
        return INSTANCE;
    }

    /** The 3.x form. */
    public void entryChat(Context context) {
        Intent intent = new Intent(context, UdeskChatActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The 4.x form. */
    public void entryChat(Context context, UdeskConfig config, String sdkToken) {
        entryChat(context);
    }

    /** No chat server here, so nothing is ever unread. */
    public int getCurrentConnectUnReadMsgCount() {
        return 0;
    }

    public int getCurrentConnectUnReadMsgCount(Context context, String sdkToken) {
        return 0;
    }

    public void setRegisterId(Context context, String registerId) {
        this.registerId = registerId;
    }
}
