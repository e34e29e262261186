/*
 * Second sign-up screen that collects a name, an ID number and a password, checks them, and posts
 * a registration request. It first fetches the agreement list and links with requestPrepare; the
 * reply fills the protocol text and the bottom-sheet dialog that opens each agreement in
 * WebViewAct. A valid name, ID and password are each copied into the SignonParam from the fragment
 * arguments before requestSignon sends them. A successful reply goes to onLoginSuccess, which
 * saves the login and picks the next screen. The ID field uses a custom number keyboard, and a
 * layout listener scrolls the form so the protocol line stays visible above the system keyboard
 * while the password has focus.
 */
package com.lordavik.salary.module.login.signup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseAppFragment;
import com.lordavik.salary.abase.basefragment.BundleCallback;
import com.lordavik.salary.bean.LoginInfoBean;
import com.lordavik.salary.bean.signon.SignonAgreement;
import com.lordavik.salary.bean.signon.SignonParam;
import com.lordavik.salary.config.AppConstants;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.error.ServerError;
import com.lordavik.salary.module.common.WebViewAct;
import com.lordavik.salary.module.home.MainAct;
import com.lordavik.salary.module.login.LoginAct;
import com.lordavik.salary.module.user.bindwechat.WechatPromptAct;
import com.lordavik.salary.module.user.gesture.GesturePwdSetAct;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.signon.ParserSignon;
import com.lordavik.salary.parser.signon.ParserSignonPrepare;
import com.lordavik.salary.util.StringUtils;
import com.lordavik.salary.util.CustomToast;
import com.lordavik.salary.util.Validator;
import com.lordavik.salary.util.ScreenUtil;
import com.lordavik.salary.util.PrefsStore;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.view.CleanableEditText;
import com.lordavik.salary.view.keybord.NumberKeyBordView;
import com.lordavik.salary.view.keybord.KeyboardHelper;
import com.lordavik.salary.a.CacheCleaner;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for this step; as a DataRequestListener it receives both the prepare reply and the
 * sign-up reply in the same callbacks and tells them apart by parser type.
 */
public class SignUpStepTwoFragment extends BaseAppFragment implements DataRequestListener {


    @BindView(R.id.linear_content)
    LinearLayout linearContent;
    @BindView(R.id.cet_name)
    CleanableEditText cetName;
    @BindView(R.id.cet_id)
    CleanableEditText cetId;
    @BindView(R.id.cet_pwd)
    CleanableEditText cetPwd;
    @BindView(R.id.linear_show_pwd)
    LinearLayout linearShowPwd;
    @BindView(R.id.iv_show_pwd)
    ImageView ivShowPwd;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.tv_protocol)
    TextView tvProtocol;
    @BindView(R.id.iv_ruler)
    ImageView ivRuler;
    @BindView(R.id.tv_ruler)
    TextView tvRuler;
    @BindView(R.id.iv_ruler_num)
    ImageView ivRulerNum;
    @BindView(R.id.tv_ruler_num)
    TextView tvRulerNum;
    @BindView(R.id.v_line)
    View vLine;

    Unbinder unbinder;

    /**
     * Host activity, cast in onAttach; the only use is the one bundle sent there.
     */
    private BundleCallback fragmentCallback;

    /**
     * Rebuilt on every ID-field touch, so showKeyboard always uses the helper made by the latest
     * touch.
     */
    private KeyboardHelper keyboardHelper;
    /**
     * When true, handleMessage ignores MSG_SHOW_KEYBOARD; onResume resets it to false.
     */
    private boolean keyboardPending = false;

    @BindView(R.id.keyboard_view)
    NumberKeyBordView keyboardView;

    /**
     * Sign-up values built up across steps; the check methods fill name, ID and password, and
     * requestSignon reads them all back along with the mobile and verification code.
     */
    private SignonParam signonParam;

    /**
     * Prepare reply; besides the agreements it holds the fallback URLs used for error codes 1008
     * and 1009, so those branches work only after it arrived.
     */
    private SignonAgreement prepareBean;

    /**
     * Replaced only by a non-empty agreement list from the prepare reply; its size decides both
     * the dialog layout and the click mapping.
     */
    private List<SignonAgreement.Agreement> agreements;//协议列表

    private Dialog protocolDialog;//电子协议dialog

    private Dialog hintDialog;

    /**
     * Set to true when the layout listener scrolls the form and back to false when it resets.
     */
    private boolean scrolled = false;

    /**
     * Kept with the listener below so onDestroyView can unregister the same listener from the same
     * view.
     */
    private View keyboardScrollView;

    private ViewTreeObserver.OnGlobalLayoutListener keyboardScrollListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host activity must implement BundleCallback, or this cast throws ClassCastException.
        fragmentCallback = (BundleCallback) activity;
        if (fragmentCallback != null) {
            // The bundle carries only "isException" set to true.
            Bundle activityBundle = new Bundle();
            activityBundle.putBoolean("isException", true);
            fragmentCallback.handleBundle(activityBundle);
        }
    }

    @Override
    protected void initView(View v) {
        unbinder = ButterKnife.bind(this, v);
        // Starts with the ID keyboard layout, so the helper exists before any ID-field touch.
        keyboardHelper = new KeyboardHelper(activity, keyboardView, R.xml.keyboardid);

        cetName.setStateChangeListener(new CleanableEditText.OnStateChangeListener() {
            @Override
            public void onFocusChanged(boolean focuse) {

            }

            @Override
            public void onColorChanged(int color, boolean state) {
                // Leaving the name field in a false state hides the number keyboard so it does not
                // stay open under the name input.
                if (!state && keyboardView != null) {
                    keyboardView.setVisibility(View.GONE);
                }
            }
        });

        cetId.setOnTouchListener(cetIdTouchListener);
        cetId.setStateChangeListener(new CleanableEditText.OnStateChangeListener() {
            @Override
            public void onFocusChanged(boolean focuse) {
            }

            @Override
            public void onColorChanged(int color, boolean state) {
                if (!state && keyboardView != null) {
                    keyboardView.setVisibility(View.GONE);
                }
            }
        });

        cetPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Setting cleaned text below fires this watcher again; the strength update then
                // runs on that second pass. For example, typing "ab c1" sets "abc1", the watcher
                // re-enters with no spaces, and updatePwdStrength("abc1") runs.
                String res = s.toString();
                if (res.contains(" ")) {
                    res = res.replaceAll(" ", "");
                    cetPwd.setText(res);
                    if(!TextUtils.isEmpty(res)){
                        // setText puts the cursor at the start, so it is moved back to the end; an
                        // empty result is skipped.
                        cetPwd.setSelection(res.length());
                    }
                }else if(StringUtils.containsIllegalChars(res)){
                    // Spaces are removed first; other illegal characters are filtered only when
                    // the text had no spaces, with the next pass catching whatever remains.
                    res = StringUtils.filterIllegalChars(res);
                    cetPwd.setText(res);
                    if(!TextUtils.isEmpty(res)){
                        cetPwd.setSelection(res.length());
                    }
                }else {
                    updatePwdStrength(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        cetPwd.setStateChangeListener(new CleanableEditText.OnStateChangeListener() {
            @Override
            public void onFocusChanged(boolean focuse) {
                // The views may already be unbound when this callback arrives.
                if (ivShowPwd == null || cetPwd == null) {
                    return;
                }
                if (focuse) {
                    ivShowPwd.setVisibility(View.VISIBLE);
                } else {
                    ivShowPwd.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onColorChanged(int color, boolean state) {
                if (vLine != null && tvRuler != null && tvRulerNum != null) {
                    vLine.setBackgroundColor(color);
                    if (state) {
                        tvRuler.setTextColor(getResources().getColor(R.color.tx_66));
                        tvRulerNum.setTextColor(getResources().getColor(R.color.tx_66));
                    } else {
                        // The rule labels are greyed only when neither rule is met; once one is
                        // met they keep their current colour.
                        if (ivRuler.getDrawable().getLevel() == 0 && ivRulerNum.getDrawable().getLevel() == 0) {
                            tvRuler.setTextColor(getResources().getColor(R.color.tx_cc));
                            tvRulerNum.setTextColor(getResources().getColor(R.color.tx_cc));
                        }
                    }
                }

            }
        });
        cetPwd.setOnClearListener(new CleanableEditText.OnClearListener() {
            @Override
            public void onClear() {
                // Clearing sets both rule flags back to 0, so checkPassword fails until new text
                // is typed.
                ivRuler.setImageLevel(0);
                ivRulerNum.setImageLevel(0);
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order name, ID, password and stop at the first failure, so only
                // one toast shows and requestSignon runs only with all three saved into
                // signonParam.
                if (!checkName()) {
                    return;
                } else if (!checkId()) {
                    return;
                } else if (!checkPassword()) {
                    return;
                }
                requestSignon();

            }
        });

        ivShowPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePwdVisibility();
            }
        });

        tvProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // agreements stays empty until a prepare reply with agreements arrives, so taps
                // before that do nothing.
                if (agreements.size() > 0) {
                    showProtocolDialog();
                }
            }
        });

        // Scrolls the content so tvProtocol stays above the system keyboard.
        listenKeyboardScroll(linearContent, tvProtocol);
    }


    View.OnTouchListener cetIdTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Acts on ACTION_UP only; returning false lets the EditText still handle the touch and
            // move its cursor.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The system keyboard is hidden first so it and the number keyboard never show
                // together.
                hideKeyboard();
                v.requestFocus();

                if (v.getId() == R.id.cet_id) {
                    keyboardHelper = new KeyboardHelper(activity, keyboardView,
                            R.xml.keyboardid);
                } else if (v.getId() == R.id.underline_lay) {
                    keyboardHelper = new KeyboardHelper(activity, keyboardView);
                }
                EditText editText = (EditText) v;
                keyboardHelper.showKeyboard(editText);
            }

            return false;
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_signup_steptwo;
    }

    @Override
    protected void initData() {
        super.initData();
        agreements = new ArrayList<>();
        // getArguments must not be null here; missing "sap" gives an empty SignonParam, so mobile
        // and verification code would then be empty in the sign-up request.
        signonParam = (SignonParam) getArguments().getSerializable("sap");
        if (null == signonParam) {
            signonParam = new SignonParam();
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // Resuming clears the suppression flag so a later MSG_SHOW_KEYBOARD can show the number
        // keyboard again.
        keyboardPending = false;
        // The prepare request repeats on each resume until a reply with at least one agreement
        // arrives.
        if (prepareBean == null || agreements.size() == 0) {
            requestPrepare();
        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removed before unbinding because the listener reads bound views such as cetPwd.
        if (keyboardScrollView != null && keyboardScrollListener != null) {
            keyboardScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardScrollListener);
        }
        unbinder.unbind();
        hideNumberKeyboard();
        hideKeyboard();
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        super.onDataRequestSucceed(parser);
        // Each request shows a loading dialog, so both outcomes dismiss it here first.
        DialogHelper.dismissLoadingDialog();
        if (parser instanceof ParserSignon) {
            ParserSignon parserSignon = (ParserSignon) parser;
            if (parserSignon != null) {
                onLoginSuccess(parserSignon.loginInfoBean);
            }
        } else if (parser instanceof ParserSignonPrepare) {
            ParserSignonPrepare parserSignonPrepare = (ParserSignonPrepare) parser;
            // prepareBean is kept even when its agreement list is empty, but agreements and the
            // protocol text change only for a non-empty list.
            prepareBean = parserSignonPrepare.bean;
            if (prepareBean != null) {
                if (null != prepareBean.getAgreements() && prepareBean.getAgreements().size() > 0) {
                    agreements.clear();
                    agreements.addAll(prepareBean.getAgreements());
                    showProtocolText();
                }
            }
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        DialogHelper.dismissLoadingDialog();
        // errorState 10 goes straight to the generic handler; only errorState 7 looks at the
        // server error code.
        if (error.errorState != 10) {
            ServerError serverError = error.getAppException();
            if (error.errorState == 7) {
                int code = serverError.getCode();
                if (code == 1042) {// 提示前往登录
                    // The confirm button dismisses the dialog and leaves this screen with goBack;
                    // cancel only dismisses it.
                    hintDialog = DialogHelper.showIconDialog(activity, serverError.getMessage(), "",
                            R.mipmap.dialog_icon_hint, getString(R.string.tx_go_signin),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    hintDialog.dismiss();
                                    goBack();
                                }
                            }, getString(R.string.tx_cancel), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    hintDialog.dismiss();
                                }
                            });
                    return;

                } else if (code == 1008) {// 打开 noSapUrl 页面
                    // Without a prepare reply or a URL, this code falls through to
                    // errorHandler.showError below.
                    if (null != prepareBean && !TextUtils.isEmpty(prepareBean.getNoSapUrl())) {
                        Intent intent = new Intent(activity, WebViewAct.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", prepareBean.getNoSapUrl());
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // The current activity is finished so back from the web page does not
                        // return to the form.
                        activity.finish();
                        return;
                    }

                } else if (code == 1009) {// 打开 errorSapUrl 页面
                    if (null != prepareBean && !TextUtils.isEmpty(prepareBean.getErrorSapUrl())) {
                        Intent intent = new Intent(activity, WebViewAct.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", prepareBean.getErrorSapUrl());
                        intent.putExtras(bundle);
                        startActivity(intent);
                        activity.finish();
                        return;
                    }

                } else {
                    // Any other server code only shows the server message as a toast.
                    CustomToast.showShortCustomToast(activity, serverError.getMessage());
                    return;
                }

            }
        }
        // errorHandler is the RequestHelper from the latest request, so it reports for whichever
        // request failed.
        errorHandler.showError(error);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * @Title: checkName
     * @Description: 校验用户名
     */
    private boolean checkName() {
        // The current text is saved into signonParam only after both checks pass.
        String name = cetName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            CustomToast.showShortCustomToast(activity, getString(R.string.tx_name_not_null));
            cetName.setErrorStyle();
            hideKeyboard();
            hideNumberKeyboard();
            return false;
        }
        // Pattern of two to fifteen characters from the U+4E00 to U+9FA5 range; one such
        // character, or any Latin letters or digits, fail.
        if (!StringUtils.matches(name, "[\\u4e00-\\u9fa5]{2,15}")) {
            CustomToast.showShortCustomToast(activity, getString(R.string.tx_name_error));
            cetName.setErrorStyle();
            hideKeyboard();
            hideNumberKeyboard();
            return false;
        }
        signonParam.setName(name);
        return true;
    }

    /**
     * @Title: checkId
     * @Description: 校验身份证号
     */
    private boolean checkId() {
        // Empty input is rejected before the format check, giving a separate message.
        String id = cetId.getText().toString();
        if (TextUtils.isEmpty(id)) {
            CustomToast.showShortCustomToast(activity, getString(R.string.tx_id_not_null));
            cetId.setErrorStyle();
            hideKeyboard();
            hideNumberKeyboard();
            return false;
        }
        // validateIdCard returns a non-empty string when the number is invalid, and an empty one
        // when it is valid.
        if (!TextUtils.isEmpty(StringUtils.validateIdCard(id))) {
            CustomToast.showShortCustomToast(activity, getString(R.string.tx_id_error));
            cetId.setErrorStyle();
            hideKeyboard();
            hideNumberKeyboard();
            return false;
        }
        // Saved only on success, so a failed attempt leaves the previous value in signonParam.
        signonParam.setIdentification(id);
        return true;
    }

    /**
     * @Title: checkPassword
     * @Description: 校验密码
     */
    private boolean checkPassword() {
        // The text is not checked again here; the rule icon levels set by updatePwdStrength decide
        // validity.
        String pwd = cetPwd.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            CustomToast.showShortCustomToast(activity, getString(R.string.tx_pwd_not_null));
            cetPwd.setErrorStyle();
            hideKeyboard();
            hideNumberKeyboard();
            // Each failure also turns the underline red, which the focus colour callback would
            // otherwise set.
            vLine.setBackgroundColor(getResources().getColor(R.color.tx_ff4747));
            return false;
        }
        // Length is checked before the character mix, so a five-character password always fails
        // with the length message.
        if (ivRulerNum.getDrawable().getLevel() == 0) {
            cetPwd.setErrorStyle();
            hideKeyboard();
            hideNumberKeyboard();
            vLine.setBackgroundColor(getResources().getColor(R.color.tx_ff4747));
            CustomToast.showShortCustomToast(activity, getString(R.string.tx_pwd_error_2));
            return false;
        }
        if (ivRuler.getDrawable().getLevel() == 0) {
            cetPwd.setErrorStyle();
            hideKeyboard();
            hideNumberKeyboard();
            vLine.setBackgroundColor(getResources().getColor(R.color.tx_ff4747));
            CustomToast.showShortCustomToast(activity, getString(R.string.tx_pwd_error));
            return false;
        }
        // Only reached when both rule flags are 1.
        signonParam.setPassword(pwd);
        return true;
    }


    /**
     * @Title: togglePwdVisibility
     * @Description: 改变密码显示与隐藏
     */
    private void togglePwdVisibility() {
        // Exact equality works because the visible state is set to the bare variation value
        // without TYPE_CLASS_TEXT, so a second tap takes the first branch.
        int inputType = cetPwd.getInputType();
        if (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD == inputType) {
            // Going back to hidden adds TYPE_CLASS_TEXT again with the password variation.
            cetPwd.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            ivShowPwd.setBackground(getResources().getDrawable(R.mipmap.password_icon_hide));
            // setInputType moves the cursor, so both branches put it back at the end.
            cetPwd.setSelection(cetPwd.getText().toString().length());
        } else {
            cetPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            ivShowPwd.setBackground(getResources().getDrawable(R.mipmap.password_icon_display));
            cetPwd.setSelection(cetPwd.getText().toString().length());
        }
    }

    /**
     * @Title: updatePwdStrength
     * @Description: 更新密码强度
     */
    private void updatePwdStrength(String pwd) {
        // Empty text changes nothing here; clearing resets the flags through onClear instead.
        if (!TextUtils.isEmpty(pwd)) {
            //不少于6位为有效密码长度
            if (pwd.length() >= 6) {
                if (ivRulerNum.getDrawable().getLevel() == 0) {
                    ivRulerNum.setImageLevel(1);
                }

            } else {
                if (ivRulerNum.getDrawable().getLevel() == 1) {
                    ivRulerNum.setImageLevel(0);
                }
            }
            //满足字符组合要求
            if (Validator.hasMixedCharTypes(pwd)) {
                // The mix flag is ivRuler's level, set from Validator.hasMixedCharTypes.
                if (ivRuler.getDrawable().getLevel() == 0) {
                    ivRuler.setImageLevel(1);
                }
            } else {
                if (ivRuler.getDrawable().getLevel() == 1) {
                    ivRuler.setImageLevel(0);
                }
            }
            //满足密码强度规则
            if (ivRuler.getDrawable().getLevel() == 1 && ivRulerNum.getDrawable().getLevel() == 1
                    && !TextUtils.isEmpty(cetName.getText()) && !TextUtils.isEmpty(cetPwd.getText())) {
                // The colour is only a hint; clicks are accepted in either state and validated by
                // the check methods.
                btnNext.setBackgroundColor(activity.getResources().getColor(R.color.tx_166ce9));
            } else {
                btnNext.setBackgroundColor(activity.getResources().getColor(R.color.tx_cc));
            }


        }
    }

    /**
     * @Title: requestPrepare
     * @Description: 请求协议地址
     */
    private void requestPrepare() {
        // The loading dialog shown here is dismissed in onDataRequestSucceed or
        // onDataRequestError.
        DialogHelper.showLoadingDialog(activity);
        ParserSignonPrepare parserSignonPrepare = new ParserSignonPrepare();
        // Replacing errorHandler makes onDataRequestError report through this request's helper.
        errorHandler = new RequestHelper(activity, parserSignonPrepare, this);
        errorHandler.request();
    }

    /**
     * @Title: requestSignon
     * @Description: 注册请求
     */
    private void requestSignon() {
        DialogHelper.showLoadingDialog(activity);
            // Mobile and verification code come from the arguments; name, ID and password were set
            // by the check methods just before.
            ParserSignon parserSignon = new ParserSignon(signonParam.getName(), signonParam.getMobile(), signonParam.getIdentification(),
                    signonParam.getVerification(), signonParam.getPassword());
        errorHandler = new RequestHelper(activity, parserSignon, this);
        errorHandler.request();
    }

    /**
     * @Title: onLoginSuccess
     * @Description: 登录成功的业务处理
     */
    private void onLoginSuccess(LoginInfoBean loginInfo) {
        // Both stored lists are removed whether or not loginInfo is null.
        PrefsStore.removeStringList(activity, "cancelId");
        PrefsStore.removeStringList(activity, "noticeAD");
        if (loginInfo != null) {
            // The login info is saved before the needVerify check, so it is stored in both
            // branches.
            CacheCleaner.updateLoginInfo(activity, loginInfo);
            PrefsStore store = new PrefsStore(activity);
            store.remove("showinvitation");
            PrefsStore prefs = new PrefsStore(activity);
            prefs.saveBoolean("mainshwoTradepwdDialog", true);
            if (signonParam != null && !TextUtils.isEmpty(signonParam.getMobile())) {
                // The mobile number is stored only when signonParam has one.
                prefs.saveEncryptedString("mobile_number", signonParam.getMobile());
            }
            // When verification is needed the token is removed and the screen stays open with no
            // navigation or toast.
            if (loginInfo.getProfile().getNeedVerify() == 1) {//需要激活
                PrefsStore ps = new PrefsStore(activity);
                ps.remove("token");
            } else {

                CustomToast.showIconToastDefault(activity, R.mipmap.toast_icon_right, getString(R.string.tx_login_succ));
                Intent intent = new Intent();

                // No stored gesture password sends the user to set one; otherwise the stored
                // "hasBinding" flag picks MainAct or WechatPromptAct.
                if (StringUtils.isEmpty(prefs.getEncryptedString(AppConstants.GESTURE_PWD_KEY))) {
                    intent.setClass(activity, GesturePwdSetAct.class);
                } else {
                    if (hasBinding()) {
                        intent.setClass(activity, MainAct.class);
                    } else {
                        intent.setClass(activity, WechatPromptAct.class);
                    }

                }

                // FLAG_ACTIVITY_CLEAR_TOP and finish stop back navigation from returning to the
                // sign-up form.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                activity.finish();
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }
        }
    }

    /**
     * @Title: hasBinding
     * @Description: 是否已经绑定微信
     */
    private boolean hasBinding() {
        // Reads the stored "hasBinding" boolean from a fresh PrefsStore.
        return new PrefsStore(activity).getBoolean("hasBinding");
    }

    /**
     * @Title: gotoLogin
     */
    private void gotoLogin() {
        Intent intent = new Intent(activity, LoginAct.class);
        // Opens LoginAct with closeType 0, then leaves this screen through goBack.
        intent.putExtra("closeType", 0);
        startActivity(intent);
        goBack();
    }

    /**
     * @Title: showProtocolText
     * @Description: 加载协议标题
     */
    private void showProtocolText() {
        SpannableStringBuilder builder = new SpannableStringBuilder("注册即表示同意");
        SpannableString spannableString = new SpannableString("《成长宝用户协议》");

        // Only the appended part is coloured; the leading text keeps the TextView's colour.
        spannableString.setSpan(new
                ForegroundColorSpan(getResources().getColor(R.color.tx_166ce9)), 0, spannableString.length()
                , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(spannableString);
        tvProtocol.setText(builder);
        // After the prepare reply the name field gets focus at once and the soft keyboard toggles
        // 500 ms later.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                toggleSoftInput();
            }
        }, 500);

        cetName.requestFocus();
    }

    /**
     * @Title: showProtocolDialog
     * @Description: 展示电子协议
     */
    private void showProtocolDialog() {
        // Any dialog still showing is cancelled so taps never stack two sheets.
        if (null != protocolDialog && protocolDialog.isShowing()) {
            protocolDialog.cancel();
        }
        protocolDialog = new Dialog(activity, R.style.DialogStyle);
        protocolDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_about_protocol_url, null);
        Button cancelButton = (Button) dialogView.findViewById(R.id.cancel_button);

        TextView userProtocolTV = (TextView) dialogView.findViewById(R.id.user_protocol_tv);
        userProtocolTV.setOnClickListener(protocolClickListener);


        TextView serverProtocolTV = (TextView) dialogView.findViewById(R.id.server_protocol_tv);
        serverProtocolTV.setOnClickListener(protocolClickListener);

        TextView privacyProtocolTV = (TextView) dialogView.findViewById(R.id.privacy_protocol_tv);
        privacyProtocolTV.setOnClickListener(protocolClickListener);

        View vLine = dialogView.findViewById(R.id.v_line);

        // Three slots map by count: 3 fills user, server, privacy with items 0, 1, 2; 2 puts items
        // 0 and 1 in user and privacy and hides the server slot and divider; 1 shows only privacy
        // with item 0. Any other size keeps the layout's own texts and visibility.
        if (agreements != null && agreements.size() > 0) {
            switch (agreements.size()) {
                case 3:
                    userProtocolTV.setVisibility(View.VISIBLE);
                    serverProtocolTV.setVisibility(View.VISIBLE);
                    privacyProtocolTV.setVisibility(View.VISIBLE);
                    userProtocolTV.setText("《" + agreements.get(0).name + "》");
                    serverProtocolTV.setText("《" + agreements.get(1).name + "》");
                    privacyProtocolTV.setText("《" + agreements.get(2).name + "》");
                    break;
                case 2:
                    userProtocolTV.setVisibility(View.VISIBLE);
                    serverProtocolTV.setVisibility(View.GONE);
                    vLine.setVisibility(View.GONE);
                    privacyProtocolTV.setVisibility(View.VISIBLE);
                    userProtocolTV.setText("《" + agreements.get(0).name + "》");
                    privacyProtocolTV.setText("《" + agreements.get(1).name + "》");
                    break;
                case 1:
                    userProtocolTV.setVisibility(View.GONE);
                    serverProtocolTV.setVisibility(View.GONE);
                    privacyProtocolTV.setVisibility(View.VISIBLE);
                    privacyProtocolTV.setText("《" + agreements.get(0).name + "》");
                    break;
                default:
                    break;
            }

        }

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                protocolDialog.dismiss();
            }
        });

        protocolDialog.setContentView(dialogView);
        WindowManager.LayoutParams params = protocolDialog.getWindow().getAttributes();
        // Full screen width and bottom gravity make the dialog a bottom sheet.
        params.width = ScreenUtil.getScreenWidth(activity);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        protocolDialog.getWindow().setAttributes(params);
        Window window = protocolDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.alphaDialogStyle);
        protocolDialog.show();

    }

    private View.OnClickListener protocolClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // The dialog is cancelled before opening the page so it is gone on return.
            if (protocolDialog != null) {
                if (protocolDialog.isShowing()) {
                    protocolDialog.cancel();
                }
            }
            // Mirrors the slot mapping in showProtocolDialog; for example with two agreements the
            // privacy slot opens item 1. Three or more use items 0 to 2.
            if (agreements.size() == 1) {
                // 只有一份协议时，它显示在隐私协议的位置上
                if (v.getId() == R.id.privacy_protocol_tv) {
                    openWebView(agreements.get(0).name, agreements.get(0).action);
                }
            } else if (agreements.size() == 2) {
                switch (v.getId()) {
                    case R.id.user_protocol_tv:
                        openWebView(agreements.get(0).name, agreements.get(0).action);
                        break;
                    case R.id.privacy_protocol_tv:
                        openWebView(agreements.get(1).name, agreements.get(1).action);
                        break;

                    default:
                        break;
                }
            } else {
                switch (v.getId()) {
                    case R.id.user_protocol_tv:
                        openWebView(agreements.get(0).name, agreements.get(0).action);
                        break;
                    case R.id.server_protocol_tv:
                        openWebView(agreements.get(1).name, agreements.get(1).action);
                        break;
                    case R.id.privacy_protocol_tv:
                        openWebView(agreements.get(2).name, agreements.get(2).action);
                        break;

                    default:
                        break;
                }
            }


        }
    };

    /**
     * @Title: openWebView
     * @Description: 打开webview
     */
    private void openWebView(String title, String url) {
        // The title and URL come from the chosen agreement; "tomylcb" is always false from here.
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        bundle.putBoolean("tomylcb", false);
        Intent intent = new Intent(activity, WebViewAct.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // MSG_SHOW_KEYBOARD attaches the number keyboard to the ID field unless keyboardPending is
        // set.
        if (msg.what == MSG_SHOW_KEYBOARD) {
            if (!keyboardPending)
                showKeyboard();
        }

        // Always delegates to the base handler and returns false.
        super.handleMessage(msg);
        return false;
    }

    private void showKeyboard() {
        // Uses whichever helper the latest ID-field touch created, or the one from initView.
        keyboardHelper.showKeyboard(cetId);
    }

    /**
     * @Title: hideNumberKeyboard
     * @Description:  隐藏数字键盘
     */
    private void hideNumberKeyboard() {
        // Hides the view directly without going through keyboardHelper.
        if (keyboardView != null) {
            keyboardView.setVisibility(View.GONE);
        }
    }

    public void listenKeyboardScroll(final View scrollView, final View target) {
        // Stored so onDestroyView can remove this listener.
        keyboardScrollView = scrollView;
        keyboardScrollListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // 比较Activity根布局与当前布局的大小
                Rect r = new Rect();
                scrollView.getWindowVisibleDisplayFrame(r);
                // Height hidden below the visible frame; more than 100 px is treated as the
                // keyboard being open, and only while the password field has focus does the form
                // scroll.
                int mainInvisibleHeight = scrollView.getRootView().getHeight() - r.bottom;
                if (mainInvisibleHeight > 100 && cetPwd.hasFocus()) {
                    int location[] = new int[2];
                    target.getLocationInWindow(location);
                    // Amount the target's bottom sits below the visible frame. For example, target
                    // top 1200 plus height 50 against r.bottom 1100 gives 150, and the view
                    // scrolls to 190 with the 40 px margin.
                    int srollHeight = (location[1] + target.getHeight()) - r.bottom;
                    if (srollHeight > 0) {
                        scrolled = true;
                        scrollView.scrollTo(0, srollHeight + 40);
                    }

                } else {
                    // Any other layout, such as the keyboard closing or another field focused,
                    // resets the scroll to the top.
                    scrollView.scrollTo(0, 0);
                    if (scrolled) {
                        scrolled = false;
                    }
                }

            }
        };
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardScrollListener);
    }

}
