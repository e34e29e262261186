/*
 * Hosts a WebView that shows the page passed in the "url" intent extra and links that page to the
 * native screens of the app. Loads go through loadPage or reloadPage, which attach an auth token
 * and device headers and copy them into cookies when the host passes ApiUrls.isTrustedHost.
 * pageClient intercepts "hnczb" URIs, and their host picks a mode: done button, alert, native
 * route, leave-page confirmation or deferred h5 load. These modes set flags such as nextState,
 * doneState, h5Done and hasAlert, which onClick, onKeyDown and goBackOrFinish read later. Page
 * script calls NativeFunctionCalledByJS through the "hnczb" object, and each call is gated by
 * isBridgeAllowed on pageUrl. Native results go back to the page as a call to _native_callback
 * with a JSON object whose dataType names the event; results from other screens arrive as
 * SalaryApplication flags checked in onResume, or as a CalendarEvent on EventBus.
 */
package com.lordavik.salary.module.common;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.udesk.UdeskSDKManager;

import com.baidu.mapapi.SDKInitializer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.hn.xlib.widget.statusbar.StatusBarUtil;
import com.lordavik.salary.R;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.abase.baseact.BaseFragmentAct;
import com.lordavik.salary.bean.CalendarEvent;
import com.lordavik.salary.bean.TopContactInfo;
import com.lordavik.salary.bean.TraderPwdTokenBean;
import com.lordavik.salary.bean.WebViewAlertBean;
import com.lordavik.salary.bean.WebviewNavigationBean;
import com.lordavik.salary.bean.WeixinPayBaseBean;
import com.lordavik.salary.bean.discovery.DiscoveryInforBean;
import com.lordavik.salary.bean.ebank.EBankWebPreTransferIn;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.config.DeviceInfo;
import com.lordavik.salary.config.RouteTarget;
import com.lordavik.salary.permission.PermissionUtils;
import com.lordavik.salary.share.ShareChannel;
import com.lordavik.salary.share.ShareClient;
import com.lordavik.salary.share.ShareData;
import com.lordavik.salary.share.ShareListener;
import com.lordavik.salary.share.ShareType;
import com.lordavik.salary.module.discovery.news.NewsActivity;
import com.lordavik.salary.module.ebank.activity.EBankIDCardUploadActivity;
import com.lordavik.salary.module.ebank.activity.EbankSMSCheckAct;
import com.lordavik.salary.module.ebank.fragment.EBankTransferInFragment;
import com.lordavik.salary.module.financing.FinancingAct;
import com.lordavik.salary.module.financing.MyFinancingAct;
import com.lordavik.salary.module.fund.fragment.FragmentFundTransaction;
import com.lordavik.salary.module.gzb.GzbAct;
import com.lordavik.salary.module.gzb.fragment.FragmentGzbBuy;
import com.lordavik.salary.module.gzb.fragment.FragmentGzbRedeem;
import com.lordavik.salary.module.home.MainAct;
import com.lordavik.salary.module.hotel.BaiduMapAct;
import com.lordavik.salary.module.hotel.calendar.CalendarActivity;
import com.lordavik.salary.module.insurance.InsuranceAct;
import com.lordavik.salary.module.insurance.MyInsuranceAct;
import com.lordavik.salary.module.insurance.MyInsuranceOrderDetailAct;
import com.lordavik.salary.module.life.LifeAct;
import com.lordavik.salary.module.life.MyLifeAct;
import com.lordavik.salary.module.life.MyLifeCardOrderDetailAct;
import com.lordavik.salary.module.life.MyLifeOrderDetailAct;
import com.lordavik.salary.module.user.invitation.FragmentInvitation;
import com.lordavik.salary.module.user.invitation.FragmentInvitationAct;
import com.lordavik.salary.module.user.topcontact.SelectContactsAct;
import com.lordavik.salary.module.user.tradingpwd.FragmentTraderPwdDealAct;
import com.lordavik.salary.module.user.tradingpwd.TraderPwdCheckAct;
import com.lordavik.salary.module.user.tradingpwd.fragment.FragmentTraderPwdForget;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserPayUnifier;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.util.CustomToast;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.LinkRouter;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.NetworkUtils;
import com.lordavik.salary.util.PrefsStore;
import com.lordavik.salary.util.StringUtils;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.util.WxPayHelper;
import com.lordavik.salary.view.AutoCloseEditText;
import com.lordavik.salary.view.IconFontView;
import com.lordavik.salary.view.ValidatingTextWatcher;
import com.lordavik.salary.view.traderpwd.PasswordDialogListener;
import com.lordavik.salary.view.traderpwd.TraderPwdFragmentDialog;
import com.lordavik.salary.view.traderpwd.TraderPwdSettingDialog;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click listener for the header, empty view and comment button, and it also
 * receives the runtime-permission result used by the map feature.
 */
public class WebViewAct extends BaseFragmentAct implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener {
    private static final String TAG = "WebViewAct";
    @BindView(R.id.empty_img)
    ImageView emptyImg;
    private TextView emptyText;
    private ImageView emptyImage;

    /**
     * Placeholder shown instead of the page after a load error or when offline; tapping it retries
     * through reloadPage only when the network is connected.
     */
    @BindView(R.id.list_empty)
    View mEmptyView;
    @BindView(R.id.head_left_lay)
    LinearLayout mHeadLeftLay;
    @BindView(R.id.head_content_tv)
    TextView mHeadContentTv;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    /**
     * Right-hand header button shared by several modes: the "done" state, a page-defined right
     * item and sharing. onClick tests these modes in a fixed priority order.
     */
    @BindView(R.id.head_over_btn)
    TextView mHeadOverBtn;
    @BindView(R.id.head_right_lay)
    LinearLayout mRightLay;
    @BindView(R.id.head_lay)
    LinearLayout mHeadLay;
    /**
     * The WebView is torn down and set to null in onDestroy.
     */
    @BindView(R.id.web_lay)
    WebView webView;
    @BindView(R.id.web_progress)
    ProgressBar mProgressBar;
    @BindView(R.id.ifv_left)
    IconFontView ifv_left;
    @BindView(R.id.list_empty_text)
    TextView listEmptyText;
    @BindView(R.id.ifv_reload)
    IconFontView ifvReload;
    @BindView(R.id.line_view)
    TextView line_view;
    /**
     * Bottom input bar, shown only after the page calls _js_comment; its text goes back to the
     * page as a "comment" callback.
     */
    @BindView(R.id.edt_information_commit)
    AutoCloseEditText mEdtInfoCommit;
    @BindView(R.id.lay_info_commit)
    RelativeLayout mLayCommit;
    @BindView(R.id.tv_public_commit)
    TextView mPublicCommitTv;
    @BindView(R.id.linear_head)
    LinearLayout linear_head;
    @BindView(R.id.linear_web)
    LinearLayout linear_web;
    /**
     * url is the first page from the intent; reloadPage reuses it for a deferred first load, and
     * buildHeaders uses it to choose the cookie host.
     */
    private String url, title;
    /**
     * Header style sent by the page through _js_set_navigation_style; every ordinary navigation in
     * shouldOverrideUrlLoading sets it back to null.
     */
    private WebviewNavigationBean navigationBean;
    private String orderNo, payType, productId, paymentId;
    private String insuranceOrderNo;
    private String alertMessage, alertCancel, alertOk;
    /**
     * Boxed Boolean so that null marks the first onResume, before any onPause has run.
     */
    private Boolean paused;
    /**
     * The last hnczb native URI seen; navigateNext routes it through LinkRouter when nextState has
     * no dedicated case.
     */
    private String currentUri;
    private TraderPwdFragmentDialog traderPwdDialog;
    private TraderPwdSettingDialog traderPwdSettingDialog;
    private String commentId;
    private String extraText, extraValue;
    private boolean hasAlert;
    private Activity activity;
    private Dialog dialog;
    private IWXAPI wxApi;

    private RequestHelper payRequest;
    /**
     * True while the header is slid out of view by _js_navigation_toggle; this stops the hide and
     * show animations from running twice.
     */
    private boolean navToggled = false;

    private ShareClient shareTask;
    /**
     * Set when onResume starts a gesture check, so the resume that follows the check does not ask
     * for it again.
     */
    public boolean isException = false;
    /**
     * True after a "done=1" web or native link; the Done button and the back action then call
     * navigateNext before finishing.
     */
    private boolean doneState = false;
    /**
     * Native destination chosen from the last hnczb link or bridge call; UNKNOWN until one
     * matches.
     */
    private RouteTarget nextState = RouteTarget.UNKNOWN;

    /**
     * Marks that an alert-driven page replacement should also wipe the back history shortly after
     * loading.
     */
    private boolean clearHistoryPending = false;
    private String keyMessage = "message";
    private String keyReplace = "replace";
    private String keyRedirect = "redirect";
    private String hostWeb = "web";
    private String hostNative = "native";
    private String queryDone = "done=1";
    private String hostNavigation = "navigation";
    private String hostH5 = "h5";
    private String pendingUrl = null;
    /**
     * While true, goBackOrFinish ignores back, so the Done button is the only way forward.
     */
    private boolean h5Done = false;
    /**
     * Consumed once by doUpdateVisitedHistory, so the page loaded from Done becomes the only
     * history entry.
     */
    private boolean clearHistoryOnLoad = false;
    private static final int MODE_NONE = 0;
    private static final int MODE_REPLACE = 1;
    private static final int MODE_REDIRECT = 2;
    /**
     * Chooses what the OK button of an alert dialog does: nothing, replace the page, or redirect.
     */
    private int replaceMode = MODE_NONE;
    /**
     * Layout root, inflated by hand so that its top padding can be animated and its layout watched
     * for the soft keyboard.
     */
    private View rootView;

    /**
     * Binding must happen before initWebView, which touches the bound views. The EventBus
     * registration here is paired with the unregister call in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // The status bar is tinted only on API levels above Lollipop (22 and later).
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        }
        rootView = getLayoutInflater().inflate(R.layout.activity_webview, null);
        setContentView(rootView);
        ButterKnife.bind(this);
        doneState = false;
        h5Done = false;
        clearHistoryOnLoad = false;
        initWebView();
        navToggled = false;
        EventBus.getDefault().register(this);
    }

    /**
     * Runs from onCreate, and from onNewIntent when a reload is pending. It re-reads url and title
     * from the current intent and then starts the first load.
     */
    private void initWebView() {
        line_view.setVisibility(View.VISIBLE);
        // The empty view's children are looked up on the bound container to drive showErrorState.
        emptyText = (TextView) mEmptyView.findViewById(R.id.list_empty_text);
        emptyImage = (ImageView) mEmptyView.findViewById(R.id.empty_img);
        mEmptyView.setVisibility(View.GONE);
        mEmptyView.setOnClickListener(this);
        ifv_left.setOnClickListener(this);
        mHeadLeftLay.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        mHeadOverBtn.setOnClickListener(this);
        mRightLay.setOnClickListener(this);
        url = getIntent().getStringExtra("url");
        System.out.println("HHH_Url:" + url);
        title = getIntent().getStringExtra("title");
        ivRight.setVisibility(View.GONE);
        mHeadOverBtn.setVisibility(View.INVISIBLE);
        // From KitKat on, images load during page load; on older devices they are deferred until
        // onPageFinished turns them back on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(false);
        // The result is discarded; getDir creates the private "cache" directory if it does not
        // exist yet.
        getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        String appCachePath = getCacheDir().getAbsolutePath() + "/webViewCache";
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus();
        // Both clients and the download listener are fields, created with the activity before
        // onCreate runs, so they exist by this point.
        webView.setWebViewClient(pageClient);
        webView.setWebChromeClient(chromeClient);
        webView.setDownloadListener(downloadListener);


        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // A text zoom of 100 percent keeps page text size independent of the system font scale.
        webView.getSettings().setTextZoom(100);
        String userAgent = webView.getSettings().getUserAgentString();
        LogUtil.logError(TAG, "webView user agent " + userAgent);
        LogUtil.logError(TAG, "webView  mUrl " + url);

        loadPage(webView, url);

        // Comment and payment state is cleared after the load starts; bridge calls from the new
        // page fill it again.
        payType = null;
        commentId = null;
        extraText = null;
        extraValue = null;
    }

    /**
     * Every load that needs the bridge goes through here: set the custom user agent, enable
     * JavaScript, register the "hnczb" object, then load with headers if the device is online.
     * When offline, firstLoad is set to true so that a later reloadPage performs a full load with
     * headers instead of reload().
     */
    private void loadPage(WebView wv, String loadUrl) {
        String userAgent = webView.getSettings().getUserAgentString();
        LogUtil.logError(TAG, "webView user agent " + userAgent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an HTTPS page load HTTP sub-resources in compatibility mode on Lollipop and
            // later.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        wv.getSettings().setUserAgentString(DeviceInfo.getUserAgent());
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // The bridge is registered for every page; each bridge method therefore checks
        // isBridgeAllowed against the host of the current page.
        wv.addJavascriptInterface(new NativeFunctionCalledByJS(), "hnczb");
        if (NetworkUtils.getInstance().isConnected()) {
            firstLoad = false;
            // buildHeaders also writes the token cookies as a side effect, before loadUrl runs.
            wv.loadUrl(loadUrl, buildHeaders());
        } else {
            firstLoad = true;
            showErrorState(true, getString(R.string.no_network));
            webView.setVisibility(View.GONE);
        }
    }

    private String resolveBaseUrl(String url) {
        if (TextUtils.isEmpty(this.url)) {
            finish();
            return null;
        }
        Uri uri = Uri.parse(url);
        String baseUrl = "";
        boolean isTrusted = ApiUrls.isTrustedHost(uri.getHost());
        if (isTrusted) {
            baseUrl = uri.getScheme() + "://" + uri.getHost();
        }
        return baseUrl;
    }

    /**
     * Builds the header map for trusted loads: the token from encrypted prefs, the custom user
     * agent twice (as User-Agent and as UserAgentHNCZB) and the device id. Only the key names are
     * logged. Cookies are set for the base of the starting url, whatever page is being loaded now.
     */
    private HashMap<String, String> buildHeaders() {
        HashMap<String, String> map = new HashMap<>();
        PrefsStore prefsStore = new PrefsStore(this);
        String token = prefsStore.getEncryptedString("token");
        map.put("XToken", token);
        map.put("User-Agent", DeviceInfo.getUserAgent());
        String xDevice = DeviceInfo.getAndroidId(this);
        map.put("XDevice", xDevice);
        map.put("UserAgentHNCZB", DeviceInfo.getUserAgent());
        LogUtil.prepareLogFile("准备发起webview请求，当前的head: " + map.keySet().toString());

        String baseUrl = resolveBaseUrl(this.url);
        if (!TextUtils.isEmpty(baseUrl)) {
            syncCookies(baseUrl, token, xDevice);
        }

        return map;
    }

    /**
     * Writes the token as XToken and SESSION, plus device, user-agent and gaOpenId cookies, on the
     * base URL. CookieSyncManager.createInstance must run before getInstance().sync(), because
     * getInstance throws if no instance has been created.
     */
    private void syncCookies(String baseUrl, String token, String xDevice) {
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();

        String xtoken = "XToken=" + token;
        cookieManager.setCookie(baseUrl, xtoken);
        String device = "XDevice=" + xDevice;
        cookieManager.setCookie(baseUrl, device);
        String session = "SESSION=" + token;
        cookieManager.setCookie(baseUrl, session);

        String userAgent = "User-Agent=" + DeviceInfo.getUserAgent();
        cookieManager.setCookie(baseUrl, userAgent);
        final String gaOpenId = "gaOpenId=" + new PrefsStore(this).getEncryptedString("gaOpenId");
        cookieManager.setCookie(baseUrl, gaOpenId);

        cookieManager.setAcceptCookie(true);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * The order matters: first a possible gesture check that returns early, then the paused and
     * exception bookkeeping, then delivery of results from other screens to the page.
     */
    @Override
    protected void onResume() {

        super.onResume();
        // The pending-reload flag is cleared here without reloading; only onNewIntent acts on it.
        if (SalaryApplication.getInstance().isReloadPending()) {
            SalaryApplication.getInstance().setReloadPending(false);
        }
        Bundle pauseExtras = getIntent().getExtras();
        if (pauseExtras != null) {
            // When the caller asked for a gesture check and one is needed, it starts and the
            // method returns, so the result callbacks below wait for a later resume.
            if (pauseExtras.containsKey("needGesture") && pauseExtras.getBoolean("needGesture")
                    && isNeedGesture()) {
                requestGestureCheck();
                return;
            }
        }

        LogUtil.prepareLogFile("on isPause= " + this.paused + " isException= " + isException);

        // Worked through: onPause sets paused true; on resume a gesture check is needed, so
        // isException becomes true. The resume after the check then sees isException true, takes
        // the else branch and resets it to false instead of asking again.
        if (paused != null && paused && !isException) {
            if (isNeedGesture()) {
                isException = true;
                requestGestureCheck();
            } else {
                isException = false;
            }
        } else {
            isException = false;
        }
        paused = false;
        LogUtil.prepareLogFile(this + " onResume");


        // Each SalaryApplication flag is cleared before its callback is sent, so a result reaches
        // the page once only.
        if (SalaryApplication.getInstance().isContactSelected()) {
            SalaryApplication.getInstance().setContactSelected(false);
            sendContactInfo();
        }
        // Open-account result 1 means success and 2 means failure; the status is then reset to -1
        // so that it is not reported again.
        if (SalaryApplication.getInstance().getOpenAccountResult() == 1 || SalaryApplication.getInstance().getOpenAccountResult() == 2) {
            sendOpenAccountResult(SalaryApplication.getInstance().getOpenAccountResult() == 1);
            SalaryApplication.getInstance().setOpenAccountStatus(-1);
            SalaryApplication.getInstance().setFromOpenAccountFlow(false);
        }
        if (SalaryApplication.getInstance().isTransferInSucceed()) {
            SalaryApplication.getInstance().setTransferInSucceed(false);
            sendTransferInResult();
        }
        if (SalaryApplication.getInstance().isTradePwdForgot()) {
            SalaryApplication.getInstance().setTradePwdForgot(false);
            sendForgotResult();
        }
    }

    /**
     * Records the pause for the gesture check in onResume and sets the app-wide web-paused flag.
     */
    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        SalaryApplication.getInstance().setWebPaused(true);
        LogUtil.prepareLogFile(this + " onPause");
    }

    /**
     * Priority order: an open comment bar closes and reports an empty comment, then a pending
     * leave-page confirmation is shown, then the web history is used, and only then the default
     * handling runs. The first two branches consume any key, not only Back.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        hideSoftInput();
        if (mLayCommit.getVisibility() == View.VISIBLE) {
            hideCommentInput();
            sendComment("");
            return true;
        }
        if (hasAlert) {
            dismissAllDialogs();
            // Cancel keeps the user on the page; OK clears hasAlert and calls goBackOrFinish
            // again, which then moves on past this check.
            this.dialog = DialogHelper.showIconDialog(activity, alertMessage, null, R.mipmap.dialog_icon_hint,
                    alertCancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAllDialogs();
                        }
                    }, alertOk, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAllDialogs();
                            hasAlert = false;
                            goBackOrFinish();
                        }
                    });
            return true;
        }

        // Only the first Back press of a hold (repeat count 0) walks the history.
        if (webView.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            hideSoftInput();
            goBackOrFinish();
            return true;
        }
        hideSoftInput();
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns early when the base class's isClickAllowed returns false.
     */
    @Override
    public void onClick(View view) {
        if (!isClickAllowed()) {
            return;
        }
        switch (view.getId()) {
            case R.id.head_left_lay:
            case R.id.ifv_left:
                goBackOrFinish();
                break;
            // Right-button priority: a page share first, then the page's own right-item action
            // through LinkRouter, then the deferred h5 URL, and last the done state followed by
            // finish.
            case R.id.head_over_btn:
                if (shareEnabled) {
                    shareContent();
                    return;
                }
                if (hasRightItem && !TextUtils.isEmpty(rightItemAction)) {
                    LinkRouter.routeUrl(this, rightItemAction, true);
                    return;
                }
                // Loads the stored h5 URL, with auth headers only for a trusted host, and marks
                // the history for clearing so that the new page becomes the root. The normal back
                // button is restored.
                if (h5Done && !TextUtils.isEmpty(pendingUrl)) {
                    clearHistoryOnLoad = true;
                    if (ApiUrls.isTrustedHost(Uri.parse(pendingUrl).getHost())) {
                        webView.loadUrl(pendingUrl, buildHeaders());
                    } else {
                        webView.loadUrl(pendingUrl);
                    }
                    mHeadOverBtn.setVisibility(View.INVISIBLE);
                    mHeadLeftLay.setVisibility(View.VISIBLE);
                    h5Done = false;
                    return;
                }

                // Without doneState, the button simply closes the screen.
                if (doneState) {
                    navigateNext();
                }
                finish();
                break;

            case R.id.iv_right:
                if (shareEnabled) {
                    shareContent();
                    return;
                }
                break;
            // Retry is attempted only when connected; otherwise a no-network toast is shown and
            // the error view stays.
            case R.id.list_empty:
                if (NetworkUtils.getInstance().isConnected()) {
                    reloadPage();
                } else {
                    CustomToast.showShortCustomToast(activity, getString(R.string.no_network));
                }
                break;
            case R.id.tv_public_commit:
                submitComment();
                break;

        }
    }

    /**
     * Shared back action for the hardware key, the header arrow, the OK of a leave-page dialog and
     * _js_direct_back.
     */
    private void goBackOrFinish() {
        // When the error view is up, or the WebView is hidden, and the network has returned, the
        // page is reloaded first; the method then continues with the checks below.
        if ((mEmptyView.isShown() || !webView.isShown()) && NetworkUtils.getInstance().isConnected()) {
            reloadPage();
        }
        hideSoftInput();
        if(mLayCommit.getVisibility()== View.VISIBLE){
            hideCommentInput();
            sendComment("");
            return;
        }
        // While an h5 Done is pending, back does nothing.
        if(h5Done){
            return;
        }
        if (hasAlert) {
            dismissAllDialogs();
            this.dialog = DialogHelper.showIconDialog(activity, alertMessage, null, R.mipmap.dialog_icon_hint,
                    alertCancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAllDialogs();
                        }
                    }, alertOk, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAllDialogs();
                            hasAlert = false;
                            goBackOrFinish();
                        }
                    });
            return;
        }
        if (doneState) {
            navigateNext();
            this.finish();
        }

        if (webView.canGoBack()) {
            if (backStep == -1 || backToDefault) {
                webView.goBack();
            } else {
                WebBackForwardList list = webView.copyBackForwardList();
                int size = list.getSize();
                if (size > backStep) {
                    int delta = backStep - size;
                    if (webView.canGoBackOrForward(delta)) {
                        backStep = -1;
                        webView.goBackOrForward(delta);
                    } else {
                        this.finish();
                    }
                } else {
                    this.finish();
                }
            }
        } else {
            this.finish();
        }
    }

    /**
     * Opens the buy screen inside FragmentContainerAct, which receives the fragment class name as
     * the "class" extra, and closes this page.
     */
    private void openGzbBuy() {
        Intent intent = new Intent(this, FragmentContainerAct.class);
        intent.putExtra("class", FragmentGzbBuy.class.getName());
        startActivity(intent);
        finish();
    }

    private void parseNavState(String query) {
        if (query == null) return;
        if (query.contains("url")) {
            String value = query.substring(query.indexOf("url=") + 4);
            if (RouteTarget.TO_MYLCB.getCode().equals(value)) {
                nextState = RouteTarget.TO_MYLCB;
            } else if (RouteTarget.TO_LCB.getCode().equals(value)) {
                nextState = RouteTarget.TO_LCB;
            } else if (RouteTarget.TO_GZB_BUY.getCode().equals(value)) {
                nextState = RouteTarget.TO_GZB_BUY;
            } else if (RouteTarget.TO_GZB.getCode().equals(value)) {
                nextState = RouteTarget.TO_GZB;
            } else if (RouteTarget.TO_MAIN.getCode().equals(value)) {
                nextState = RouteTarget.TO_MAIN;
            }
        }
    }


    /**
     * Remembers the full URI for the fallback route and reads the route code from the query
     * parameter named by key ("url" when blank). Codes that match nothing leave nextState
     * unchanged while currentUri is still updated; a null uri clears currentUri.
     */
    private void handleNativeUri(Uri uri, String key) {
        if (uri == null) {
            currentUri = null;
            return;
        }
        if (StringUtils.isEmpty(key)) {
            key = "url";
        }
        currentUri = uri.toString();
        final String value = uri.getQueryParameter(key);
        if (StringUtils.isEmpty(value)) {
            return;
        }
        if (RouteTarget.NATIVE_M.getCode().equals(value)) {
            nextState = RouteTarget.NATIVE_M;
        } else if (RouteTarget.NATIVE_FIND.getCode().equals(value)) {
            nextState = RouteTarget.NATIVE_FIND;
        } else if (RouteTarget.NATIVE_FB.getCode().equals(value)) {
            nextState = RouteTarget.NATIVE_FB;
        } else if (RouteTarget.NATIVE_FB_S.getCode().equals(value)) {
            nextState = RouteTarget.NATIVE_FB_S;
        } else if (RouteTarget.NATIVE_MSG.getCode().equals(value)) {
            nextState = RouteTarget.NATIVE_MSG;
        } else if (RouteTarget.NATIVE_F.getCode().equals(value)) {
            nextState = RouteTarget.NATIVE_F;
        } else if (RouteTarget.NATIVE_F_M.getCode().equals(value)) {
            nextState = RouteTarget.NATIVE_F_M;
        } else if (RouteTarget.NATIVE_C.getCode().equals(value)) {
            nextState = RouteTarget.NATIVE_C;
        } else if (RouteTarget.NATIVE_C_B.getCode().equals(value)) {
            nextState = RouteTarget.NATIVE_C_B;
        } else if (RouteTarget.NATIVE_C_R.getCode().equals(value)) {
            nextState = RouteTarget.NATIVE_C_R;
        } else if (RouteTarget.NATIVE_L.getCode().equals(value)) {
            nextState = RouteTarget.NATIVE_L;
        } else if (RouteTarget.NATIVE_L_M.getCode().equals(value)) {
            nextState = RouteTarget.NATIVE_L_M;
        } else if (RouteTarget.NATIVE_I.getCode().equals(value)) {
            nextState = RouteTarget.NATIVE_I;
        } else if (RouteTarget.NATIVE_I_M.getCode().equals(value)) {
            nextState = RouteTarget.NATIVE_I_M;
        } else if (RouteTarget.NATIVE_I_D.getCode().equals(value)) {
            // The insurance order detail also needs the orderNo parameter; navigateNext skips the
            // screen when it is missing.
            nextState = RouteTarget.NATIVE_I_D;
            insuranceOrderNo = uri.getQueryParameter("orderNo");
        } else if (RouteTarget.NATIVE_PAY.getCode().equals(value)) {
            nextState = RouteTarget.NATIVE_PAY;
            orderNo = uri.getQueryParameter("orderNo");
            payType = uri.getQueryParameter("type");
            productId = uri.getQueryParameter("productId");
        } else if (RouteTarget.NATIVE_MC.getCode().equals(value)) {
            nextState = RouteTarget.NATIVE_MC;
        } else if (RouteTarget.TO_JS.getCode().equals(value)) {
            nextState = RouteTarget.TO_JS;
        } else if (RouteTarget.NATIVE_U_I.getCode().equals(value)) {
            nextState = RouteTarget.NATIVE_U_I;
        } else if (RouteTarget.NATIVE_FD.getCode().equals(value)) {
            nextState = RouteTarget.NATIVE_FD;
        } else if (RouteTarget.NATIVE_FD_B.getCode().equals(value)) {
            nextState = RouteTarget.NATIVE_FD_B;
        } else if (RouteTarget.NATIVE_FD_R.getCode().equals(value)) {
            nextState = RouteTarget.NATIVE_FD_R;
        } else if (RouteTarget.NATIVE_FD_L_B.getCode().equals(value)) {
            nextState = RouteTarget.NATIVE_FD_L_B;
        } else if (RouteTarget.NATIVE_FD_L_R.getCode().equals(value)) {
            nextState = RouteTarget.NATIVE_FD_L_R;
        } else if (RouteTarget.NATIVE_FD_L_P.getCode().equals(value)) {
            nextState = RouteTarget.NATIVE_FD_L_P;
        } else if (RouteTarget.NATIVE_U_C.getCode().equals(value)) {
            nextState = RouteTarget.NATIVE_U_C;
        }
    }

    /**
     * Native links always carry their route code in the "url" parameter.
     */
    private void handleNativeUri(Uri uri) {
        if (uri == null) {
            return;
        }
        handleNativeUri(uri, "url");
    }


    /**
     * 根据跳转状态打开对应的原生页面
     */
    private void navigateNext() {
        // Most targets start their activity with NEW_TASK and CLEAR_TOP, so an existing instance
        // is brought forward and the screens above it are closed. A single bundle is shared, and
        // only some cases fill it. Targets with no case here, such as NATIVE_FD, NATIVE_FD_B,
        // NATIVE_FD_R, NATIVE_U_C and UNKNOWN, fall to the default branch, which hands currentUri
        // to LinkRouter.
        LogUtil.prepareLogFile("ActivityWebView  toNextOperation is  mNextState" + nextState.name() + "******************");
        LogUtil.prepareLogFile("toNextOperation  **************" + currentUri);

        Bundle bundle = new Bundle();
        switch (nextState) {
            case TO_MYLCB:
            case NATIVE_F_M:
                Intent mylcbIntent = new Intent(this, MyFinancingAct.class);
                mylcbIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mylcbIntent);
                break;
            case NATIVE_I:
                Intent iIntent = new Intent(this, InsuranceAct.class);
                iIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(iIntent);
                break;
            case NATIVE_I_M:
                Intent imIntent = new Intent(this, MyInsuranceAct.class);
                imIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(imIntent);
                break;
            case NATIVE_I_D:
                // Without an order number no detail screen is opened.
                if (TextUtils.isEmpty(insuranceOrderNo)) break;
                Intent idIntent = new Intent(this, MyInsuranceOrderDetailAct.class);
                idIntent.putExtra("order_no", insuranceOrderNo);
                idIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(idIntent);
                break;
            case NATIVE_L:
                Intent lIntent = new Intent(this, LifeAct.class);
                lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(lIntent);
                break;
            case NATIVE_L_M:
                Intent lmIntent = new Intent(this, MyLifeAct.class);
                lmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(lmIntent);
                break;

            case TO_LCB:
            case NATIVE_F:
                Intent lcbIntent = new Intent(this, FinancingAct.class);
                lcbIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                lcbIntent.putExtras(bundle);
                startActivity(lcbIntent);
                break;
            case TO_GZB:
            case NATIVE_C:
                Intent gzbIntent = new Intent(this, GzbAct.class);
                gzbIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(gzbIntent);
                break;
            // MainAct receives the tab to show: 0 for the main links, 1 for NATIVE_FIND and 2 for
            // NATIVE_P.
            case TO_MAIN:
            case NATIVE_M:
                Intent mainIntent = new Intent(this, MainAct.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mainIntent.putExtra("tabIndex", 0);
                startActivity(mainIntent);
                break;
            case NATIVE_FIND:
                Intent findIntent = new Intent(this, MainAct.class);
                findIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                findIntent.putExtra("tabIndex", 1);
                startActivity(findIntent);
                break;
            case NATIVE_P:
                Intent personIntent = new Intent(this, MainAct.class);
                personIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                personIntent.putExtra("tabIndex", 2);
                startActivity(personIntent);
                break;
            case TO_GZB_BUY:
            case NATIVE_C_B:
                openGzbBuy();
                break;
            // Opens the Udesk chat with the app's config builder and the user's stored Udesk
            // token.
            case NATIVE_FB:
            case NATIVE_FB_S:
                PrefsStore prefs = new PrefsStore(this);
                UdeskSDKManager.getInstance().entryChat(this, SalaryApplication.getInstance().udeskConfig.build(),
                        prefs.getEncryptedString("user_udesk_token"));
                break;
            // The message screen is told to ask for the gesture check on arrival.
            case NATIVE_MSG:
                Intent inbox = new Intent(this, NewsActivity.class);
                bundle.putInt("type", 0);
                bundle.putBoolean("needGesture", true);
                inbox.putExtras(bundle);
                startActivity(inbox);
                break;
            case NATIVE_C_R:
                Intent gzbRedeem = new Intent(this, FragmentContainerAct.class);
                gzbRedeem.putExtra("class", FragmentGzbRedeem.class.getName());
                bundle.putString("totalAmount", null);
                bundle.putBoolean("needGesture", true);
                gzbRedeem.putExtras(bundle);
                startActivity(gzbRedeem);
                break;
            // Starts the unified pay request with the order fields saved earlier.
            case NATIVE_PAY:
                startWeixinPay();
                break;
            case NATIVE_MC:
                Intent contacts = new Intent(this, SelectContactsAct.class);
                contacts.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(contacts);
                break;
            // TO_JS opens nothing; the page handles that route itself.
            case TO_JS:
                break;
            case NATIVE_U_I:
                Intent intent = new Intent(this, FragmentInvitationAct.class);
                intent.putExtra("class", FragmentInvitation.class.getName());
                startActivity(intent);
                break;
            // The fund links map to transaction tab indexes 1, 2 and 3.
            case NATIVE_FD_L_B:
                openFundTransaction(1);
                break;
            case NATIVE_FD_L_R:
                openFundTransaction(2);
                break;
            case NATIVE_FD_L_P:
                openFundTransaction(3);
                break;
            default:
                if (!StringUtils.isBlank(currentUri)) {
                    LinkRouter.routeUrl(activity, currentUri, true);
                }
                break;
        }
    }

    /**
     * Hosts FragmentFundTransaction in the shared container and passes the tab through the
     * "transactionTypeIndex" extra.
     */
    private void openFundTransaction(int type) {
        Intent fdbIntent = new Intent(this, FragmentContainerAct.class);
        fdbIntent.putExtra("class", FragmentFundTransaction.class.getName());
        Bundle bundle = new Bundle();
        bundle.putInt("transactionTypeIndex", type);
        fdbIntent.putExtras(bundle);
        startActivity(fdbIntent);
    }

    /**
     * Shows the WebView again. If the first load never happened (the device was offline in
     * loadPage), it loads url with headers; otherwise it reloads the current page.
     */
    private void reloadPage() {
        mEmptyView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        webView.setVisibility(View.VISIBLE);
        if (firstLoad) {
            firstLoad = false;
            webView.loadUrl(url, buildHeaders());
        } else {
            webView.reload();
        }
    }

    /**
     * Starts true and is set by loadPage and reloadPage to track whether the initial load has been
     * issued.
     */
    private boolean firstLoad = true;

    /**
     * Stores the new intent so that initWebView and onResume read its extras. The done flags are
     * reset, and the page is rebuilt only when the app has flagged a reload.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        doneState = false;
        h5Done = false;
        if (SalaryApplication.getInstance().isReloadPending()) {
            initWebView();
            SalaryApplication.getInstance().setReloadPending(false);
        }
    }

    /**
     * Handles link interception, error display, tracking of the current page and deferred clearing
     * of history.
     */
    private WebViewClient pageClient = new WebViewClient() {

        // tel: links open a confirmation dialog instead of loading. Every other navigation first
        // resets one-step back, page sharing and the share icon. "hnczb" links, compared
        // case-insensitively, are then dispatched on their host; anything else resets the header
        // and loads normally.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            LogUtil.logError("web_url:override:", url);
            if (url.startsWith("tel:")) {
                callPhone(uri);
                return true;
            }
            backToDefault = false;
            shareEnabled = false;
            ivRight.setVisibility(View.GONE);
            if (uri != null && uri.getScheme() != null && uri.getScheme().toLowerCase().equals("hnczb") && uri.getHost() != null) {
                if (uri.getHost().equals(hostWeb)) {
                    hasAlert = false;
                    if (uri.getQuery() != null) {
                        // "done=1" is a substring test on the raw query. It swaps the back arrow
                        // for a Done button and defers navigation to the Done tap; without it, the
                        // parsed route is followed at once.
                        if (uri.getQuery().contains(queryDone)) {
                            mHeadLeftLay.setVisibility(View.INVISIBLE);
                            mHeadOverBtn.setVisibility(View.VISIBLE);
                            mHeadOverBtn.setText("完成");
                            mHeadOverBtn.setBackground(null);
                            doneState = true;
                            h5Done = false;
                        } else {
                            doneState = false;
                            h5Done = false;
                            mHeadLeftLay.setVisibility(View.VISIBLE);
                            mHeadOverBtn.setVisibility(View.INVISIBLE);
                        }
                        parseNavState(uri.getQuery());
                        if (!doneState) {
                            navigateNext();
                        }
                        return true;
                    }
                } else if (uri.getHost().equals("default")) {
                    backToDefault = true;
                    doneState = false;
                    h5Done = false;
                    hasAlert = false;
                    mHeadLeftLay.setVisibility(View.VISIBLE);
                    mHeadOverBtn.setVisibility(View.INVISIBLE);

                    currentUri = null;
                    return true;
                } else if (uri.getHost().equals("alert")) {
                    doneState = false;
                    h5Done = false;
                    hasAlert = false;
                    mHeadLeftLay.setVisibility(View.VISIBLE);
                    mHeadOverBtn.setVisibility(View.INVISIBLE);
                    replaceMode = MODE_NONE;
                    final String alert = uri.getQueryParameter(keyMessage);
                    final String replaceUrl = uri.getQueryParameter(keyReplace);
                    final String redirect = uri.getQueryParameter(keyRedirect);
                    if (!StringUtils.isEmpty(alert)) {
                        if (StringUtils.isEmpty(replaceUrl)) {
                            if (!StringUtils.isEmpty(redirect)) {
                                // Show alert and redirect
                                replaceMode = MODE_REDIRECT;
                            }
                        } else {
                            // Show alert and replace the page
                            replaceMode = MODE_REPLACE;
                            // Marks the history for wiping once the replacement page has loaded.
                            clearHistoryPending = true;
                        }
                        dismissAllDialogs();
                        dialog = DialogHelper.showIconDialog(activity, R.mipmap.dialog_icon_hint,
                                alert, getString(R.string.tx_ok),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dismissAllDialogs();
                                        if (replaceMode == MODE_REPLACE) {
                                            if (!StringUtils.isEmpty(replaceUrl)) {
                                                // clearHistory keeps only the current entry, so it
                                                // runs 1000 ms later, after the replacement has had
                                                // time to become current, rather than while the old
                                                // page still is.
                                                view.loadUrl(replaceUrl);
                                                if (clearHistoryPending) {
                                                    webView.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            webView.clearHistory();
                                                        }
                                                    }, 1000);
                                                    clearHistoryPending = false;
                                                }
                                            }
                                        } else if (replaceMode == MODE_REDIRECT) {
                                            // Redirects here are not posted; for a trusted http
                                            // page redirectTo goes through loadPage.
                                            redirectTo(redirect, false);
                                        }
                                    }
                                });
                        return true;
                    }
                } else if (uri.getHost().equals(hostNative)) {
                    hasAlert = false;
                    h5Done = false;
                    if (uri.getQuery() != null) {
                        if (uri.getQuery().contains(queryDone)) {
                            mHeadLeftLay.setVisibility(View.INVISIBLE);
                            mHeadOverBtn.setVisibility(View.VISIBLE);
                            mHeadOverBtn.setText("完成");
                            mHeadOverBtn.setBackground(null);
                            doneState = true;
                        } else {
                            doneState = false;
                            mHeadLeftLay.setVisibility(View.VISIBLE);
                        }
                        handleNativeUri(uri);
                        if (!doneState) {
                            navigateNext();
                        }
                        return true;
                    }
                } else if (uri.getHost().equals(hostNavigation)) {
                    h5Done = false;
                    doneState = false;
                    if (uri.getQuery() != null) {
                        parseAlertUri(uri);
                    }
                    return true;
                } else if (uri.getHost().equals(hostH5)) {
                    hasAlert = false;
                    if (uri.getQuery() != null) {
                        if (uri.getQuery().contains(queryDone)) {
                            mHeadLeftLay.setVisibility(View.INVISIBLE);
                            mHeadOverBtn.setVisibility(View.VISIBLE);
                            mHeadOverBtn.setText("完成");
                            mHeadOverBtn.setBackground(null);
                            h5Done = true;
                        } else {
                            h5Done = false;
                            mHeadLeftLay.setVisibility(View.VISIBLE);
                        }
                        pendingUrl = uri.getQueryParameter("url");
                        if (!StringUtils.isEmpty(pendingUrl)) {
                            if (h5Done) {
                                return true;
                            }
                        }

                    }
                    return true;
                }
            }
            // Ordinary page: default header, no page style, and no remembered native URI.
            mHeadOverBtn.setVisibility(View.INVISIBLE);
            mHeadLeftLay.setVisibility(View.VISIBLE);
            navigationBean = null;
            applyNavigationStyle();
            currentUri = null;
            // Below Android O the URL is loaded here and consumed; from O on, the default return
            // of false lets the WebView load it itself.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                view.loadUrl(url);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        // Any reported load error hides the page behind the no-network view; the view's tap
        // handler and goBackOrFinish reload once connected.
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            showErrorState(true, getString(R.string.no_network));
            webView.clearView();
            webView.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load instead of proceeding.
            handler.cancel();
        }

        // pageUrl is updated as each page starts, so bridge calls are checked against the host of
        // the page now loading.
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            pageUrl = url;

        }

        // Turns image loading back on for the pre-KitKat path. The title is taken only when it is
        // not empty, does not look like a URL (an "http" prefix or any "/") and is not one of the
        // two browser error-page titles.
        @Override
        public void onPageFinished(WebView view, String url) {
            if (!view.getSettings().getLoadsImagesAutomatically()) {
                view.getSettings().setLoadsImagesAutomatically(true);
            }
            if (view.getTitle() != null) {
                if (TextUtils.isEmpty(view.getTitle()) || view.getTitle().startsWith("http")
                        || view.getTitle().startsWith("https") || "网页无法打开".equals(view.getTitle())
                        || "找不到网页".equals(view.getTitle()) || view.getTitle().contains("/")) {
                    return;
                }
                setTitleText(view.getTitle());
            }

        }

        // Runs after the history entry is recorded, so clearing at this point leaves the page
        // loaded from Done as the only entry.
        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            if (clearHistoryOnLoad) {
                clearHistoryOnLoad = false;
                view.clearHistory();
            }
        }
    };

    /**
     * Applies the same title filter as onPageFinished, so either callback can set the header
     * title.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (TextUtils.isEmpty(title) || title.equals("网页无法打开") || title.equals("找不到网页") || title.startsWith("http")
                    || title.startsWith("https") || title.contains("/")) {
                return;
            }
            setTitleText(title);
        }

        // The bar shows progress below 100 and hides when loading completes.
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress < 100) {
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(newProgress);
            } else {
                mProgressBar.setVisibility(View.GONE);
            }
        }

        // Page alert() calls are shown as a native dialog, and result.confirm() runs at once, so
        // the script continues without waiting for the user.
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            dismissAllDialogs();
            dialog = DialogHelper.showIconDialog(activity, R.mipmap.dialog_icon_hint, message, getString(R.string.tx_confirm),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAllDialogs();
                        }
                    });
            result.confirm();
            return true;
        }
    };

    /**
     * Downloads are handed to whichever app handles ACTION_VIEW for the URL.
     */
    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                    String mimeType, long contentLength) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        }
    };

    /**
     * Set by _js_back or _js_direct_back; -1 means the next back goes one step.
     */
    public int backStep = -1;
    /**
     * Set when the keyboard is seen covering the window with the comment box still visible;
     * watchKeyboard uses it to detect the keyboard closing.
     */
    private boolean keyboardShown = false;
    /**
     * Volatile because the UI thread writes it and bridge methods read it on the WebView's
     * JavaScript thread.
     */
    private volatile String pageUrl;

    public class NativeFunctionCalledByJS {
        @JavascriptInterface
        public String _js_form() {
            // Returns the app-wide form JSON as a string, or null when none is stored.
            if (!isBridgeAllowed()) return null;
            JSONObject form = SalaryApplication.getInstance().getJsonData();
            return form == null ? null : form.toString();
        }

        @JavascriptInterface
        public void _js_set_form(String json) {
            // Replaces the shared form; invalid JSON keeps the previous value.
            if (!isBridgeAllowed()) return;
            try {
                SalaryApplication.getInstance().setJsonData(new JSONObject(json));
            } catch (JSONException e) {
                return;
            }
        }


        /**
         * @param num 表示跳转的步骤
         */
        @JavascriptInterface
        public void _js_back(String num) {
            // Stores the step target for the next back action without navigating; a non-numeric
            // value keeps the previous backStep.
            if (!isBridgeAllowed()) return;
            try {
                backStep = Integer.valueOf(num);

            } catch (Exception ex) {
            }
        }

        @JavascriptInterface
        public void _js_direct_back(String num) {
            // Same as _js_back, but then runs the back action at once on the UI thread.
            if (!isBridgeAllowed()) return;
            try {
                backStep = Integer.valueOf(num);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        goBackOrFinish();
                    }
                });
            } catch (Exception ex) {
            }
        }

        @JavascriptInterface
        public void _js_pay_unifier(String pay) {
            // Expects JSON with orderNo, type, productId and optional paymentId. The fields are
            // overwritten before validation, and payment starts only when orderNo, productId and
            // type are all present.
            if (!isBridgeAllowed()) return;
            JSONObject json;
            try {
                json = new JSONObject(pay.toString());
                orderNo = json.optString("orderNo");
                payType = json.optString("type");
                productId = json.optString("productId");
                paymentId = json.optString("paymentId");
            } catch (JSONException e) {
                return;
            }
            if (StringUtils.isEmpty(orderNo) || StringUtils.isEmpty(productId) || StringUtils.isEmpty(payType)) {
                return;
            }
            nextState = RouteTarget.NATIVE_PAY;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startWeixinPay();
                }
            });
        }

        @JavascriptInterface
        public void _js_map(String map) {
            // Needs latitude and longitude. When the permissions are already held the map opens
            // now; otherwise onRequestPermissionsResult opens it once they are granted.
            if (!isBridgeAllowed()) return;
            JSONObject json;
            try {
                json = new JSONObject(map.toString());
                latitude = json.optString("latitude");
                longitude = json.optString("longitude");
                mapAddress = json.optString("address");
                mapTitle = json.optString("title");
            } catch (JSONException e) {
                return;
            }
            if (StringUtils.isEmpty(latitude) || StringUtils.isEmpty(longitude)) {
                return;
            }
            if (checkLocationPermissions()) {
                showMap();
            }
        }

        @JavascriptInterface
        public void _js_share(String share) {
            // Stores the share data. isHidden hides the header share icon, and otherwise shows it
            // in place of the right button. isDirect shares to WeChat at once; otherwise
            // shareEnabled lets a header tap open ShareActivity. Unparseable JSON disables
            // sharing.
            if (!isBridgeAllowed()) return;
            boolean isHidden;
            try {
                JSONObject json = new JSONObject(share.toString());
                isDirectShare = json.optBoolean("isDirect");
                shareType = json.optString("type");
                shareBrief = json.optString("brief");
                shareIcon = json.optString("icon");
                shareMessage = json.optString("message");
                shareImage = json.optString("image");
                shareUrl = json.optString("url");
                isHidden = json.optBoolean("isHidden");
            } catch (JSONException e) {
                shareEnabled = false;
                return;
            }
            if (isHidden) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ivRight.setVisibility(View.GONE);
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ivRight.setVisibility(View.VISIBLE);
                        mHeadOverBtn.setVisibility(View.GONE);
                    }
                });
            }
            if (isDirectShare) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With no icon URL the bundled logo is the thumbnail. Otherwise Glide
                        // fetches the icon as 85 by 85 bitmap bytes and falls back to the logo on
                        // failure. An unreadable asset leaves the thumbnail null, and the share
                        // still proceeds.
                        if (TextUtils.isEmpty(shareIcon)) {
                            try {
                                final InputStream input = getResources().getAssets().open("salary_logo.png");
                                // The asset stream is read whole in one call, sized by
                                // available().
                                int size = input.available();
                                shareImageBytes = new byte[size];
                                input.read(shareImageBytes);
                                input.close();
                            } catch (IOException e) {
                                shareImageBytes = null;
                            }
                            shareWeixin();
                        } else {
                            Glide.with(WebViewAct.this)
                                    .load(shareIcon)
                                    .asBitmap().toBytes()
                                    .into(new SimpleTarget<byte[]>(85, 85) {
                                        @Override
                                        public void onResourceReady(byte[] resource, GlideAnimation<? super byte[]> arg) {
                                            shareImageBytes = resource;
                                            shareWeixin();
                                        }

                                        @Override
                                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                            super.onLoadFailed(e, errorDrawable);
                                            try {
                                                final InputStream input = getResources().getAssets().open("salary_logo.png");
                                                int size = input.available();
                                                shareImageBytes = new byte[size];
                                                input.read(shareImageBytes);
                                                input.close();
                                            } catch (IOException exception) {
                                                shareImageBytes = null;
                                            }
                                            shareWeixin();
                                        }
                                    });
                        }
                    }
                });
            } else {
                shareEnabled = true;
            }
        }

        @JavascriptInterface
        public void _js_comment(String comment) {
            // Reads id, type, limit (default 2000 characters) and placeholder. The type is stored
            // in payType, where sendComment reads it, and the input bar opens only when id and
            // type are both set.
            if (!isBridgeAllowed()) return;
            JSONObject json;
            try {
                json = new JSONObject(comment.toString());
                commentId = json.optString("id");
                payType = json.optString("type");
                commentLimit = json.optInt("limit", 2000);
                commentHint = json.optString("placeholder");
            } catch (JSONException e) {
                return;
            }
            if (StringUtils.isEmpty(commentId) || StringUtils.isEmpty(payType)) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showCommentInput();
                }
            });
        }

        @JavascriptInterface
        public void _js_calendar(String checkedDays) {
            // Passes the page's checked days through unchanged; the chosen range returns through a
            // CalendarEvent on EventBus, handled by onCalendarEvent.
            if (!isBridgeAllowed()) return;
            Intent calendar = new Intent(WebViewAct.this, CalendarActivity.class);
            calendar.putExtra("calendar", checkedDays);
            startActivity(calendar);
        }

        @JavascriptInterface
        public void _js_navigation_toggle(String hide) {
            // "1", or the JSON-quoted "\"1\"", brings a hidden header back after 100 ms. Any other
            // value slides it away once, setting navToggled so repeated calls do nothing.
            if (!isBridgeAllowed()) return;
            if ("\"1\"".equals(hide) || "1".equals(hide)) {
                if (!navToggled) return;
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The header height is 46 dp in pixels: a density of 3.0 gives 138
                                // px.
                                slideOutPadding(rootView, (int) (getResources().getDisplayMetrics().density * 46));
                            }
                        });
                    }
                }, 100L);
            } else {
                if (navToggled) return;
                navToggled = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        slideInPadding(rootView, (int) (getResources().getDisplayMetrics().density * 46));
                    }
                });
            }
        }

        @JavascriptInterface
        public void _js_interrupt(String interrupt) {
            // Non-empty content arms the confirmation that back actions show before leaving, with
            // the given OK and cancel labels; empty content disarms it.
            if (!isBridgeAllowed()) return;
            JSONObject json;
            String content, ok, cancel;
            try {
                json = new JSONObject(interrupt.toString());
                content = json.optString("content");
                ok = json.optString("ok");
                cancel = json.optString("cancel");
                json.optString("title");
            } catch (JSONException e) {
                return;
            }
            if (StringUtils.isEmpty(content)) {
                hasAlert = false;
                alertMessage = null;
                alertCancel = null;
                alertOk = null;
            } else {
                hasAlert = true;
                alertMessage = content;
                alertCancel = cancel;
                alertOk = ok;
            }
        }

        @JavascriptInterface
        public void _js_alert(String alert) {
            // Parsing with JSONObject first rejects malformed input with a JSONException before
            // Gson maps it to the bean. Nothing shows without content.
            if (!isBridgeAllowed()) return;
            WebViewAlertBean bean = new WebViewAlertBean();
            try {
                new JSONObject(alert.toString());
                Gson gson = new Gson();
                bean = gson.fromJson(alert.toString(), WebViewAlertBean.class);
            } catch (JSONException e) {
                return;
            }
            if (StringUtils.isEmpty(bean.getContent())) {
                return;
            }
            final WebViewAlertBean.Action action = bean.getAction();
            final WebViewAlertBean alertBean = bean;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
            // OK with a callback action reports 1 to the page. Otherwise a replace URL loads in
            // place and the history is wiped 1000 ms later, or a redirect is followed. Cancel with
            // a callback action reports 0.
            dismissAllDialogs();
            dialog = DialogHelper.showIconDialog(activity, alertBean.getContent(), null,
                    R.mipmap.dialog_icon_hint, alertBean.getOk(),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAllDialogs();
                            if (action == null) return;
                            if (action.isCallback()) {
                                sendAlertResult(1);
                            } else {
                                replaceMode = MODE_NONE;
                                if (TextUtils.isEmpty(action.getReplace())) {
                                    if (!TextUtils.isEmpty(action.getRedirect())) {
                                        // Show alert and redirect
                                        replaceMode = MODE_REDIRECT;
                                        // Posted variant: the trusted load runs on the WebView's
                                        // queue, because this click may follow a bridge call.
                                        redirectTo(action.getRedirect(), true);
                                    }
                                } else {
                                    // Show alert and replace the page
                                    replaceMode = MODE_REPLACE;
                                    clearHistoryPending = true;
                                    webView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            webView.loadUrl(action.getReplace());
                                        }
                                    });
                                    if (clearHistoryPending) {
                                        webView.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                webView.clearHistory();
                                            }
                                        }, 1000);
                                        clearHistoryPending = false;
                                    }
                                }
                            }
                        }
                    }, alertBean.getCancel(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAllDialogs();
                            if (action == null) return;
                            if (action.isCallback()) {
                                sendAlertResult(0);
                            }
                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void _js_pasteboard(String pasteboard) {
            // Copies the "content" text as a plain-text clip and reports success 1 back to the
            // page; empty content is ignored.
            if (!isBridgeAllowed()) return;
            JSONObject json;
            String content;
            try {
                json = new JSONObject(pasteboard.toString());
                content = json.optString("content");
            } catch (JSONException e) {
                return;
            }
            if (TextUtils.isEmpty(content)) return;
            ClipboardManager myClipboard;
            myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData myClip;
            myClip = ClipData.newPlainText(null, content);
            myClipboard.setPrimaryClip(myClip);
            sendPasteboardResult(1);
        }

        @JavascriptInterface
        public void _js_logout(String logout) {
            // Shows a single-button dialog whose button calls logoutToGuide.
            if (!isBridgeAllowed()) return;
            JSONObject json;
            String content, ok;
            try {
                json = new JSONObject(logout.toString());
                content = json.optString("content");
                ok = json.optString("ok");
                json.optString("title");
            } catch (JSONException e) {
                return;
            }
            if (TextUtils.isEmpty(content)) return;
            final String message = content;
            final String okText = ok;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
            dismissAllDialogs();
            dialog = DialogHelper.showIconDialog(activity, R.mipmap.dialog_icon_hint,
                    message, okText,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAllDialogs();
                            logoutToGuide();
                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void _js_transaction(String business) {
            // The password dialog and its listener are created on the first call and reused
            // afterwards, so the business string sent back by sendTransactionToken is the one
            // captured at creation. The dialog is shown only when it is not already added.
            if (!isBridgeAllowed()) return;

            // WebView 发起 交易密码 输入的通知
            String pwdTip = "";
            try {
                JSONObject json = new JSONObject(business.toString());
                pwdTip = json.optString("business");
            } catch (JSONException e) {
                ToastUtil.showShortToastSafe(WebViewAct.this, "_js_transaction 参数调用失败");
                return;
            }

            if (traderPwdDialog == null) {
                traderPwdDialog = new TraderPwdFragmentDialog(pwdTip);
                String finalPwdTip = pwdTip;
                traderPwdDialog.setListener(new PasswordDialogListener() {
                    @Override
                    public void onPasswordCorrectly(TraderPwdTokenBean pwdTokenBean) {
                        // A result without token or business is reported as a toast and not sent
                        // to the page.
                        if (pwdTokenBean == null || pwdTokenBean.getToken() == null || pwdTokenBean.getBusiness() == null) {
                            ToastUtil.showShortToastSafe(WebViewAct.this, "token获取失败");
                            return;
                        }
                        sendTransactionToken(pwdTokenBean, finalPwdTip);
                    }

                    @Override
                    public void onCancel() {
                        traderPwdDialog.dismiss();
                    }

                    @Override
                    public void onForgetPassword() {
                        traderPwdDialog.dismiss();
                        Intent intent = new Intent(WebViewAct.this, FragmentTraderPwdDealAct.class);
                        intent.putExtra("class", FragmentTraderPwdForget.class.getName());
                        startActivity(intent);
                    }

                    @Override
                    public void reInput() {
                        // Shows the same dialog again for another attempt when it is not attached.
                        if (!traderPwdDialog.isAdded()) {
                            traderPwdDialog.show(getSupportFragmentManager(), "TraderPwdFragmentDialog");
                        }
                    }

                    @Override
                    public void onInputCompleted(CharSequence text) {

                    }
                });
            }
            if (!traderPwdDialog.isAdded()) {
                traderPwdDialog.show(getSupportFragmentManager(), "TraderPwdFragmentDialog");
            }
        }

        @JavascriptInterface
        public void _js_transaction_close(String result) {
            // result 1 shows success and 0 shows failure; other values leave the dialog state
            // unchanged. The close callback reaches the page 3000 ms later, so the state stays
            // visible until then.
            if (!isBridgeAllowed()) return;
            if (TextUtils.isEmpty(result)) {
                ToastUtil.showShortToastSafe(WebViewAct.this, "_js_transaction_close 没有参数");
                return;
            }
            JSONObject json;
            int dialogState = -1;
            try {
                json = new JSONObject(result.toString());
                dialogState = json.optInt("result");
                json.optString("tips");
            } catch (JSONException e) {
                return;
            }
            if (traderPwdDialog == null) return;
            if (dialogState == 1) {
                traderPwdDialog.setState(TraderPwdFragmentDialog.STATE_SUCCESS);
            } else if (dialogState == 0) {
                traderPwdDialog.setState(TraderPwdFragmentDialog.STATE_FAILURE);
            }
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendTransactionClose();
                }
            }, 3000L);
        }

        @JavascriptInterface
        public void _js_transaction_tips(String needSetting) {
            // Replaces the password dialog with the settings prompt; a single prompt instance is
            // reused.
            if (!isBridgeAllowed()) return;

            // 交易密码设置弹框
            if (traderPwdSettingDialog == null) {
                traderPwdSettingDialog = new TraderPwdSettingDialog();
            }
            if (traderPwdDialog != null) {
                traderPwdDialog.dismiss();
            }
            if (!traderPwdSettingDialog.isAdded()) {
                traderPwdSettingDialog.show(getSupportFragmentManager(), "TraderPwdSettingDialog");
            }
        }

        @JavascriptInterface
        public void _js_open_account(String start) {
            // Marks the open-account flow and starts the password check for it; the outcome comes
            // back through the app's open-account status, read in onResume.
            if (!isBridgeAllowed()) return;

            Intent intent = new Intent(WebViewAct.this, TraderPwdCheckAct.class);
            SalaryApplication.getInstance().setFromOpenAccountFlow(true);
            intent.putExtra("business", "jinshang:openaccount");
            startActivity(intent);
        }

        @JavascriptInterface
        public void _js_transfer_in(String next) {
            // Passes the amount string through unchanged. Success returns through the transfer-in
            // flag in onResume, and this page closes right away if the app asks for that.
            if (!isBridgeAllowed()) return;
            Intent intent = new Intent(WebViewAct.this, FragmentContainerAct.class);
            intent.putExtra("class", EBankTransferInFragment.class.getName());
            intent.putExtra("amount", next);
            intent.putExtra("calledbywebview", true);
            startActivity(intent);
            if (SalaryApplication.getInstance().isFinishOnTransfer()) {
                finish();
            }

        }

        @JavascriptInterface
        public void _js_pre_transfer_in(String pre) {
            // Gson maps the argument to the pre-transfer bean; its protocols and amount go to the
            // SMS check screen.
            if (!isBridgeAllowed()) return;
            Gson gson = new Gson();
            EBankWebPreTransferIn preTransferIn = gson.fromJson(pre.toString(), EBankWebPreTransferIn.class);
            Intent intent = new Intent(WebViewAct.this, EbankSMSCheckAct.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("eBankControlBean", preTransferIn.getProtocols());
            intent.putExtra("calledbywebview", true);
            intent.putExtra("amount", preTransferIn.getAmount());
            intent.putExtras(bundle);
            startActivity(intent);
        }

        @JavascriptInterface
        public void _js_transaction_forgot(String forgot) {
            // Opens the forgot-password flow flagged as started from web; completion is reported
            // through the trade-password-forgot flag in onResume.
            if (!isBridgeAllowed()) return;
            Intent intent = new Intent(WebViewAct.this, FragmentTraderPwdDealAct.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("forgetpwdfromweb", true);
            intent.putExtras(bundle);
            intent.putExtra("class", FragmentTraderPwdForget.class.getName());
            startActivity(intent);

        }

        @JavascriptInterface
        public void _js_navigation_shadow_toggle(final String state) {
            // "0" hides the header divider and the progress bar; any other non-empty value shows
            // both.
            if (!isBridgeAllowed()) return;
            if (TextUtils.isEmpty(state)) return;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (state.equals("0")) {
                        line_view.setVisibility(View.GONE);
                        mProgressBar.setVisibility(View.GONE);
                    } else {
                        line_view.setVisibility(View.VISIBLE);
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        @JavascriptInterface
        public void _js_set_navigation_style(String bean) {
            // Invalid JSON clears the style. Color.parseColor throws on an unknown colour string,
            // so the catch stops a bad style from crashing the activity, though the header may be
            // left partly styled.
            if (!isBridgeAllowed()) return;
            navigationBean = new WebviewNavigationBean();
            try {
                new JSONObject(bean.toString());
                Gson gson = new Gson();
                navigationBean = gson.fromJson(bean.toString(), WebviewNavigationBean.class);
            } catch (JSONException e) {
                navigationBean = null;
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        applyNavigationStyle();
                    } catch (Exception e) {
                    }
                }
            });
        }

        @JavascriptInterface
        public void _js_input_focus(String focus) {
            // Toggles the soft keyboard 500 ms after the page focuses an input.
            if (!isBridgeAllowed()) return;
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            toggleSoftInput();
                        }
                    });
                }
            }, 500L);
        }

        @JavascriptInterface
        public void _js_certificate_upload(String start) {
            // Marks the open-account flow and opens ID card upload.
            if (!isBridgeAllowed()) return;
            SalaryApplication.getInstance().setFromOpenAccountFlow(true);
            Intent intent = new Intent(activity, EBankIDCardUploadActivity.class);
            startActivity(intent);
        }

    }

    /**
     * The bridge answers only while the current page's host passes ApiUrls.isTrustedHost; before
     * any page has started, the check fails.
     */
    private boolean isBridgeAllowed() {
        String current = pageUrl;
        if (TextUtils.isEmpty(current)) {
            return false;
        }
        Uri uri = Uri.parse(current);
        return ApiUrls.isTrustedHost(uri.getHost());
    }

    /**
     * true shows the no-network image, false the no-data image; an empty message uses the matching
     * default string.
     */
    private void showErrorState(boolean showErrorImage, String errorMsg) {
        mEmptyView.setVisibility(View.VISIBLE);
        if (showErrorImage) {
            emptyImage.setBackgroundResource(R.mipmap.no_net);
            if (StringUtils.isEmpty(errorMsg)) {
                emptyText.setText(R.string.error_load_fail);
            } else {
                emptyText.setText(errorMsg);
            }
        } else {
            emptyImage.setBackgroundResource(R.mipmap.no_data);
            if (StringUtils.isEmpty(errorMsg)) {
                emptyText.setText(R.string.lcb_holding_empty);
            } else {
                emptyText.setText(errorMsg);
            }
        }
    }

    /**
     * Requests the unified payment order for productId, orderNo and payType. On success it
     * registers WeChat with the returned app id and stores that id in the app. If WeChat is
     * missing, a hint is shown and the page stays. Otherwise it opens the order detail for
     * styleType 1 (life), 2 (insurance) or 4 (life card) with "startpay" set, and finishes; style
     * 3 or any other value opens nothing.
     */
    private void startWeixinPay() {
        ParserPayUnifier parser = new ParserPayUnifier(productId, orderNo, payType);
        DialogHelper.showLoadingDialog(this);
        payRequest = new RequestHelper(this, parser, new DataRequestListener() {
            @Override
            public void onDataRequestSucceed(InterfaceParser parser) {
                DialogHelper.dismissLoadingDialog();
                WeixinPayBaseBean weixinPayBaseBean = ((ParserPayUnifier) parser).weixinPayBaseBean;
                String appid = weixinPayBaseBean.getAppid();
                if (TextUtils.isEmpty(appid)) {
                    appid = "YOUR_WX_APP_ID";
                }
                wxApi = WXAPIFactory.createWXAPI(WebViewAct.this, appid);
                wxApi.registerApp(appid);
                SalaryApplication.getInstance().setWxAppId(appid);
                // Closes any dialog this page still has open before the next step.
                if (WebViewAct.this.dialog != null) {
                    WebViewAct.this.dialog.cancel();
                }

                boolean isWx = WxPayHelper.isWxInstalled(wxApi, appid);
                if (!isWx) {
                    WebViewAct.this.dialog = DialogHelper.showHintDialog(WebViewAct.this, WebViewAct.this.getString(R.string.app_name),
                            WebViewAct.this.getString(R.string.no_weixin), null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (dialog != null) {
                                        dialog.cancel();
                                    }
                                }
                            });
                    return;
                }
                Intent intent = null;
                switch (weixinPayBaseBean.getStyleType()) {
                    case 1:
                        intent = new Intent(WebViewAct.this, MyLifeOrderDetailAct.class);
                        break;
                    case 2:
                        intent = new Intent(WebViewAct.this, MyInsuranceOrderDetailAct.class);
                        break;
                    case 3:
                        break;
                    case 4:
                        intent = new Intent(WebViewAct.this, MyLifeCardOrderDetailAct.class);
                        break;
                }
                if (intent == null) return;
                Bundle bundle = new Bundle();
                bundle.putSerializable("orderBean", weixinPayBaseBean);
                bundle.putBoolean("startpay", true);
                intent.putExtras(bundle);
                intent.putExtra("order_no", weixinPayBaseBean.getOrderNo());
                startActivity(intent);
                WebViewAct.this.overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);
                WebViewAct.this.finish();
            }

            // The error is shown by the request helper, and the page stays open.
            @Override
            public void onDataRequestError(RequestError error) {
                DialogHelper.dismissLoadingDialog();
                payRequest.showError(error);
            }

        });
        payRequest.request();
    }

    /**
     * alert=1 arms the leave-page confirmation with message, cancel and ok labels; any other value
     * disarms it.
     */
    private void parseAlertUri(Uri uri) {
        if (uri == null) return;
        if ("1".equals(uri.getQueryParameter("alert"))) {
            hasAlert = true;
            alertMessage = uri.getQueryParameter("message");
            alertCancel = uri.getQueryParameter("cancel");
            alertOk = uri.getQueryParameter("ok");
        } else {
            hasAlert = false;
            alertMessage = null;
            alertCancel = null;
            alertOk = null;
        }
    }

    private void redirectTo(final String redirect, boolean postWebView) {
        if (StringUtils.isEmpty(redirect)) {
            return;
        }
        Uri uri = Uri.parse(redirect);
        if (uri != null && uri.getScheme() != null) {
            if (uri.getScheme().toLowerCase().equals("hnczb")) {
                if (uri.getHost().equals(hostNative)) {
                    handleNativeUri(uri);
                    navigateNext();
                }
            } else if (uri.getScheme().toLowerCase().contains("http")) {
                if (!ApiUrls.isTrustedHost(uri.getHost())) {
                    webView.loadUrl(redirect);
                    return;
                }
                if (postWebView) {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl(redirect, buildHeaders());
                        }
                    });
                } else {
                    loadPage(webView, redirect);
                }
            }
        }
    }

    /**
     * Sends the selected contact to the page's _native_callback; this payload has no dataType key.
     */
    private void sendContactInfo() {
        TopContactInfo info = SalaryApplication.getInstance().getTopContactInfo();
        if (info != null) {
            webView.loadUrl("javascript:_native_callback(" + contactToJson(info) + ")");
        }
    }

    /**
     * The page receives dataType "openAccount" with a success boolean.
     */
    private void sendOpenAccountResult(boolean success) {
        JSONObject json = new JSONObject();
        try {
            json.put("dataType", "openAccount");
            json.put("success", success);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        webView.loadUrl("javascript:_native_callback(" + json + ")");
    }

    private void sendTransferInResult() {
        JSONObject json = new JSONObject();
        try {
            json.put("dataType", "transferIn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        webView.loadUrl("javascript:_native_callback(" + json + ")");
    }

    private void sendForgotResult() {
        JSONObject json = new JSONObject();
        try {
            json.put("dataType", "transactionForgot");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        webView.loadUrl("javascript:_native_callback(" + json + ")");
    }

    /**
     * Check-in and check-out are passed as the long values carried by CalendarEvent.
     */
    private void sendCalendarResult(long checkIn, long checkOut) {
        JSONObject json = new JSONObject();
        try {
            json.put("dataType", "calendar");
            json.put("checkIn", checkIn);
            json.put("checkOut", checkOut);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        webView.loadUrl("javascript:_native_callback(" + json + ")");
    }

    /**
     * The id is sent as a string, and the other fields as returned by TopContactInfo.
     */
    private JSONObject contactToJson(TopContactInfo info) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", "" + info.getId());
            json.put("name", info.getName());
            json.put("certNo", info.getCertNo());
            json.put("phone", info.getPhone());
            json.put("relationship", info.getRelationship());
            json.put("relationShipStatus", info.getRelationShipStatus());
            json.put("selfStatus", info.getSelfStatus());
            json.put("initLetter", info.getInitLetter());
            json.put("age", info.getAge());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public void resetWebViewPadding() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.setPadding(webView.getLeft(), 0, webView.getRight(), webView.getHeight());
            }
        });
    }

    /**
     * Animates the root's top padding from its current value to that value minus offset over 300
     * ms; a negative padding pushes the header off the top. From 0 with an offset of 138 px it
     * ends at -138.
     */
    private void slideInPadding(final View view, int offset) {
        ValueAnimator anim = ValueAnimator.ofInt(view.getPaddingTop(), view.getPaddingTop() - offset);
        anim.setDuration(300);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator va) {
                final int value = (Integer) va.getAnimatedValue();
                view.setPadding(0, value, 0, 0);
            }
        });
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.start();
    }

    /**
     * Clears navToggled at once, then animates the top padding back to 0 over 300 ms.
     */
    private void slideOutPadding(final View view, int offset) {
        navToggled = false;
        ValueAnimator anim = ValueAnimator.ofInt(view.getPaddingTop(), 0);
        anim.setDuration(300);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator va) {
                final int value = (Integer) va.getAnimatedValue();
                view.setPadding(0, value, 0, 0);
            }
        });
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.start();
    }

    /**
     * The clients are detached and JavaScript is disabled before the blank load, so no callback
     * reaches the finishing activity. The view is removed from its parent first because
     * WebView.destroy requires a detached view. The EventBus registration from onCreate is
     * released last.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (webView != null) {
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearCache(true);

            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the page callback can call the WebView directly; start and
     * stop become checkIn and checkOut.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onCalendarEvent(final CalendarEvent calendar) {
        if (calendar != null) {
            sendCalendarResult(calendar.start, calendar.stop);
        }
    }

    /**
     * Shows the number (the URI's scheme-specific part) with call and cancel buttons. ACTION_VIEW
     * on a tel: URI opens the dialer rather than placing the call.
     */
    private void callPhone(final Uri urlPath) {
        dismissAllDialogs();
        dialog = DialogHelper.showIconDialog(activity, urlPath.getSchemeSpecificPart(), null, R.mipmap.dialog_icon_hint,
                getString(R.string.tx_tel), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismissAllDialogs();
                        Intent it = new Intent(Intent.ACTION_VIEW, urlPath);
                        startActivity(it);
                    }
                }, getString(R.string.tx_cancel), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismissAllDialogs();
                    }
                });
    }

    /**
     * Placeholder and maximum length for the comment box, both set by _js_comment.
     */
    private String commentHint = null;
    private int commentLimit = 2000;

    /**
     * Shows and focuses the box and asks the base handler to show the keyboard after 500 ms. Back
     * from the box reports an empty comment. The bar consumes its own touches so they do not reach
     * the page behind it. Each call adds another text watcher and another keyboard watcher.
     */
    private void showCommentInput() {
        mLayCommit.setVisibility(View.VISIBLE);
        mEdtInfoCommit.setVisibility(View.VISIBLE);
        mEdtInfoCommit.setCursorVisible(true);
        mEdtInfoCommit.requestFocus();

        if (!TextUtils.isEmpty(commentHint)) {
            mEdtInfoCommit.setHint(commentHint);
        }
        getHandler().sendEmptyMessageDelayed(MSG_SHOW_KEYBOARD, 500L);

        mEdtInfoCommit.setBackListener(new AutoCloseEditText.OnBackListener() {
            @Override
            public void back() {
                hideCommentInput();
                sendComment("");
            }
        });
        mLayCommit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mEdtInfoCommit.addTextChangedListener(new TransferOutWatcher(
                        new ValidatingTextWatcher(mEdtInfoCommit, "^\\d+[.]?\\d{0,2}$|^$")
                )
        );
        mPublicCommitTv.setOnClickListener(this);
        mEdtInfoCommit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Delete is handled by hand: the last character is removed and the cursor moves to
                // the end, so "abc" becomes "ab" with the cursor at 2. Returning true stops the
                // default delete from also running.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    String oldc = mEdtInfoCommit.getText().toString();
                    if (!TextUtils.isEmpty(oldc)) {
                        if (oldc.length() > 1) {
                            String newc = oldc.substring(0, oldc.length() - 1);
                            mEdtInfoCommit.setText(newc);
                            mEdtInfoCommit.setSelection(oldc.length() - 1);
                        } else {
                            mEdtInfoCommit.setText("");
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        watchKeyboard(rootView, mEdtInfoCommit);
    }

    /**
     * The keyboard counts as open when the window's visible bottom is more than 100 px above the
     * root's height. keyboardShown is set only while the watched view still ends above that
     * visible bottom. When the keyboard later closes, an open comment bar is closed and an empty
     * comment is sent.
     */
    public void watchKeyboard(final View main, final View scroll) {
        main.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        main.getWindowVisibleDisplayFrame(r);
                        int heightDiff = main.getRootView().getHeight() - r.bottom;
                        if (heightDiff > 100) {
                            int[] location = new int[2];
                            scroll.getLocationInWindow(location);
                            int srollViewBottom = location[1] + scroll.getHeight();
                            int overlapHeight = srollViewBottom - r.bottom;
                            if (overlapHeight < 0) {
                                keyboardShown = true;
                            }
                        } else {
                            if (keyboardShown) {
                                keyboardShown = false;
                                if (mLayCommit.getVisibility() == View.VISIBLE) {
                                    hideCommentInput();
                                    sendComment("");
                                }
                            }
                        }
                    }
                });
    }

    private void hideCommentInput() {
        mLayCommit.setVisibility(View.GONE);
    }

    /**
     * Colours the publish button by whether text exists and cuts input back to commentLimit
     * characters.
     */
    class TransferOutWatcher implements TextWatcher {
        private int mSelectionStart;
        private int mSelectionEnd;
        private int length = 0;

        public TransferOutWatcher(ValidatingTextWatcher validatingTextWatcher) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Cuts the overflow just before the cursor: with a limit of 2000, a paste that makes
            // 2005 characters with the cursor at 1500 deletes 1495 to 1500.
            mSelectionStart = mEdtInfoCommit.getSelectionStart();
            mSelectionEnd = mEdtInfoCommit.getSelectionEnd();
            length = mEdtInfoCommit.getText().toString().length();
            if (length > 0) {
                mPublicCommitTv.setTextColor(getResources().getColor(R.color.tx_ffa6));
                mPublicCommitTv.setText(getString(R.string.tx_public));
            } else {
                mPublicCommitTv.setTextColor(getResources().getColor(R.color.tx_4a));
                mPublicCommitTv.setText(getString(R.string.tx_public));
            }
            if (length > commentLimit) {
                s.delete(mSelectionStart + commentLimit - length, mSelectionEnd);
            }
        }
    }

    /**
     * Sends the trimmed text and then empties the box for the next comment.
     */
    private void submitComment() {
        hideSoftInput();
        hideCommentInput();
        sendComment(mEdtInfoCommit.getText().toString().trim());
        mEdtInfoCommit.setText("");
    }

    /**
     * Nothing is sent unless _js_comment supplied an id and a type. An empty content string is how
     * dismissal is reported to the page.
     */
    private void sendComment(final String comment) {
        if (TextUtils.isEmpty(commentId) || TextUtils.isEmpty(payType)) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                try {
                    json.put("dataType", "comment");
                    json.put("type", payType);
                    json.put("id", commentId);
                    json.put("content", comment);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                webView.loadUrl("javascript:_native_callback(" + json + ")");
            }
        });
    }

    /**
     * The page receives 1 for the OK button and 0 for cancel.
     */
    private void sendAlertResult(final int result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                try {
                    json.put("dataType", "alert");
                    json.put("result", result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                webView.loadUrl("javascript:_native_callback(" + json + ")");
            }
        });
    }

    /**
     * success is always 1 from the single caller, after the clip has been set.
     */
    private void sendPasteboardResult(final int success) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                try {
                    json.put("dataType", "pasteboard");
                    json.put("success", success);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                webView.loadUrl("javascript:_native_callback(" + json + ")");
            }
        });
    }

    /**
     * Share data from _js_share, read by shareContent and shareWeixin; shareImageBytes holds the
     * WeChat thumbnail.
     */
    private String shareType, shareBrief, shareIcon, shareMessage, shareImage, shareUrl;
    private boolean isDirectShare;
    private byte[] shareImageBytes = null;
    private boolean shareEnabled = false;

    /**
     * The header share screen receives url, title from shareBrief, brief from shareMessage and the
     * icon.
     */
    private void shareContent() {
        Intent shareIntent = new Intent(this, ShareActivity.class);
        DiscoveryInforBean.IconAttr bean = new DiscoveryInforBean.IconAttr();
        bean.url = shareUrl;
        bean.title = shareBrief;
        bean.brief = shareMessage;
        bean.icon = shareIcon;
        shareIntent.putExtra("sharebean", bean);
        startActivity(shareIntent);
    }

    /**
     * Map details from _js_map, kept as strings for the map screen.
     */
    private String mapTitle, mapAddress, latitude, longitude;

    /**
     * The Baidu map SDK is initialised with the application context before the map screen starts.
     */
    private void showMap() {
        SDKInitializer.initialize(getApplicationContext());

        Intent mapIntent = new Intent(this, BaiduMapAct.class);
        mapIntent.putExtra("address", mapAddress);
        mapIntent.putExtra("latitude", latitude);
        mapIntent.putExtra("longitude", longitude);
        mapIntent.putExtra("title", mapTitle);
        startActivity(mapIntent);
    }

    /**
     * An empty result array counts as denied. Full grant opens the map, whatever the request code;
     * otherwise PermissionUtils handles the denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        if (granted) {
            showMap();
        } else {
            PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults, null);
        }
    }

    /**
     * Devices up to API 22 grant permissions at install, so the map may open at once. Otherwise it
     * checks codes 2 and 5, whose hints are phone state and fine location. Any missing permission
     * triggers a request, with code -1 when a -1 value is present, and returns false so the map
     * waits for onRequestPermissionsResult.
     */
    private boolean checkLocationPermissions() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return true;
        }
        ArrayList<Integer> request = new ArrayList<>();
        request.add(2);
        request.add(5);
        HashMap<Integer, Integer> checkResult = PermissionUtils.checkPermissions(this, request);
        if (checkResult.size() > 0) {
            if (checkResult.size() == 1) {
                if (checkResult.containsValue(-1)) {
                    if (checkResult.containsKey(2)) {
                        PermissionUtils.requestPermission(this, -1,
                                null, getString(R.string.permission_read_phone_hint));
                    } else {
                        PermissionUtils.requestPermission(this, -1,
                                null, getString(R.string.permission_access_fine_location_hint));
                    }
                } else {
                    if (checkResult.containsKey(2)) {
                        PermissionUtils.requestPermission(this, 2,
                                null, getString(R.string.permission_read_phone_hint));
                    } else {
                        PermissionUtils.requestPermission(this, 5,
                                null, getString(R.string.permission_access_fine_location_hint));
                    }
                }
            } else {
                if (checkResult.containsValue(-1)) {
                    PermissionUtils.requestPermission(this, -1,
                            null, getString(R.string.permission_phone_and_location));
                } else {
                    PermissionUtils.requestMultiPermissions(this, 101,
                            request, null, getString(R.string.permission_phone_and_location));
                }
            }
            return false;
        }
        return true;
    }

    /**
     * @function: 设置标题
     */
    private void setTitleText(String title) {
        // Used by both title callbacks after their filtering.
        mHeadContentTv.setText(title);
    }

    /**
     * A type of "1", or the JSON-quoted "\"1\"", shares to a WeChat chat; anything else shares to
     * Moments. Nothing is shared when that channel is not installed. The page's brief, message and
     * url become the title, summary and link.
     */
    private void shareWeixin() {
        ShareChannel channel;
        if ("\"1\"".equals(shareType) || "1".equals(shareType)) {
            channel = ShareChannel.WEIXIN;
        } else {
            channel = ShareChannel.WEIXIN_CIRCLE;
        }
        if (!ShareClient.isChannelInstalled(this, channel)) {
            ToastUtil.showShortToastSafe(this, getString(R.string.tx_no_wx));
            return;
        }
        final String wxTitle = shareBrief;
        final String wxContent = shareMessage;
        final String wxTargetUrl = shareUrl;

        final ShareData data = new ShareData.ShareDataBuilder()
                .setTargetUrl(wxTargetUrl)
                .setTitle(wxTitle)
                .setSummary(wxContent)
                .setThumbData(shareImageBytes)
                .build();

        shareTask = new ShareClient.ShareClientBuilder(WebViewAct.this)
                .setChannel(channel)
                .setType(ShareType.WEB)
                .setData(data)
                .setListener(new ShareListener() {
                    @Override
                    public void onShareStart() {
                        DialogHelper.showLoadingDialog(WebViewAct.this);
                    }

                    @Override
                    public void onShareError(String message) {
                        DialogHelper.dismissLoadingDialog();
                        ToastUtil.showShortToastSafe(WebViewAct.this, message);
                    }

                    @Override
                    public void onShareSucceed(String message) {
                        DialogHelper.dismissLoadingDialog();
                        ToastUtil.showShortToastSafe(WebViewAct.this, message);
                    }

                    @Override
                    public void onShareCancel(String message) {
                        DialogHelper.dismissLoadingDialog();
                        ToastUtil.showShortToastSafe(WebViewAct.this, message);
                    }
                })
                .build()
                .share(this);
    }

    /**
     * Hands the password token and business back to the page as dataType "transaction".
     */
    private void sendTransactionToken(final TraderPwdTokenBean wxTraderPwdTokenBean, final String businessStr) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                try {
                    json.put("dataType", "transaction");
                    json.put("token", wxTraderPwdTokenBean.getToken());
                    json.put("business", businessStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                webView.loadUrl("javascript:_native_callback(" + json + ")");
            }
        });
    }

    /**
     * Sent 3000 ms after _js_transaction_close, with next set to 1.
     */
    private void sendTransactionClose() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                try {
                    json.put("dataType", "transactionClose");
                    json.put("next", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                webView.loadUrl("javascript:_native_callback(" + json + ")");
            }
        });
    }

    /**
     * Set by applyNavigationStyle from the first right item; when present, a right-button tap
     * routes its action.
     */
    private boolean hasRightItem = false;
    private String rightItemAction = null;

    /**
     * Always resets the header to its white default first, then applies the page style. A single
     * bgcolor takes precedence over a gradient, and a gradient needs at least two colours. A
     * gradientType of 0 or less becomes TOP_BOTTOM.ordinal()+1, which is 1; types 2, 3 and 4 pick
     * TL_BR, TR_BL and LEFT_RIGHT, and other values keep TOP_BOTTOM.
     */
    private void applyNavigationStyle() {
        mHeadOverBtn.setVisibility(View.INVISIBLE);
        line_view.setVisibility(View.VISIBLE);
        hasRightItem = false;
        rightItemAction = null;
        ifv_left.setTextColor(getResources().getColor(R.color.tx_33));
        mHeadOverBtn.setTextColor(getResources().getColor(R.color.tx_33));
        mHeadContentTv.setTextColor(getResources().getColor(R.color.tx_33));
        mHeadLay.setBackgroundColor(getResources().getColor(R.color.white));
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        }
        if (navigationBean != null) {
            if (!TextUtils.isEmpty(navigationBean.getBgcolor())) {
                mHeadLay.setBackgroundColor(Color.parseColor(navigationBean.getBgcolor()));
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    StatusBarUtil.setColor(this, Color.parseColor(navigationBean.getBgcolor()), 0);
                }
            } else if (navigationBean.getBgcolors() != null && navigationBean.getBgcolors().size() >= 2) {
                if (navigationBean.getGradientType() <= 0) {
                    navigationBean.setGradientType(GradientDrawable.Orientation.TOP_BOTTOM.ordinal() + 1);
                }
                ArrayList<Integer> colorIntegers = new ArrayList<>();
                for (int i = 0; i < navigationBean.getBgcolors().size(); i++) {
                    colorIntegers.add(Color.parseColor(navigationBean.getBgcolors().get(i)));
                }
                GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;
                switch (navigationBean.getGradientType()) {
                    case 1:
                        orientation = GradientDrawable.Orientation.TOP_BOTTOM;
                        break;
                    case 2:
                        orientation = GradientDrawable.Orientation.TL_BR;
                        break;
                    case 3:
                        orientation = GradientDrawable.Orientation.TR_BL;
                        break;
                    case 4:
                        orientation = GradientDrawable.Orientation.LEFT_RIGHT;
                        break;
                }
                // GradientDrawable needs a primitive int array, so the parsed colours are unboxed
                // here.
                Integer[] colorArray = colorIntegers.toArray(new Integer[colorIntegers.size()]);
                int[] colors = new int[colorArray.length];
                for (int i = 0; i < colorArray.length; i++) {
                    colors[i] = colorArray[i];
                }
                GradientDrawable background = new GradientDrawable(orientation, colors);
                mHeadLay.setBackgroundDrawable(background);
            }
            // The text colour applies to the back icon, the right button and the title.
            if (!TextUtils.isEmpty(navigationBean.getTextcolor())) {
                int textColor = Color.parseColor(navigationBean.getTextcolor());
                ifv_left.setTextColor(textColor);
                mHeadOverBtn.setTextColor(textColor);
                mHeadContentTv.setTextColor(textColor);
            }
            // Only the first right item is used, and only when it has a title.
            if (navigationBean.getRightItems() != null && navigationBean.getRightItems().size() > 0) {
                if (!TextUtils.isEmpty(navigationBean.getRightItems().get(0).getTitle())) {
                    mHeadOverBtn.setVisibility(View.VISIBLE);
                    line_view.setVisibility(View.INVISIBLE);
                    mHeadOverBtn.setText(navigationBean.getRightItems().get(0).getTitle());
                    hasRightItem = true;
                    rightItemAction = navigationBean.getRightItems().get(0).getAction();
                } else {
                    mHeadOverBtn.setVisibility(View.INVISIBLE);
                    line_view.setVisibility(View.VISIBLE);
                    hasRightItem = false;
                    rightItemAction = null;
                }
            } else {
                hasRightItem = false;
                rightItemAction = null;
            }
        }
    }

    private boolean backToDefault = false;
}
