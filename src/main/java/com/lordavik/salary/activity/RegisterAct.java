/*
 * Runs a three-step account registration screen: the user verifies a mobile number with an SMS
 * code, then proves identity with name and ID number, then sets a password. The `step` field
 * selects the stage, and a single pair of edit fields plus one button are reconfigured for each
 * stage by the show…Step methods. Each button press first checks the input locally, copying
 * accepted values into `signonParam`, and then starts a server request. The stage only advances
 * when `onDataRequestSucceed` receives the matching parser. The back action walks the stages in
 * reverse. A successful sign-on stores the returned profile and token in preferences and moves on
 * to gesture setup or login.
 */
package com.lordavik.salary.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.activity.base.BaseActivity;
import com.lordavik.salary.bean.signon.SignonAgreement;
import com.lordavik.salary.bean.signon.SignonBean;
import com.lordavik.salary.bean.signon.SignonParam;
import com.lordavik.salary.bean.signon.SignonVerificationBean;
import com.lordavik.salary.constants.Constants;
import com.lordavik.salary.net.DataRequest;
import com.lordavik.salary.net.DataRequestListener;
import com.lordavik.salary.net.error.RequestError;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.signon.ParserSignon;
import com.lordavik.salary.parser.signon.ParserSignonPrepare;
import com.lordavik.salary.parser.signon.ParserSignonVerification;
import com.lordavik.salary.parser.signon.ParserSignonVerifySAP;
import com.lordavik.salary.parser.signon.ParserSignonVerifyVerification;
import com.lordavik.salary.util.DialogUtil;
import com.lordavik.salary.util.InputCheckUtil;
import com.lordavik.salary.util.TimeUtil;
import com.lordavik.salary.util.ScreenUtil;
import com.lordavik.salary.util.PrefsUtil;
import com.lordavik.salary.util.StringUtil;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.view.CleanableEditText;
import com.lordavik.salary.view.CustomerCleanableEditText;
import com.lordavik.salary.view.IconFontView;
import com.lordavik.salary.view.keybord.NumberKeyBordView;
import com.lordavik.salary.view.keybord.KeyboardHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * All network calls report back to this activity through `DataRequestListener`, so each callback
 * tells requests apart by the parser's class rather than by a request id.
 */
public class RegisterAct extends BaseActivity implements DataRequestListener{
    private Context context;
    private TextView titleText;//标题
    private IconFontView backIcon;//返回
    private LinearLayout contentLayout;//内容区域
    private RelativeLayout leftLayout;

    private IconFontView stepIcon1, stepIcon2, stepIcon3;//步骤icon
    private IconFontView nameIcon, passwordIcon;//输入 icon
    private TextView licenceText;//隐私协议说明
    private TextView captchaText;//mobile 输入获取验证码
    private LinearLayout captchaLayout;//验证码布局
    private CleanableEditText nameEdit, passwordEdit;//用户名 密码
    private Button registerButton;//注册按钮
    /**
     * Drives the resend cooldown on the captcha link. Only one instance lives at a time, because
     * `startCountDown` cancels the previous one before replacing it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Accumulates the accepted values across all three steps. Later requests read the mobile,
     * verification code, name and identification from here rather than from the reused edit
     * fields, whose contents change per step.
     */
    private SignonParam signonParam;
    /**
     * Reassigned by every request-starting method, so it always refers to the most recently
     * started request; the error callback hands errors to this one.
     */
    private DataRequest request;

    private CustomerCleanableEditText idEdit;
    private NumberKeyBordView numberKeyboard;
    /**
     * Rebuilt each time the identity step is shown, bound to `numberKeyboard` and the ID keyboard
     * layout.
     */
    private KeyboardHelper keyboardHelper;


    private static final int STEP_PHONE = 1;//输入手机号码
    private static final int STEP_IDENTITY = 2;//输入身份信息
    private static final int STEP_PASSWORD = 3;//输入密码


    /**
     * Holds one of STEP_PHONE, STEP_IDENTITY or STEP_PASSWORD and decides what the register button
     * and back action do.
     */
    private int step;
    /**
     * True from the first countdown tick until the countdown finishes or `resetCaptcha` runs.
     * While it is true, the name watcher leaves the captcha link alone and clicks on the link are
     * ignored.
     */
    private boolean isCounting;

    /**
     * Kept so a second `showProtocolDialog` call, or a link tap, can cancel the dialog currently
     * on screen.
     */
    private Dialog protocolDialog;

    /**
     * 协议
     */
    private List<SignonAgreement.Agreement> agreements;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = RegisterAct.this;
        // Views must exist before `initData`, because `showPhoneStep` configures them. The
        // keyboard adjustment is attached last, once `leftLayout` and `registerButton` have been
        // found.
        setContentView(R.layout.activity_register);
        initViews();
        initData();
        adjustForKeyboard(leftLayout, registerButton);
    }


    private void initViews() {
        backIcon = (IconFontView)findViewById(R.id.ifv_left);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
        titleText = (TextView)findViewById(R.id.tv_title);
        titleText.setText(getString(R.string.button_regist));
        contentLayout = (LinearLayout)findViewById(R.id.linear_content);
        leftLayout = (RelativeLayout)findViewById(R.id.relative_left);
        captchaLayout = (LinearLayout)findViewById(R.id.linear_captcha);
        captchaText = (TextView)findViewById(R.id.tv_captcha);
        captchaText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requires a mobile that passes the check (which also stores it in `signonParam`)
                // and no running countdown. The link is disabled and greyed before the request, so
                // repeated taps cannot send several codes. It is re-enabled on error, or when the
                // countdown later finishes.
                if (isMobileValid() && !isCounting) {
                    captchaText.setEnabled(false);
                    captchaText.setTextColor(getResources().getColor(R.color.tx_9b));
                    requestVerificationCode();
                }
            }
        });
        stepIcon1 = (IconFontView)findViewById(R.id.iv_in_1);
        stepIcon2 = (IconFontView)findViewById(R.id.iv_in_2);
        stepIcon3 = (IconFontView)findViewById(R.id.iv_in_3);
        nameIcon = (IconFontView)findViewById(R.id.iv_name);
        passwordIcon = (IconFontView)findViewById(R.id.iv_password);
        licenceText = (TextView)findViewById(R.id.tv_register_licence);
        licenceText.setVisibility(View.INVISIBLE);
        licenceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProtocolDialog();
            }
        });
        nameEdit = (CleanableEditText)findViewById(R.id.et_name);
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // In the phone step this makes the captcha link usable only when the mobile field has
            // text: orange when filled, grey when empty. It is skipped while counting so the
            // countdown text and disabled state stay put. The watcher also fires in the other
            // steps, where the captcha layout is hidden.
            @Override
            public void afterTextChanged(Editable s) {
                if (!isCounting) {
                    if (!TextUtils.isEmpty(s)) {
                        captchaText.setEnabled(true);
                        captchaText.setTextColor(getResources().getColor(R.color.tx_orange));
                    } else {
                        captchaText.setEnabled(false);
                        captchaText.setTextColor(getResources().getColor(R.color.tx_d5));
                    }
                }
            }
        });
        passwordEdit = (CleanableEditText)findViewById(R.id.et_password);
        idEdit = (CustomerCleanableEditText)findViewById(R.id.edit_id);
        numberKeyboard = (NumberKeyBordView)findViewById(R.id.keyboard_view);
        registerButton = (Button)findViewById(R.id.btn_register);
        // One button serves all three steps. Each case hides the number keyboard, validates
        // locally, and only then starts that step's request. Moving to the next step happens
        // later, in `onDataRequestSucceed`, not here.
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (step) {
                    case STEP_PHONE://验证手机号
                        hideKeyboard();
                        if(isVerificationValid()){
                            verifyCaptcha();
                        }
                        break;
                    case STEP_IDENTITY://身份信息
                        hideKeyboard();
                        if (isIdentityValid()) {
                            verifySap();
                        }
                        break;
                    case STEP_PASSWORD://密码设置
                        hideKeyboard();
                        if(isPasswordValid()){
                            submitSignon();
                        }
                        break;
                }
            }
        });

        // Registering a listener makes the layout clickable, so taps on its area are consumed
        // without any action.
        captchaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }


    private void initData(){
        agreements = new ArrayList<>();
        signonParam = new SignonParam();
        isCounting = false;
        showPhoneStep("");
        loadAgreements();
    }

    /**
     * The current step shows a dot in the main color, completed steps show the complete icon in
     * the main color, and pending steps show the loop icon in the secondary color. For example,
     * STEP_IDENTITY gives complete, dot, loop.
     */
    private void updateStepIcons(){
        switch(step){
            case STEP_PHONE:
                stepIcon1.setText(getString(R.string.iconfont_dot));
                stepIcon1.setTextColor(getResources().getColor(R.color.main_color));
                stepIcon2.setText(getString(R.string.iconfont_loop));
                stepIcon2.setTextColor(getResources().getColor(R.color.secondly_color));
                stepIcon3.setText(getString(R.string.iconfont_loop));
                stepIcon3.setTextColor(getResources().getColor(R.color.secondly_color));
                break;
            case STEP_IDENTITY:
                stepIcon1.setText(getString(R.string.iconfont_login_complete));
                stepIcon1.setTextColor(getResources().getColor(R.color.main_color));
                stepIcon2.setText(getString(R.string.iconfont_dot));
                stepIcon2.setTextColor(getResources().getColor(R.color.main_color));
                stepIcon3.setText(getString(R.string.iconfont_loop));
                stepIcon3.setTextColor(getResources().getColor(R.color.secondly_color));
                break;
            case STEP_PASSWORD:
                stepIcon1.setText(getString(R.string.iconfont_login_complete));
                stepIcon1.setTextColor(getResources().getColor(R.color.main_color));
                stepIcon2.setText(getString(R.string.iconfont_login_complete));
                stepIcon2.setTextColor(getResources().getColor(R.color.main_color));
                stepIcon3.setText(getString(R.string.iconfont_dot));
                stepIcon3.setTextColor(getResources().getColor(R.color.main_color));
                break;
        }
    }


    private boolean isInputFilled()
    {
        String name = nameEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        // 判断用户名和密码是否为空
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(password))
        {
            return true;
        }
        return false;
    }

    private boolean isAgreementChecked()
    {
        return true;
    }

    private boolean isProtocolAccepted()
    {
        return true;
    }

    private void startMainActivity()
    {
        startActivity(new Intent(this, MainAct.class));
        finish();
    }


    /**
     * Also called when going back from the identity step, with the stored mobile. That puts the
     * verified number back into the field while clearing the code field, so a new code must be
     * entered.
     */
    private void showPhoneStep(String mobile) {
        step = STEP_PHONE;
        hideKeyboard();
        updateStepIcons();
        // In this step `nameEdit` takes the mobile, limited to 11 characters, and `passwordEdit`
        // takes the numeric code, limited to 6 digits. The ID field is hidden.
        idEdit.setVisibility(View.GONE);
        passwordEdit.setVisibility(View.VISIBLE);

        nameIcon.setText(R.string.iconfont_phone);
        passwordIcon.setText(R.string.iconfont_key);
        captchaLayout.setVisibility(View.VISIBLE);
        licenceText.setVisibility(View.INVISIBLE);
        if(TextUtils.isEmpty(mobile)){
            nameEdit.setText("");
        }else{
            nameEdit.setText(mobile);
        }
        nameEdit.setDisable(true);
        passwordEdit.setDisable(true);

        nameEdit.setHint(getString(R.string.hint_input_phone));
        nameEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        InputFilter[] filter = {new InputFilter.LengthFilter(11)};
        nameEdit.setFilters(filter);
        nameEdit.requestFocus();

        passwordEdit.setText("");
        passwordEdit.setHint(getString(R.string.hint_input_captcha));
        passwordEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        InputFilter[] filter2 = {new InputFilter.LengthFilter(6)};
        passwordEdit.setFilters(filter2);

        registerButton.setText(getString(R.string.button_next));
    }

    /**
     * Reached with empty values after a code is accepted, or with the stored name and ID when
     * going back from the password step. Here `nameEdit` holds the name, limited to 15 characters,
     * and the ID field replaces `passwordEdit`.
     */
    private void showIdentityStep(String username, String identification) {
        step = STEP_IDENTITY;
        updateStepIcons();
        nameIcon.setText(R.string.iconfont_me);
        passwordIcon.setText(R.string.iconfont_identification);
        captchaLayout.setVisibility(View.GONE);
        licenceText.setVisibility(View.INVISIBLE);
        if(TextUtils.isEmpty(username)){
            nameEdit.setText("");
        }else{
            nameEdit.setText(username);
        }
        nameEdit.setDisable(true);

        idEdit.setVisibility(View.VISIBLE);
        passwordEdit.setVisibility(View.GONE);
        // An empty identification leaves whatever text the ID field already has, rather than
        // clearing it.
        if(!TextUtils.isEmpty(identification)){
            idEdit.setText(identification);
        }
        idEdit.setHint(getString(R.string.hint_input_cardid));
        idEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        numberKeyboard = (NumberKeyBordView)findViewById(R.id.keyboard_view);
        idEdit.setLongClickable(false);
        idEdit.setFocusable(true);
        idEdit.setFocusableInTouchMode(true);
        idEdit.requestFocus();
        // A new helper is created on every entry to this step. The touch listener shows the custom
        // keyboard when the finger lifts. It returns false, so the field's normal touch handling,
        // such as cursor placement, still runs.
        keyboardHelper = new KeyboardHelper((Activity)context,numberKeyboard,R.xml.keyboardid);
        idEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_UP:
                        idEdit.requestFocus();
                        keyboardHelper.showKeyboard(idEdit);
                        break;
                }
                return false;
            }
        });

        nameEdit.setHint(getString(R.string.hint_input_username));
        nameEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        InputFilter[] filter = {new InputFilter.LengthFilter(15)};
        nameEdit.setFilters(filter);
        nameEdit.requestFocus();
        // Stops any cooldown still running from the phone step, so that going back shows a ready
        // captcha link.
        resetCaptcha();
    }

    /**
     * In this step `nameEdit` holds the new password and `passwordEdit` its confirmation, both
     * masked and limited to 20 characters. Both start empty, including when the step is
     * re-entered. The licence link becomes visible only here.
     */
    private void showPasswordStep() {
        step = STEP_PASSWORD;
        updateStepIcons();
        idEdit.setVisibility(View.GONE);
        passwordEdit.setVisibility(View.VISIBLE);

        nameIcon.setText(R.string.iconfont_lock02);
        passwordIcon.setText(R.string.iconfont_lock01);
        captchaLayout.setVisibility(View.GONE);
        licenceText.setVisibility(View.VISIBLE);
        nameEdit.setDisable(false);
        passwordEdit.setDisable(false);
        nameEdit.setText("");
        nameEdit.setHint(getString(R.string.hint_input_set_pwd));
        nameEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        InputFilter[] filter = {new InputFilter.LengthFilter(20)};
        nameEdit.setFilters(filter);
        nameEdit.requestFocus();

        passwordEdit.setText("");
        passwordEdit.setHint(getString(R.string.hint_input_twice));
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        InputFilter[] filter2 = {new InputFilter.LengthFilter(20)};
        passwordEdit.setFilters(filter2);

        registerButton.setText(getString(R.string.button_regist));
        resetCaptcha();
    }


    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Each backward move clears the values of the step being left from `signonParam`, then
     * redisplays the previous step with the values kept from it. Leaving the phone step closes the
     * activity.
     */
    private void goBack(){
        switch (step){
            case STEP_PHONE:
                //放弃手机号码
                signonParam.setMobile("");
                finish();
                break;
            case STEP_IDENTITY:
                //放弃身份信息
                signonParam.setName("");
                signonParam.setIdentification("");
                showPhoneStep(signonParam.getMobile());
                break;
            case STEP_PASSWORD:
                //放弃密码
                signonParam.setPassword("");
                showIdentityStep(signonParam.getName(),signonParam.getIdentification());
                break;
            default:
                break;
        }
    }

    /**
     * Cancelling the previous timer first prevents two timers from writing the captcha text and
     * the `isCounting` flag at once. Ticks come every 1000 ms until `millisInFuture` runs out.
     */
    private void startCountDown(long millisInFuture){
        if(countDownTimer!= null){
            countDownTimer.cancel();
        }
        countDownTimer= new CountDownTimer(millisInFuture, 1000){
            @Override
            protected Object clone() throws CloneNotSupportedException {
                return super.clone();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                isCounting = true;
                //millisUntilFinished:剩余的毫秒数
                captchaText.setText(TimeUtil.formatSeconds(millisUntilFinished) + " S");
            }
            @Override
            public void onFinish(){
                if(countDownTimer!= null){
                    countDownTimer.cancel();
                }
                isCounting = false;
                captchaText.setEnabled(true);
                captchaText.setText(getString(R.string.hint_get_captcha));
            }
        };
        countDownTimer.start();
    }

    /**
     * Clears the counting state and link text immediately, without waiting for `onFinish`. The
     * link color is not touched here.
     */
    private void resetCaptcha(){
        isCounting = false;
        if(countDownTimer!= null){
            countDownTimer.cancel();
        }
        captchaText.setEnabled(true);
        captchaText.setText(getString(R.string.hint_get_captcha));
    }


    /**
     * 键盘弹出和隐藏
     * @param root
     * @param scrollToView
     */
    public void adjustForKeyboard(final View root, final View scrollToView) {
         root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                     //当键盘弹出隐藏的时候会 调用此方法。
                     @Override
                     public void onGlobalLayout() {
                         //获取root在窗体的可视区域
                         Rect rect = new Rect();
                         // `rect.bottom` is the lowest visible pixel of the window. Whatever the
                         // root view's height extends beyond it is covered, normally by the system
                         // soft keyboard.
                         root.getWindowVisibleDisplayFrame(rect);
                         //获取root在窗体的不可视区域高度(被遮挡的高度)
                         int rootInvisibleHeight = root.getRootView().getHeight() - rect.bottom;
                         //若不可视区域高度大于100，则键盘显示
                         if (rootInvisibleHeight > 100) {
                             // When the system keyboard is up, the custom number keyboard is
                             // hidden so both are not shown together. The root is then scrolled so
                             // the bottom of `scrollToView` sits 40 px above the visible edge. For
                             // example, with a root height of 1920 and `rect.bottom` of 1100, the
                             // covered height is 820. A button at y 1500 with height 120 gives
                             // 1620 − 1100 = 520, plus 40, so the root scrolls by 560.
                             hideKeyboard();
                             //   数字钥匙盘主要是布局移动 这是为了计算 root滚动的高度，使scrollToView在可见区域的底部
                             int[] location = new int[2];
                             //获取scrollToView在窗体的坐标
                             scrollToView.getLocationInWindow(location);
                             //计算root滚动高度，使scrollToView在可见区域的底部
                             int srollHeight = (location[1] + scrollToView.getHeight()) - rect.bottom;
                             // If the view is already above the visible edge, no scroll is
                             // applied.
                             if (srollHeight > 0) {
                                 srollHeight=srollHeight +40;
                                 root.scrollTo(0, srollHeight);
                             }
                         } else {
                             //键盘隐藏
                             root.scrollTo(0, 0);
                         }
                     }
         });
    }

    /**
     * Reads the mobile from `nameEdit`, the field used for the mobile in the phone step. On
     * success the value is stored in `signonParam` as a side effect, which later requests rely on.
     */
    private boolean isMobileValid(){
        boolean result = false;
        String mobile = nameEdit.getText().toString();
        if(InputCheckUtil.checkMobile(context,mobile)){
            signonParam.setMobile(mobile);
            result = true;
        }

        return result;
    }

    /**
     * Checks the mobile again and the code from `passwordEdit`. Both must pass before the code is
     * stored in `signonParam`. Because `&&` short-circuits, an invalid mobile means the code is
     * never checked.
     */
    private boolean isVerificationValid(){
        boolean result = false;
        String mobile = passwordEdit.getText().toString();
        if(isMobileValid() && InputCheckUtil.checkVerification(context,mobile)){
            signonParam.setVerification(mobile);
            result = true;
        }
        return result;
    }

    /**
     * The name comes from `nameEdit` and the ID from the ID field. Both pass their checks before
     * either value is stored.
     */
    private boolean isIdentityValid(){
        boolean result = false;
        String username = nameEdit.getText().toString();
        String identity = idEdit.getText().toString();
        if(InputCheckUtil.checkName(context,username) && InputCheckUtil.checkIdentification(context,identity)){
            signonParam.setName(username);
            signonParam.setIdentification(identity);
            result = true;
        }
        return result;
    }

    /**
     * The first field is the password and the second its confirmation. The password must pass its
     * rule check and match the confirmation before it is stored.
     */
    private boolean isPasswordValid(){
        boolean result = false;
        String pwd1 = nameEdit.getText().toString();
        String pwd2 = passwordEdit.getText().toString();
        if(InputCheckUtil.checkPassword(context,pwd1) && InputCheckUtil.checkPasswordSame(context,pwd1,pwd2)){
            signonParam.setPassword(pwd1);
            result = true;
        }
        return result;
    }

    private void showToast(String text){
        ToastUtil.show(context, text);
    }

    /**
     * Each request-starting method shows the loading dialog first. Both listener callbacks dismiss
     * it, so each started request must end in one of them.
     */
    private void requestVerificationCode() {
        DialogUtil.showLoading(context);
        String phone = nameEdit.getText().toString();
        ParserSignonVerification parser = new ParserSignonVerification(phone);
        request = new DataRequest(this, parser,this);
        request.start();
    }

    private void verifyCaptcha() {
        DialogUtil.showLoading(context);
        String phone = nameEdit.getText().toString();
        String captcha = passwordEdit.getText().toString();
        ParserSignonVerifyVerification parser = new ParserSignonVerifyVerification(phone,captcha);
        request = new DataRequest(this, parser,this);
        request.start();
    }

    /**
     * Uses the live name and ID fields together with the mobile and code already stored in
     * `signonParam` from the phone step.
     */
    private void verifySap() {
        DialogUtil.showLoading(context);
        String username = nameEdit.getText().toString();
        String identity = idEdit.getText().toString();
        ParserSignonVerifySAP parser = new ParserSignonVerifySAP(username, signonParam.getMobile(),identity,signonParam.getVerification());
        request = new DataRequest(this, parser,this);
        request.start();
    }

    /**
     * The password is taken from `nameEdit`, which holds the first password entry in the password
     * step. Every other field comes from `signonParam`.
     */
    private void submitSignon(){
        DialogUtil.showLoading(context);
        String password = nameEdit.getText().toString();
        ParserSignon parser = new ParserSignon(signonParam.getName(),signonParam.getMobile(),
                signonParam.getIdentification(),signonParam.getVerification(),password);
        request = new DataRequest(this, parser,this);
        request.start();
    }

    /**
     * Started from `initData`, so the agreement list is usually filled before the licence link
     * becomes visible in the password step. Until the response arrives, the list stays empty.
     */
    private void loadAgreements() {
        DialogUtil.showLoading(context);
        ParserSignonPrepare parser = new ParserSignonPrepare();
        request = new DataRequest(this, parser,this);
        request.start();
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        DialogUtil.dismissLoading();
        if (parser instanceof ParserSignonVerification) {//发送验证码成功
           ParserSignonVerification p = (ParserSignonVerification)parser;
           onVerificationCodeSent(p.bean);
        }else if(parser instanceof ParserSignonVerifyVerification){//验证验证码
            ParserSignonVerifyVerification p = (ParserSignonVerifyVerification)parser;
            // A rejected code clears the stored verification and keeps the user on the phone step.
            // An accepted code opens the identity step with empty fields.
            if(p.isAvailable){
                showToast("验证通过");
                showIdentityStep("","");
            }else{
                signonParam.setVerification("");
                showToast("验证码错误");
            }
        }else if(parser instanceof ParserSignonVerifySAP){//用户基础信息校验
            ParserSignonVerifySAP p = (ParserSignonVerifySAP)parser;
            if(p.result){
                showToast("SAP验证通过");
                showPasswordStep();
            }else{
                showToast("SAP验证错误");
            }
        }else if(parser instanceof ParserSignon){//注册
            ParserSignon p = (ParserSignon)parser;
            // Success is judged only by a non-empty token in the response. Any other result keeps
            // the user on the password step.
            if(!TextUtils.isEmpty(p.signonBean.token)){
                showToast("注册成功");
                onRegisterSucceed(p.signonBean);
            } else{
                showToast("注册失败");
            }
        } else if (parser instanceof ParserSignonPrepare) {//协议
            ParserSignonPrepare p = (ParserSignonPrepare)parser;
            // The stored list is replaced only when the response has at least one agreement. A
            // missing or empty list leaves the previous contents in place.
            if (p.bean != null && p.bean.getAgreements() != null && p.bean.getAgreements().size() > 0) {
                agreements.clear();
                agreements.addAll(p.bean.getAgreements());
            }
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        // Re-enables the captcha link so a failed code request can be retried. The error is passed
        // to the most recently started request for handling.
        DialogUtil.dismissLoading();
        captchaText.setEnabled(true);
        if (error.code == 10) {
            request.handleError(error);
        } else {
            request.handleError(error);
        }
    }

    /**
     *  发送验证码成功
     */

    private void onVerificationCodeSent(SignonVerificationBean bean){
        // The server's cooldown is taken as seconds and shortened by one before converting to
        // milliseconds. For example, a cooldown of 60 gives (60 − 1) × 1000 = 59000 ms.
        startCountDown((bean.getCoolDown()-1)*1000);
    }

    /**
     *  注册成功
     */
    private void onRegisterSucceed(SignonBean bean){
        // The old user id is removed before the new profile is written. The user id is stored
        // under both "userId" and "userid". The mobile from the profile goes under "mobile", and
        // the mobile entered on the phone step under "mobile_number".
        PrefsUtil sp = new PrefsUtil(this);
        sp.remove("userId");

        sp.put("mobile", bean.profile.mobile);
        sp.put("userId", bean.profile.userId);
        sp.put("companyId", bean.profile.companyId);
        if (signonParam!=null&&!TextUtils.isEmpty(signonParam.getMobile())){
            sp.put("mobile_number",signonParam.getMobile());
        }
        /**
         * 保存用户令牌token
         */
        sp.put("token", bean.token);
        sp.put("userid",bean.profile.userId);
        sp.put("name",bean.profile.name);

        Intent intent = new Intent();
        // With no gesture password stored, the activity held in `LoginAct.instance` is finished
        // and gesture setup opens with a slide animation. Otherwise the app goes to the login
        // screen, and the early return skips the shared start and finish below.
        boolean needSetGesture = StringUtil.isEmpty(sp.get(Constants.GESTURE_KEY));
        if(needSetGesture){
            LoginAct.instance.finish();
            intent.setClass(this, GesturePwdSetAct.class);
        }else{
            goToLogin();
            return;
        }
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    /**
     * 登录
     */
    private void goToLogin(){
        // The "closeType" extra is set to 0 for the login screen, and this activity is finished so
        // back does not return to registration.
        Intent intent = new Intent(context, LoginAct.class);
        intent.putExtra("closeType", 0);
        startActivity(intent);
        finish();
    }

    /**
     * 手势密码
     */
    private void goToGesturePwdSet() {
        LoginAct.instance.finish();
        Intent intent = new Intent();
        intent.setClass(this, GesturePwdSetAct.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    /**
     * This listener is shared by all three dialog links. Which agreement opens depends on how many
     * were loaded: with two, the user link opens index 0 and the privacy link opens index 1. With
     * one, the privacy link opens index 0. With none loaded, a tap only closes the dialog. With
     * any other count, three links map to indexes 0 to 2.
     */
    private View.OnClickListener protocolClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any tap on a link first closes the dialog, whether or not an agreement page opens.
            if (protocolDialog != null && protocolDialog.isShowing()) {
                protocolDialog.cancel();
            }
            if (agreements.isEmpty()) {
                return;
            }
            // With a single agreement, only the privacy link is visible, and it opens index 0.
            if (agreements.size() == 1) {
                if (v.getId() == R.id.privacy_protocol_tv) {
                    openProtocolPage(agreements.get(0).name, agreements.get(0).action);
                }
            } else if (agreements.size() == 2) {
                switch (v.getId()) {
                    case R.id.user_protocol_tv:
                        openProtocolPage(agreements.get(0).name, agreements.get(0).action);
                        break;
                    case R.id.privacy_protocol_tv:
                        openProtocolPage(agreements.get(1).name, agreements.get(1).action);
                        break;
                    default:
                        break;
                }
            } else {
                switch (v.getId()) {
                    case R.id.user_protocol_tv:
                        openProtocolPage(agreements.get(0).name, agreements.get(0).action);
                        break;
                    case R.id.server_protocol_tv:
                        openProtocolPage(agreements.get(1).name, agreements.get(1).action);
                        break;
                    case R.id.privacy_protocol_tv:
                        openProtocolPage(agreements.get(2).name, agreements.get(2).action);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * 显示协议
     */

    private void showProtocolDialog() {
        // A dialog already showing is cancelled before a new one is built, so only one is ever on
        // screen.
        if (protocolDialog != null && protocolDialog.isShowing()) {
            protocolDialog.cancel();
        }
        protocolDialog = new Dialog(context, R.style.DialogStyle);
        protocolDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_about_protocol_url, null);
        Button cancelBtn = (Button) contentView.findViewById(R.id.cancel_button);
        TextView userTv = (TextView) contentView.findViewById(R.id.user_protocol_tv);
        userTv.setOnClickListener(protocolClickListener);
        TextView serverTv = (TextView) contentView.findViewById(R.id.server_protocol_tv);
        serverTv.setOnClickListener(protocolClickListener);
        TextView privacyTv = (TextView) contentView.findViewById(R.id.privacy_protocol_tv);
        privacyTv.setOnClickListener(protocolClickListener);
        View line = (View) contentView.findViewById(R.id.v_line);
        // Link visibility follows the agreement count and matches the index mapping in
        // `protocolClickListener`. With two agreements, the middle link and the separator line are
        // hidden. With no agreements loaded, the layout's default visibility is left unchanged.
        if (agreements != null && agreements.size() > 0) {
            switch (agreements.size()) {
                case 1:
                    userTv.setVisibility(View.GONE);
                    serverTv.setVisibility(View.GONE);
                    privacyTv.setVisibility(View.VISIBLE);

                    privacyTv.setText("《" + agreements.get(0).name + "》");
                    break;
                case 2:
                    userTv.setVisibility(View.VISIBLE);
                    serverTv.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                    privacyTv.setVisibility(View.VISIBLE);

                    userTv.setText("《" + agreements.get(0).name + "》");
                    privacyTv.setText("《" + agreements.get(1).name + "》");
                    break;
                case 3:
                    userTv.setVisibility(View.VISIBLE);
                    serverTv.setVisibility(View.VISIBLE);
                    privacyTv.setVisibility(View.VISIBLE);

                    userTv.setText("《" + agreements.get(0).name + "》");
                    serverTv.setText("《" + agreements.get(1).name + "》");
                    privacyTv.setText("《" + agreements.get(2).name + "》");
                    break;
            }
        }

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                protocolDialog.dismiss();
            }
        });

        protocolDialog.setContentView(contentView);
        // The dialog spans the full screen width, with content height, and sits at the bottom of
        // the screen.
        WindowManager.LayoutParams params = protocolDialog.getWindow().getAttributes();
        params.width = ScreenUtil.getScreenWidth(context);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        protocolDialog.getWindow().setAttributes(params);

        Window window = protocolDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.alphaDialogStyle);
        protocolDialog.show();
    }

    /**
     * Opens the agreement in the web view screen, passing the title and address as extras, with
     * the "tomylcb" flag set to false.
     */
    private void openProtocolPage(String title, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        bundle.putBoolean("tomylcb", false);
        Intent intent = new Intent(context, WebViewAct.class);
        intent.putExtras(bundle); // 发送信息
        startActivity(intent); // 启动
    }
    /**
     * Hides only the custom number keyboard. The system soft keyboard is not affected here.
     */
    private void hideKeyboard() {
        if(numberKeyboard!= null){
            numberKeyboard.setVisibility(View.GONE);
        }
    }
}
