/*
 * Runs a two-entry PIN screen that sets a new transaction password. The first completed entry goes
 * into firstPwd, a delayed switch moves step to 1, and the second goes into secondPwd; the confirm
 * button then checks that both match. A public-key request follows, and its reply triggers the set
 * request carrying the encrypted first entry. On success the activity finishes, first starting
 * EBankOpenAccountAct when the business argument asks for it, while a request error returns to the
 * first entry.
 */
package com.lordavik.salary.module.user.tradingpwd.fragment;

import android.content.Intent;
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
import com.lordavik.salary.bean.traderpwd.RsaKey;
import com.lordavik.salary.module.ebank.activity.EBankOpenAccountAct;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserTraderPwdKeys;
import com.lordavik.salary.parser.ParserTraderPwdSet;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.titlebar.ToolbarHelper;
import com.lordavik.salary.util.CustomToast;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.crypto.CryptoUtil;
import com.lordavik.salary.view.keybord.KeyboardHelper;
import com.lordavik.salary.view.keybord.NumberKeyBordView;
import com.lordavik.salary.view.traderpwd.PasswordInputView;

/**
 * 设置交易密码页面
 */
public class FragmentTraderPwdSet extends BaseTitleAppFragment implements PasswordInputView.PasswordInputListener {

    /**
     * True between onPause and onResume; handleMessage reads it to skip opening the keyboard.
     */
    private boolean paused;

    private boolean firstResume = true;

    /**
     * Filled by FragmentTraderPwdSet_ViewBinding from the layout ids, which is why they are not
     * private; its unbind sets them to null.
     */
    @BindView(R.id.trader_pwd_input_view) PasswordInputView trader_pwd_input_view;
    @BindView(R.id.keyboard_view) NumberKeyBordView keyboard_view;
    @BindView(R.id.pwd_confirm_btn) Button pwd_confirm_btn;
    @BindView(R.id.pwd_title_tv) TextView pwd_title_tv;
    @BindView(R.id.pwd_content_tv) TextView pwd_content_tv;

    private RsaKey rsaKey;
    /**
     * 0 for the first entry and 1 for confirmation; only resetInput and showConfirmStepDelayed
     * change it.
     */
    private int step = 0;
    private String firstPwd;
    private String secondPwd;
    private KeyboardHelper keyboard;
    /**
     * Comes from the "business" argument; only finishAfterSet reads it, to decide whether to start
     * the account opening screen.
     */
    private String business = null;

    @Override protected int getLayoutId(){ return R.layout.fragment_trader_pwd_set;}

    @Override protected boolean isShowTitle() { return true;}


    @Override protected void initView(View contentView) {
        business = getArguments().getString("business");
        initKeyboard();
    }

    /**
     * Back opens an exit confirmation instead of leaving at once. dismissAllDialogs runs first so
     * dialogs do not stack, and the new dialog is kept in the inherited progressDialog field.
     * Confirming finishes the activity, and declining only closes dialogs.
     */
    @Override
    protected void setToolbar(ToolbarHelper toolbarHelper) {
        super.setToolbar(toolbarHelper);
        toolbarHelper.setTitle(getResources().getString(R.string.tx_trader_pwd_set))
                .setBackClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        dismissAllDialogs();
                        progressDialog = DialogHelper.showIconDialog(activity,
                                getString(R.string.tx_set_pwd_exit),
                                null, R.mipmap.dialog_icon_hint, getString(R.string.tx_quit_ok),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dismissAllDialogs();
                                        getActivity().finish();
                                    }
                                }, getString(R.string.tx_quit_false),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dismissAllDialogs();
                                    }
                                });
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
     * The inherited hideKeyboard runs on every pause; the number keyboard view is hidden
     * separately by hideKeyboardView.
     */
    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        hideKeyboard();
    }

    @Override public void onStop() { super.onStop(); }

    /**
     * The fragment serves as finish listener for the input view and as click listener for it and
     * the confirm button; clicks reach onClickAccepted.
     */
    @Override protected void onContentReady(View contentView) {
        trader_pwd_input_view.setOnFinishListener(this);
        trader_pwd_input_view.setOnClickListener(this);
        pwd_confirm_btn.setOnClickListener(this);
    }

    @Override
    protected void onClickAccepted(View view) {
        // Tapping the input reopens the number keyboard that hideKeyboardView may have hidden.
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
     * On a key reply, the key is stored and sendSetRequest builds the second request from it. On a
     * set reply, the loading dialog closes, the success toast shows, the keyboard view is hidden
     * and finishAfterSet decides where to go. Nothing runs once isActivityUnavailable is true.
     */
    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        if (isActivityUnavailable()) {
            return;
        }
        if (parser instanceof ParserTraderPwdKeys){
            rsaKey = ((ParserTraderPwdKeys)parser).rsaKey;
            LogUtil.prepareLogFile("keyId == " + rsaKey.getKeyId() + "\n" + "  keyValue ===" + rsaKey.getKeyValue());
            sendSetRequest(rsaKey);
        }else if (parser instanceof ParserTraderPwdSet){
            DialogHelper.dismissLoadingDialog();
            CustomToast.showIconToastDefault(activity, R.mipmap.toast_icon_right, getString(R.string.tx_set_succ));
            hideKeyboardView();
            finishAfterSet();
        }
    }

    /**
     * Either request failing closes the loading dialog, hands the error to the base class and
     * restarts input from step 0.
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
     * Only MSG_SHOW_KEYBOARD is handled here, and it is skipped while paused; the base class still
     * sees every message.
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
     * Step 0 keeps the entry and moves to confirmation after 500 ms. Step 1 keeps the second
     * entry, hides the keyboard view and compares after 500 ms, resetting on a mismatch; otherwise
     * the result is not used.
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
     * Every change drops secondPwd. In step 0 it also drops firstPwd and keeps the button hidden;
     * in step 1 the button shows tx_cc when empty and tx_166ce9 otherwise.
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
     * Needs keyboard_view already bound; resetInput then puts the screen into step 0.
     */
    private void initKeyboard() {
        keyboard = new KeyboardHelper(activity, keyboard_view, R.xml.keyboardtraderpwd);
        resetInput();
    }

    /**
     * Until this runnable runs, step is still 0, so onInputFinished and onInputChanged keep
     * treating input as the first entry.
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

    /**
     * Validates again because the button is visible throughout step 1. On a match it shows the
     * loading dialog and requests the public key first.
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
     * A null entry, or one shorter than six, shows tx_pwd_number and returns false without
     * resetting. Equal entries return true. Different ones show tx_pwd_check_error and reset, so
     * "123456" then "654321" sends the user back to step 0.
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


    /**
     * Registers a layout listener on root. A visible-frame bottom more than 100 px above the root
     * view's height is taken as a system keyboard. In that case the number keyboard view is hidden
     * and root scrolls so sourceView's bottom sits 40 px above the visible edge.
     */
    public void adjustForKeyboard(final View root, final View sourceView) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        //r will be populated with the coordinates of your view
                        // that area still visible.
                        root.getWindowVisibleDisplayFrame(r);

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
     * Stops with the dialog closed when the key or its value is null. Unlike the reset page, an
     * encryption failure also shows a toast, and the request carries only the key id and the
     * encrypted first entry.
     */
    private void sendSetRequest(RsaKey rsaKeys) {
        if (rsaKeys == null || rsaKeys.getKeyValue() == null){
            DialogHelper.dismissLoadingDialog();
            return;
        }
        CryptoUtil cryptoUtil = new CryptoUtil();
        String encryptPwd = CryptoUtil.encryptWithPublicKeyString(firstPwd,rsaKeys.getKeyValue());
        if (TextUtils.isEmpty(encryptPwd)){
            DialogHelper.dismissLoadingDialog();
            showToast("加密密码失败");
            return;
        }
        ParserTraderPwdSet parserTraderPwdSet = new ParserTraderPwdSet(rsaKeys.getKeyId(),encryptPwd);
        errorHandler = new RequestHelper(activity, parserTraderPwdSet, this);
        errorHandler.request();
    }

    /**
     * Puts the screen back into step 0 with empty entries and a hidden button, and shows the
     * number keyboard 300 ms later unless paused.
     */
    private void resetInput() {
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
     * TextUtils.isEmpty also covers a null argument, so equals is never called on null. On a match
     * the account opening activity starts before this one finishes; otherwise the activity just
     * closes.
     */
    private void finishAfterSet() {
        if (!TextUtils.isEmpty(business) && business.equals("jinshang:openaccount")) {
            openEBankAccount();
        }
        getActivity().finish();
    }

    private void openEBankAccount() {
        startActivity(new Intent(activity, EBankOpenAccountAct.class));
    }

    private void showKeyboard() {
        keyboard.showKeyboard(trader_pwd_input_view);
    }
}
