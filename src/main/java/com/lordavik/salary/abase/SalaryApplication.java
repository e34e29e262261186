/*
 * Process-wide application object. onCreate records the singleton and may override the API base
 * URL. It then starts device info, the database, push, analytics, customer service, Fresco and
 * FileDownloader, and finally tracks activity starts and stops to know when the app is in the
 * background. The rest of the class is a shared store of flags and objects that one page sets and
 * another reads later through getInstance(). Getters return only what a setter last stored, so
 * each value stays until it is replaced. Activities join the finishable list only through
 * addActivity.
 */
package com.lordavik.salary.abase;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.os.Bundle;

import org.json.JSONObject;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.udesk.config.UdeskConfig;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.liulishuo.filedownloader.FileDownloader;
import com.lordavik.salary.R;
import com.lordavik.salary.bean.TopContactInfo;
import com.lordavik.salary.bean.VersionBean;
import com.lordavik.salary.bean.WeixinPayBaseBean;
import com.lordavik.salary.bean.invoice.InvoiceInfo;
import com.lordavik.salary.bean.region.AddressInfo;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.config.DeviceInfo;
import com.lordavik.salary.net.DbInitializer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.LinkedList;
import java.util.List;

/**
 * 应用入口：初始化网络队列与各SDK，保存Activity栈以及页面之间传递的状态
 */
public class SalaryApplication extends Application {

    /**
     * Set in onCreate; getInstance() returns null if called before the application is created.
     */
    private static SalaryApplication instance;
    /**
     * 外部链接（hnczb://）带入的待打开地址
     */
    private static String pendingLink;

    /**
     * Created once in onCreate and exposed directly, so any caller can change this shared builder.
     */
    public UdeskConfig.Builder udeskConfig;
    /**
     * Starts true and becomes false at the first activity start; see the lifecycle callbacks.
     */
    public boolean isBackground = true;
    /**
     * Screen density read in onCreate; setDensity can overwrite it.
     */
    public float density;

    /**
     * Filled only by addActivity, and emptied by onActivityDestroyed or finishAllActivities.
     */
    private final List<Activity> activities = new LinkedList<Activity>();
    private Activity currentActivity;
    /**
     * Count of started minus stopped activities; zero or less means the app counts as background.
     */
    private int startedCount;
    /**
     * Only stored and returned; nothing in this class compares it.
     */
    private long startTime;

    private boolean needSetJpush;
    private String wxAppId;
    private WeixinPayBaseBean payBean;
    private String pendingOrderNo;
    private VersionBean versionInfo;

    private boolean gestureRequired;
    private boolean gestureShowing;
    private boolean gestureVerified;
    private boolean gestureChecked;
    private boolean gestureEnabled;
    private boolean goMainDirectly;
    /**
     * Shared by setNeedGesture, setFromLogin and setActionRequested, and read by both isFromLogin
     * and isActionRequested.
     */
    private boolean fromLogin;
    private boolean routeRequested;
    private boolean launchedExternally;
    private boolean wechatBound;
    private String token;
    private boolean updateChecked;

    /**
     * One-shot signals between pages. Nothing in this class clears them, so a reader that reacts
     * to one should reset it through its setter.
     */
    private boolean needRefresh;
    private boolean homeRefreshNeeded;
    private boolean shortcutChanged;
    private boolean regularPlanChanged;
    private boolean refreshLifeOrders;
    private boolean returnFlag;
    private boolean fundPageClosed;
    private boolean webPaused;
    private boolean reloadPending;

    /**
     * Holds -1 until setOpenAccountStatus stores a result.
     */
    private int openAccountResult = -1;
    private boolean fromOpenAccountFlow;
    private boolean ebankInfoChanged;
    private boolean transferInSucceed;
    private boolean finishOnTransfer;
    private boolean tradePwdForgot;
    private boolean contactSelected;
    private TopContactInfo topContactInfo;
    private JSONObject jsonData;

    private AddressInfo addressInfo;
    private boolean addressChanged;
    private InvoiceInfo invoiceInfo;
    private boolean invoiceInfoChanged;

    /**
     * Both ids are 0 until set.
     */
    private long currentProjectId;
    private long askProjectId;
    private String askDraft;

    public static SalaryApplication getInstance() {
        return instance;
    }

    public static String getPendingLink() {
        return pendingLink;
    }

    public static void setPendingLink(String link) {
        pendingLink = link;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any initialisation, so code reached from the rest of onCreate can
        // already use getInstance().
        instance = this;
        // 服务器地址由启动参数指定
        String base = System.getProperty("salary.api.base");
        // A null or empty property leaves ApiUrls untouched.
        if (base != null && base.length() > 0) {
            ApiUrls.setBaseUrl(base);
        }
        DeviceInfo.init(this);
        density = getResources().getDisplayMetrics().density;
        DbInitializer.init(this);
        // 极光推送
        startPushService();
        // 友盟统计
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        startPageStatistics();
        // 客服
        udeskConfig = new UdeskConfig.Builder();
        Fresco.initialize(this);
        FileDownloader.setup(this);
        // The callbacks count only activities that start after this registration.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Example: A starts (count 1), B starts (2), A stops (1). The app stays in the
                // foreground until B stops and the count reaches 0.
                startedCount++;
                isBackground = false;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedCount--;
                // The test is <= 0, so a count that drops below zero still reads as background.
                isBackground = startedCount <= 0;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // LinkedList.remove drops only the first matching entry, and does nothing for an
                // activity that was never added.
                activities.remove(activity);
                if (currentActivity == activity) {
                    // Cleared so that getCurrentActivity does not return a destroyed activity.
                    currentActivity = null;
                }
            }
        });
    }

    /*  Activity栈  */

    public void addActivity(Activity activity) {
        // Duplicates are kept, and each destroy callback removes one entry.
        activities.add(activity);
    }

    public void setCurrentActivity(Activity activity) {
        // Stored as given; the only reset in this class happens in onActivityDestroyed.
        currentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivities() {
        // Iterates over a copy and skips activities already finishing. The list is then cleared at
        // once, without waiting for each destroy callback.
        for (Activity activity : new LinkedList<Activity>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    /**
     * 上次进入后台的时间，用于判断是否需要手势密码
     */
    public void setStartTime(long time) {
        startTime = time;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Overrides the value read from the display metrics in onCreate.
     */
    public void setDensity(float density) {
        this.density = density;
    }

    public float getDensity() {
        return density;
    }

    /*  推送与统计  */

    /**
     * 启动极光推送服务
     */
    public void startPushService() {
        // Debug logging is turned off before JPushInterface.init starts the service.
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
    }

    /**
     * 页面统计由各页面手动调用
     */
    public void startPageStatistics() {
        MobclickAgent.openActivityDurationTrack(false);
    }

    public void setCatchException(boolean catchException) {
        // Forwards the choice to MobclickAgent, which decides whether uncaught exceptions are
        // reported.
        MobclickAgent.setCatchUncaughtExceptions(catchException);
    }

    /**
     * 配置消息通知
     */
    public void configPushNotification() {
        // Replaces JPush's default notification style: the launcher icon shows in the status bar,
        // and FLAG_AUTO_CANCEL removes a notification once it is tapped.
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
        builder.statusBarDrawable = R.mipmap.ic_launcher;
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
        JPushInterface.setDefaultPushNotificationBuilder(builder);
    }

    public void clearNotifications() {
        // Removes every notification JPush has posted for this app.
        JPushInterface.clearAllNotifications(this);
    }

    /**
     * Only stored and returned; nothing in this class acts on it.
     */
    public void setNeedSetJpush(boolean needSetJpush) {
        this.needSetJpush = needSetJpush;
    }

    public boolean isNeedSetJpush() {
        return needSetJpush;
    }

    /*  微信支付  */

    public String getWxAppId() {
        return wxAppId;
    }

    /**
     * getWxAppId() returns null until this is called.
     */
    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    /**
     * Replaces any payment bean stored earlier.
     */
    public void setPayBean(WeixinPayBaseBean payBean) {
        this.payBean = payBean;
    }

    public void setPendingOrderNo(String orderNo) {
        pendingOrderNo = orderNo;
    }

    /*  版本  */

    public void setVersionInfo(VersionBean versionInfo) {
        this.versionInfo = versionInfo;
    }

    /**
     * Returns what setVersionInfo last stored, or null if it was never called.
     */
    public VersionBean getNewVersionInfo() {
        return versionInfo;
    }

    public void setUpdateChecked(boolean updateChecked) {
        this.updateChecked = updateChecked;
    }

    /*  手势密码、登录与跳转  */

    public void setGestureRequired(boolean gestureRequired) {
        this.gestureRequired = gestureRequired;
    }

    public boolean isGestureRequired() {
        return gestureRequired;
    }

    public void setGestureShowing(boolean gestureShowing) {
        this.gestureShowing = gestureShowing;
    }

    public void setGestureVerified(boolean gestureVerified) {
        this.gestureVerified = gestureVerified;
    }

    public void setGestureChecked(boolean gestureChecked) {
        this.gestureChecked = gestureChecked;
    }

    public void setGestureEnabled(boolean gestureEnabled) {
        this.gestureEnabled = gestureEnabled;
    }

    /**
     * 手势校验后待打开链接的标志：LaunchAct 交出链接时置位（setNeedGesture），
     * GesturePwdCheckAct 读 isFromLogin，MainAct 读 isActionRequested
     */
    public void setNeedGesture(boolean needGesture) {
        this.fromLogin = needGesture;
    }

    public void setGoMainDirectly(boolean goMainDirectly) {
        this.goMainDirectly = goMainDirectly;
    }

    public boolean isGoMainDirectly() {
        return goMainDirectly;
    }

    /**
     * The last writer wins across the three setters of fromLogin. For example, setFromLogin(true)
     * followed by setActionRequested(false) makes isFromLogin() return false.
     */
    public void setFromLogin(boolean fromLogin) {
        this.fromLogin = fromLogin;
    }

    public boolean isFromLogin() {
        return fromLogin;
    }

    public void setRouteRequested(boolean routeRequested) {
        this.routeRequested = routeRequested;
    }

    public boolean isRouteRequested() {
        return routeRequested;
    }

    public void setActionRequested(boolean actionRequested) {
        this.fromLogin = actionRequested;
    }

    /**
     * Always returns the same value as isFromLogin().
     */
    public boolean isActionRequested() {
        return fromLogin;
    }

    public boolean isLaunchedExternally() {
        return launchedExternally;
    }

    public void setWechatBound(boolean wechatBound) {
        this.wechatBound = wechatBound;
    }

    /**
     * Keeps the token in memory only.
     */
    public void setToken(String token) {
        this.token = token;
    }

    /*  刷新标记  */

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public void setHomeRefreshNeeded(boolean homeRefreshNeeded) {
        this.homeRefreshNeeded = homeRefreshNeeded;
    }

    public boolean isHomeRefreshNeeded() {
        return homeRefreshNeeded;
    }

    public void setShortcutChanged(boolean shortcutChanged) {
        this.shortcutChanged = shortcutChanged;
    }

    public boolean isShortcutChanged() {
        return shortcutChanged;
    }

    public void setRegularPlanChanged(boolean regularPlanChanged) {
        this.regularPlanChanged = regularPlanChanged;
    }

    public boolean isRegularPlanChanged() {
        return regularPlanChanged;
    }

    public void setRefreshLifeOrders(boolean refreshLifeOrders) {
        this.refreshLifeOrders = refreshLifeOrders;
    }

    public boolean isRefreshLifeOrders() {
        return refreshLifeOrders;
    }

    public void setReturnFlag(boolean returnFlag) {
        this.returnFlag = returnFlag;
    }

    public boolean isReturnFlag() {
        return returnFlag;
    }

    public void setFundPageClosed(boolean fundPageClosed) {
        this.fundPageClosed = fundPageClosed;
    }

    public void setWebPaused(boolean webPaused) {
        this.webPaused = webPaused;
    }

    public void setReloadPending(boolean reloadPending) {
        this.reloadPending = reloadPending;
    }

    public boolean isReloadPending() {
        return reloadPending;
    }

    /*  开户、转入与H5回调  */

    public void setOpenAccountStatus(int openAccountResult) {
        // Writes openAccountResult, which getOpenAccountResult() reads back.
        this.openAccountResult = openAccountResult;
    }

    public int getOpenAccountResult() {
        return openAccountResult;
    }

    public void setFromOpenAccountFlow(boolean fromOpenAccountFlow) {
        this.fromOpenAccountFlow = fromOpenAccountFlow;
    }

    public boolean isFromOpenAccountFlow() {
        return fromOpenAccountFlow;
    }

    public void setEbankInfoChanged(boolean ebankInfoChanged) {
        this.ebankInfoChanged = ebankInfoChanged;
    }

    public void setTransferInSucceed(boolean transferInSucceed) {
        this.transferInSucceed = transferInSucceed;
    }

    public boolean isTransferInSucceed() {
        return transferInSucceed;
    }

    public boolean isFinishOnTransfer() {
        return finishOnTransfer;
    }

    public void setTradePwdForgot(boolean tradePwdForgot) {
        this.tradePwdForgot = tradePwdForgot;
    }

    public boolean isTradePwdForgot() {
        return tradePwdForgot;
    }

    public void setContactSelected(boolean contactSelected) {
        this.contactSelected = contactSelected;
    }

    public boolean isContactSelected() {
        return contactSelected;
    }

    public void setTopContactInfo(TopContactInfo topContactInfo) {
        this.topContactInfo = topContactInfo;
    }

    public TopContactInfo getTopContactInfo() {
        return topContactInfo;
    }

    /**
     * Keeps the caller's object itself, so later edits to it show through getJsonData().
     */
    public void setJsonData(JSONObject jsonData) {
        this.jsonData = jsonData;
    }

    public JSONObject getJsonData() {
        return jsonData;
    }

    /*  地址与发票  */

    public void setAddressInfo(AddressInfo addressInfo) {
        // Stores the reference only; addressChanged is a separate flag that this call does not
        // set.
        this.addressInfo = addressInfo;
    }

    public AddressInfo getAddressInfo() {
        return addressInfo;
    }

    public void setAddressChanged(boolean addressChanged) {
        this.addressChanged = addressChanged;
    }

    public boolean isAddressChanged() {
        return addressChanged;
    }

    /**
     * As with the address, setting the info does not set invoiceInfoChanged.
     */
    public void setInvoiceInfo(InvoiceInfo invoiceInfo) {
        this.invoiceInfo = invoiceInfo;
    }

    public InvoiceInfo getInvoiceInfo() {
        return invoiceInfo;
    }

    public void setInvoiceInfoChanged(boolean invoiceInfoChanged) {
        this.invoiceInfoChanged = invoiceInfoChanged;
    }

    public boolean isInvoiceInfoChanged() {
        return invoiceInfoChanged;
    }

    /*  问答  */

    public void setCurrentProjectId(long currentProjectId) {
        this.currentProjectId = currentProjectId;
    }

    public long getCurrentProjectId() {
        return currentProjectId;
    }

    /**
     * askProjectId is separate from currentProjectId, and neither setter touches the other.
     */
    public void setAskProjectId(long askProjectId) {
        this.askProjectId = askProjectId;
    }

    public long getAskProjectId() {
        return askProjectId;
    }

    /**
     * Draft text kept in memory; null until set.
     */
    public void setAskDraft(String askDraft) {
        this.askDraft = askDraft;
    }

    public String getAskDraft() {
        return askDraft;
    }
}
