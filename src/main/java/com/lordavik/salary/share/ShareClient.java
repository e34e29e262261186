/*
 * Sends web-page or image shares to WeChat (friend chat or timeline) or to QQ, and reports the
 * outcome to a ShareListener. A ShareClientBuilder creates the WeChat and QQ API objects. build()
 * checks the settings and registers with WeChat and EventBus before share() is called, and
 * release() undoes that registration. QQ results arrive through an IUiListener passed with each
 * request, while WeChat results arrive as EventBus events handled on the main thread. The API
 * objects are static, so each new client replaces the ones returned by getWxApi and getTencent.
 */
package com.lordavik.salary.share;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.lordavik.salary.holder.Holders;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

/**
 * 微信和qq客户端
 */

public class ShareClient {
    public final static String WX_RESULT = "wx_result";
    /**
     * Static and overwritten by each constructed client, so the accessors below return the API
     * objects of the most recently built client.
     */
    private static IWXAPI wxApi;
    private static Tencent tencent;
    private ShareType type;
    private ShareChannel channel;
    private ShareData data;
    private ShareListener listener;

    private ShareClient(ShareClientBuilder builder) {
        wxApi = builder.wxApi;
        tencent = builder.tencent;
        channel = builder.channel;
        type = builder.type;
        listener = builder.listener;
        data = builder.data;
    }

    /**
     * 按通道分享，QQ分享时需要用到这个Activity
     */
    public ShareClient share(Activity activity) {
        // Both WeChat channels share one path that picks by type; the channel is used later only
        // to set the request scene. Returns this so the call can follow build() in a chain.
        if (channel == null) {
            throw new RuntimeException("XShare channel == null");
        }
        switch (channel) {
            case WEIXIN:
                shareWeixin();
                break;
            case WEIXIN_CIRCLE:
                shareWeixin();
                break;
            case QQ:
                shareQQ(activity);
                break;
        }
        return this;
    }

    public void shareWeixin() {
        // Public and callable on its own; type must be set, since WEB sends a webpage and MEDIA
        // sends an image.
        if (type == null) {
            throw new RuntimeException("XShare type == null");
        }
        switch (type) {
            case WEB:
                shareWebToWeixin();
                break;
            case MEDIA:
                shareImageToWeixin();
                break;

        }
    }

    private void shareQQ(Activity activity) {
        if (type == null) {
            throw new RuntimeException("XShare type == null");
        }
        switch (type) {
            case WEB:
                shareWebToQQ(activity);
                break;
            case MEDIA:
                shareImageToQQ(activity);
                break;
        }
    }

    /**
     * Builds the QQ share bundle with req_type 1 plus the title, summary, link, image link and app
     * name from data. The callbacks below report each outcome to the listener, if there is one.
     */
    public void shareWebToQQ(Activity activity) {
        if (data == null) {
            throw new RuntimeException("XShare param == null");
        }
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", data.getTitle());
        params.putString("summary", data.getSummary());
        params.putString("targetUrl", data.getTargetUrl());
        params.putString("imageUrl", data.getImageUrl());
        params.putString("appName", data.getAppName());
        tencent.shareToQQ(activity, params, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                if (listener != null) {
                    listener.onShareSucceed("分享成功");
                }
            }

            @Override
            public void onError(UiError uiError) {
                if (listener != null) {
                    // An error with no message falls back to a generic text, so the listener
                    // always receives non-null text.
                    if (uiError != null && uiError.errorMessage != null) {
                        listener.onShareError(uiError.errorMessage);
                    } else {
                        listener.onShareError("分享出错");
                    }
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onShareCancel("取消分享");
                }
            }
        });
    }

    /**
     * Uses req_type 5 with only a local image path, which is taken from targetUrl rather than
     * imageUrl; no other data field is sent.
     */
    public void shareImageToQQ(Activity activity) {

        if (data == null) {
            throw new RuntimeException("XShare param == null");
        }
        final Bundle params = new Bundle();
        params.putInt("req_type", 5);
        params.putString("imageLocalUrl", data.getTargetUrl());
        tencent.shareToQQ(activity, params, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                if (listener != null) {
                    listener.onShareSucceed("分享成功");
                }
            }

            @Override
            public void onError(UiError uiError) {
                if (listener != null) {
                    if (uiError != null && uiError.errorMessage != null) {
                        listener.onShareError(uiError.errorMessage);
                    } else {
                        listener.onShareError("分享出错");
                    }
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onShareCancel("取消分享");
                }
            }
        });
    }

    private void shareWebToWeixin() {
        if (data == null) {
            throw new RuntimeException("XShare param == null");
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = data.getTargetUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = data.getTitle();
        msg.description = data.getSummary();
        // Thumbnail bytes are optional; without them the message carries no thumbnail.
        if (data.getThumbData() != null) {
            msg.thumbData = data.getThumbData();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg; // 设置对应的微信好友还是朋友圈
        // WEIXIN sends to a chat and WEIXIN_CIRCLE to the timeline; any other channel leaves scene
        // at the request's default.
        if (channel == ShareChannel.WEIXIN) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (channel == ShareChannel.WEIXIN_CIRCLE) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        wxApi.sendReq(req);
    }

    private void shareImageToWeixin() {
        if (data == null) {
            throw new RuntimeException("Xshare param == null");
        }
        WXImageObject wxImageObject = new WXImageObject();
        // For images, targetUrl holds a local file path, and no title, description or thumbnail is
        // set.
        wxImageObject.imagePath = data.getTargetUrl();
        WXMediaMessage msg = new WXMediaMessage(wxImageObject);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg; // 设置对应的微信好友还是朋友圈
        if (channel == ShareChannel.WEIXIN) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (channel == ShareChannel.WEIXIN_CIRCLE) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        wxApi.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // Appends the current millisecond time to the type, so "img" at 12345 ms gives "img12345"
        // and each request gets a distinct tag; a null type yields the time alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : (type + System.currentTimeMillis());
    }

    /**
     * Returns the API object of the latest constructed client, or null before any client has been
     * constructed.
     */
    public static IWXAPI getWxApi() {
        return wxApi;
    }

    public static Tencent getTencent() {
        return tencent;
    }

    private ShareClient register() {
        // 将应用的appId注册到微信
        wxApi.registerApp("YOUR_WX_APP_ID");
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return this;
    }

    private void unregister() {
        // Both calls share one try, so if unregisterApp throws, the EventBus subscription remains
        // and the error is only printed.
        try {
            wxApi.unregisterApp();
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Call this once sharing is finished so this client stops receiving WeChat result events.
     */
    public void release() {
        unregister();
    }

    /**
     * Both WeChat channels check for the com.tencent.mm package and QQ checks for
     * com.tencent.mobileqq, each by scanning every installed package name.
     */
    public static boolean isChannelInstalled(Activity activity, ShareChannel channel) {
        switch (channel) {
            case WEIXIN:
                return isWeixinInstalled(activity);
            case WEIXIN_CIRCLE:
                return isWeixinInstalled(activity);
            case QQ:
                return isQQInstalled(activity);
        }
        return false;
    }

    private static boolean isWeixinInstalled(Context mContext) {
        PackageManager pm = mContext.getPackageManager();
        List<PackageInfo> packs = pm.getInstalledPackages(0);
        if (packs != null) {
            for (int i = 0; i < packs.size(); i++) {
                if (packs.get(i).packageName.equals("com.tencent.mm")) {
                    return true;
                }

            }
        }
        return false;
    }

    private static boolean isQQInstalled(Context mContext) {
        PackageManager pm = mContext.getPackageManager();
        List<PackageInfo> packs = pm.getInstalledPackages(0);
        if (packs != null) {
            for (int i = 0; i < packs.size(); i++) {
                if (packs.get(i).packageName.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * xshare参数构造器
     *
     */
    public static class ShareClientBuilder {
        private ShareType type;
        private ShareChannel channel;
        private ShareData data;
        private ShareListener listener;
        private IWXAPI wxApi;
        private Tencent tencent;

        /**
         * Creates both API objects from the application context, so the Activity passed in is not
         * handed to them.
         */
        public ShareClientBuilder(Context context) {
            wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), "YOUR_WX_APP_ID");
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());
        }

        public ShareClientBuilder setChannel(ShareChannel channel) {
            this.channel = channel;
            return this;
        }

        public ShareClientBuilder setType(ShareType type) {
            this.type = type;
            return this;
        }

        public ShareClientBuilder setData(ShareData data) {
            this.data = data;
            return this;
        }

        public ShareClientBuilder setListener(ShareListener listener) {
            this.listener = listener;
            return this;
        }

        public void reset() {
        }

        /**
         * Fails fast when data, channel or type is missing; register only runs after all three
         * pass.
         */
        public ShareClient build() {
            // The constructor has already overwritten the static wxApi and tencent, so a build
            // that then throws still replaces them.
            ShareClient client = new ShareClient(this);
            if (client.data == null) {
                throw new RuntimeException("xshare param == null, need setData()");
            }
            if (client.channel == null) {
                throw new RuntimeException("xshare channel == null, setChannel()");
            }
            if (client.type == null) {
                throw new RuntimeException("xshare type == null, setType()");
            }
            client.register();
            return client;
        }

    }

    /**
     * Delivered on the main thread. Compares item.number with the WeChat BaseResp error codes and
     * calls the matching listener method, and any code not listed is reported as an error. Does
     * nothing when no listener is set.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onShareEvent(Holders.Item item) {
        if (listener == null || item == null) {
            return;
        }
        switch (item.number) {
            case BaseResp.ErrCode.ERR_OK:
                listener.onShareSucceed("分享成功");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                listener.onShareCancel("取消分享");
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                listener.onShareError("发送被拒绝");
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                listener.onShareError("不支持错误");
                break;
            default:
                listener.onShareError("发送返回");
                break;
        }
    }
}
