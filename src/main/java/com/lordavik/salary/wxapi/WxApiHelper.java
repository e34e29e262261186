/*
 * Holds one lazily created WeChat API registered under APP_ID, which WXEntryActivity uses to parse
 * callbacks. sendAuthRequest starts a user-info authorization whose result returns through that
 * activity. saveWechat stores or clears the binding flag, nickname and avatar in PrefsStore.
 */
package com.lordavik.salary.wxapi;

import android.content.Context;

import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.bean.WechatInfoBean;
import com.lordavik.salary.util.PrefsStore;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登录/绑定：授权请求及绑定信息的保存
 * 授权结果由 WXEntryActivity 收到后经 EventBus 发给绑定页
 */
public class WxApiHelper {
    public static final String APP_ID = "YOUR_WX_APP_ID";

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static WxApiHelper instance;
    private final IWXAPI api;

    private WxApiHelper() {
        // The API is built on the application context, so the static singleton holds no activity.
        api = WXAPIFactory.createWXAPI(SalaryApplication.getInstance(), APP_ID);
        // 将应用的appId注册到微信
        api.registerApp(APP_ID);
    }

    /**
     * Synchronization keeps two threads from each building and registering an API.
     */
    public static synchronized WxApiHelper getInstance() {
        if (instance == null) {
            instance = new WxApiHelper();
        }
        return instance;
    }

    public IWXAPI getApi() {
        return api;
    }

    /**
     * 判断手机是否安装了微信客户端
     */
    public static boolean isWechatInstalled() {
        // This static shortcut creates the singleton if needed before asking the SDK.
        return getInstance().api.isWXAppInstalled();
    }

    /**
     * 请求微信授权
     */
    public void sendAuthRequest() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The SDK returns this state in the SendAuth response, and WXEntryActivity copies it into
        // WechatBindingParam.
        req.state = "salary_wechat_binding";
        api.sendReq(req);
    }

    public void saveWechatInfo(Context context, WechatInfoBean wechatInfoBean) {
        saveWechat(context, wechatInfoBean);
    }

    /**
     * 存储微信绑定信息；为空时清除
     */
    public void saveWechat(Context context, WechatInfoBean wechatInfoBean) {
        PrefsStore prefsStore = new PrefsStore(context);
        // A null bean means unbound: the flag becomes false and both stored strings are removed.
        if (wechatInfoBean == null) {
            prefsStore.saveBoolean("hasBinding", false);
            prefsStore.remove("nickname");
            prefsStore.remove("wechat_avatar");
            return;
        }
        // The flag is stored as a plain boolean, while nickname and avatar go through
        // saveEncryptedString.
        prefsStore.saveBoolean("hasBinding", wechatInfoBean.isHasBinding());
        prefsStore.saveEncryptedString("nickname", wechatInfoBean.getNickname());
        prefsStore.saveEncryptedString("wechat_avatar", wechatInfoBean.avatar);
    }
}
