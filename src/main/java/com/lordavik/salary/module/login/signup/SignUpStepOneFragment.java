/*
 * Runs the first step of sign-up: the user types a mobile number, asks for an SMS code, types it,
 * and the server checks the code before the flow moves on. Text watchers on both fields keep
 * hasPhone and hasCode current and recolour the next button. Tapping the code link calls
 * requestCode, and a successful request starts a cooldown timer. The next button validates both
 * fields, which also copies the stripped number and the code into signonParam, then calls
 * requestVerify; a positive answer hands signonParam to SignUpStepTwoFragment. Both requests
 * report back through onDataRequestSucceed and onDataRequestError, which tell them apart by parser
 * type.
 */
package com.lordavik.salary.module.login.signup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseAppFragment;
import com.lordavik.salary.abase.basefragment.BundleCallback;
import com.lordavik.salary.bean.signon.SignonParam;
import com.lordavik.salary.bean.signon.SignonVerificationBean;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.error.ServerError;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.module.login.LoginAct;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.signon.ParserSignonVerification;
import com.lordavik.salary.parser.signon.ParserSignonVerifyVerification;
import com.lordavik.salary.util.StringUtils;
import com.lordavik.salary.util.CustomToast;
import com.lordavik.salary.util.DateUtils;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.SpacedTextFormatter;
import com.lordavik.salary.util.PrefsStore;
import com.lordavik.salary.view.CleanableEditText;

/**
 * 注册第一步：填写手机号、验证码
 */
public class SignUpStepOneFragment extends BaseAppFragment implements DataRequestListener {

    /**
     * The fields below are filled by ButterKnife.bind in initView and cleared by unbind in
     * onDestroy; each needs its id in fragment_signup_stepone.
     */
    @BindView(R.id.cet_phone)
    CleanableEditText cetPhone;
    @BindView(R.id.cet_code)
    CleanableEditText cetCode;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.linear_content)
    LinearLayout linearContent;

    /**
     * Set by the two text watchers; updateNextButton reads them only to pick the next button's
     * colour.
     */
    private boolean hasCode = false; // 是否输入验证码
    private boolean hasPhone = false; // 是否输入手机号
    /**
     * Written by the layout listener in setupKeyboardScroll when it scrolls the content up or
     * restores it.
     */
    private boolean isScrolledUp = false; // 键盘是否被顶起


    /**
     * At most one timer runs: startCountDown cancels the previous one before replacing it, and
     * resetCodeState cancels it when leaving.
     */
    private CountDownTimer countDownTimer; // 倒计时
    /**
     * Becomes true on the timer's first tick, not when requestCode is sent; until then tvCode
     * stays disabled to block repeat taps.
     */
    private boolean isCounting; // 是否正在倒计时

    private Unbinder unbinder;

    /*************** API逻辑数据 mobile verification *******************************/
    private SignonParam signonParam;

    /**
     * Kept in a field so the 1029 dialog's own button listeners can dismiss it.
     */
    private Dialog dialog;
    private BundleCallback host;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the activity does not implement BundleCallback, so
        // the null check only guards a null activity.
        host = (BundleCallback) activity;
        if (host != null) {
            // Sent to the host on every attach, with the flag isException set to true.
            Bundle bundle = new Bundle();
            bundle.putBoolean("isException", true);
            host.handleBundle(bundle);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_signup_stepone;
    }

    @Override
    protected void initView(View view) {
        unbinder = ButterKnife.bind(this, view);

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextClick();
            }
        });

        // 手机号
        cetPhone.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = s.toString();
                // Empty input greys out the code link, makes it unclickable and clears hasPhone,
                // so the next button turns grey.
                if (TextUtils.isEmpty(content)) {
                    hasPhone = false;
                    tvCode.setTextColor(getResources().getColor(R.color.tx_cc));
                    tvCode.setClickable(false);
                } else {
                    // While the cooldown runs, the link is left as the timer set it and hasPhone
                    // is not raised here.
                    if (!isCounting) {
                        hasPhone = true;
                        tvCode.setTextColor(getResources().getColor(R.color.tx_166ce9));
                        tvCode.setClickable(true);
                    }

                    // A number must begin with 1, and any other first character wipes the field.
                    // setText fires this watcher again with empty text, which clears hasPhone and
                    // recolours the button, so returning here skips nothing.
                    if (content.length() > 0 && content.indexOf("1") != 0) {
                        cetPhone.setText("");
                        return;
                    }
                    // Spacing of the digits is left to SpacedTextFormatter; validatePhone and both
                    // requests strip the spaces back out.
                    SpacedTextFormatter.formatOnTextChanged(cetPhone, s, start, before);
                }
                updateNextButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 验证码
        cetCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(cetCode.getText())) {
                    hasCode = false;
                } else {
                    hasCode = true;
                }
                updateNextButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 验证码颜色监听
        cetCode.setStateChangeListener(new CleanableEditText.OnStateChangeListener() {
            @Override
            public void onFocusChanged(boolean hasFocus) {
            }

            @Override
            public void onColorChanged(int color, boolean isError) {
                // The code field reports its colour state, and the underline vLine follows it.
                vLine.setBackgroundColor(color);
            }
        });

        tvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Besides checking, validatePhone stores the stripped number in signonParam.
                if (!validatePhone()) {
                    return;
                }
                // 是否在倒计时
                if (!isCounting) {
                    // Disabled and greyed before the request so repeated taps cannot send a second
                    // one; onDataRequestError re-enables it, and after a success the timer's
                    // onFinish does.
                    tvCode.setEnabled(false);
                    tvCode.setTextColor(getResources().getColor(R.color.tx_99));
                    requestCode();
                }
            }
        });

        // 在UI inflated之后设置监听器
        setupKeyboardScroll(linearContent, btnNext);
    }

    /**
     * 更新按钮状态
     */
    private void updateNextButton() {
        // Only the colour changes: the button stays clickable, and onNextClick validates both
        // fields itself.
        if (hasPhone && hasCode) {
            btnNext.setBackgroundColor(getResources().getColor(R.color.tx_166ce9));
        } else {
            btnNext.setBackgroundColor(getResources().getColor(R.color.tx_cc));
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // A fresh SignonParam each time initData runs; validatePhone and validateCode fill it
        // before it is passed to step two.
        signonParam = new SignonParam();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posts the soft-input toggle 300 ms after resume instead of calling it at once.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                toggleSoftInput();
            }
        }, 300);
    }

    /**
     * 下一步
     */
    private void onNextClick() {
        // Each check shows its own toast and stops at the first failure; once both pass,
        // signonParam holds the stripped mobile and the code before the server check.
        if (!validatePhone()) return;
        if (!validateCode()) return;

        requestVerify();
    }

    /**
     * 跳转到第二步
     */
    private void goToStepTwo() {
        // Cancels the timer so it stops updating tvCode while step two is shown.
        resetCodeState();

        // 隐藏键盘
        hideKeyboard();
        SignUpStepTwoFragment fragment = new SignUpStepTwoFragment();
        Bundle bundle = new Bundle();

        // Step two gets the filled SignonParam under the key sap; putSerializable needs
        // SignonParam to be Serializable.
        bundle.putSerializable("sap", signonParam);
        fragment.setArguments(bundle);
        addFragment(fragment);
    }

    /**
     * 开始倒计时
     * @param millisInFuture
     */
    private void startCountDown(long millisInFuture) {
        if (countDownTimer != null) countDownTimer.cancel();
        // Ticks once a second until millisInFuture has passed, then calls onFinish.
        countDownTimer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // isCounting turns true only here, so it stays false between requestCode's success
                // and the first tick.
                isCounting = true;

                tvCode.setText(DateUtils.formatDuration(millisUntilFinished) + " s");
            }

            @Override
            public void onFinish() {
                // Restores the link in blue with the try-again text, and enabling it lets the user
                // call requestCode again.
                if (countDownTimer != null) countDownTimer.cancel();
                isCounting = false;
                tvCode.setEnabled(true);
                tvCode.setTextColor(activity.getResources().getColor(R.color.tx_166ce9));
                tvCode.setText(getString(R.string.tx_get_captcha_again));
            }
        };
        countDownTimer.start();
    }

    /**
     * 倒计时重置
     */
    private void resetCodeState() {
        // Unlike onFinish, this sets only the enabled state and the initial hint text, not the
        // colour.
        isCounting = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        tvCode.setEnabled(true);
        tvCode.setText(getString(R.string.hint_get_captcha));
    }

    /**
     *  验证电话号码
     * @return
     */
    private boolean validatePhone() {
        String phone = cetPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            cetPhone.setErrorStyle();
            hideKeyboard();
            CustomToast.showShortCustomToast(activity, getString(R.string.tx_phone_not_null));
            return false;
        }
        // Strips the spaces the phone field shows, e.g. "131 2345 6789" becomes "13123456789".
        String mobile = phone.replace(" ", "");
        // Accepts exactly 11 digits, the first being 1.
        if (!StringUtils.matches(mobile, "^1\\d{10}$")) {
            cetPhone.setErrorStyle();
            hideKeyboard();
            CustomToast.showShortCustomToast(activity, getString(R.string.tx_phone_error));
            return false;
        }
        // Stored only after both checks pass, so a failed call leaves the earlier mobile in
        // signonParam.
        signonParam.setMobile(mobile);
        return true;
    }

    /**
     * 验证验证码
     * @return
     */
    private boolean validateCode() {
        String code = cetCode.getText().toString();
        // The phone is checked first, so an invalid phone reports that error even when the code is
        // also wrong.
        if (!validatePhone()) {
            return false;
        }

        if (TextUtils.isEmpty(code)) {
            cetCode.setErrorStyle();
            hideKeyboard();
            CustomToast.showShortCustomToast(activity, getString(R.string.tx_code_not_null));
            vLine.setBackgroundColor(getResources().getColor(R.color.tx_ff4747));
            return false;
        }

        // Four characters is the minimum accepted; no upper limit or digit check is made here.
        if(code.length() < 4) {
            cetCode.setErrorStyle();
            hideKeyboard();
            vLine.setBackgroundColor(getResources().getColor(R.color.tx_ff4747));
            CustomToast.showShortCustomToast(activity, getString(R.string.tx_code_error));
            return false;
        }

        signonParam.setVerification(code);
        return true;
    }

    /**
     * 手机验证码
     */
    private void requestCode() {
        // Both callbacks dismiss this loading dialog.
        DialogHelper.showLoadingDialog(activity);
        String phone = cetPhone.getText().toString();

        // Sends the number without spaces, the same form validatePhone stores.
        ParserSignonVerification parser = new ParserSignonVerification(phone.replace(" ", ""));
        // Replacing errorHandler means showError in the error callback uses the helper of the
        // latest request.
        errorHandler = new RequestHelper(activity, parser, this);
        errorHandler.request();
    }

    /**
     * 验证短信验证码
     */
    private void requestVerify() {
        DialogHelper.showLoadingDialog(activity);

        String phone = cetPhone.getText().toString();
        String code = cetCode.getText().toString();

        // Sends the code as typed rather than signonParam's copy, though validateCode has just
        // stored the same text.
        ParserSignonVerifyVerification parser = new ParserSignonVerifyVerification(phone.replace(" ", ""), code);
        errorHandler = new RequestHelper(activity, parser, this);
        errorHandler.request();
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        super.onDataRequestSucceed(parser);
        DialogHelper.dismissLoadingDialog();

        // Both requests share this callback, so the parser type picks the branch.
        if (parser instanceof ParserSignonVerification) {
            SignonVerificationBean bean = ((ParserSignonVerification)parser).bean;
            handleVerification(bean);
        } else if (parser instanceof  ParserSignonVerifyVerification) {
            if (((ParserSignonVerifyVerification)parser).isAvailable) {
                goToStepTwo();
            } else {
                // A rejected code is cleared from signonParam, and the user stays on this step
                // with a toast.
                signonParam.setVerification("");
                CustomToast.showShortCustomToast(activity, "验证码错误");
            }
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        DialogHelper.dismissLoadingDialog();

        // Re-enables the code link on any failure. Its grey colour stays until the next edit of
        // the phone field or the 1029 dialog's cancel sets blue again.
        tvCode.setEnabled(true);

        // Code 10 goes straight to the generic handler; getAppException is read only for other
        // codes.
        if (error.errorState == 10) {
            errorHandler.showError(error);
        } else {
            // Read before the errorState 7 check, but only that branch uses it.
            ServerError serverError = error.getAppException();

            // 服务端返回的业务错误
            if (error.errorState == 7) {
                // 验证码
                if (serverError.getCode() == 4004) {
                    // 4004 marks the code field and its underline in red, then falls through to
                    // the toast with the server's message.
                    cetCode.setErrorStyle();
                    hideKeyboard();
                    vLine.setBackgroundColor(getResources().getColor(R.color.tx_ff4747));
                } else if (serverError.getCode() == 1029) {  // 手机已注册弹窗提示

                    // 1029 offers a move to sign-in. The first button saves the stripped number
                    // encrypted under mobile_number, opens LoginAct with FLAG_ACTIVITY_CLEAR_TOP
                    // and leaves this fragment; cancel only turns the link blue again.
                    dialog = DialogHelper.showIconDialog(activity, serverError.getMessage(),
                            "", R.mipmap.dialog_icon_hint, getString(R.string.tx_go_signin),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    String phone = cetPhone.getText().toString();
                                    // 保存电话号码
                                    if (!TextUtils.isEmpty(phone)) {
                                        PrefsStore spHelper = new PrefsStore(activity);
                                        spHelper.saveEncryptedString("mobile_number", phone.replace(" ", ""));
                                    }
                                    Intent intent = new Intent(activity, LoginAct.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    goBack();
                                }
                            }, getString(R.string.tx_cancel), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    if (tvCode != null) {
                                        tvCode.setTextColor(activity.getResources().getColor(R.color.tx_166ce9));
                                    }
                                }
                            });
                    // Returns without a toast, since the dialog already shows the server message.
                    return;
                }
                // Every other errorState 7 code is only toasted, and showError below is skipped.
                CustomToast.showShortCustomToast(activity, serverError.getMessage());
                return;
            }
        }
        // Code 10 and every state other than 7 end in the helper's generic handling.
        errorHandler.showError(error);
    }

    /**
     * 接收短信验证码，启动倒计时
     * @param bean
     */
    private void handleVerification(SignonVerificationBean bean) {
        //1.开启倒计时
        startCountDown((bean.getCoolDown() - 1) * 1000);
    }

    // ***********  键盘弹起,整体上移  *****************************************************************//
    /**
     * 设置键盘滚动监听器
     * @param scrollContainer 内容容器
     * @param targetToKeep 需要保持可见的控件(通常为按钮)
     */
    public void setupKeyboardScroll(final View scrollContainer, final View targetToKeep) {
        // Runs on every layout pass of the container, so it reacts whenever the keyboard changes
        // the visible frame.
        scrollContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 1. 获取可见区域
                Rect visibleRect = new Rect();
                scrollContainer.getWindowVisibleDisplayFrame(visibleRect);

                // 2. 计算键盘高度
                int screenHeight = scrollContainer.getRootView().getHeight();
                // Keyboard height is the root height minus the visible bottom, and anything over
                // 100 px counts as shown, e.g. 1920 − 1100 = 820.
                int keyboardHeight = screenHeight - visibleRect.bottom;
                boolean isKeyboardShowing = keyboardHeight > 100; // 判断键盘是否显示

                if (isKeyboardShowing) {
                    // 3. 获取目标控件在窗口中的位置
                    int[] location = new int[2];
                    targetToKeep.getLocationInWindow(location);

                    // 4. 计算需要滚动的距离(保留40像素的缓冲空间)
                    int targetBottom = location[1] + targetToKeep.getHeight();
                    // For example, a button bottom of 1300 with a visible bottom of 1100 gives
                    // 200, so the content scrolls to 240 with the 40 px margin. scrollTo sets an
                    // absolute offset, so repeated passes do not add up, and a distance of zero or
                    // less leaves the current offset.
                    int scrollDistance = targetBottom - visibleRect.bottom;
                    if (scrollDistance > 0) {
                        isScrolledUp = true;
                        scrollContainer.scrollTo(0, scrollDistance + 40);
                    }
                } else {
                    // 5. 键盘隐藏时恢复原位
                    scrollContainer.scrollTo(0, 0);
                    isScrolledUp = false;
                }
            }
        });
    }
    // ***********  键盘弹起,整体上移  *****************************************************************//

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 隐藏键盘
        hideKeyboard();

        // Cancels the timer when the view goes away, so onTick and onFinish stop writing to
        // tvCode.
        resetCodeState();
    }
}
