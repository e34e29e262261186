/*
 * Runs the final certification step: it takes the code passed from the previous page, checks the
 * entered password locally and sends both in a ParserAssetCheckPwd request. A passed result pushes
 * FragmentCertifySucc with the returned URL under pdfurl, and a failed one shows an error toast.
 * The submitting flag blocks repeat taps until either result callback clears it.
 */
package com.lordavik.salary.module.asset.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppFragment;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserAssetCheckPwd;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.titlebar.ToolbarHelper;
import com.lordavik.salary.util.StringUtils;
import com.lordavik.salary.view.CleanableEditText;

/**
 * 输入密码
 */
public class FragmentCertifyCheckPwd extends BaseTitleAppFragment {

    @BindView(R.id.edt_user_pwd)
    CleanableEditText edtUserPwd;
    @BindView(R.id.btn_pwd_submit)
    Button btnCertify;
    /**
     * Read once from the arguments in initView and sent unchanged with every password attempt.
     */
    private String verifyCode;
    private boolean submitting;


    @Override
    protected boolean isShowTitle() {
        return true;
    }

    @Override
    protected void initView(View v) {
        // Requires arguments to be set; goToPwdPage in the code-entry page supplies them with the
        // verifyCode key.
        verifyCode = getArguments().getString("verifyCode");
    }

    @Override
    protected void setToolbar(ToolbarHelper toolbarHelper) {
        super.setToolbar(toolbarHelper);
        toolbarHelper.setTitle(getResources().getString(R.string.tx_gzb_asset_certify))
                .setBackClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goBack();
                    }
                });
    }

    @Override
    protected void onContentReady(View layout) {
        // The submit button reports to this fragment, and onClickAccepted sends its id on to
        // submitPwd.
        btnCertify.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_asset_certify_check_pwd;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    protected void onClickAccepted(View view) {
        switch (view.getId()) {
            case R.id.btn_pwd_submit:

                submitPwd(btnCertify);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        submitting = false;
        // A result from any other parser type only clears the flag.
        if (parser instanceof ParserAssetCheckPwd) {
            ParserAssetCheckPwd pwdParser = (ParserAssetCheckPwd) parser;
            if (pwdParser.pwdResultBean.isPassed()) {
                // The URL from the result bean is passed on as the success page's pdfurl argument.
                goToSuccess(pwdParser.pwdResultBean.getUrl());
            } else {
                showToast(getString(R.string.tx_wechat_code_error));
            }
        }
    }

    @Override
    public void onDataRequestError(RequestError requestError) {
        super.onDataRequestError(requestError);
        submitting = false;
    }

    private void goToSuccess(String pdfUrl) {
        Bundle bundle = new Bundle();
        FragmentCertifySucc successPage = new FragmentCertifySucc();
        bundle.putString("pdfurl", pdfUrl);
        successPage.setArguments(bundle);
        addFragment(successPage);
    }

    private void submitPwd(View btn) {
        if (submitting) {
            return;
        }
        if (checkPwdInput()) {
            submitting = true;
            // The password is sent as typed, with no trimming or change of case.
            ParserAssetCheckPwd verifyCodeParser = new ParserAssetCheckPwd(verifyCode, edtUserPwd.getText().toString());
            errorHandler = new RequestHelper(activity, verifyCodeParser, this);
            errorHandler.setTriggerView(btn);

            errorHandler.request();
        }
    }

    private boolean checkPwdInput() {
        String password = edtUserPwd.getText().toString();
        // Empty input and input shorter than 6 characters get different toasts; for example, 12345
        // fails the second check.
        if (StringUtils.isEmpty(password)) {
            showToast(getString(R.string.activity_login_password));
            return false;
        }
        if (password.length() < 6) {
            showToast(getString(R.string.regist_password_alert));
            return false;
        }

        return true;
    }

}
