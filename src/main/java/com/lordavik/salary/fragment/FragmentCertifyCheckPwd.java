/*
 * Asks for a password to confirm an asset-certificate request and, when the server accepts it,
 * moves on to the screen that shows the resulting PDF. onCreateView binds the views, reads the
 * verifyCode argument and sets up the header. initView registers this fragment as the click
 * listener, and onViewClick routes taps by view id. submitPassword first checks the input locally,
 * then sends verifyCode and the password through a DataRequest that has this fragment as its
 * listener. The requesting flag is set before the request and cleared in both callbacks, so a
 * second tap cannot send a duplicate request.
 */
package com.lordavik.salary.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lordavik.salary.R;
import com.lordavik.salary.f.DataRequest;
import com.lordavik.salary.f.errors.RequestError;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserAssetCheckPwd;
import com.lordavik.salary.util.StringUtil;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.view.CleanableEditText;
import com.lordavik.salary.view.IconFontView;

/**
 * 资产证明：校验密码
 */
public class FragmentCertifyCheckPwd extends BaseFragment {

    /**
     * 返回按钮
     */
    @Bind(R.id.ifv_left)
    IconFontView ifv_left;

    /**
     * 返回按钮布局
     */
    @Bind(R.id.head_left_lay)
    LinearLayout lay_headLeft;

    /**
     * 标题
     */
    @Bind(R.id.head_content_tv)
    TextView tv_headContent;

    /**
     * 右侧图标
     */
    @Bind(R.id.ifv_right)
    IconFontView ifv_right;

    /**
     * 未读数字
     */
    @Bind(R.id.head_unread_tv)
    TextView tv_headUnread;

    @Bind(R.id.head_over_btn)
    TextView btn_headOver;

    /**
     * 右侧布局
     */
    @Bind(R.id.head_right_lay)
    LinearLayout lay_headRight;

    /**
     * 头部
     */
    @Bind(R.id.head_lay)
    LinearLayout lay_head;


    /***
     * 密码输入框
     */
    @Bind(R.id.edt_user_pwd)
    CleanableEditText edtUserPwd;

    /***
     * 认证
     */
    @Bind(R.id.btn_pwd_submit)
    Button btnCertify;

    /**
     * Sent unchanged with the password; it is only read from the arguments, never produced here.
     */
    private String verifyCode;


    /**
     * 是否正在请求数据
     */
    private boolean requesting;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_asset_certify_check_pwd, container, false);
        // Binding must come before initHeader, which reads header fields that ButterKnife only
        // fills in here.
        ButterKnife.bind(this, view);
        // The fragment must be created with an arguments Bundle, or this call fails. A Bundle
        // without the "verifyCode" key leaves verifyCode null, and that null is passed on to the
        // parser.
        verifyCode = getArguments().getString("verifyCode");
        initHeader();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call the bound view fields are null until onCreateView binds them again.
        ButterKnife.unbind(this);
    }

    @Override
    protected void initView(View view) {
        ifv_left.setOnClickListener(this);
        lay_headLeft.setOnClickListener(this);
        btnCertify.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            // Both the back icon and the layout around it pop this fragment, so a tap on either
            // one leaves the password screen.
            case R.id.head_left_lay:
            case R.id.ifv_left:
                popFragment();
                break;

            case R.id.btn_pwd_submit:
                // The button is handed to the DataRequest as its view in submitPassword.
                submitPassword(btnCertify);
                break;
        }
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        // Cleared before the parser type is checked, so the user can submit again whatever the
        // response was.
        requesting = false;
        if (parser instanceof ParserAssetCheckPwd) {
            ParserAssetCheckPwd pwd = (ParserAssetCheckPwd) parser;
            // Only a passed result opens the next screen, with the URL taken from the result. A
            // failed check shows a toast and keeps the user on this screen to retry.
            if (pwd.pwdResultBean.isPassed()) {
                goToCertifySucc(pwd.pwdResultBean.getUrl());
            } else {
                ToastUtil.show((Context) activity, getString(R.string.tx_wechat_code_error));
            }
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        // The base handling runs first; resetting requesting afterwards lets the submit button
        // send again.
        super.onDataRequestError(error);
        requesting = false;
    }

    private void initHeader() {
        ifv_right.setVisibility(View.GONE);
        ifv_left.setVisibility(View.VISIBLE);
        tv_headContent.setText(getResources().getString(R.string.tx_gzb_asset_certify));
    }


    /**
     * Passes the URL under the "pdfurl" key, which FragmentCertifySucc reads in its onCreateView,
     * then replaces this fragment with the new one.
     */
    private void goToCertifySucc(String url) {

        Bundle bundle = new Bundle();
        bundle.putString("pdfurl", url);
        FragmentCertifySucc fragment = new FragmentCertifySucc();
        fragment.setArguments(bundle);
        replaceFragment(fragment);

    }

    private void submitPassword(View view) {
        // A request is already running, so this tap is dropped and the same password is not sent
        // twice.
        if (requesting) {
            return;
        }
        if (validatePassword()) {
            // Set before the request starts, so taps that arrive before either callback are
            // stopped by the check above.
            requesting = true;
            ParserAssetCheckPwd parser = new ParserAssetCheckPwd(verifyCode, edtUserPwd.getText().toString());
            // The request object is stored in requestErrorHandler, a field inherited from
            // BaseFragment, with this fragment passed as its listener.
            requestErrorHandler = new DataRequest(activity, parser, this);
            requestErrorHandler.setView(view);
            requestErrorHandler.request();
        }
    }

    /**
     * Returns true only for a password of at least six characters: "12345" fails with the length
     * toast, and "123456" passes. Input that StringUtil.isEmpty accepts gets its own message
     * instead.
     */
    private boolean validatePassword() {
        String pwd = edtUserPwd.getText().toString();

        boolean success = false;

        if (StringUtil.isEmpty(pwd)) {

            //密码不能为空
            ToastUtil.show((Context) activity, getString(R.string.activity_login_password));

        } else if (pwd.length() < 6) {

            //密码不能少于6位
            ToastUtil.show((Context) activity, getString(R.string.regist_password_alert));

        } else {
            success = true;
        }

        return success;
    }

}
