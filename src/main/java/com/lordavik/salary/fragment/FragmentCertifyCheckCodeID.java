/*
 * Drives the second certification step: the user enters an 18-character ID number, requests a
 * code, then submits the code to move on to the password check screen. requestCode and submitCode
 * validate input and start a DataRequest, whose result returns through onDataRequestSucceed or
 * onDataRequestError; these branch on the parser type. The fields requesting, codeSent and
 * countDownTimer carry state across those callbacks. requesting blocks a second code request while
 * one is pending, codeSent keeps the ID input locked once a code has gone out, and the timer
 * disables the get-code text until the server's cooldown ends.
 */
package com.lordavik.salary.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lordavik.salary.R;
import com.lordavik.salary.net.DataRequest;
import com.lordavik.salary.net.errors.RequestError;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserAssetCertifyVerification;
import com.lordavik.salary.parser.ParserAssetMobileCodeId;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.PrefsUtil;
import com.lordavik.salary.util.StringUtil;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.view.CleanableEditText;
import com.lordavik.salary.view.IconFontView;

public class FragmentCertifyCheckCodeID extends BaseFragment {

    /**
     * Tick period in milliseconds, so the countdown text changes once per second.
     */
    private static final long COUNT_DOWN_INTERVAL = 1000L;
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
    @Bind(R.id.edt_user_id)
    CleanableEditText edtUserID;
    @Bind(R.id.edt_vertify_code)
    CleanableEditText edtVertifyCode;
    @Bind(R.id.tv_send_mobile)
    TextView tvSendMobile;
    @Bind(R.id.btn_certify_submit)
    Button btnCertify;
    @Bind(R.id.tv_get_code)
    TextView tvGetCode;

    private FragmentHost host;
    private Bundle bundle;
    private CountDownTimer countDownTimer;
    /**
     * Cooldown in seconds from the last successful code request; -1 until one arrives.
     */
    private int coolDownSeconds = -1;
    private boolean requesting;
    /**
     * 0 until a code request succeeds, then 1; onCreateView resets it to 0 for each new view.
     */
    private int codeSent = 0;
    /**
     * Uppercased code from the last submit, forwarded to the password check screen under the key
     * verifyCode.
     */
    private String verifyCode;

    public FragmentCertifyCheckCodeID() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_asset_certify_check_cod_id, container, false);
        ButterKnife.bind(this, view);
        codeSent = 0;
        //界面初始化
        initHeader();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        host = (FragmentHost) activity;
        LogUtil.debug(this + " onAttach");
    }

    @Override
    public void onResume() {
        super.onResume();
        bundle = new Bundle();
        bundle.putBoolean("closeActivity", false);
        host.onFragmentResume(bundle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Stopping the timer here keeps its ticks from writing to tvGetCode after unbind has set
        // it to null.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void initView(View view) {
        ifv_left.setOnClickListener(this);
        lay_headLeft.setOnClickListener(this);
        btnCertify.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.ifv_left:
            case R.id.head_left_lay:
                popFragment();
                break;
            case R.id.tv_get_code:
                requestCode(tvGetCode);
                break;
            case R.id.btn_certify_submit:
                submitCode(btnCertify);
                break;
        }
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        // Nothing happens once isActivityUnavailable is true; otherwise requesting is cleared
        // before branching on which request finished.
        if (!isActivityUnavailable()) {
            requesting = false;
            if (parser instanceof ParserAssetCertifyVerification && tvGetCode != null) {
                //发码成功，设置倒计时
                coolDownSeconds = ((ParserAssetCertifyVerification) parser).coolDown;
                codeSent = 1;
                edtUserID.setEnabled(false);
                tvGetCode.setText(getString(R.string.tx_binding_phone_code, new PrefsUtil(activity).getString("mobile")));
                startCountDown(coolDownSeconds * 1000L);
            } else if (parser instanceof ParserAssetMobileCodeId) {
                // A true result moves on to the password screen; false keeps the user here with an
                // error toast.
                if (((ParserAssetMobileCodeId) parser).result) {
                    gotoCheckPwd();
                } else {
                    ToastUtil.showToast((Context) activity, getString(R.string.tx_wechat_code_error));
                }
            }
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        if (!isActivityUnavailable()) {
            super.onDataRequestError(error);
            requesting = false;
            // The views may already be unbound when the error arrives after onDestroyView.
            if (edtUserID == null) {
                return;
            }
            // 已发码后身份证号保持不可编辑
            if (codeSent == 1) {
                edtUserID.setEnabled(false);
            }else {
                edtUserID.setEnabled(true);
            }
        }
    }

    private void initHeader() {
        ifv_right.setVisibility(View.GONE);
        ifv_left.setVisibility(View.VISIBLE);
        tv_headContent.setText(getResources().getString(R.string.tx_gzb_asset_certify));
        tvSendMobile.setText(getString(R.string.tx_asset_certify_code, new PrefsUtil(activity).getString("mobile")));
    }

    private void gotoCheckPwd() {
        Bundle bundle = new Bundle();
        FragmentCertifyCheckPwd fragment = new FragmentCertifyCheckPwd();
        bundle.putString("verifyCode", verifyCode);
        fragment.setArguments(bundle);
        replaceFragment(fragment);
    }

    private void requestCode(View v) {
        LogUtil.log("lordavik", "WechatBindPhoneAc sendMobileCode");
        // A pending code request or an invalid ID stops here, before the input is locked, so
        // nothing needs restoring.
        if (requesting || !checkIdNumber()) {
            return;
        }
        //请求发码接口
        requesting = true;
        edtUserID.setEnabled(false);
        // The ID is uppercased before sending, so a lowercase x check character goes out as X.
        ParserAssetCertifyVerification parser = new ParserAssetCertifyVerification(edtUserID.getText().toString().toUpperCase());
        // The DataRequest is kept in requestErrorHandler and given the tapped view as its trigger
        // view. Its outcome arrives in onDataRequestSucceed or onDataRequestError.
        requestErrorHandler = new DataRequest(activity, parser, this);
        requestErrorHandler.setTriggerView(v);
        requestErrorHandler.start();
    }

    private void submitCode(View v) {
        if (!checkIdNumber() || !checkVerifyCode()) {
            return;
        }
        requesting = true;
        // Only the code is sent; the ID input is validated again but not included in this request.
        verifyCode = edtVertifyCode.getText().toString().toUpperCase();
        ParserAssetMobileCodeId parser = new ParserAssetMobileCodeId(verifyCode);
        requestErrorHandler = new DataRequest(activity, parser, this);
        requestErrorHandler.setTriggerView(v);
        requestErrorHandler.start();
    }

    private boolean checkIdNumber() {
        String userId = edtUserID.getText().toString();
        if (TextUtils.isEmpty(userId)) {
            ToastUtil.showToast((Context) activity, getString(R.string.tx_input_no_id));
            return false;
        }
        // Example: a 15-character ID is rejected here. 18 or more characters pass on to
        // validateIdCard, where a non-empty returned string means the number failed.
        if (userId.length() < 18) {
            ToastUtil.showToast((Context) activity, "请输入正确的18位身份证号码");
            return false;
        }
        String isLegal = StringUtil.validateIdCard(userId);
        if (!TextUtils.isEmpty(isLegal)) {
            ToastUtil.showToast((Context) activity, "身份证号不合法");
            return false;
        }
        return true;
    }

    private boolean checkVerifyCode() {
        String code = edtVertifyCode.getText().toString();
        // Example: 123 is rejected and 1234 passes; there is no upper length limit.
        if (StringUtil.isEmpty(code) || code.length() < 4) {
            ToastUtil.showToast((Context) activity, getString(R.string.sms_verification_code_null));
            return false;
        }
        return true;
    }

    private void startCountDown(long cooldown) {
        // The text stays disabled until onFinish, and any earlier timer is cancelled so only one
        // updates the text.
        tvGetCode.setEnabled(false);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(cooldown, COUNT_DOWN_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (millisUntilFinished > 0) {
                    // Shows whole seconds left by integer division; for example, 45500 ms
                    // remaining shows 45.
                    tvGetCode.setText(getString(R.string.regist_send_sms_cool, millisUntilFinished / 1000));
                }
            }

            @Override
            public void onFinish() {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                tvGetCode.setText(getString(R.string.tx_wechat_code_reget));
                tvGetCode.setEnabled(true);
            }
        };
        countDownTimer.start();
    }

}
