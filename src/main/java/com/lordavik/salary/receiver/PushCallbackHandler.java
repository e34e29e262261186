/*
 * A lazily created singleton that sends alias-set requests to JPush and logs the result callbacks
 * for tag, tag-check, alias and mobile-number operations by their sequence number. sendPush acts
 * only for an alias set; every other combination returns without calling JPush. The sequence
 * counter is a public mutable static that callers advance themselves.
 */
package com.lordavik.salary.receiver;

import android.content.Context;

import com.lordavik.salary.util.LogUtil;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

/**
 * 极光推送别名/标签操作及其回调
 * 每次操作带一个序号，回调时带回同一序号
 */
public class PushCallbackHandler {
    private static final String TAG = "PushCallbackHandler";

    /** 设置（覆盖）别名或标签 */
    public static final int ACTION_SET = 2;

    /** 操作序号，调用方在每次 sendPush 前加一 */
    public static int sequence = 1;

    /**
     * Created on the first getInstance call; the synchronized method makes concurrent first calls
     * share one object.
     */
    private static PushCallbackHandler instance;

    public static class PushParams {
        public int type;
        public String alias;
        /** true：别名操作 */
        public boolean flag;
    }

    public static synchronized PushCallbackHandler getInstance() {
        if (instance == null) {
            instance = new PushCallbackHandler();
        }
        return instance;
    }

    public void sendPush(Context context, int sequence, PushParams params) {
        // Only an alias operation with type ACTION_SET reaches JPush; tag requests or other types
        // do nothing.
        if (params.flag && params.type == ACTION_SET) {
            // The parameter shadows the static field, so the caller's value is what JPush echoes
            // back in the callback's sequence.
            JPushInterface.setAlias(context, sequence, params.alias);
        }
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
        logResult("tags", message);
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
        logResult("check tag", message);
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
        // The alias from the reply goes into the log text for this operation.
        logResult("alias " + message.getAlias(), message);
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
        logResult("mobile number", message);
    }

    private void logResult(String what, JPushMessage message) {
        // A code of 0 is logged as success; any other value is logged as a failure together with
        // that code.
        if (message.getErrorCode() == 0) {
            LogUtil.logInfo(TAG, "极光 " + what + " 操作成功, sequence: " + message.getSequence());
        } else {
            LogUtil.logError(TAG, "极光 " + what + " 操作失败, sequence: " + message.getSequence() + ", errorCode: " + message.getErrorCode());
        }
    }
}
