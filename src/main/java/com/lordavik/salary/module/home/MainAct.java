/*
 * Hosts the app's three bottom tabs (home, discovery, user) in a FragmentTabHost and decides what
 * runs each time the screen comes back to the foreground. initViews builds the tabs, starts a
 * screenshot listener, sets up the Udesk customer-service user and asks the server for unread
 * counts. Each request goes through a RequestHelper, and its result comes back to
 * onDataRequestSucceed or onDataRequestError, which branch on the parser type. On resume the
 * activity does one of three things: it hands off to a gesture check, routes a pending link or
 * action, or runs the fingerprint prompt. The fingerprint path ends by asking the server whether a
 * transaction password exists, which may lead to a dialog for setting one. Tab icons come from
 * bundled resources and switch to downloaded files only while each tab's configured time window is
 * open.
 */
package com.lordavik.salary.module.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;
import cn.udesk.UdeskSDKManager;

import com.bumptech.glide.Glide;
import com.hn.xlib.widget.imageview.XExpandImageView;
import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseStatusBarAppAct;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.bean.CalendarEvent;
import com.lordavik.salary.bean.HomeUnReadBean;
import com.lordavik.salary.bean.TabbarFileSavedBean;
import com.lordavik.salary.bean.TabbarImageBean;
import com.lordavik.salary.bean.Udesk.UserUdeskInfo;
import com.lordavik.salary.bean.fingerprint.UserFinger;
import com.lordavik.salary.module.common.WebViewAct;
import com.lordavik.salary.module.discovery.DiscoveryFragment;
import com.lordavik.salary.module.login.launch.TabbarService;
import com.lordavik.salary.module.user.FragmentMy;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserHomeUnRead;
import com.lordavik.salary.parser.ParserTraderPwdInfo;
import com.lordavik.salary.parser.ParserUdeskUser;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.util.CustomToast;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.FileUtils;
import com.lordavik.salary.util.LinkRouter;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.NoticeChecker;
import com.lordavik.salary.util.PrefsStore;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.util.fingerprint.CacheUtils;
import com.lordavik.salary.util.fingerprint.FingerprintManager;
import com.lordavik.salary.util.screenshot.ScreenShotListenManager;
import com.lordavik.salary.util.screenshot.ScreenShotWindow;
import com.lordavik.salary.view.traderpwd.TraderPwdSettingDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * Receives the result of every RequestHelper it starts through DataRequestListener, and implements
 * HomeRefreshListener so onRefresh can redraw the unread badge on the user tab.
 */
public class MainAct extends BaseStatusBarAppAct implements DataRequestListener, HomeRefreshListener {
    private final int tabCount = 2;
    /**
     * Badge view of whichever tab was last passed to updateUnreadState; createTabView, selectTab
     * and onRefresh each reassign it, so it is not tied to one tab.
     */
    private ImageView toastImage;
    @BindView(R.id.tab_bottom)
    FragmentTabHost mTabHost;

    /**
     * Configuration for downloaded tab icons, including each tab's begin and end times;
     * loadTabbarFiles fills it from the saved cache, and while it is null updateTabIcon uses
     * bundled icons.
     */
    public TabbarImageBean tabbarImage;
    private TabbarFileSavedBean savedTabbar;

    /**
     * Downloaded icon files for the unselected and selected states, plus placeholder drawables
     * decoded from the unselected files, all indexed by tab; updateTabIcon uses them only when
     * every list is long enough for the tab's index.
     */
    private List<File> normalIconFiles;
    private List<File> focusIconFiles;
    private List<Drawable> iconDrawables;

    /**
     * Index of the tab last selected; requestTraderPwdInfo sends its request only while this is 0,
     * and loadTabbarFiles reapplies icons to this tab.
     */
    private int currentTab = 0;

    /**
     * Reassigned by every request this activity starts, so onDataRequestError shows errors through
     * the helper created most recently.
     */
    protected RequestHelper dataRequest;
    /**
     * Set in onPause and cleared only in the plain branch of onResume, so after a route or action
     * resume it stays true and a later resume can still trigger the gesture check.
     */
    private boolean isPaused;
    /**
     * 下一步的操作
     */
    private String nextAction;

    /**
     * 双击退出的时间
     */
    private long lastBackPressTime = 0;
    /**
     * 初始化页卡
     */
    private Class<?> tabFragments[] = new Class<?>[]{HomeFragment.class, DiscoveryFragment.class, FragmentMy.class};
    /**
     * 标题
     */
    private int[] tabTitleRes = new int[]{R.string.frag_main, R.string.frag_discover, R.string.frag_my};
    /**
     * 导航条图标
     */
    private int[] normalIconRes = new int[]{R.mipmap.icon_tabbar_home_normal,
            R.mipmap.icon_tabbar_find_normal, R.mipmap.icon_tabbar_my_normal};
    /**
     * 导航条图标选中
     */
    private int[] selectedIconRes = new int[]{R.mipmap.icon_tabbar_home_selected,
            R.mipmap.icon_tabbar_find_selected, R.mipmap.icon_tabbar_my_selected};

    /**
     * Created in setupScreenshot and stopped in onDestroy through stopScreenshotWatch.
     */
    private ScreenShotListenManager screenshotHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }


    @Override
    protected void initViews() {
        // setupTabs must run first because selectTab and the tab click listeners read the tab
        // widget's children; loadHomeUnRead runs after initUdesk, and each call may replace
        // dataRequest.
        setupTabs();
        setupScreenshot();
        initUdesk();
        loadHomeUnRead();
    }

    /**
     * 获取已下载的tabber图片
     */
    private void loadTabbarFiles() {
        // Runs on a worker thread because reading the cache file and Glide's blocking get() would
        // otherwise stall the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // When no saved bean is found, nothing is changed and the current icons stay in
                // place.
                savedTabbar = readSavedTabbar();
                if (savedTabbar != null) {
                    tabbarImage = savedTabbar.tab;
                    normalIconFiles = savedTabbar.normal;
                    focusIconFiles = savedTabbar.focus;
                    loadDrawables();
                    // Views may only be touched on the UI thread; selectTab re-runs updateTabIcon
                    // for all tabs so the loaded files take effect, and any exception is ignored,
                    // which leaves the previous icons in place.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mTabHost != null) {
                                try {
                                    selectTab(currentTab, false);
                                } catch (Exception e) {
                                }
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 把图片文件加载成Drawable
     */
    private void loadDrawables() {
        // A fresh list is built each time, and one try block wraps the whole loop, so a failure
        // stops decoding early. For example, with three files and a failure on the second, the
        // list holds one drawable, and updateTabIcon falls back to bundled icons for tabs 1 and 2.
        iconDrawables = new ArrayList<>();
        try {
            for (File img : normalIconFiles) {
                // Passing Integer.MIN_VALUE for both sizes is Glide's marker for the original
                // image size; get() blocks this worker thread until the bitmap is decoded.
                Bitmap bmp = Glide.with(activity).load(img).asBitmap()
                        .into(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                iconDrawables.add(new BitmapDrawable(bmp));
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public TabbarFileSavedBean readSavedTabbar() {
        // Returns the cached object only when it is a TabbarFileSavedBean; any other result gives
        // null.
        Object objects = FileUtils.readObjectFromFile(FileUtils.getTabbarCacheDir(), "tabbar.dat");
        if (objects != null && objects instanceof TabbarFileSavedBean) {
            return (TabbarFileSavedBean) objects;
        }
        return null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Checked on every onStart, so a link stored in the application while the activity was
        // hidden is opened once it becomes visible again.
        handleNextUrl();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs before the gesture check so push state is restored whichever branch follows.
        resumePushIfNeeded();
        LogUtil.prepareLogFile("onResume isPause= " + isPaused);
        // The gesture check takes priority: returning here skips routing and the fingerprint
        // prompt for this resume.
        if (isPaused && isNeedGesture()) {
            requestGestureCheck();
            return;
        }

        // The flag is cleared before routing so the same route runs only once; nextAction is read
        // from the current intent, which onNewIntent replaces through setIntent.
        if (SalaryApplication.getInstance().isRouteRequested()) {
            SalaryApplication.getInstance().setRouteRequested(false);
            nextAction = getIntent().getStringExtra("nextAction");
            LinkRouter.routeUrl(this, nextAction, false);
        } else if (SalaryApplication.getInstance().isActionRequested()) {
            SalaryApplication.getInstance().setActionRequested(false);
            nextAction = getIntent().getStringExtra("nextAction");
            openNextAction();
        } else {

            // Only this branch resets isPaused, and only this branch starts the fingerprint or
            // transaction-password flow.
            isPaused = false;
            LogUtil.prepareLogFile(this + " onResume");
            showFingerprintOrPrompt();
        }
    }

    /**
     * 打开待处理的链接
     */
    private void handleNextUrl() {
        // The link is cleared before the delayed post, so a second onStart cannot open it twice.
        final String pendingLink = SalaryApplication.getPendingLink();
        if (!TextUtils.isEmpty(pendingLink)) {
            SalaryApplication.setPendingLink(null);
            // Opens the link 500 ms later and switches to the UI thread before starting an
            // activity.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Uri uri = Uri.parse(pendingLink);
                            if (uri != null) {
                                if (uri.getScheme() != null && uri.getScheme()
                                        .toLowerCase()
                                        .equals("hnczb") && "h5"
                                        .equals(uri.getHost())) {
                                    String url = uri.getQueryParameter("url");
                                    if (!TextUtils.isEmpty(url)) {
                                        Intent intent = new Intent(activity, WebViewAct.class);
                                        intent.putExtra("url", url);
                                        startActivity(intent);
                                    }
                                }
                            }
                        }
                    });
                }
            }, 500);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Read by the next onResume to decide whether a gesture check is needed.
        isPaused = true;
        LogUtil.prepareLogFile(this + " onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.prepareLogFile(this + " onStop");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the screenshot listener so it no longer calls into this destroyed activity.
        stopScreenshotWatch();
        LogUtil.prepareLogFile(this + " onDestroy");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Fragments on the back stack are popped normally; the double-press exit applies
                // only at the root.
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    return super.onKeyDown(keyCode, event);
                } else {
                    long curTime = System.currentTimeMillis();
                    // The first press shows a toast and records its time, and a second press
                    // within 2000 ms exits. For example, presses at 10000 and 11500 exit the app,
                    // but a second press at 12500 shows the toast again and restarts the window.
                    if (curTime - lastBackPressTime > 2000) {
                        ToastUtil.showShortToastSafe(SalaryApplication.getInstance(), getString(R.string.two_exit));
                        lastBackPressTime = curTime;
                    } else {
                        exitApp();
                    }
                }
                // The back key is consumed in both cases, so the activity is never finished by the
                // default handling.
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent lets the next onResume read nextAction from this new intent.
        setIntent(intent);
        // Defaults to the home tab when the extra is absent; switchTab changes only the shown tab
        // and does not restyle icons or badges.
        currentTab = intent.getIntExtra("tabIndex", 0);
        switchTab(currentTab);
    }

    private void setupTabs() {
        // setup must run before any addTab; it binds the tab host to the container that shows the
        // fragments.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.real_fragment_lay);
        mTabHost.getTabWidget().setDividerDrawable(null);

        // Tab count comes from tabFragments (3), so tabTitleRes, normalIconRes and selectedIconRes
        // must have the same length and order.
        int len = tabFragments.length;
        for (int i = 0; i < len; i++) {
            // Each tab's tag is its localized title, and its indicator is the custom view built by
            // createTabView.
            TabHost.TabSpec curTab = mTabHost.newTabSpec(getString(tabTitleRes[i])).setIndicator(createTabView(i));
            mTabHost.addTab(curTab, tabFragments[i], null);
        }
        // Reads back the tab host's current tab, which is normally the first one added, then
        // highlights it.
        currentTab = mTabHost.getCurrentTab();
        selectTab(currentTab, false);
        /**
         * 首页
         */
        mTabHost.getTabWidget().getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //修改导航条显示
                selectTab(0, false);
            }
        });
        /**
         * 发现
         */
        mTabHost.getTabWidget().getChildAt(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //修改导航条显示
                selectTab(1, false);
            }
        });
        /**
         * 用户中心
         */
        mTabHost.getTabWidget().getChildAt(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //修改导航条显示
                selectTab(2, false);
            }
        });
    }

    /**
     * 应用tabber图片到tab选项卡
     */
    public void applyTabbarImages(TabbarImageBean tabbarImage) {
        // With no images, clearing the two file lists is enough to force bundled icons, because
        // updateTabIcon needs every list present.
        if (tabbarImage == null || tabbarImage.getImages() == null || tabbarImage.getImages().size() <= 0) {
            focusIconFiles = null;
            normalIconFiles = null;
            selectTab(currentTab, false);//恢复默认图标
        } else {
            // Otherwise the download service saves the images, and its callback reloads them from
            // disk; the icons shown come from that saved file, not from this parameter.
            TabbarService.start(activity, tabbarImage);
            TabbarService.setListener(new TabbarService.OnSavedListener() {
                @Override
                public void onSaved() {
                    loadTabbarFiles();//再跟新一次
                }
            });
        }
    }

    /**
     * Resets all three tabs to their unselected icons, then marks index as selected, refreshes its
     * badge and switches to it. The password request only fires for index 0, because
     * requestTraderPwdInfo checks currentTab, which is set just above.
     */
    public void selectTab(int index, boolean isUpdatePassword) {
        currentTab = index;
        // The tab count of 3 is hard-coded here and must match the number of tabs added in
        // setupTabs.
        for (int i = 0; i < 3; i++) {
            View tabView = mTabHost.getTabWidget().getChildTabViewAt(i);
            XExpandImageView type = (XExpandImageView) tabView.findViewById(R.id.eiv_type);
            if (null != type) {
                updateTabIcon(i, false, type);
            }
        }
        View tabView = mTabHost.getTabWidget().getChildTabViewAt(index);
        XExpandImageView type = (XExpandImageView) tabView.findViewById(R.id.eiv_type);
        if (null != type) {
            updateTabIcon(index, true, type);
        }
        // Only the selected tab's badge is refreshed here.
        toastImage = (ImageView) tabView.findViewById(R.id.iv_toast);
        updateUnreadState(index, toastImage);
        mTabHost.setCurrentTab(index);
        if (isUpdatePassword) {
            requestTraderPwdInfo();
        }
    }

    private void updateTabIcon(int index, boolean selected, XExpandImageView type) {

        // Falls back to the bundled icon when any input is missing, when any list is too short for
        // index, or when now is outside the tab's window. For example, with three images and three
        // files of each kind but two drawables, index 2 uses the bundled icon.
        if (tabbarImage == null || normalIconFiles == null || focusIconFiles == null || iconDrawables == null
                || tabbarImage.getImages() == null || tabbarImage.getImages().size() <= index || normalIconFiles.size() <= index
                || focusIconFiles.size() <= index || iconDrawables.size() <= index
                || !isWithinPeriod(tabbarImage.getImages().get(index).begin,
                tabbarImage.getImages().get(index).end)) {

            if (selected) {
                type.setImageResource(selectedIconRes[index]);
            } else {
                type.setImageResource(normalIconRes[index]);
            }
            // Invalidates the tab host so the changed resources are redrawn.
            mTabHost.invalidate();
        } else {
            if (selected) {
                // Glide loads the file asynchronously and shows the drawable decoded from the
                // normal-state file as a placeholder, even for the selected state.
                Glide.with(activity).load(focusIconFiles.get(index)).placeholder(iconDrawables.get(index)).into(type);
            } else {
                Glide.with(activity).load(normalIconFiles.get(index)).placeholder(iconDrawables.get(index)).into(type);
            }
        }
    }

    /**
     * Both bounds are exclusive. For example, with begin 1000 and end 2000, now 1500 is inside,
     * but 1000 and 2000 are not.
     */
    private boolean isWithinPeriod(long begin, long end) {
        long now = System.currentTimeMillis();
        return now > begin && now < end;
    }

    private View createTabView(int index) {
        // Inflated with no parent, so the root's layout parameters are ignored and the tab widget
        // sizes the view.
        View view = LayoutInflater.from(this).inflate(R.layout.tab_bottom_nav, null);

        final XExpandImageView type = (XExpandImageView) view.findViewById(R.id.eiv_type);
        // Every tab starts unselected; setupTabs then highlights the current one through
        // selectTab.
        updateTabIcon(index, false, type);

        final TextView mName = (TextView) view.findViewById(R.id.tv_name);
        mName.setText(tabTitleRes[index]);

        toastImage = (ImageView) view.findViewById(R.id.iv_toast);
        updateUnreadState(index, toastImage);

        return view;
    }

    /**
     * 更新未读标志
     */
    private void updateUnreadState(int index, ImageView toast) {
        if (toast == null) {
            return;
        }
        LogUtil.prepareLogFile("************** setUnReadState");
        // Only the user tab (index 2) can show a badge, and only when NoticeChecker reports unread
        // messages; every other tab's badge is hidden.
        if (index == 2) {
            if (NoticeChecker.hasUnreadMessages(activity)) {
                toast.setVisibility(View.VISIBLE);
            } else {
                toast.setVisibility(View.GONE);
            }
        } else {
            toast.setVisibility(View.GONE);
        }
    }

    /** 跳转对应index的页签 **/
    public void switchTab(int index) {
        // Indexes outside 0 to 2 are ignored; currentTab is read back from the host rather than
        // copied from index.
        if (index < 0 || index > 2) {
            return;
        }
        mTabHost.setCurrentTab(index);
        currentTab = mTabHost.getCurrentTab();
    }

    /**
     * 跳转合适的页面
     */
    private void openNextAction() {
        // Passes false as the third argument, as openNextAction's sibling route call in onResume
        // also does.
        LinkRouter.navigateIfLoggedIn(this, nextAction, false);
    }

    public void stopScreenshotWatch() {
        // Any exception is swallowed, including the case where setupScreenshot never ran and
        // screenshotHelper is still null.
        try {
            screenshotHelper.stopListen();
        } catch (Exception e) {
        }
    }

    /** 指纹验证 **/
    private void showFingerprintOrPrompt() {
        // Because of the &&, shouldShowFingerprint, which saves the current time as a side effect,
        // runs only when fingerprint setup is possible. When the prompt is not shown, the flow
        // goes straight to the password check.
        if (isFingerprintEnabled() && shouldShowFingerprint()) {
            showFingerprintOpenDialog();
        } else {
            requestTraderPwdInfo();
        }
    }


    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        // Dispatches on the parser type; results from any other parser are ignored.
        if (parser instanceof ParserHomeUnRead) {
            updateUnreadFlags(((ParserHomeUnRead) parser).homeUnReadBean);
        } else if (parser instanceof ParserUdeskUser) {
            UserUdeskInfo bean = ((ParserUdeskUser) parser).userUdeskInfo;
            // The Udesk user is configured only when both the phone and the token are non-empty.
            if (bean != null && !TextUtils.isEmpty(bean.getPhone()) && !TextUtils.isEmpty(bean.getSdkToken())) {
                initUdeskUser(bean.getPhone(), bean.getSdkToken());
            }
        } else if (parser instanceof ParserTraderPwdInfo) {
            // Clears the in-flight flag so a later requestTraderPwdInfo can send again.
            traderPwdRequesting = false;
            ParserTraderPwdInfo parserTraderPwdInfo = (ParserTraderPwdInfo) parser;
            // Stores the server's answer, then shows the dialog 500 ms later; showTraderPwdDialog
            // checks this stored flag again.
            new PrefsStore(activity).saveBoolean("hasTransactionPwd", parserTraderPwdInfo.hasTransactionPassword);
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showTraderPwdDialog();
                        }
                    });
                }
            }, 500);
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        // Any failed request clears the password in-flight flag, not only the password request,
        // and the error is shown through the most recent helper.
        traderPwdRequesting = false;
        dataRequest.showError(error);
    }

    private boolean shouldShowFingerprint() {
        // Returns true when today's calendar date is later than the date of the last prompt, and
        // in that case saves now, so the prompt is due at most once per calendar day. For example,
        // last shown on day 5 and now on day 6 of the same month gives true, the same day gives
        // false, and a missing record (time 0) gives true.
        long lastTime = getLastFingerprintTime();
        Calendar fingerprintCalendar = Calendar.getInstance();
        fingerprintCalendar.setTimeInMillis(lastTime);
        Calendar curCalendar = Calendar.getInstance();
        curCalendar.setTimeInMillis(System.currentTimeMillis());//获取当前的时间
        final int fingerYear = fingerprintCalendar.get(Calendar.YEAR);
        // Adding 1 to both months does not change the comparison, since they are only compared
        // with each other.
        final int fingerMonth = fingerprintCalendar.get(Calendar.MONTH) + 1;
        final int fingerDay = fingerprintCalendar.get(Calendar.DAY_OF_MONTH);
        final int curYear = curCalendar.get(Calendar.YEAR);
        final int curMonth = curCalendar.get(Calendar.MONTH) + 1;
        final int curDay = curCalendar.get(Calendar.DAY_OF_MONTH);
        boolean should = false;
        if (curYear > fingerYear) {
            should = true;
        } else if (curYear == fingerYear && curMonth > fingerMonth) {
            should = true;
        } else if (curYear == fingerYear && curMonth == fingerMonth && curDay > fingerDay) {
            should = true;
        }
        if (should) {
            saveFingerprintTime(System.currentTimeMillis());
        }
        return should;
    }

    private boolean isFingerprintEnabled() {
        // Requires API 23 or later, detected hardware and at least one enrolled fingerprint; after
        // that, true only when no UserFinger record is cached, and any saved record, open or not,
        // gives false.
        boolean enable = false;
        // 先判定设备是否支持并可使用指纹
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && FingerprintManager.isHardwareDetected(activity)
                && FingerprintManager.hasEnrolledFingerprints(activity)) {
            // 本地没有指纹记录时才提示
            UserFinger userFinger = CacheUtils.get(activity);
            if (userFinger == null) {
                enable = true;
            } else {
                if (userFinger.isOpen) {
                    enable = false;
                } else {
                    enable = false;
                }
            }
        }
        return enable;
    }

    private long getLastFingerprintTime() {
        UserFinger userFinger = CacheUtils.get(activity);
        // With no record this returns 0, which shouldShowFingerprint treats as a prompt that is
        // due.
        return userFinger != null ? userFinger.lastShowtime : 0;
    }

    private void saveFingerprintTime(long time) {
        // An existing record keeps its other fields and gets only the new time. Otherwise a new
        // record is saved with isOpen false, and once it exists isFingerprintEnabled returns false
        // for it.
        UserFinger userFinger = CacheUtils.get(activity);
        if (userFinger != null) {
            userFinger.lastShowtime = time;
            CacheUtils.save(activity, userFinger);
        } else {
            userFinger = new UserFinger();
            userFinger.lastShowtime = time;
            PrefsStore pe = new PrefsStore(activity);
            userFinger.usrId = pe.getEncryptedString("userId");
            userFinger.isOpen = false;
            CacheUtils.save(activity, userFinger);
        }
    }

    /**
     * Shared by the confirm, hint and scanning dialogs and reassigned each time one is shown;
     * showFingerprintTip and showTraderPwdDialog check whether it is showing.
     */
    private Dialog fingerDialog;

    private void showFingerprintOpenDialog() {
        // Confirming closes the prompt and starts authentication; cancelling shows a hint whose
        // button leads on to the password check.
        fingerDialog = DialogHelper.showConfirmDialog(activity, "", getString(R.string.finger_ask), getString(R.string.finger_open), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissFingerDialog();
                startFingerprintAuth();
            }
        }, getString(R.string.button_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFingerprintMessage(getString(R.string.finger_other), getString(R.string.button_ok));
            }
        });

    }

    private void showFingerprintMessage(String message, String buttonText) {
        // The hint's button always continues to requestTraderPwdInfo, so each fingerprint path
        // ends at the transaction-password check.
        fingerDialog = DialogHelper.showHintDialog(activity, "", message, buttonText, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissFingerDialog();
                requestTraderPwdInfo();
            }
        });
    }

    private void showFingerprintTip(String title, String tip) {
        // When a fingerprint dialog is already showing, only its title is updated, and it shakes
        // when the title is the try-again text.
        if (fingerDialog == null || !fingerDialog.isShowing()) {
            fingerDialog = DialogHelper.showFingerprintDialog(activity, title, tip, getString(R.string.button_cancel), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissFingerDialog();
                    FingerprintManager.cancelAuthentication();
                }
            });
        } else {
            TextView tvTitle = (TextView) fingerDialog.findViewById(R.id.tv_title);
            if (tvTitle != null) {
                tvTitle.setText(title);
                if (getString(R.string.tx_try_again).equals(title)) {
                    tvTitle.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.shake));
                }
            }
        }
    }

    private void dismissFingerDialog() {
        if (fingerDialog != null) {
            // Uses cancel rather than dismiss; the field keeps the closed dialog, so later
            // isShowing checks return false.
            fingerDialog.cancel();
        }
    }

    private void startFingerprintAuth() {
        // authenticate reports progress through this callback: onStart opens the scanning dialog,
        // onFailed retitles it, and onError or onSucceeded end the attempt.
        FingerprintManager.authenticate(activity, new FingerprintManager.FingerprintCallback() {
            @Override
            public void onStart() {
                showFingerprintTip(getString(R.string.finger_title), getString(R.string.finger_tips));
            }

            @Override
            public void onHelp(int helpCode, CharSequence helpString) {

            }

            @Override
            public void onError(int errorCode, CharSequence errString) {
                // Only the cancelled and lockout codes show a message; every code, handled or not,
                // reaches the cancel call below.
                switch (errorCode) {
                    case android.hardware.fingerprint.FingerprintManager.FINGERPRINT_ERROR_CANCELED:
                        showFingerprintMessage(getString(R.string.finger_other), getString(R.string.button_ok));
                        break;
                    case android.hardware.fingerprint.FingerprintManager.FINGERPRINT_ERROR_LOCKOUT:
                        dismissFingerDialog();
                        showFingerprintMessage(getString(R.string.finger_false), getString(R.string.tx_iknow));
                        break;
                }
                FingerprintManager.cancelAuthentication();
            }

            @Override
            public void onFailed() {
                showFingerprintTip(getString(R.string.tx_try_again), getString(R.string.finger_tips));
            }

            @Override
            public void onSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                // Success saves a record with isOpen true and the enrolled fingerprint IDs, sets
                // the "fingerprint" preference, shows a toast and then continues to the password
                // check.
                UserFinger userFinger = new UserFinger();
                userFinger.fingerId = "";
                userFinger.deviceFingerIds = FingerprintManager.getEnrolledFingerIds(activity);
                userFinger.usrId = new PrefsStore(activity).getEncryptedString("userid");
                userFinger.isOpen = true;
                CacheUtils.save(activity, userFinger);
                new PrefsStore(activity).saveBoolean("fingerprint", true);
                CustomToast.showIconToastDefault(activity, R.mipmap.toast_icon_right, getString(R.string.finger_main_open_succeed));
                FingerprintManager.cancelAuthentication();
                dismissFingerDialog();
                requestTraderPwdInfo();
            }
        }, null);
    }

    private void setupScreenshot() {
        screenshotHelper = ScreenShotListenManager.newInstance(activity);
        screenshotHelper.setListener(new ScreenShotListenManager.OnScreenShotListener() {
            @Override
            public void onScreenShot(final String screenshotPath) {
                // Screenshots are ignored while the app is in the background. On API 23 and later
                // without overlay permission, the path is kept and the overlay settings screen is
                // opened with request code 100, and onActivityResult retries the toast.
                if (!SalaryApplication.getInstance().isBackground) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!Settings.canDrawOverlays(getApplicationContext())) {
                            pendingScreenshotPath = screenshotPath;
                            try {
                                Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                                intent.setData(Uri.parse("package:" + getPackageName()));
                                // Any exception from opening the settings screen is swallowed, and
                                // the screenshot then shows no toast.
                                startActivityForResult(intent, 100);
                            } catch (Exception e) {
                            }
                        } else {
                            showScreenshotToast(screenshotPath);
                        }
                    } else {
                        showScreenshotToast(screenshotPath);
                    }
                }
            }
        });
        screenshotHelper.startListen();
    }

    private String pendingScreenshotPath;

    private void showScreenshotToast(final String text) {
        // Shows the screenshot window 1500 ms after the capture and hides it 5000 ms after it
        // appears.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ScreenShotWindow.show(activity, text);
                        getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ScreenShotWindow.dismiss();
                            }
                        }, 5000);
                    }
                });
            }
        }, 1500);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 matches the overlay settings request. After 5000 ms, the kept path is shown
        // only if the permission has since been granted.
        if (requestCode == 100) {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (Settings.canDrawOverlays(activity) && !TextUtils.isEmpty(pendingScreenshotPath)) {
                            showScreenshotToast(pendingScreenshotPath);
                        }
                    }
                }
            }, 5000);
        }
    }

    private void initUdesk() {
        // Phone and token are cached in encrypted preferences. If either is missing they are
        // fetched from the server, and the success path calls initUdeskUser, which caches them, so
        // later launches skip the request.
        PrefsStore prefsStore = new PrefsStore(this);
        String phone = prefsStore.getEncryptedString("user_udesk_phone");
        String token = prefsStore.getEncryptedString("user_udesk_token");
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(token)) {
            ParserUdeskUser parserUdeskUser = new ParserUdeskUser();
            dataRequest = new RequestHelper(this, parserUdeskUser, this);
            dataRequest.request();
        } else {
            initUdeskUser(phone, token);
        }
    }

    private void initUdeskUser(String phone, String token) {
        PrefsStore prefsStore = new PrefsStore(this);
        prefsStore.saveEncryptedString("user_udesk_phone", phone);
        prefsStore.saveEncryptedString("user_udesk_token", token);

        Map<String, String> map = new HashMap<>();
        map.put("cellphone", phone);
        map.put("sdk_token", token);
        // Sets the phone and token in the application-wide Udesk configuration as the default user
        // info.
        SalaryApplication.getInstance().udeskConfig.setDefualtUserInfo(map);

        String customerUrl = new PrefsStore(activity).getEncryptedString("avatar");
        if (!TextUtils.isEmpty(customerUrl)) {
            SalaryApplication.getInstance().udeskConfig.setCustomerUrl(customerUrl);
        }

        // Passes the JPush registration ID to the Udesk SDK.
        String regId = JPushInterface.getRegistrationID(activity);
        UdeskSDKManager.getInstance().setRegisterId(activity, regId);
    }

    /**
     * 请求主页未读消息
     */
    private void loadHomeUnRead() {
        ParserHomeUnRead parser = new ParserHomeUnRead();
        dataRequest = new RequestHelper(activity, parser, this);
        dataRequest.request();
    }

    private TraderPwdSettingDialog traderPwdDialog;

    private void showTraderPwdDialog() {
        // Guards against running after the activity finished, since this is called from a delayed
        // post.
        if (activity == null || activity instanceof Activity && activity.isFinishing()) {
            return;
        }
        // Not shown while a fingerprint dialog is open, so the two dialogs never overlap.
        if (fingerDialog != null && fingerDialog.isShowing()) {
            return;
        }
        // Shown only when no transaction password is stored and the "mainshwoTradepwdDialog"
        // preference is true; one dialog instance is reused and is not added twice.
        if (!new PrefsStore(appContext).getBoolean("hasTransactionPwd") && new PrefsStore(appContext).getBoolean("mainshwoTradepwdDialog")) {
            if (traderPwdDialog == null) {
                traderPwdDialog = new TraderPwdSettingDialog();
            }
            if (!traderPwdDialog.isAdded()) {
                traderPwdDialog.show(getSupportFragmentManager(), "TraderPwdSettingDialog");
            }
        }
    }

    /**
     * In-flight flag that stops duplicate password-info requests; cleared in both result
     * callbacks.
     */
    private boolean traderPwdRequesting = false;

    private void requestTraderPwdInfo() {
        // Requests only on the home tab and only while no password is stored and the dialog
        // preference is on; in every other case any open dialog is dismissed.
        if (!new PrefsStore(appContext).getBoolean("hasTransactionPwd") && new PrefsStore(appContext).getBoolean("mainshwoTradepwdDialog") && currentTab == 0) {
            if (traderPwdRequesting) {
                return;
            }
            traderPwdRequesting = true;
            ParserTraderPwdInfo parserTraderPwdInfo = new ParserTraderPwdInfo();
            dataRequest = new RequestHelper(activity, parserTraderPwdInfo, this);
            dataRequest.request();
        } else {
            if (traderPwdDialog != null) {
                traderPwdDialog.dismiss();
            }
        }
    }

    /**
     * 刷新日历表
     */
    public void notifyCalendarRefresh() {
        // Posts the refresh on the EventBus only while the home tab is current.
        if (mTabHost != null && mTabHost.getCurrentTab() == 0) {
            EventBus.getDefault().post(new CalendarEvent());
        }
    }

    @Override
    public void onRefresh() {
        LogUtil.prepareLogFile("************** changeState");
        // Called through HomeRefreshListener; it refreshes the badge of the user tab (index 2)
        // only.
        toastImage = (ImageView) mTabHost.getTabWidget().getChildTabViewAt(2).findViewById(R.id.iv_toast);
        updateUnreadState(2, toastImage);
    }

    private void updateUnreadFlags(HomeUnReadBean bean) {
        if (bean == null) {
            return;
        }

        // Each count above 0 stores true and anything else stores false; the badge itself is not
        // redrawn here.
        if (bean.getNotificationCount() > 0) {
            new PrefsStore(activity).saveBoolean("unread_news", true);
        } else {
            new PrefsStore(activity).saveBoolean("unread_news", false);
        }
        if (bean.getAnnounceCount() > 0) {
            new PrefsStore(activity).saveBoolean("unread_affiche", true);
        } else {
            new PrefsStore(activity).saveBoolean("unread_affiche", false);
        }
    }

}
