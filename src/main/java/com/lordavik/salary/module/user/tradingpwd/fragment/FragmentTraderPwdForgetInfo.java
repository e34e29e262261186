/*
 * Collects the identity details needed to reset a trading password (name, ID number, bank card,
 * phone and SMS code), checks them locally, and exchanges them with the server for a reset token
 * that opens FragmentTraderPwdReset. When the screen resumes it loads the list of supported banks.
 * That list fills bankNames and bankIdMap, which the wheel picker dialog and the bank-id lookup
 * use. Typing a card number triggers card-bin queries that fill tv_bankname. Most responses arrive
 * in onDataRequestSucceed and are handled by parser type, but the token request has its own
 * listener. The ID, card and code fields use a custom on-screen keypad, and a CountDownTimer locks
 * the get-code button until the cooldown ends.
 */
package com.lordavik.salary.module.user.tradingpwd.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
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
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppFragment;
import com.lordavik.salary.bean.ShellBean;
import com.lordavik.salary.bean.ebank.EBankCardBean;
import com.lordavik.salary.bean.traderpwd.PwdResetType;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.module.ebank.fragment.EBankSupportBanksFragment;
import com.lordavik.salary.module.gzb.GzbResultAct;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserTraderPwdResetToken;
import com.lordavik.salary.parser.ParserTraderPwdVerification;
import com.lordavik.salary.parser.ebank.ParserEBankCardbin;
import com.lordavik.salary.parser.ebank.ParserEBankSupportBanks;
import com.lordavik.salary.titlebar.ToolbarHelper;
import com.lordavik.salary.util.StringUtils;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.Validator;
import com.lordavik.salary.util.ScreenUtil;
import com.lordavik.salary.util.PrefsStore;
import com.lordavik.salary.view.CleanableEditText;
import com.lordavik.salary.view.CustomerCleanableEditText;
import com.lordavik.salary.view.WheelView.WheelPicker;
import com.lordavik.salary.view.keybord.NumberKeyBordView;
import com.lordavik.salary.view.keybord.KeyboardHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentTraderPwdForgetInfo extends BaseTitleAppFragment {

    /**
     * Serves as the countdown tick interval and converts between seconds and milliseconds in both
     * directions.
     */
    private static final long ONE_SECOND_MILLIS = 1000;

    @BindView(R.id.edt_tel)
    CleanableEditText edt_tel;
    @BindView(R.id.edt_name)
    CleanableEditText edt_name;

    @BindView(R.id.keyboard_view)
    NumberKeyBordView keyboard_view;

    @BindView(R.id.edt_code)
    CustomerCleanableEditText edt_code;
    @BindView(R.id.edt_bank_number)
    CustomerCleanableEditText edt_bank_number;
    @BindView(R.id.edt_id)
    CustomerCleanableEditText edt_id;
    @BindView(R.id.relative_bank)
    RelativeLayout relative_bank;

    @BindView(R.id.tv_bankname)
    TextView tv_bankname;
    @BindView(R.id.tv_bank_supportinfo)
    TextView tv_bank_supportinfo;
    @BindView(R.id.tv_get_code)
    TextView tv_get_code;
    @BindView(R.id.tv_next)
    TextView tv_next;

    /**
     * Rebuilt on each touch of a keypad field, so the ID field gets the R.xml.keyboardid layout
     * and the card and code fields get the default layout.
     */
    private KeyboardHelper keyboardHelper;
    /**
     * Copied from resetTypeBean in initView and sent with both the code request and the token
     * request.
     */
    private int resetType;
    private PwdResetType.ResetType resetTypeBean;

    private CountDownTimer countDownTimer;

    /**
     * Holds the server's supported banks. While it is null or empty, onResume asks for it again.
     */
    private List<EBankCardBean> bankList;
    private EBankCardBean bankCardBean;
    /**
     * Filled from bankList by fillBankNames and used as the picker's data. bankIdMap maps each
     * name to its bank id, so if a name appears twice the later id wins.
     */
    private List<String> bankNames = new ArrayList<>();
    private HashMap<String, Integer> bankIdMap = new HashMap<>();
    /**
     * These five fields are snapshots of the form, overwritten by every checkInput call and then
     * read by submitReset.
     */
    private String phone;
    private String name;
    private String idNumber;
    /**
     * Wait time in seconds taken from the verification response.
     */
    private int coolDown;
    private String bankCardNumber;
    private String cardCode;
    /**
     * Name confirmed in the picker. checkBankName uses it before falling back to the card-bin
     * label.
     */
    private String selectedBankName;
    private String selectedBankId;
    /**
     * Current wheel item. It only reaches selectedBankName when the user confirms; cancel leaves
     * the selection as it was.
     */
    private String pendingBankName;
    private Dialog bankDialog;
    /**
     * Set once a card-bin lookup returns a bank name, so further typing stops querying. It is
     * cleared when the field empties or drops below three characters.
     */
    private boolean bankNameLoaded = false;
    /**
     * Taken from the arguments and passed unchanged to the reset fragment.
     */
    private boolean forgetPwdFromWeb;

    @Override
    public void onResume() {
        super.onResume();
        // Retries on every resume until a non-empty bank list has arrived.
        if (bankList == null || bankList.size() == 0) {
            loadBanks();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown so its callbacks do not write to views that have been torn down.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trader_pwd_forget_info;
    }

    @Override
    protected void initView(View view) {
        // The arguments must carry a serializable "resetType", otherwise getType fails on null.
        // resetTypeBean has to be set before initInputs reads it.
        forgetPwdFromWeb = getArguments().getBoolean("forgetpwdfromweb", false);
        resetTypeBean = (PwdResetType.ResetType) getArguments().getSerializable("resetType");
        resetType = resetTypeBean.getType();
        initInputs();
    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }

    @Override
    protected void setToolbar(ToolbarHelper toolbar) {
        super.setToolbar(toolbar);
        toolbar.setTitle(getResources().getString(R.string.tx_pwd_forget)).setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the custom keypad before leaving so it is not left on screen.
                hideKeyboardView();
                goBack();
            }
        });
    }

    @Override
    protected void onContentReady(View view) {
        tv_get_code.setOnClickListener(this);
        relative_bank.setOnClickListener(this);
        tv_bank_supportinfo.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        edt_id.setOnClickListener(this);
        
        edt_name.setOnClickListener(this);
        
        edt_bank_number.setOnClickListener(this);

        // Non-keypad views hide the custom keypad on touch, while the ID, card and code fields
        // show it.
        tv_next.setOnTouchListener(hideKeyboardTouchListener);
        tv_get_code.setOnTouchListener(hideKeyboardTouchListener);

        relative_bank.setOnTouchListener(hideKeyboardTouchListener);
        edt_tel.setOnTouchListener(hideKeyboardTouchListener);
        edt_name.setOnTouchListener(hideKeyboardTouchListener);
        tv_bank_supportinfo.setOnTouchListener(hideKeyboardTouchListener);
        edt_id.setOnTouchListener(inputTouchListener);
        edt_bank_number.setOnTouchListener(inputTouchListener);
        edt_code.setOnTouchListener(inputTouchListener);

        edt_bank_number.addTextChangedListener(new TextWatcher() {
                                                   @Override
                                                   public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                                                   }

                                                   @Override
                                                   public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                                                   }

                                                   @Override
                                                   public void afterTextChanged(Editable editable) {
                                                       // Example: typing "6" and "62" keeps the flag false;
                                                       // "622" queries, and each length from 3 to 9 queries
                                                       // again until a name comes back. Lengths 10 to 15
                                                       // never query, and 16 or more query again while no
                                                       // name is known. Only an empty field clears the
                                                       // label.
                                                       if (TextUtils.isEmpty(editable)) {
                                                           tv_bankname.setText("");
                                                           bankNameLoaded = false;
                                                       } else {
                                                           if (editable.length() < 3) {
                                                               bankNameLoaded = false;
                                                           } else if (((editable.length() >= 3 && editable.length() <= 9) || editable.length() >= 16) && !bankNameLoaded) {
                                                               queryCardBin(editable.toString());
                                                           }
                                                       }
                                                   }
                                               }
        );
    }

    /**
     * Returning false leaves the view's own touch and click handling in place, so the click still
     * fires after the keypad hides.
     */
    View.OnTouchListener hideKeyboardTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                hideKeyboardView();
            }
            return false;
        }
    };

    View.OnTouchListener inputTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // On finger up this hides the system keyboard and focuses the field, then attaches a
            // keypad with the layout for that field id. Any other id reuses the previous helper.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                hideKeyboard();
                v.requestFocus();
                if (v.getId() == R.id.edt_id) {
                    keyboardHelper = new KeyboardHelper(activity, keyboard_view, R.xml.keyboardid);
                } else if (v.getId() == R.id.edt_bank_number || v.getId() == R.id.edt_code) {
                    keyboardHelper = new KeyboardHelper(activity, keyboard_view);
                }
                keyboardHelper.showKeyboard((EditText) v);
            }
            return false;
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void onClickAccepted(View v) {
        // Every branch first hides the custom keypad. The bank row opens the picker only after
        // bank names have loaded; otherwise it shows a toast.
        switch (v.getId()) {
            case R.id.edt_tel:
            case R.id.edt_name:
                hideKeyboardView();
                showKeyboard(v);
                break;
            case R.id.relative_bank:
                hideKeyboardView();
                if (bankNames == null || bankNames.size() == 0) {
                    showToast("暂无银行数据 稍后再试");
                } else {
                    showBankPicker();
                }
                break;
            case R.id.tv_bank_supportinfo:
                hideKeyboardView();
                openBankSupportInfo();
                break;
            case R.id.tv_get_code:
                hideKeyboardView();
                requestVerificationCode(v);
                break;
            case R.id.tv_next:
                hideKeyboardView();
                submitReset(v);
                break;
        }
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        // Responses that arrive after the activity is gone are dropped. Otherwise the loading
        // dialog is closed and the response is handled according to its parser type.
        if (isActivityUnavailable()) {
            return;
        }
        DialogHelper.dismissLoadingDialog();
        if (parser instanceof ParserTraderPwdVerification) {
            coolDown = ((ParserTraderPwdVerification) parser).coolDown;
            // coolDown is in seconds, for example 60 gives a 60000 ms countdown. ONE_SECOND_MILLIS is
            // a long, so the product stays in long.
            if (getView() != null && tv_get_code != null) {
                // The countdown starts only while the fragment's view and the button still exist.
                startCountDown(coolDown * ONE_SECOND_MILLIS, tv_get_code);
            }
        } else if (parser instanceof ParserEBankSupportBanks) {
            DialogHelper.dismissLoadingDialog();
            bankList = ((ParserEBankSupportBanks) parser).beans;
            fillBankNames();
        } else if (parser instanceof ParserEBankCardbin) {
            EBankCardBean cardBean = ((ParserEBankCardbin) parser).data;
            // A blank or missing name leaves bankNameLoaded false, so the next keystroke in a
            // querying length range asks again.
            if (null != cardBean && !TextUtils.isEmpty(cardBean.getBankName())) {
                bankNameLoaded = true;
                tv_bankname.setText(cardBean.getBankName());
            }
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        // Uses the same guard as the success path, then passes the error to the base class.
        if (isActivityUnavailable()) {
            return;
        }
        DialogHelper.dismissLoadingDialog();
        super.onDataRequestError(error);
    }

    private void initInputs() {
        // Clears focus and sets a plain text type on the ID field, then prepares the ID keypad
        // layout.
        edt_id.clearFocus();
        edt_id.setInputType(EditorInfo.TYPE_CLASS_TEXT);
        keyboardHelper = new KeyboardHelper(activity, keyboard_view, R.xml.keyboardid);
        PrefsStore store = new PrefsStore(activity);
        //根据类型填充不同的控件
        if (resetTypeBean.getType() == 2) {    //绑定的手机号 //姓名


            if (!TextUtils.isEmpty(resetTypeBean.getPhoneSecret())) {
                edt_tel.setText(resetTypeBean.getPhoneSecret());
                edt_tel.setEnabled(false);
            }
            String name = store.getEncryptedString("name");
            edt_name.setHint(StringUtils.maskName(name) + "(请填写完整姓名)");

        }else{
            edt_name.setHint(getString(R.string.hint_input_name));
        }
    }

    private void loadBanks() {
        // The loading dialog opened here is closed by whichever of onDataRequestSucceed or
        // onDataRequestError runs. errorHandler always holds the most recent request.
        DialogHelper.showLoadingDialog(activity);
        ParserEBankSupportBanks parser = new ParserEBankSupportBanks();
        errorHandler = new RequestHelper(activity, parser, this);
        errorHandler.request();
    }

    private void fillBankNames() {
        // Posted to the fragment's handler. It appends names in list order and maps each to its
        // id. A null or empty list leaves both collections unchanged.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (bankList != null && bankList.size() > 0) {
                    for (EBankCardBean bean : bankList) {
                        bankNames.add(bean.getBankName());
                        bankIdMap.put(bean.getBankName(), bean.getBankId());
                    }
                }
            }
        });
    }

    private void gotoPwdReset(String resetToken) {
        // Passes the server token and the web flag on to the next fragment.
        Bundle args = new Bundle();
        args.putString("resetToken", resetToken);
        args.putBoolean("forgetpwdfromweb", forgetPwdFromWeb);
        FragmentTraderPwdReset resetPwd = new FragmentTraderPwdReset();
        resetPwd.setArguments(args);
        addFragment(resetPwd);
    }

    private void openBankSupportInfo() {
        // Opens GzbResultAct, which hosts EBankSupportBanksFragment by class name, with the bank
        // list wrapped in a ShellBean under "datas".
        Intent intent = new Intent(activity, GzbResultAct.class);
        intent.putExtra("class", EBankSupportBanksFragment.class.getName());
        ShellBean<List<EBankCardBean>> datas = new ShellBean<>();
        datas.data = bankList;
        intent.putExtra("datas", datas);
        startActivity(intent);
    }

    private void showBankPicker() {
        // Cancels any visible picker first so only one is on screen, then builds a new dialog each
        // time.
        if (bankDialog != null && bankDialog.isShowing()) {
            bankDialog.cancel();
        }
        bankDialog = new Dialog(activity, R.style.DialogStyle);
        bankDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View selectView = LayoutInflater.from(activity).inflate(R.layout.dialog_bank_select, null);
        TextView tv_cancel = (TextView) selectView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bankDialog.dismiss();
            }
        });
        TextView tv_confirm = (TextView) selectView.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bankDialog.dismiss();
                confirmBankSelection();
            }
        });

        WheelPicker wheelPicker = (WheelPicker) selectView.findViewById(R.id.wp_bank);
        wheelPicker.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            // Selection and scrolling both update pendingBankName; confirm copies whatever it
            // holds at that moment.
            @Override
            public void onWheelSelected(int position, String item) {
                pendingBankName = item;
            }

            @Override
            public void onWheelScrolled(int index, String data, int direction) {
                pendingBankName = data;
            }

            public void onScrollStart() {

            }

            @Override
            public void onWheelScrollStateChanged(int i) {

            }

        });
        wheelPicker.setData(bankNames);

        bankDialog.setContentView(selectView);
        WindowManager.LayoutParams params = bankDialog.getWindow().getAttributes();
        // Sets the width to the full screen width so the picker spans the bottom edge.
        params.width = ScreenUtil.getScreenWidth(activity);
        // The sheet is full screen width and sits at the bottom.
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        bankDialog.getWindow().setAttributes(params);
        Window dialogWindow = bankDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.UrlDialogStyle);
        bankDialog.show();
    }

    private void confirmBankSelection() {
        // Shows the confirmed name in the same label that card-bin lookups write to, so the most
        // recent of the two wins on screen.
        selectedBankName = pendingBankName;
        tv_bankname.setText(selectedBankName);
    }

    private void requestVerificationCode(View view) {
        // Validates without the SMS code and records the phone number. A successful response comes
        // back through onDataRequestSucceed, which starts the cooldown.
        if (checkInput(false)) {
            DialogHelper.showLoadingDialog(activity);
            phone = edt_tel.getText().toString();
            ParserTraderPwdVerification parser = new ParserTraderPwdVerification(resetType, phone);
            errorHandler = new RequestHelper(activity, parser, this);
            errorHandler.setTriggerView(view);
            errorHandler.request();
        }
    }

    private void submitReset(View view) {
        // Runs full validation, including the SMS code and the bank check that fills
        // selectedBankId, before building the token request.
        if (checkInput(true)) {
            view.setEnabled(false);//设置按钮为不可用状态
            DialogHelper.showLoadingDialog(activity, null, false);
            ParserTraderPwdResetToken parser = new ParserTraderPwdResetToken(resetType, selectedBankId, idNumber, phone, bankCardNumber, name, cardCode);
            // A separate listener keeps the token response out of the fragment's shared callback.
            errorHandler = new RequestHelper(activity, parser, new DataRequestListener() {
                @Override
                public void onDataRequestSucceed(InterfaceParser parser) {
                    if (parser instanceof ParserTraderPwdResetToken) {
                        DialogHelper.dismissLoadingDialog();
                        ParserTraderPwdResetToken resetToken = (ParserTraderPwdResetToken) parser;
                        PrefsStore store = new PrefsStore(activity);
                        // Saves the token encrypted under "transaction-token" before moving on,
                        // then re-enables the button for when the user comes back.
                        store.saveEncryptedString("transaction-token", resetToken.resetToken);
                        gotoPwdReset(resetToken.resetToken);
                        view.setEnabled(true);
                    }
                }

                @Override
                public void onDataRequestError(RequestError error) {
                    // If the activity is gone, nothing is restored, including the button state.
                    if (isActivityUnavailable()) {
                        return;
                    }
                    DialogHelper.dismissLoadingDialog();
                    errorHandler.showError(error);
                    view.setEnabled(true);
                }
            });
            errorHandler.request();
        }
    }

    private boolean checkInput(boolean checkCardCode) {
        // Reads all five inputs into fields first, then checks them in order: name, ID, card,
        // phone (skipped for type 2), the SMS code when requested, and finally the bank. It stops
        // at the first failure.
        name = edt_name.getText().toString();
        idNumber = edt_id.getText().toString();
        phone = edt_tel.getText().toString();
        bankCardNumber = edt_bank_number.getText().toString();
        cardCode = edt_code.getText().toString();

        if (!Validator.validateChineseName(activity, name)) {
            return false;
        }

        if (!Validator.validateIdCard(activity, idNumber)) {
            return false;
        }

        if (!Validator.validateBankCard(activity, bankCardNumber)) {
            return false;
        }
        if(resetTypeBean.getType()!= 2) {
            if (!Validator.validateMobile(activity, phone)) {
                return false;
            }
        }
        if (checkCardCode) {
            if (!Validator.validateSmsCode(activity, cardCode)) {
                return false;
            }
        }
        if (!checkBankName()) {
            return false;
        }
        return true;
    }

    private boolean checkBankName() {
        // The picker's choice wins. Otherwise the card-bin label is used, and if both are empty a
        // toast is shown and the check fails.
        String bankName = selectedBankName;
        if (TextUtils.isEmpty(bankName)) {
            bankName = tv_bankname.getText().toString();
            if (TextUtils.isEmpty(bankName)) {
                showToast(getString(R.string.tx_bank_null));
                return false;
            }
        }

        // A name missing from bankIdMap, such as a card-bin name absent from the supported list,
        // still passes but leaves selectedBankId unchanged.
        Integer bankId = bankIdMap.get(bankName);
        if (bankId != null) {
            selectedBankId = bankId.toString();
        }

        return true;
    }

    private void startCountDown(long millsInFuture, final TextView textView) {
        // Disables the button and replaces any running timer. With a 60 second cooldown the first
        // tick near 60000 ms shows "60 S", and integer division rounds each value down.
        textView.setEnabled(false);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        //创建定时器
        countDownTimer = new CountDownTimer(millsInFuture, ONE_SECOND_MILLIS) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (0 < millisUntilFinished) {
                    textView.setText(millisUntilFinished/ONE_SECOND_MILLIS + " S");
                }
            }

            @Override
            public void onFinish() {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Restores the re-request label and re-enables the button when the time is up.
                textView.setText(getString(R.string.tx_wechat_code_reget));
                textView.setEnabled(true);
            }
        };

        countDownTimer.start();
    }

    private void queryCardBin(String cardNumber) {
        // Sends the digits typed so far. The result reaches onDataRequestSucceed as a
        // ParserEBankCardbin.
        ParserEBankCardbin parser = new ParserEBankCardbin(cardNumber);
        errorHandler = new RequestHelper(activity, parser, this);
        errorHandler.request();
    }

    private void hideKeyboardView() {
        // The null check covers calls made after the binding has cleared keyboard_view.
        if (keyboard_view != null) {
            keyboard_view.setVisibility(View.GONE);
        }
    }
}
