/*
 * Shows the about screen: the app version, a check for a newer build, two informational web pages
 * and a bottom sheet with three protocol links. A tap on the version row first passes a permission
 * check and then sends a version request, whose reply arrives in onDataRequestSucceed or
 * onDataRequestError. When the server reports a newer version, an update dialog either installs an
 * already downloaded APK whose hash matches, or downloads it behind a progress dialog. The
 * checkingVersion flag is shared by the tap handler and both reply callbacks, so only one request
 * runs at a time. A download that fails or cannot be verified falls back to opening the download
 * URL through a VIEW intent and finishing the host activity.
 */
package com.lordavik.salary.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lordavik.salary.R;
import com.lordavik.salary.activity.WebViewAct;
import com.lordavik.salary.bean.VersionBean;
import com.lordavik.salary.config.AppInfo;
import com.lordavik.salary.config.UrlBuilder;
import com.lordavik.salary.download.DownloadManager;
import com.lordavik.salary.permission.PermissionUtil;
import com.lordavik.salary.net.DataRequest;
import com.lordavik.salary.net.errors.RequestError;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserCheckVersion;
import com.lordavik.salary.util.ApkInstallUtil;
import com.lordavik.salary.util.DeviceUtil;
import com.lordavik.salary.util.DialogUtil;
import com.lordavik.salary.util.FileHashUtil;
import com.lordavik.salary.util.FileUtil;
import com.lordavik.salary.util.PrefsUtil;
import com.lordavik.salary.util.ScreenUtil;
import com.lordavik.salary.util.StringUtil;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.view.IconFontView;
import com.liulishuo.filedownloader.a_2;
import com.liulishuo.filedownloader.l;

import java.io.File;

/**
 * 关于我们
 */
public class FragmentAboutPage extends BaseFragment {

    /**
     * These fields are package-private because the binder in this package assigns them. They are
     * null before onCreateView binds them and again after onDestroyView.
     */
    @Bind(R.id.ifv_left)
    IconFontView ifv_left;
    @Bind(R.id.head_left_lay)
    LinearLayout lay_headLeft;
    @Bind(R.id.head_content_tv)
    TextView tv_headContent;
    @Bind(R.id.ifv_right)
    IconFontView ifv_right;
    @Bind(R.id.head_over_btn)
    TextView btn_headOver;
    @Bind(R.id.head_right_lay)
    LinearLayout lay_headRight;
    @Bind(R.id.head_lay)
    LinearLayout lay_head;
    @Bind(R.id.tv_about_version)
    TextView tvAboutVersion;
    @Bind(R.id.tv_new_version)
    TextView tvNewVersion;
    @Bind(R.id.tv_about_current_version)
    TextView tvCurrentVersion;
    @Bind(R.id.lay_version_check)
    LinearLayout layVersionCheck;
    @Bind(R.id.lay_about_czb)
    LinearLayout layAboutCzb;
    @Bind(R.id.lay_about_hn)
    LinearLayout layAboutHn;
    @Bind(R.id.soft_licence_tv)
    TextView softLicenceTv;
    @Bind(R.id.soft_company_info)
    TextView softCompanyInfo;
    @Bind(R.id.lay_about_soft_license)
    LinearLayout layAboutSoftLicense;

    private Dialog updateDialog;
    /**
     * Set to this fragment in onCreateView and handed to PermissionUtil.requestPermission, so that
     * the request is made for this fragment, whose onRequestPermissionsResult retries the version
     * check.
     */
    private Fragment permissionFragment;
    /**
     * Kept so that reopening the sheet or tapping one of its links can cancel the sheet already
     * showing.
     */
    private Dialog aboutDialog;
    /**
     * Holds the latest reply from the version request. The update and fallback dialogs and
     * openWebDownload read it later, so it is assigned before any of those dialogs is built.
     */
    private VersionBean versionBean;
    /**
     * True from the moment a request is sent until either reply callback runs. It makes repeated
     * taps on the version row do nothing in between.
     */
    private boolean checkingVersion;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        // Binding must come before showVersionInfo, which writes into the bound views.
        ButterKnife.bind(this, view);
        permissionFragment = this;
        showVersionInfo();
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the superclass teardown and nulls every bound field. Code that runs later
        // must not touch them.
        ButterKnife.unbind(this);
    }

    @Override
    protected void initView(View view) {
        // Only these seven views get this fragment as listener. Taps on lay_head, lay_headRight,
        // btn_headOver and the two licence text views never reach onViewClick.
        ifv_left.setOnClickListener(this);
        lay_headLeft.setOnClickListener(this);
        tvCurrentVersion.setOnClickListener(this);
        layVersionCheck.setOnClickListener(this);
        layAboutCzb.setOnClickListener(this);
        layAboutHn.setOnClickListener(this);
        layAboutSoftLicense.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void onViewClick(View v) {
        // Each action is mapped from two ids, an icon and its container, so a tap on either one
        // behaves the same.
        switch (v.getId()) {
            case R.id.head_left_lay:
            case R.id.ifv_left:
                popFragment();
                break;
            case R.id.lay_version_check:
            case R.id.tv_about_current_version:
                checkVersion();
                break;
            case R.id.lay_about_czb:
                openCzbInfo();
                break;
            case R.id.lay_about_hn:
                openHnInfo();
                break;
            case R.id.lay_about_soft_license:
                openSoftLicense();
                break;
        }
    }

    private void showVersionInfo() {
        ifv_right.setVisibility(View.GONE);
        ifv_left.setVisibility(View.VISIBLE);
        tv_headContent.setText(getResources().getString(R.string.tx_about));

        // The label is the fixed prefix followed by the name from AppInfo, for example a name of
        // 2.1.0 gives "版本号  2.1.0".
        tvAboutVersion.setText("版本号  "+AppInfo.getVersionName(activity));

        checkingVersion = false;
        PrefsUtil prefsUtil = new PrefsUtil(activity);
        // Reads the stored flag with a default of 0 when it was never written. Only the value 1
        // shows the new-version marker and the "found new" text; any other value shows the
        // up-to-date text.
        int versionCheck = prefsUtil.getInt("versioncheck", 0);
        if (1 == versionCheck) {
            tvNewVersion.setVisibility(View.VISIBLE);
            tvCurrentVersion.setText(R.string.about_version_findnew);
        } else {
            tvNewVersion.setVisibility(View.INVISIBLE);
            tvCurrentVersion.setText(R.string.about_version_new);
        }
    }

    private void openCzbInfo() {
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.about_czb_info_web_title));
        // The path and its type query go through UrlBuilder. The title, url and tomylcb extras are
        // the same set that openHnInfo and openWebPage send to WebViewAct, each with tomylcb set
        // to false.
        bundle.putString("url", UrlBuilder.getUrl("/about?type=czb"));

        bundle.putBoolean("tomylcb", false);
        Intent intent = new Intent(activity, WebViewAct.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    private void openHnInfo() {
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.about_hn_zb_info_web_title));
        bundle.putString("url", UrlBuilder.getUrl("/about?type=hn"));
        bundle.putBoolean("tomylcb", false);
        Intent intent = new Intent(activity, WebViewAct.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void openSoftLicense() {
        showProtocolDialog();
    }

    private void checkVersion() {
        // Drops the tap while an earlier request is still outstanding.
        if (checkingVersion) {
            return;
        }
        // When this returns false, nothing is sent. If a permission request was launched,
        // onRequestPermissionsResult calls this method again once every permission has been
        // granted.
        if (checkPermission()) {
            // The flag is raised before the loading dialog and the request. Both reply callbacks
            // lower it and close the loading dialog.
            checkingVersion = true;
            DialogUtil.showLoading(activity);
            ParserCheckVersion parserCheckVersion = new ParserCheckVersion();
            requestErrorHandler = new DataRequest(activity, parserCheckVersion, this);
            requestErrorHandler.execute();
        }
    }



    private void clearState() {

    }


    private void showProtocolDialog() {
        // Cancels a sheet that is still showing, so repeated taps never stack two sheets.
        if (aboutDialog != null && aboutDialog.isShowing()) {
            aboutDialog.cancel();
        }

        aboutDialog = new Dialog(activity, R.style.DialogStyle);
        //去掉标题栏
        aboutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_about_protocol_url, null);
        Button cancelButton = (Button) dialogView.findViewById(R.id.cancel_button);
        // All three links share protocolClickListener, which tells them apart by view id.
        dialogView.findViewById(R.id.user_protocol_tv).setOnClickListener(protocolClickListener);
        dialogView.findViewById(R.id.server_protocol_tv).setOnClickListener(protocolClickListener);
        dialogView.findViewById(R.id.privacy_protocol_tv).setOnClickListener(protocolClickListener);
        TextView userProtocolTv = (TextView) dialogView.findViewById(R.id.user_protocol_tv);
        userProtocolTv.setText("《" + getString(R.string.czb_user_protocol) + "》");
        TextView serverProtocolTv = (TextView) dialogView.findViewById(R.id.server_protocol_tv);
        serverProtocolTv.setText("《" + getString(R.string.czb_server_protocol) + "》");
        TextView privacyProtocolTv = (TextView) dialogView.findViewById(R.id.privacy_protocol_tv);
        privacyProtocolTv.setText("《" + getString(R.string.czb_privacy_protocol) + "》");

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aboutDialog.dismiss();
            }
        });

        aboutDialog.setContentView(dialogView);
        Window dialogWindow = aboutDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The sheet gets the full screen width and the height of its content, and it is anchored
        // to the bottom. Together these make it a bottom sheet.
        lp.width = ScreenUtil.getScreenWidth((Context) activity);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        aboutDialog.getWindow().setAttributes(lp);

        Window alertWindow = aboutDialog.getWindow();
        alertWindow.setGravity(Gravity.BOTTOM);
        alertWindow.setWindowAnimations(R.style.alphaDialogStyle);
        aboutDialog.show();
    }

    private void openWebPage(String title, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);

        bundle.putBoolean("tomylcb", false);
        Intent intent = new Intent(activity, WebViewAct.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Closes the sheet before opening the chosen page, so it is not left behind when the user
     * returns. An id outside the three cases only closes the sheet.
     */
    private View.OnClickListener protocolClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (aboutDialog != null && aboutDialog.isShowing()) {
                aboutDialog.cancel();
            }
            switch (v.getId()) {
                case R.id.user_protocol_tv:
                    openWebPage(getString(R.string.czb_user_protocol), UrlBuilder.getUrl("/terms?type=czb"));
                    break;
                case R.id.server_protocol_tv:
                    openWebPage(getString(R.string.czb_server_protocol), UrlBuilder.getUrl("/terms?type=service"));
                    break;
                case R.id.privacy_protocol_tv:
                    openWebPage(getString(R.string.czb_privacy_protocol), UrlBuilder.getUrl("/terms?type=privacy"));
                    break;
            }
        }
    };


    @Override
    public void onDataRequestError(RequestError error) {
        // Closes the loading dialog and clears the flag before handing the error to the
        // superclass, so that the next tap can retry.
        DialogUtil.dismissLoading();
        checkingVersion = false;
        super.onDataRequestError(error);
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        DialogUtil.dismissLoading();
        checkingVersion = false;
        // Replies from any other parser are ignored here, although the loading dialog and the flag
        // have already been cleared.
        if (parser instanceof ParserCheckVersion) {
            String nextMsg;
            View.OnClickListener nextListener = null;
            String updateMsg;
            versionBean = ((ParserCheckVersion) parser).versionBean;
            // Compares integer version codes. A server value of 12 against an installed 11 offers
            // the update; 11 against 11 takes the else branch and shows the up-to-date text.
            if (versionBean.versionCode > AppInfo.getVersionCode(getActivity())) {
                // A forced update passes a null second label and null listener, so no "later"
                // choice is supplied. An optional update supplies one that only dismisses the
                // dialog.
                if (versionBean.forceUpdate) {
                    updateMsg = getString(R.string.tx_update_force);
                    nextMsg = null;
                } else {
                    updateMsg = getString(R.string.tx_update);
                    nextMsg = getString(R.string.tx_update_next);
                    nextListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtil.dismissDialog();
                        }
                    };
                }
                // The file name drops the first six characters of the hash of the download URL and
                // appends the version code and ".apk". The same URL with a new version code
                // therefore always gives a new file name.
                String download_cache_path = FileHashUtil.getMd5(versionBean.downloadUrl);
                final String apkName = download_cache_path.substring(6) + versionBean.versionCode + ".apk";

                final String apkPath = DeviceUtil.getDownloadDir() + apkName;
                // The cached file is reused only if it exists, the reply has a non-empty
                // md5Signature and that signature equals the file's hash. An empty signature
                // therefore always leads to a fresh download.
                File apk = new File(apkPath);
                // 已下载且校验通过的安装包直接安装
                if (apk.exists() && !StringUtil.isEmpty(versionBean.md5Signature) &&
                        versionBean.md5Signature.equals(FileHashUtil.getFileMd5(apkPath))) {
                    // Dismisses any dialog DialogUtil is still showing before it shows the new
                    // one; the download path below does the same.
                    DialogUtil.dismissDialog();
                    updateDialog = DialogUtil.showDialog(activity, versionBean.title, versionBean.content, updateMsg, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtil.dismissDialog();
                            ApkInstallUtil.install(apkPath, getActivity());
                        }
                    }, nextMsg, nextListener);
                } else {
                    DialogUtil.dismissDialog();
                    updateDialog = DialogUtil.showDialog(activity, versionBean.title, versionBean.content, updateMsg, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtil.dismissDialog();

                            DialogUtil.showProgress(getActivity());
                            // Deletes any file already under this name, such as one whose hash did
                            // not match, before a new download writes there.
                            FileUtil.deleteFile(DeviceUtil.getDownloadDir(), apkName);

                            DownloadManager.getInstance().download(versionBean, new l() {
                                @Override
                                protected void a(a_2 baseDownloadTask, int soFarBytes, int totalBytes) {

                                }

                                @Override
                                protected void b(a_2 baseDownloadTask, int soFarBytes, int totalBytes) {
                                    // Skips a total of zero or less, which would give a non-finite
                                    // ratio. Otherwise it reports a whole percentage, for example
                                    // 300 of 1200 bytes gives 25.
                                    if (totalBytes > 0) {
                                        DialogUtil.updateProgress(getActivity(),
                                                (int) ((soFarBytes * 1.0 / (totalBytes * 1.0)) * 100));
                                    }
                                }

                                @Override
                                protected void a(a_2 baseDownloadTask) {
                                    showToast(getString(R.string.tx_download_succ));
                                    DialogUtil.dismissLoading();
                                    // After the download, the file is installed only if its hash
                                    // equals a non-empty md5Signature. An empty or mismatching
                                    // signature goes to the browser fallback dialog.
                                    if (!StringUtil.isEmpty(versionBean.md5Signature) &&
                                            versionBean.md5Signature.equals(FileHashUtil.getFileMd5(apkPath))) {
                                        showToast(getString(R.string.tx_download_succ));
                                        ApkInstallUtil.install(apkPath, activity);
                                    } else {
                                        showDownloadFailDialog();
                                    }
                                }

                                @Override
                                protected void c(a_2 baseDownloadTask, int soFarBytes, int totalBytes) {

                                }

                                @Override
                                protected void a(a_2 baseDownloadTask, Throwable throwable) {
                                    // On a download error, tells the user, closes the loading
                                    // dialog and offers the browser fallback.
                                    showToast(getString(R.string.tx_download_fail));
                                    DialogUtil.dismissLoading();
                                    showDownloadFailDialog();
                                }

                                @Override
                                protected void b(a_2 baseDownloadTask) {

                                }
                            });
                        }
                    }, nextMsg, nextListener);
                }
            } else {
                tvCurrentVersion.setText(getString(R.string.about_version_new));
                showToast(getString(R.string.about_version_new));
            }
        }
    }

    private void showToast(String msg) {
        ToastUtil.show((Context) activity, msg);
    }

    private void showDownloadFailDialog() {
        // A forced update offers only the OK button that opens the browser. An optional one adds a
        // cancel button that just dismisses the dialog.
        if (versionBean.forceUpdate) {
            DialogUtil.dismissDialog();
            DialogUtil.showDialog(activity, versionBean.title, getString(R.string.tx_download_use_web), getString(R.string.tx_ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openWebDownload();
                }
            }, null, null);
        } else {
            DialogUtil.dismissDialog();
            DialogUtil.showDialog(activity, versionBean.title, getString(R.string.tx_download_use_web), getString(R.string.tx_ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openWebDownload();
                }
            }, "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.dismissDialog();
                }
            });
        }
    }

    private void openWebDownload() {
        // Does nothing while the host activity is finishing. Otherwise it opens the download URL
        // elsewhere and finishes the activity, which leaves this screen after the hand-off.
        if (!activity.isFinishing()) {
            DialogUtil.dismissDialog();
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(versionBean.downloadUrl);
            intent.setData(content_url);
            activity.startActivity(intent);
            activity.finish();
        }
    }


    private boolean checkPermission() {
        // Queries the permission state under request code 7, the same code used for the request
        // below. State 1 shows the settings dialog and falls through to return false. State 4
        // starts a request and returns false. Every other state returns true.
        int per = PermissionUtil.getPermissionState(activity, 7);

        if (1 == per) {
            // 已被拒绝，提示去设置中开启
            PermissionUtil.showSettingDialog(activity, getString(R.string.permission_setting_head) +
                            getString(R.string.permission_read_external_hint) + "权限", null);
        } else if (4 == per) {
            // 尚未授予，发起申请
            PermissionUtil.requestPermission(permissionFragment, 7,
                    null, getString(R.string.permission_read_external_hint));
            return false;
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Starts as true, so an empty grantResults array also counts as granted and re-runs
        // checkVersion. That call queries the permission state again before it sends anything.
        boolean allGrant = true;
        for (int per : grantResults) {
            if (per != PackageManager.PERMISSION_GRANTED) {
                allGrant = false;
                break;
            }
        }
        if (allGrant) {
            checkVersion();
        } else {
            // When any permission was refused, the result goes to PermissionUtil, and no version
            // request is sent.
            PermissionUtil.handlePermissionResult(activity, requestCode, permissions, grantResults, null);
        }
    }
}
