/*
 * Lets the user replace the bank card bound to an e-bank account. Each resume reloads the account
 * balance, which shows the masked old card and phone, and it fetches the supported-bank list until
 * one fetch succeeds. Typing a card number triggers card-bin lookups that fill in the bank name; a
 * valid card and bank allow an SMS code request, which starts a cooldown on the get-code button
 * before submit. The activity itself is the listener for every request except submit, and every
 * request overwrites the single requestTask field. Submit has its own listener: success clears the
 * stored transaction token and opens a result screen, and some server errors send the user to a
 * trading-password check. A custom number keyboard stands in for the soft input on the two
 * editable fields.
 */
package com.lordavik.salary.module.ebank.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppAct;
import com.lordavik.salary.bean.ShellBean;
import com.lordavik.salary.bean.ebank.EBankBalance;
import com.lordavik.salary.bean.ebank.EBankCardBean;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.error.ServerError;
import com.lordavik.salary.module.common.FragmentContainerAct;
import com.lordavik.salary.module.ebank.fragment.EBankChangeCardResultFragment;
import com.lordavik.salary.module.ebank.fragment.EBankSupportBanksFragment;
import com.lordavik.salary.module.user.tradingpwd.TraderPwdCheckAct;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ebank.ParserEBankAccountVerification;
import com.lordavik.salary.parser.ebank.ParserEBankBalance;
import com.lordavik.salary.parser.ebank.ParserEBankCardbin;
import com.lordavik.salary.parser.ebank.ParserEBankChangeCard;
import com.lordavik.salary.parser.ebank.ParserEBankSupportBanks;
import com.lordavik.salary.util.CustomToast;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.PrefsStore;
import com.lordavik.salary.util.ScreenUtil;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.util.Validator;
import com.lordavik.salary.view.CustomerCleanableEditText;
import com.lordavik.salary.view.WheelView.WheelPicker;
import com.lordavik.salary.view.keybord.NumberKeyBordView;
import com.lordavik.salary.view.keybord.KeyboardHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is the callback for the balance, supported-bank, card-bin and verification-code
 * requests, and it tells them apart by parser type.
 */
public class EBankCardChangedAct extends BaseTitleAppAct implements DataRequestListener {
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.relative_bank)
    RelativeLayout relativeBank;
    @BindView(R.id.tv_bankname)
    TextView tvBankname;
    @BindView(R.id.tv_bank_supportinfo)
    TextView tvBankSupportinfo;
    @BindView(R.id.tv_oldcard)
    TextView tvOldcard;
    @BindView(R.id.cet_card)
    CustomerCleanableEditText cetCard;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.cet_captcha)
    CustomerCleanableEditText cetCaptcha;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    /**
     * A custom number keyboard, shown through KeyboardHelper and hidden by setting it GONE.
     */
    @BindView(R.id.keyboard_view)
    NumberKeyBordView keyboard_view;

    private Dialog bankDialog;
    private CountDownTimer countDownTimer;
    private Dialog tipDialog;

    /**
     * The countdown ticks once a second, so the label drops by one second at each step.
     */
    private static final long TICK_INTERVAL_MS = 1000;

    /**
     * Holds only the most recently created helper. Error handling and dealAction use whatever this
     * holds when the callback arrives, not necessarily the helper that made the failing request.
     */
    private RequestHelper requestTask;
    /**
     * Stays null until a supported-bank fetch succeeds; onResume uses that null to decide whether
     * to fetch. It is passed unchanged to the support-banks screen, even while still null.
     */
    private List<EBankCardBean> supportBanks;
    /**
     * Filled once from the supported-bank list, and it feeds the wheel picker; the picker does
     * nothing while this list is empty.
     */
    private List<String> bankNames = new ArrayList<>();
    /**
     * Maps a displayed bank name to the id sent on submit. Names are the keys, so two banks
     * sharing a name keep the later id.
     */
    private HashMap<String, Integer> bankIds = new HashMap<>();
    /**
     * Follows the wheel picker. validateInputs fills it from the bank label when it is empty, and
     * once set, later card-bin results do not change it.
     */
    private String selectedBank;
    /**
     * Set when a card-bin lookup returns a bank name. It stops further lookups while typing until
     * the field is emptied or cut below three characters.
     */
    private boolean bankDetected = false;
    private EBankCardBean bindCard;
    private int coolDown;
    private String pendingBusiness;
    private KeyboardHelper keyboardHelper;
    /**
     * Set in onPause and cleared in onResume, so the gesture check runs only on a return from
     * pause and not on the first resume.
     */
    private boolean paused;

    @Override
    protected boolean isShowTitle() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_js_bankcard_changed;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void initViews() {
        // Both touch listeners return false, so the click listeners set below still fire after the
        // keyboard is shown or hidden.
        tvNext.setOnTouchListener(hideKeyboardListener);
        relativeBank.setOnTouchListener(hideKeyboardListener);
        tvBankSupportinfo.setOnTouchListener(hideKeyboardListener);
        tvGetCode.setOnTouchListener(hideKeyboardListener);

        cetCard.setOnTouchListener(showKeyboardListener);
        cetCaptcha.setOnTouchListener(showKeyboardListener);

        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                // Checks the inputs including the captcha; submitChangeCard checks them again
                // before it sends anything.
                if (validateInputs(true)) {
                    submitChangeCard();
                }
            }
        });
        relativeBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                // bankNames starts as an empty list, so in practice the picker stays closed until
                // the supported banks have loaded.
                if (bankNames == null || bankNames.size() <= 0) {
                    return;
                }
                showBankPicker();
            }
        });
        tvBankSupportinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                Intent intent = new Intent(activity, FragmentContainerAct.class);
                intent.putExtra("class", EBankSupportBanksFragment.class.getName());
                // The bank list is wrapped in ShellBean so it can travel as one intent extra;
                // bind_id is added only when bindCard is set.
                ShellBean<List<EBankCardBean>> shellBean = new ShellBean<>();
                shellBean.data = supportBanks;
                intent.putExtra("datas", shellBean);
                if (bindCard != null) {
                    intent.putExtra("bind_id", bindCard.getBankId());
                }
                startActivity(intent);
            }
        });

        cetCard.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Lookup rule by length: 0 clears the label and the flag; 1–2 clears only the
                // flag; 3–9 or 16 and up look up if no bank is detected yet; 10–15 do nothing. For
                // example, "622" starts a lookup; if it finds a bank, "6228" does not; deleting
                // back to "62" resets the flag, so typing "622" again looks up anew.
                if (TextUtils.isEmpty(editable)) {
                    tvBankname.setText("");
                    bankDetected = false;
                } else if (editable.length() < 3) {
                    bankDetected = false;
                } else if ((editable.length() >= 3 && editable.length() <= 9
                        || editable.length() >= 16)
                        && !bankDetected) {
                    requestCardBinLookup(editable.toString());
                }
            }
        });

        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An SMS code needs a valid card number and a chosen or detected bank, but not the
                // captcha itself.
                if (validateInputs(false)) {
                    requestVerificationCode();
                }
            }
        });

        keyboardHelper = new KeyboardHelper(activity, keyboard_view);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Asks for the gesture check only when coming back from pause and only when isNeedGesture
        // allows it.
        if (paused && isNeedGesture()) {
            requestGestureCheck();
        }
        paused = false;

        // The balance is fetched again on every resume, with the loading dialog each time.
        requestBalance();

        // A failed or empty-bean fetch leaves supportBanks null, so the next resume tries again.
        if (supportBanks == null) {
            requestSupportBanks();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    /**
     * The button action of the server-error hint dialog. It closes the dialog, opens the
     * trading-password check tagged with this business, and finishes this screen so that back does
     * not return here.
     */
    View.OnClickListener pwdCheckListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (tipDialog != null) {
                tipDialog.cancel();
            }
            Intent intent = new Intent(activity, TraderPwdCheckAct.class);
            intent.putExtra("business", "jinshang:changecard");
            startActivity(intent);
            finish();
        }
    };

    private void showBankPicker() {
        // Closes any picker already showing, so only one bank dialog exists at a time.
        if (bankDialog != null && bankDialog.isShowing()) {
            bankDialog.cancel();
        }
        bankDialog = new Dialog(activity, R.style.DialogStyle);
        bankDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_bank_select, null);
        TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bankDialog.dismiss();
            }
        });
        TextView tvConfirm = (TextView) v.findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bankDialog.dismiss();
                applySelectedBank();
            }
        });
        WheelPicker wpBank = (WheelPicker) v.findViewById(R.id.wp_bank);
        // selectedBank follows the wheel both while it scrolls and when it settles. If the wheel
        // is never moved, confirm writes whatever selectedBank already held.
        wpBank.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelSelected(int i, String s) {
                selectedBank = s;
            }

            @Override
            public void onWheelScrolled(int i, String s, int i1) {
                selectedBank = s;
            }

            public void onScrollStarted() {

            }

            @Override
            public void onWheelScrollStateChanged(int i) {

            }
        });
        wpBank.setData(bankNames);
        bankDialog.setContentView(v);
        // Shown as a sheet the full screen width and only as tall as its content, anchored to the
        // bottom.
        WindowManager.LayoutParams dialogParams = bankDialog.getWindow().getAttributes();
        dialogParams.width = ScreenUtil.getScreenWidth(activity);
        dialogParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        bankDialog.getWindow().setAttributes(dialogParams);
        Window dialogWindow = bankDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.UrlDialogStyle);
        bankDialog.show();
    }

    private void applySelectedBank() {
        tvBankname.setText(selectedBank);
    }

    View.OnTouchListener hideKeyboardListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Acts only on ACTION_UP, so the keyboard hides once per tap and not on every move
            // event.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                hideKeyboard();
            }
            return false;
        }
    };
    View.OnTouchListener showKeyboardListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                // Hides the system soft input first so that only the custom keyboard appears. The
                // cast holds because this listener is attached only to cetCard and cetCaptcha.
                hideSoftInput();
                view.requestFocus();
                keyboardHelper.showKeyboard((EditText) view);
            }
            return false;
        }
    };

    private void requestSupportBanks() {
        // Only this request and the balance request show the loading dialog, but every callback to
        // this activity dismisses it.
        DialogHelper.showLoadingDialog(activity);
        InterfaceParser supportBankParser = new ParserEBankSupportBanks();
        requestTask = new RequestHelper(activity, supportBankParser, this);
        requestTask.request();
    }

    /**
     * Runs without a loading dialog, since it may fire on several keystrokes in a row.
     */
    private void requestCardBinLookup(String cardNo) {
        InterfaceParser binParser = new ParserEBankCardbin(cardNo);
        requestTask = new RequestHelper(activity, binParser, this);
        requestTask.request();
    }

    private void submitChangeCard() {
        String cardNo = cetCard.getText().toString();
        String phoneNo = tvPhone.getText().toString();
        String verificationCode = cetCaptcha.getText().toString();
        String bankName = tvBankname.getText().toString();
        // The bank id comes from the label text through bankIds. An empty name or a name not in
        // the map gives 0, and then no request is sent and no message is shown.
        Integer bankId = 0;
        if (!TextUtils.isEmpty(bankName)) {
            bankId = bankIds.get(bankName);
            if (bankId == null) {
                bankId = 0;
            }
        }
        if (bankId > 0 && validateInputs(true)) {
            // The bank id is sent as a decimal string, for example 12 becomes "12".
            InterfaceParser changeParser = new ParserEBankChangeCard(cardNo, bankId + "", phoneNo, verificationCode);
            requestTask = new RequestHelper(activity, changeParser, new DataRequestListener() {
                @Override
                public void onDataRequestSucceed(InterfaceParser interfaceParser) {
                    if (interfaceParser instanceof ParserEBankChangeCard) {
                        ParserEBankChangeCard result = (ParserEBankChangeCard) interfaceParser;
                        // On success, clears the stored token and opens the result screen over
                        // this one. A response without success does nothing.
                        if (result.success) {
                            clearTransactionToken();
                            Intent intent = new Intent(activity, FragmentContainerAct.class);
                            intent.putExtra("class", EBankChangeCardResultFragment.class.getName());
                            intent.putExtra("tips", result.tips);
                            startActivity(intent);
                        }
                    }
                }

                @Override
                public void onDataRequestError(RequestError requestError) {
                    // 3: no network connection, 7: error reported by the server
                    if (requestError.errorState == 3) {
                        ToastUtil.showShortToastSafe(activity, getString(R.string.no_network));
                    } else if (requestError.errorState == 7) {
                        // The cast relies on state 7 always carrying a ServerError.
                        ServerError serverError = (ServerError) requestError.exception;
                        // dealAction gets the first chance at the server's info4; when it handles
                        // it, nothing else is shown.
                        if (requestTask.dealAction(serverError.getInfo4())) {
                            return;
                        }
                        // Subcode 1 only toasts the message. Other errors show the standard error
                        // when they carry a detail, and otherwise a hint dialog whose button leads
                        // to the trading-password check.
                        if (serverError.getSubCode() == 1) {
                            CustomToast.showShortCustomToast(activity, serverError.getMessage());
                        } else {
                            if (serverError.getDetail() != null) {
                                requestTask.showError(requestError);
                            } else {
                                tipDialog = DialogHelper.showHintDialog(activity, activity.getString(R.string.app_name), serverError.getMessage(), null,
                                        pwdCheckListener);
                            }
                        }
                    } else {
                        requestTask.showError(requestError);
                    }
                }
            });
            requestTask.request();
        }
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser interfaceParser) {
        DialogHelper.dismissLoadingDialog();
        // Each branch matches one request type. An unmatched parser is ignored after the loading
        // dialog is dismissed.
        if (interfaceParser instanceof ParserEBankSupportBanks) {
            supportBanks = ((ParserEBankSupportBanks) interfaceParser).beans;
            if (supportBanks != null && supportBanks.size() > 0) {
                // Runs at most once with a non-empty list, because a successful fetch makes
                // supportBanks non-null and onResume then stops fetching.
                for (EBankCardBean item : supportBanks) {
                    bankNames.add(item.getBankName());
                    bankIds.put(item.getBankName(), item.getBankId());
                }
            }
        } else if (interfaceParser instanceof ParserEBankCardbin) {
            EBankCardBean card = ((ParserEBankCardbin) interfaceParser).data;
            // A null result or a card with no bank name leaves bankDetected false, so the next
            // qualifying keystroke looks up again.
            if (card != null && !TextUtils.isEmpty(card.getBankName())) {
                bankDetected = true;
                tvBankname.setText(card.getBankName());
            }
        } else if (interfaceParser instanceof ParserEBankAccountVerification) {
            coolDown = ((ParserEBankAccountVerification) interfaceParser).coolDown;
            // The server gives seconds and the timer wants milliseconds; for example, 60 becomes
            // 60000 ms.
            startCountDown(coolDown * 1000L, tvGetCode);
        } else if (interfaceParser instanceof ParserEBankBalance) {
            ParserEBankBalance result = (ParserEBankBalance) interfaceParser;
            // Any exception while filling the views is dropped, leaving whatever was already set
            // in place.
            try {
                showBalance(result.data);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onDataRequestError(RequestError requestError) {
        // Errors from every shared request dismiss the loading dialog and are shown through the
        // current requestTask.
        DialogHelper.dismissLoadingDialog();
        requestTask.showError(requestError);
    }

    private void startCountDown(long millisInFuture, final TextView textView) {
        // Disables the button for the whole countdown, and cancels any earlier timer so two
        // countdowns never write the same label.
        textView.setEnabled(false);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(millisInFuture, TICK_INTERVAL_MS) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The label shows whole seconds. For example, millisUntilFinished = 59500 shows
                // "59 S".
                if (millisUntilFinished > 0)
                    textView.setText(millisUntilFinished / 1000 + " S");

            }

            @Override
            public void onFinish() {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // When the time runs out, the button reads as a resend and can be tapped again.
                textView.setText(getString(R.string.tx_wechat_code_reget));
                textView.setEnabled(true);
            }
        };
        countDownTimer.start();
    }

    /**
     * The coolDown in the response drives the countdown started in onDataRequestSucceed.
     */
    private void requestVerificationCode() {
        InterfaceParser captchaParser = new ParserEBankAccountVerification(2, "");
        requestTask = new RequestHelper(activity, captchaParser, this);
        requestTask.request();
    }

    /**
     * Checks the inputs in order: card number, then bank, then the captcha only when asked. The
     * first failure returns false.
     */
    private boolean validateInputs(boolean withCaptcha) {
        if (!Validator.validateBankCard(activity, cetCard.getText().toString())) {
            return false;
        }
        if (TextUtils.isEmpty(selectedBank)) {
            // Falls back to the label, which the card-bin lookup or the picker may have filled,
            // and caches it in selectedBank.
            selectedBank = tvBankname.getText().toString();
            if (TextUtils.isEmpty(selectedBank)) {
                CustomToast.showShortCustomToast(activity, getString(R.string.tx_bank_null));
                return false;
            }
        }
        if (withCaptcha && !Validator.validateSmsCode(activity, cetCaptcha.getText().toString())) {
            return false;
        }
        return true;
    }

    private void showBalance(EBankBalance bankBalance) {
        if (bankBalance == null) {
            return;
        }

        // A known masked card is shown and locked against focus. An empty value leaves the text as
        // it was and the view focusable.
        String oldCard = bankBalance.getBindBankcard().getBankcardSecret();
        if (TextUtils.isEmpty(oldCard)) {
            tvOldcard.setFocusable(true);
            tvOldcard.setFocusableInTouchMode(true);
        } else {
            tvOldcard.setText(oldCard);
            tvOldcard.setFocusable(false);
            tvOldcard.setFocusableInTouchMode(false);
        }

        // Same rule for the phone; its text is what submitChangeCard sends.
        String phone = bankBalance.getPhoneSecret();
        if (TextUtils.isEmpty(phone)) {
            tvPhone.setFocusable(true);
            tvPhone.setFocusableInTouchMode(true);
        } else {
            tvPhone.setText(phone);
            tvPhone.setFocusable(false);
            tvPhone.setFocusableInTouchMode(false);
        }
    }

    private void requestBalance() {
        DialogHelper.showLoadingDialog(activity);
        InterfaceParser balanceParser = new ParserEBankBalance();
        requestTask = new RequestHelper(activity, balanceParser, this);
        requestTask.request();
    }

    /**
     * Hides only the custom keyboard; the system soft input is handled by showKeyboardListener.
     */
    private void hideKeyboard() {
        if (keyboard_view != null) {
            keyboard_view.setVisibility(View.GONE);
        }
    }

    /**
     * Removes the stored "transaction-token" entry after a successful card change.
     */
    private void clearTransactionToken() {
        PrefsStore prefsStore = new PrefsStore(activity);
        prefsStore.remove("transaction-token");
    }
}
