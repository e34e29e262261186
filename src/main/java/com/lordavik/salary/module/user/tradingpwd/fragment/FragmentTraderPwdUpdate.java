/*
 * Drives the second half of a trading-password change. The user types a new password of at least
 * six characters twice on a custom number keyboard. initView reads the RSA key and the old
 * password from the fragment arguments, then resetInput puts the screen into step 0.
 * PasswordInputView callbacks move inputStep from 0 to 1 and fill firstPassword and
 * secondPassword. The confirm button then runs submitPasswordChange, which checks the pair,
 * encrypts the old and new passwords with the same public key and hands a ParserTraderPwdUpdate to
 * RequestHelper. The reply comes back through onDataRequestSucceed or onDataRequestError.
 */
package com.lordavik.salary.module.user.tradingpwd.fragment;

import android.app.Dialog;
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
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.error.ServerError;
import com.lordavik.salary.module.user.tradingpwd.TraderPwdCheckAct;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserTraderPwdUpdate;
import com.lordavik.salary.titlebar.ToolbarHelper;
import com.lordavik.salary.util.CustomToast;
import com.lordavik.salary.util.crypto.CryptoUtil;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.PrefsStore;
import com.lordavik.salary.view.keybord.NumberKeyBordView;
import com.lordavik.salary.view.keybord.KeyboardHelper;
import com.lordavik.salary.view.traderpwd.PasswordInputView;

/**
 * 用于修改密码时的两次输入并填写新密码
 */

public class FragmentTraderPwdUpdate extends BaseTitleAppFragment implements PasswordInputView.PasswordInputListener {
    /**
     * The five views below are filled in and cleared by FragmentTraderPwdUpdate_ViewBinding, which
     * is why they are package-private and not final.
     */
    @BindView(R.id.pwd_title_tv)
    TextView pwd_title_tv;
    @BindView(R.id.pwd_content_tv)
    TextView pwd_content_tv;
    @BindView(R.id.trader_pwd_input_view)
    PasswordInputView trader_pwd_input_view;
    @BindView(R.id.keyboard_view)
    NumberKeyBordView keyboard_view;
    @BindView(R.id.pwd_confirm_btn)
    Button pwd_confirm_btn;
    /**
     * Built in initKeyboard around keyboard_view; showKeyboard goes through it so the number
     * keyboard types into trader_pwd_input_view.
     */
    private KeyboardHelper keyboardController;
    /**
     * 是否第一次展示,onResume有效
     */
    private boolean isFirstResume = true;
    /**
     * =0时为第一次输入,=1时为第二次输入确认
     */
    private int inputStep = 0;

    /**
     * 第一次输入的文本
     */
    private String firstPassword;
    /**
     * 第二次输入的文本
     */
    private String secondPassword;
    /**
     * 用于加密密码的 RSA 公钥
     */
    private RsaKey rsaKey;
    /**
     * 旧密码
     */
    private String oldPassword;
    /**
     * 判断当前界面是否处于后台
     */
    private boolean isPaused;
    /**
     * Holds the last dialog opened here; each place that assigns it calls dismissAllDialogs first.
     */
    private Dialog dialog;

    // --------------------------------------------------------------------------------
    // 生命周期回调
    // --------------------------------------------------------------------------------

    @Override
    protected void initView(View view) {

        // Both arguments are only used later, by submitPasswordChange; a missing rsakey is
        // reported there by a toast rather than here.
        rsaKey = (RsaKey) getArguments().getSerializable("rsakey");
        oldPassword = getArguments().getString("oldpwd");
        // initKeyboard ends in resetInput, which writes to the bound views, so this has to run
        // after binding.
        initKeyboard();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trader_pwd_set;
    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }

    @Override
    protected void setToolbar(ToolbarHelper helper) {
        super.setToolbar(helper);

        // The title-bar back button does not leave at once: it opens a confirmation dialog, and
        // only its confirm button calls goBack, while the other button just closes it.
        helper.setTitle(getResources().getString(R.string.tx_pwd_update)).setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismissAllDialogs();

                dialog = DialogHelper.showIconDialog(activity, getString(R.string.tx_update_pwd_exit), null,
                        R.mipmap.dialog_icon_hint, getString(R.string.tx_quit_ok), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissAllDialogs();
                                goBack();
                            }
                        }, getString(R.string.tx_quit_false), new View.OnClickListener() {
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
        // Cleared on resume so that a pending MSG_SHOW_KEYBOARD may open the keyboard again.
        isPaused = false;
        if (isFirstResume) {
            isFirstResume = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Set before hiding the keyboard so that a delayed MSG_SHOW_KEYBOARD from resetInput,
        // arriving while the screen is in the background, is ignored by handleMessage.
        isPaused = true;
        hideKeyboard();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onContentReady(View rootView) {

        // Registers this fragment for the finish and change callbacks of the input view and for
        // taps on it and on the confirm button; the taps are told apart by id in onClickAccepted.
        trader_pwd_input_view.setOnFinishListener(this);
        trader_pwd_input_view.setOnClickListener(this);
        pwd_confirm_btn.setOnClickListener(this);
    }

    @Override
    protected void onClickAccepted(View v) {
        switch (v.getId()) {
            // Tapping the input field reopens the number keyboard, for example after it was hidden
            // once the second entry was finished.
            case R.id.trader_pwd_input_view:
                showKeyboard();
                break;
            case R.id.pwd_confirm_btn:
                submitPasswordChange();
                break;
            default:
                break;
        }
    }

    /**
     * 网络请求成功后的回调
     *
     * @param result 结果
     */
    @Override
    public void onDataRequestSucceed(InterfaceParser result) {

        // Returns early when the host activity is gone, so no dialog or toast is shown against it.
        if (isActivityUnavailable()) return;
        DialogHelper.dismissLoadingDialog();
        if (result instanceof ParserTraderPwdUpdate) {
            CustomToast.showIconToastDefault(activity, R.mipmap.toast_icon_right, getString(R.string.tx_set_succ));
            //修改密码后删除本地储存的交易令牌
            new PrefsStore(activity).remove("transaction-token");
            // Closes the host activity, not just this fragment.
            getActivity().finish();
        }
    }

    /**
     * 网络处理失败
     *
     * @param error 错误类型
     */
    @Override
    public void onDataRequestError(RequestError error) {
        if (isActivityUnavailable()) return;
        DialogHelper.dismissLoadingDialog();
        // Every failure puts the screen back to step 0, so both entries must be typed again.
        resetInput();
        // The server-side detail travels in error.exception; when it is null, the generic handler
        // shows the error instead.
        ServerError serverError = (ServerError) error.exception;
        if (serverError == null) {
            errorHandler.showError(error);
            return;
        }

        // If errorHandler.dealAction handles the value from getInfo4, that handling replaces every
        // message below.
        if (errorHandler.dealAction(serverError.getInfo4())) {
            return;
        }

        //清除所有框
        dismissAllDialogs();

        // Code 1 is shown as a short toast, and a reply with extended JSON goes to the generic
        // handler. Anything else opens a dialog whose button runs exitClickListener and so leads
        // to TraderPwdCheckAct.
        if (serverError.getCode() == 1) {
            CustomToast.showShortCustomToast(activity, serverError.getMessage());
        } else if (serverError.getExtendJson() != null) {
            errorHandler.showError(error);
        } else {    //一般错误信息
            dialog = DialogHelper.showIconDialog(activity, R.mipmap.dialog_icon_hint, serverError.getMessage(),
                    activity.getString(R.string.button_ok), exitClickListener);
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        // MSG_SHOW_KEYBOARD：弹出键盘的消息
        if (msg.what == MSG_SHOW_KEYBOARD) {
            // Skipped while paused so the keyboard is not shown for a screen in the background;
            // the message is still passed on to the base class.
            if (!isPaused) {
                showKeyboard();
            }
        }
        super.handleMessage(msg);
        // Returning false reports the message as not consumed.
        return false;
    }

    // --------------------------------------------------------------------------------
    // PasswordInputView.PasswordInputListener回调
    // --------------------------------------------------------------------------------

    @Override
    public void onInputFinished(String inputText) {
        // Step 0 keeps the first entry and switches to the confirm view after a delay. Step 1
        // keeps the second entry, hides the keyboard and compares the two half a second later.
        // That comparison only shows a toast and, on a mismatch, resets; the request itself is
        // sent from the confirm button.
        if (inputStep == 0) {
            firstPassword = inputText;
            showConfirmStep();
        } else if (inputStep == 1) {
            secondPassword = inputText;
            hideKeyboardView();
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkPasswordsMatch(firstPassword, secondPassword);
                }
            }, 500);

        }
    }

    @Override
    public void onInputChanged(int length) {
        // Every edit drops secondPassword, so the confirm button only passes the check after the
        // second entry has been finished again; in step 0 an edit also drops firstPassword.
        secondPassword = null;
        // In step 1 the button stays visible, with the tx_cc background while the field is empty
        // and tx_166ce9 once something is typed; in step 0 it stays hidden.
        if (length == 0) {
            if (inputStep == 1) {
                pwd_confirm_btn.setVisibility(View.VISIBLE);
                pwd_confirm_btn.setBackgroundColor(getResources().getColor(R.color.tx_cc));
            } else {
                pwd_confirm_btn.setVisibility(View.GONE);
                firstPassword = null;
            }
        } else {
            if (inputStep == 1) {
                pwd_confirm_btn.setVisibility(View.VISIBLE);
                pwd_confirm_btn.setBackgroundColor(getResources().getColor(R.color.tx_166ce9));
            } else {
                pwd_confirm_btn.setVisibility(View.GONE);
                firstPassword = null;
            }
        }
    }

    // --------------------------------------------------------------------------------
    // 初始化
    // --------------------------------------------------------------------------------


    private void initKeyboard() {
        // Ties the key layout R.xml.keyboardtraderpwd to keyboard_view, then resetInput starts
        // step 0 and schedules the keyboard to appear.
        keyboardController = new KeyboardHelper(activity, keyboard_view, R.xml.keyboardtraderpwd);
        resetInput();
    }


    // --------------------------------------------------------------------------------
    // 密码校验
    // --------------------------------------------------------------------------------

    /**
     * 检测密码是否匹配
     */
    private boolean checkPasswordsMatch(String password, String otherPassword) {

        // Both entries must be non-empty and at least six characters long. A short entry only
        // shows the tx_pwd_number toast and keeps the current state. A full-length mismatch, such
        // as 123456 followed by 123457, shows tx_pwd_check_error and also calls resetInput, so the
        // user restarts from step 0.
        if (TextUtils.isEmpty(password) || password.length() < 6) {
            showToast(getString(R.string.tx_pwd_number));
            return false;
        }

        if (TextUtils.isEmpty(otherPassword) || otherPassword.length() < 6) {
            showToast(getString(R.string.tx_pwd_number));
            return false;
        }

        if (password.equals(otherPassword)) {
            return true;
        } else {
            showToast(getString(R.string.tx_pwd_check_error));
            resetInput();
            return false;
        }
    }

    /**
     * Watches every layout pass of scrollView. When the root height minus the bottom of the
     * visible frame exceeds 100 px, a system keyboard is taken to be open: the custom keyboard is
     * hidden and the view is scrolled so currentFocusedView shows, with 40 px extra. For example,
     * root 1920 and visible bottom 1200 give 720; a focused bottom at 1300 gives offset 100 and
     * scrollTo(0, 140). Otherwise the view scrolls back to the top.
     */
    public void adjustScrollForKeyboard(final View scrollView, final View currentFocusedView) {
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                scrollView.getWindowVisibleDisplayFrame(rect);
                int contentHeight = scrollView.getRootView().getHeight();
                int keyboardHeight = contentHeight - rect.bottom;

                if (keyboardHeight > 100) {
                    hideKeyboardView();
                    int[] location = new int[2];
                    currentFocusedView.getLocationInWindow(location);
                    int focusedViewBottom = location[1] + currentFocusedView.getHeight();
                    int scrollOffset = focusedViewBottom - rect.bottom;
                    if (scrollOffset > 0) {
                        scrollView.scrollTo(0, scrollOffset + 40);
                    }
                } else {
                    scrollView.scrollTo(0, 0);
                }

            }
        });
    }

    private void hideKeyboardView() {
        // keyboard_view is set to null by the binding's unbind, and this method is also run from
        // delayed tasks.
        if (keyboard_view != null) {
            keyboard_view.setVisibility(View.GONE);
        }
    }

    /**
     * 错误提示框确认按钮点击监听
     */
    View.OnClickListener exitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Opens TraderPwdCheckAct with business ts:changepassword and then leaves this screen.
            dismissAllDialogs();
            Intent intent = new Intent(activity, TraderPwdCheckAct.class);
            intent.putExtra("business", "ts:changepassword");
            startActivity(intent);
            goBack();
        }
    };

    // --------------------------------------------------------------------------------
    // 网络请求
    // --------------------------------------------------------------------------------

    /**
     * 根据界面数据，提交密码设置请求
     */
    private void submitPasswordChange() {
        // Checks run in order: the activity is alive, the public key is present, and the entries
        // are valid and equal. Any failure stops before a request is made.
        if (isActivityUnavailable()) return;
        //首先判断rsakey是否为空
        if (rsaKey == null || rsaKey.getKeyValue() == null) {
            showToast("rsaKey is null");
            return;
        }

        if (checkPasswordsMatch(firstPassword, secondPassword)) {

            hideKeyboardView();

            // The old and new passwords are encrypted with the same public key, and the key id is
            // sent alongside them; if either result is empty, only a toast is shown.
            String encodePassword = CryptoUtil.encryptWithPublicKeyString(firstPassword, rsaKey.getKeyValue());
            String encodeOldPassword = CryptoUtil.encryptWithPublicKeyString(oldPassword, rsaKey.getKeyValue());
            if (!TextUtils.isEmpty(encodePassword) && !TextUtils.isEmpty(encodeOldPassword)) {
                DialogHelper.showLoadingDialog(activity, null, false);
                ParserTraderPwdUpdate parserTraderPwdUpdate = new ParserTraderPwdUpdate(rsaKey.getKeyId(), encodePassword, encodeOldPassword);
                // Stored in errorHandler so that onDataRequestError later uses the same helper for
                // showError and dealAction; this fragment receives both callbacks.
                errorHandler = new RequestHelper(activity, parserTraderPwdUpdate, this);
                errorHandler.request();
            } else {
                showToast("加密密码失败");
            }
        }
    }
    // --------------------------------------------------------------------------------
    // 界面交互
    // --------------------------------------------------------------------------------

    /**
     * 将界面重置为初始化状态
     */
    private void resetInput() {
        // Returns to step 0: both entries are cleared, the field is emptied, the button is hidden
        // and the prompts are restored.
        inputStep = 0;
        firstPassword = null;
        secondPassword = null;

        trader_pwd_input_view.setText("");
        pwd_confirm_btn.setVisibility(View.GONE);
        pwd_title_tv.setText(getString(R.string.tx_pwd_number));
        pwd_content_tv.setText(getString(R.string.tx_trader_pwd_info));
        //等待0.3s后再弹出键盘
        getHandler().sendEmptyMessageDelayed(MSG_SHOW_KEYBOARD, 300);
    }

    /**
     * 界面切换至第二次输入环节
     */
    private void showConfirmStep() {
        // The switch to step 1 is delayed by 500 ms, so inputStep is still 0 during that time; the
        // field is emptied there so the same input view takes the confirmation.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                inputStep = 1;

                pwd_confirm_btn.setVisibility(View.VISIBLE);
                pwd_confirm_btn.setBackgroundColor(getResources().getColor(R.color.tx_cc));
                //清空文本
                trader_pwd_input_view.setText("");
                pwd_title_tv.setText(getString(R.string.tx_pwd_set_confirm));
                pwd_content_tv.setText("");
            }
        }, 500);
    }

    private void showKeyboard() {
        // Attaches the number keyboard to the password field.
        keyboardController.showKeyboard(trader_pwd_input_view);
    }


}
