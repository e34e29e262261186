/*
 * Tests WebViewAct and SinglePageWebViewAct under Robolectric against the stub server, signed in
 * before each test. Robolectric's WebView runs no script, so each test opens a page by its "url"
 * extra and fires the WebViewClient's onPageStarted itself. It then calls the object registered as
 * "hnczb" directly, as the page's script would. The checks cover the XToken cookie, the clipboard
 * and dialogs, and the javascript: URL the activity last loads after the user returns from a
 * native screen.
 */
package com.lordavik.salary.module.common;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ListView;

import com.lordavik.salary.AppDriver;
import com.lordavik.salary.R;
import com.lordavik.salary.module.ebank.fragment.EBankOpenAccountResultSucceedFragment;
import com.lordavik.salary.stub.StubServer;
import com.lordavik.salary.util.PrefsStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Web pages with the hnczb bridge; Robolectric's WebView loads nothing, so the page's calls are made here as its script would. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActTest {
    /**
     * Set in signIn before each test; it builds the intents and reads PrefsStore and the clipboard
     * service.
     */
    private Context app;

    @BeforeClass
    public static void server() throws Exception {
        // Runs once, before any test in the class, so every page the app opens uses the address
        // StubServer.start returned.
        System.setProperty("salary.api.base", StubServer.start());
    }

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        // Each test reads its token from PrefsStore and starts its pages only after this sign-in.
        AppDriver.signIn();
    }

    /** Opens a page as the home insurance row does, and lets the page start. */
    private WebView open(String url) {
        WebViewAct screen = AppDriver.start(WebViewAct.class, new Intent(app, WebViewAct.class).putExtra("url", url));
        WebView web = (WebView) screen.findViewById(R.id.web_lay);
        // The activity must load exactly the URL it was given, before the test fakes the page's
        // start.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The test calls onPageStarted by hand because the shadow WebView loads nothing; every
        // cookie and bridge check in the tests that use open() runs after this call.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        return web;
    }

    private Object bridge(WebView web) {
        // The shadow returns whatever object the activity registered under this name; the callers
        // cast it, so a missing or different object fails at the cast or the first call.
        return shadowOf(web).getJavascriptInterface("hnczb");
    }

    @Test
    public void trustedPageGetsTokenAndBridge() throws Exception {
        WebView web = open("https://www.payroll-portal.example/ins/21");
        String token = new PrefsStore(app).getEncryptedString("token");
        // contains rather than equals, since the cookie string for the host may hold other cookies
        // besides XToken.
        assertTrue(CookieManager.getInstance().getCookie("https://www.payroll-portal.example").contains("XToken=" + token));

        WebViewAct.NativeFunctionCalledByJS js = (WebViewAct.NativeFunctionCalledByJS) bridge(web);
        // Each bridge method takes one JSON string; the clipboard text is the value under
        // "content".
        js._js_pasteboard("{\"content\":\"INS-21\"}");
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("INS-21", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // The dialog shown before the call is kept so the next assertion can tell whether
        // _js_alert opened a new one.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        js._js_alert("{\"content\":\"确认投保？\",\"ok\":\"确定\",\"cancel\":\"取消\"}");
        assertNotSame(before, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void otherHostGetsNoTokenAndNoBridge() throws Exception {
        WebView web = open("https://news.elsewhere.example/a/1");
        // For this host no cookie of any kind is expected, not just no XToken.
        assertNull(CookieManager.getInstance().getCookie("https://news.elsewhere.example"));

        // The interface object is still registered for this host; the test checks that its calls
        // have no visible effect.
        WebViewAct.NativeFunctionCalledByJS js = (WebViewAct.NativeFunctionCalledByJS) bridge(web);
        js._js_pasteboard("{\"content\":\"STOLEN\"}");
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Passes only if nothing earlier in this test set a clip, since the bridge call must leave
        // the clipboard empty.
        assertFalse(clip.hasPrimaryClip());
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        js._js_alert("{\"content\":\"确认投保？\",\"ok\":\"确定\"}");
        // assertSame holds when no new dialog appeared, including when both values are null.
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    /** The page caches its form through the bridge as JSON text (the bridge passes only strings) and gets it back. */
    @Test
    public void pageFormIsCachedAndGivenBack() throws Exception {
        WebView web = open("https://www.payroll-portal.example/ins/21");
        WebViewAct.NativeFunctionCalledByJS js = (WebViewAct.NativeFunctionCalledByJS) bridge(web);
        js._js_set_form("{\"name\":\"张三\",\"amount\":\"1200\"}");
        // _js_form returns text, which is parsed back to check that the non-ASCII values survive
        // the round trip unchanged.
        JSONObject form = new JSONObject(js._js_form());
        assertEquals("张三", form.getString("name"));
        assertEquals("1200", form.getString("amount"));
    }

    /** The single-page variant (LinkRouter, invitation, fund pages): token cookies for trusted hosts only; its bridge answers any page. */
    @Test
    public void singlePageCookiesOnlyForTrustedHosts() throws Exception {
        String token = new PrefsStore(app).getEncryptedString("token");
        // No onPageStarted call is made here, unlike in open(), so the cookie checks see only what
        // starting SinglePageWebViewAct does.
        AppDriver.start(SinglePageWebViewAct.class, new Intent(app, SinglePageWebViewAct.class)
                .putExtra("url", "https://news.elsewhere.example/b/2"));
        // The other host is started first and checked before the portal page runs, so a cookie set
        // for the portal cannot mask the result.
        assertNull(CookieManager.getInstance().getCookie("https://news.elsewhere.example"));
        SinglePageWebViewAct screen = AppDriver.start(SinglePageWebViewAct.class, new Intent(app, SinglePageWebViewAct.class)
                .putExtra("url", "https://www.payroll-portal.example/invite"));
        assertTrue(CookieManager.getInstance().getCookie("https://www.payroll-portal.example").contains("XToken=" + token));

        // The bridge is read from the second screen, the portal page, and must copy the "content"
        // value to the clipboard.
        WebView web = (WebView) screen.findViewById(R.id.web_lay);
        ((SinglePageWebViewAct.NativeFunctionCalledByJS) bridge(web))._js_pasteboard("{\"content\":\"CODE-9\"}");
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("CODE-9", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** A page the test keeps the lifecycle of, so it can come back to it as the user does. */
    private ActivityController<WebViewAct> page(String url) {
        // setup() takes the activity to resumed, and the controller is kept so the test can later
        // pause and resume it as a user coming back would; unlike open(), the loaded URL is not
        // asserted.
        ActivityController<WebViewAct> page = Robolectric.buildActivity(WebViewAct.class, new Intent(app, WebViewAct.class).putExtra("url", url)).setup();
        WebView web = (WebView) page.get().findViewById(R.id.web_lay);
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        return page;
    }

    private static String lastLoaded(ActivityController<WebViewAct> page) {
        // The last URL handed to loadUrl, which is also how the activity's javascript: calls into
        // the page show up.
        return shadowOf((WebView) page.get().findViewById(R.id.web_lay)).getLastLoadedUrl();
    }

    /** The page asks for a contact (native_mc); the one the user picks comes back in the page's callback. */
    @Test
    public void pickedContactGoesBackToThePage() throws Exception {
        // Seeds the stub profile with one contact so the contacts list has a row to tap.
        StubServer.state().profile.contacts.put(new JSONObject().put("id", 7).put("name", "张父").put("certNo", "110101196001011234")
                .put("phone", "13900000001").put("relationShipStatus", 3).put("relationship", "父母"));
        ActivityController<WebViewAct> page = page("https://www.payroll-portal.example/ins/21");
        WebView web = (WebView) page.get().findViewById(R.id.web_lay);
        // Mimics the page navigating to the app's hnczb scheme; native_mc is the request for a
        // contact.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "hnczb://native?url=native_mc");
        Activity contacts = AppDriver.follow(AppDriver.nextStarted());
        ListView rows = (ListView) contacts.findViewById(R.id.list);
        // Waits, with a bound of 100 pumps, for the list to fill from the stub server before
        // tapping its first row.
        assertTrue(AppDriver.pumpUntil(() -> rows.getChildCount() > 0, 100));
        AppDriver.tap(rows.getChildAt(0));
        assertTrue(contacts.isFinishing());
        // The callback is checked only after pause and resume, which is how the user returns to
        // the page after the picker finishes.
        page.pause().resume();
        assertTrue(lastLoaded(page).startsWith("javascript:_native_callback("));
        assertTrue(lastLoaded(page).contains("张父"));
    }

    /** After the account is opened from a page, the page is told it succeeded. */
    @Test
    public void openedAccountIsToldToThePage() throws Exception {
        ActivityController<WebViewAct> page = page("https://www.payroll-portal.example/ebank/open");
        WebView web = (WebView) page.get().findViewById(R.id.web_lay);
        ((WebViewAct.NativeFunctionCalledByJS) bridge(web))._js_open_account("");
        // The started open-account screen is taken off the queue but not followed; the success
        // page is started directly below instead.
        AppDriver.nextStarted();
        // the open-account screen's success opens its result page (EBankOpenAccountAct); "not now" ends the flow
        Activity result = AppDriver.start(FragmentContainerAct.class, new Intent(app, FragmentContainerAct.class)
                .putExtra("class", EBankOpenAccountResultSucceedFragment.class.getName()));
        // Leaving the success page by its "not now" view is what the page must then learn about.
        AppDriver.tap(result.findViewById(R.id.tv_noto_certification));
        page.pause().resume();
        // The javascript: URL must carry a JSON payload with the openAccount data type and success
        // true.
        assertTrue(lastLoaded(page).contains("\"dataType\":\"openAccount\""));
        assertTrue(lastLoaded(page).contains("\"success\":true"));
    }
}
