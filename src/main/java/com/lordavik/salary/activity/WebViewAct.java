/*
 * Hosts one web page in a WebView and bridges it to native screens. The page is loaded with
 * session token and device headers, and the same values are written as cookies. The WebViewClient
 * intercepts hnczb-scheme links and turns them into a NativeMode target, which navigateNext later
 * opens. A bridge object registered as hnczb lets page script start payment, the map, sharing,
 * comment input, dialogs, clipboard copies and logout, and answers go back through the page's
 * _native_callback as JSON tagged with dataType. Shared fields such as nextState, pageNeedsReset,
 * alertEnabled and backSteps are set by intercepted URLs and bridge calls and read later by
 * goBack, the back key and the header buttons, so the page must send them before the user action
 * they are meant to shape.
 */
package com.lordavik.salary.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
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
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.udesk.UdeskSDKManager;

import com.baidu.mapapi.SDKInitializer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.lordavik.salary.R;
import com.lordavik.salary.SalaryApplication;
import com.lordavik.salary.activity.base.BaseFragmentAct;
import com.lordavik.salary.module.gzb.GzbAct;
import com.lordavik.salary.activity.insurance.InsuranceAct;
import com.lordavik.salary.activity.insurance.MyInsuranceAct;
import com.lordavik.salary.activity.insurance.MyInsuranceOrderDetailAct;
import com.lordavik.salary.module.financing.FinancingAct;
import com.lordavik.salary.activity.lcb.MyFinancingAct;
import com.lordavik.salary.activity.life.LifeAct;
import com.lordavik.salary.activity.life.MyLifeAct;
import com.lordavik.salary.activity.life.MyLifeCardOrderDetailAct;
import com.lordavik.salary.activity.life.MyLifeOrderDetailAct;
import com.lordavik.salary.activity.map.BaiduMapAct;
import com.lordavik.salary.bean.CalendarEvent;
import com.lordavik.salary.bean.TopContactInfo;
import com.lordavik.salary.bean.WebViewAlertBean;
import com.lordavik.salary.bean.WeixinPayBaseBean;
import com.lordavik.salary.bean.discovery.DiscoveryInforBean;
import com.lordavik.salary.config.AppInfo;
import com.lordavik.salary.config.NativeMode;
import com.lordavik.salary.config.UrlBuilder;
import com.lordavik.salary.permission.PermissionUtil;
import com.lordavik.salary.share.ShareContent;
import com.lordavik.salary.share.ShareHelper;
import com.lordavik.salary.share.ShareListener;
import com.lordavik.salary.share.SharePlatform;
import com.lordavik.salary.share.ShareType;
import com.lordavik.salary.net.DataRequest;
import com.lordavik.salary.net.DataRequestListener;
import com.lordavik.salary.net.errors.RequestError;
import com.lordavik.salary.fragment.FragmentGzbBuy;
import com.lordavik.salary.fragment.FragmentGzbRedeem;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserPayUnifier;
import com.lordavik.salary.util.DialogUtil;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.NetworkUtil;
import com.lordavik.salary.util.PrefsUtil;
import com.lordavik.salary.util.SessionUtil;
import com.lordavik.salary.util.StringUtil;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.util.WeixinUtil;
import com.lordavik.salary.view.AutoCloseEditText;
import com.lordavik.salary.view.IconFontView;
import com.lordavik.salary.view.RegexInputFilter;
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
 * Implements OnRequestPermissionsResultCallback so the permission result requested by
 * checkLocationPermission returns to onRequestPermissionsResult. Implements OnClickListener so one
 * onClick serves the header icons, the done button, the empty view and the comment submit label.
 */
public class WebViewAct extends BaseFragmentAct implements ActivityCompat.OnRequestPermissionsResultCallback,View.OnClickListener{

    /**
     * Comment input bar, shown by showCommentInput after the page calls _js_comment and hidden by
     * hideCommentInput. Back handling checks whether this bar is visible before it checks anything
     * else.
     */
    @Bind(R.id.edt_information_commit)
    AutoCloseEditText mEdtInfoCommit;
    @Bind(R.id.lay_info_commit)
    RelativeLayout mLayCommit;
    @Bind(R.id.tv_public_commit)
    TextView mPublicCommitTv;

    private String title;

    /**
     * Blanked, detached from its parent, destroyed and set to null in onDestroy.
     */
    @Bind(R.id.web_lay)
    WebView webView;

    @Bind(R.id.list_empty)
    View mEmptyView;
    @Bind(R.id.web_progress)
    ProgressBar mProgressBar;

    /**
     * Start address taken from the intent extra "url". reloadPage and the per-URL cookies in
     * buildHeaders reuse it, and it does not follow later navigation inside the page.
     */
    private String url;
    private TextView emptyText;
    private ImageView emptyImage;

    /**
     * Boxed so it starts as null. onResume treats null (the first resume) like false, so the
     * gesture check is offered only after onPause has set it to true.
     */
    private Boolean wasPaused;

    private static final int STATE_DEFAULT = 0;
    private static final int STATE_ALERT = 1;
    private static final int STATE_NATIVE = 2;
    /**
     * Pending native destination, set by parseNativeTarget, handleNativeUriWithKey or
     * _js_pay_unifier and acted on by navigateNext. It keeps its value after navigateNext runs, so
     * a later call, such as a tap on the done button, opens the same target again.
     */
    private NativeMode nextState = NativeMode.UNKNOWN;
    private Dialog alertDialog;
    /**
     * Raised when an alert replaces the page. The history clear is scheduled for one second later
     * and the flag is then lowered again.
     */
    private boolean replaceHistory;

    @Bind(R.id.head_right_lay)
    LinearLayout mRightLay;
    @Bind(R.id.head_left_lay)
    LinearLayout mHeadLeftLay;
    @Bind(R.id.linear_head)
    LinearLayout linear_head;
    @Bind(R.id.linear_web)
    LinearLayout linear_web;

    @Bind(R.id.ifv_left)
    IconFontView ifv_left;
    @Bind(R.id.ifv_right)
    IconFontView ifv_right;

    @Bind(R.id.head_lay)
    LinearLayout mHeadLay;

    @Bind(R.id.head_content_tv)
    TextView mHeadContentTv;
    @Bind(R.id.head_over_btn)
    TextView mHeadOverBtn;

    private String messageKey, replaceKey, redirectKey;
    /**
     * Hosts compared against hnczb URLs in shouldOverrideUrlLoading and redirectTo. doneQuery is
     * matched as a substring of the raw query, so any query text that contains done=1 turns on
     * done mode.
     */
    private String webHost,nativeHost,doneQuery,navigationHost;
    /**
     * Follow-up after an alert's OK tap: 0 means nothing, 1 means load the replace URL, 2 means
     * follow the redirect URL. It is set just before the dialog is shown and read in the dialog's
     * click handler.
     */
    private int redirectMode;
    /**
     * True while the page is in done mode. The left header is hidden, the over button reads 完成,
     * and leaving runs navigateNext instead of opening the target as soon as the URL arrives.
     */
    private boolean pageNeedsReset;

    /**
     * True only after a non-direct _js_share call. Every intercepted non-tel navigation clears it
     * and hides the share icon.
     */
    private boolean shareEnabled;
    private boolean shareDirect;

    /**
     * Shared slot for the current app dialog. Most paths cancel the dialog showing here before
     * they store a new one, which keeps these dialogs from stacking.
     */
    private Dialog dialog;
    //分享
    private String shareBrief;
    /**
     * Share data stored by _js_share. share() and doShare both send brief as the title and message
     * as the description.
     */
    private String shareIcon;
    private String shareType;
    private String shareMessage;
    private String shareImage;
    private String shareUrl;

    //定位
    private String latitude, longitude, mapAddress, mapTitle;
    /**
     * orderNo feeds the insurance order detail target. payType also carries the comment type from
     * _js_comment, so a comment request and a payment request overwrite each other's type.
     */
    private String orderNo, payType, productId, paymentId;

    //支付
    private String payOrderNo;
    /**
     * Created for each payment using the app id returned by the server.
     */
    private IWXAPI wxApi;
    private Dialog payDialog;
    private DataRequest payTask;
    //评论
    private String commentId;
    private String commentPlaceholder;
    /**
     * Maximum comment length. The default is 2000 and the page's limit field overrides it.
     * TransferOutWatcher deletes typed text beyond it.
     */
    private int commentLimit;
    //返回次数
    public int backSteps = -1;

    private boolean alertEnabled;
    private String alertMessage, alertCancelText, alertOkText;

    /**
     * True when the first load was skipped because there was no network. reloadPage then does a
     * full loadUrl with headers instead of reload().
     */
    private boolean needsLoad;
    private boolean isDefaultPage;

    private ShareHelper shareTask; //微信分享（图片）
    /**
     * Thumbnail for a direct share. It holds the fetched icon as 85x85 bytes, or the bundled logo
     * if the fetch fails, or null if the logo cannot be read either.
     */
    private byte[] shareImageBytes = null;

    /**
     * True while the root view is shifted up by the navigation toggle. It stops the shift from
     * being applied twice, and the restore path only runs while it is set.
     */
    private boolean navToggled = false;
    private String pendingCommentId;
    private String pendingType;
    /**
     * Kept so its top padding can be animated and its layout observed for the soft keyboard.
     */
    private View rootView;


    /**
     * Makes gesture checks alternate across pause and resume cycles. A resume after a pause
     * schedules the check and sets this flag; the next paused resume only clears the flag without
     * checking.
     */
    public boolean isException = false;
    private static final String TAG = "WebViewAct";

    @SuppressWarnings("ConstantConditions")
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated by hand rather than by layout id so the root view object is available to the
        // padding animation and the keyboard listener.
        rootView = getLayoutInflater().inflate(R.layout.activity_webview, null);
        setContentView(rootView);
        ButterKnife.bind(this);
        // Per-page flags are reset before initViews, which starts the first load.
        pageNeedsReset = false;
        shareEnabled = false;

        messageKey = "message";
        replaceKey = "replace";
        redirectKey = "redirect";

        webHost = "web";
        nativeHost = "native";
        doneQuery = "done=1";
        navigationHost = "navigation";

        redirectMode = 0;

        needsLoad = true;
        commentPlaceholder = null;
        // Same default as the fallback that _js_comment uses when the page sends no limit.
        commentLimit = 2_000;
        isDefaultPage = false;
        // Runs after the keys and hosts above are assigned, because initViews starts loading and
        // shouldOverrideUrlLoading compares intercepted URLs against those fields.
        initViews();
        navToggled=false;
        // Paired with the unregister call in onDestroy. It is what delivers a CalendarEvent to
        // onCalendarEvent.
        EventBus.getDefault().register(this);
    }

    @SuppressWarnings("ConstantConditions")
    private void initViews() {
        emptyText = ((TextView) mEmptyView.findViewById(R.id.list_empty_text));
        emptyImage = ((ImageView) mEmptyView.findViewById(R.id.empty_img));

        mEmptyView.setVisibility(View.GONE);
        mEmptyView.setOnClickListener(this);
        ifv_left.setOnClickListener(this);
        mHeadLeftLay.setOnClickListener(this);
        ifv_right.setOnClickListener(this);
        mHeadOverBtn.setOnClickListener(this);
        mRightLay.setOnClickListener(this);
        // Read from the current intent. onNewIntent calls setIntent before it reruns this method,
        // so a rerun picks up the new url and title.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");

        ifv_right.setVisibility(View.GONE);

        mHeadOverBtn.setVisibility(View.INVISIBLE);

        // Below API 19 images start disabled and are switched on by onPageFinished once the page
        // finishes. From API 19 on they load together with the page.
        if (Build.VERSION.SDK_INT >= 19) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }
        webView.getSettings().setSupportZoom(true);//支持放大
        webView.getSettings().setBuiltInZoomControls(false);//不启用内置缩放装置

        String appCachePath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        // Application cache files go under the app cache directory in webViewCache.
        appCachePath = getCacheDir().getAbsolutePath() + "/webViewCache";
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // LOAD_DEFAULT uses cached responses as HTTP cache headers allow, and DOM storage and the
        // database are enabled for the page's local storage.
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus();
        // pageClient handles link interception, errors and titles. chromeClient handles progress,
        // titles and JS alerts. Downloads are handed to another app through ACTION_VIEW.
        webView.setWebViewClient(pageClient);
        webView.setWebChromeClient(chromeClient);
        webView.setDownloadListener(downloadListener);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // Fixing text zoom at 100 keeps page text from scaling with the system font size setting.
        webView.getSettings().setTextZoom(100);
        // Consuming the long press suppresses the WebView's default text selection and context
        // menu.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });

        LogUtil.e(TAG, "webView user agent " + webView.getSettings().getUserAgentString());
        // loadPage registers the JS bridge and sets the header cookies before requesting the page.
        loadPage(webView, url);

        // Cleared after loading starts. When onNewIntent reruns this method, this drops the
        // payment and comment state left by the previous page.
        payType = null;
        commentId = null;
        pendingCommentId = null;
        pendingType = null;
    }


    private void loadPage(WebView view, String url) {
        LogUtil.e(TAG, "webView user agent " + webView.getSettings().getUserAgentString());
        // From API 21, compatibility mode lets an HTTPS page load some HTTP subresources instead
        // of blocking all mixed content.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The WebView user agent is set to the same string sent in the User-Agent and
        // UserAgentHNCZB headers.
        webView.getSettings().setUserAgentString(AppInfo.getUserAgent());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // A new bridge object is registered under the name hnczb on every load. Page script
        // reaches the methods annotated with JavascriptInterface as window.hnczb.*.
        webView.addJavascriptInterface(new NativeFunctionCalledByJS(), "hnczb");
        LogUtil.e("web_url:", url);
        // When offline, no request is made. needsLoad stays true so a later tap on the empty view
        // performs the full header load.
        if (NetworkUtil.getInstance().isConnected()) {
            needsLoad = false;
            webView.loadUrl(url, buildHeaders());
        } else {
            needsLoad = true;
            showEmptyState(true, getString(R.string.tx_no_net_refresh));
            webView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the extra headers for loadUrl. As a side effect it writes the token, device, session
     * and user agent as separate cookies, first for the base URL and then for the start URL.
     * loadUrl headers apply only to that one request, so the cookies let later requests from the
     * page carry the same identity.
     */
    private HashMap<String, String> buildHeaders() {
        HashMap<String, String> additionalHttpHeaders = new HashMap<>();
        PrefsUtil prefsUtil = new PrefsUtil(this);
        String token = prefsUtil.getString("token");
        additionalHttpHeaders.put("XToken", token);
        additionalHttpHeaders.put("User-Agent", AppInfo.getUserAgent());
        String device = AppInfo.getDeviceId(this);
        additionalHttpHeaders.put("XDevice", device);
        additionalHttpHeaders.put("UserAgentHNCZB", AppInfo.getUserAgent());
        LogUtil.info("准备发起webview请求，当前的head: " + additionalHttpHeaders.keySet().toString());

        // createInstance has to run before CookieSyncManager.getInstance().sync() at the end,
        // which throws IllegalStateException if no instance was created.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        StringBuilder sb = new StringBuilder();
        // setCookie takes one cookie string per call, so each name=value pair gets its own builder
        // and its own call.
        sb.append("XToken=" + token);
        cookieManager.setCookie(UrlBuilder.getBaseUrl(), sb.toString());
        sb = new StringBuilder();
        sb.append("XDevice=" + device);
        cookieManager.setCookie(UrlBuilder.getBaseUrl(), sb.toString());
        sb = new StringBuilder();
        // The SESSION cookie carries the same token value as XToken.
        sb.append("SESSION=" + token);
        cookieManager.setCookie(UrlBuilder.getBaseUrl(), sb.toString());
        sb = new StringBuilder();
        sb.append("User-Agent=" + AppInfo.getUserAgent());
        cookieManager.setCookie(UrlBuilder.getBaseUrl(), sb.toString());

        // This reads the url field, not a parameter. When redirectTo loads another base-host
        // address through loadPage, the cookies are still written for the start address and the
        // base URL.
        if (!TextUtils.isEmpty(url)) {
            sb = new StringBuilder();
            sb.append("XToken=" + token);
            cookieManager.setCookie(url, sb.toString());
            sb = new StringBuilder();
            sb.append("XDevice=" + device);
            cookieManager.setCookie(url, sb.toString());
            sb = new StringBuilder();
            sb.append("SESSION=" + token);
            cookieManager.setCookie(url, sb.toString());
            sb = new StringBuilder();
            sb.append("User-Agent=" + AppInfo.getUserAgent());
            cookieManager.setCookie(url, sb.toString());
        }
        cookieManager.setAcceptCookie(true);
        // Flushes the cookies to storage before the caller starts the load.
        CookieSyncManager.getInstance().sync();
        return additionalHttpHeaders;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onNewIntent runs before onResume and consumes this flag first to reload the view. Here
        // any flag still set is simply cleared.
        if (SalaryApplication.getInstance().isUploadPending()) {
            SalaryApplication.getInstance().setUploadPending(false);
        }
        Bundle bundle = getIntent().getExtras();
        // An intent that carries needGesture=true schedules the gesture check whenever
        // isNeedGesture2 allows it. In that case wasPaused is not reset and no pending contact is
        // delivered on this resume.
        if (bundle != null && bundle.containsKey("needGesture") && bundle.getBoolean("needGesture") && isNeedGesture2()) {
            //手势--弹出
            scheduleGestureCheck();
        } else {
            LogUtil.info("on isPause= " + wasPaused + " isException= " + isException);
            // Only a resume that follows a real pause reaches the alternating check described on
            // isException. A first resume just clears the flag.
            if (wasPaused != null && wasPaused) {
                if (!isException && isNeedGesture2()) {
                    isException = true;
                    scheduleGestureCheck();//手势
                } else {
                    isException = false;
                }
            } else {
                isException = false;
            }
            wasPaused = false;
            LogUtil.info(this + " onResume");
            // A contact picked on another screen is delivered to the page once, on the next
            // ordinary resume, and the application flag is then cleared.
            if (SalaryApplication.getInstance().isContactLoaded()) {
                SalaryApplication.getInstance().setContactLoaded(false);
                notifyContact();
            }
        }

    }



    @Override
    protected void onPause() {
        super.onPause();
        wasPaused = true;
        LogUtil.info(this + " onPause");
    }

    /**
     * Handles every key, not only back. While the comment bar is open or a leave alert is armed,
     * any key press is consumed. Stepping back through history needs KEYCODE_BACK with a repeat
     * count of 0, so holding the key steps back only once.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        hideKeyboard();
        // 监听物理键 返回
        if (mLayCommit.getVisibility()== View.VISIBLE) {
            hideCommentInput();
            notifyComment("");
            return true;
        } else if (alertEnabled) {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }
            // Leave confirmation. Cancel only closes the dialog. OK disarms the alert and calls
            // goBack, which then steps back through history or finishes.
            dialog = DialogUtil.showDialog(this, getString(R.string.app_name), alertMessage, alertCancelText,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.cancel();
                            }
                        }
                    }, alertOkText, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.cancel();
                            }
                            alertEnabled = false;
                            goBack();
                        }
                    });
            return true;
        }else if (webView.canGoBack() //表示按返回键 时的操作
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            hideKeyboard();
            goBack();
            // 后退
            return true;
        } else {
            hideKeyboard();
        }
        // Any key not handled above gets default handling, which for back finishes the activity.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        // Clicks refused by the base class's isClickAllowed check are dropped before the switch.
        if (!isClickAllowed()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ifv_left:
            case R.id.head_left_lay:
                goBack();
                break;

            case R.id.ifv_right:
                if (shareEnabled) {
                    share();
                }
                break;
            // The over button serves as both the share and the done button. Without sharing, done
            // mode first opens the pending native target, and the activity finishes either way.
            case R.id.head_over_btn:
                if(shareEnabled){
                    share();
                }else{
                    if (pageNeedsReset) {
                        navigateNext();
                    }
                    finish();
                }
                break;

            case R.id.tv_public_commit:
                submitComment();
                break;

            case R.id.list_empty:
                // Retries only when connected. Otherwise the tap leaves the empty view in place.
                if (NetworkUtil.getInstance().isConnected()) {
                    reloadPage();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The page is blanked and its history cleared before teardown. The view is removed
            // from its parent before destroy(), which expects a detached WebView.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Order of precedence: close the open comment bar and report an empty comment; else show the
     * armed leave confirmation; else, in done mode, open the pending target and finish; then step
     * back through history, honouring backSteps, or finish when there is nothing to go back to.
     */
    private void goBack() {
        // If the empty view is showing or the WebView is hidden, a reload starts first when
        // online, and the rest of goBack still runs.
        if (mEmptyView.isShown() || !webView.isShown()) {
            if (NetworkUtil.getInstance().isConnected()) {
                reloadPage();
            }
        }

        hideKeyboard();


        if (mLayCommit.getVisibility()== View.VISIBLE) {
            hideCommentInput();
            notifyComment("");

        } else if (alertEnabled) {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }
            dialog = DialogUtil.showDialog(this, getString(R.string.app_name), alertMessage, alertCancelText,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.cancel();
                            }
                        }
                    }, alertOkText, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.cancel();
                            }
                            alertEnabled = false;
                            goBack();
                        }
                    });
        } else {
            if (pageNeedsReset) {
                navigateNext();
                finish();
            }

            if (webView.canGoBack()) {
                // backSteps is a target history size. With 5 entries and backSteps 2, steps
                // becomes 2 - 5 = -3 and the WebView jumps three entries back. If backSteps is not
                // below the list size, or the jump is not possible, the activity finishes instead.
                if (backSteps != -1 && !isDefaultPage) {
                    int steps = webView.copyBackForwardList().getSize();
                    if (steps > backSteps) {
                        steps = backSteps - steps;
                        if (webView.canGoBackOrForward(steps)) {
                            // Reset only after a successful jump, so the page must set it again
                            // before the next multi-step back.
                            backSteps = -1;
                            webView.goBackOrForward(steps);
                        } else {
                            finish();
                        }
                    } else {
                        finish();
                    }

                } else {
                    webView.goBack();
                }
            } else {
                finish();
            }
        }
    }
    //page operation
    private void openGzbBuy() {
        Intent intent = new Intent(this, FragmentContainerAct.class);
        intent.putExtra("class", FragmentGzbBuy.class.getName());
        startActivity(intent);
        finish();
    }


    /**
     * Takes everything after the first "url=" in the raw query and needs an exact match with a
     * NativeMode value. For example, done=1&url=X yields X, but url=X&done=1 yields "X&done=1",
     * which matches nothing and leaves nextState unchanged.
     */
    private void parseNativeTarget(String query) {
        if (query != null && query.contains("url")) {
            query = query.substring(query.indexOf("url=") + 4);
            if (NativeMode.TO_MYLCB.getValue().equals(query)) {
                nextState = NativeMode.TO_MYLCB;
            } else if (NativeMode.TO_LCB.getValue().equals(query)) {
                nextState = NativeMode.TO_LCB;
            } else if (NativeMode.TO_GZB_BUY.getValue().equals(query)) {
                nextState = NativeMode.TO_GZB_BUY;
            } else if (NativeMode.TO_GZB.getValue().equals(query)) {
                nextState = NativeMode.TO_GZB;
            } else if (NativeMode.TO_MAIN.getValue().equals(query)) {
                nextState = NativeMode.TO_MAIN;
            }
        }
    }

    /**
     * Maps one query parameter to a NativeMode by exact value. Blank or unmatched values leave
     * nextState as it was. The insurance detail target also keeps orderNo, and the payment target
     * keeps orderNo, type and productId for startWeixinPay.
     */
    private void handleNativeUriWithKey(Uri uri, String key) {
        if (uri != null) {
            // A blank key falls back to "url". handleNativeUri always passes "url".
            key = StringUtil.isBlank(key) ? "url" : key;
            String urlString = uri.getQueryParameter(key);
            if (!StringUtil.isBlank(urlString)) {
                if (NativeMode.NATIVE_M.getValue().equals(urlString)) {//首页
                    nextState = NativeMode.NATIVE_M;
                } else if (NativeMode.NATIVE_FIND.getValue().equals(urlString)) {//发现
                    nextState = NativeMode.NATIVE_FIND;
                } else if (NativeMode.NATIVE_FB.getValue().equals(urlString)) {//反馈
                    nextState = NativeMode.NATIVE_FB;
                } else if (NativeMode.NATIVE_FB_S.getValue().equals(urlString)) {//反馈 成功
                    nextState = NativeMode.NATIVE_FB_S;
                } else if (NativeMode.NATIVE_MSG.getValue().equals(urlString)) {//消息
                    nextState = NativeMode.NATIVE_MSG;
                } else if (NativeMode.NATIVE_F.getValue().equals(urlString)) {// 理财
                    nextState = NativeMode.NATIVE_F;
                } else if (NativeMode.NATIVE_F_M.getValue().equals(urlString)) {//我的理财
                    nextState = NativeMode.NATIVE_F_M;
                } else if (NativeMode.NATIVE_C.getValue().equals(urlString)) {
                    nextState = NativeMode.NATIVE_C;
                } else if (NativeMode.NATIVE_C_B.getValue().equals(urlString)) {// 买入
                    nextState = NativeMode.NATIVE_C_B;
                } else if (NativeMode.NATIVE_C_R.getValue().equals(urlString)) {//赎回
                    nextState = NativeMode.NATIVE_C_R;
                } else if (NativeMode.NATIVE_L.getValue().equals(urlString)) {//生活
                    nextState = NativeMode.NATIVE_L;
                } else if (NativeMode.NATIVE_L_M.getValue().equals(urlString)) {//我的生活
                    nextState = NativeMode.NATIVE_L_M;
                } else if (NativeMode.NATIVE_I.getValue().equals(urlString)) {//保险
                    nextState = NativeMode.NATIVE_I;
                } else if (NativeMode.NATIVE_I_M.getValue().equals(urlString)) {//我的保险
                    nextState = NativeMode.NATIVE_I_M;
                } else if (NativeMode.NATIVE_I_D.getValue().equals(urlString)) {//保险订单详情
                    nextState = NativeMode.NATIVE_I_D;
                    orderNo = uri.getQueryParameter("orderNo");
                } else if (NativeMode.NATIVE_PAY.getValue().equals(urlString)) {//支付
                    nextState = NativeMode.NATIVE_PAY;
                    payOrderNo = uri.getQueryParameter("orderNo");
                    payType = uri.getQueryParameter("type");
                    productId = uri.getQueryParameter("productId");
                } else if (NativeMode.NATIVE_MC.getValue().equals(urlString)) {//选择手机联系人
                    nextState = NativeMode.NATIVE_MC;
                }
            }
        }
    }

    private void handleNativeUri(Uri uri) {
        if (uri != null) {
            handleNativeUriWithKey(uri, "url");
        }
    }

    /**
     * Opens the screen for nextState. Most targets start their activity with CLEAR_TOP|NEW_TASK,
     * which brings an existing instance forward and removes the activities above it. The message
     * and redeem screens start without flags and with needGesture=true. This activity is finished
     * only through openGzbBuy or a successful payment response.
     */
    private void navigateNext() {
        LogUtil.info("ActivityWebView  toNextOperation is  mNextState" + nextState.name() + "******************");
        // The bundle is put into the intent only for the LCB, message and redeem targets. For LCB
        // it stays empty.
        Bundle bundle = new Bundle();
        switch (nextState) {
            case TO_MYLCB:
            case NATIVE_F_M:
                Intent intent = new Intent(this, MyFinancingAct.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case TO_LCB:
            case NATIVE_F:
                Intent intentLcb = new Intent(this, FinancingAct.class);
                intentLcb.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intentLcb.putExtras(bundle);
                startActivity(intentLcb);
                break;
            case TO_GZB:
            case NATIVE_C:
                Intent intentGzb = new Intent(this, GzbAct.class);
                intentGzb.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentGzb);
                break;
            case TO_GZB_BUY:
            case NATIVE_C_B:
                openGzbBuy();
                break;
            case TO_MAIN:
            case NATIVE_M:
                Intent mainIntent = new Intent(this, MainAct.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                // tabIndex selects the MainAct tab: 0 for TO_MAIN and NATIVE_M, 1 for NATIVE_FIND,
                // 2 for NATIVE_P.
                mainIntent.putExtra("tabIndex", 0);
                startActivity(mainIntent);
                break;
            case NATIVE_FIND:
                Intent findIntent = new Intent(this, MainAct.class);
                findIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                findIntent.putExtra("tabIndex", 1);
                startActivity(findIntent);
                break;
            case NATIVE_L://生活
                Intent livingIntent = new Intent(this, LifeAct.class);
                livingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(livingIntent);
                break;
            case NATIVE_L_M://我的生活
                Intent myLifeIntent = new Intent(this, MyLifeAct.class);
                myLifeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(myLifeIntent);
                break;
            case NATIVE_P:
                Intent pIntent = new Intent(this, MainAct.class);
                pIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                pIntent.putExtra("tabIndex", 2);
                startActivity(pIntent);
                break;
            case NATIVE_FB: //反馈
            case NATIVE_FB_S:
                // Both feedback targets open the Udesk chat screen.
                UdeskSDKManager.getInstance().entryChat(this);
                break;
            case NATIVE_MSG: //消息
                Intent messageIntent = new Intent(this, NewsActivity.class);
                bundle.putInt("type", 0);
                bundle.putBoolean("needGesture", true);
                messageIntent.putExtras(bundle);
                startActivity(messageIntent);
                break;
            case NATIVE_C_R: //赎回
                Intent endIntent = new Intent(this, FragmentContainerAct.class);
                endIntent.putExtra("class", FragmentGzbRedeem.class.getName());
                bundle.putString("totalAmount", null);
                bundle.putBoolean("needGesture", true);
                endIntent.putExtras(bundle);
                startActivity(endIntent);
                break;
            case NATIVE_I://保险
                Intent insuranceIntent = new Intent(this, InsuranceAct.class);
                insuranceIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(insuranceIntent);
                break;
            case NATIVE_I_M://我的保险
                Intent myInsurancetIntent = new Intent(this, MyInsuranceAct.class);
                myInsurancetIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(myInsurancetIntent);
                break;
            case NATIVE_I_D://保险订单详情
                // Without an order number nothing opens.
                if (!TextUtils.isEmpty(orderNo)) {
                    Intent myInsuranceDetailIntent = new Intent(this, MyInsuranceOrderDetailAct.class);
                    myInsuranceDetailIntent.putExtra("order_no", orderNo);
                    myInsuranceDetailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(myInsuranceDetailIntent);
                }
                break;
            case NATIVE_PAY:  // 微信支付
                // The payment request is asynchronous; navigation continues in the startWeixinPay
                // callbacks.
                startWeixinPay();
                break;
            case NATIVE_MC: //选择手机联系人
                Intent contactsIntent = new Intent(this, SelectContactsAct.class);
                contactsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(contactsIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Hides the empty view and shows the WebView and progress bar before loading. It uses loadUrl
     * with headers when the first load never happened; otherwise reload() requests the current
     * page again.
     */
    private void reloadPage() {
        mEmptyView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        webView.setVisibility(View.VISIBLE);
        if (needsLoad) {
            needsLoad = false;
            webView.loadUrl(url, buildHeaders());
        } else {
            webView.reload();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes initViews and onResume read the new intent's extras.
        setIntent(intent);
        pageNeedsReset = false;

        // Only when the application has an upload pending is the view setup rerun, which loads the
        // new intent's url. Otherwise the current page stays as it is.
        if (SalaryApplication.getInstance().isUploadPending()) {
            initViews();
            SalaryApplication.getInstance().setUploadPending(false);
        }
    }

    /**
     * networkError chooses the no-network image and load-failure text; otherwise the no-data image
     * and its own default text are used. A non-blank reason replaces the default text in both
     * cases.
     */
    private void showEmptyState(boolean networkError, String reason) {
        mEmptyView.setVisibility(View.VISIBLE);
        if (networkError) {
            emptyImage.setBackgroundResource(R.mipmap.no_net);
            if (StringUtil.isBlank(reason)) {
                emptyText.setText(R.string.error_load_fail);
            } else {
                emptyText.setText(reason);
            }
        } else {
            emptyImage.setBackgroundResource(R.mipmap.no_data);
            if (StringUtil.isBlank(reason)) {
                emptyText.setText(R.string.lcb_holding_empty);
            } else {
                emptyText.setText(reason);
            }
        }
    }
    /***************************** APIs  ************************************/
    /**
     * 付款
     */
    private void startWeixinPay() {
        // Asks the server for a unified order using productId, payOrderNo and payType, with a
        // loading dialog shown meanwhile. On success it hands the order to the order detail screen
        // chosen by the response, with startpay set.
        ParserPayUnifier payParser = new ParserPayUnifier(productId, payOrderNo, payType);
        DialogUtil.showLoading(WebViewAct.this);
        payTask = new DataRequest(WebViewAct.this, payParser,
                new DataRequestListener() {

                    @Override
                    public void onDataRequestSucceed(InterfaceParser parser) {
                        DialogUtil.dismissLoading();
                        final WeixinPayBaseBean weixinPayBaseBean = ((ParserPayUnifier) parser).weixinPayBaseBean;
                        String appId = weixinPayBaseBean.getAppid();
                        // A blank app id in the response falls back to a built-in default. The id
                        // used is registered with the WeChat API and stored on the application.
                        if (TextUtils.isEmpty(appId)) {
                            appId = "WEIXIN_APP_ID_PLACEHOLDER";
                        }
                        wxApi = WXAPIFactory.createWXAPI(WebViewAct.this, appId);
                        wxApi.registerApp(appId);
                        SalaryApplication.getInstance().setWxAppId(appId);
                        // A payment notice left over from an earlier attempt is cancelled before a
                        // new one can appear.
                        if (payDialog != null) {
                            payDialog.cancel();
                        }
                        // Without WeChat installed, only a one-button notice is shown and the page
                        // stays.
                        if (!WeixinUtil.isWeixinInstalled(wxApi, appId)) {
                            payDialog = DialogUtil.showDialog(WebViewAct.this, getString(R.string.app_name),
                                    getString(R.string.no_weixin), null,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (payDialog != null) {
                                                payDialog.cancel();
                                            }
                                        }
                                    });
                        } else {
                            Intent intent = null;
                            // Style type 1 opens MyLifeOrderDetailAct, 2 opens
                            // MyInsuranceOrderDetailAct and 4 opens MyLifeCardOrderDetailAct. Any
                            // other value opens nothing and this page stays.
                            switch (weixinPayBaseBean.getStyleType()) {
                                case 1:
                                    intent = new Intent(WebViewAct.this, MyLifeOrderDetailAct.class);
                                    break;
                                case 2://保险
                                    intent = new Intent(WebViewAct.this, MyInsuranceOrderDetailAct.class);
                                    break;
                                case 4://卡券
                                    intent = new Intent(WebViewAct.this, MyLifeCardOrderDetailAct.class);
                                    break;
                                default:
                                    break;
                            }
                            // The detail screen gets the whole response bean, startpay=true and
                            // the order number. This page then fades out and finishes.
                            if (null != intent) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("orderBean", weixinPayBaseBean);
                                bundle.putBoolean("startpay", true);
                                intent.putExtras(bundle);
                                intent.putExtra("order_no", weixinPayBaseBean.getOrderNo());
                                startActivity(intent);
                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onDataRequestError(RequestError error) {
                        DialogUtil.dismissLoading();
                        // Errors are passed to DataRequest.handleError after the loading dialog
                        // closes.
                        payTask.handleError(error);
                    }
                });
        payTask.execute();
    }

    /**
     * alert=1 arms the leave confirmation with the message, cancel and ok texts from the query.
     * Any other or missing value disarms it and clears the texts. A null uri leaves the state
     * untouched.
     */
    private void parseAlertQuery(Uri uri) {
        if (uri != null) {
            if ("1".equals(uri.getQueryParameter("alert"))) {
                alertEnabled = true;
                alertMessage = uri.getQueryParameter("message");
                alertCancelText = uri.getQueryParameter("cancel");
                alertOkText = uri.getQueryParameter("ok");
            } else {
                alertEnabled = false;
                alertMessage = null;
                alertCancelText = null;
                alertOkText = null;
            }
        }
    }

    private void redirectTo(final String redirectUrl, boolean immediate) {

        if (!StringUtil.isBlank(redirectUrl)) {
            Uri uri = Uri.parse(redirectUrl);
            if (uri != null && uri.getScheme() != null) {
                if (uri.getScheme().toLowerCase().equals("hnczb")) {
                    if (uri.getHost().equals(nativeHost)) {
                        handleNativeUri(uri);
                        navigateNext();
                    }
                } else if (uri.getScheme().toLowerCase().contains("http")) {
                    if (immediate) {
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl(redirectUrl);
                            }
                        });
                    } else if (TextUtils.equals(uri.getHost(), Uri.parse(UrlBuilder.getBaseUrl()).getHost())) {
                        loadPage(webView, redirectUrl);
                    } else {
                        webView.loadUrl(redirectUrl);
                    }
                }
            }
        }
    }

    /**
     * Sends the application's top contact to the page's _native_callback. Nothing is sent when
     * there is none.
     */
    private void notifyContact() {
        TopContactInfo contact = SalaryApplication.getInstance().getTopContact();
        if (contact != null) {
            webView.loadUrl("javascript:_native_callback(" + contactToJson(contact) + ")");
        }
    }

    /**
     * checkIn and checkOut carry the longs from the CalendarEvent unchanged.
     */
    private void notifyCalendar(long start, long end) {
        JSONObject json = new JSONObject();
        try {
            json.put("dataType", "calendar");
            json.put("checkIn", start);
            json.put("checkOut", end);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        webView.loadUrl("javascript:_native_callback(" + json + ")");
    }

    private JSONObject contactToJson(TopContactInfo contact) {
        JSONObject json = new JSONObject();
        try {
            // The id is sent as a string, so an id of 42 reaches the page as "42".
            json.put("id", "" + contact.getId());
            json.put("name", contact.getName());
            json.put("certNo", contact.getCertNo());
            json.put("phone", contact.getPhone());
            json.put("relationship", contact.getRelationship());
            json.put("relationShipStatus", contact.getRelationShipStatus());
            json.put("selfStatus", contact.getSelfStatus());
            json.put("initLetter", contact.getInitLetter());
            json.put("age", contact.getAge());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }


    /**
     * tel: links ask before opening the dialer. Handled hnczb addresses return true so the WebView
     * does not load them. Everything else is loaded in the WebView with the normal back arrow
     * restored.
     */
    private WebViewClient pageClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Uri uri = Uri.parse(url);
            LogUtil.e("web_url:override:", url);
            // tel: links are handled before any state reset, so the share button, default mode and
            // leave alert survive a call prompt.
            if (url.startsWith("tel:")) {
                showTelDialog(uri);
                return true;
            }
            // Every other navigation clears default mode and sharing before the scheme is
            // examined, so a hnczb call hides the share icon too.
            isDefaultPage = false;
            shareEnabled = false;
            ifv_right.setVisibility(View.GONE);

            if (uri != null && uri.getScheme() != null && uri.getScheme().toLowerCase().equals("hnczb") && uri.getHost() != null) {
                if (uri.getHost().equals(webHost)) {
                    alertEnabled = false;
                    if (uri.getQuery() != null) {
                        if (uri.getQuery().contains(doneQuery)) {
                            mHeadLeftLay.setVisibility(View.INVISIBLE);
                            mHeadOverBtn.setVisibility(View.VISIBLE);
                            mHeadOverBtn.setText("完成");
                            mHeadOverBtn.setBackground(null);
                            pageNeedsReset = true;
                        } else {
                            pageNeedsReset = false;
                            mHeadLeftLay.setVisibility(View.VISIBLE);
                            mHeadOverBtn.setVisibility(View.INVISIBLE);
                        }
                        parseNativeTarget(uri.getQuery());
                        if (!pageNeedsReset) {
                            navigateNext();
                        }
                        return true;
                    }
                } else if (uri.getHost().equals("default")) {
                    isDefaultPage = true;
                    pageNeedsReset = false;
                    alertEnabled = false;
                    mHeadLeftLay.setVisibility(View.VISIBLE);
                    mHeadOverBtn.setVisibility(View.INVISIBLE);
                    return true;
                } else if (uri.getHost().equals("alert")) {
                    pageNeedsReset = false;
                    alertEnabled = false;
                    mHeadLeftLay.setVisibility(View.VISIBLE);
                    mHeadOverBtn.setVisibility(View.INVISIBLE);
                    redirectMode = 0;
                    final String message = uri.getQueryParameter(messageKey);
                    final String replaceUrl = uri.getQueryParameter(replaceKey);
                    final String redirectUrl = uri.getQueryParameter(redirectKey);

                    if (!StringUtil.isBlank(message)) {
                        if (StringUtil.isBlank(replaceUrl)) {
                            if (!StringUtil.isBlank(redirectUrl)) {
                                redirectMode = 2;
                            }
                        } else {
                            redirectMode = 1;
                            replaceHistory = true;
                        }
                        if (dialog != null && dialog.isShowing()) {
                            dialog.cancel();
                        }
                        dialog = DialogUtil.showDialog(WebViewAct.this, SalaryApplication.getInstance().
                                getString(R.string.app_name), message, "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.cancel();
                                }
                                if (redirectMode == 1) {
                                    if (!StringUtil.isBlank(replaceUrl)) {
                                        view.loadUrl(replaceUrl);
                                        if (replaceHistory) {
                                            // The clear is delayed because clearHistory keeps only
                                            // the current entry. It has to run after the
                                            // replacement page has become current, or the old page
                                            // would remain behind it.
                                            webView.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    webView.clearHistory();
                                                }
                                            }, 1000);
                                            replaceHistory = false;
                                        }
                                    }
                                } else if (redirectMode == 2) {
                                    redirectTo(redirectUrl,false);

                                }
                            }
                        }, null, null, false, false);
                        return true;
                    }
                } else if (uri.getHost().equals(nativeHost)) {
                    alertEnabled = false;
                    if (uri.getQuery() != null) {
                        if (uri.getQuery().contains(doneQuery)) {
                            mHeadLeftLay.setVisibility(View.INVISIBLE);
                            mHeadOverBtn.setVisibility(View.VISIBLE);
                            mHeadOverBtn.setText("完成");
                            mHeadOverBtn.setBackground(null);
                            pageNeedsReset = true;
                        } else {
                            pageNeedsReset = false;
                            mHeadLeftLay.setVisibility(View.VISIBLE);
                            mHeadOverBtn.setVisibility(View.INVISIBLE);
                        }
                        handleNativeUri(uri);
                        if (!pageNeedsReset) {
                            navigateNext();
                        }
                        return true;
                    }
                } else if (uri.getHost().equals(navigationHost) && uri.getQuery() != null) {
                    parseAlertQuery(uri);
                    return true;
                }
            }

            // Ordinary links restore the back arrow and hide the done button before the page
            // loads.
            mHeadOverBtn.setVisibility(View.INVISIBLE);
            mHeadLeftLay.setVisibility(View.VISIBLE);
            view.loadUrl(url);
            return super.shouldOverrideUrlLoading(view, url);
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
            // Replaces the page with the no-network view. needsLoad stays false, so a retry tap
            // calls reload().
            showEmptyState(true, getString(R.string.tx_no_net_refresh));
            webView.clearView();
            webView.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every certificate error cancels the request; the handler is never told to proceed.
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Completes the pre-API-19 path by switching image loading on once the page has
            // finished.
            if (!view.getSettings().getLoadsImagesAutomatically()) {
                view.getSettings().setLoadsImagesAutomatically(true);
            }
            // The title is shown only when it is non-empty, does not start with http, and is not
            // the WebView's "网页无法打开" error text.
            if (view.getTitle() != null && !TextUtils.isEmpty(view.getTitle()) && !view.getTitle().startsWith("http") && !view.getTitle().startsWith("https")&&!"网页无法打开".equals(view.getTitle())) {
                setTitleText(view.getTitle());
            }
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
        }
    };

    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Same title filter as onPageFinished, applied here as soon as the title arrives.
            if (!(StringUtil.isBlank(title) || title.equals("网页无法打开")||title.startsWith("http") || title.startsWith("https") )) {
                setTitleText(title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The progress bar shows below 100 and hides at 100.
            if (newProgress < 100) {
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(newProgress);
            } else {
                mProgressBar.setVisibility(View.GONE);
            }

        }

        @Override
        public boolean onJsAlert(WebView view, final String url, String message, JsResult result) {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }
            dialog = DialogUtil.showDialog(WebViewAct.this, SalaryApplication.getInstance().getString(R.string.app_name), message, "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.cancel();
                    }
                }
            }, null, null, false, false);
            result.confirm();
            return true;
        }
    };

    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Downloads are not saved here; the URL is handed to whichever app handles
            // ACTION_VIEW.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            WebViewAct.this.startActivity(intent);
        }
    };



    /**
     * Checks only above API 22 and returns true immediately below it. A non-empty map from
     * PermissionUtil.checkPermissions for codes 2 and 5 leads to a hint or a request and a false
     * return, so _js_map waits for onRequestPermissionsResult before it opens the map.
     */
    private boolean checkLocationPermission() {
        boolean granted = true;
        if (Build.VERSION.SDK_INT > 22) {
            ArrayList<Integer> primissions = new ArrayList<>();
            primissions.add(2);
            primissions.add(5);

            HashMap<Integer, Integer> perssions = PermissionUtil.checkPermissions(this, primissions);
            if (perssions.size() > 0) {
                // With one entry, a value of -1 shows only the matching hint with request code -1.
                // Otherwise that entry's own code is requested. When only code 2 is present, the
                // phone-state hint text is used.
                if (perssions.size() == 1) {
                    if (perssions.containsValue(-1)) {
                        if (perssions.containsKey(2)) {
                            PermissionUtil.requestPermissionHint(this, -1,
                                    null, getString(R.string.permission_read_phone_hint));
                        } else {
                            PermissionUtil.requestPermissionHint(this, -1,
                                    null, getString(R.string.permission_access_fine_location_hint));
                        }
                    } else {
                        if (perssions.containsKey(2)) {
                            PermissionUtil.requestPermissionHint(this, 2,
                                    null, getString(R.string.permission_read_phone_hint));
                        } else {
                            PermissionUtil.requestPermissionHint(this, 5,
                                    null, getString(R.string.permission_access_fine_location_hint));
                        }
                    }
                } else {
                    // With both entries, the combined hint is shown. They are requested together
                    // under code 101 unless either value is -1.
                    if (perssions.containsValue(-1)) {
                        PermissionUtil.requestPermissionHint(this, -1,
                                null, getString(R.string.permission_phone_and_location));
                    } else {
                        PermissionUtil.requestPermissionsWithHint(this, 101, primissions,
                                null, getString(R.string.permission_phone_and_location));
                    }
                }
                granted = false;
            }
        }
        return granted;
    }

    /**
     * Methods reachable from page script as window.hnczb.*. They run on a WebView background
     * thread, so those that change views post the work through runOnUiThread. Methods that parse
     * JSON stop on a parse error, and _js_share also disables sharing when that happens.
     */
    public class NativeFunctionCalledByJS {

        @JavascriptInterface
        public String _js_form() {
            // Returns the form JSON held on the application object as text, or null when none is
            // stored.
            JSONObject data = SalaryApplication.getInstance().getJson();
            return data == null ? null : data.toString();
        }

        @JavascriptInterface
        public void _js_set_form(String form) {
            try {
                // Invalid JSON leaves the stored form unchanged.
                SalaryApplication.getInstance().setJson(new JSONObject(form));
            } catch (JSONException e) {
                return;
            }
        }

        @JavascriptInterface
        public void _js_back(String message) {
            try {
                // Stores the target history size for the next back and ignores non-numeric input.
                // For example, "3" followed by a back with 6 entries jumps 3 - 6 = -3 entries.
                int steps = Integer.valueOf(message);
                backSteps = steps;
            } catch (Exception e) {
            }
        }

        @JavascriptInterface
        public void _js_direct_back(String message) {
            try {
                // Same as _js_back, but goBack runs right away on the UI thread.
                int steps = Integer.valueOf(message);
                backSteps = steps;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        goBack();
                    }
                });
            } catch (Exception e) {
            }
        }

        @JavascriptInterface
        public void _js_pay_unifier(String json) {
            try { //具体支付
                JSONObject data = new JSONObject(json.toString());
                // optString returns "" for missing keys, so leaving out orderNo, productId or type
                // blocks the payment below.
                payOrderNo = data.optString("orderNo");
                payType = data.optString("type");
                productId = data.optString("productId");
                paymentId = data.optString("paymentId");
            } catch (JSONException e) {
                return;
            }

            if ( !StringUtil.isBlank(payOrderNo) && !StringUtil.isBlank(productId)
                    && !StringUtil.isBlank(payType) ) {
                // Sets nextState to the payment target, so a later navigateNext in done mode
                // starts this payment again.
                nextState = NativeMode.NATIVE_PAY;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startWeixinPay();
                    }
                });
            }
        }

        @JavascriptInterface
        public void _js_map(String json) {
            try {
                JSONObject data = new JSONObject(json.toString());
                latitude = data.optString("latitude");
                longitude = data.optString("longitude");
                mapAddress = data.optString("address");
                mapTitle = data.optString("title");

            } catch (JSONException e) {
                return;
            }

            // Needs a non-blank latitude and longitude. When permissions still have to be granted,
            // the map opens from onRequestPermissionsResult instead.
            if (!StringUtil.isBlank(latitude) && !StringUtil.isBlank(longitude)) {
                if (checkLocationPermission()) {
                    openMap();
                }
            }
        }

        @JavascriptInterface
        public void _js_share(String json) {

            try { //share
                JSONObject data = new JSONObject(json.toString());
                // isDirect true shares straight to WeChat after fetching the icon. Otherwise only
                // the header share icon is armed, and tapping it opens ShareActivity.
                shareDirect = data.optBoolean("isDirect");
                shareType = data.optString("type");
                shareBrief = data.optString("brief");
                shareIcon = data.optString("icon");
                shareMessage = data.optString("message");
                shareImage = data.optString("image");
                shareUrl = data.optString("url");

            } catch (JSONException e) {
                shareEnabled = false;
                return;
            }
            if (shareDirect) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A direct share with a blank icon does nothing.
                        if (!TextUtils.isEmpty(shareIcon)) {
                            // Glide decodes the icon into 85x85 bitmap bytes. Both a ready result
                            // and a failed load end in doShare.
                            Glide.with(WebViewAct.this).load(shareIcon).asBitmap().toBytes().into(new SimpleTarget<byte[]>(85, 85) {
                                @Override
                                public void onResourceReady(byte[] resource, GlideAnimation<? super byte[]> glideAnimation) {
                                    shareImageBytes = resource;
                                    doShare();
                                }

                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    super.onLoadFailed(e, errorDrawable);
                                    try {
                                        // Falls back to the bundled salary_logo.png. On a read
                                        // error the share continues without an image.
                                        InputStream is = getResources().getAssets().open("salary_logo.png");
                                        int size = is.available();
                                        shareImageBytes = new byte[size];
                                        is.read(shareImageBytes);
                                        is.close();
                                    } catch (IOException e2) {
                                        shareImageBytes = null;
                                    }
                                    doShare();
                                }
                            });
                        }

                    }
                });
            } else {
                shareEnabled = true;
                //show share btn
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The share icon replaces the over button, which becomes GONE.
                        ifv_right.setVisibility(View.VISIBLE);
                        mHeadOverBtn.setVisibility(View.GONE);
                        ifv_right.setText(getString(R.string.iconfont_share));
                    }
                });
            }
        }

        @JavascriptInterface
        public void _js_comment(String json) {
            try {
                JSONObject data = new JSONObject(json.toString());
                // Stores the comment id, the type (in payType), the length limit and the
                // placeholder. The input bar opens only when id and type are non-blank, and
                // notifyComment tags its answer with the same id and type.
                commentId = data.optString("id");
                payType = data.optString("type");
                commentLimit = data.optInt("limit", 2_000);
                commentPlaceholder = data.optString("placeholder");
            } catch (JSONException e) {
                return;
            }

            if (!StringUtil.isBlank(commentId) && !StringUtil.isBlank(payType)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showCommentInput();
                    }
                });
            }
        }


        @JavascriptInterface
        public void _js_calendar(String json) {
            // Passes the raw JSON to CalendarActivity. Any CalendarEvent this activity later
            // receives is forwarded to the page by onCalendarEvent.
            Intent intent = new Intent(WebViewAct.this, CalendarActivity.class);
            intent.putExtra("calendar", json);
            startActivity(intent);
        }



        @JavascriptInterface
        public void _js_navigation_toggle(String message) {
            // "1", quoted or not, restores the root view only if it was shifted up, animating
            // after 100 ms. Any other value shifts it up by 46 dp once until restored; at a
            // density of 3 that is 138 px.
            if ("\"1\"".equals(message) || "1".equals(message)) {
                if (navToggled) {
                    // The delayed task itself runs off the UI thread, so the animation is posted
                    // through runOnUiThread.
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    animatePaddingDown(rootView, (int) (46 * getResources().getDisplayMetrics().density));
                                }
                            });
                        }
                    }, 100);
                }
            } else {
                if (!navToggled) {
                    navToggled = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            animatePaddingUp(rootView, (int) (46 * getResources().getDisplayMetrics().density));
                        }
                    });
                }
            }
        }

        @JavascriptInterface
        public void _js_interrupt(String json) {
            String message = null;
            String okString = null;
            String cancelString = null;
            String title = null;
            try {
                JSONObject data = new JSONObject(json.toString());
                message = data.optString("content");
                okString = data.optString("ok");
                cancelString = data.optString("cancel");
                title = data.optString("title");
            } catch (JSONException e) {
                return;
            }

            // Blank content disarms the leave confirmation and clears its texts; non-blank content
            // arms it with the given ok and cancel labels.
            if (StringUtil.isBlank(message)) {
                alertEnabled = false;
                alertMessage = null;
                alertCancelText = null;
                alertOkText = null;
            } else {
                alertEnabled = true;
                alertMessage = message;
                alertCancelText = cancelString;
                alertOkText = okString;
            }
        }

        @JavascriptInterface
        public void _js_alert(String json) {
            WebViewAlertBean alertBean=new WebViewAlertBean();
            try {
                // The org.json parse rejects malformed JSON before Gson builds the bean. Nothing
                // is shown when the bean has no content.
                JSONObject data = new JSONObject(json.toString());
                alertBean=new Gson().fromJson(json.toString(),WebViewAlertBean.class);
            } catch (JSONException e) {
                return;
            }
            if(!StringUtil.isBlank(alertBean.getContent())){
                final WebViewAlertBean bean = alertBean;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }
                // On OK, an action with callback reports 1 to the page. Otherwise replace loads
                // the given address and clears history a second later, and failing that a redirect
                // is followed at once through redirectTo. Cancel reports 0 only for callback
                // actions.
                final WebViewAlertBean.Action action=  bean.getAction();
                dialog = DialogUtil.showDialog(WebViewAct.this, SalaryApplication.getInstance().
                        getString(R.string.app_name), bean.getContent(), bean.getOk(), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.cancel();
                        }
                        if(action!=null){
                            if(action.isCallback()){//回调1
                                notifyAlertResult(1);
                            }else{

                                redirectMode=0;
                                if(TextUtils.isEmpty(action.getReplace())){
                                    if(!TextUtils.isEmpty(action.getRedirect())){
                                        redirectMode = 2;
                                        redirectTo(action.getRedirect(),true);
                                    }

                                }else{
                                    redirectMode = 1;
                                    replaceHistory = true;
                                    webView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            webView.loadUrl(action.getReplace());
                                        }
                                    });
                                    if (replaceHistory) {
                                        webView.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                webView.clearHistory();
                                            }
                                        }, 1000);
                                        replaceHistory = false;
                                    }
                                }
                            }
                        }
                    }
                }, bean.getCancel(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.cancel();
                        }

                        if(action!=null&&action.isCallback()){//回调
                            notifyAlertResult(0);
                        }
                    }
                }, false, false);
                    }
                });
            }
        }

        @JavascriptInterface
        public void _js_pasteboard(String json) {
            String content = null;
            try {
                JSONObject data = new JSONObject(json.toString());
                content = data.optString("content");
            } catch (JSONException e) {
                return;
            }
            // Copies the content as plain text and reports success 1. Empty content copies nothing
            // and sends no callback.
            if(!TextUtils.isEmpty(content)){
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText(null, content));
                notifyPasteboardResult(1);
            }
        }

        @JavascriptInterface
        public void _js_logout(String json) {
            String message = null;
            String okString = null;
            String title = null;
            try {
                JSONObject data = new JSONObject(json.toString());
                message = data.optString("content");
                okString = data.optString("ok");
                title = data.optString("title");
            } catch (JSONException e) {
                return;
            }
            // DialogUtil.clearDialogs runs first. OK clears the session, opens LoginAct with
            // isShowUser false, then finishes this activity and all activities tracked by the
            // application.
            if(!TextUtils.isEmpty(message)){
                final String content = message;
                final String ok = okString;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }
                DialogUtil.clearDialogs();
                dialog = DialogUtil.showDialog(WebViewAct.this, SalaryApplication.getInstance().
                        getString(R.string.app_name), content, ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.cancel();
                        }
                        SessionUtil.clearSession(WebViewAct.this);
                        Intent intent = new Intent();
                        intent.putExtra("isShowUser", false);
                        intent.setClass(WebViewAct.this, LoginAct.class);
                        startActivity(intent);
                        WebViewAct.this.finish();
                        SalaryApplication.getInstance().finishAllActivities();
                    }
                }, null, null, false,false);
                    }
                });
            }
        }
    }

    public void setCrashHandler() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted to the UI thread. Sets the WebView's top padding to 0 and takes the left,
                // right and bottom paddings from its current left edge, right edge and height.
                webView.setPadding(webView.getLeft(), 0, webView.getRight(),
                        webView.getHeight());
            }
        });
    }

    /**
     * Animates the root's top padding from its current value to that value minus distance over 300
     * ms, with the other paddings forced to 0 on each frame. Starting from 0 with 138 px, it ends
     * at -138, which pulls the content up.
     */
    private void animatePaddingUp(final View v, int distance) {
        final ValueAnimator va = ValueAnimator.ofInt(v.getPaddingTop(), v.getPaddingTop() - distance);
        int mDuration = 300; //动画持续时间
        va.setDuration(mDuration);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                v.setPadding(0, value, 0, 0);
            }
        });
        va.addListener(new Animator.AnimatorListener() {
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
        va.start();
    }

    private void animatePaddingDown(final View v, int distance) {
        // Clears navToggled before animating, so the next hide request from _js_navigation_toggle
        // can apply again. The top padding always ends at 0.
        navToggled = false;
        final ValueAnimator va = ValueAnimator.ofInt(v.getPaddingTop(), 0);
        int mDuration = 300; //动画持续时间
        va.setDuration(mDuration);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                v.setPadding(0, value, 0, 0);
            }
        });
        va.addListener(new Animator.AnimatorListener() {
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
        va.start();
    }

    /**
     * Delivered on the main thread, so the WebView can be called directly. The start and stop
     * values go to the page as checkIn and checkOut.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onCalendarEvent(CalendarEvent event) {
        if (event != null) {
            notifyCalendar(event.start, event.stop);
        }
    }

    /**
     * Shows the scheme-specific part (123 for tel:123) with call and cancel buttons. Call hands
     * the tel: address to ACTION_VIEW, which opens the dialer rather than placing the call.
     */
    private void showTelDialog(final Uri uri) {
        dialog = DialogUtil.showDialog(this, SalaryApplication.getInstance().getString(R.string.app_name),
                uri.getSchemeSpecificPart(), getString(R.string.tx_tel), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.cancel();
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                }, getString(R.string.tx_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.cancel();
                        }
                    }
                }, false, false, getResources().getColor(R.color.main_color), getResources().getColor(R.color.main_color));
    }


    /**
     * Colours the submit label by whether the comment box has text, and trims input beyond
     * commentLimit after each change.
     */
    class TransferOutWatcher implements TextWatcher {
        private int length = 0;
        private int mSelectionEnd;
        private int mSelectionStart;

        public TransferOutWatcher(RegexInputFilter regexInputFilter) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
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
            // The surplus is removed just before the cursor. With a limit of 5, pasting "xyz"
            // after "abcde" gives length 8 and cursor 8, so characters 5 to 8 are deleted and
            // "abcde" remains.
            if (length > commentLimit) {
                s.delete(mSelectionStart + commentLimit - length, mSelectionEnd);
            }
        }
    }


    private void showCommentInput() { //弹出
        mLayCommit.setVisibility(View.VISIBLE);
        mEdtInfoCommit.setVisibility(View.VISIBLE);
        mEdtInfoCommit.setCursorVisible(true);
        mEdtInfoCommit.requestFocus();
        if (!TextUtils.isEmpty(commentPlaceholder)) {
            mEdtInfoCommit.setHint(commentPlaceholder);
        }
        getHandler().sendEmptyMessageDelayed(40964, 500);
        //输入框返回
        mEdtInfoCommit.setBackListener(new AutoCloseEditText.BackListener() {
            @Override
            public void back() {
                hideCommentInput();
                notifyComment("");
            }
        });

        // Touches on the bar are consumed so they do not reach the page underneath.
        mLayCommit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        mEdtInfoCommit.addTextChangedListener(new TransferOutWatcher(new RegexInputFilter(mEdtInfoCommit,
                "^\\d+[.]?\\d{0,2}$|^$")));

        mPublicCommitTv.setOnClickListener(this);
        // Delete is handled by hand. Each DEL press removes the last character regardless of the
        // cursor and puts the cursor at the end; returning true stops the default delete.
        mEdtInfoCommit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // 删除最后一个字符
                    String sCommitBefore = mEdtInfoCommit.getText().toString();
                    if (!TextUtils.isEmpty(sCommitBefore)) {
                        if (sCommitBefore.length() > 1) {
                            String sCommitAfter = sCommitBefore.substring(0, sCommitBefore.length() - 1);
                            mEdtInfoCommit.setText(sCommitAfter);
                            int ensureIconPosition = sCommitBefore.length() - 1;
                            mEdtInfoCommit.setSelection(ensureIconPosition);
                        } else {
                            mEdtInfoCommit.setText("");
                        }
                    }
                    return true;
                }
                return false;  // 继续KeyEvent
            }
        });
        // The keyboard listener closes the bar when the soft keyboard goes away.
        listenKeyboard(rootView,mEdtInfoCommit);
    }

    private boolean isKeyboardShownFlag=false;
    /**
     * The keyboard counts as shown when more than 100 px of the root height lies below the visible
     * frame; for example, a 1920 px root with a visible bottom of 1100 gives 820. When the
     * keyboard hides after the flag was set, an open comment bar closes and the page receives an
     * empty comment.
     */
    public void  listenKeyboard(final View topView, final View bottomView){

        topView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                topView.getWindowVisibleDisplayFrame(rect);
                int screenHeight = topView.getRootView().getHeight();
                int keypadHeight = screenHeight - rect.bottom;
                if (keypadHeight > 100) {
                    int[] bottomViewLocation = new int[2];
                    bottomView.getLocationInWindow(bottomViewLocation);
                    // A negative value means bottomView's lower edge is above the visible bottom,
                    // so the box is visible over the keyboard. Only then is the shown flag set.
                    int bottomViewVisiableHeightExceptKeyPad = bottomViewLocation[1] + bottomView.getHeight() - rect.bottom;
                    if (bottomViewVisiableHeightExceptKeyPad < 0)
                        isKeyboardShownFlag = true;
                } else {
                    if (isKeyboardShownFlag) {
                        isKeyboardShownFlag = false;
                        if (mLayCommit.getVisibility()== View.VISIBLE) {
                            hideCommentInput();
                            notifyComment("");
                        }
                    }
                }
            }
        });
    }

    /**
     * Only hides the bar. Callers hide the keyboard and notify the page themselves.
     */
    private void hideCommentInput() {
        mLayCommit.setVisibility(View.GONE);
    }

    private void submitComment() {
        hideKeyboard();
        hideCommentInput();
        // The text is read and trimmed before the box is cleared for the next comment.
        notifyComment(mEdtInfoCommit.getText().toString().trim());
        mEdtInfoCommit.setText("");
    }

    private void notifyComment(final String content) {
        // Nothing is sent unless _js_comment supplied both an id and a type. Callers pass "" when
        // the bar is dismissed without submitting.
        if (!TextUtils.isEmpty(commentId) && !TextUtils.isEmpty(payType)) {
            runOnUiThread(new Runnable() {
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
            });
        }
    }

    /**
     * Called with 1 when the alert's OK is tapped and 0 when cancel is tapped.
     */
    private void notifyAlertResult(final int result) {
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

    private void notifyPasteboardResult(final int result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                try {
                    json.put("dataType","pasteboard");
                    json.put("success",result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                webView.loadUrl("javascript:_native_callback(" + json + ")");
            }
        });
    }

    /************************************** APP  UTLIS **************************************/
    //分享
    private void share() {
        // Opens ShareActivity. brief becomes the title and message becomes the description,
        // matching doShare.
        Intent intent=new Intent(WebViewAct.this,ShareActivity.class);
        DiscoveryInforBean.IconAttr iconAttr=new DiscoveryInforBean.IconAttr();
        iconAttr.url=shareUrl;
        iconAttr.title=shareBrief;
        iconAttr.brief=shareMessage;
        iconAttr.icon=shareIcon;
        intent.putExtra("sharebean",iconAttr);
        startActivity(intent);
    }
    //map
    private void openMap() {
        // The Baidu map SDK is initialised with the application context before the map screen
        // starts.
        SDKInitializer.initialize(getApplicationContext());
        Intent intent = new Intent(WebViewAct.this, BaiduMapAct.class);
        intent.putExtra("address", mapAddress);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        intent.putExtra("title", mapTitle);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only a full grant opens the map. Any denial is passed to
        // PermissionUtil.handlePermissionResult.
        boolean isAgreeAll = true;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                isAgreeAll = false;
                break;
            }
        }
        if (isAgreeAll) {
            openMap();
        } else {
            PermissionUtil.handlePermissionResult(this, requestCode, permissions, grantResults, null);
        }
    }

    private void setTitleText(String title) {
        String text = "";
        if (TextUtils.isEmpty(title)) {
            text = "";
        } else {
            // Titles longer than 12 characters are cut to their first 12 characters followed by
            // "...". A 20-character title shows 12 characters plus the ellipsis.
            if (title.length() > 12) {
                text = title.substring(0, 12) + "...";
            } else {
                text = title;
            }
        }
        mHeadContentTv.setText(text);
    }







    //微信
    private void doShare() {
        /**微信分享*/
        SharePlatform platform = SharePlatform.WEIXIN_CIRCLE;
        // shareType "1", quoted or not, selects the WEIXIN platform; any other value keeps
        // WEIXIN_CIRCLE.
        if ("\"1\"".equals(shareType) || "1".equals(shareType)) {
            platform = SharePlatform.WEIXIN;
        }
        // When the platform is not available, only a toast is shown.
        if (ShareHelper.isPlatformAvailable(this, platform)) {
            ShareContent shareContent = new ShareContent.Builder()
                    .setUrl(shareUrl).setTitle(shareBrief)
                    .setBrief(shareMessage).setImage(shareImageBytes)
                    .build();

            // Loading shows when sharing starts and is dismissed on error, success or cancel, each
            // followed by a toast with the SDK's message.
            shareTask = new ShareHelper.Builder(this)
                    .setPlatform(platform).setType(ShareType.WEB)
                    .setContent(shareContent).setListener(new ShareListener() {
                        @Override
                        public void onShareStart() {
                            DialogUtil.showLoading(WebViewAct.this);
                        }

                        @Override
                        public void onShareError(String message) {
                            DialogUtil.dismissLoading();
                            ToastUtil.showToast(WebViewAct.this, message);
                        }

                        @Override
                        public void onShareSucceed(String message) {
                            DialogUtil.dismissLoading();
                            ToastUtil.showToast(WebViewAct.this, message);
                        }

                        @Override
                        public void onShareCancel(String message) {
                            DialogUtil.dismissLoading();
                            ToastUtil.showToast(WebViewAct.this, message);
                        }
                    }).build();
            shareTask.show(this);

        } else {
            ToastUtil.showToast(this, getString(R.string.tx_no_wx));
        }

    }
}
