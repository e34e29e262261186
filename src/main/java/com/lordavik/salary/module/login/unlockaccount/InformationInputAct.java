/*
 * Collects the name, ID card number, bank card number and mobile number used to unlock an account,
 * requests an SMS code, and submits everything for verification. The activity is its own
 * DataRequestListener. Each request builds a parser, wraps it in a RequestHelper kept in
 * currentRequest, and the success callback branches on the parser's type. A code request disables
 * the code button, a successful reply starts the cooldown countdown, and a failed one re-enables
 * the button through captchaPending. A verified reply with a nonzero id opens
 * UploadCredentialsAct, and a broadcast on the close action finishes this screen.
 */
package com.lordavik.salary.module.login.unlockaccount;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppAct;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.unlockaccount.ParserUnlockAccountVerification;
import com.lordavik.salary.parser.unlockaccount.ParserUnlockAccountVerifyVerification;
import com.lordavik.salary.parser.unlockaccount.ParserUnlockTips;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.util.Validator;
import com.lordavik.salary.util.FormatUtil;

public class InformationInputAct extends BaseTitleAppAct implements DataRequestListener {
    private EditText nameEdit;
    private EditText idCardEdit;
    private EditText bankCardEdit;
    private EditText mobileEdit;
    private EditText captchaEdit;
    private TextView captchaView;
    private TextView nextView;

    /**
     * Always the most recent request. onDataRequestError calls showError on it, so it must be
     * assigned before request() is called.
     */
    private RequestHelper currentRequest;
    private CountDownTimer countDownTimer;
    /**
     * True only between starting a code request and that request's success or error. It lets the
     * shared error callback tell a failed code request apart from a failed submit.
     */
    private boolean captchaPending;
    /**
     * Tick period for the code cooldown, so the button label refreshes about once a second.
     */
    private static final long COUNTDOWN_INTERVAL_MS = 1000L;

    //监听关闭页面的广播
    private BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // UploadCredentialsAct sends this when its button reads "完成", so both unlock screens
            // close together.
            activity.finish();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_information_input;
    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }

    @Override
    protected void initViews() {

        bindViews();
        // The action must match the string UploadCredentialsAct broadcasts. onDestroy unregisters
        // the receiver.
        IntentFilter f = new IntentFilter("com.unlock.infoact.close");
        registerReceiver( closeReceiver, f );
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void bindViews() {


        captchaView = (TextView) findViewById(R.id.tv_captcha);
        captchaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing false skips the SMS code check, since the code field is normally still
                // empty when a code is requested.
                if (validateInput(false)) {
                    // Disabled until the countdown's onFinish or onStop turns it back on, which
                    // stops repeated code requests. A failed request turns it back on.
                    captchaView.setEnabled(false);
                    requestCaptcha();
                }
            }
        });

        nameEdit = (EditText) findViewById(R.id.et_name);
        idCardEdit = (EditText) findViewById(R.id.et_idcard);
        bankCardEdit = (EditText) findViewById(R.id.et_bankcard);
        mobileEdit = (EditText) findViewById(R.id.et_mobile);
        captchaEdit = (EditText) findViewById(R.id.et_captcha);
        //将小写字母x转化为大写X
        idCardEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // setText fires this watcher again. The second pass finds no lowercase x and
                // stops, so there is only one extra call. Example: "1101x" becomes "1101X".
                if(s.toString().contains("x")) {
                    String ch = s.toString().replace("x", "X");
                    idCardEdit.setText(ch);
                }
            }
        });
        nextView = (TextView) findViewById(R.id.tv_next);
        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateInput(true)) {
                    submitVerification();
                }
            }
        });
    }

    /**
     * Checks run in form order and return false at the first failure, so later fields are not
     * checked. Each Validator call gets the activity along with the text.
     */
    private boolean validateInput(boolean validateSmsCode) {

        String realName = nameEdit.getText().toString();
        if (!Validator.validateChineseName(activity, realName))
            return false;

        String idCardNumber = idCardEdit.getText().toString();
        if (!Validator.validateIdCard(activity, idCardNumber))
            return false;

        String bankCard = bankCardEdit.getText().toString();
        if (!Validator.validateBankCard(activity, bankCard))
            return false;

        String mobile = mobileEdit.getText().toString();
        if (!Validator.validateMobile(activity, mobile))
            return false;

        // False for the code button and true for the Next button, which is the only path that
        // needs the SMS code.
        if (validateSmsCode) {
            String smsCode = captchaEdit.getText().toString();
            if (!Validator.validateSmsCode(activity, smsCode))
                return false;
        }

        return true;
    }

    private void requestCaptcha() {

        DialogHelper.showLoadingDialog(activity);
        String mobile = mobileEdit.getText().toString();
        ParserUnlockAccountVerification parser = new ParserUnlockAccountVerification(mobile);
        // Set before request() so that an error for this request can already see it.
        captchaPending = true;
        currentRequest = new RequestHelper(this, parser, this);
        currentRequest.request();
    }

    private void submitVerification() {

        DialogHelper.showLoadingDialog(activity);
        //身份验证
        String realName = nameEdit.getText().toString();
        String idCardNumber = idCardEdit.getText().toString();
        String mobile = mobileEdit.getText().toString();
        String bankCard = bankCardEdit.getText().toString();
        String smsCode = captchaEdit.getText().toString();
        // All five fields are sent together. The reply's id decides whether the flow moves on.
        ParserUnlockAccountVerifyVerification parser = new ParserUnlockAccountVerifyVerification(realName, idCardNumber, mobile, bankCard, smsCode);
        currentRequest = new RequestHelper(this, parser, this);
        currentRequest.request();
    }

    private void requestUnlockTips() {
        // 解锁帮助提示
        ParserUnlockTips parser = new ParserUnlockTips();
        currentRequest = new RequestHelper(this, parser, this);
        currentRequest.request();
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        // Dismissed before branching, so the loading dialog closes whatever type of reply arrives.
        DialogHelper.dismissLoadingDialog();
        if (parser instanceof ParserUnlockAccountVerification) {
            //请求短信验证
            ParserUnlockAccountVerification codeParser = (ParserUnlockAccountVerification) parser;
            captchaPending = false;
            // The cooldown is multiplied by 1000 because CountDownTimer takes milliseconds. For
            // example, a cooldown of 60 gives 60000 ms, which is about sixty ticks.
            startCountDown(codeParser.bean.getCoolDown() * 1000);
        }
        else if (parser instanceof ParserUnlockAccountVerifyVerification) {
            ParserUnlockAccountVerifyVerification verifyParser = (ParserUnlockAccountVerifyVerification) parser;
            // A nonzero id moves on to the upload screen, carrying the id and the typed name. A
            // zero id shows an error toast and leaves the form as it is.
            if(verifyParser.id!=0) {
                // 验证身份
                Intent intent = new Intent(activity, UploadCredentialsAct.class);
                intent.putExtra("unlock_id", verifyParser.id);
                intent.putExtra("unlock_name", nameEdit.getText().toString());
                startActivity(intent);
            }
            else{
                ToastUtil.showShortToastSafe(activity,"验证码错误");
            }

        }
        else if (parser instanceof ParserUnlockTips) {
            // 获得帮助提示
            ParserUnlockTips tipsParser = (ParserUnlockTips) parser;

        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        DialogHelper.dismissLoadingDialog();
        // Only a failed code request re-enables the code button. A failed submit leaves the button
        // alone.
        if (captchaPending) {
            captchaPending = false;
            captchaView.setEnabled(true);
        }
        // currentRequest is the request that just failed, because each new request replaces it
        // before starting.
        currentRequest.showError(error);
    }

    /**
     * Any running timer is cancelled first, so two timers never write to the button at once. Ticks
     * show the remaining time in grey through FormatUtil.formatClock. onFinish switches back to
     * orange, shows the retry label and re-enables the button.
     */
    private void startCountDown(long remainMillSeconds) {
        if (countDownTimer != null)
            countDownTimer.cancel();
        countDownTimer = new CountDownTimer(remainMillSeconds, COUNTDOWN_INTERVAL_MS)
        {
            @Override
            protected Object clone() throws CloneNotSupportedException
            {
                return super.clone();
            }
            @Override
            public void onTick(long millisUntilFinished) {
                captchaView.setText(FormatUtil.formatClock(millisUntilFinished) + " S");
                captchaView.setTextColor(getResources().getColor(R.color.tx_9b));
            }
            @Override
            public void onFinish() {
                if (countDownTimer != null)
                    countDownTimer.cancel();
                captchaView.setTextColor(getResources().getColor(R.color.tx_orange));
                captchaView.setText("重新获取");
                captchaView.setEnabled(true);
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        captchaView.setEnabled(true);
    }
    @Override
    protected void onDestroy(){
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered, and any exception here is
        // ignored.
        try {
            this.unregisterReceiver(closeReceiver);
        }
        catch (Exception e){

        }
    }
}
