/*
 * Bottom-anchored dialog that collects a six-digit trade password from a number keyboard and
 * exchanges it for a transaction token. When the input view reports finished entry,
 * onInputFinished validates the text, switches to LOADING and requests a public key. The key
 * response triggers a second request that carries the encrypted password and the transaction
 * number. A token response is stored encrypted in preferences and passed to the listener after two
 * seconds. An error either dismisses at once or moves to FAILURE, where the loading animation's
 * end plays a failure sequence and then shows a server-specific prompt; the state field gates
 * back-key and click handling throughout.
 */
package com.lordavik.salary.view.traderpwd;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordavik.salary.R;
import com.lordavik.salary.bean.TraderPwdTokenBean;
import com.lordavik.salary.bean.traderpwd.RsaKey;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.error.ServerError;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserTraderPwdKeys;
import com.lordavik.salary.parser.ParserTraderPwdToken;
import com.lordavik.salary.util.CustomToast;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.PrefsStore;
import com.lordavik.salary.util.crypto.CryptoUtil;
import com.lordavik.salary.view.keybord.NumberKeyBordView;

@SuppressLint("ValidFragment")
public class TraderPwdFragmentDialog extends DialogFragment implements
        DialogInterface.OnKeyListener, KeyboardView.OnKeyboardActionListener, Handler.Callback, View.OnClickListener , DataRequestListener, MDProgressBar.ProgressListener, PasswordInputView.PasswordInputListener{

    /**
     * setState changes views only for INPUT and LOADING; FAILURE and SUCCESS are just recorded,
     * then read by the back-key handler and the animation-end handler.
     */
    public static int STATE_INPUT = 0;
    public static int STATE_LOADING = 1;
    public static int STATE_SUCCESS = 2;
    public static int STATE_FAILURE = 3;


    /**
     * 密码输入长度
     */
    private static final int PASSWORD_LENGTH = 6;

    /**
     * Set in onAttach; used for toasts, preferences, both requests and the tip dialogs.
     */
    protected Context context;
    /**
     * Created lazily by getHandler with this as callback; since handleMessage consumes nothing, it
     * serves only to run the delayed Runnables posted here.
     */
    private Handler handler;
    private Keyboard keyboard;

    @BindView(R.id.password_content)
    LinearLayout password_content;
    @BindView(R.id.trader_pwd_input_view)
    PasswordInputView trader_pwd_input_view;
    @BindView(R.id.keyboard_view)
    NumberKeyBordView keyboard_view;
    @BindView(R.id.password_progressBar)
    ImageView progressBar;
    @BindView(R.id.tv_pwd_succ)
    TextView tv_pwd_succ;
    @BindView(R.id.forget_password)
    TextView forget_password;
    /**
     * Current frame animation on progressBar; startLoadingAnim, showSuccess and showFailure each
     * bind a new one into this field.
     */
    com.hn.xlib.widget.animation.frame.FrameAnimation loadingAnim;

    /**
     * Plain password kept from onInputFinished until requestToken encrypts it.
     */
    private String password;
    private boolean animationDone;

    /**
     * Public key from the first response; requestToken reads its id and value.
     */
    private RsaKey rsaKey;
    /**
     * Helper of the most recent request, replaced on each send; showRequestError uses it for
     * errors that are neither a wrong password nor a lock.
     */
    protected RequestHelper request;

    private PasswordDialogListener listener;
    private String transactionNo;

    /**
     * Error saved on entering FAILURE and shown once the failure animation has run; cleared by
     * initViews and by any successful response.
     */
    private RequestError pendingError;
    /**
     * Prompt for a wrong password or a locked account; a showing one is cancelled before a new one
     * takes its place.
     */
    private Dialog tipDialog;

    private int state = STATE_INPUT;


    /**
     * The transaction number goes into the token request; if it is empty, requestToken returns
     * without sending and the dialog stays in LOADING.
     */
    @SuppressLint("ValidFragment")
    public TraderPwdFragmentDialog(String transactionNo ) {
        this.transactionNo = transactionNo;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        LogUtil.prepareLogFile(this + " onAttach");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.trader_pwd_key, container,
                false);
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    /**
     * setStyle only takes effect when called before the dialog is created, which is why it sits in
     * onCreate.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        handler = getHandler();
    }

    /**
     * The dialog spans the measured screen width and keeps the window's current height value,
     * sliding in at the bottom with a white background.
     */
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        //设置宽度和高度
        int width = dm.widthPixels;
        int defaultHeight = dialogWindow.getAttributes().height; //设置为默认高度
        dialogWindow.setLayout(width, defaultHeight); //设置属性
        dialogWindow.setWindowAnimations(R.style.exist_menu_animstyle); //设置动画样式
        //设置gravity 为下
        dialogWindow.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cancel button is looked up directly because it has no bound field.
        view.findViewById(R.id.cancel_dialog).setOnClickListener(this);
        forget_password.setOnClickListener(this);
    }

    /**
     * While in LOADING, both buttons are ignored so a request in flight cannot be abandoned.
     * Cancel notifies the listener and dismisses, whereas forget-password notifies but leaves the
     * dialog open. Clicks on the input view match neither case.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel_dialog:
                if (state == STATE_LOADING) {
                    return;
                }
                if (listener != null) {
                    listener.onCancel();
                }

                dismiss();
                break;
            case R.id.forget_password:
                // 忘记密码
                if (state == STATE_LOADING) {
                    return;
                }
                if (listener != null){
                    listener.onForgetPassword();
                }

                break;
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // Resets to INPUT: clears the pending error, binds a fresh loading animation, wires the
        // keyboard and the finish callback, then applies the INPUT views.
        pendingError = null;
        startLoadingAnim();
        state = STATE_INPUT;

        keyboard = new Keyboard(getActivity(), R.xml.keyboardtraderpwd);
        trader_pwd_input_view.setOnFinishListener(this);
        trader_pwd_input_view.setOnClickListener(this);
        keyboard_view.setKeyboard(keyboard);
        keyboard_view.setEnabled(true);
        keyboard_view.setPreviewEnabled(false);
        keyboard_view.setVisibility(View.VISIBLE);
        keyboard_view.setOnKeyboardActionListener(this);

        // Because the dialog is not cancellable, back presses reach the dialog's onKey and taps
        // outside never close it.
        getDialog().setOnKeyListener(this);
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        setState(state);
    }

    /**
     * Edits the input view's text at its cursor. Digits are inserted only while the cursor is
     * before position 6, and the cancel and done keys both dismiss. For example, with "123" and
     * the cursor at 3, key code 52 inserts '4' at index 3 and hides the forget-password link.
     */
    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        Editable editable = trader_pwd_input_view.getText();
        int start = trader_pwd_input_view.getSelectionStart();
        // The delete key removes the character before the cursor. Deleting the only remaining character shows
        // the forget-password link again.
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            if (editable != null && editable.length() > 0) {
                if (start == 1) {
                    forget_password.setVisibility(View.VISIBLE);
                }

                if (start > 0) {
                    editable.delete(start - 1, start);
                }
            }
        } else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
            //隐藏数字
            dismiss();
        } else if (primaryCode == Keyboard.KEYCODE_DONE) {
            //下一步操作
            dismiss();
        } else if (start < PASSWORD_LENGTH) {
            if (primaryCode == -100) {//空的删除
                return;
            }
            // primaryCode is used directly as the character, so the keyboard's codes must be
            // character codes.
            editable.insert(start, Character.toString((char) primaryCode));
            forget_password.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A valid password is kept and reported to the listener, then LOADING starts and the key
     * request goes out. An invalid one only shows a toast and leaves the typed text in place.
     */
    @Override
    public void onInputFinished(String password) {
        if (validatePassword(password)) {
            this.password = password;
            if (listener != null){
                listener.onInputCompleted(password);
            }
            setState(STATE_LOADING);
            requestKeys();
        }else {
            return;
        }
    }

    /**
     * Both steps of the chain end here, told apart by parser type; any success clears the pending
     * error.
     */
    @Override
    public void onDataRequestSucceed(InterfaceParser interfaceParser) {
        pendingError = null;
        if (interfaceParser instanceof ParserTraderPwdKeys){
            rsaKey = ((ParserTraderPwdKeys) interfaceParser).rsaKey;
            if (rsaKey != null) {
                LogUtil.prepareLogFile("keyId == " + rsaKey.getKeyId() + "\n" +
                        "  keyValue ===" + rsaKey.getKeyValue());
            }
            // This is called even with a null key; requestToken then returns the dialog to INPUT.
            requestToken(rsaKey);
        }else if (interfaceParser instanceof ParserTraderPwdToken){
            final TraderPwdTokenBean tokenBean = ((ParserTraderPwdToken) interfaceParser).traderPwdTokenBean;
            // The token is saved under "transaction-token" before the listener learns of success.
            new PrefsStore(context).saveEncryptedString("transaction-token",tokenBean.getToken());
            // State remains LOADING during the 2000 ms wait, so back and the buttons stay blocked
            // until the listener acts.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listener != null){
                        listener.onPasswordCorrectly(tokenBean);
                    }
                }
            },2000);
        }
    }

    /**
     * For no network, the dialog stops the animation, shows a toast, resets to INPUT and dismisses
     * at once. For any other error it enters FAILURE and keeps the error. Nothing is shown until
     * the loading animation ends and its listener calls showFailure.
     */
    @Override
    public void onDataRequestError(RequestError error) {
        // 3: 无网络
        if (error.errorState == 3) {
            if (loadingAnim != null) {
                loadingAnim.stop();
            }
            showToast(context.getString(R.string.no_network));
            setState(STATE_INPUT);
            dismiss();
        } else {
            setState(STATE_FAILURE);
            pendingError = error;
        }
    }

    /**
     * Every callback checks for null, so an unset listener means the dialog only changes its own
     * views.
     */
    public void setListener(PasswordDialogListener listener){
        this.listener = listener;
    }



    /**
     * Returns false so no message is consumed.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * INPUT clears the text and shows the keyboard, input and link while stopping the animation.
     * LOADING hides them, shows the progress text and starts a newly bound loading animation.
     * Other values change only the field.
     */
    public void setState(int state) {
        this.state = state;
        if (STATE_INPUT == state) {
            trader_pwd_input_view.setText("");
            trader_pwd_input_view.setVisibility(View.VISIBLE);
            keyboard_view.setVisibility(View.VISIBLE);
            forget_password.setVisibility(View.VISIBLE);

            password_content.setVisibility(View.INVISIBLE);
            progressBar.clearAnimation();
            if (loadingAnim != null) {
                loadingAnim.stop();
            }
        } else if (STATE_LOADING == state) {

            keyboard_view.setVisibility(View.INVISIBLE);
            trader_pwd_input_view.setVisibility(View.INVISIBLE);
            forget_password.setVisibility(View.INVISIBLE);
            password_content.setVisibility(View.VISIBLE);
            tv_pwd_succ.setText(getString(R.string.tx_pwd_operating));
            startLoadingAnim();
            Log.e("lordavik", "loading动画启动");
            loadingAnim.start();

        }
    }


    /**
     * 申请Keys ，公钥
     */
    private void requestKeys() {

        // First request of the chain; its response reaches onDataRequestSucceed as a
        // ParserTraderPwdKeys.
        ParserTraderPwdKeys interfaceParser = new ParserTraderPwdKeys();

        request = new RequestHelper(context, interfaceParser, this);

        request.request();

    }




    @Override
    public void onPress(int primaryCode) {

    }

    @Override
    public void onRelease(int primaryCode) {

    }

    @Override
    public void onText(CharSequence text) {

    }

    @Override
    public void swipeLeft() {

    }

    @Override
    public void swipeRight() {

    }

    @Override
    public void swipeDown() {

    }

    @Override
    public void swipeUp() {

    }


    /**
     * Creates the handler on first use, so postDelayed works even if onCreate has not assigned it
     * yet.
     */
    public Handler getHandler() {
        if (handler == null) {
            handler = new Handler(this);
        }
        return handler;
    }
    /**
     * 校验密码
     */
    private boolean validatePassword(String text) {
        // Empty text and text whose length is not exactly 6 each get their own toast; for example
        // "12345" fails the length check.
        if (TextUtils.isEmpty(text)) {
            showToast("请检查输入的密码");
            return false;
        } else if (text.length() != PASSWORD_LENGTH) {
            showToast("请检查输入的位数");
            return false;
        }

        return true;
    }

    @Override
    public void onProgressFinished() {
    }

    @Override
    public void onProgressChanged(int progress) {

    }

    private void showToast(@NonNull String toast){
        CustomToast.showShortCustomToast(context,toast);
    }

    private void requestToken(RsaKey key) {
        // Without a key the dialog goes back to INPUT; each other early return here sends nothing
        // and leaves the dialog in LOADING with no error shown.
        if (key == null || key.getKeyValue() == null) {
            setState(STATE_INPUT);
            return;
        } else if (TextUtils.isEmpty(transactionNo)) {
            return;
        }

        // The plain password is encrypted with the key string from the first response; an empty
        // result returns without sending and leaves the dialog in LOADING.
        String password = CryptoUtil.encryptWithPublicKeyString(this.password, key.getKeyValue());

        if (TextUtils.isEmpty(password)) {
            return;
        }
        // The key id is sent together with the ciphertext and the transaction number, and the
        // response returns to onDataRequestSucceed as a ParserTraderPwdToken.
        ParserTraderPwdToken interfaceParser = new ParserTraderPwdToken(key.getKeyId(), password, transactionNo);

        request = new RequestHelper(context, interfaceParser, this);

        request.request();
    }

    /**
     * Back is consumed during LOADING or SUCCESS. In other states it returns false, and since the
     * dialog is not cancellable the press does not close it.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && (state == STATE_LOADING || state == STATE_SUCCESS)) {
            return true;
        }

        return false;
    }

    /**
     * Binds the loading frames to progressBar without starting them. The end callback uses the
     * state at that moment: SUCCESS goes to showSuccess, FAILURE to showFailure, and INPUT or
     * LOADING do nothing.
     */
    private void startLoadingAnim() {
        animationDone = false;
        loadingAnim = com.hn.xlib.widget.animation.frame.FrameAnimationFactory.fromArray(R.array.trader_pwd_loading_anim, 24).bind(getActivity(), progressBar);
        loadingAnim.setAnimationListener(new com.hn.xlib.widget.animation.frame.FrameAnimationListener() {
            @Override
            public void onAnimationEnd() {
                animationDone = true;
                if (state == STATE_SUCCESS) {
                    animationDone = false;
                    showSuccess();
                } else if (state == STATE_FAILURE) {
                    animationDone = false;
                    showFailure();
                }
            }

            @Override
            public void onAnimationStart() {
                animationDone = false;
            }
        });
    }

    /**
     * Stops the current animation and replaces it with the success frames, leaving the success
     * text and image visible.
     */
    private void showSuccess() {
        keyboard_view.setVisibility(View.INVISIBLE);
        forget_password.setVisibility(View.INVISIBLE);
        password_content.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        tv_pwd_succ.setText(getString(R.string.tx_pwd_succ));
        if (loadingAnim != null) {
            loadingAnim.stop();
        }
        loadingAnim = com.hn.xlib.widget.animation.frame.FrameAnimationFactory.fromArray(R.array.trader_pwd_succ_anim, 24).bindLooping(getActivity(), progressBar, false);

        loadingAnim.start();
    }

    /**
     * Hides the input, shows the failure text and frames, and after 2000 ms resets to INPUT,
     * dismisses and presents the saved error.
     */
    private void showFailure() {
        keyboard_view.setVisibility(View.INVISIBLE);
        trader_pwd_input_view.setVisibility(View.INVISIBLE);
        forget_password.setVisibility(View.INVISIBLE);
        password_content.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        tv_pwd_succ.setText(getString(R.string.transaction_fail));
        if (loadingAnim != null) {
            loadingAnim.stop();
        }
        loadingAnim = com.hn.xlib.widget.animation.frame.FrameAnimationFactory.fromArray(R.array.trader_pwd_fail_anim, 24).bindLooping(getActivity(), progressBar, false);
        loadingAnim.start();
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingAnim != null) {
                    loadingAnim.stop();
                }
                // setState runs before dismiss so the input is already cleared when the prompt
                // appears.
                setState(STATE_INPUT);
                dismiss();
                showRequestError(pendingError);
            }
        }, 2000);
    }

    /**
     * A null error shows nothing. A wrong password offers retry through reInput or
     * forget-password, and a locked account offers forget-password or cancel. Any other server
     * error, and any error without a server exception, is handed to request.showError.
     */
    private void showRequestError(RequestError error) {
        dismiss();


        if (error == null){
            return;
        }

        if (error != null && error.getAppException() != null) {
            ServerError serverError =  error.getAppException();

            if (serverError.isPwdWrong()) {

                if (tipDialog != null && tipDialog.isShowing()){
                    tipDialog.cancel();
                }
                tipDialog = DialogHelper.showIconDialog(context, serverError.getMessage(), null, R.mipmap.dialog_icon_hint,
                        getString(R.string.tx_pwd_input_more),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (tipDialog != null && tipDialog.isShowing()){
                                    tipDialog.cancel();
                                }
                                if (listener != null) {
                                    listener.reInput();
                                }
                            }
                        }, getString(R.string.tx_pwd_forget_simple), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (tipDialog != null && tipDialog.isShowing()){
                                    tipDialog.cancel();
                                }
                                if (listener != null) {
                                    listener.onForgetPassword();
                                }
                            }
                        },false);
            } else if (serverError.isAccountLocked()) {// 被锁定
                if (tipDialog != null && tipDialog.isShowing()){
                    tipDialog.cancel();
                }
                tipDialog = DialogHelper.showIconDialog(context, "交易密码被锁定", serverError.getMessage(), R.mipmap.dialog_icon_hint,
                        getString(R.string.tx_pwd_forget_simple),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (tipDialog != null && tipDialog.isShowing()){
                                    tipDialog.cancel();
                                }
                                if (listener != null) {
                                    listener.onForgetPassword();
                                }
                            }
                        }, getString(R.string.button_cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (tipDialog != null && tipDialog.isShowing()){
                                    tipDialog.cancel();
                                }
                            }
                        }, false);
            } else {// normal error
                // request holds the helper of the last request sent, which is the one that failed.
                request.showError(error);
            }
        } else {
            request.showError(error);
        }
    }
}
