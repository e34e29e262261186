package com.lordavik.salary.util;

import android.content.Context;
import android.content.Intent;

import com.lordavik.salary.module.login.GuideActivity;

public class ActivityUtil {

    /**
     * 清除登录信息，回到引导页重新登录
     */
    public static void goToLogin(Context context) {
        // The session is cleared before the guide page starts, so it never sees the old login.
        SessionLogout.clearUserSession(context);
        Intent intent = new Intent(context, GuideActivity.class);
        intent.putExtra("isShowUser", true);
        // NEW_TASK allows a non-Activity context; CLEAR_TASK empties the stack so Back cannot
        // return to logged-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
