/*
 * Runs the launch screen. After a permission check it requests the latest version info and shows a
 * cached splash image filtered by time, leaving only when both sides have settled. Two flags,
 * dataDone and splashShown, gate goNextPage. skipSplash sets both flags; the 4000 ms timeout,
 * request errors and an up-to-date version set only dataDone. A newer server version cancels both
 * timers and hands control to an update dialog, which installs a verified local APK, downloads
 * one, or falls back to a browser link. Deep links and ad taps bypass the gate and go through
 * jumpToNext.
 */
package com.lordavik.salary.module.login.launch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lordavik.salary.R;
import com.lordavik.salary.a.AccountManager;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.abase.baseact.BaseActivity;
import com.lordavik.salary.bean.LaunchImageBean;
import com.lordavik.salary.bean.VersionBean;
import com.lordavik.salary.config.AppConstants;
import com.lordavik.salary.config.DeviceInfo;
import com.lordavik.salary.download.ApkDownloader;
import com.lordavik.salary.permission.PermissionUtils;
import com.lordavik.salary.module.login.GuideActivity;
import com.lordavik.salary.module.user.gesture.GesturePwdCheckAct;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserCheckHttps;
import com.lordavik.salary.parser.ParserCheckVersion;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.util.DensityUtil;
import com.lordavik.salary.util.DeviceUtils;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.FileUtils;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.Md5Utils;
import com.lordavik.salary.util.PrefsStore;
import com.lordavik.salary.util.SessionLogout;
import com.lordavik.salary.util.StringUtils;
import com.lordavik.salary.util.ToastUtil;
import com.liulishuo.filedownloader.FileDownloadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * @description: 启动页
 */
public class LaunchAct extends BaseActivity implements View.OnClickListener, DataRequestListener {
    private Activity activity;
    private RequestHelper requester;
    private InterfaceParser parser;
    private VersionBean versionInfo;
    private Dialog versionDialog;
    private ImageView splashView;
    /**
     * Set once the version check has settled, whether it was answered, failed, timed out or was
     * declined. goNextPage needs this flag together with splashShown.
     */
    private boolean dataDone;
    /**
     * Only skipSplash sets this to true, and splashRunnable resets it to false when the splash
     * starts, so a version response alone cannot leave the screen early.
     */
    private boolean splashShown;
    /**
     * After an ad image is tapped, goNextPage and the no-action branch of jumpToNext return early,
     * so the ad's target is not replaced by the normal route.
     */
    private boolean adClicked;
    private LinearLayout skipView;
    /**
     * 深度链接
     */
    private String deepLinkUrl;
    /**
     * 权限检查返回
     */
    private boolean permissionRecheck = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the launcher brings back an existing task, finishing at once returns the user to
        // the screen they last had open instead of restarting this flow.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            LogUtil.prepareLogFile("当前程序还是存活的, 所以杀掉自己, 还原最后打开的界面");
            this.finish();
            return;
        }
        // Any incoming URI is parked on the application. jumpToNext clears it again when it
        // forwards a link itself.
        String link = getIntent().getDataString();
        if (link != null) {
            SalaryApplication.setPendingLink(link);
        }
        setContentView(R.layout.activity_launch);
        initSplashViews();
        initLocals();
        initAppState();
        DeviceInfo.init(activity);
        SalaryApplication.getInstance().configPushNotification();
        permissionRecheck = false;
        // A deep link skips the splash, the version check and the permission check, and routes
        // straight through jumpToNext.
        if (hasDeepLink()) {
            jumpToNext(deepLinkUrl);
            finish();
        } else {
            // When this returns false, a dialog or request is showing. Loading resumes later from
            // permissionCallback, onRequestPermissionsResult or onResume.
            if (checkPermission()) {
                startLoading();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // permissionCallback sets this for result 201, so returning to the activity checks the
        // permission again. The flag is cleared first, so each setting triggers only one recheck.
        if (permissionRecheck) {
            permissionRecheck = false;
            if (checkPermission()) {
                startLoading();
            }
        }
    }

    /**
     * 是否已开始加载
     */
    private boolean loadingStarted = false;

    private void startLoading() {
        // onCreate, onResume, permissionCallback and onRequestPermissionsResult can all reach this
        // method. The flag keeps the version request, the timers and the splash from starting
        // twice.
        if (loadingStarted) {
            return;
        }
        // The version request also arms the 4000 ms timeout. The splash is posted afterwards, and
        // it later arms the skip timer.
        requestVersion();
        showSplash();
        loadingStarted = true;
    }

    /**
     * 初始化闪屏图片和跳过按钮
     */
    private void initSplashViews() {
        splashView = (ImageView) findViewById(R.id.iv_launch_splash);
        skipView = (LinearLayout) findViewById(R.id.iv_skip);
        skipView.setVisibility(View.GONE);
        // The skip button stays hidden until imageTarget receives a remote image. Tapping it
        // follows the same path as the skip timer firing.
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipSplash();
            }
        });
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        // An HTTPS-check response is accepted but does nothing; only the version response drives
        // the flow.
        if (parser instanceof ParserCheckHttps) {

        } else if (parser instanceof ParserCheckVersion) {
            ParserCheckVersion versionParser = (ParserCheckVersion) parser;
            versionInfo = versionParser.versionBean;
            // The result is also stored on the application, so it is available beyond this
            // activity.
            SalaryApplication.getInstance().setVersionInfo(versionInfo);
            handleVersion(versionParser.versionBean);
        }
    }

    /**
     * 移除定时器
     */
    private void removeTimeoutCallback() {
        // Exceptions are swallowed, so this can be called whether or not the timer was posted.
        try {
            if (timeoutRunnable != null) {
                timerHandler.removeCallbacks(timeoutRunnable);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        // Setting dataDone does not navigate by itself; goNextPage still waits for splashShown.
        dataDone = true;
        LogUtil.prepareLogFile("launch splash, error跳转");
        // Error state 10 only shows the error through the request helper and leaves navigation to
        // the pending skip timer. Every other error attempts goNextPage.
        if (error.errorState == 10) {
            requester.showError(error);
        } else {
            goNextPage();
        }
    }

    private void initLocals() {
        this.activity = this;
        // All three gate flags start false on each creation of the activity.
        dataDone = splashShown = adClicked = false;
        deepLinkUrl = null;
        PrefsStore ps = new PrefsStore(activity);
        ps.saveBoolean("isNeedlogout", false);
    }

    private void initAppState() {
        SalaryApplication.getInstance().setDensity(DensityUtil.getDensity(activity));
    }

    private void requestVersion() {
        ParserCheckVersion parser = new ParserCheckVersion();
        requester = new RequestHelper(this, parser, this);
        requester.request();
        // The timeout fires if nothing cancels it within 4000 ms. handleVersion cancels it when an
        // update is offered, and skipSplash cancels it when the splash ends.
        timerHandler.postDelayed(timeoutRunnable, 4000);
    }

    /**
     * 定时器,超时后跳转到下一页
     */
    private Handler timerHandler = new Handler();
    /**
     * This only marks the data as done and navigates only if splashShown is already true. A splash
     * longer than 4 s therefore still runs to its end, and skipSplash then leaves the screen.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            dataDone = true;
            LogUtil.prepareLogFile("launch 定时器3秒超时，跳转");
            goNextPage();
        }
    };

    /**
     * 清除skip的定时器
     */
    private void removeSkipCallback() {
        // Used when an update dialog takes over, so the splash cannot navigate away underneath it.
        try {
            if (skipRunnable != null) {
                timerHandler.removeCallbacks(skipRunnable);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 跳过闪屏页的定时任务
     */
    private Runnable skipRunnable = new Runnable() {
        @Override
        public void run() {
            // Posted by splashRunnable after the display time, so the normal end of the splash
            // takes the same path as the skip button.
            skipSplash();
        }
    };

    /**
     * 过滤出生效时间在范围内的图片url
     */
    private List<String> filterValidImages(List<LaunchImageBean.LaunchImage> list) {
        // Returns URLs rather than images, so the caller maps a chosen URL back with
        // findImageByUrl.
        List<String> filterList = new ArrayList<>();
        long curStamp = System.currentTimeMillis();
        for (int i = 0; i < list.size(); i++) {
            long stampStart = list.get(i).getBeginTime();
            long stampEnd = list.get(i).getEndTime();
            // Both bounds are exclusive. With begin 1000 and end 5000, the image qualifies at now
            // = 3000 but not at 1000 or at 5000.
            if (stampStart < curStamp && stampEnd > curStamp) {
                filterList.add(list.get(i).getUrl());
            }
        }
        return filterList;
    }

    /**
     * 通过url获取相应的图片实例
     */
    private LaunchImageBean.LaunchImage findImageByUrl(LaunchImageBean launchBean, String url) {
        // The first image whose URL matches wins, so entries that share a URL use the first one's
        // duration and click action. Returns null when nothing matches.
        for (LaunchImageBean.LaunchImage image : launchBean.getImages()) {
            if (url.equals(image.getUrl())) {
                return image;
            }
        }
        return null;
    }

    private void showToast(String msg) {
        ToastUtil.showShortToast(activity, msg);
    }

    private Runnable splashRunnable = new Runnable() {
        @Override
        public void run() {
            LaunchImageBean tempLaunchBean = AccountManager.getInstance().loadLaunchImage();
            // The default display time in milliseconds, used for the bundled image and when no
            // image record is found.
            long lastTime = 3000;
            // Reads the table that LaunchService saved. Each of these cases falls back to the
            // bundled splash: a missing table, a null list, an empty list, or a list with no
            // currently valid image.
            if (tempLaunchBean == null || tempLaunchBean.getImages() == null) {
                splashView.setImageResource(R.mipmap.splash);
                LogUtil.prepareLogFile("launch splash,没有表");
            } else {
                if (tempLaunchBean.getImages().size() > 0) {
                    //过滤出存活时间的图片url
                    List<String> list = filterValidImages(tempLaunchBean.getImages());
                    // Each valid URL is equally likely. With 3 valid URLs, nextInt(3) picks index
                    // 0, 1 or 2.
                    Random random = new Random();
                    if (list.size() > 0) {
                        //随机显示图片
                        String url = list.get(random.nextInt(list.size()));
                        //通过URL找到想对应的实例
                        final LaunchImageBean.LaunchImage image = findImageByUrl(tempLaunchBean, url);
                        if (image != null) {
                            // The image's time value is multiplied by 1000, so a value of 5 keeps
                            // the splash up for 5000 ms.
                            lastTime = (image.getTime()) * 1000;
                            splashView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Taps do nothing unless both action and value are non-empty.
                                    // Otherwise adClicked blocks the normal route and the value is
                                    // passed on as the next action.
                                    if ((!TextUtils.isEmpty(image.getAction())) && (!TextUtils.isEmpty(image.getValue()))) {
                                        adClicked = true;
                                        //图片点击跳转地址
                                        jumpToNext(image.getValue());
                                        finish();
                                    }
                                }
                            });
                        }
                        // The image loads into imageTarget rather than straight into the view, so
                        // the skip button can appear once the remote image is ready.
                        Glide.with(activity).load(url).
                                error(com.lordavik.salary.R.mipmap.splash).into(imageTarget);
                        LogUtil.prepareLogFile("launch splash, 正常读缓存表加载");
                    } else {
                        splashView.setImageResource(R.mipmap.splash);
                        LogUtil.prepareLogFile("launch splash,表中图片过期");
                    }
                } else {
                    splashView.setImageResource(R.mipmap.splash);
                    LogUtil.prepareLogFile("launch splash,表没有图片");
                }
            }
            // Reset before the skip timer is armed, so an earlier version response cannot navigate
            // until skipSplash runs.
            splashShown = false;
            // For example, a 5-second image posts skipRunnable at 5000 ms, while the bundled image
            // uses 3000 ms.
            timerHandler.postDelayed(skipRunnable, lastTime);
        }
    };

    /**
     * Sends the user to the gesture-password check when the stored user id, token and gesture
     * password are all non-empty and the error count is above zero; the count defaults to the
     * maximum. Everyone else goes to GuideActivity. A non-empty nextAction travels in the extras
     * under "nextAction".
     */
    private void jumpToNext(String nextAction) {
        PrefsStore ps = new PrefsStore(this);
        String token = ps.getEncryptedString("token");
        String userId = ps.getEncryptedString("userid");
        String gst = ps.getEncryptedString(AppConstants.GESTURE_PWD_KEY);
        int errorCount = ps.getIntWithDefault(
                AppConstants.GESTURE_ERROR_COUNT_KEY, AppConstants.MAX_GESTURE_ERRORS);
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)
                && !TextUtils.isEmpty(gst) && errorCount > 0) {
            // With no action, an earlier ad tap suppresses this route, so the ad's target stays on
            // top.
            if (TextUtils.isEmpty(nextAction)) {
                if (adClicked) {
                    return;
                }
                startActivity(new Intent(activity, GesturePwdCheckAct.class));
            } else {
                // Records on the application that this link must pass a gesture check.
                SalaryApplication.getInstance().setNeedGesture(true);
                SalaryApplication.setPendingLink(null);// 链接由手势校验后的nextAction打开，MainAct不再重复打开
                Intent intent = new Intent(activity, GesturePwdCheckAct.class);
                // CLEAR_TOP removes any activities above an existing gesture-check instance in its
                // task before it is shown.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle bundle = new Bundle();
                bundle.putString("nextAction", nextAction);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        } else {
            // Users without a full session, or with no gesture attempts left, land here, and any
            // nextAction is dropped.
            startActivity(new Intent(activity, GuideActivity.class));
        }
    }

    /**
     * 判断是否超过规定的时间今天获取新图片，如没有超过就是用缓存库中的图片
     */
    private boolean isSplashExpired() {
        long lastStamp = getLastSplashStamp();
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, so the image list is fetched again only after a day
        // has passed.
        return (System.currentTimeMillis() - lastStamp) > (24 * 60 * 60 * 1000);
    }

    private long getLastSplashStamp() {
        PrefsStore ps = new PrefsStore(this);
        return ps.getLong("splashLastStamp");
    }

    private void saveSplashStamp(long stamp) {
        PrefsStore ps = new PrefsStore(this);
        ps.saveLong("splashLastStamp", stamp);
    }

    /**
     * Marks both halves done and cancels the timeout, so this always reaches goNextPage's routing
     * unless the activity is finishing or an ad was tapped.
     */
    private void skipSplash() {
        removeTimeoutCallback();
        dataDone = true;
        splashShown = true;
        goNextPage();
    }

    private void goNextPage() {
        // Guards against navigating again after a deep link, an ad tap or an install has already
        // finished the activity.
        if (isFinishing()) {
            return;
        }
        if (adClicked) {
            return;
        }
        // Both flags are cleared on entry, so a repeated call cannot start the next screen twice.
        if (dataDone && splashShown) {
            splashShown = false;
            dataDone = false;
            PrefsStore ps = new PrefsStore(this);
            // Version code 388 is the boundary. If both the build and the stored currentversion
            // are above it, routing is normal. If the stored value is not above it, the session is
            // cleared and the user goes to GuideActivity. For example, build 400 with stored 380
            // clears the session; on the next launch the stored value is 400, so routing is
            // normal.
            if (DeviceInfo.versionCode > 388) {
                if (ps.getInt("currentversion") > 388) {
                    ps.saveInt("currentversion", DeviceInfo.versionCode);
                    jumpToNext(null);
                } else {
                    ps.saveInt("currentversion", DeviceInfo.versionCode);
                    SessionLogout.clearUserSession(activity);
                    startActivity(new Intent(activity, GuideActivity.class));
                }
            } else {
                // Builds at 388 or below only record their version code before routing normally.
                ps.saveInt("currentversion", DeviceInfo.versionCode);
                jumpToNext(null);
            }
            // Finishes after whichever screen was started, so only one route runs per launch.
            finish();
        }
    }

    /**
     * 处理通过hnczb scheme打开时携带的url地址
     */
    private boolean hasDeepLink() {
        //配置launcheract,在浏览器输入地址跳转页面
        Intent intent = getIntent();
        // Only the "hnczb" scheme with a non-empty url query parameter counts. Any other intent
        // falls through to the normal launch.
        if (StringUtils.isBlank(intent.getScheme())
                || !"hnczb".equals(intent.getScheme())) {
            return false;
        }
        deepLinkUrl = intent.getData().getQueryParameter("url");
        if (!TextUtils.isEmpty(deepLinkUrl)) {
            return true;
        }
        return false;
    }

    private void showSplash() {
        // The splash runs on timerHandler, the same handler that carries the skip and timeout
        // timers.
        timerHandler.post(splashRunnable);
        if (isSplashExpired()) {
            // The service receives the previous fetch time, and the new stamp is saved at once.
            // Another launch within 24 hours will not start the service again, even if this fetch
            // fails.
            LaunchService.startLaunchService(activity, "" + getLastSplashStamp());
            saveSplashStamp(System.currentTimeMillis());
        }
    }

    private void handleVersion(VersionBean versionBean) {
        // A null result returns without setting dataDone, leaving navigation to the timeout and
        // skip timers.
        if (versionBean == null) {
            return;
        }
        PrefsStore ps = new PrefsStore(this);
        // Only a server version code strictly greater than the installed one counts as an update.
        if (versionBean.versionCode > DeviceInfo.getVersionCode(this)) {
            // Cancelling both timers and hiding skip keeps the splash from leaving while the
            // update dialog is up. From here on, only the dialog's actions leave the screen.
            removeTimeoutCallback();
            removeSkipCallback();
            skipView.setVisibility(View.GONE);
            // 已跳转或已返回时不再弹出升级框
            if (!isFinishing()) {
                checkLocalApk(versionBean);
            }
            // The check result and the force flag are persisted on both branches.
            ps.saveInt("versioncheck", 1);
            ps.saveBoolean("isforceupdate", versionBean.forceUpdate);
        } else {
            ps.saveInt("versioncheck", 0);
            ps.saveBoolean("isforceupdate", versionBean.forceUpdate);
            // When the app is up to date, goNextPage navigates only if the splash has already
            // ended; otherwise skipSplash does it later.
            dataDone = true;
            goNextPage();
        }
    }

    /**
     * A null md5Name means the verified APK already sits at localApk, so the button installs it.
     * Otherwise the button downloads the APK under md5Name.
     */
    private void showVersionDialog(final VersionBean versionBean, final String localApk, final String md5Name) {
        final LayoutInflater inflater = getLayoutInflater();
        final View view = inflater.inflate(R.layout.view_dialog_version, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_version_title);
        tvTitle.setText(versionBean.title);
        TextView tvNew = (TextView) view.findViewById(R.id.tv_new_version);
        tvNew.setText("v " + versionBean.getVersion());
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvContent.setText(versionBean.getContent());
        TextView tvUpdate = (TextView) view.findViewById(R.id.tv_update);
        if (md5Name == null) {
            tvUpdate.setText("立即安装");
            tvUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogHelper.dismissAlertDialog();
                    DeviceUtils.installApk(localApk, activity);
                    // Finishes after handing the APK to the installer, so no further launch
                    // routing happens.
                    finish();
                }
            });
        } else {
            tvUpdate.setText("立即更新");
            tvUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadApk(versionBean, md5Name, localApk);
                }
            });
        }

        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUpdateCancel(versionBean);
            }
        });
        // For a forced update the close icon is hidden, so the dialog can be left only by
        // updating.
        if (versionBean.forceUpdate) {
            ivClose.setVisibility(View.INVISIBLE);
        } else {
            ivClose.setVisibility(View.VISIBLE);
        }
        // Kept in versionDialog so that onUpdateCancel can dismiss it and imageTarget can avoid
        // showing skip over it.
        versionDialog = DialogHelper.showViewDialog(currentActivity, view);
    }

    private void onUpdateCancel(VersionBean versionBean) {
        if (versionDialog != null) {
            versionDialog.dismiss();
        }
        dataDone = true;
        DialogHelper.dismissAlertDialog();
        // Declining a forced update exits the app. Otherwise skipSplash navigates, since
        // handleVersion had cancelled both timers.
        if (versionBean.forceUpdate) {
            exitApp();
        } else {
            skipSplash();
        }
    }

    private void checkLocalApk(final VersionBean versionBean) {
        // The file name is the expected MD5 plus ".apk"; a signature "ab12" gives "ab12.apk" under
        // DeviceInfo.getFileDir().
        final String md5Name = versionBean.md5Signature + ".apk";
        final String localApk = DeviceInfo.getFileDir() + md5Name;
        File file = new File(localApk);
        // The cached file is reused only if it exists, the expected signature is non-empty, and
        // the file's computed MD5 equals it. Otherwise a fresh download is offered.
        if (file.exists() && !TextUtils.isEmpty(versionBean.md5Signature) && versionBean.md5Signature.equals(Md5Utils.md5OfFile(file))) {
            DialogHelper.dismissAlertDialog();
            showVersionDialog(versionBean, localApk, null);
        } else {
            showVersionDialog(versionBean, localApk, md5Name);
        }
    }

    private void downloadApk(final VersionBean versionBean, final String name, final String localApk) {
        DialogHelper.dismissAlertDialog();
        DialogHelper.showDownloadDialog(currentActivity);
        showToast(getString(R.string.tx_download_start));
        // Any earlier file or partial temp file under the same name is removed before the download
        // starts.
        FileUtils.deleteFileOrTemp(DeviceInfo.getFileDir(), name);
        ApkDownloader.getInstance().downloadApk(versionBean, new FileDownloadListener() {
            @Override
            protected void warn(com.liulishuo.filedownloader.BaseDownloadTask task) {

            }

            @Override
            protected void pending(com.liulishuo.filedownloader.BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void progress(com.liulishuo.filedownloader.BaseDownloadTask task, int soFarBytes, int totalBytes) {
                if (totalBytes > 0) {
                    // For example, 512 of 2048 bytes gives 0.25 × 100 = 25 percent. Unknown totals
                    // (zero or below) are not reported.
                    int percent = (int) (soFarBytes * 1.0 / (totalBytes * 1.0) * 100);
                    DialogHelper.updateDownloadProgress(LaunchAct.this, percent);
                }

            }

            @Override
            protected void paused(com.liulishuo.filedownloader.BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void error(com.liulishuo.filedownloader.BaseDownloadTask task, Throwable e) {
                // A failed download falls back to the dialog offering a browser download.
                showToast(getString(R.string.tx_download_fail));
                DialogHelper.dismissLoadingDialog();
                showUpdateDialog(versionBean);
            }

            @Override
            protected void completed(com.liulishuo.filedownloader.BaseDownloadTask task) {
                DialogHelper.dismissLoadingDialog();
                String path = DeviceInfo.getFileDir() + task.getFilename();
                File apk = new File(path);
                // The file is installed only if its MD5 equals the non-empty expected signature. A
                // mismatch falls back to the browser-download dialog.
                if (!TextUtils.isEmpty(versionBean.md5Signature) && versionBean.md5Signature.equals(Md5Utils.md5OfFile(apk))) {
                    showToast(getString(R.string.tx_download_succ));
                    DeviceUtils.installApk(path, activity);
                    finish();
                } else {
                    showUpdateDialog(versionBean);
                }
            }
        });
    }

    private void showUpdateDialog(final VersionBean versionBean) {
        // A forced update offers only OK. The other branch adds a cancel button that continues the
        // launch through skipSplash.
        if (versionBean.forceUpdate) {
            DialogHelper.dismissAlertDialog();
            DialogHelper.showConfirmDialog(activity, versionBean.title, getString(R.string.tx_download_use_web),
                    getString(R.string.tx_ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openDownloadUrl(versionBean);
                        }
                    }, null, null);
        } else {
            DialogHelper.dismissAlertDialog();
            DialogHelper.showConfirmDialog(activity, versionBean.title, getString(R.string.tx_download_use_web),
                    getString(R.string.tx_ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openDownloadUrl(versionBean);
                        }
                    }, "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DialogHelper.dismissAlertDialog();
                            skipSplash();
                        }
                    });
        }
    }

    private void openDownloadUrl(VersionBean bean) {
        // Returns if the activity is already finishing, so a second tap does not open the download
        // URL twice.
        if (activity.isFinishing()) {
            return;
        }
        DialogHelper.dismissAlertDialog();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(bean.downloadUrl);
        intent.setData(uri);
        activity.startActivity(intent);
        // The download URL goes to any ACTION_VIEW handler, and the launch screen closes.
        activity.finish();
    }

    private boolean checkPermission() {
        // State 1 leads to a settings dialog and state 4 to a runtime request; any other state
        // lets loading start. When a newer version is already known, the settings dialog uses the
        // update-specific text.
        int state = PermissionUtils.checkPermissionStatus(this, 8);
        if (1 == state) {
            if (versionInfo != null && versionInfo.versionCode > DeviceInfo.getVersionCode(this)) {
                PermissionUtils.showSettingDialog(this, getString(R.string.permission_version_update), permissionCallback);
            } else {
                PermissionUtils.showSettingDialog(this, getString(R.string.permission_setting_head)
                        + getString(R.string.permission_read_external_hint) + "权限", permissionCallback);
            }
            return false;
        } else if (4 == state) {
            PermissionUtils.requestPermission(this, 8, permissionCallback, getString(R.string.permission_read_external_hint));
            return false;
        }
        return true;
    }

    PermissionUtils.PermissionCallback permissionCallback = new PermissionUtils.PermissionCallback() {
        @Override
        public void onResult(int result) {
            // Results 202 and 8 start loading at once, 201 defers the check to onResume, and any
            // other code leaves the activity waiting.
            switch (result) {
                case 202:
                    permissionRecheck = false;
                    startLoading();
                    break;
                case 201: //再次请求检查权限
                    permissionRecheck = true;
                    break;
                default:
                    break;
                case 8:
                    permissionRecheck = false;
                    startLoading();
                    break;
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        permissionRecheck = false;
        boolean granted = true;
        // An empty grantResults array counts as granted.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        if (granted) {
            startLoading();
        } else {
            // On denial, the settings dialog appears again, with the message chosen the same way
            // as in checkPermission.
            if (versionInfo != null && versionInfo.versionCode > DeviceInfo.getVersionCode(this)) {
                PermissionUtils.showSettingDialog(this, getString(R.string.permission_version_update), permissionCallback);
            } else {
                PermissionUtils.showSettingDialog(this, getString(R.string.permission_setting_head)
                        + getString(R.string.permission_read_external_hint) + "权限", permissionCallback);
            }
        }
    }

    SimpleTarget<GlideDrawable> imageTarget = new SimpleTarget<GlideDrawable>() {
        @Override
        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
            showSplashDrawable(resource, glideAnimation);
        }

        public void showSplashDrawable(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
            splashView.setImageDrawable(drawable);
            // Skip appears only when no update dialog is showing, so it cannot bypass that dialog.
            if (versionDialog == null || !versionDialog.isShowing()) {
                skipView.setVisibility(View.VISIBLE);
            }
        }

    };
}
