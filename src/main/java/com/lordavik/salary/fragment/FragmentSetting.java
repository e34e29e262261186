/*
 * Shows the account settings screen: a title bar plus rows for real-name status, bound phone,
 * bound WeChat, security, about and logout. The layout is inflated and bound in onCreateView. Each
 * time the fragment resumes, the title bar and the three account values are redrawn from
 * PrefsUtil, and row clicks that reach onViewClick open the matching activity or fragment. Logout
 * goes through a confirmation dialog, then sends a logout request, wipes the stored fingerprint
 * token and the session, and restarts at the login screen.
 */
package com.lordavik.salary.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.udesk.UdeskSDKManager;

import com.lordavik.salary.R;
import com.lordavik.salary.SalaryApplication;
import com.lordavik.salary.activity.LoginAct;
import com.lordavik.salary.activity.RealNameCertificationAct;
import com.lordavik.salary.activity.SecurityAct;
import com.lordavik.salary.activity.WechatBindingAct;
import com.lordavik.salary.activity.mobilechange.MobileBindingAct;
import com.lordavik.salary.request.DataRequest;
import com.lordavik.salary.parser.ParserLogout;
import com.lordavik.salary.util.fingerprint.FingerprintStore;
import com.lordavik.salary.util.DialogUtil;
import com.lordavik.salary.util.SessionUtil;
import com.lordavik.salary.util.PrefsUtil;
import com.lordavik.salary.view.IconFontView;

public class FragmentSetting extends BaseFragment {

    /**
     * These fields are package-visible so the binder in the same package can assign them; they
     * hold views only between onCreateView and onDestroyView.
     */
    @Bind(R.id.ifv_left)
    IconFontView ifv_left;
    @Bind(R.id.head_left_lay)
    LinearLayout lay_headLeft;
    @Bind(R.id.head_content_tv)
    TextView tv_headContent;
    @Bind(R.id.ifv_right)
    IconFontView ifv_right;
    @Bind(R.id.head_unread_tv)
    TextView tv_headUnread;
    @Bind(R.id.head_over_btn)
    TextView btn_headOver;
    @Bind(R.id.head_right_lay)
    LinearLayout lay_headRight;
    @Bind(R.id.head_lay)
    LinearLayout lay_head;
    @Bind(R.id.tv_name_auth_state)
    TextView tvNameAuthState;
    @Bind(R.id.lay_name_auth)
    LinearLayout layNameAuth;
    @Bind(R.id.tv_my_phone)
    TextView tvMyPhone;
    @Bind(R.id.lay_bind_tel)
    LinearLayout layBindTel;
    @Bind(R.id.tv_my_wechat)
    TextView tvMyWechat;
    @Bind(R.id.lay_bind_wx)
    LinearLayout layBindWx;
    @Bind(R.id.lay_security)
    LinearLayout laySecurity;
    @Bind(R.id.lay_about)
    LinearLayout layAbout;
    @Bind(R.id.lay_logout)
    LinearLayout layLogout;

    /**
     * Holds the dialog returned by showLogoutDialog so its button listeners can close it; each
     * call to showLogoutDialog replaces it.
     */
    private Dialog logoutDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        initTitleBar();
        // Reading prefs on every resume rather than once in onCreateView means values changed by
        // the activities opened from this screen, such as a new phone number or WeChat binding,
        // appear when the user comes back.
        refreshUserInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the view fields are null and must not be touched until onCreateView
        // binds again.
        ButterKnife.unbind(this);
    }

    @Override
    protected void initView(View view) {
        // Only these eight views get this fragment as click listener; ifv_right, head_over_btn and
        // the other header views get none here.
        ifv_left.setOnClickListener(this);
        lay_headLeft.setOnClickListener(this);
        layNameAuth.setOnClickListener(this);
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
    protected void onViewClick(View v) {
        switch (v.getId()) {
            // The header back arrow and its surrounding layout share one case, so a tap on either
            // leaves this screen.
            case R.id.head_left_lay:
            case R.id.ifv_left:
                popFragment();
                break;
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
                replaceFragment(new FragmentAboutPage());
                break;
            case R.id.lay_logout: {
                showLogoutDialog();
            }
            break;
            default:
                break;
        }
    }

    /**
     * 设置标题栏
     */
    private void initTitleBar() {
        // The right header icon is hidden and the left one shown before the title is set from the
        // tx_setting string.
        ifv_right.setVisibility(View.GONE);
        ifv_left.setVisibility(View.VISIBLE);
        tv_headContent.setText(getResources().getString(R.string.tx_setting));
    }

    /**
     * 刷新缓存中的用户信息
     */
    private void refreshUserInfo() {
        // Keys read are certified and hasBinding as flags, and mobile and nickname as text; the
        // nickname is shown only when hasBinding is set, otherwise a not-bound label.
        PrefsUtil p = new PrefsUtil(activity);
        //姓名认证状态
        if (p.getBoolean("certified")) {
            tvNameAuthState.setText(getResources().getString(R.string.tx_user_state_auth));
        } else {
            tvNameAuthState.setText(getResources().getString(R.string.tx_user_state_unauth));
        }
        //绑定手机号
        tvMyPhone.setText(p.getString("mobile"));
        //绑定微信号
        if (p.getBoolean("hasBinding")) {
            tvMyWechat.setText(p.getString("nickname"));
        } else {
            tvMyWechat.setText(getResources().getString(R.string.tx_weixin_no_auth));
        }
    }

    /**
     * 姓名认证
     */
    private void openRealNameAuth() {
        startActivity(new Intent(activity, RealNameCertificationAct.class));
    }

    /**
     * 更换绑定手机号
     */
    private void openMobileBinding() {
        startActivity(new Intent(activity, MobileBindingAct.class));
    }

    /**
     * 微信绑定
     */
    private void openWechatBinding() {
        Intent i = new Intent(activity, WechatBindingAct.class);
        PrefsUtil p = new PrefsUtil(activity);
        boolean isBinding = p.getBoolean("hasBinding");
        startActivity(i);
    }

    /**
     * 安全管理
     */
    private void openSecurity() {
        startActivity(new Intent(activity, SecurityAct.class));
    }

    private void openCustomerService() {
        //客服中心
        UdeskSDKManager.getInstance().entryChat(activity);
    }

    private void showLogoutDialog() {
        // Skips the dialog when the host activity is already finishing, since a dialog window
        // cannot be shown for an activity that is being torn down.
        if (!getActivity().isFinishing()) {
            logoutDialog = DialogUtil.showDialog(getActivity(), getString(R.string.app_name),
                    getString(R.string.logout_msg), getString(R.string.dialog_btn_cancel),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // logoutDialog is set only once showDialog returns, so the check
                            // covers a null return.
                            if (null != logoutDialog)
                                logoutDialog.cancel();
                        }
                    },
                    getString(R.string.tx_confirm), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != logoutDialog)
                                logoutDialog.cancel();
                            // The dialog is cancelled before logout finishes the activity, so it
                            // does not outlive its window.
                            logout(true);
                        }
                    });
        }
    }

    /**
     * 退出登录
     *
     * @param avoidAccidents 是否退出登录（true：先请求退出登录接口，再执行退出登录相关操作，false：只执行退出操作）
     */
    private void logout(boolean avoidAccidents) {
        if (avoidAccidents) {//请求退出登录接口
            ParserLogout parserLogout = new ParserLogout();
            // The request is kept in the inherited requestErrorHandler field and started before
            // the session is cleared below.
            requestErrorHandler = new DataRequest(getActivity(), parserLogout, null);
            requestErrorHandler.execute();
        }

        //退出操作
        clearLocalData();            //清除重要数据
        // Local data and session are both cleared before LoginAct starts, and that screen receives
        // the isShowUser extra set to true.
        SessionUtil.clearSession(getActivity());
        Intent intent = new Intent();
        intent.putExtra("isShowUser", true);
        intent.setClass(getActivity(), LoginAct.class);
        startActivity(intent);
        // This activity is finished after LoginAct has been started, and the application-wide
        // finishAllActivities call comes last.
        getActivity().finish();
        SalaryApplication.getInstance().finishAllActivities();
    }

    /**
     * 清除重要的本地数据
     */
    private void clearLocalData() {
        FingerprintStore.clear(activity);        //清除指纹令牌
    }
}
