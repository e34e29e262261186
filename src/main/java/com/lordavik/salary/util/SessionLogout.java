package com.lordavik.salary.util;

import android.content.Context;

import com.lordavik.salary.a.AccountManager;
import com.lordavik.salary.a.CacheCleaner;

/**
 * 退出登录时清除本地的用户会话，页面跳转由调用方处理
 */
public class SessionLogout {

    public static void clearUserSession(Context context) {
        // 先清账户缓存：磁盘缓存的文件名取自仍保存着的手机号
        AccountManager.getInstance().clear();
        PrefsStore prefs = new PrefsStore(context);
        prefs.clearSession();
        // token、userid 等加密保存的登录信息
        CacheCleaner.updateLoginInfo(context, null);
        prefs.remove(PrefsStore.userIdKey);
    }
}
