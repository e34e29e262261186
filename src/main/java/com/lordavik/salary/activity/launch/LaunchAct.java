/*
 * Runs the launch screen. Unless a deep link or an already running task sends the user on at once,
 * it gets a permission, then starts a version check with a three-second timer and shows a splash
 * picture taken from the cached launch-image table. Navigation waits on two flags: timeoutReached
 * is set by the timer, a request error, an up-to-date version or onSplashFinished, and
 * splashFinished is set true only by onSplashFinished. When both hold, navigateWhenReady picks the
 * next screen through routeToNextScreen and finishes. A newer server version instead stops both
 * timers and shows an update dialog that installs a verified APK, downloads one, or opens the
 * download URL in a browser.
 */
package com.lordavik.salary.activity.launch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.g.a.c;
import com.bumptech.glide.g.b.j;
import com.bumptech.glide.l;
import com.lordavik.salary.R;
import com.lordavik.salary.SalaryApplication;
import com.lordavik.salary.activity.GesturePwdCheckAct;
import com.lordavik.salary.activity.GuideActivity;
import com.lordavik.salary.activity.LoginAct;
import com.lordavik.salary.activity.base.BaseActivity;
import com.lordavik.salary.bean.LaunchImageBean;
import com.lordavik.salary.bean.VersionBean;
import com.lordavik.salary.cache.CacheManager;
import com.lordavik.salary.config.AppInfo;
import com.lordavik.salary.config.Constants;
import com.lordavik.salary.download.DownloadManager;
import com.lordavik.salary.network.DataRequest;
import com.lordavik.salary.network.DataRequestListener;
import com.lordavik.salary.network.error.RequestError;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserCheckHttps;
import com.lordavik.salary.parser.ParserCheckVersion;
import com.lordavik.salary.permission.PermissionUtil;
import com.lordavik.salary.util.AppInitUtil;
import com.lordavik.salary.util.ApkInstallUtil;
import com.lordavik.salary.util.DeviceUtil;
import com.lordavik.salary.util.DensityUtil;
import com.lordavik.salary.util.DialogUtil;
import com.lordavik.salary.util.FileHashUtil;
import com.lordavik.salary.util.FileUtil;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.PrefsUtil;
import com.lordavik.salary.util.SessionUtil;
import com.lordavik.salary.util.StringUtil;
import com.lordavik.salary.util.ToastUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 应用程序启动界面 作为第一个入口页面
 */
public class LaunchAct extends BaseActivity implements OnClickListener, DataRequestListener {

    private static final int SPLASH_RETRY_DELAY_MS = 500;

    /**
     * Same object as this, assigned in initState; it is the Context for dialogs, prefs and
     * intents, so nothing may read it before initState runs in onCreate.
     */
    private Activity activity;

    /**
     * One Handler carries timeoutRunnable, splashRunnable and skipRunnable, which is why
     * cancelTimeout and cancelSkipTimer can remove them by identity.
     */
    private Handler handler = new Handler();
    private long startTime;
    private boolean splashDone;// 启动页图片请求是否完成
    /**
     * Set by the three-second timer, a request error, an up-to-date version result and
     * onSplashFinished; navigateWhenReady needs it together with splashFinished and clears it
     * again after navigating.
     */
    private boolean timeoutReached;// 三秒是否到达
    /**
     * Cleared when the splash timer is scheduled and after navigation, so together with
     * timeoutReached it lets navigateWhenReady act once.
     */
    private boolean splashFinished;// 闪屏页结束判断位
    /**
     * Once a splash picture with an action is tapped, navigation has already happened, so
     * navigateWhenReady and the no-action branch of routeToNextScreen check this to avoid starting
     * a second screen.
     */
    private boolean actionClicked;//判断启动页图片是否点击

    /**
     * Kept so that onDataRequestError can hand error code 10 back to the same request's
     * handleError.
     */
    private DataRequest versionRequest;// 版本检查请求

    private InterfaceParser parser;
    /**
     * Filled from a successful version check and null until then; checkPermissions,
     * onRequestPermissionsResult and the update dialog's cancel handler read it.
     */
    private VersionBean latestVersion;//获取的版本信息

    /**
     * Set by hasValidDeepLink from the url query parameter; when non-empty, onCreate skips
     * permissions, the version check and the splash and routes straight to it.
     */
    private String nextActionUrl;// 即将跳转到的界面对应的第二个参数
    private ImageView splashView;
    private LinearLayout skipLayout;
    private Dialog updateDialog;
    /**
     * True while the user is sent to system settings (permission result 201); onResume then
     * re-runs checkPermissions once and clears it.
     */
    private boolean awaitingSettings = false;
    /**
     * Makes startLaunchFlow start the version check and services at most once, although the
     * permission callback, onResume and onRequestPermissionsResult can each call it.
     */
    private boolean initialized = false;

    /**
     * Fires 3000 ms after startVersionCheck. It only marks the timeout; navigateWhenReady still
     * waits for splashFinished, so a splash picture with a longer display time keeps the screen up
     * past three seconds.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            timeoutReached = true;
            LogUtil.log("launch 定时器3秒超时，跳转");
            navigateWhenReady();
        }
    };
    /**
     * Posted by startBackgroundServices. Reads the cached launch-image table that LaunchService
     * saves, shows one picture valid right now or the bundled splash, and schedules skipRunnable
     * after that picture's own display time or 3000 ms by default.
     */
    private Runnable splashRunnable = new Runnable() {
        @Override
        public void run() {
            LaunchImageBean launchImageBean = CacheManager.getInstance().getLaunchImageBean();
            //判断图片是否过期以及展示时间长短问题
            long time = 3000;
            // A missing table or image list falls back to the bundled image and keeps the default
            // 3000 ms.
            if (launchImageBean == null || launchImageBean.getImages() == null) {
                splashView.setImageResource(R.mipmap.splash);
                LogUtil.log("launch splash,没有表");
            } else if (launchImageBean.getImages().size() <= 0) {
                splashView.setImageResource(R.mipmap.splash);
                LogUtil.log("launch splash,表没有图片");
            } else {
                // Only pictures whose begin and end times bracket the current time are candidates;
                // one is picked uniformly at random, so a URL listed twice is twice as likely.
                List<String> vaildImageStringList = filterValidImageUrls(launchImageBean.getImages());
                Random random = new Random();
                if (vaildImageStringList.size() > 0) {
                    String imageUrl = vaildImageStringList.get(random.nextInt(vaildImageStringList.size()));
                    // Looks the chosen URL back up to get its display time and action; with
                    // duplicate URLs the first entry's settings win. If no entry is found the
                    // picture is still shown, with 3000 ms and no tap action.
                    final LaunchImageBean.LaunchImage launchImage = findImageByUrl(launchImageBean, imageUrl);
                    if (launchImage != null) {
                        // Display time is in seconds; a time of 5 keeps the splash for 5000 ms
                        // before skipRunnable runs.
                        time = launchImage.getTime() * 1000;
                        splashView.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // A tap does nothing unless both action and value are set;
                                // otherwise it marks actionClicked, routes with the picture's
                                // value as the next action and finishes, bypassing the version
                                // check and timers.
                                if (!TextUtils.isEmpty(launchImage.getAction()) && !TextUtils.isEmpty(launchImage.getValue())) {
                                    actionClicked = true;// 标识图片点击动作
                                    routeToNextScreen(launchImage.getValue());
                                    finish();
                                }
                            }
                        });
                    }
                    // 随机取一个
                    l.a(activity).a(imageUrl).j(R.mipmap.splash).b(splashLoadListener);
                    LogUtil.log("launch splash, 正常读缓存表加载");
                } else {
                    splashView.setImageResource(R.mipmap.splash);
                    LogUtil.log("launch splash,表中图片过期");
                }
            }
            //默认给3000毫秒
            splashFinished = false;
            handler.postDelayed(skipRunnable, time);
        }
    };
    private Runnable skipRunnable = new Runnable() {
        @Override
        public void run() {
            onSplashFinished();
        }
    };
    /**
     * Result codes from PermissionUtil: 7 and 202 clear awaitingSettings and continue the launch,
     * 201 pauses the flow until onResume re-checks; any other code is ignored and leaves the
     * screen waiting.
     */
    PermissionUtil.PermissionCallback permissionCallback = new PermissionUtil.PermissionCallback() {
        @Override
        public void onResult(int i) {
            switch (i) {
                case 7:
                    awaitingSettings = false;
                    startLaunchFlow();
                    break;
                case 201:
                    awaitingSettings = true;
                    break;
                case 202:
                    awaitingSettings = false;
                    startLaunchFlow();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        startTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        // When an already running task is brought to the front, this activity finishes at once so
        // that task's last screen is shown instead of repeating the launch sequence.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            LogUtil.log("当前程序还是存活的, 所以杀掉自己, 还原最后打开的界面");
            finish();
        } else {
            setContentView(R.layout.activity_launch);
            initViews();
            initState();
            initAppState();
            DeviceUtil.init(activity);
            SalaryApplication.getInstance().setupPushNotification();
            AppInitUtil.init(activity);
            awaitingSettings = false;
            // A deep link takes priority: it routes with the link's url and finishes without
            // asking for permissions, checking the version or showing the splash.
            if (hasValidDeepLink()) {
                routeToNextScreen(nextActionUrl);
                finish();
            } else if (checkPermissions()) {
                startLaunchFlow();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only acts after returning from settings; the flag is cleared first so a later resume
        // does not prompt again, and startLaunchFlow runs only if the check now passes.
        if (awaitingSettings) {
            awaitingSettings = false;
            if (checkPermissions()) {
                startLaunchFlow();
            }
        }
    }

    private void initViews() {
        splashView = (ImageView) findViewById(R.id.iv_launch_splash);
        skipLayout = (LinearLayout) findViewById(R.id.iv_skip);
        // Hidden until a splash picture has loaded; tapping it ends the splash at once through
        // onSplashFinished.
        skipLayout.setVisibility(View.GONE);
        skipLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onSplashFinished();
            }
        });
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser interfaceParser) {
        // Results arriving after the activity started finishing are dropped, so no dialog or
        // navigation starts on a closing screen.
        if (isFinishing()) {
            return;
        }
        // Only version-check results are handled; latestVersion is stored before handleVersionInfo
        // so the dialog's cancel handler and later permission prompts can read it.
        if (!(interfaceParser instanceof ParserCheckHttps) && interfaceParser instanceof ParserCheckVersion) {//移动端升级检查
            ParserCheckVersion parser = (ParserCheckVersion) interfaceParser;
            latestVersion = parser.versionBean;
            handleVersionInfo(parser.versionBean);
        }
    }

    /**
     * Stops the three-second timer when the splash ends early or an update dialog takes over; any
     * exception from removal is swallowed.
     */
    private void cancelTimeout(){
        try
        {
            if (timeoutRunnable != null)
            {
                handler.removeCallbacks(timeoutRunnable);
            }
        }catch (Exception e){

        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        // A failed check counts as the timeout having passed, so navigation then waits only on the
        // splash ending.
        timeoutReached = true;
        LogUtil.log("launch splash, error跳转");
        // Error code 10 goes to the request's own handleError instead of triggering navigation
        // here.
        if (error.code == 10) {
            versionRequest.handleError(error);
        } else {
            navigateWhenReady();
        }
    }

    private void initState() {
        activity = this;
        splashDone = false;
        timeoutReached = false;
        splashFinished = false;
        actionClicked = false;
        nextActionUrl = null;
        // Each launch resets the isNeedlogout preference to false.
        new PrefsUtil(activity).putBoolean("isNeedlogout", false);//初始化是否需要退出状态
    }


    private void initAppState() {
        // 初始化字体系数
        SalaryApplication.getInstance().setFontScale(DensityUtil.getFontScale(activity));
    }

    /**
     * Sends the version request and starts the three-second timer together; whichever of the
     * result or the timer comes first sets timeoutReached.
     */
    private void startVersionCheck() {
        ParserCheckVersion parser = new ParserCheckVersion();
        versionRequest = new DataRequest(this, parser, this);
        versionRequest.execute();
        handler.postDelayed(timeoutRunnable, 3000);
    }


    /**
     * Proceeds only when not finishing, no splash picture was tapped, and both timeoutReached and
     * splashFinished are true; it is called from many places and does nothing until the last of
     * these holds.
     */
    private void navigateWhenReady() {
        if (!isFinishing() && !actionClicked && timeoutReached && splashFinished) {
            // Both flags are cleared before routing so a second caller cannot start another
            // screen.
            splashFinished = false;
            timeoutReached = false;
            PrefsUtil prefs = new PrefsUtil(this);
            // Stored currentversion chooses between normal routing and the guide. With app version
            // 400 and stored 380 (or any stored value up to 388) the session is cleared and
            // GuideActivity opens; the next launch finds 400 stored and routes normally. An app at
            // version 388 or lower always routes normally.
            if (DeviceUtil.getAppVersion() <= 388) {
                prefs.putInt("currentversion", DeviceUtil.getAppVersion());
                routeToNextScreen(null);
            } else if (prefs.getInteger("currentversion") > 388) {
                prefs.putInt("currentversion", DeviceUtil.getAppVersion());
                routeToNextScreen(null);
            } else {
                prefs.putInt("currentversion", DeviceUtil.getAppVersion());
                SessionUtil.clear(activity);
                startActivity(new Intent(activity, GuideActivity.class));
            }
            // Finishes in every branch so the launch screen is not left on the back stack.
            finish();
        }
    }

    /**
     * Removes the pending skipRunnable so the splash timer cannot end the screen while an update
     * dialog is up; exceptions are swallowed.
     */
    private void cancelSkipTimer(){
        try
        {
            if (skipRunnable != null)
            {
                handler.removeCallbacks(skipRunnable);
            }
        }catch (Exception e){

        }
    }

    /**
     * Returns, in table order, the URLs of images whose begin time is before now and end time
     * after now.
     */
    private List<String> filterValidImageUrls(List<LaunchImageBean.LaunchImage> images) {
        List<String> result = new ArrayList<String>();
        long currentTime = System.currentTimeMillis();
        for (int i = 0; i < images.size(); i++) {
            long startTime = images.get(i).getBeginTime();
            long endTime = images.get(i).getEndTime();
            // Both bounds are strict: with begin 1000, end 5000 and now 3000 the image is kept,
            // but at exactly 1000 or 5000 it is dropped.
            if (startTime < currentTime && endTime > currentTime) {
                String url = images.get(i).getUrl();
                result.add(url);
            }
        }
        return result;
    }

    /**
     * Linear search returning the first image whose URL equals url, or null; url must not be null
     * because equals is called on it.
     */
    private LaunchImageBean.LaunchImage findImageByUrl(LaunchImageBean launchImageBean, String url) {
        for (LaunchImageBean.LaunchImage image : launchImageBean.getImages()) {
            String imageUrl = image.getUrl();
            if (url.equals(imageUrl)) {
                return image;
            }
        }
        return null;
    }

    private void showToast(String message) {
        ToastUtil.show(activity, message);
    }

    /**
     * Browser fallback after a failed or unverified download. A forced update offers only OK,
     * which opens the download URL; otherwise a cancel button dismisses the dialog and ends the
     * splash so navigation continues.
     */
    private void showUpdateDialog(final VersionBean versionBean) {
        if (versionBean.forceUpdate == true) {
            DialogUtil.dismiss();
            DialogUtil.showAlert(activity, versionBean.title,
                    getString(R.string.tx_download_use_web),
                    activity.getString(R.string.tx_ok), new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openDownloadUrl(versionBean);
                        }
                    }, null, null);

        } else {
            DialogUtil.dismiss();
            DialogUtil.showAlert(activity, versionBean.title,
                    getString(R.string.tx_download_use_web),
                    activity.getString(R.string.tx_ok), new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openDownloadUrl(versionBean);
                        }
                    }, "取消", new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            DialogUtil.dismiss();
                            onSplashFinished();
                        }
                    });
        }
    }

    // 使用浏览器打开下载地址
    private void openDownloadUrl(VersionBean versionBean) {
        // Skipped if the activity is already finishing. Otherwise it opens downloadUrl with
        // ACTION_VIEW and finishes, leaving the launch screen without routing anywhere else.
        if (!activity.isFinishing()) {
            DialogUtil.dismiss();
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(versionBean.downloadUrl);
            intent.setData(content_url);
            activity.startActivity(intent);
            activity.finish();
        }
    }


    /**
     * 跳转到下一个界面
     */
    private void routeToNextScreen(String nextAction) {
        // Decides the next screen from saved login data. A user counts as logged in only if token,
        // userid and user name are all non-empty and the work number is above zero.
        PrefsUtil prefsUtil = new PrefsUtil(this);
        String accessToken = prefsUtil.getString("token");
        String userId = prefsUtil.getString("userid");
        String username = prefsUtil.getString(Constants.KEY_USER_NAME);
        int workNo = prefsUtil.getInt(Constants.KEY_WORK_NO, Constants.DEFAULT_WORK_NO);
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(username) && workNo > 0) {
            if (TextUtils.isEmpty(nextAction)) {
                //图片点击已跳转,防止多次跳转
                if (!actionClicked) {
                    startActivity(new Intent(activity, GesturePwdCheckAct.class));
                }
            } else {
                // With a next action, setNeedRelogin is set and the gesture check is started with
                // NEW_TASK and CLEAR_TOP, receiving the action under the extra key nextAction.
                SalaryApplication.getInstance().setNeedRelogin(true);
                Intent intent = new Intent(activity, GesturePwdCheckAct.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle bundle = new Bundle();
                bundle.putString("nextAction", nextAction);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        } else {
            // A user who is not logged in loses any next action: LoginAct opens if the isfirst
            // flag is set, GuideActivity otherwise.
            if (prefsUtil.getBoolean("isfirst")) {
                startActivity(new Intent(activity, LoginAct.class));
            } else {
                startActivity(new Intent(activity, GuideActivity.class));
            }
        }
    }

    /**
     * True at most once per 24 hours: when more than 86,400,000 ms have passed since the saved
     * stamp it saves the current time and returns true, so a second call in the same window
     * returns false.
     */
    private boolean shouldShowSplashToday() {
        long lastStamp = getLastSplashTime();
        long currentStamp = System.currentTimeMillis();
        if (currentStamp - lastStamp > 24 * 60 * 60 * 1000) {
            saveLastSplashTime(currentStamp);
            return true;
        }

        return false;
    }

    private long getLastSplashTime() {
        return new PrefsUtil(this).getLong("splashLastStamp");
    }

    private void saveLastSplashTime(long time) {
        new PrefsUtil(this).putLong("splashLastStamp", time);
    }

    /**
     * 结束当前界面
     */
    private void onSplashFinished() {
        // Stops the three-second timer and sets both gating flags, so navigateWhenReady proceeds
        // unless a picture was tapped or the activity is finishing.
        cancelTimeout();
        timeoutReached = true;
        splashFinished = true;
        navigateWhenReady();
    }

    /**
     * 判断是否拥有深连接第二个参数
     */
    private boolean hasValidDeepLink() {
        Intent intent = getIntent();
        boolean hasAction = false;
        if (!StringUtil.isEmpty(intent.getScheme())) {
            if ("hnczb".equals(intent.getScheme())) {
                Uri uri = intent.getData();
                nextActionUrl = uri.getQueryParameter("url");
                if (!TextUtils.isEmpty(nextActionUrl)) {
                    hasAction = true;
                }
            }
        }
        return hasAction;
    }

    private void startBackgroundServices() {
        // The splash is shown from the cached table right away, while TabbarService and
        // LaunchService refresh data in the background.
        handler.post(splashRunnable);
        // 先默认调用获取tab表的service
        TabbarService.start(activity);
        // The launch-image table is refreshed at most once a day, always with lastTime "0".
        if (shouldShowSplashToday()) {
            LaunchService.start(activity, "0");
        }

    }

    /**
     * 处理版本检查结果
     */
    private void handleVersionInfo(final VersionBean versionBean) {
        // A null version result does nothing, leaving navigation to the three-second timer and the
        // splash timer.
        if (versionBean != null) {
            if (versionBean.versionCode > AppInfo.getVersionCode(this)) {//服务器版本高于本地版版本
                // A newer version stops both timers and hides the skip button so navigation cannot
                // override the update dialog.
                cancelTimeout();
                cancelSkipTimer();
                skipLayout.setVisibility(View.GONE);
                String sureBtnText = "";
                String cancelBtnText = null;
                if (versionBean.forceUpdate == true) {
                    sureBtnText = "立即升级";
                } else {
                    sureBtnText = "马上升级";
                    cancelBtnText = "下次再说";
                }
                // Shared cancel handler for both dialogs: a forced update exits the app, an
                // optional one ends the splash and continues. It reads latestVersion, which
                // onDataRequestSucceed set to this same bean.
                OnClickListener cancelWork = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (updateDialog != null) {
                            updateDialog.dismiss();
                        }
                        timeoutReached = true;
                        DialogUtil.dismiss();
                        if (latestVersion.forceUpdate == true) {
                            exitApp();
                        } else {
                            onSplashFinished();
                        }
                    }
                };

                // File name is the MD5 of downloadUrl without its first six characters, followed
                // by versionCode and .apk, so a different URL or version gives a different file.
                String md5filenameString = FileHashUtil.md5(versionBean.downloadUrl);
                final String filename = md5filenameString.substring(6) + versionBean.versionCode + ".apk";
                final String filepath2 = DeviceUtil.getDownloadDir() + filename;

                // An existing file is offered for direct install only if the server sent an MD5
                // signature equal to the file's MD5; otherwise the download dialog is shown.
                if (new File(filepath2).exists() && !StringUtil.isEmpty(versionBean.md5Signature)
                        && versionBean.md5Signature.equals(FileHashUtil.fileMd5(filepath2))) {
                    DialogUtil.dismiss();
                    updateDialog = DialogUtil.showDialog(activity, versionBean.title,//标题
                            versionBean.content, //内容
                            "立即安装", //
                            new OnClickListener() {//
                                @Override
                                public void onClick(View v) {
                                    DialogUtil.dismiss();
                                    //本地如果已经存在对应版本的安装包文件，则立即安装
                                    ApkInstallUtil.install(filepath2, activity);
                                    finish();
                                }
                            }, cancelBtnText, cancelWork, false, false);
                } else {
                    DialogUtil.dismiss();
                    //弹出版本更新框
                    updateDialog = DialogUtil.showDialog(activity, versionBean.title,//标题
                            versionBean.content, //内容
                            sureBtnText, //
                            new OnClickListener() {//
                                @Override
                                public void onClick(View v) {
                                    DialogUtil.dismiss();
                                    DialogUtil.showProgress(LaunchAct.this);
                                    showToast(getString(R.string.tx_download_start));
                                    // Any older file with this name is deleted before downloading,
                                    // so a partial earlier file is not reused.
                                    FileUtil.deleteFile(DeviceUtil.getDownloadDir(),
                                            filename);
                                    DownloadManager.getInstance()
                                            .download(versionBean, new FileDownloadListener() {

                                                @Override
                                                protected void error(BaseDownloadTask task,
                                                                 Throwable ex) {
                                                    // A failed download closes the progress and falls
                                                    // back to the browser dialog.
                                                    showToast(getString(R.string.tx_download_fail));
                                                    DialogUtil.dismissProgress();
                                                    showUpdateDialog(versionBean);
                                                }

                                                @Override
                                                protected void warn(
                                                        BaseDownloadTask task) {

                                                }

                                                @Override
                                                protected void completed(BaseDownloadTask task) {
                                                    showToast(getString(R.string.tx_download_succ));
                                                    DialogUtil.dismissProgress();
                                                    // The file is installed only when its MD5 matches a
                                                    // non-empty md5Signature; a missing signature or a
                                                    // mismatch falls back to the browser dialog.
                                                    if (StringUtil.isEmpty(versionBean.md5Signature)
                                                            || !versionBean.md5Signature.equals(FileHashUtil.fileMd5(filepath2))) {
                                                        showUpdateDialog(versionBean);
                                                    } else {
                                                        showToast(getString(R.string.tx_download_succ));
                                                        ApkInstallUtil.install(
                                                                filepath2,
                                                                activity);
                                                        finish();
                                                    }
                                                }

                                                @Override
                                                protected void pending(
                                                        BaseDownloadTask task,
                                                        int soFarBytes,
                                                        int totalBytes) {
                                                }

                                                @Override
                                                protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                                    // Progress as a whole percent, skipped when the
                                                    // total is zero or unknown; 512 of 2048 bytes gives
                                                    // 25.
                                                    if (totalBytes > 0)
                                                        DialogUtil.setProgress(LaunchAct.this, (int) (soFarBytes * 1.0 / (totalBytes * 1.0) * 100));
                                                }

                                                @Override
                                                protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                                                }
                                            });
                                }
                            }, cancelBtnText, cancelWork, false, false);
                }
                // Records that an update is pending (versioncheck 1) and whether it is forced.
                PrefsUtil prefs = new PrefsUtil(this);
                prefs.putInt("versioncheck", 1);
                prefs.putBoolean("isforceupdate", versionBean.forceUpdate);
            } else {
                PrefsUtil prefs = new PrefsUtil(this);
                prefs.putInt("versioncheck", 0);
                prefs.putBoolean("isforceupdate", versionBean.forceUpdate);
                // Up to date: versioncheck 0 is saved and the timeout counts as passed, so
                // navigation waits only for the splash to end.
                timeoutReached = true;
                navigateWhenReady();
            }
        }
    }


    /**
     * Returns true only when the check with code 7 needs no action. Result 1 opens the settings
     * dialog, worded for an update when a newer version is already known; result 4 starts a
     * runtime request; both return false and the flow continues from the callbacks.
     */
    private boolean checkPermissions() {
        boolean granted = true;
        int storagePermission = PermissionUtil.checkPermission(this, 7);
        if (1 == storagePermission) {
            if (latestVersion != null && latestVersion.versionCode > AppInfo.getVersionCode(this)) {
                PermissionUtil.showSettingDialog(this, getString(R.string.permission_version_update), permissionCallback);
            } else {
                PermissionUtil.showSettingDialog(this, getString(R.string.permission_setting_head) + getString(R.string.permission_read_external_hint) + "权限", permissionCallback);
            }
            granted = false;
        } else if (4 == storagePermission) {
            PermissionUtil.requestPermission(this, 7, permissionCallback, getString(R.string.permission_read_external_hint));
            granted = false;
        }
        return granted;
    }

    /**
     * Handles the runtime request started by checkPermissions. An empty grantResults array counts
     * as all granted; on any denial the settings dialog is shown again instead of continuing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        awaitingSettings = false;

        boolean isAllGranted = true;
        for (int i = 0; i < grantResults.length; i++) {
            if (PackageManager.PERMISSION_GRANTED != grantResults[i]) {
                isAllGranted = false;
                break;
            }
        }
        if (isAllGranted) {
            startLaunchFlow();
        } else {
            if (latestVersion != null && latestVersion.versionCode > AppInfo.getVersionCode(this)) {
                PermissionUtil.showSettingDialog(this, getString(R.string.permission_version_update), permissionCallback);
            } else {
                PermissionUtil.showSettingDialog(this, getString(R.string.permission_setting_head) + getString(R.string.permission_read_external_hint) + "权限", permissionCallback);
            }
        }

    }

    /**
     * The first call starts the version check and background services; later calls return at once.
     */
    private void startLaunchFlow() {
        if (initialized) {
            return;
        }
        startVersionCheck();
        startBackgroundServices();
        initialized = true;
    }

    /**
     * Receives the splash picture requested in splashRunnable; onResourceReady casts it and
     * forwards it to showSplashImage.
     */
    j<com.bumptech.glide.d.d.c.b> splashLoadListener = new j<com.bumptech.glide.d.d.c.b>() {

        public void showSplashImage(com.bumptech.glide.d.d.c.b resource,
                                    c transition) {
            splashView.setImageDrawable(resource);
            // The skip button appears only when no update dialog is showing, so a picture that
            // loads late cannot offer a way past the update prompt.
            if (updateDialog == null || !updateDialog.isShowing()) {
                skipLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onResourceReady(Object resource,
                                    c transition) {
            showSplashImage(
                    (com.bumptech.glide.d.d.c.b) resource,
                    (c) transition);
        }
    };
}
