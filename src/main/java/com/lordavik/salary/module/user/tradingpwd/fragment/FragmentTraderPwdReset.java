/*
 * Runs a two-entry PIN screen that replaces the transaction password. PasswordInputView callbacks
 * fill firstPwd, switch step to 1 after a delay, then fill secondPwd, and the confirm button
 * checks both and requests an RSA public key. Only when that key arrives is the first entry
 * encrypted and sent with the reset token from the arguments. Success clears the stored
 * transaction token and finishes the activity, while any request error returns the screen to the
 * first entry. Step, entries and key are fields shared by the listeners and by the runnables
 * posted to the handler.
 */
package com.lordavik.salary.module.user.tradingpwd.fragment;

import android.graphics.Rect;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppFragment;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.bean.traderpwd.RsaKey;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserTraderPwdKeys;
import com.lordavik.salary.parser.ParserTraderPwdReset;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.titlebar.ToolbarHelper;
import com.lordavik.salary.util.CustomToast;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.PrefsStore;
import com.lordavik.salary.util.crypto.CryptoUtil;
import com.lordavik.salary.view.keybord.KeyboardHelper;
import com.lordavik.salary.view.keybord.NumberKeyBordView;
import com.lordavik.salary.view.traderpwd.PasswordInputView;

/**
 * 重置交易密码页面
 */
public class FragmentTraderPwdReset extends BaseTitleAppFragment implements PasswordInputView.PasswordInputListener {

    /**
     * Set in onPause and cleared in onResume, so a delayed MSG_SHOW_KEYBOARD does not open the
     * keyboard while the fragment is paused.
     */
    private boolean paused;

    private boolean firstResume = true;

    /**
     * Assigned by FragmentTraderPwdReset_ViewBinding from the layout ids. They are package-visible
     * because the binding writes them directly, and its unbind sets them back to null.
     */
    @BindView(R.id.pwd_title_tv) TextView pwd_title_tv;
    @BindView(R.id.pwd_content_tv) TextView pwd_content_tv;
    @BindView(R.id.trader_pwd_input_view) PasswordInputView trader_pwd_input_view;
    @BindView(R.id.keyboard_view) NumberKeyBordView keyboard_view;
    @BindView(R.id.pwd_confirm_btn) Button pwd_confirm_btn;

    private RsaKey rsaKey;
    /**
     * 0 while the first entry is typed and 1 during confirmation; resetInput sets 0 and
     * showConfirmStepDelayed sets 1.
     */
    private int step = 0;
    private String firstPwd;
    private String secondPwd;
    private String resetToken;
    /**
     * Comes from the "forgetpwdfromweb" argument, false when absent, and is passed to
     * setNeedSetJpush once the reset succeeds.
     */
    private boolean forgetPwdFromWeb;
    private KeyboardHelper keyboard;

    /**
     * Shares the fragment_trader_pwd_set layout with FragmentTraderPwdSet, so both bind the same
     * view ids.
     */
    @Override protected int getLayoutId(){ return R.layout.fragment_trader_pwd_set;}

    @Override protected boolean isShowTitle() { return true;}

    /**
     * getArguments() must be non-null here. resetInput, reached through initKeyboard, writes to
     * the bound views, so binding must already be done.
     */
    @Override
    protected void initView(View contentView) {
        forgetPwdFromWeb = getArguments().getBoolean("forgetpwdfromweb",false);
        resetToken = getArguments().getString("resetToken");
        initKeyboard();
    }

    @Override
    protected void setToolbar(ToolbarHelper toolbarHelper) {
        super.setToolbar(toolbarHelper);
        toolbarHelper.setTitle(getResources().getString(R.string.tx_trader_pwd_reset))
                .setBackClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        goBack();
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        if (firstResume) {
            firstResume = false;
        }
    }

    /**
     * hideKeyboard is inherited and differs from hideKeyboardView, which only sets the number
     * keyboard view to GONE.
     */
    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        hideKeyboard();
    }

    @Override public void onStop() { super.onStop(); }

    @Override
    protected void onContentReady(View contentView) {
        trader_pwd_input_view.setOnFinishListener(this);
        trader_pwd_input_view.setOnClickListener(this);
        pwd_confirm_btn.setOnClickListener(this);
    }

    @Override
    protected void onClickAccepted(View view) {
        switch (view.getId()) {
            case R.id.trader_pwd_input_view:
                showKeyboard();
                break;
            case R.id.pwd_confirm_btn:
                submitPwd();
                break;
        }
    }

    /**
     * Both requests report here and are told apart by parser type. A key reply chains into the
     * reset request, which needs the key id and value, and a reset reply ends the flow. Nothing
     * runs when isActivityUnavailable is true.
     */
    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        if (isActivityUnavailable()) {
            return;
        }
        if (parser instanceof ParserTraderPwdKeys){
            rsaKey = ((ParserTraderPwdKeys)parser).rsaKey;
            LogUtil.prepareLogFile("keyId == " + rsaKey.getKeyId() + "\n" + "  keyValue ===" + rsaKey.getKeyValue());
            sendResetRequest();
        }else if (parser instanceof ParserTraderPwdReset){
            clearTransactionToken();
            DialogHelper.dismissLoadingDialog();
            CustomToast.showIconToastDefault(activity, R.mipmap.toast_icon_right, getString(R.string.tx_set_succ));
            SalaryApplication.getInstance().setNeedSetJpush(forgetPwdFromWeb);
            getActivity().finish();
        }
    }

    /**
     * A failure of either request closes the loading dialog, lets the base class report the error
     * and restarts from step 0, so both entries must be typed again.
     */
    @Override
    public void onDataRequestError(RequestError error) {
        if (isActivityUnavailable()) {
            return;
        }
        DialogHelper.dismissLoadingDialog();
        super.onDataRequestError(error);
        resetInput();
    }

    /**
     * MSG_SHOW_KEYBOARD is queued by resetInput and dropped while paused. Every message also goes
     * to the base class, and false is returned whatever the message.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // delayed request to show the number keyboard
            case MSG_SHOW_KEYBOARD:
                if (!paused) {
                    showKeyboard();
                }
                break;
        }
        super.handleMessage(msg);
        return false;
    }

    /**
     * In step 0 the entry is kept and confirmation starts 500 ms later. In step 1 the keyboard
     * view is hidden and the entries are compared after 500 ms. A match, such as 123456 twice,
     * changes nothing until the confirm button is pressed, while 123456 then 123465 shows
     * tx_pwd_check_error and resets.
     */
    @Override public void onInputFinished(String pwdInput) {
        if (step == 0) {
            firstPwd = pwdInput;
            showConfirmStepDelayed();
        }else if (step == 1){
            secondPwd = pwdInput;
            hideKeyboardView();
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkPwdMatch(firstPwd,secondPwd);
                }
            },500);
        }
    }

    /**
     * Any edit clears secondPwd, and in step 0 it also clears firstPwd. In step 1 the confirm
     * button stays visible, coloured tx_cc while empty and tx_166ce9 once a digit is in; in step 0
     * it stays hidden.
     */
    @Override public void onInputChanged(int pwdLength) {
        secondPwd = null;
        if (pwdLength == 0) {
            if (step == 1){
                pwd_confirm_btn.setVisibility(View.VISIBLE);
                pwd_confirm_btn.setBackgroundColor(getResources().getColor(R.color.tx_cc));
            }else {
                pwd_confirm_btn.setVisibility(View.GONE);
                firstPwd = null;
            }
        }else {
            if (step == 1){
                pwd_confirm_btn.setVisibility(View.VISIBLE);
                pwd_confirm_btn.setBackgroundColor(getResources().getColor(R.color.tx_166ce9));
            }else {
                pwd_confirm_btn.setVisibility(View.GONE);
                firstPwd = null;
            }
        }
    }


    /**
     * Rechecks the entries before any request. On a match it hides the number keyboard, shows the
     * loading dialog and asks for the public key, and the flow continues in onDataRequestSucceed.
     */
    private void submitPwd() {
        if (isActivityUnavailable()){
            return;
        }
        if (checkPwdMatch(firstPwd,secondPwd)){
            hideKeyboardView();
            DialogHelper.showLoadingDialog(activity, null, false);
            ParserTraderPwdKeys parser = new ParserTraderPwdKeys();
            errorHandler = new RequestHelper(activity, parser, this);
            errorHandler.request();
        }
    }

    /**
     * The parameters shadow the fields. Each entry needs six or more characters, and null counts
     * as empty. "12345" shows tx_pwd_number and keeps the entries, whereas two valid but different
     * entries show tx_pwd_check_error and call resetInput.
     */
    private boolean checkPwdMatch(String firstPwd, String secondPwd) {
        if (TextUtils.isEmpty(firstPwd) || firstPwd.length() < 6){
            showToast(getString(R.string.tx_pwd_number));
            return false;
        }
        if (TextUtils.isEmpty(secondPwd) || secondPwd.length() < 6){
            showToast(getString(R.string.tx_pwd_number));
            return false;
        }
        if (firstPwd.equals(secondPwd)) {
            return true;
        }else {
            showToast(getString(R.string.tx_pwd_check_error));
            resetInput();
            return false;
        }
    }


    public void adjustForKeyboard(final View root, final View sourceView) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        //r will be populated with the coordinates of your view
                        // that area still visible.
                        root.getWindowVisibleDisplayFrame(r);

                        // Example: a root 1920 px tall with visible bottom 1100 gives 820, above
                        // 100, so the number keyboard view is hidden. With sourceView at y 1000
                        // and 200 tall, moveHeight is 100 and root scrolls to 140. At 100 or less,
                        // root scrolls back to 0.
                        final int heightDiff = root.getRootView().getHeight() - r.bottom;
                        if(heightDiff > 100){ // if more than 100 pixels, its probably a keyboard...

                            hideKeyboardView();

                            int[] location = new int[2];
                            sourceView.getLocationInWindow(location);
                            final int moveHeight = location[1] + sourceView.getHeight() - r.bottom;
                            if(moveHeight>0){
                                root.scrollTo(0, moveHeight+40);
                            }
                        } else {
                            root.scrollTo(0, 0);
                        }
                    }
                });
    }

    private void hideKeyboardView() {
        if (keyboard_view != null) {
            keyboard_view.setVisibility(View.GONE);
        }
    }

    /**
     * Encrypts firstPwd, which submitPwd has just matched against secondPwd, and sends it with the
     * key id and reset token.
     */
    private void sendResetRequest() {
        // Without a key value nothing is sent, and the loading dialog is closed.
        if (rsaKey == null || rsaKey.getKeyValue() == null){
            DialogHelper.dismissLoadingDialog();
            return;
        }
        String encryptPwd = CryptoUtil.encryptWithPublicKeyString(firstPwd,rsaKey.getKeyValue());
        // An empty result closes the loading dialog and stops, with no message and no reset of the
        // entries.
        if (TextUtils.isEmpty(encryptPwd)){
            DialogHelper.dismissLoadingDialog();
            return;
        }
        ParserTraderPwdReset parserTraderPwdReset = new ParserTraderPwdReset(rsaKey.getKeyId(),encryptPwd,resetToken);
        errorHandler = new RequestHelper(activity, parserTraderPwdReset, this);
        errorHandler.request();
    }

    private void initKeyboard() {
        keyboard = new KeyboardHelper(activity, keyboard_view, R.xml.keyboardtraderpwd);
        resetInput();
    }

    /**
     * Clears both entries, hides the confirm button, restores the step 0 texts and queues
     * MSG_SHOW_KEYBOARD 300 ms later.
     */
    private void resetInput() {
        step = 0;
        step = 0;
        firstPwd = null;
        secondPwd = null;
        trader_pwd_input_view.setText("");
        pwd_confirm_btn.setVisibility(View.GONE);
        pwd_title_tv.setText(getString(R.string.tx_pwd_number));
        pwd_content_tv.setText(getString(R.string.tx_trader_pwd_info));
        getHandler().sendEmptyMessageDelayed(MSG_SHOW_KEYBOARD,300);
    }

    /**
     * The completed first entry stays on screen for 500 ms before the input is cleared for
     * confirmation.
     */
    private void showConfirmStepDelayed() {
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                step = 1;
                pwd_confirm_btn.setVisibility(View.VISIBLE);
                pwd_confirm_btn.setBackgroundColor(getResources().getColor(R.color.tx_cc));
                trader_pwd_input_view.setText("");
                pwd_title_tv.setText(getString(R.string.tx_pwd_set_confirm));
                pwd_content_tv.setText("");
            }
        },500);
    }

    private void showKeyboard() {
        keyboard.showKeyboard(trader_pwd_input_view);
    }

    private void clearTransactionToken() {
        PrefsStore store = new PrefsStore(activity);
        store.remove("transaction-token");
    }

}
