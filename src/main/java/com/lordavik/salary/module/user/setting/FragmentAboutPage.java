/*
 * Shows the installed version and whether a newer one is known, and opens two info pages and three
 * legal documents in WebViewAct. A version check must first pass a write-storage permission check.
 * When a runtime request is needed, onRequestPermissionsResult calls checkVersion again once every
 * result is granted. The check sends ParserCheckVersion through a RequestHelper with this fragment
 * as callback and shows a loading dialog, and the checking flag drops further taps until success
 * or error clears it. A newer server versionCode goes to UpdateHelper; otherwise the page reports
 * that it is up to date.
 */
package com.lordavik.salary.module.user.setting;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppFragment;
import com.lordavik.salary.bean.VersionBean;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.config.DeviceInfo;
import com.lordavik.salary.permission.PermissionUtils;
import com.lordavik.salary.module.common.WebViewAct;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserCheckVersion;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.titlebar.ToolbarHelper;
import com.lordavik.salary.titlebar.UpdateHelper;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.PrefsStore;
import com.lordavik.salary.util.ScreenUtil;

public class FragmentAboutPage extends BaseTitleAppFragment {

    @BindView(R.id.tv_about_version)
    TextView tvAboutVersion;
    @BindView(R.id.tv_new_version)
    TextView tvNewVersion;
    @BindView(R.id.tv_about_current_version)
    TextView tvCurrentVersion;
    @BindView(R.id.lay_version_check)
    LinearLayout layVersionCheck;
    @BindView(R.id.lay_about_czb)
    LinearLayout layAboutCzb;
    @BindView(R.id.lay_about_hn)
    LinearLayout layAboutHn;
    @BindView(R.id.soft_licence_tv)
    TextView softLicenceTv;
    @BindView(R.id.soft_company_info)
    TextView softCompanyInfo;
    @BindView(R.id.lay_about_soft_license)
    LinearLayout layAboutSoftLicense;



    /**
     * True while a version request is in flight, so repeated taps send only one request; cleared
     * in refreshVersionInfo and in both request callbacks, so a failed check can be retried.
     */
    private boolean checking;
    /**
     * Last reply of the version check, passed to UpdateHelper when it is newer.
     */
    private VersionBean versionBean;
    private Dialog updateDialog;
    /**
     * Holds the latest protocol dialog, so a repeat open can cancel a visible one and its buttons
     * can close it.
     */
    private Dialog protocolDialog;

    /**
     * The field is never assigned in this class; permission requests here pass this fragment
     * instead.
     */
    private Fragment permissionFragment;

    /**
     * Returns the layout resource that the base fragment inflates.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about;
    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }

    @Override
    protected void initView(View view) {
        refreshVersionInfo();
    }

    @Override
    protected void setToolbar(ToolbarHelper toolbarHelper) {
        super.setToolbar(toolbarHelper);
        toolbarHelper.setTitle(getResources().getString(R.string.tx_about)).setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    @Override
    protected void onContentReady(View view) {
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
    protected void onClickAccepted(View v) {
        switch (v.getId()) {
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

    private void refreshVersionInfo() {
        if (TextUtils.isEmpty(DeviceInfo.versionName)) {
            // The static DeviceInfo.versionName is preferred; when it is empty the name is read
            // through the activity instead.
            tvAboutVersion.setText("版本号  " + DeviceInfo.getVersionName(activity));
        } else {
            tvAboutVersion.setText("版本号  " + DeviceInfo.versionName);
        }
        checking = false;
        //是否有新的APP,
        PrefsStore prefsStore = new PrefsStore(activity);
        // Stored flag with default 0: only the value 1 shows the new-version marker and the
        // find-new text; any other value, including a missing key, shows the up-to-date text.
        Integer hasNew = prefsStore.getIntWithDefault("versioncheck", 0);
        if (1 == hasNew.intValue()) {
            tvNewVersion.setVisibility(View.VISIBLE);
            tvCurrentVersion.setText(R.string.about_version_findnew);
        } else {
            tvNewVersion.setVisibility(View.INVISIBLE);
            tvCurrentVersion.setText(R.string.about_version_new);
        }
    }

    private void openCzbInfo() {
        Bundle extras = new Bundle();

        extras.putString("title",getString(R.string.about_czb_info_web_title));
        // Both info pages pass WebViewAct the same extras as openWebView and differ only in the
        // title and the type parameter of the about URL.
        extras.putString("url", ApiUrls.buildFullUrl("/api2/about?type=czb"));
        extras.putBoolean("tomylcb", false);

        Intent intent = new Intent(activity, WebViewAct.class);
        intent.putExtras(extras);
        startActivity(intent);
    }

    private void openHnInfo() {
        Bundle extras = new Bundle();

        extras.putString("title",getString(R.string.about_hn_zb_info_web_title));
        extras.putString("url", ApiUrls.buildFullUrl("/api2/about?type=hn"));
        extras.putBoolean("tomylcb", false);

        Intent intent = new Intent(activity, WebViewAct.class);
        intent.putExtras(extras);
        startActivity(intent);
    }

    private void openSoftLicense() {

        showProtocolDialog();
    }

    private void checkVersion() {
        if (checking) {
            return;
        }

        // When checkPermission returns false no request goes out; a granted runtime request comes
        // back through onRequestPermissionsResult, which calls this method again.
        if (checkPermission()) {
            checking = true;
            DialogHelper.showLoadingDialog(activity);
            ParserCheckVersion parser = new ParserCheckVersion();
            errorHandler = new RequestHelper(activity, parser, this);
            errorHandler.request();
        }
    }

    private void showProtocolDialog() {
        // Cancelling a visible dialog before building a new one keeps at most one protocol dialog
        // on screen.
        if (protocolDialog != null && protocolDialog.isShowing()) {
            protocolDialog.cancel();
        }

        protocolDialog = new Dialog(activity, R.style.DialogStyle);
        protocolDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.dialog_about_protocol_url, null);

        Button cancleButton = (Button) view.findViewById(R.id.cancel_button);
        // One listener serves all three protocol links and tells them apart by view ID.
        view.findViewById(R.id.user_protocol_tv).setOnClickListener(protocolClickListener);
        view.findViewById(R.id.server_protocol_tv).setOnClickListener(protocolClickListener);
        view.findViewById(R.id.privacy_protocol_tv).setOnClickListener(protocolClickListener);

        TextView userProtocol = (TextView) view.findViewById(R.id.user_protocol_tv);
        userProtocol.setText("《" + getString(R.string.czb_user_protocol) + "》");
        TextView serverProtocol = (TextView) view.findViewById(R.id.server_protocol_tv);
        serverProtocol.setText("《" + getString(R.string.czb_server_protocol) + "》");
        TextView privacyProtocol = (TextView) view.findViewById(R.id.privacy_protocol_tv);
        privacyProtocol.setText("《" + getString(R.string.czb_privacy_protocol) + "》");

        // 隐藏popWindow
        cancleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                protocolDialog.dismiss();
            }
        });
        protocolDialog.setContentView(view);
        // Full screen width, wrapped height and bottom gravity make the dialog rise from the
        // bottom edge.
        WindowManager.LayoutParams lp = protocolDialog.getWindow().getAttributes();
        lp.width = ScreenUtil.getScreenWidth(activity); // 设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // (高）设置为自适应
        protocolDialog.getWindow().setAttributes(lp);
        Window win = protocolDialog.getWindow();
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.alphaDialogStyle);// 设置窗口弹出动画
        protocolDialog.show();
    }

    private View.OnClickListener protocolClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Closed first, so the dialog is gone when the user returns from WebViewAct.
            if (protocolDialog != null && protocolDialog.isShowing()) {
                protocolDialog.cancel();
            }
            switch (v.getId()) {
                case R.id.user_protocol_tv:
                    openWebView(getString(R.string.czb_user_protocol), ApiUrls.buildFullUrl("/api2/terms?type=czb"));
                    break;
                case R.id.server_protocol_tv:
                    openWebView(getString(R.string.czb_server_protocol), ApiUrls.buildFullUrl("/api2/terms?type=service"));
                    break;
                case R.id.privacy_protocol_tv:
                    openWebView(getString(R.string.czb_privacy_protocol), ApiUrls.buildFullUrl("/api2/terms?type=privacy"));
                    break;
            }
        }
    };

    /*打开webview*/
    private void openWebView(String title, String url) {
        Bundle extras = new Bundle();

        extras.putString("title", title);
        extras.putString("url", url);
        extras.putBoolean("tomylcb", false);

        Intent intent = new Intent(activity, WebViewAct.class);
        intent.putExtras(extras);
        startActivity(intent);
    }

    @Override
    public void onDataRequestError(RequestError error) {
        // The loading dialog and the checking flag are cleared on failure too, so the user can tap
        // to check again.
        DialogHelper.dismissLoadingDialog();
        checking = false;
        super.onDataRequestError(error);
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        DialogHelper.dismissLoadingDialog();
        checking = false;
        if (parser instanceof ParserCheckVersion) {
            versionBean = ((ParserCheckVersion) parser).versionBean;
            // Example: server versionCode 12 against an installed 12 counts as current and only
            // updates the label and shows a toast; 13 against 12 goes to UpdateHelper.
            if (versionBean.versionCode <= DeviceInfo.getVersionCode(activity)) {
                tvCurrentVersion.setText(getString(R.string.about_version_new));
                showToast(getString(R.string.about_version_new));
            } else {
                UpdateHelper.checkUpdate(activity, updateDialog, versionBean);
            }
        }
    }

    /*版本检测，需要SD权限*/
    private boolean checkPermission() {
        boolean result = true;
        // The write-storage permission is checked here. State 1 shows a tip only, state 4 starts a
        // runtime request, and any other state lets the check go ahead.
        int state = PermissionUtils.checkPermissionStatus(activity, PermissionUtils.INDEX_WRITE_EXTERNAL_STORAGE);
        if (1 == state) {
            result = false;
            StringBuilder sb = new StringBuilder();
            sb.append(getString(R.string.permission_setting_head) + getString(R.string.permission_read_external_hint)).append("权限");
            PermissionUtils.showSettingDialog(activity, sb.toString(), null);
        } else if (4 == state) {
            result = false;
            PermissionUtils.requestFragmentPermission(this, PermissionUtils.INDEX_WRITE_EXTERNAL_STORAGE
                    , null, getString(R.string.permission_read_external_hint));
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // All results must be granted; an empty results array leaves granted true and also re-runs
        // checkVersion, which checks the permission again.
        boolean granted = true;
        for (int result : grantResults) {
            if (PackageManager.PERMISSION_GRANTED != result) {
                granted = false;
                break;
            }
        }
        if (granted) {
            checkVersion();
        } else {
            // Refusals are handed to PermissionUtils along with the unchanged request code and
            // arrays.
            PermissionUtils.onRequestPermissionsResult(activity, requestCode, permissions, grantResults, null);
        }
    }
}
