/*
 * Checks that the share sheet sends WeChat a session message carrying the page's title and link,
 * and that it sends nothing when WeChat is not installed. WXAPIFactory, from the WeChat SDK, is
 * replaced through a Robolectric shadow. The shadow's createWXAPI returns a proxy that records the
 * request in a static field. instrumentedPackages lets Robolectric instrument that non-Android
 * package so the shadow takes effect.
 */
package com.lordavik.salary.module.common;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.lordavik.salary.AppDriver;
import com.lordavik.salary.R;
import com.lordavik.salary.bean.discovery.DiscoveryInforBean;
import com.lordavik.salary.stub.StubServer;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The share sheet hands WeChat's API the page's title and link. */
@Config(shadows = ShareActivityTest.WxApiAtWeChat.class, instrumentedPackages = "com.tencent.mm.opensdk.openapi")
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    /** The WeChat API the share client builds: keeps the request it is handed for the WeChat app. */
    @Implements(className = "com.tencent.mm.opensdk.openapi.WXAPIFactory", isInAndroidSdk = false)
    public static class WxApiAtWeChat {
        /**
         * The last request handed to sendReq. It is static and shared across tests, so
         * shareToWeChat clears it before each tap.
         */
        static BaseReq sent;

        @Implementation
        public static IWXAPI createWXAPI(Context context, String appId) {
            // A dynamic proxy implements IWXAPI without a real client. sendReq records its
            // argument, every boolean method answers true, and other methods return null.
            return (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
                if (method.getName().equals("sendReq")) {
                    sent = (BaseReq) args[0];
                }
                return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
            });
        }
    }

    @BeforeClass
    public static void server() throws Exception {
        System.setProperty("salary.api.base", StubServer.start());
    }

    /** Opens the sheet as a web page does and taps the WeChat channel. */
    private void shareToWeChat(Application app) {
        DiscoveryInforBean.IconAttr bean = new DiscoveryInforBean.IconAttr();
        bean.url = "https://page.example/news/1";
        bean.title = "工资理财新功能";
        bean.brief = "快来看看";
        bean.icon = "";
        ShareActivity sheet = AppDriver.start(ShareActivity.class, new Intent(app, ShareActivity.class).putExtra("sharebean", bean));
        // The field is cleared after the sheet starts and before the tap, so only a request made
        // by this tap is seen.
        WxApiAtWeChat.sent = null;
        AppDriver.tap(sheet.findViewById(R.id.tv_wx));
    }

    @Test
    public void weChatGetsTitleAndLink() {
        Application app = RuntimeEnvironment.getApplication();
        // Registering a package named com.tencent.mm with the shadow package manager makes the app
        // find WeChat installed.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
        shareToWeChat(app);
        SendMessageToWX.Req req = (SendMessageToWX.Req) WxApiAtWeChat.sent;
        assertEquals("工资理财新功能", req.message.title);
        assertEquals("https://page.example/news/1", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        // WXSceneSession means the message goes to a chat, not to the timeline or favourites
        // scene.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
    }

    @Test
    public void withoutWeChatSaysSoAndSendsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // No package is installed in this test, so the sheet must toast the no-WeChat text, and
        // the proxy's sendReq is never reached.
        shareToWeChat(app);
        assertNull(WxApiAtWeChat.sent);
        assertEquals(app.getString(R.string.tx_no_wx), ShadowToast.getTextOfLatestToast());
    }
}
