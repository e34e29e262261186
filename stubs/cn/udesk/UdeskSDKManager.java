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
        entryChat(context, null, null);
    }

    /** The 4.x form: the chat is opened for the customer the sdk token and the config's user info name. */
    public void entryChat(Context context, UdeskConfig config, String sdkToken) {
        Intent intent = new Intent(context, UdeskChatActivity.class);
        intent.putExtra("sdk_token", sdkToken);
        if (config != null && config.defaultUserInfo != null) {
            intent.putExtra("cellphone", config.defaultUserInfo.get("cellphone"));
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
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
