/*
 * Settings screen that shows the stored mobile number and the bound WeChat nickname. Its rows open
 * the binding and security screens, push FragmentAboutPage, or log out. The shown values are read
 * again from PrefsStore on every onResume. Logging out goes through a confirmation dialog, and
 * confirming sends a logout request, clears local cache and session data, finishes all activities
 * and starts GuideActivity.
 */
package com.lordavik.salary.module.user.setting;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppFragment;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.module.login.GuideActivity;
import com.lordavik.salary.module.user.RealNameCertificationAct;
import com.lordavik.salary.module.user.SecurityAct;
import com.lordavik.salary.module.user.bindphone.MobileBindingAct;
import com.lordavik.salary.module.user.bindwechat.WechatBindingAct;
import com.lordavik.salary.parser.ParserLogout;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.titlebar.ToolbarHelper;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.PrefsStore;
import com.lordavik.salary.util.SessionLogout;
import com.lordavik.salary.util.fingerprint.CacheUtils;

/*设置*/
public class FragmentSetting extends BaseTitleAppFragment {

    /**
     * Bound by Butter Knife; onContentReady makes this fragment the click listener of the five row
     * layouts.
     */
    @BindView(R.id.tv_my_phone)
    TextView tvMyPhone;
    @BindView(R.id.tv_my_wechat)
    TextView tvMyWechat;
    @BindView(R.id.lay_bind_tel)
    LinearLayout layBindTel;
    @BindView(R.id.lay_bind_wx)
    LinearLayout layBindWx;
    @BindView(R.id.lay_security)
    LinearLayout laySecurity;
    @BindView(R.id.lay_about)
    LinearLayout layAbout;
    @BindView(R.id.lay_logout)
    LinearLayout layLogout;

    /**
     * Kept so that both dialog buttons can cancel the same dialog instance.
     */
    private Dialog logoutDialog;

    /**
     * Returns the layout resource that the base fragment inflates.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }

    @Override
    protected void initView(View view) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here rather than in initView picks up changes made in the binding screens
        // when the user comes back.
        refreshUserInfo();
    }

    @Override
    protected void setToolbar(ToolbarHelper toolbarHelper) {
        super.setToolbar(toolbarHelper);
        toolbarHelper.setTitle(getResources().getString(R.string.tx_setting)).setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    @Override
    protected void onContentReady(View view) {
        layBindTel.setOnClickListener(this);
        layBindWx.setOnClickListener(this);
        laySecurity.setOnClickListener(this);
        layAbout.setOnClickListener(this);
        layLogout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void onClickAccepted(View v) {
        switch (v.getId()) {
            case R.id.lay_name_auth:
                openRealNameAuth();
                break;
            case R.id.lay_bind_tel:
                openMobileBinding();
                break;
            case R.id.lay_bind_wx:
                openWechatBinding();
                break;
            case R.id.lay_security:
                openSecurity();
                break;
            case R.id.lay_about:
                // The about page is added as a fragment inside the same activity, not started as a
                // new activity.
                addFragment(new FragmentAboutPage());
                break;
            case R.id.lay_logout:
                showLogoutDialog();
                break;
        }
    }

    private void refreshUserInfo() {
        PrefsStore prefsStore = new PrefsStore(activity);
        tvMyPhone.setText(prefsStore.getEncryptedString("mobile"));

        // Without the hasBinding flag the stored nickname is not shown, and a not-bound text
        // appears instead.
        if (prefsStore.getBoolean("hasBinding")) {
            tvMyWechat.setText(prefsStore.getEncryptedString("nickname"));
        } else {
            tvMyWechat.setText(getResources().getString(R.string.tx_weixin_no_auth));
        }
    }

    private void openRealNameAuth() {
        Intent intent  = new Intent(activity, RealNameCertificationAct.class);
        startActivity(intent);
    }

    private void openMobileBinding() {
        Intent intent = new Intent(activity, MobileBindingAct.class);
        startActivity(intent);
    }

    private void openWechatBinding() {
        Intent intent  = new Intent(activity, WechatBindingAct.class);
        PrefsStore prefsStore = new PrefsStore(activity);
        prefsStore.getBoolean("hasBinding");
        startActivity(intent);
    }

    private void openSecurity() {
        Intent intent = new Intent(activity, SecurityAct.class);
        startActivity(intent);
    }

    private void showLogoutDialog() {
        // A finishing activity gets no dialog, since its window is about to go away.
        if (getActivity().isFinishing()) {
            return;
        }
        logoutDialog = DialogHelper.showConfirmDialog(getActivity(),
                getString(R.string.app_name),
                getString(R.string.logout_msg),
                getString(R.string.dialog_btn_cancel), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // logoutDialog is assigned only after showConfirmDialog returns, hence the
                        // null checks.
                        if (logoutDialog != null) {
                            logoutDialog.cancel();
                        }
                    }
                },

                getString(R.string.tx_confirm), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (logoutDialog != null) {
                            logoutDialog.cancel();
                        }
                        // Passing true makes logout also notify the server before local state is
                        // cleared.
                        logout(true);
                    }
                });
    }

    private void logout(boolean logoutReq) {
        // The request starts before the session is cleared, and its callback is null, so its
        // result is not handled here.
        if (logoutReq) {
            ParserLogout parser = new ParserLogout();
            errorHandler = new RequestHelper(getActivity(), parser, null);
            errorHandler.request();
        }

        // Cleanup runs in this order: cache through CacheUtils, then the session through
        // SessionLogout, then every activity is finished before GuideActivity is started.
        clearCache();
        SessionLogout.clearUserSession(getActivity());

        getActivity().finish();
        SalaryApplication.getInstance().finishAllActivities();

        Intent intent = new Intent();
        intent.setClass(getActivity(), GuideActivity.class);
        startActivity(intent);
    }

    private void clearCache() {
        CacheUtils.remove(activity);
    }

    private void noop() {
    }

}
