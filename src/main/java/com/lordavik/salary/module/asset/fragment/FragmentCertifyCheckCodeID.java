/*
 * Runs the second certification step, where the user enters an ID card number, requests a phone
 * code and submits it. Tapping the get-code view validates the ID and sends a
 * ParserAssetCertifyVerification request. On success the ID field is locked, codeStage moves to 1,
 * and a countdown disables the get-code view for the server's cool-down. Tapping submit validates
 * the ID and the code and sends a ParserAssetMobileCodeId request, and a true result pushes
 * FragmentCertifyCheckPwd carrying the entered code. Both requests report back through
 * onDataRequestSucceed or onDataRequestError, which tell them apart by parser type and clear the
 * requesting flag.
 */
package com.lordavik.salary.module.asset.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppFragment;
import com.lordavik.salary.abase.basefragment.BundleCallback;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserAssetCertifyVerification;
import com.lordavik.salary.parser.ParserAssetMobileCodeId;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.titlebar.ToolbarHelper;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.PrefsStore;
import com.lordavik.salary.util.StringUtils;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.view.CleanableEditText;

/**
 * 输入身份证号和手机验证码
 */
public class FragmentCertifyCheckCodeID extends BaseTitleAppFragment {

    /**
     * The length of one countdown tick, and also the factor that turns the cool-down seconds into
     * milliseconds.
     */
    private static final long TICK_INTERVAL_MS = 1000L;

    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.edt_user_id)
    CleanableEditText edtUserID;
    @BindView(R.id.edt_vertify_code)
    CleanableEditText edtVertifyCode;
    @BindView(R.id.tv_send_mobile)
    TextView tvSendMobile;
    @BindView(R.id.btn_certify_submit)
    Button btnCertify;

    /**
     * The uppercased code from the last submit, handed to the password page under the key
     * verifyCode.
     */
    private String verifyCode;
    /**
     * The cool-down length in seconds from the last successful code request; it is -1 until one
     * arrives.
     */
    private int countdownSeconds = -1;
    /* 0-发送验证码前；1-发送验证码后 */
    private int codeStage = 0;
    /**
     * Set while a request is in flight; sendMobileCode returns early while it is true.
     */
    private boolean requesting;
    private BundleCallback host;
    private Bundle resultBundle;
    /**
     * Only one timer is kept: startCountDown cancels the previous one and onDestroyView cancels
     * the current one.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected boolean isShowTitle() {
        return true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        host = (BundleCallback) activity;
        LogUtil.prepareLogFile(this + " onAttach");
    }

    @Override
    public void onResume() {
        super.onResume();
        resultBundle = new Bundle();
        resultBundle.putBoolean("closeActivity", false);
        host.handleBundle(resultBundle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer along with the view, so its callbacks do not update tvGetCode after the
        // view is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void initView(View v) {
        // Each new view starts in the before-sending stage, so a failed request re-enables the ID
        // field.
        codeStage = 0;
        // The prompt shows the phone number read from PrefsStore under the key mobile.
        tvSendMobile.setText(getString(R.string.tx_asset_certify_code, new PrefsStore(activity).getEncryptedString("mobile")));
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
    protected void initData() {
        super.initData();
        btnCertify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitCode(btnCertify);
            }
        });

        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMobileCode(tvGetCode);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_asset_certify_check_cod_id;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        // Results that arrive after the activity is gone are ignored entirely.
        if (isActivityUnavailable()) {
            return;
        }
        requesting = false;

        if (parser instanceof ParserAssetCertifyVerification) {
            ParserAssetCertifyVerification parserAssetCertifyVerification = (ParserAssetCertifyVerification) parser;
            // For example, a cool-down of 60 starts a 60000 ms countdown.
            countdownSeconds = parserAssetCertifyVerification.coolDown;

            codeStage = 1;
            // The ID is frozen once a code has been sent for it, so the later submit validates the
            // same number.
            edtUserID.setEnabled(false);

            tvGetCode.setText(getString(R.string.tx_binding_phone_code, new PrefsStore(activity).getEncryptedString("mobile")));

            startCountDown(countdownSeconds * TICK_INTERVAL_MS);

        } else if (parser instanceof ParserAssetMobileCodeId) {
            // A false result keeps the user on this page with an error toast; only true moves on.
            if (((ParserAssetMobileCodeId) parser).result) {
                goToPwdPage();
            } else {
                ToastUtil.showShortToastSafe(activity, getString(R.string.tx_wechat_code_error));
            }
        }
    }

    @Override
    public void onDataRequestError(RequestError requestError) {
        if (isActivityUnavailable()) {
            return;
        }
        super.onDataRequestError(requestError);
        requesting = false;
        // Restores the ID field's state from codeStage: it stays locked after a code was sent and
        // is reopened only before that, undoing the lock set in sendMobileCode.
        if (codeStage == 1) {
            edtUserID.setEnabled(false);
        } else {
            edtUserID.setEnabled(true);
        }
    }

    private void goToPwdPage() {
        Bundle bundle = new Bundle();
        FragmentCertifyCheckPwd pwsPage = new FragmentCertifyCheckPwd();
        bundle.putString("verifyCode", verifyCode);
        pwsPage.setArguments(bundle);
        addFragment(pwsPage);
    }

    private void sendMobileCode(View btn) {
        LogUtil.logError("demoapp", "WechatBindPhoneAc sendMobileCode");
        if (requesting) {
            return;
        }

        if (checkIdInput()) {
            requesting = true;
            edtUserID.setEnabled(false);

            // The ID is uppercased before sending, so a lowercase letter such as a final x goes
            // out as X.
            ParserAssetCertifyVerification verifyCodeParser = new ParserAssetCertifyVerification(edtUserID.getText().toString().toUpperCase());
            errorHandler = new RequestHelper(activity, verifyCodeParser, this);
            errorHandler.setTriggerView(btn);

            errorHandler.request();
        }
    }

    private void submitCode(View btn) {
        if (checkIdInput() && checkCodeInput()) {
            requesting = true;
            // Stored before the request so that goToPwdPage can pass the exact submitted code on.
            verifyCode = edtVertifyCode.getText().toString().toUpperCase();

            ParserAssetMobileCodeId verifyCodeParser = new ParserAssetMobileCodeId(verifyCode);
            errorHandler = new RequestHelper(activity, verifyCodeParser, this);
            errorHandler.setTriggerView(btn);

            errorHandler.request();
        }
    }

    private boolean checkIdInput() {
        String id = edtUserID.getText().toString();

        // Checks run in order and stop at the first failure, each with its own toast: empty, fewer
        // than 18 characters, then StringUtils.validateIdCard, where any non-empty returned string
        // means invalid. A 17-character entry fails the length check; longer entries reach the
        // validator.
        if (TextUtils.isEmpty(id)) {
            ToastUtil.showShortToastSafe(activity, getString(R.string.tx_input_no_id));
            return false;
        }

        if (id.length() < 18) {
            ToastUtil.showShortToastSafe(activity, "请输入正确的18位身份证号码");
            return false;
        }

        String verifyString = StringUtils.validateIdCard(id);

        if (!TextUtils.isEmpty(verifyString)) {
            ToastUtil.showShortToastSafe(activity, "身份证号不合法");
            return false;
        }

        return true;
    }

    private boolean checkCodeInput() {
        String code = edtVertifyCode.getText().toString();
        // A code shorter than 4 characters, such as 123, is rejected in the same way as an empty
        // one.
        if (StringUtils.isEmpty(code) || code.length() < 4) {
            ToastUtil.showShortToastSafe(activity, getString(R.string.sms_verification_code_null));
            return false;
        }
        return true;
    }

    private void startCountDown(long millis) {
        // The get-code view stays disabled until onFinish, so no new request can start from it
        // during the cool-down.
        tvGetCode.setEnabled(false);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(millis, TICK_INTERVAL_MS) {
            @Override
            public void onTick(final long millisUntilFinished) {
                if (millisUntilFinished > 0) {
                    // Shows the whole seconds left by integer division; for example, 59400 ms left
                    // shows 59.
                    tvGetCode.setText(getString(R.string.regist_send_sms_cool, millisUntilFinished / 1000));
                }
            }

            @Override
            public void onFinish() {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // When time runs out, the label switches to the re-get text and the view becomes
                // clickable again.
                tvGetCode.setText(getString(R.string.tx_wechat_code_reget));
                tvGetCode.setEnabled(true);
            }
        };
        countDownTimer.start();
    }

}
