package com.lordavik.salary.module.common;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.lordavik.salary.AppDriver;
import com.lordavik.salary.R;
import com.lordavik.salary.stub.StubServer;
import com.lordavik.salary.util.PrefsStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C3: web pages with the hnczb bridge; Robolectric's WebView loads nothing, so the page's calls are made here as its script would. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActTest {
    private Context app;

    @BeforeClass
    public static void server() throws Exception {
        System.setProperty("salary.api.base", StubServer.start());
    }

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        AppDriver.signIn();
    }

    /** Opens a page as the home insurance row does, and lets the page start. */
    private WebView open(String url) {
        WebViewAct screen = AppDriver.start(WebViewAct.class, new Intent(app, WebViewAct.class).putExtra("url", url));
        WebView web = (WebView) screen.findViewById(R.id.web_lay);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        return web;
    }

    private Object bridge(WebView web) {
        return shadowOf(web).getJavascriptInterface("hnczb");
    }

    @Test
    public void trustedPageGetsTokenAndBridge() throws Exception {
        WebView web = open("https://www.payroll-portal.example/ins/21");
        String token = new PrefsStore(app).getEncryptedString("token");
        assertTrue(CookieManager.getInstance().getCookie("https://www.payroll-portal.example").contains("XToken=" + token));

        WebViewAct.NativeFunctionCalledByJS js = (WebViewAct.NativeFunctionCalledByJS) bridge(web);
        js._js_pasteboard("{\"content\":\"INS-21\"}");
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("INS-21", clip.getPrimaryClip().getItemAt(0).getText().toString());
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        js._js_alert("{\"content\":\"确认投保？\",\"ok\":\"确定\",\"cancel\":\"取消\"}");
        assertNotSame(before, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void otherHostGetsNoTokenAndNoBridge() throws Exception {
        WebView web = open("https://news.elsewhere.example/a/1");
        assertNull(CookieManager.getInstance().getCookie("https://news.elsewhere.example"));

        WebViewAct.NativeFunctionCalledByJS js = (WebViewAct.NativeFunctionCalledByJS) bridge(web);
        js._js_pasteboard("{\"content\":\"STOLEN\"}");
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertFalse(clip.hasPrimaryClip());
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        js._js_alert("{\"content\":\"确认投保？\",\"ok\":\"确定\"}");
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    /** The single-page variant (LinkRouter, invitation, fund pages): token cookies for trusted hosts only; its bridge answers any page. */
    @Test
    public void singlePageCookiesOnlyForTrustedHosts() throws Exception {
        String token = new PrefsStore(app).getEncryptedString("token");
        AppDriver.start(SinglePageWebViewAct.class, new Intent(app, SinglePageWebViewAct.class)
                .putExtra("url", "https://news.elsewhere.example/b/2"));
        assertNull(CookieManager.getInstance().getCookie("https://news.elsewhere.example"));
        SinglePageWebViewAct screen = AppDriver.start(SinglePageWebViewAct.class, new Intent(app, SinglePageWebViewAct.class)
                .putExtra("url", "https://www.payroll-portal.example/invite"));
        assertTrue(CookieManager.getInstance().getCookie("https://www.payroll-portal.example").contains("XToken=" + token));

        WebView web = (WebView) screen.findViewById(R.id.web_lay);
        ((SinglePageWebViewAct.NativeFunctionCalledByJS) bridge(web))._js_pasteboard("{\"content\":\"CODE-9\"}");
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("CODE-9", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
