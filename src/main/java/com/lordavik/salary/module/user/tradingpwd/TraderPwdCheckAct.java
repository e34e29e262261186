/*
 * Verifies the trading password typed on a custom number keyboard using two requests in sequence.
 * A finished entry first fetches an RSA public key. The password is then encrypted with that key
 * and sent with the key id and the "business" extra to obtain a token. The token is saved
 * encrypted under "transaction-token", the same preference that initData and onNewIntent remove.
 * navigateNext then routes by business: "ts:changepassword" opens the update fragment,
 * "jinshang:openaccount" opens account opening, and "jinshang:changecard" opens the card-changed
 * screen; after that the activity finishes. A failure clears the entry and shows a recovery dialog
 * or the request helper's error. The paused flag controls both the gesture check and the delayed
 * keyboard display.
 */
package com.lordavik.salary.module.user.tradingpwd;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppAct;
import com.lordavik.salary.bean.ebank.EBankCardBean;
import com.lordavik.salary.bean.traderpwd.RsaKey;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.error.ServerError;
import com.lordavik.salary.module.ebank.activity.EBankCardChangedAct;
import com.lordavik.salary.module.ebank.activity.EBankOpenAccountAct;
import com.lordavik.salary.module.user.tradingpwd.fragment.FragmentTraderPwdForget;
import com.lordavik.salary.module.user.tradingpwd.fragment.FragmentTraderPwdUpdate;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserTraderPwdKeys;
import com.lordavik.salary.parser.ParserTraderPwdToken;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.util.CustomToast;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.PrefsStore;
import com.lordavik.salary.util.crypto.CryptoUtil;
import com.lordavik.salary.view.keybord.KeyboardHelper;
import com.lordavik.salary.view.keybord.NumberKeyBordView;
import com.lordavik.salary.view.traderpwd.PasswordInputView;

public class TraderPwdCheckAct extends BaseTitleAppAct implements
        View.OnClickListener, DataRequestListener, PasswordInputView.PasswordInputListener {

    @BindView(R.id.trader_pwd_input_view)
    PasswordInputView trader_pwd_input_view;
    @BindView(R.id.keyboard_view)
    NumberKeyBordView keyboard_view;
    @BindView(R.id.pwd_confirm_btn)
    Button pwd_confirm_btn;
    @BindView(R.id.pwd_title_tv)
    TextView pwd_title_tv;
    @BindView(R.id.pwd_content_tv)
    TextView pwd_content_tv;


    /**
     * password holds the last finished entry; it is encrypted for the token request and later
     * passed as "oldpwd". business chooses the title, the exit behaviour and the next screen.
     */
    private String password, business;
    private KeyboardHelper keyboardHelper;

    private int retryCount;
    /**
     * The key from the first request, kept so navigateNext can pass it on to the update screen.
     */
    private RsaKey rsaKey;
    /**
     * bankCard and phoneSecret are read from extras only when business is "jinshang:changecard".
     */
    private EBankCardBean bankCard;
    private String phoneSecret;

    private boolean paused;
    /**
     * Replaced by each request; onDataRequestError delegates generic errors to whichever helper
     * was created last.
     */
    private RequestHelper requestTask;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trader_pwd_set;
    }

    @Override
    protected void initViews() {

        // Read once here; every later branch on business compares against this value.
        business = getIntent().getStringExtra("business");
        if (!TextUtils.isEmpty(business)) {
            if (business.equals("jinshang:changecard")) {
                bankCard = (EBankCardBean)getIntent().getSerializableExtra("bindBindcard");
                phoneSecret = getIntent().getStringExtra("jinshang:phoneSecret");
            } else if(business.equals("jinshang:openaccount")) {
            }
        }
        // The shared layout's confirm button is hidden because verification starts from
        // onInputFinished.
        pwd_confirm_btn.setVisibility(View.GONE);
        // Only the change-password flow gets the update title; every other business value gets the
        // check title.
        if (business.equals("ts:changepassword")) {
            setTitle(getResources().getString(R.string.tx_pwd_update));
        } else {
            setTitle(getResources().getString(R.string.tx_pwd_check));
        }
        pwd_title_tv.setText(getString(R.string.tx_pwd_check_title));
        pwd_content_tv.setText(getResources().getString(R.string.tx_pwd_input));
        // Binds the custom number keyboard to its key layout; showKeyboard later attaches it to
        // the input view.
        keyboardHelper = new KeyboardHelper(activity, keyboard_view , R.xml.keyboardtraderpwd);
        trader_pwd_input_view.setOnFinishListener(this);
        trader_pwd_input_view.setOnClickListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each new intent removes any stored token again, the same as on first start.
        initData();
    }

    @Override
    protected void initData() {
        super.initData();
        clearToken();
    }


    @Override
    public void onBackPressed() {
        // Back is routed through confirmExit, which asks first only for "ts:changepassword" and
        // otherwise finishes at once.
        confirmExit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a resume that follows onPause requests the gesture check.
        if (paused && isNeedGesture()) {
            requestGestureCheck();
        }
        paused =false;
        // shows the number keyboard once the window is ready
        getHandler().sendEmptyMessageDelayed(MSG_SHOW_KEYPAD, 300);

    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // confirmExit runs first. For change-password the key is then consumed so its dialog
            // stays up. Otherwise confirmExit has already called finish and the key also goes to
            // the default handling.
            confirmExit();
            if (!business.equals("ts:changepassword")) {
                return super.onKeyDown(keyCode, event);
            } else {
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {

        if (msg.what == MSG_SHOW_KEYPAD) {
            // A delayed keypad message arriving after onPause does nothing, so the keyboard is not
            // shown over a screen that has been left.
            if (!paused) {
                showKeyboard();
            }
        }
        super.handleMessage(msg);
        return false;
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        if (parser instanceof ParserTraderPwdKeys) {
            // First step: the key is stored and used at once to encrypt and send the password.
            rsaKey = ((ParserTraderPwdKeys)parser).rsaKey;
            if (null != rsaKey) {
                LogUtil.logInfo("TraderPwdCheck", "keyId == " + rsaKey.getKeyId() + "\n  keyValue ===" + rsaKey.getKeyValue());
            }
            sendEncryptedPassword(rsaKey);
        } else if (parser instanceof ParserTraderPwdToken) {
            DialogHelper.dismissLoadingDialog();
            ParserTraderPwdToken token = (ParserTraderPwdToken)parser;
            PrefsStore prefsStore = new PrefsStore(activity);
            prefsStore.saveEncryptedString("transaction-token", token.traderPwdTokenBean.getToken());
            hideKeyboard();
            // The same key fetched in step one is passed on, so the update screen receives both
            // the key and the old password.
            navigateNext(rsaKey);
        }
    }

    @Override
    public void onDataRequestError(RequestError requestError) {
        DialogHelper.dismissLoadingDialog();
        // Every error clears the entry, so the user must type all digits again.
        trader_pwd_input_view.setText("");
        // Error state 3 shows the no-network toast; any other state looks at the server exception.
        if (requestError.errorState == 3) {
            showToast(activity.getString(R.string.no_network));
        } else {
            if (null != requestError && requestError.getAppException() != null) {
                ServerError errorInfo = requestError.getAppException();
                // For a device error the dialog shows the server message with two buttons: one
                // only closes the dialog so the user can try again, the other opens password
                // recovery.
                if (errorInfo.isDeviceError()) {
                    dismissDialog();
                    progressDialog = DialogHelper.showIconDialog(activity, errorInfo.getMessage(),
                            null, R.mipmap.dialog_icon_hint, getString(R.string.tx_pwd_input_more),
                            new View.OnClickListener() {
                                public void onClick(View v) {
                                    dismissDialog();
                                }
                            }, getString(R.string.tx_pwd_forget_simple), new View.OnClickListener() {
                                public void onClick(View v) {
                                    dismissDialog();
                                    forgetPassword();
                                }
                            }, false);
                } else {
                    // An error that reports isNetworkError gets a dialog titled with the
                    // locked-password text, offering recovery or cancel; all remaining errors go
                    // to the request helper's own display.
                    if (errorInfo.isNetworkError()) {
                        dismissDialog();
                        progressDialog = DialogHelper.showIconDialog(activity, getString(R.string.tx_pwd_locked),
                                errorInfo.getMessage(), R.mipmap.dialog_icon_hint, getString(R.string.tx_pwd_forget_simple),
                                        new View.OnClickListener() {
                                    public void onClick(View v) {
                                        dismissDialog();
                                        forgetPassword();
                                    }
                                }, getString(R.string.button_cancel), new View.OnClickListener() {
                                    public void onClick(View v) {
                                        dismissDialog();
                                    }
                                }, false);
                    } else {
                        requestTask.showError(requestError);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // isClickAllowed gates taps; tapping the input view brings the keyboard back if it was
        // hidden.
        if (isClickAllowed()) {
            switch (v.getId()) {
                case R.id.trader_pwd_input_view:
                    showKeyboard();
                    break;
            }
        }
    }

    @Override
    public void onInputChanged(int count) {

    }
    @Override
    public void onInputFinished(String password) {
        // The entry is stored before validation so sendEncryptedPassword can read it after the key
        // arrives.
        this.password = password;
        if (validatePassword(this.password)) {
            startVerification();
        }
    }

    private void navigateNext(RsaKey rsaKey) {
        if (business.equals("ts:changepassword")) {
            Intent intent = new Intent(activity, FragmentTraderPwdDealAct.class);
            intent.putExtra("class", FragmentTraderPwdUpdate.class.getName());
            Bundle bundle = new Bundle();
            // FragmentTraderPwdDealAct passes these extras to the update fragment as arguments.
            bundle.putSerializable("rsakey", rsaKey);
            bundle.putString("oldpwd", password);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if(business.equals("jinshang:openaccount")) {
            openAccount();
        } else if(business.equals("jinshang:changecard")) {
            startActivity(new Intent(activity , EBankCardChangedAct.class));
        }

        // The activity finishes after every branch, including a business value that matches none
        // of them.
        finish();
    }

    private boolean validatePassword(String enteredPassword) {
        // Only an empty entry is rejected here; no length or digit rule is checked.
        if (TextUtils.isEmpty(enteredPassword)) {
            showToast(getString(R.string.tx_pwd_number));
            return false;
        }
        return true;
    }

    private void showToast(String message) {
        CustomToast.showShortCustomToast(activity, message);
    }

    /**
     * Watches layout changes and treats a gap between the root height and the visible frame as a
     * shown system keyboard. Example: root height 1920 and visible bottom 1200 give 720, which is
     * above 100, so the custom keyboard is hidden. A panel at y 1000 and 400 high then ends 200
     * below the visible bottom, and the view scrolls to 240.
     */
    public void adjustScrollForKeyboard(final View scrollView, final View panel) {
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                scrollView.getWindowVisibleDisplayFrame(r);
                int screenHeight = scrollView.getRootView().getHeight();
                int keypadHeight = screenHeight - r.bottom;// 看到的与实际屏幕的差值，即键盘高度：确定软键盘的高度
                if (keypadHeight > 100) {
                    hideKeyboard();
                    int[] location = new int[2];
                    // panel的坐标值
                    panel.getLocationInWindow(location);
                    int scrollHeight = (location[1] + panel.getHeight()) - r.bottom;
                    if (scrollHeight > 0) {
                        scrollView.scrollTo(0, scrollHeight + 40);
                    }
                } else {
                    // A gap of 100 or less counts as no system keyboard, and the scroll resets to
                    // the top.
                    scrollView.scrollTo(0, 0);
                }
            }
        });
    }

    private void hideKeyboard() {
        if (keyboard_view != null) {
            keyboard_view.setVisibility(View.GONE);
        }
    }

    private void startVerification() {
        // The loading dialog stays up across both requests; it closes on token success, on any
        // error, or when sendEncryptedPassword stops early.
        DialogHelper.showLoadingDialog(activity, null, false);
        ParserTraderPwdKeys traderPwdKeys = new ParserTraderPwdKeys();
        requestTask = new RequestHelper(activity, traderPwdKeys, this);
        requestTask.request();
    }

    private void sendEncryptedPassword(RsaKey data) {
        // If the key or its value is missing, the flow ends quietly: the dialog closes and the
        // entry is cleared.
        if (null != data && null != data.getKeyValue()) {
            //加密密码
            String result = CryptoUtil.encryptWithPublicKeyString(
                    this.password, data.getKeyValue());

            // An empty ciphertext stops the flow before any token request is sent.
            if (TextUtils.isEmpty(result)) {
                DialogHelper.dismissLoadingDialog();
                showToast("加密密码失败");
                return;
            }

            if (TextUtils.isEmpty(business)) {
                DialogHelper.dismissLoadingDialog();
                showToast("参数失败mBusiness is null ");
                return;
            }

            // The token request carries the key id, so the server side can match the ciphertext to
            // the key it issued.
            ParserTraderPwdToken traderPwdToken = new ParserTraderPwdToken(data.getKeyId(), result, business);
            requestTask = new RequestHelper(activity, traderPwdToken, this);
            requestTask.request();
        } else {
            DialogHelper.dismissLoadingDialog();
            trader_pwd_input_view.setText("");
        }
    }

    private void forgetPassword() {
        // Opens the same fragment host with the recovery fragment and closes this screen.
        Intent intent = new Intent(activity, FragmentTraderPwdDealAct.class);
        intent.putExtra("class", FragmentTraderPwdForget.class.getName());
        startActivity(intent);
        finish();
    }

    private void openAccount() {
        startActivity(new Intent(activity , EBankOpenAccountAct.class));
    }

    private void confirmExit() {
        // Only the change-password flow asks before leaving, and finish runs only on confirmation;
        // every other flow finishes immediately.
        if (business.equals("ts:changepassword")) {
            dismissDialog();
            progressDialog = DialogHelper.showIconDialog(activity, getString(R.string.tx_update_pwd_exit),
                    null, R.mipmap.dialog_icon_hint, getString(R.string.tx_quit_ok), new View.OnClickListener() {
                        public void onClick(View v) {
                            dismissDialog();
                            finish();
                        }
                    }, getString(R.string.tx_quit_false), new View.OnClickListener() {
                        public void onClick(View v) {
                            dismissDialog();
                        }
                    });
        } else {
            finish();
        }
    }

    private void showKeyboard() {
        // Attaches the number keyboard to the password input view each time it is called.
        keyboardHelper.showKeyboard(trader_pwd_input_view);
    }

    private void clearToken() {
        PrefsStore prefsStore = new PrefsStore(activity);
        // Removes the token saved by onDataRequestSucceed, so each verification starts without
        // one.
        prefsStore.remove("transaction-token");
    }
}
