/*
 * Runs the SMS check that completes e-bank signing. It fetches pre-sign info to learn the phone
 * number, sends a verification code, counts down before a resend is allowed, and submits the typed
 * code to sign. All three requests share the request field, and onDataRequestSucceed tells their
 * replies apart by parser type. After a successful sign it opens the transfer-in fragment in a
 * container activity, forwarding the amount and web-view flag from its own intent, then finishes.
 * Protocol titles passed in the intent become clickable links that open a web page.
 */
package com.lordavik.salary.module.ebank.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppAct;
import com.lordavik.salary.bean.ebank.Protocol;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.module.common.FragmentContainerAct;
import com.lordavik.salary.module.common.SinglePageWebViewAct;
import com.lordavik.salary.module.ebank.fragment.EBankTransferInFragment;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ebank.ParserEBankAccountVerification;
import com.lordavik.salary.parser.ebank.ParserEBankPreSignInfo;
import com.lordavik.salary.parser.ebank.ParserEBankSigned;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.util.StringUtils;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.view.CustomerCleanableEditText;
import com.lordavik.salary.view.keybord.NumberKeyBordView;
import com.lordavik.salary.view.keybord.KeyboardHelper;

import java.util.List;

public class EbankSMSCheckAct extends BaseTitleAppAct implements DataRequestListener {
    /**
     * Extras key of the serialized protocol list that initViews reads from the starting intent.
     */
    public static final String EXTRA_CONTROL_BEAN = "eBankControlBean";
    /**
     * Tick interval of the resend countdown, so the label updates once a second.
     */
    private static final long COUNTDOWN_MILLIS = 1000;
    @BindView(R.id.regist_resend_code)
    TextView tv_registResendCode;
    @BindView(R.id.binding_submit_btn)
    Button btn_bindingSubmit;
    @BindView(R.id.regist_code)
    CustomerCleanableEditText edt_registCode;
    @BindView(R.id.tips_tv)
    TextView tv_tips;
    @BindView(R.id.tv_protocol)
    TextView tv_protocol;
    @BindView(R.id.lcb_protocol)
    CheckBox lcb_protocol;
    @BindView(R.id.keyboard_view)
    NumberKeyBordView keyboard_view;
    private String phone;
    /**
     * Stops a second code or pre-sign request from starting while one is pending. Both callbacks
     * clear it, and submitSign neither checks nor sets it.
     */
    private boolean isRequesting = false;
    private boolean isPaused = false;
    /**
     * -1 means no code reply has arrived yet. onResume sends a code automatically only in that
     * state, so coming back after a code was sent does not send another.
     */
    private int coolDown = -1;//倒计时间

    private RequestHelper request;
    private CountDownTimer countDownTimer;
    KeyboardHelper keyboardHelper;
    private List<Protocol> protocols;//协议信息
    /**
     * Read from the starting intent and forwarded unchanged to the transfer-in screen.
     */
    private boolean calledByWebView = false;//如果是webview调用
    private String amount = null;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent() calls see the newest extras.
        setIntent(intent);
        LogUtil.logError("lordavik", "onNewIntent");
    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sms_check;
    }

    /**
     * Set when a protocol link opens its page and reset on each resume. It blocks a double tap
     * from opening two pages.
     */
    boolean isLinkClicked = false;

    @Override
    protected void onResume() {
        super.onResume();
        this.isPaused = false;
        isLinkClicked = false;
        // Without a phone number, the pre-sign request runs first and its reply sends the code.
        // With a number but no code reply yet, the code is sent directly.
        if (TextUtils.isEmpty(this.phone)) {
            requestPreSignInfo();
        } else {
            if (coolDown == -1) {
                sendSmsCode(tv_registResendCode);
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        this.isPaused = true;
        LogUtil.prepareLogFile(this + " onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser paser) {
        isRequesting = false;
        // Both controls are re-enabled for every reply. A code reply then disables the resend
        // label again through startCountDown.
        btn_bindingSubmit.setEnabled(true);
        tv_registResendCode.setEnabled(true);

        if (paser instanceof ParserEBankSigned) {
            // Only a successful sign moves on. Otherwise the screen stays, and this method shows
            // nothing.
            if (((ParserEBankSigned) paser).success) {
                //请求成功进入转账管理.
                Intent _Intent = new Intent(activity, FragmentContainerAct.class);
                _Intent.putExtra("class", EBankTransferInFragment.class.getName());
                _Intent.putExtra("amount", amount);
                _Intent.putExtra("calledbywebview", calledByWebView);
                startActivity(_Intent);
                finish();
            }
        } else if (paser instanceof ParserEBankAccountVerification) {//短信验证码
            // coolDown is taken as seconds; for example, 60 starts a 60000 ms countdown.
            coolDown = ((ParserEBankAccountVerification) paser).coolDown;
            tv_tips.setText(getString(R.string.tx_sms_check, phone));
            startCountDown(coolDown * 1000L);
        } else if (paser instanceof ParserEBankPreSignInfo) {//获取预签约信息，
            // isRequesting was already cleared above, so the sendSmsCode call that follows is not
            // blocked by the finished pre-sign request.
            phone = ((ParserEBankPreSignInfo) paser).phone;
            tv_tips.setText(getString(R.string.tx_binding_phone_code_first, phone));
            //发送短信验证码
            sendSmsCode(tv_registResendCode);
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        isRequesting = false;
        if (tv_registResendCode != null) {
            tv_registResendCode.setEnabled(true);
        }
        // Shows the error through the helper of the most recent request.
        request.showError(error);
    }

    @Override
    protected void initViews() {
        //协议列表
        protocols = (List<Protocol>) getIntent().getExtras().getSerializable(EXTRA_CONTROL_BEAN);
        calledByWebView = getIntent().getBooleanExtra("calledbywebview", false);
        amount = getIntent().getStringExtra("amount");
        tv_registResendCode.setText(getString(R.string.hint_get_captcha));
        // The resend label stays disabled until a reply arrives.
        tv_registResendCode.setEnabled(false);
        edt_registCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboardHelper.showKeyboard(edt_registCode);
            }
        });

        // Returning false from onCreateActionMode stops the selection action mode from starting.
        // Together with setLongClickable(false), this keeps the copy/paste menu off the code
        // field.
        edt_registCode.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });
        edt_registCode.setLongClickable(false);
        edt_registCode.clearFocus();
        edt_registCode.setInputType(InputType.TYPE_CLASS_TEXT);
        // The helper is created before any click can reach the listener set above, so showKeyboard
        // never sees a null helper.
        keyboardHelper = new KeyboardHelper(activity, keyboard_view);
        tv_registResendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(phone)) {
                    requestPreSignInfo();
                } else {
                    sendSmsCode(v);
                }
            }
        });

        btn_bindingSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSign();
            }
        });
        if (null != protocols && protocols.size() != 0) {
            showProtocols(protocols);
        }
    }

    /**
     * 倒计时
     */
    private void startCountDown(long millisInFuture) {
        // The label stays disabled while counting, and onFinish re-enables it. Any earlier timer
        // is cancelled so that two timers never write the same label.
        tv_registResendCode.setEnabled(false);
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
        this.countDownTimer = new CountDownTimer(millisInFuture, COUNTDOWN_MILLIS) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (millisUntilFinished > 0) {
                    // Integer division drops the remainder; for example, 59400 ms left shows "59
                    // S".
                    tv_registResendCode.setText(millisUntilFinished / 1000 + " S");
                }
            }

            @Override
            public void onFinish() {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                tv_registResendCode.setText(getString(R.string.tx_wechat_code_reget));
                tv_registResendCode.setEnabled(true);
            }
        };
        countDownTimer.start();
    }

    /**
     * 发送短信验证码
     */
    private void sendSmsCode(View view) {
        LogUtil.prepareLogFile("EbankSMSCheckAct sendMobileCode");
        // Returns silently while another code or pre-sign request is pending.
        if (isRequesting) return;
        isRequesting = true;
        ParserEBankAccountVerification paser = new ParserEBankAccountVerification(3, "");
        request = new RequestHelper(activity, paser, this);
        request.setTriggerView(view);
        request.request();
    }

    private void requestPreSignInfo() {
        if (isRequesting) return;
        isRequesting = true;
        ParserEBankPreSignInfo paser = new ParserEBankPreSignInfo();
        request = new RequestHelper(activity, paser, this);
        request.request();
    }

    /**
     * 提交绑定
     */
    private void submitSign() {
        String captcha = edt_registCode.getText().toString();
        // Codes that are empty or shorter than 4 characters are rejected before the protocol box
        // is checked.
        if (StringUtils.isEmpty(captcha) || captcha.length() < 4) {
            ToastUtil.showShortToastSafe(this, getString(R.string.sms_verification_code_null));
            return;
        }
        if (!lcb_protocol.isChecked()) {
            ToastUtil.showShortToastSafe(activity, "请阅读并同意相关协议");
            return;
        }
        hideKeyboard();
        // The code is upper-cased before sending; for example, "ab12" is sent as "AB12".
        ParserEBankSigned paser = new ParserEBankSigned(captcha.toUpperCase());//默认大写
        this.request = new RequestHelper(this, paser, this);
        this.request.setTriggerView(btn_bindingSubmit);
        this.request.request();
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // Only hides the custom keyboard view; the code field keeps its text.
        if (null != keyboard_view)
            keyboard_view.setVisibility(View.GONE);
    }

    /**
     * 加载协议须知
     */
    private void showProtocols(List<Protocol> protocols) {
        if (null != protocols && protocols.size() > 0) {
            // Each title is appended after a single space, following the fixed agreement phrase.
            // Two titles A and B give the phrase, then " A", then " B".
            SpannableStringBuilder builder = new SpannableStringBuilder("我已阅读并同意");
            for (int i = 0; i < protocols.size(); i++) {
                final Protocol protocol = protocols.get(i);
                SpannableString protocolTitle = new SpannableString(protocol.title);// 生成一个可修改的
                protocolTitle.setSpan(new BackgroundColorSpan(getResources().getColor(R.color.tx_f2)), 0,
                        protocol.title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The click span covers the whole title and opens protocol.value. The background
                // and foreground spans only style it.
                protocolTitle.setSpan(createProtocolSpan(protocol.value), 0,
                        protocol.title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                protocolTitle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), 0,
                        protocol.title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.append(" ");
                builder.append(protocolTitle);
            }
            tv_protocol.setText(builder);
            // LinkMovementMethod is needed for the ClickableSpan clicks in this text to fire.
            tv_protocol.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * 重点显示文字超链接并进行点击
     */
    private ProtocolSpan createProtocolSpan(final String url) {
        // This override replaces ProtocolSpan.onClick without calling super, so the base class's
        // selection clearing does not run for these links.
        ProtocolSpan span = new ProtocolSpan() {
            @Override
            public void onClick(View widget) {
                // An empty url makes the click do nothing, and isLinkClicked ignores taps until
                // the next resume.
                if (!TextUtils.isEmpty(url)) {
                    if (isLinkClicked) {
                        return;
                    }
                    isLinkClicked = true;
                    Intent i = new Intent(activity, SinglePageWebViewAct.class);
                    Bundle data = new Bundle();
                    data.putString("url", url);
                    data.putBoolean("tomylcb", false);
                    i.putExtras(data);
                    startActivity(i);
                }

            }
        };
        return span;
    }

    //重点显示文字超链接并进行点击
    class ProtocolSpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            // Clears the text selection left by the click. It assumes the widget is a TextView
            // whose text is Spannable.
            Selection.removeSelection((Spannable) ((TextView) widget).getText());
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Draws link text in the main color without an underline, overriding the default link
            // style applied by super.
            ds.setColor(activity.getResources().getColor(R.color.main_color));
            ds.setUnderlineText(false);
        }
    }
}
