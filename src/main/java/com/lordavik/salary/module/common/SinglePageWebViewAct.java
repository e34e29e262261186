package com.lordavik.salary.module.common;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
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
 * 单页面的webview
 */
public class SinglePageWebViewAct extends BaseFragmentAct implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener {
    private static final String TAG = SinglePageWebViewAct.class.getSimpleName();
    @BindView(R.id.web_lay)
    WebView webView;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.web_progress)
    ProgressBar mProgressBar;
    boolean redirecting; // 用于是否在重定向的情况下移除前面
    @BindView(R.id.list_empty)
    View mEmptyView;
    /**
     * Found inside mEmptyView by initViews and filled by showEmptyState with either the error text
     * or the empty-data text.
     */
    private TextView emptyText;// 空布局view
    private ImageView emptyImage;
    //头的view
    @BindView(R.id.head_lay)
    LinearLayout mHeadLay;
    @BindView(R.id.head_left_lay)
    LinearLayout mHeadLeftLay;
    @BindView(R.id.head_content_tv)
    TextView mHeadContentTv;
    @BindView(R.id.head_over_btn)
    TextView mHeadOverBtn;
    @BindView(R.id.head_right_lay)
    LinearLayout mRightLay;
    @BindView(R.id.linear_head)
    LinearLayout linear_head;
    @BindView(R.id.linear_web)
    LinearLayout linear_web;

    @BindView(R.id.ifv_left)
    IconFontView ifv_left;
    @BindView(R.id.line_view)
    TextView line_view;
    // 评论框
    @BindView(R.id.lay_info_commit)
    RelativeLayout mLayCommit;
    @BindView(R.id.edt_information_commit)
    AutoCloseEditText mEdtInfoCommit;
    @BindView(R.id.tv_public_commit)
    TextView mPublicCommitTv;
    /**
     * Set true when _js_navigation_toggle hides the header and cleared when animatePaddingDown
     * starts, so repeated hide or show calls are ignored instead of stacking animations.
     */
    private boolean navigationHidden = false;

    /**
     * Both read from the launching intent in initViews; url is the page loaded first, the page
     * reloadPage fetches again after an offline start, and the address whose origin buildHeaders
     * uses to scope cookies, even when loadWebUrl is given a different address.
     */
    private String url, title;
    /**
     * Boxed so it can be null before the first onPause; onResume treats null as "not paused", so
     * the first resume never asks for the gesture check.
     */
    private Boolean paused;
    boolean needsDone = false; // 是否需要显示完成，
    boolean doneFlag = false; // 是否显示完成，如果显示完成就不再执行下一步
    /**
     * Trace: resume after a pause sets this true and opens the gesture check, which pauses this
     * page again; the next resume sees it true, skips a second check and resets it to false.
     */
    public boolean exceptionFlag = false; // 是否弹过了一次异常手势密码，防止多次弹出
    /**
     * Starts as UNKNOWN, which toNextOperation handles in its default branch by routing
     * currentUrl; nothing resets it after use, so the last parsed target stays until another link
     * or bridge call sets a new one.
     */
    RouteTarget nextState = RouteTarget.UNKNOWN; // 下一个操作
    /**
     * Set just before a replace load so the history clear that follows the load runs once.
     */
    private boolean replaceFlag = false; // 是否是替换flag
    /**
     * payType is shared with the comment feature: _js_comment writes its type here and sendComment
     * requires it, so a comment request overwrites the payment type and the reverse.
     */
    String orderNo, payType; // 微信支付需要的参数，注意了
    // 跳转前是否有弹窗
    boolean hasAlert;
    String alertMessage, alertCancel, alertOk;
    private String detailOrderNo, currentUrl, lastProductId, rightTag, keyMessage = "message", keyReplace = "replace", keyRedirect = "redirect", hostWeb = "web", hostNative = "native", doneQuery = "done=1", hostNavigation = "navigation", hostH5 = "h5";

    private String pendingUrl = null;// 完成时要跳转到的url
    /**
     * Kept because its top padding is animated to slide the header away and because
     * observeKeyboard measures the visible frame against it.
     */
    View rootView;

    /**
     * One-shot: the next doUpdateVisitedHistory clears all WebView history and resets this, so the
     * page loaded after the done button becomes the only entry.
     */
    private boolean clearHistoryFlag = false; // 用于判断重定向是否需要完全替换
    private int redirectMode = 0; // 确认窗入参模式，0表示无动作，1表示replace，2表示redirect
    /**
     * Set true by _js_share when isDirect is false, and reset to false by every non-tel link;
     * while true, the header button and ivRight open the share screen.
     */
    private boolean rightButtonMode = false; //是否显示右边按钮
    /**
     * True while the page has not been requested yet because the device was offline; reloadPage
     * then does a full loadUrl with headers instead of reload.
     */
    private boolean firstLoad = true; //是否是第一次加载控件
    /**
     * Together with payType it must be non-empty, or sendComment sends nothing.
     */
    private String commentId; // 评论窗入参
    private String commentPlaceholder = null; // 评论框内容
    /**
     * Used by TransferOutWatcher to trim typed text to this many characters; _js_comment replaces
     * it per request.
     */
    private int commentLimit = 2000; // 字符限制

    // 以下是微信支付需要的几个参数
    private String productId, paymentId;
    /**
     * Kept as a field so its error callback can call showError on the same helper that made the
     * request.
     */
    private RequestHelper payRequest; // 微信支付的requestHelper
    /**
     * Created for the appid the server returns, at each startWeixinPay success.
     */
    private IWXAPI wxApi;

    /**
     * Created once on the first _js_transaction call and reused afterwards; _js_transaction_close
     * and _js_transaction_tips act on this same instance.
     */
    private TraderPwdFragmentDialog traderPwdDialog; // 交易密码输入框
    /**
     * Created lazily by _js_transaction_tips and reused on later calls.
     */
    private TraderPwdSettingDialog traderPwdSettingDialog; // 交易密码设定提示框

    /**
     * Same object as this, kept so the anonymous listeners and the bridge can pass an Activity to
     * DialogHelper.
     */
    private Activity activity; // 回调给webView使用

    // 分享功能
    private boolean shareDirect; // 是否直接分享
    /**
     * All filled by _js_share; doShare and openShare read them later, so a new share call
     * overwrites the previous values.
     */
    private String shareType, shareBrief, shareIcon, shareMessage, shareImage, shareUrl; // 分享入参
    /**
     * Kept as a field so the share client built in doShare is still referenced while its listener
     * callbacks arrive.
     */
    private ShareClient shareHelper;// 和webView相绑定的shareHelper
    // 地图功能
    private String latitude, longitude, mapAddress, mapTitle;

    // 屏幕适应高度
    private boolean keyboardShown = false;

    /**
     * Views are bound before initViews because initViews uses them, and the EventBus registration
     * here is undone in onDestroy; it lets onCalendarEvent receive calendar picks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;

        // The status bar is colored white only on API levels above 21.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        }
        // Inflated by hand instead of by layout id so the root view can be kept in rootView.
        rootView = getLayoutInflater().inflate(R.layout.activity_webview, null);
        setContentView(rootView);
        ButterKnife.bind(this);
        // The three flags are cleared before initViews so the first load starts with plain back
        // handling and no pending done step.
        needsDone = false;
        doneFlag = false;
        clearHistoryFlag = false;
        initViews();
        navigationHidden = false;
        EventBus.getDefault().register(this);
    }

    /**
     * Also run again from onNewIntent when the app asks for a reload, so it re-reads url and title
     * from the current intent, reapplies all WebView settings and loads the page again.
     */
    private void initViews() {
        line_view.setVisibility(View.VISIBLE);
        emptyText = (TextView) mEmptyView.findViewById(R.id.list_empty_text);
        emptyImage = (ImageView) mEmptyView.findViewById(R.id.empty_img);
        mEmptyView.setVisibility(View.GONE);
        mEmptyView.setOnClickListener(this);

        ifv_left.setOnClickListener(this);
        mHeadLeftLay.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        mHeadOverBtn.setOnClickListener(this);
        mRightLay.setOnClickListener(this);
        Intent getintent = this.getIntent();
        url = getintent.getStringExtra("url");
        title = getintent.getStringExtra("title");

        ivRight.setVisibility(View.GONE);
        mHeadOverBtn.setVisibility(View.INVISIBLE);

        // Below KitKat, images are not loaded automatically at first; onPageFinished turns the
        // setting back on once the page text is in.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(false);
        final String cacheDirPath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        // The application cache lives in a webViewCache folder inside the app cache directory.
        String appCacheDir = this.getCacheDir().getAbsolutePath() + "/webViewCache";
        webView.getSettings().setAppCachePath(appCacheDir);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus();
        // Both clients are field initializers, so they already exist when this runs inside
        // onCreate.
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        webView.setDownloadListener(downloadListener);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // A text zoom of 100 keeps page font sizes independent of the system font scale.
        webView.getSettings().setTextZoom(100);
        LogUtil.logError(TAG, "webView user agent " + webView.getSettings().getUserAgentString());
        LogUtil.logError(TAG, "webView  mUrl " + url);

        loadWebUrl(webView, url);

        // 清空几个入参
        payType = null;
        commentId = null;
        lastProductId = null;
        rightTag = null;
    }

    /**
     * Run for the first page and by handleRedirect for trusted hosts; each call reapplies the user
     * agent and JavaScript settings and registers the bridge before the request, so the bridge is
     * there for the page that loads next.
     */
    private void loadWebUrl(WebView webView, String url) {
        LogUtil.logError(TAG, "webView user agent " + webView.getSettings().getUserAgentString());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // DeviceInfo's user agent replaces the WebView default, and the same value is sent again
        // as a header and as a cookie by buildHeaders.
        webView.getSettings().setUserAgentString(DeviceInfo.getUserAgent());

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // The page calls the bridge methods on a JavaScript object named hnczb; registering again
        // under the same name replaces the earlier object.
        webView.addJavascriptInterface(new NativeFunctionCalledByJS(), "hnczb");

        LogUtil.logError("web_url:", this.url);
        // When online, the request goes out with the headers and cookies built by buildHeaders;
        // offline, nothing is requested and the empty view invites a tap that reloads.
        if (NetworkUtils.getInstance().isConnected()) {
            firstLoad = false;
            webView.loadUrl(url, buildHeaders());
        } else {
            // Marks the page as never requested so reloadPage performs a full loadUrl later.
            firstLoad = true;
            // 第一次无网要标注成第一次
            showEmptyState(true, getString(R.string.tx_no_net_refresh));
            webView.setVisibility(View.GONE);
        }
    }

    private String originOf(String targetUrl) {
        Uri uri = Uri.parse(targetUrl);
        if (!ApiUrls.isTrustedHost(uri.getHost())) return "";
        return uri.getScheme() + "://" + uri.getHost();
    }

    /**
     * Builds the extra request headers for loadUrl and, for trusted hosts, copies the same
     * identity into cookies. The headers go with that one request only, while links followed later
     * load through shouldOverrideUrlLoading without them, so the cookies are what later pages see.
     */
    private HashMap<String, String> buildHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        String token = new PrefsStore(this).getEncryptedString("token");
        headers.put("XToken", token);
        headers.put("User-Agent", DeviceInfo.getUserAgent());
        String deviceId = DeviceInfo.getAndroidId(this);
        headers.put("XDevice", deviceId);
        headers.put("UserAgentHNCZB", DeviceInfo.getUserAgent());
        // Only the header names are logged, not their values.
        LogUtil.debug("准备发起webview请求，当前的head: " + headers.keySet().toString());

        // Domain-scoped cookies for cookie-based H5 auth flows.
        String targetOrigin = originOf(this.url);
        // The cookie origin comes from the url field, not from the address being loaded, so an
        // untrusted launch address sends no cookies at all.
        if (!TextUtils.isEmpty(targetOrigin)) {
            syncCookies(targetOrigin, token, deviceId);
        }
        return headers;
    }

    /**
     * Writes XToken, XDevice, SESSION, User-Agent and gaOpenId cookies for one origin, using one
     * setCookie call per cookie, as CookieManager takes a single cookie string per call.
     */
    private void syncCookies(String targetOrigin, String token, String deviceId){
        // createInstance has to run before CookieSyncManager.getInstance below, which would
        // otherwise fail.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(targetOrigin, "XToken=" + token);
        cookieManager.setCookie(targetOrigin, "XDevice=" + deviceId);
        cookieManager.setCookie(targetOrigin, "SESSION=" + token);
        cookieManager.setCookie(targetOrigin, "User-Agent=" + DeviceInfo.getUserAgent());
        cookieManager.setCookie(targetOrigin, "gaOpenId=" + new PrefsStore(this).getEncryptedString("gaOpenId"));
        cookieManager.setAcceptCookie(true);
        // Flushes the cookies just written so the WebView request that follows can send them.
        CookieSyncManager.getInstance().sync();
    }

    /**
     * The order matters: the gesture check may return early, and only after it do the pending
     * results set by other screens on SalaryApplication go to the page. Each flag is cleared
     * before its callback is sent, so each result reaches the page once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (SalaryApplication.getInstance().isReloadPending()) {
            SalaryApplication.getInstance().setReloadPending(false);
        }

        // 检查是否需要手势密码
        Bundle bundle = getIntent().getExtras();
        // The needGesture extra stays on the intent, so this check runs on every resume; when it
        // fires, the page callbacks below wait for the following resume.
        if (bundle != null && bundle.containsKey("needGesture") && bundle.getBoolean("needGesture") && isNeedGesture()) {
            // 需要手势密码，直接弹出
            requestGestureCheck();
            return;
        }

        LogUtil.debug("on isPause= " + paused + " isException= " + exceptionFlag);
        // 检查是否需要手势密码
        if (paused != null && paused && !exceptionFlag && isNeedGesture()) {
            // Checking exceptionFlag first keeps the gesture screen, whose own return pauses and
            // resumes this page, from asking a second time.
            exceptionFlag = true;
            requestGestureCheck();
        } else {
            exceptionFlag = false;
        }
        // Reset here and set again in onPause, so the next resume knows whether the page was in
        // the background.
        paused = false;
        LogUtil.debug(this + " onResume");

        // 用于和联系人回调相配合
        if (SalaryApplication.getInstance().isContactSelected()) {
            // Cleared before sending, so the selected contact goes to the page through
            // _native_callback only once.
            SalaryApplication.getInstance().setContactSelected(false);
            sendContactCallback();
        }
        // 回调给开户的h5
        if (SalaryApplication.getInstance().getOpenAccountResult() == 1 || SalaryApplication.getInstance().getOpenAccountResult() == 2) {
            // Result 1 means success and 2 failure; other values are not sent, and the status is
            // reset to -1 together with the open-account flow flag.
            boolean success = SalaryApplication.getInstance().getOpenAccountResult() == 1;
            SalaryApplication.getInstance().setOpenAccountStatus(-1);
            SalaryApplication.getInstance().setFromOpenAccountFlow(false);
            sendOpenAccountResult(success);
        }
        // 转入成功
        if (SalaryApplication.getInstance().isTransferInSucceed()) {
            // A transfer-in finished on another screen is reported to the page only as a dataType
            // of transferIn, with no amount.
            SalaryApplication.getInstance().setTransferInSucceed(false);
            sendTransferInEvent();
        }
        // 交易密码忘记的回调
        if (SalaryApplication.getInstance().isTradePwdForgot()) {
            // Tells the page the forgotten-password flow was opened and finished elsewhere.
            SalaryApplication.getInstance().setTradePwdForgot(false);
            sendTransactionForgot();
        }
    }

    /**
     * Marks the pause for onResume's gesture logic and sets the app-wide web-paused flag.
     */
    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        SalaryApplication.getInstance().setWebPaused(true);
        LogUtil.debug(this + " onPause");
    }

    /**
     * Runs for any key, not just back: an open comment box is closed with an empty comment, a
     * pending back-confirm dialog is shown, and only a first back press with history goes through
     * goBack; everything else goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        hideSoftInput();
        // Closing the box sends an empty comment, so the page hears that the box was dismissed
        // without text.
        if (mLayCommit.getVisibility() == View.VISIBLE) {
            hideCommitInput();
            sendComment("");
            return true;
        }
        // The dialog's OK button clears hasAlert before calling goBack, so the second pass through
        // goBack goes on to real navigation instead of showing the dialog again.
        if (hasAlert) {
            dismissAllDialogs();
            progressDialog = DialogHelper.showIconDialog(activity, alertMessage, null,
                    R.mipmap.dialog_icon_hint, alertCancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAllDialogs();
                        }
                    }, alertOk, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAllDialogs();
                            hasAlert = false;
                            goBack();
                        }
                    });
            return true;
        }
        // A repeat count of 0 limits this to the first event of a back press, so holding the key
        // does not step back through several pages.
        if (webView.canGoBack() && (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)) {// 表示按返回键
            hideSoftInput();
            goBack();// 后退逻辑
            return true;
        }
        hideSoftInput();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (!isClickAllowed()) {
            return;
        }
        switch (v.getId()) {
            // Tapping the error view reloads only when there is a connection; offline taps do
            // nothing.
            case R.id.list_empty://填写错误页面的刷新
                if (NetworkUtils.getInstance().isConnected()) {
                    reloadPage();
                }
                break;
            case R.id.head_left_lay:
            case R.id.ifv_left://返回
                goBack();
                break;
            case R.id.tv_public_commit:
                submitComment();
                break;
            // The checks run in order: share mode opens sharing, a navigation right item routes
            // its action, an h5 done step loads pendingUrl, and otherwise the page finishes,
            // running toNextOperation first when needsDone is set.
            case R.id.head_over_btn:// 完成或者是分享
                if (rightButtonMode) {
                    // 分享
                    openShare();
                    break;
                } else if (shareRightEnabled && !TextUtils.isEmpty(rightAction)) {
                    // Returns instead of breaking, so the page stays open after routing the
                    // right-item action.
                    LinkRouter.routeUrl(this, rightAction, false);
                    return;
                } else if (doneFlag && !TextUtils.isEmpty(pendingUrl)) { // 跳转到下一个页面
                    // Set before the load so doUpdateVisitedHistory for the pending page wipes the
                    // flow pages and back cannot return to them.
                    clearHistoryFlag = true;
                    webView.loadUrl(pendingUrl);
                    mHeadOverBtn.setVisibility(View.INVISIBLE);
                    mHeadLeftLay.setVisibility(View.VISIBLE);
                    doneFlag = false;
                    return;
                } else if (needsDone) {
                    //当前页可以完成的，完成点击执行的方法，按照需要的跳转执行，
                    toNextOperation();
                }
                // Also reached when no mode applies, so a plain header button press closes the
                // page.
                finish();
                break;
            case R.id.iv_right:
                if (rightButtonMode) {
                    // 分享
                    openShare();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shared by the back arrow, the back key, _js_direct_back and the back-confirm OK button. It
     * first recovers an error page when online, then handles the comment box, the h5 done lock,
     * the confirm dialog and needsDone, and last steps through WebView history using backSteps
     * when the page has set it.
     */
    private void goBack() {
        // An error page or hidden WebView is reloaded when online, and the rest of the back logic
        // still runs after the reload starts.
        if ((mEmptyView.isShown() || !webView.isShown()) && NetworkUtils.getInstance().isConnected()) {
            reloadPage();
        }

        hideSoftInput();
        // An open comment box takes the whole back action: it closes, sends an empty comment and
        // nothing else happens.
        if (mLayCommit.getVisibility() == View.VISIBLE) {
            hideCommitInput();
            sendComment("");
            return;
        }
        // 不能在这里返回，需要在js那边进行返回
        if (doneFlag) {
            return;
        }
        // The dialog's OK button clears hasAlert and calls goBack again, which then proceeds past
        // this check.
        if (hasAlert) {
            dismissAllDialogs();
            progressDialog = DialogHelper.showIconDialog(activity, alertMessage, null,
                    R.mipmap.dialog_icon_hint, alertCancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAllDialogs();
                        }
                    }, alertOk, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAllDialogs();
                            hasAlert = false;
                            goBack();
                        }
                    });
            return;
        }
        // finish does not stop this method, so the history steps below still run on the finishing
        // page.
        if (needsDone) {
            toNextOperation();
            finish();
        }
        // Without history the page simply closes.
        if (webView.canGoBack()) {// 表示按返回键
            // With no target set, or while redirecting, one plain step back is taken.
            if (backSteps == -1 || redirecting) {// 没有指定回退步数或处于重定向状态,直接返回
                webView.goBack();// 后退逻辑
            } else if (backSteps != -1){// 说明上一次有指定回退的页面,要重写返回按钮，webView的历史
                // The history list is copied to learn how many entries exist before jumping.
                WebBackForwardList list = webView.copyBackForwardList();
                int sumIndex = list.getSize();
                if (sumIndex > backSteps) { // 完全可以回退到那一步
                    // Trace: 5 entries, current page last, backSteps 2 gives step 2 - 5 = -3,
                    // landing on index 1, so backSteps is how many entries are kept from the
                    // start; backSteps of 5 or more closes the page.
                    int step = backSteps - sumIndex;
                    if (webView.canGoBackOrForward(step)) {
                        // Reset before jumping so the next back press uses one plain step again.
                        backSteps = -1; // 避免出现无限循环！！！
                        webView.goBackOrForward(step);
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        } else {
            finish();
        }
    }

    // 打开合规资产买入界面
    private void openGzbBuy() {
        // Opens FragmentGzbBuy inside FragmentContainerAct by class name and closes this page, so
        // back from the buy screen does not return here.
        Intent intent = new Intent(this, FragmentContainerAct.class);
        intent.putExtra("class", FragmentGzbBuy.class.getName());
        startActivity(intent);
        finish();
    }

    // 解析下一步进行的操作
    private void parseNextState(String query) {
        if (query == null) {
            return;
        }
        // 首先解析页面动作
        if (query.contains("url")) {
            String strUrl = query.substring(query.indexOf("url=") + 4);
            if (RouteTarget.TO_MYLCB.getCode().equals(strUrl)) {// 表示下一个页面是理财
                nextState = RouteTarget.TO_MYLCB;
            } else if (RouteTarget.TO_LCB.getCode().equals(strUrl)) {// 表示下一个页面
                nextState = RouteTarget.TO_LCB;
            } else if (RouteTarget.TO_GZB_BUY.getCode().equals(strUrl)) { // 立即购买
                nextState = RouteTarget.TO_GZB_BUY;
            } else if (RouteTarget.TO_GZB.getCode().equals(strUrl)) { // 合规资产
                nextState = RouteTarget.TO_GZB;
            } else if (RouteTarget.TO_MAIN.getCode().equals(strUrl)) { // 首页
                nextState = RouteTarget.TO_MAIN;
            }
        }
    }

    // 动作在页面内完成
    private void parseNativeTarget(Uri uri, String param) {
        // A null link clears currentUrl, so the default branch of toNextOperation has nothing to
        // route.
        if (uri == null) {
            currentUrl = null;
            return;
        }
        // An empty parameter name falls back to "url", the only name parseNativeUri passes.
        if (StringUtils.isEmpty(param)) {
            param = "url";
        }
        // The whole link is kept so that targets with no dedicated branch in toNextOperation, such
        // as NATIVE_FD or NATIVE_U_C, are handed to LinkRouter as is.
        currentUrl = uri.toString(); // 获取完整的url过程

        // An action code that matches no branch leaves nextState as it was, while currentUrl
        // already points at the new link.
        String action = uri.getQueryParameter(param);
        if (!StringUtils.isEmpty(action)) {
            if (RouteTarget.NATIVE_M.getCode().equals(action)) {// 表示下一个页面是微主页
                nextState = RouteTarget.NATIVE_M;
            } else if (RouteTarget.NATIVE_FIND.getCode().equals(action)) { // 进入首页的发现
                nextState = RouteTarget.NATIVE_FIND;
            } else if (RouteTarget.NATIVE_FB.getCode().equals(action)) {// 跳转到Udesk

                nextState = RouteTarget.NATIVE_FB;

            } else if (RouteTarget.NATIVE_FB_S.getCode().equals(action)) {// 跳转到Udesk
                nextState = RouteTarget.NATIVE_FB_S;
            } else if (RouteTarget.NATIVE_MSG.getCode().equals(action)) {//跳转到消息中心
                nextState = RouteTarget.NATIVE_MSG;
            } else if (RouteTarget.NATIVE_F.getCode().equals(action)) { // 跳转到理财首页
                nextState = RouteTarget.NATIVE_F;
            } else if (RouteTarget.NATIVE_F_M.getCode().equals(action)) {// 表示下一个页面是理财
                nextState = RouteTarget.NATIVE_F_M;
            } else if (RouteTarget.NATIVE_C.getCode().equals(action)) {// 合规资产首页
                nextState = RouteTarget.NATIVE_C;
            } else if (RouteTarget.NATIVE_C_B.getCode().equals(action)) { // 合规资产买入
                nextState = RouteTarget.NATIVE_C_B;
            } else if (RouteTarget.NATIVE_C_R.getCode().equals(action)) {
                // 合规资产赎回
                nextState = RouteTarget.NATIVE_C_R;
            } else if (RouteTarget.NATIVE_L.getCode().equals(action)) {// 生活首页
                nextState = RouteTarget.NATIVE_L;
            } else if (RouteTarget.NATIVE_L_M.getCode().equals(action)) { // 我的生活
                nextState = RouteTarget.NATIVE_L_M;
            } else if (RouteTarget.NATIVE_I.getCode().equals(action)) { // 保险首页
                nextState = RouteTarget.NATIVE_I;
            } else if (RouteTarget.NATIVE_I_M.getCode().equals(action)) { // 我的保险
                nextState = RouteTarget.NATIVE_I_M;
            } else if (RouteTarget.NATIVE_I_D.getCode().equals(action)) { // 保险订单详情
                nextState = RouteTarget.NATIVE_I_D;
                // The order number rides on the same link and is read again in toNextOperation; an
                // empty value makes that branch return without opening anything.
                detailOrderNo = uri.getQueryParameter("orderNo");
            } else if (RouteTarget.NATIVE_PAY.getCode().equals(action)) { // 拉起微信支付
                nextState = RouteTarget.NATIVE_PAY;
                // The payment inputs come from this link's query and startWeixinPay reads them
                // later.
                orderNo = uri.getQueryParameter("orderNo");
                payType = uri.getQueryParameter("type");
                productId = uri.getQueryParameter("productId");
            }
            else if (RouteTarget.NATIVE_MC.getCode().equals(action)) { // 跳转到选择联系人
                nextState = RouteTarget.NATIVE_MC;
            } else if (RouteTarget.TO_JS.getCode().equals(action)) {
                nextState = RouteTarget.TO_JS;
            } else if (RouteTarget.NATIVE_U_I.getCode().equals(action)) { // 邀请好友主页面
                nextState = RouteTarget.NATIVE_U_I;
            }  else if (RouteTarget.NATIVE_FD.getCode().equals(action)) { // 基金主页
                nextState = RouteTarget.NATIVE_FD;
            } else if (RouteTarget.NATIVE_FD_B.getCode().equals(action)) { // 基金买入
                nextState = RouteTarget.NATIVE_FD_B;
            } else if (RouteTarget.NATIVE_FD_R.getCode().equals(action)) { // 基金赎回
                nextState = RouteTarget.NATIVE_FD_R;
            } else if (RouteTarget.NATIVE_FD_L_B.getCode().equals(action)) { // 基金买入流水
                nextState = RouteTarget.NATIVE_FD_L_B;
            } else if (RouteTarget.NATIVE_FD_L_R.getCode().equals(action)) { // 基金赎回流水
                nextState = RouteTarget.NATIVE_FD_L_R;
            } else if (RouteTarget.NATIVE_FD_L_P.getCode().equals(action)) { // 基金定投流水
                nextState = RouteTarget.NATIVE_FD_L_P;
            } else if (RouteTarget.NATIVE_U_C.getCode().equals(action)) {
                nextState = RouteTarget.NATIVE_U_C;
            }
        }
    }

    // 动作在页面内完成
    private void parseNativeUri(Uri uri) {
        if (uri == null) {
            return;
        }
        parseNativeTarget(uri, "url");
    }

    // 跳转下一步操作
    private void toNextOperation() {
        // Carries out the target chosen by parseNextState, parseNativeTarget or _js_pay_unifier.
        // The four callers are the header done button, goBack, handleRedirect, and the web or
        // native link handlers when no done button is needed.
        LogUtil.debug("ActivityWebView  toNextOperation is  mNextState" + nextState.name() + "******************");
        LogUtil.debug("toNextOperation  **************"+ currentUrl);
        // A single Bundle is shared by the cases; only the message, feature-home and redeem
        // branches put values in it.
        Bundle extras = new Bundle();
        switch (nextState) {
            // Placed first but still only runs when no other case matches, routing the last native
            // link through LinkRouter; a blank currentUrl makes it do nothing.
            default: // 其它情况按url跳转
                if (!StringUtils.isBlank(currentUrl)){
                    LinkRouter.routeUrl(activity, currentUrl, false);
                }
                break;
            case TO_MAIN: // 首页
            case NATIVE_M:
                Intent intent1 = new Intent(this, MainAct.class);
                // NEW_TASK with CLEAR_TOP brings an existing MainAct to the front and removes
                // screens above it; tabIndex 0, 1 or 2 picks the tab.
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent1.putExtra("tabIndex", 0);
                startActivity(intent1);
                break;
            case NATIVE_FIND: // 首页--发现
                Intent intent2 = new Intent(this, MainAct.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent2.putExtra("tabIndex", 1);
                startActivity(intent2);
                break;
            case NATIVE_P: // 首页--第三个tab
                Intent intent3 = new Intent(this, MainAct.class);
                intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent3.putExtra("tabIndex", 2);
                startActivity(intent3);
                break;
            case NATIVE_FB: //去feedback
                // Both feedback codes open the same chat screen with the app's chat configuration
                // and the stored chat token.
                UdeskSDKManager.getInstance().entryChat(this, SalaryApplication.getInstance().udeskConfig.build(), new PrefsStore(this).getEncryptedString("user_udesk_token"));
                break;
            case NATIVE_MSG://消息中心
                Intent in = new Intent(this, NewsActivity.class);
                // The message screen gets type 0 and asks for a gesture check on arrival.
                extras.putInt("type", 0);
                extras.putBoolean("needGesture", true);
                in.putExtras(extras);
                startActivity(in);
                break;
            case NATIVE_FB_S:      //去feedback
                UdeskSDKManager.getInstance().entryChat(this, SalaryApplication.getInstance().udeskConfig.build(), new PrefsStore(this).getEncryptedString("user_udesk_token"));

                break;
            case NATIVE_F: //主页--- 理财
            case TO_LCB:
                Intent intent4 = new Intent(this, FinancingAct.class);
                intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Passes the still-empty shared bundle.
                intent4.putExtras(extras);
                startActivity(intent4);
                break;
            case NATIVE_F_M:  //主页--- 我的理财
            case TO_MYLCB:
                Intent intent6 = new Intent(this, MyFinancingAct.class);
                intent6.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent6);
                break;
            case NATIVE_C: //主页--- 我的合规资产
            case TO_GZB:
                Intent intent12 = new Intent(this, GzbAct.class);
                intent12.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent12);
                break;
            case NATIVE_C_B: //合规资产--- 买入
            case TO_GZB_BUY: //合规资产--- 买入
                // openGzbBuy also finishes this page.
                openGzbBuy();
                break;
            case NATIVE_C_R: //合规资产--- 赎回
                Intent intent14 = new Intent(this, FragmentContainerAct.class);
                intent14.putExtra("class", FragmentGzbRedeem.class.getName());
                // A null total amount is passed on purpose and the redeem screen asks for a
                // gesture check.
                extras.putString("totalAmount",null);
                extras.putBoolean("needGesture", true);
                intent14.putExtras(extras);
                startActivity(intent14);
                break;
            case NATIVE_PAY: // 微信支付
                startWeixinPay();
                break;
            case NATIVE_MC: // 选择联系人
                Intent intent16 = new Intent(this, SelectContactsAct.class);
                intent16.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent16);
                break;
            // Does nothing natively; the page carries on by itself.
            case TO_JS:
                break;
            case NATIVE_L: //主页--- 生活
                Intent intent7 = new Intent(this, LifeAct.class);
                intent7.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent7);
                break;
            case NATIVE_L_M: //主页--- 我的生活
                Intent intent8 = new Intent(this, MyLifeAct.class);
                intent8.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent8);
                break;
            case NATIVE_I: //主页--- 保险
                Intent intent10 = new Intent(this, InsuranceAct.class);
                intent10.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent10);
                break;
            case NATIVE_I_M: //主页--- 我的保险
                Intent intent18 = new Intent(this, MyInsuranceAct.class);
                intent18.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent18);
                break;
            case NATIVE_I_D: //保险订单详情
                // Returns without launching when the link carried no order number.
                if (TextUtils.isEmpty(detailOrderNo)) {
                    return;
                }
                Intent intent11 = new Intent(this, MyInsuranceOrderDetailAct.class);
                intent11.putExtra("order_no", detailOrderNo);
                intent11.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent11);
                break;
            case NATIVE_U_I: // 邀请有礼
                Intent intent20 = new Intent(this, FragmentInvitationAct.class);
                intent20.putExtra("class", FragmentInvitation.class.getName());
                startActivity(intent20);
                break;
            case NATIVE_FD_L_B: //基金买入流水
                openFundTransaction(1);
                break;
            case NATIVE_FD_L_R: // 基金赎回流水
                openFundTransaction(2);
                break;
            case NATIVE_FD_L_P: // 基金定投流水
                openFundTransaction(3);
                break;
        }
    }

    private void openFundTransaction(int type) {
        // Opens the fund transaction list in FragmentContainerAct; the caller's value (1, 2 or 3)
        // is passed as transactionTypeIndex to pick the list.
        Intent intent = new Intent(this, FragmentContainerAct.class);
        intent.putExtra("class", FragmentFundTransaction.class.getName());
        Bundle bundle = new Bundle();
        bundle.putInt("transactionTypeIndex", type);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Brings the WebView back from the error state. Trace: started offline means firstLoad is
     * true, so the launch URL is requested with headers; otherwise the current page is reloaded.
     */
    private void reloadPage() {
        mEmptyView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        webView.setVisibility(View.VISIBLE);
        // reload would have nothing to repeat when the first request never went out.
        if (firstLoad) {
            firstLoad = false;
            webView.loadUrl(url, buildHeaders());
        } else {
            webView.reload();
        }
    }

    /**
     * Runs when the activity is reused for a new intent; flags are cleared so the done step of the
     * old page does not carry over.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so initViews and onResume read the new extras.
        this.setIntent(intent);
        needsDone = false;
        doneFlag = false;
        // The page is rebuilt only when the app has marked a reload pending; otherwise the old
        // page stays as it is.
        if (SalaryApplication.getInstance().isReloadPending()) {
            initViews();
            SalaryApplication.getInstance().setReloadPending(false);
        }
    }

    /**
     * isError picks the no-network image and load-failed text, otherwise the no-data image and
     * text; a non-empty error replaces either default text.
     */
    private void showEmptyState(boolean isError, String error){
        mEmptyView.setVisibility(View.VISIBLE);
        if (isError) {
            emptyImage.setBackgroundResource(R.mipmap.no_net);
            if (StringUtils.isEmpty(error)) {
                emptyText.setText(R.string.error_load_fail);
            } else {
                emptyText.setText(error);
            }
        } else {
            emptyImage.setBackgroundResource(R.mipmap.no_data);
            if (StringUtils.isEmpty(error)) {
                emptyText.setText(R.string.lcb_holding_empty);
            } else {
                emptyText.setText(error);
            }
        }
    }

    /* 微信支付主流程的实现过程
    * 需要拿到 orderNo，productId，type 等参数
     */
    private void startWeixinPay() {
        // Requests the payment order with the fields filled by parseNativeTarget or
        // _js_pay_unifier. On success it checks that the payment app is installed and opens the
        // matching order detail screen with startpay set, then closes this page; errors are shown
        // by the helper.
        ParserPayUnifier parser = new ParserPayUnifier(productId, orderNo, payType);
        DialogHelper.showLoadingDialog(this);
        // The listener runs when the request finishes and first closes the loading dialog shown
        // just above.
        payRequest = new RequestHelper(this, parser, new DataRequestListener() {
            @Override
            public void onDataRequestSucceed(InterfaceParser responseParser) {
                DialogHelper.dismissLoadingDialog();
                WeixinPayBaseBean bean = ((ParserPayUnifier) responseParser).weixinPayBaseBean;

                String appid = bean.getAppid(); //后台传过来的的appId
                // An empty appid from the server falls back to a constant.
                if (TextUtils.isEmpty(appid)) {
                    appid = "YOUR_WX_APP_ID";
                }
                // The appid used is stored on SalaryApplication as well, next to the API client
                // created here.
                wxApi = WXAPIFactory.createWXAPI(SinglePageWebViewAct.this, appid);
                wxApi.registerApp(appid);
                SalaryApplication.getInstance().setWxAppId(appid);
                dismissAllDialogs();
                // When the payment app is missing, a notice is shown and no order screen opens.
                if (!WxPayHelper.isWxInstalled(wxApi, appid)) {
                    progressDialog = DialogHelper.showIconDialog(activity, R.mipmap.dialog_icon_hint, getString(R.string.no_weixin), getString(R.string.tx_ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAllDialogs();
                        }
                    });
                    return;
                } else {
                    // Style 1 opens the life order detail, 2 the insurance order detail and 4 the
                    // life card order detail; any other value opens nothing and the page stays.
                    switch (bean.getStyleType()) {
                        case 1: // 生活
                            Intent intent4 = new Intent(SinglePageWebViewAct.this, MyLifeOrderDetailAct.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("orderBean", bean);

                            bundle.putBoolean("startpay", true);
                            intent4.putExtras(bundle);
                            intent4.putExtra("order_no", bean.getOrderNo());
                            startActivity(intent4);
                            // overridePendingTransition comes right after startActivity so the
                            // fade applies to this switch.
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);//淡入淡出的转场动画
                            finish();
                            break;

                        case 2: // 保险
                            Intent intent3 = new Intent(SinglePageWebViewAct.this, MyInsuranceOrderDetailAct.class);
                            Bundle bundle2 = new Bundle();
                            bundle2.putSerializable("orderBean", bean);
                            bundle2.putBoolean("startpay", true);
                            intent3.putExtras(bundle2);
                            intent3.putExtra("order_no", bean.getOrderNo());
                            startActivity(intent3);
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);//淡入淡出的转场动画
                            finish();
                            break;

                        case 4: // 生活卡
                            Intent intent4s = new Intent(SinglePageWebViewAct.this, MyLifeCardOrderDetailAct.class);
                            Bundle bundle3 = new Bundle();
                            bundle3.putSerializable("orderBean", bean);
                            bundle3.putBoolean("startpay", true);
                            intent4s.putExtras(bundle3);
                            intent4s.putExtra("order_no", bean.getOrderNo());
                            startActivity(intent4s);
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);//淡入淡出的转场动画
                            finish();
                            break;

                    }
                }
            }

            @Override
            public void onDataRequestError(RequestError error) {
                DialogHelper.dismissLoadingDialog();
                payRequest.showError(error);
            }
        });
        payRequest.request();
    }

    // 解析弹窗的action
    // 解析弹窗动作 {"ALERT":1,"MESSAGE":"内容","CANCEL":"取消","OK":"确认"}
    private void parseAlertUri(Uri uri) {
        if (uri == null) {
            return;
        }
        if ("1".equals(uri.getQueryParameter("alert"))) {
            hasAlert = true;
            alertMessage = uri.getQueryParameter("message");
            alertCancel = uri.getQueryParameter("cancel");
            alertOk = uri.getQueryParameter("ok");
        } else { // 清空弹窗消息
            hasAlert = false;
            alertMessage = null;
            alertCancel = null;
            alertOk = null;
        }
    }

    // 解析REDIRECT 动作
    private void handleRedirect(String redirect, boolean refresh) {
        // Empty text or a link without a scheme is ignored.
        if (StringUtils.isEmpty(redirect)) {
            return;
        }

        Uri uri = Uri.parse(redirect);
        if (uri == null || uri.getScheme() == null) {
            return;
        }
        // An hnczb link is acted on only when its host is native, by parsing it and running
        // toNextOperation; other hnczb hosts do nothing.
        if (uri.getScheme().toLowerCase().equals("hnczb")) {
            if (uri.getHost().equals(hostNative)) {
                parseNativeUri(uri);
                toNextOperation();
            }
        } else if (uri.getScheme().toLowerCase().contains("http")) {
            // The contains check also matches https. The refresh path posts the load so it runs
            // after the dialog's click handling ends.
            if (refresh) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(redirect);
                    }
                });
            } else if (ApiUrls.isTrustedHost(uri.getHost())) {
                // Trusted hosts go through loadWebUrl, which sends the auth headers and cookies;
                // other http addresses load with none.
                loadWebUrl(webView, redirect);
            } else {
                webView.loadUrl(redirect);
            }
        }

    }

    // 回调到页面
    private void sendContactCallback() {
        // The contact chosen on SelectContactsAct is read from SalaryApplication; when it is null
        // nothing is sent.
        TopContactInfo topContactInfo = SalaryApplication.getInstance().getTopContactInfo();
        // 把选中的联系人回调给页面
        if (topContactInfo != null) {
            // JSONObject.toString produces an object literal, which is valid JavaScript, so it can
            // be placed straight into the call.
            webView.loadUrl("javascript:_native_callback(" + contactToJson(topContactInfo) + ")");
        }
    }

    // 开户的返回回调到h5
    private void sendOpenAccountResult(boolean success) {
        // All page callbacks share _native_callback and tell their kind apart by dataType; this
        // one adds a success boolean.
        JSONObject json = new JSONObject();
        try {
            json.put("dataType", "openAccount");
            json.put("success", success);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        webView.loadUrl("javascript:_native_callback(" + json + ")");
    }

    // 转入回调到h5
    private void sendTransferInEvent() {
        // Carries only the dataType, with no other data.
        JSONObject json = new JSONObject();
        try {
            json.put("dataType", "transferIn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        webView.loadUrl("javascript:_native_callback(" + json + ")");
    }

    // 交易密码忘记的回调到h5
    private void sendTransactionForgot() {
        // Carries only the dataType, with no other data.
        JSONObject json = new JSONObject();
        try {
            json.put("dataType", "transactionForgot");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        webView.loadUrl("javascript:_native_callback(" + json + ")");
    }

    // 日历选择的回调  发送日历选中的天数
    private void sendCalendarResult(long checkIn, long checkOut) {
        // The values are the start and stop longs from CalendarEvent, passed on as checkIn and
        // checkOut.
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
     * Converts the selected contact into the JSON the page expects.
     */
    private JSONObject contactToJson(TopContactInfo topContactInfo) {
        JSONObject jo = new JSONObject();
        try {
            // The id is turned into a string by concatenation so the page receives text, not a
            // number.
            jo.put("id", "" + topContactInfo.getId());
            jo.put("name", topContactInfo.getName());
            jo.put("certNo", topContactInfo.getCertNo());
            jo.put("phone", topContactInfo.getPhone());
            jo.put("relationship", topContactInfo.getRelationship());
            jo.put("relationShipStatus", topContactInfo.getRelationShipStatus());
            jo.put("selfStatus", topContactInfo.getSelfStatus());
            jo.put("initLetter", topContactInfo.getInitLetter());
            jo.put("age", topContactInfo.getAge());
        } catch (JSONException e) { // 这里不应该发生
            e.printStackTrace();
        }
        // JSONObject.put with a null value removes the key, so contact fields that are null are
        // left out of the object.
        return jo;
    }

    /**
     * Wrapped in runOnUiThread so callers on other threads can use it; it sets top padding to 0
     * and takes the other three paddings from the view's current left, right and height.
     */
    public void resetWebViewPadding() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.setPadding(webView.getLeft(), 0, webView.getRight(), webView.getHeight());
            }
        });

    }

    /**
     * Slides content up by animating top padding from its current value to current minus dp over
     * 300 ms. Example: density 3.0 gives 46 × 3 = 138 px, so padding goes from 0 to -138 and the
     * header leaves the screen.
     */
    private void animatePaddingUp(final View v, int dp) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(v.getPaddingTop(), v.getPaddingTop() - dp);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int padding = (Integer) animation.getAnimatedValue();
                // Each frame sets left, right and bottom padding to 0 as well as the new top
                // value.
                v.setPadding(0, padding, 0, 0);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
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
        valueAnimator.start();
    }

    /**
     * Reverses animatePaddingUp by animating top padding from its current value back to 0 over 300
     * ms.
     */
    private void animatePaddingDown(final View v, int dp) {
        // Cleared at the start so a hide request that comes in during the animation is accepted.
        navigationHidden = false;
        ValueAnimator valueAnimator = ValueAnimator.ofInt(v.getPaddingTop(), 0);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int padding = (Integer) animation.getAnimatedValue();
                v.setPadding(0, padding, 0, 0);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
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
        valueAnimator.start();
    }

    public class NativeFunctionCalledByJS {

        /*
        * 表单缓存
        * */
        @JavascriptInterface
        public String _js_form() {
            // Gives the page the form data cached on SalaryApplication as a JSON string, or null
            // when there is none, so form input survives leaving the page.
            JSONObject form = SalaryApplication.getInstance().getJsonData();
            return form == null ? null : form.toString();
        }

        @JavascriptInterface
        public void _js_set_form(String formData) {
            // Input that is not valid JSON is ignored and the previous cache stays.
            try {
                SalaryApplication.getInstance().setJsonData(new JSONObject(formData));
            } catch (JSONException e) {
                return;
            }
        }
        /**
         * 返回到指定的步骤
         */
        @JavascriptInterface
        public void _js_back(String parameter) {
            // Only stores the target for the next goBack; a value that is not a number is ignored
            // and backSteps keeps its old value.
            try {
                backSteps = Integer.valueOf(parameter);
            } catch (Exception e) {
            }
        }

        /**
         * 设定回退步数后直接执行返回
         */
        @JavascriptInterface
        public void _js_direct_back(String parameter) {
            // Parses first, so a bad value skips both the store and the back step that follows.
            try {
                backSteps = Integer.valueOf(parameter);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        goBack();
                    }
                });
            } catch (Exception e) {
            }
        }

        /**
         * 微信支付h5回调本地的方法
         */
        @JavascriptInterface
        public void _js_pay_unifier(String value) {// 注意啊，这个地方返回的是jsonObject对象啊
            // optString returns "" for missing keys, so absent fields end up empty rather than
            // null.
            try {
                JSONObject json = new JSONObject(value.toString());

                orderNo = json.optString("orderNo");
                payType = json.optString("type");
                productId = json.optString("productId");
                paymentId = json.optString("paymentId");
            } catch (JSONException e) {
                return;
            }

            // Without order number, product id and type no payment starts; paymentId is not
            // required.
            if (StringUtils.isEmpty(orderNo) || StringUtils.isEmpty(productId) || StringUtils.isEmpty(payType)) {
                return;
            }

            // Set so nextState matches the payment in progress, then the request is started on the
            // UI thread.
            nextState = RouteTarget.NATIVE_PAY; // 跳转到微信支付
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startWeixinPay();
                }
            });
        }

        /**
         * 地图h5回调本地的方法
         */
        @JavascriptInterface
        public void _js_map(String value) {
            // Coordinates are kept as strings and passed to the map screen unchanged.
            try {
                JSONObject json = new JSONObject(value.toString());
                latitude = json.optString("latitude");
                longitude = json.optString("longitude");
                mapAddress = json.optString("address");
                mapTitle = json.optString("title");
            } catch (JSONException e) {
                return;
            }

            // Both latitude and longitude are needed; the address and title may be empty.
            if (StringUtils.isEmpty(latitude) || StringUtils.isEmpty(longitude)) {
                return;
            }
            // When permissions are missing, a request is made instead, and
            // onRequestPermissionsResult opens the map with the fields stored above.
            if (checkLocationPermission()) {
                openMap();
            }
        }

        /**
         * 分享h5回调本地的方法  {"isDirect": 0,"type": 0,"brief": "简述","icon": "http://www.google.com/icon.jpg","message": "内容内容内容内容内容","image": "http://www.google.com/icon.jpg","url":"http://www.google.com/"}
         */
        @JavascriptInterface
        public void _js_share(String value) {
            // Stores all share fields, then either shares right away or arms the header share
            // button. Malformed JSON turns share mode off and stops.
            try {
                JSONObject json = new JSONObject(value.toString());
                // optBoolean accepts only true, false or their string forms, so a numeric 1 reads
                // as false.
                shareDirect = json.optBoolean("isDirect");
                shareType = json.optString("type");
                shareBrief = json.optString("brief");
                shareIcon = json.optString("icon");
                shareMessage = json.optString("message");
                shareImage = json.optString("image");
                shareUrl = json.optString("url");
                // isHidden hides the share icon; otherwise the icon shows and the text button is
                // removed from the layout.
                boolean isHidden = json.optBoolean("isHidden");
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

            } catch (JSONException e) {
                // Share mode is turned off on bad input; the share fields may be left half
                // updated.
                rightButtonMode = false;
                return;
            }

            // A direct share loads the thumbnail first and calls doShare once the bytes are ready,
            // on the UI thread.
            if (shareDirect) { // 直接分享
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty icon address uses the bundled asset instead of downloading.
                        if (TextUtils.isEmpty(shareIcon)) {
                            try {
                                InputStream is = getResources().getAssets().open("salary_logo.png");
                                byte[] buffer;
                                // available() is taken as the full length of the asset, and one
                                // read fills the buffer; on failure the thumbnail is null.
                                int length = is.available();
                                buffer = new byte[length];
                                is.read(buffer);
                                is.close();
                                shareIconBytes = buffer;
                            } catch (IOException e) {
                                shareIconBytes = null;
                            }
                            doShare();
                        } else {
                            // 使用Glide压缩一下bytes数组
                            Glide.with(SinglePageWebViewAct.this).load(shareIcon).asBitmap().toBytes().into(new SimpleTarget<byte[]>(85, 85) {
                                // Glide decodes the icon at 85×85 and encodes it to bytes before
                                // doShare runs.
                                @Override
                                public void onResourceReady(byte[] resource, GlideAnimation<? super byte[]> glideAnimation) {
                                    shareIconBytes = resource;
                                    doShare();
                                }

                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    // A failed download falls back to the bundled asset, so the
                                    // share still goes ahead.
                                    super.onLoadFailed(e, errorDrawable);
                                    try {
                                        InputStream is = getResources().getAssets().open("salary_logo.png");
                                        byte[] buffer;
                                        int length = is.available();
                                        buffer = new byte[length];
                                        is.read(buffer);
                                        is.close();
                                        shareIconBytes = buffer;
                                    } catch (IOException ef) {
                                        shareIconBytes = null;
                                    }
                                    doShare();
                                }
                            });
                        }

                    }
                });
            } else {
                // Not direct: the header button or the share icon opens the share screen later.
                rightButtonMode = true;
            }
        }

        /**
         * 评论框h5回调本地的方法
         */
        @JavascriptInterface
        public void _js_comment(String value) {// 注意啊，这个地方返回的是jsonObject对象啊
            try {
                // type is stored in payType, the same field the payment flow uses.
                JSONObject json = new JSONObject(value.toString());
                commentId = json.optString("id");
                payType = json.optString("type");
                // limit为空则默认限制2000字
                commentLimit = json.optInt("limit", 2000);
                // optString gives "" for a missing placeholder, and showCommitInput keeps the
                // existing hint when it is empty.
                commentPlaceholder = json.optString("placeholder");
            } catch (JSONException e) {
                return;
            }

            // The box opens only when both id and type are present, the same pair sendComment
            // needs to answer.
            if (StringUtils.isEmpty(commentId) || StringUtils.isEmpty(payType)) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showCommitInput();
                }
            });
        }

        /**
         * 日历选择
         */
        @JavascriptInterface
        public void _js_calendar(String value) {
            // {"type":1,"isSelectStart":1,"start":1,"stop":2,"num":1,}
            Intent intent = new Intent(SinglePageWebViewAct.this, CalendarActivity.class);
            // The raw JSON is passed to the calendar screen; its result comes back through
            // EventBus to onCalendarEvent.
            intent.putExtra("calendar", value);
            startActivity(intent);
        }

        /**
         * 导航栏的显示和隐藏，1展示，其它隐藏
         */
        @JavascriptInterface
        public void _js_navigation_toggle(String value) {
            // Accepts "1" with or without JSON string quotes; any other value hides the header.
            if ("\"1\"".equals(value) || "1".equals(value)) { // 展示
                // A show request while the header is already showing is ignored.
                if (!navigationHidden) return;

                // 100毫秒的延迟后展示
                getHandler().postDelayed(new Runnable() {
                    // The show runs after a 100 ms delay, then on the UI thread.
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 46 dp is turned into pixels; for example density 2.0 gives 92
                                // px. animatePaddingDown animates to 0 whatever the distance.
                                animatePaddingDown(rootView, (int) (46 * getResources().getDisplayMetrics().density));
                            }
                        });
                    }
                }, 100);

            } else { // 隐藏
                // The flag is set here on the bridge thread before the animation is posted, so a
                // second hide call that arrives first returns early.
                if (navigationHidden) return;
                navigationHidden = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        animatePaddingUp(rootView, (int) (46 * getResources().getDisplayMetrics().density));
                    }
                });
            }
        }

        /**
         * 设置返回前的确认弹窗 {"content":"内容","cancel":"取消","ok":"确定","title":"标题"}
         */
        @JavascriptInterface
        public void _js_interrupt(String value) {
            // Arms or clears the back-confirm dialog used by onKeyDown and goBack.
            String message, ok, cancel, remind;
            try {
                JSONObject json = new JSONObject(value.toString());
                message = json.optString("content");
                ok = json.optString("ok");
                cancel = json.optString("cancel");
                remind = json.optString("title");
            } catch (JSONException e) {
                return;
            }
            // Empty content clears the dialog; cancel and ok may be empty while content is set.
            if (StringUtils.isEmpty(message)) {
                hasAlert = false;
                alertMessage = null;
                alertCancel = null;
                alertOk = null;
            } else {
                hasAlert = true;
                alertMessage = message;
                alertCancel = cancel;
                alertOk = ok;
            }
        }

        /**
         * 导航栏阴影和进度条的显示和隐藏，"0"隐藏
         */
        @JavascriptInterface
        public void _js_navigation_shadow_toggle(String show) {
            // An empty value changes nothing; "0" hides the divider and progress bar, and any
            // other value shows them.
            if (TextUtils.isEmpty(show)) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // onProgressChanged makes the bar visible again on the next load below 100
                    // percent, so hiding lasts only until another load starts.
                    if (show.equals("0")) {
                        line_view.setVisibility(View.GONE);
                        mProgressBar.setVisibility(View.GONE);
                    } else {
                        line_view.setVisibility(View.VISIBLE);
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        /**
         * 弹出确认框，按action执行回调、替换或重定向
         */
        @JavascriptInterface
        public void _js_alert(String value) {
            // Shows a two-button dialog whose OK and cancel either report 1 or 0 to the page, or,
            // for OK without callback, load a replace address or run a redirect.
            WebViewAlertBean bean = new WebViewAlertBean();
            try {
                // Built only so that malformed JSON throws JSONException and returns; Gson does
                // the real parsing.
                JSONObject json = new JSONObject(value.toString());
                Gson gson = new Gson();
                bean = gson.fromJson(value.toString(), WebViewAlertBean.class);

            } catch (JSONException e) {
                return;
            }
            // An alert without content opens no dialog.
            if (StringUtils.isEmpty(bean.getContent())) { // 啥都没有干脆就不弹出窗口了
                return;
            }

            // Copied into finals so the click listeners can read them.
            final WebViewAlertBean.Action action = bean.getAction();
            final WebViewAlertBean alertBean = bean;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
            //弹出来对话框，并且执行任务
            dismissAllDialogs();
            // Any open dialog is dismissed first because progressDialog keeps only one dialog.
            progressDialog = DialogHelper.showIconDialog(activity, alertBean.getContent(), null,
                    R.mipmap.dialog_icon_hint, alertBean.getOk(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAllDialogs();
                            if (action == null) {
                                return;
                            }
                            // With callback set, OK sends result 1 and nothing loads.
                            if (action.isCallback()) { // 是否callback要执行呢
                                sendAlertResult(1);
                            } else {
                                // A replace address takes priority over a redirect when both are
                                // set.
                                redirectMode = 0;
                                if (TextUtils.isEmpty(action.getReplace())) {
                                    if (!TextUtils.isEmpty(action.getRedirect())) {
                                        redirectMode = 2;
                                        // 执行重定向操作
                                        handleRedirect(action.getRedirect(), true);
                                    }
                                } else {
                                    // The replace loads first, and the history clear is posted
                                    // 1000 ms later, after that load has started.
                                    redirectMode = 1;
                                    replaceFlag = true;
                                    webView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            webView.loadUrl(action.getReplace());
                                        }
                                    });
                                    // 替换后清除历史记录
                                    if (replaceFlag) {
                                        webView.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                webView.clearHistory();
                                            }
                                        }, 1000);
                                        replaceFlag = false;
                                    }
                                }
                            }
                        }
                    }, alertBean.getCancel(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAllDialogs();
                            if (action == null) {
                                return;
                            }
                            // Cancel reports 0 only when callback is set; otherwise it just
                            // closes.
                            if (action.isCallback()) { // 是否callback要执行呢
                                sendAlertResult(0);
                            }
                        }
                    }
            );
                }
            });
        }

        /**
         * 复制内容到剪贴板 {"content":"内容"}
         */
        @JavascriptInterface
        public void _js_pasteboard(String value) {
            // Copies content to the clipboard and tells the page success 1; empty content copies
            // nothing and sends no callback.
            String message;
            try {
                JSONObject json = new JSONObject(value.toString());
                message = json.optString("content");
            } catch (JSONException e) {
                return;
            }
            if (!TextUtils.isEmpty(message)) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(null, message);
                clipboard.setPrimaryClip(clip);
                // Only success is reported, as no failure path exists here.
                sendPasteboardResult(1);
            }
        }

        /**
         * 弹窗提示后退出登录 {"content":"内容","ok":"确定","title":"标题"}
         */
        @JavascriptInterface
        public void _js_logout(String value) {
            // Shows a one-button dialog whose OK runs logoutToGuide; empty content shows nothing.
            String message, ok, remind;
            try {
                JSONObject json = new JSONObject(value.toString());
                message = json.optString("content");
                ok = json.optString("ok");
                remind = json.optString("title");
            } catch (JSONException e) {
                return;
            }
            if (!TextUtils.isEmpty(message)) {
                final String content = message;
                final String okText = ok;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                dismissAllDialogs();
                progressDialog = DialogHelper.showIconDialog(activity, R.mipmap.dialog_icon_hint, content,
                        okText, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissAllDialogs();
                                logoutToGuide();
                            }
                        });
                    }
                });
            }
        }

        /**
         * 弹出交易密码输入框 {"business":"jinshang:tel_save"}
         */
        @JavascriptInterface
        public void _js_transaction(String value) {
            // The business value is read from JSON; bad JSON shows a toast and stops.
            String business;
            try {
                JSONObject json = new JSONObject(value.toString());
                business = json.optString("business");
            } catch (JSONException e) {
                ToastUtil.showShortToastSafe(SinglePageWebViewAct.this, "_js_transaction 参数调用失败");
                return;
            }

            // The dialog and its listener are built on the first call only, so the business string
            // they carry, which sendTransactionToken reports, is the one from that first call.
            if (traderPwdDialog == null) {
                traderPwdDialog = new TraderPwdFragmentDialog(business);
                traderPwdDialog.setListener(new PasswordDialogListener() {
                    @Override
                    public void onInputCompleted(CharSequence password) {
                    }

                    @Override
                    public void onForgetPassword() {
                        // 交易密码忘记
                        traderPwdDialog.dismiss();
                        Intent inte = new Intent(SinglePageWebViewAct.this, FragmentTraderPwdDealAct.class);
                        inte.putExtra("class", FragmentTraderPwdForget.class.getName());
                        startActivity(inte);
                    }

                    @Override
                    public void onPasswordCorrectly(TraderPwdTokenBean bean) {
                        // The token goes to the page only when the token and its business are
                        // present; otherwise a toast is shown.
                        if (bean != null && bean.getToken() != null && bean.getBusiness() != null) {
                            // 把交易token回调给页面
                            sendTransactionToken(bean, business);
                        } else {
                            ToastUtil.showShortToastSafe(SinglePageWebViewAct.this, "token获取失败");
                        }
                    }

                    @Override
                    public void onCancel() {
                        traderPwdDialog.dismiss();
                    }

                    @Override
                    public void reInput() {
                        // isAdded keeps the same dialog fragment from being shown twice.
                        if (!traderPwdDialog.isAdded())
                            traderPwdDialog.show(SinglePageWebViewAct.this.getSupportFragmentManager(), "TraderPwdFragmentDialog");
                    }

                });
            }
            if (!traderPwdDialog.isAdded())
                traderPwdDialog.show(SinglePageWebViewAct.this.getSupportFragmentManager(), "TraderPwdFragmentDialog");
        }

        /**
         * 交易结果 {"result":1,"tips":"提示文字"}
         */
        @JavascriptInterface
        public void _js_transaction_close(String value) {
            // Switches the open password dialog to success (1) or failure (0), then tells the page
            // to close 3000 ms later; other result values leave the state as it is.
            if (TextUtils.isEmpty(value)) {
                ToastUtil.showShortToastSafe(SinglePageWebViewAct.this, "_js_transaction_close 没有参数");
                return;
            }
            int result;
            try {
                JSONObject json = new JSONObject(value.toString());
                // optInt gives 0 for a missing result, which counts as failure.
                result = json.optInt("result"); // 结果
                json.optString("tips");
            } catch (JSONException e) {
                return;
            }
            // 要切换到成功或失败页面,传入成功失败状态
            if (traderPwdDialog == null) {
                return;
            }
            // With no dialog ever created there is nothing to update, so the close callback is not
            // sent either.
            if (result == 1) {// 成功
                traderPwdDialog.setState(TraderPwdFragmentDialog.STATE_SUCCESS);
            } else if (result == 0) {// 失败
                traderPwdDialog.setState(TraderPwdFragmentDialog.STATE_FAILURE);
            }

            // 3秒后回调关闭
            getHandler().postDelayed(new Runnable() {
                // The close callback always sends next as 1 after the delay.
                @Override
                public void run() {
                    sendTransactionClose();
                }
            }, 3000);
        }

        /**
         * 弹出交易密码设定提示框
         */
        @JavascriptInterface
        public void _js_transaction_tips(String value) {
            // Created once and reused; the password dialog is dismissed first so the two do not
            // overlap.
            if (traderPwdSettingDialog == null) {
                traderPwdSettingDialog = new TraderPwdSettingDialog();
            }
            if (traderPwdDialog != null) {
                traderPwdDialog.dismiss();
            }
            if (!traderPwdSettingDialog.isAdded())
                traderPwdSettingDialog.show(SinglePageWebViewAct.this.getSupportFragmentManager(), "TraderPwdSettingDialog");
        }

        /**
         * 金商家开户
         */
        @JavascriptInterface
        public void _js_open_account(String locale) {
            // The flow flag is set before starting so onResume can later report the open-account
            // result to the page.
            Intent intent = new Intent(SinglePageWebViewAct.this, TraderPwdCheckAct.class);
            SalaryApplication.getInstance().setFromOpenAccountFlow(true);
            intent.putExtra("business", "jinshang:openaccount");
            startActivity(intent);
        }

        /**
         * 转入，参数为金额
         */
        @JavascriptInterface
        public void _js_transfer_in(String amount) {
            // The amount is passed on as the raw string from the page; the success is reported
            // back from onResume through isTransferInSucceed.
            Intent intent = new Intent(SinglePageWebViewAct.this, FragmentContainerAct.class);
            intent.putExtra("class", EBankTransferInFragment.class.getName());
            intent.putExtra("amount", amount);
            intent.putExtra("calledbywebview", true);
            startActivity(intent);
            // Whether this page closes depends on an app-wide setting.
            if (SalaryApplication.getInstance().isFinishOnTransfer()) {
                finish();
            }
        }

        /**
         * {"amount":1,"tips":"提示文字"
         * "protocols":{"protocol_no":"协议号","min":1,"max":1}})
         */
        @JavascriptInterface
        public void _js_pre_transfer_in(String value) {
            // Parsed straight with Gson; the protocol data goes to the SMS check screen as a
            // Serializable.
            Gson gson = new Gson();
            EBankWebPreTransferIn preTransferIn = gson.fromJson(value.toString(), EBankWebPreTransferIn.class);
            Intent intents = new Intent(SinglePageWebViewAct.this, EbankSMSCheckAct.class);
            Bundle bd = new Bundle();
            bd.putSerializable("eBankControlBean", preTransferIn.getProtocols());
            intents.putExtra("calledbywebview", true);
            intents.putExtra("amount", preTransferIn.getAmount());
            intents.putExtras(bd);
            startActivity(intents);
        }

        /**
         * 忘记交易密码
         */
        @JavascriptInterface
        public void _js_transaction_forgot(String value) {
            // The forgetpwdfromweb extra lets the forgot-password screen know it was opened from a
            // web page.
            Intent intent1 = new Intent(SinglePageWebViewAct.this, FragmentTraderPwdDealAct.class);
            Bundle bd = new Bundle();
            bd.putBoolean("forgetpwdfromweb", true);
            intent1.putExtras(bd);
            intent1.putExtra("class", FragmentTraderPwdForget.class.getName());
            startActivity(intent1);
        }


        /**
         * 设置导航栏的值
         */
        @JavascriptInterface
        public void _js_set_navigation_style(String value) {
            // Stores the header style and applies it on the UI thread; malformed JSON clears the
            // style and applies nothing.
            navigationBean = new WebviewNavigationBean();
            try {
                JSONObject json = new JSONObject(value.toString());
                Gson gson = new Gson();
                navigationBean = gson.fromJson(value.toString(), WebviewNavigationBean.class);
            } catch (JSONException e) {
                navigationBean = null;
                return;
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Color.parseColor throws on an unknown color, and the exception is swallowed,
                    // so a bad color can leave the header partly styled.
                    try {
                        applyNavigationStyle();
                    } catch (Exception e) {
                    }
                }
            });
        }

        /**
         * 需要的时候自动弹出输入法
         */
        @JavascriptInterface
        public void _js_input_focus(String value) {
            // Waits 500 ms, then toggles the soft keyboard on the UI thread so the page's input
            // field is focused first.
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
            }, 500);
        }

        /**
         * 上传身份证
         */
        @JavascriptInterface
        public void _js_certificate_upload(String value) {
            // The open-account flow flag is set here too, so the upload screen's result can reach
            // onResume.
            SalaryApplication.getInstance().setFromOpenAccountFlow(true);
            Intent intent = new Intent(activity, EBankIDCardUploadActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Set by _js_set_navigation_style and cleared on each ordinary link, so every new page starts
     * with the default header.
     */
    WebviewNavigationBean navigationBean;// 导航栏样式

    // 回退的步长，默认值是-1，对应_js_back方法，可以设定返回直接回退几步
    public int backSteps = -1;

    WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every non-tel link first resets redirecting, share mode and the share icon before
            // the host checks below.
            Uri uri = Uri.parse(url);
            LogUtil.logError("web_url:override:",url);
            //处理拨打电话请求
            if (url.startsWith("tel:")) {
                // Phone links open a confirmation dialog instead of loading.
                showTelDialog(uri);
                return true;
            }
            redirecting = false; // 重定向置false
            rightButtonMode = false;
            ivRight.setVisibility(View.GONE);
            // 表示hnczb的请求
            if (uri != null && uri.getScheme() != null && uri.getScheme().toLowerCase().equals("hnczb") && uri.getHost() != null) {
                if (uri.getHost().equals(hostWeb)) { // 表示web操作
                    hasAlert = false;
                    // 只可能是出现返回和完成
                    String query = uri.getQuery();
                    if (query != null) {
                        // contains is used, so any query holding the text done=1 counts.
                        if (query.contains(doneQuery)) {// 说明要加上完成
                            mHeadLeftLay.setVisibility(View.INVISIBLE);
                            mHeadOverBtn.setVisibility(View.VISIBLE);
                            mHeadOverBtn.setText("完成");
                            mHeadOverBtn.setBackground(null);
                            needsDone = true;
                            doneFlag = false;
                        } else {// 不需要完成
                            needsDone = false;
                            doneFlag = false;
                            mHeadLeftLay.setVisibility(View.VISIBLE);
                            mHeadOverBtn.setVisibility(View.INVISIBLE);
                        }
                        // 解析下一步操作
                        parseNextState(query);
                        // Without a done button, the target runs as soon as the link is handled.
                        if (!needsDone) {
                            toNextOperation();
                        }
                        return true;
                    }
                } else if (uri.getHost().equals("default")) { // 重置过程，执行了一次hnczb://default操作
                    redirecting = true;
                    needsDone = false;
                    doneFlag = false;
                    hasAlert = false;
                    mHeadLeftLay.setVisibility(View.VISIBLE);
                    mHeadOverBtn.setVisibility(View.INVISIBLE);
                    currentUrl = null;
                    return true;
                } else if (uri.getHost().equals("alert")) {
                    needsDone = false;
                    doneFlag = false;
                    hasAlert = false;
                    mHeadLeftLay.setVisibility(View.VISIBLE);
                    mHeadOverBtn.setVisibility(View.INVISIBLE);
                    redirectMode = 0;
                    final String message = uri.getQueryParameter(keyMessage); // 消息
                    final String replaceUrl = uri.getQueryParameter(keyReplace); // 替换的路径
                    final String redirect = uri.getQueryParameter(keyRedirect);
                    if (!StringUtils.isEmpty(message)) {
                        // A replace address takes priority over redirect.
                        if (!StringUtils.isEmpty(replaceUrl)) { // 解析UC页面的路径
                            redirectMode = 1;
                            replaceFlag = true;
                        } else if (!StringUtils.isEmpty(redirect)) {
                            redirectMode = 2;
                        }
                        dismissAllDialogs();
                        progressDialog = DialogHelper.showIconDialog(activity, R.mipmap.dialog_icon_hint, message,
                                getString(R.string.tx_ok), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dismissAllDialogs();
                                        // Mode 1 loads the replace address in this WebView and
                                        // clears its history 1000 ms later.
                                        if (redirectMode == 1) { // 替换（NOT重定向，是让h5自己去重定向）
                                            if (!StringUtils.isEmpty(replaceUrl)) {
                                                view.loadUrl(replaceUrl);
                                                // 替换后清除历史记录
                                                if (replaceFlag) {
                                                    webView.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            webView.clearHistory();
                                                        }
                                                    }, 1000);
                                                    replaceFlag = false;
                                                }
                                            }
                                        } else if (redirectMode == 2) { // 重定向（http的话加载一次，否则重定向）
                                            // Mode 2 uses handleRedirect without refresh, so
                                            // trusted http hosts load with headers and an hnczb
                                            // native link runs its target.
                                            handleRedirect(redirect, false);

                                        }
                                    }
                                });
                        // Only a link with a message is consumed here.
                        return true;
                    }
                } else if (uri.getHost().equals(hostNative)) { // 原生操作, 注意啊，这个地方只可能有完成
                    hasAlert = false;
                    doneFlag = false;
                    // 只可能是出现返回和完成
                    String query = uri.getQuery();
                    if (query != null) {
                        if (query.contains(doneQuery)) {// 说明要加上完成
                            mHeadLeftLay.setVisibility(View.INVISIBLE);
                            mHeadOverBtn.setVisibility(View.VISIBLE);
                            mHeadOverBtn.setText("完成");
                            mHeadOverBtn.setBackground(null);
                            needsDone = true;
                        } else {// 不需要完成
                            needsDone = false;
                            mHeadLeftLay.setVisibility(View.VISIBLE);
                        }
                        // Parsed before the done check runs, so toNextOperation sees the new
                        // target.
                        parseNativeUri(uri);
                        if (!needsDone) {
                            toNextOperation();
                        }
                        return true;
                    }
                } else if (uri.getHost().equals(hostNavigation)) {// 表示头部的动作操作
                    doneFlag = false;
                    needsDone = false;
                    String query = uri.getQuery();
                    if (query != null) {
                        parseAlertUri(uri);
                    }
                    return true;
                } else if (uri.getHost().equals(hostH5)) {// 表示h5页面加载
                    hasAlert = false;
                    String query = uri.getQuery();
                    if (query != null) {
                        if (query.contains(doneQuery)) {// 说明要加上完成
                            mHeadLeftLay.setVisibility(View.INVISIBLE);
                            mHeadOverBtn.setVisibility(View.VISIBLE);
                            mHeadOverBtn.setText("完成");
                            mHeadOverBtn.setBackground(null);
                            // pendingUrl is read even without done=1, so a later done page can use
                            // an address set earlier.
                            doneFlag = true; // h5中的doneFlag是为了控制h5页面不能再点击右边按钮了
                        } else {
                            doneFlag = false;
                            mHeadLeftLay.setVisibility(View.VISIBLE);
                        }
                        pendingUrl = uri.getQueryParameter("url");
                        if (StringUtils.isEmpty(pendingUrl)) {
                            return true;
                        }
                        return true;
                    }
                    return true;
                }
            }
            // The ordinary path: the header resets, the page style is dropped and currentUrl is
            // cleared. hnczb web or native links without a query and unknown hnczb hosts also end
            // up here.
            mHeadOverBtn.setVisibility(View.INVISIBLE);
            mHeadLeftLay.setVisibility(View.VISIBLE);
            navigationBean = null;
            applyNavigationStyle();
            currentUrl = null;
            // Below API 26 the link is loaded into this WebView by hand; from 26 on, the default
            // return lets WebView load it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                view.loadUrl(url);
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Any reported load error swaps the WebView for the error view, which reloads on tap
            // or through goBack.
            showEmptyState(true, getString(R.string.tx_no_net_refresh));
            webView.clearView();
            webView.setVisibility(View.GONE);
        }

        @Override // 证书错误时取消加载
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }

        @Override
        public void onPageFinished(WebView view, String url) { // 页面加载完成，
            // Turns image loading back on for API levels where initViews left it off.
            if (!view.getSettings().getLoadsImagesAutomatically()) {
                view.getSettings().setLoadsImagesAutomatically(true);
            }
            // 这里只修改正常路径的网页加载
            if (view.getTitle() != null) {
                // Titles that are empty, look like a URL or equal the load-failed title leave the
                // header text as it is.
                if (TextUtils.isEmpty(view.getTitle()) || view.getTitle().startsWith("http") || view.getTitle().startsWith("https") || "网页无法打开".equals(view.getTitle())) {

                } else {
                    setHeadTitle(view.getTitle());
                }
            }
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            // One-shot: clearing after the new entry is recorded leaves that page as the only
            // history entry.
            if (clearHistoryFlag) {
                clearHistoryFlag = false;
                view.clearHistory();
            }
        }

    };

    private void setHeadTitle(String title) {
        mHeadContentTv.setText(title);
    }

    /**
     * Feeds page titles and load progress into the header and shows JavaScript alerts in the app's
     * own dialog.
     */
    WebChromeClient webChromeClient = new WebChromeClient() {
        // 显示标题
        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Same filter as onPageFinished, so both paths agree on which titles reach the header.
            super.onReceivedTitle(view, title);
            if (StringUtils.isEmpty(title) || title.equals("网页无法打开") || title.startsWith("http") || title.startsWith("https")) {
            } else {
                setHeadTitle(title);
            }
        }

        // 获取网页加载进度 从0到100，变化时回调，
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            // The bar is shown and updated below 100 and hidden at 100, which also brings it back
            // after _js_navigation_shadow_toggle hid it.
            if (newProgress < 100) {
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(newProgress);
            } else {
                mProgressBar.setVisibility(View.GONE);
            }
        }


        /**
         * 在网页中弹出AlertDialog
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Replaces the page's alert with the app dialog.
            dismissAllDialogs();
            progressDialog = DialogHelper.showIconDialog(activity, R.mipmap.dialog_icon_hint, message,
                    getString(R.string.tx_confirm), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAllDialogs();
                        }
                    });
            // The JS result is confirmed right away, so the page's script goes on without waiting
            // for the user to close the dialog.
            result.confirm();


            // Returning true stops WebView from showing its own alert as well.
            return true;
        }

    };

    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Downloads are handed to another app through ACTION_VIEW instead of being saved in
            // place.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    };

    /**
     * Delivered on the main thread because sendCalendarResult calls webView.loadUrl, which needs
     * the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onCalendarEvent(CalendarEvent calendarEvent) {
        if (calendarEvent != null) {
            sendCalendarResult(calendarEvent.start, calendarEvent.stop);
        }
    }

    /**
     * The dialog shows the number part of the tel link; for example "tel:123" shows "123".
     */
    private void showTelDialog(final Uri urlPath) {
        dismissAllDialogs();
        progressDialog = DialogHelper.showIconDialog(activity, urlPath.getSchemeSpecificPart(), null,
                R.mipmap.dialog_icon_hint, getString(R.string.tx_tel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAllDialogs();
                        // The full tel URI is opened with ACTION_VIEW only after the user
                        // confirms.
                        Intent intent = new Intent(Intent.ACTION_VIEW, urlPath);
                        startActivity(intent);
                    }
                }, getString(R.string.tx_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAllDialogs();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Clients are detached and JavaScript disabled first so no callbacks or bridge calls
            // reach this finishing activity.
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearCache(true);
            // A blank page is loaded before the history is cleared and the view is removed.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            // The view is removed from its parent before destroy, then the field is nulled so
            // later code does not touch the dead view.
            webView.destroy();
            webView = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /* 底部评论输入框
    * 1. 评论框的出现隐藏
    * 2. 软键盘出现后输入框要能够显示
     */
    private void showCommitInput() {
        // Opens the comment box and focuses its field; the keyboard is asked for 500 ms later
        // through MSG_SHOW_KEYBOARD.
        mLayCommit.setVisibility(View.VISIBLE);
        mEdtInfoCommit.setVisibility(View.VISIBLE);
        mEdtInfoCommit.setCursorVisible(true);
        mEdtInfoCommit.requestFocus();
        if (!TextUtils.isEmpty(commentPlaceholder)) {
            mEdtInfoCommit.setHint(commentPlaceholder);
        }
        // 500ms的延迟后弹出软键盘
        getHandler().sendEmptyMessageDelayed(MSG_SHOW_KEYBOARD, 500);

        // The field's back callback closes the box and sends an empty comment, the same as the
        // back key path.
        mEdtInfoCommit.setBackListener(new AutoCloseEditText.OnBackListener() {
            @Override
            public void back() {
                hideCommitInput();
                sendComment("");
            }
        });
        // Consumes every touch so taps on the box do not reach the WebView underneath.
        mLayCommit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // TransferOutWatcher recolors the publish button and trims text to commentLimit; each call
        // to this method adds one more watcher to the field.
        mEdtInfoCommit.addTextChangedListener(new TransferOutWatcher(new ValidatingTextWatcher(mEdtInfoCommit, "^\\d+[.]?\\d{0,2}$|^$")));
        // 提交了
        mPublicCommitTv.setOnClickListener(this);

        // Delete key: the last character is removed and the cursor put at the end, wherever the
        // cursor was. Example: "abc" becomes "ab" with the cursor at 2.
        mEdtInfoCommit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    String text = mEdtInfoCommit.getText().toString();
                    if (!TextUtils.isEmpty(text)) {
                        if (text.length() > 1) {
                            String nText = text.substring(0, text.length() - 1); // 删掉最后一个字符
                            mEdtInfoCommit.setText(nText);
                            // 设置光标位置
                            mEdtInfoCommit.setSelection(text.length() - 1);
                        } else {
                            mEdtInfoCommit.setText("");
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        // Each call adds another layout listener to rootView.
        observeKeyboard(rootView, mEdtInfoCommit);
    }

    /**
     * Watches layout changes to tell when the soft keyboard hides; if the comment box is still
     * open then, it is closed and an empty comment is sent.
     */
    public void observeKeyboard(final View main, final View scroll) {
        ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final Rect r = new Rect();
                main.getWindowVisibleDisplayFrame(r);
                // The gap between the root height and the visible frame's bottom is the keyboard
                // height. Example: root 1920 px, frame bottom 1100 px gives 820, above 100, so the
                // keyboard is up.
                int heightDiff = main.getRootView().getHeight() - r.bottom;
                if (heightDiff > 100) {// 软键盘显示
                    int[] loc = new int[2];
                    scroll.getLocationInWindow(loc);
                    // A negative value means the field's bottom sits above the frame bottom, so it
                    // is visible over the keyboard and the keyboard is counted as shown.
                    int bottom = (loc[1] + scroll.getHeight()) - r.bottom;
                    if (bottom < 0) {
                        keyboardShown = true;
                    }
                } else { // 软键盘不显示了
                    // Only a keyboard first seen as shown counts as closed, so the first layouts
                    // before it appears do not close the box.
                    if (keyboardShown) {
                        keyboardShown = false;
                        if (mLayCommit.getVisibility() == View.VISIBLE) {
                            hideCommitInput();
                            sendComment("");
                        }
                    }
                }
            }
        };
        main.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    // 收起评论框
    private void hideCommitInput() {
        // Hides only the box, not the keyboard; submitComment hides the keyboard and then this
        // box, so observeKeyboard finds the box gone and sends no second empty comment.
        mLayCommit.setVisibility(View.GONE);
    }

    // 点击评论框的发布
    private void submitComment() {
        // 1. 关闭软键盘
        hideSoftInput();
        // 2. 收回评论框
        hideCommitInput();
        // 3. 发布评论
        sendComment(mEdtInfoCommit.getText().toString().trim());
        // 4. 清空信息
        mEdtInfoCommit.setText("");
    }

    /**
     * Sends the comment to the page with its type and id; closing paths send an empty string.
     */
    private void sendComment(final String content) {
        // Nothing is sent unless _js_comment supplied both id and type.
        if (TextUtils.isEmpty(commentId) || TextUtils.isEmpty(payType)) {
            return;
        }
        // 回调给页面, 同时给到实际发送出去的文字
        runOnUiThread((new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                try {
                    json.put("dataType", "comment");
                    json.put("type", payType);
                    json.put("id", commentId);
                    json.put("content", content);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                webView.loadUrl("javascript:_native_callback(" + json + ")");
            }
        }));
    }

    /**
     * Reports the _js_alert dialog choice: 1 for OK, 0 for cancel.
     */
    private void sendAlertResult(final int ok) {
        // 回调给页面
        runOnUiThread((new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                try {
                    json.put("dataType", "alert");
                    json.put("result", ok);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                webView.loadUrl("javascript:_native_callback(" + json + ")");
            }
        }));
    }

    /**
     * Sends success 1 after _js_pasteboard copied the text.
     */
    private void sendPasteboardResult(final int success) {
        // 回调给页面
        runOnUiThread((new Runnable() {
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
        }));
    }



    /**
     * 根据输入长度切换发布按钮的颜色，并限制评论字数
     */
    class TransferOutWatcher implements TextWatcher {
        /**
         * Selection bounds and length are read from the field each time text changes.
         */
        int mSelectionStart;
        int mSelectionEnd;
        int length = 0;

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
            // The publish button text stays the same; only its color switches between having text
            // and being empty.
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
                // Trace: limit 5, 7 characters with the cursor at 7 gives delete(7 + 5 - 7, 7),
                // which removes the last two characters typed.
                s.delete(mSelectionStart + commentLimit - length, mSelectionEnd);
            }
        }
    }

 /* ----------------------------- 实现分享 -------------------- */

    private byte[] shareIconBytes = null; // 用于存放icon
    /**
     * Set by applyNavigationStyle when the first right item has a title; the header button then
     * routes rightAction.
     */
    private boolean shareRightEnabled = false;
    /**
     * The action string of that first right item, routed through LinkRouter when the button is
     * pressed.
     */
    private String rightAction = null;

    /**
     * Opens the share screen with the stored fields; used when share mode is armed instead of
     * sharing directly.
     */
    private void openShare() {
            Intent intent = new Intent(this, ShareActivity.class);

            DiscoveryInforBean.IconAttr iconAttr = new DiscoveryInforBean.IconAttr();
            iconAttr.url = shareUrl;
            // brief goes into the title and message into the brief.
            iconAttr.title = shareBrief;
            iconAttr.brief = shareMessage;
            iconAttr.icon = shareIcon;
            intent.putExtra("sharebean", iconAttr);
            startActivity(intent);
    }

    private void openMap() {
        // The map SDK is initialized with the application context just before each map screen
        // opens.
        SDKInitializer.initialize(getApplicationContext());
        Intent intent = new Intent(this, BaiduMapAct.class);
        intent.putExtra("address", mapAddress);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        intent.putExtra("title", mapTitle);
        startActivity(intent);
    }

    /**
     * Any request code is handled alike: all grants open the map, otherwise PermissionUtils
     * handles the denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty result array, as when the request is dropped, counts as not granted.
        boolean isAllSuc = grantResults.length > 0;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                isAllSuc = false;
                break;
            }
        }
        if (isAllSuc) {
            openMap();
        } else {
            PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults, null);
        }
    }

    private boolean checkLocationPermission() {
        // API levels up to 22 grant permissions at install time, so no check is needed.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return true;
        }
        boolean isSuc = true;
        // 2为读取手机状态权限，5为定位权限
        ArrayList<Integer> permissions = new ArrayList<>();
        permissions.add(2);
        permissions.add(5);
        // Entries in the returned map stand for permissions that still need asking; an empty map
        // means all are granted.
        HashMap<Integer, Integer> statusMap = PermissionUtils.checkPermissions(this, permissions);
        // One entry asks for that permission alone; two ask for both with one message. A -1 value
        // uses the -1 request path instead of the normal code.
        if (statusMap.size() > 0) {
            if (statusMap.size() == 1) {
                if (statusMap.containsValue(-1)) {
                    if (statusMap.containsKey(2)) {
                        PermissionUtils.requestPermission(this, -1, null, getString(R.string.permission_read_phone_hint));
                    } else {
                        PermissionUtils.requestPermission(this, -1, null, getString(R.string.permission_access_fine_location_hint));
                    }
                } else {
                    if (statusMap.containsKey(2)) {
                        PermissionUtils.requestPermission(this, 2, null, getString(R.string.permission_read_phone_hint));
                    } else {
                        PermissionUtils.requestPermission(this, 5, null, getString(R.string.permission_access_fine_location_hint));
                    }
                }
            } else {
                if (statusMap.containsValue(-1)) {
                    PermissionUtils.requestPermission(this, -1, null, getString(R.string.permission_phone_and_location));
                } else {
                    PermissionUtils.requestMultiPermissions(this, 101, permissions, null, getString(R.string.permission_phone_and_location));
                }
            }
            // Any request means false, and the map opens later from onRequestPermissionsResult.
            isSuc = false;
        }
        return isSuc;
    }

    /* ----------------------------- 交易密码部分 -------------------- */

    private void sendTransactionToken(final TraderPwdTokenBean bean, final String business) {
        // 回调给页面
        runOnUiThread((new Runnable() {
            // Sends the transaction token with the business given to the password dialog when it
            // was created.
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                try {
                    json.put("dataType", "transaction");
                    json.put("token", bean.getToken());
                    json.put("business", business);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                webView.loadUrl("javascript:_native_callback(" + json + ")");
            }
        }));

    }

    /**
     * Tells the page to close the transaction view; next is 1 in every case.
     */
    private void sendTransactionClose() {
        // 回调给页面
        runOnUiThread((new Runnable() {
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
        }));
    }

    /**
     * Resets the header to defaults, then applies navigationBean when present; with the bean null,
     * as after each ordinary link, only the defaults remain.
     */
    private void applyNavigationStyle() {
        // Defaults clear the right button and its action before any bean values are applied.
        mHeadOverBtn.setVisibility(View.INVISIBLE);
        line_view.setVisibility(View.VISIBLE);
        shareRightEnabled = false;
        rightAction = null;
        ifv_left.setTextColor(getResources().getColor(R.color.tx_33));
        mHeadOverBtn.setTextColor(getResources().getColor(R.color.tx_33));
        mHeadContentTv.setTextColor(getResources().getColor(R.color.tx_33));
        mHeadLay.setBackgroundColor(getResources().getColor(R.color.white));
        // Color text is passed to Color.parseColor, which throws on unknown colors; the bridge
        // caller catches that, but the call from shouldOverrideUrlLoading passes null and so
        // applies defaults only.
        if (navigationBean != null) {
            if (!TextUtils.isEmpty(navigationBean.getBgcolor())) {
                // A solid background is set first; a gradient further down can replace it.
                mHeadLay.setBackgroundColor(Color.parseColor(navigationBean.getBgcolor()));
            }
            // A text color makes the gradient branch skip, so the gradient applies only when
            // textcolor is empty.
            if (!TextUtils.isEmpty(navigationBean.getTextcolor())) {
                int color = Color.parseColor(navigationBean.getTextcolor());
                ifv_left.setTextColor(color);
                mHeadOverBtn.setTextColor(color);
                mHeadContentTv.setTextColor(color);
            } else if (navigationBean.getBgcolors() != null && navigationBean.getBgcolors().size() >= 2) {
                // Type 0 or below becomes 1. Types 1 to 4 pick top-bottom, top-left to
                // bottom-right, top-right to bottom-left and left-right; other values keep
                // top-bottom. Example: two colors with type 0 give a top-to-bottom gradient.
                if (navigationBean.getGradientType() <= 0) {
                    navigationBean.setGradientType(1);
                }
                ArrayList<Integer> colorsList = new ArrayList<>();
                for (int i = 0; i < navigationBean.getBgcolors().size(); i++) {
                    colorsList.add(Color.parseColor(navigationBean.getBgcolors().get(i)));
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
                // The list is turned into a primitive int array because GradientDrawable takes
                // int[].
                Integer[] integers = colorsList.toArray(new Integer[colorsList.size()]);
                int[] colors = new int[integers.length];
                for (int i = 0; i < integers.length; i++) {
                    colors[i] = integers[i];
                }
                GradientDrawable gradientDrawable = new GradientDrawable(orientation, colors);
                mHeadLay.setBackgroundDrawable(gradientDrawable);
            }

            // Only the first right item is used; a blank title hides the button and restores the
            // divider.
            if (navigationBean.getRightItems() != null && navigationBean.getRightItems().size() > 0) {
                // A titled item hides the divider line and shows its text on the header button.
                if (!TextUtils.isEmpty(navigationBean.getRightItems().get(0).getTitle())) {
                    mHeadOverBtn.setVisibility(View.VISIBLE);
                    line_view.setVisibility(View.INVISIBLE);
                    mHeadOverBtn.setText(navigationBean.getRightItems().get(0).getTitle());
                    shareRightEnabled = true;
                    rightAction = navigationBean.getRightItems().get(0).getAction();
                } else {
                    mHeadOverBtn.setVisibility(View.INVISIBLE);
                    line_view.setVisibility(View.VISIBLE);
                    shareRightEnabled = false;
                    rightAction = null;
                }
            } else {
                shareRightEnabled = false;
                rightAction = null;
            }

        }

    }

    /**
     * Shares the stored link to the chosen channel with the thumbnail bytes; a missing channel app
     * shows a toast and stops.
     */
    private void doShare() {
        ShareType type;
        ShareChannel channel;
        // Type "1", with or without JSON quotes, picks WEIXIN; anything else, an empty type
        // included, picks WEIXIN_CIRCLE.
        if ("\"1\"".equals(shareType) || "1".equals(shareType)) {
            channel = ShareChannel.WEIXIN;
        } else {
            channel = ShareChannel.WEIXIN_CIRCLE;
        }
        // The install check comes before building the data, so no share client is created when the
        // app is missing.
        if (!ShareClient.isChannelInstalled(this, channel)) {
            ToastUtil.showShortToastSafe(this, getString(R.string.tx_no_wx));
            return;
        } else {
            type = ShareType.WEB;
        }
        // Title is shareBrief and summary is shareMessage; a null thumbnail is passed as is when
        // the icon failed to load.
        ShareData data = new ShareData.ShareDataBuilder()
                .setTargetUrl(shareUrl)
                .setTitle(shareBrief)
                .setSummary(shareMessage)
                .setThumbData(shareIconBytes).build();
        // The listener shows a loading dialog on start and closes it on error, success or cancel,
        // then shows the message the client reports.
        shareHelper = new ShareClient.ShareClientBuilder(this)
                .setChannel(channel)
                .setType(type)
                .setData(data).setListener(new ShareListener() {
                    @Override
                    public void onShareStart() {
                        DialogHelper.showLoadingDialog(SinglePageWebViewAct.this);
                    }

                    @Override
                    public void onShareError(String error) {
                        DialogHelper.dismissLoadingDialog();
                        ToastUtil.showShortToastSafe(SinglePageWebViewAct.this, error);
                    }

                    @Override
                    public void onShareSucceed(String response) {
                        DialogHelper.dismissLoadingDialog();
                        ToastUtil.showShortToastSafe(SinglePageWebViewAct.this, response);
                    }

                    @Override
                    public void onShareCancel(String cancel) {
                        DialogHelper.dismissLoadingDialog();
                        ToastUtil.showShortToastSafe(SinglePageWebViewAct.this, cancel);
                    }
                }).build().share(this);
    }
}
