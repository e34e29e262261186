/*
 * Writes or wipes the logged-in user's data in preferences and the WeChat binding: a LoginInfoBean
 * stores the session, and null clears it. Each key is written or removed through a fresh
 * PrefsStore on the given context.
 */
package com.lordavik.salary.a;

import android.content.Context;
import android.text.TextUtils;

import com.lordavik.salary.bean.LoginInfoBean;
import com.lordavik.salary.util.PrefsStore;
import com.lordavik.salary.wxapi.WxApiHelper;

public class CacheCleaner {

    public static void updateLoginInfo(Context context,LoginInfoBean loginInfoBean) {
        // The transaction token is dropped on both login and logout, so a new session never
        // inherits one.
        new PrefsStore(context).remove("transaction-token");
        // Null means logout: every listed profile and auth key is removed, and the WeChat binding
        // is saved as null.
        if (loginInfoBean == null) {
            new PrefsStore(context).remove("mobile");
            new PrefsStore(context).remove("sex");
            new PrefsStore(context).remove("companyId");
            new PrefsStore(context).remove("name");
            new PrefsStore(context).remove("avatar");
            new PrefsStore(context).remove("identification");
            new PrefsStore(context).remove("token");
            new PrefsStore(context).remove("userid");
            new PrefsStore(context).remove("certified");
            new PrefsStore(context).remove("certifyStatus");
            new PrefsStore(context).remove("certifyTips");
            new PrefsStore(context).remove("hasTransactionPwd");
            new PrefsStore(context).remove("gaOpenId");
            WxApiHelper.getInstance().saveWechat(context,null);
        } else {

            // getProfile() must be non-null here, since it is dereferenced for each field.
            new PrefsStore(context).saveEncryptedString("token", loginInfoBean.getToken());
            new PrefsStore(context).saveEncryptedString("userid", loginInfoBean.getProfile().getUserId());
            new PrefsStore(context).saveEncryptedString("name", loginInfoBean.getProfile().getName());
            new PrefsStore(context).saveEncryptedString("mobile", loginInfoBean.getProfile().getMobile());
            new PrefsStore(context).saveEncryptedString("sex", loginInfoBean.getProfile().getGender());
            new PrefsStore(context).saveEncryptedString("companyId", loginInfoBean.getProfile().getCompanyId());

            // The user id is stored under both userid and userId.
            new PrefsStore(context).saveEncryptedString("userId", loginInfoBean.getProfile().getUserId());
            // Avatar and gaOpenId are written only when non-empty, so an empty value keeps
            // whatever was stored before.
            if (!TextUtils.isEmpty(loginInfoBean.getProfile().getAvatar())) {
                new PrefsStore(context).saveEncryptedString("avatar", loginInfoBean.getProfile().getAvatar());
            }
            new PrefsStore(context).saveEncryptedString("identification", loginInfoBean.getProfile().getIdentification());
            WxApiHelper.getInstance().saveWechat(context,loginInfoBean.getWechat());

            if (!TextUtils.isEmpty(loginInfoBean.getGaOpenId())) {
                new PrefsStore(context).saveEncryptedString("gaOpenId", loginInfoBean.getGaOpenId());
            }
        }
    }
}
