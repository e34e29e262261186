/*
 * Runs the screen where a user opens an electronic bank account. It collects name, ID number, bank
 * card, bank name, phone and SMS code, then submits them. On each resume it loads the
 * supported-bank list and a preparation record until both are held. The preparation prefills and
 * locks fields and supplies the agreement links. The list, preparation, captcha and card-bin
 * requests report back to onDataRequestSucceed, which branches on the parser type. The final
 * submit has its own listener and routes to a success or failure result screen.
 */
package com.lordavik.salary.module.ebank.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.hn.xlib.click.ClickThrottleListener;
import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppAct;
import com.lordavik.salary.bean.ShellBean;
import com.lordavik.salary.bean.ebank.EBankCardBean;
import com.lordavik.salary.bean.ebank.EBankOpenAccountPreparation;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.module.common.FragmentContainerAct;
import com.lordavik.salary.module.ebank.fragment.EBankOpenAccountResultFalseFragment;
import com.lordavik.salary.module.ebank.fragment.EBankOpenAccountResultSucceedFragment;
import com.lordavik.salary.module.ebank.fragment.EBankSupportBanksFragment;
import com.lordavik.salary.module.common.SinglePageWebViewAct;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ebank.ParserEBankAccountVerification;
import com.lordavik.salary.parser.ebank.ParserEBankCardbin;
import com.lordavik.salary.parser.ebank.ParserEBankOpenAccountBaseInfo;
import com.lordavik.salary.parser.ebank.ParserEBankOpenAccountPreparation;
import com.lordavik.salary.parser.ebank.ParserEBankSupportBanks;
import com.lordavik.salary.util.CustomToast;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.PrefsStore;
import com.lordavik.salary.util.ScreenUtil;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.util.Validator;
import com.lordavik.salary.view.CleanableEditText;
import com.lordavik.salary.view.CustomerCleanableEditText;
import com.lordavik.salary.view.WheelView.WheelPicker;
import com.lordavik.salary.view.keybord.KeyboardHelper;
import com.lordavik.salary.view.keybord.NumberKeyBordView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is the DataRequestListener for four of its requests; only submitOpenAccount passes
 * a separate anonymous listener.
 */
public class EBankOpenAccountAct extends BaseTitleAppAct implements DataRequestListener {

    /**
     * Set in initViews; the card account result screen finishes this activity through it.
     */
    public static EBankOpenAccountAct instance = null;
    @BindView(R.id.cet_name)
    CleanableEditText cetName;
    @BindView(R.id.cet_id)
    CustomerCleanableEditText cetId;
    @BindView(R.id.cet_bankcard)
    CustomerCleanableEditText cetBankcard;
    @BindView(R.id.tv_bank_supportinfo)
    TextView tvBankSupportinfo;
    @BindView(R.id.tv_bankname)
    TextView tvBankname;

    @BindView(R.id.cet_phone)
    CleanableEditText cetPhone;
    @BindView(R.id.cet_captcha)
    CustomerCleanableEditText cetCaptcha;
    @BindView(R.id.tv_get_captcha)
    TextView tvGetCaptcha;
    @BindView(R.id.cb_protocol)
    CheckBox cbProtocol;
    @BindView(R.id.tv_protocol)
    TextView tvProtocol;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.keyboard_view)
    NumberKeyBordView keyboard_view;
    @BindView(R.id.relative_bank)
    RelativeLayout relativeBank;
    /**
     * Replaced by each new request, so it refers to the most recently started one;
     * onDataRequestError shows errors through whichever helper is current at that moment.
     */
    private RequestHelper requestHelper;
    /**
     * Null until the bank list request succeeds; onResume keeps requesting the list while it is
     * null or empty.
     */
    private List<EBankCardBean> banks;
    /**
     * Display names fed to the bank wheel, filled from banks by buildBankNameList; while it is
     * empty, tapping the bank row does nothing.
     */
    private List<String> bankNames = new ArrayList<>();
    /**
     * Maps a bank's display name to its id so submitOpenAccount can turn the shown name back into
     * an id; when two banks share a name, the one put last keeps its id.
     */
    private HashMap<String, Integer> bankIdMap = new HashMap<>();

    /**
     * bankSelectDialog is built anew each time the bank row is tapped.
     */
    private Dialog bankSelectDialog, pendingDialog;
    /**
     * Last name reported by the wheel; it reaches tvBankname only when the dialog's confirm button
     * is pressed.
     */
    private String selectedBankName;
    /**
     * Server prefill for the form; while it is null, onResume requests it again.
     */
    private EBankOpenAccountPreparation preparation;
    /**
     * Held in seconds as returned by the verification request; startCountDown receives it
     * multiplied by 1000.
     */
    private int coolDown;//验证倒计时
    /**
     * Tick length in milliseconds; it is also the divisor that turns remaining milliseconds into
     * whole seconds for the button label.
     */
    private static final long COUNT_DOWN_INTERVAL = 1000;
    /**
     * Only one countdown runs at a time, because startCountDown cancels the previous timer before
     * replacing it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Set in onPause and cleared in onResume, so the gesture check runs only when the screen comes
     * back from a pause, not on its first resume.
     */
    private boolean wasPaused;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_js_bankcard_account_create;
    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        hideKeyboard();
        finish();
    }

    /**
     * The touch listeners return false, so each view's own click handler still runs after the
     * keyboard is hidden or shown. The stored transaction token is cleared each time the screen is
     * built.
     */
    @Override
    protected void initViews() {
        instance = this;
        clearTransactionToken();
        tvNext.setOnTouchListener(hideKeyboardTouchListener);
        tvBankSupportinfo.setOnTouchListener(hideKeyboardTouchListener);
        relativeBank.setOnTouchListener(hideKeyboardTouchListener);
        cetName.setOnTouchListener(hideKeyboardTouchListener);
        cetPhone.setOnTouchListener(hideKeyboardTouchListener);
        cetBankcard.setOnTouchListener(keyboardTouchListener);
        cetCaptcha.setOnTouchListener(keyboardTouchListener);
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                submitOpenAccount();
            }
        });

        tvBankSupportinfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyboard();
                // Opens the supported-banks list in the generic fragment host with the bank list
                // wrapped in a ShellBean; banks is still null if the list request has not
                // returned.
                Intent intent = new Intent(activity, FragmentContainerAct.class);
                intent.putExtra("class", EBankSupportBanksFragment.class.getName());
                ShellBean shellBean = new ShellBean();
                shellBean.data = banks;
                intent.putExtra("datas", shellBean);
                startActivity(intent);
            }
        });

        relativeBank.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyboard();
                // The names are filled by a posted runnable after the list arrives, so a tap
                // before then is ignored.
                if (bankNames == null || bankNames.size() <= 0) {
                    return;
                }
                showBankSelectDialog();
            }
        });

        // The helper starts with the ID-card key layout; keyboardTouchListener replaces it with a
        // helper for whichever field is touched.
        keyboardHelper = new KeyboardHelper(activity, keyboard_view, R.xml.keyboardid);
        cetId.clearFocus();
        cetId.setInputType(InputType.TYPE_CLASS_TEXT);
        cetId.setOnTouchListener(keyboardTouchListener);
        cetBankcard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // bankNameResolved stops repeated card-bin lookups once a bank name has come back;
                // clearing the field or dropping below three characters allows a new lookup.
                if (TextUtils.isEmpty(s)) {
                    tvBankname.setText("");
                    bankNameResolved = false;
                } else {
                    if (s.length() < 3) {
                        bankNameResolved = false;
                    } else {
                        // Lookups fire at lengths 3 to 9 and again from 16 on, skipping 10 to 15.
                        // Example: typing 6, 2, 2 sends a query for "622". If that query resolves
                        // a name, later keystrokes send nothing. If it does not, each key up to
                        // the 9th digit sends another query, then none until the 16th.
                        if ((s.length() >= 3 && s.length() <= 9) || s.length() >= 16) {
                            if (!bankNameResolved) {
                                queryCardBin(s.toString());
                            }
                        }
                    }
                }
            }
        });

        tvGetCaptcha.setOnClickListener(new ClickThrottleListener() {
            @Override
            protected void onSingleClick(View v) {
                hideKeyboard();
                requestCaptcha();

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (wasPaused && isNeedGesture()) {
            requestGestureCheck();
        }
        wasPaused = false;
        if (banks == null || banks.size() == 0) {
            requestBankList();
        }
        if (preparation == null) {
            requestPreparation();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        wasPaused = true;
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        // Only the bank-list branch dismisses the loading dialog, because requestBankList is the
        // only one of these requests that shows it.
        if (parser instanceof ParserEBankSupportBanks) {
            DialogHelper.dismissLoadingDialog();
            banks = ((ParserEBankSupportBanks) parser).beans;
            buildBankNameList();

        } else if (parser instanceof ParserEBankOpenAccountPreparation) {
            preparation = ((ParserEBankOpenAccountPreparation) parser).data;
            if (preparation != null) {
                fillPreparation(preparation);
            }
        } else if (parser instanceof ParserEBankAccountVerification) {
            coolDown = ((ParserEBankAccountVerification) parser).coolDown;
            // Example: a coolDown of 60 starts a 60000 ms countdown on the captcha button.
            startCountDown(coolDown * 1000L, tvGetCaptcha);
        } else if (parser instanceof ParserEBankCardbin) {
            EBankCardBean bean = ((ParserEBankCardbin) parser).data;
            // A reply without a bank name leaves bankNameResolved false, so the next qualifying
            // keystroke queries again.
            if (bean != null && !TextUtils.isEmpty(bean.getBankName())) {
                bankNameResolved = true;
                tvBankname.setText(bean.getBankName());
            }
        }
    }

    @Override
    public void onDataRequestError(RequestError requestError) {
        // This error path serves the four requests that use this activity as their listener.
        DialogHelper.dismissLoadingDialog();
        requestHelper.showError(requestError);
    }

    private void requestBankList() {
        // Shows the loading dialog that the bank-list success branch or the error path dismisses.
        DialogHelper.showLoadingDialog(activity);
        ParserEBankSupportBanks parser = new ParserEBankSupportBanks();
        requestHelper = new RequestHelper(activity, parser, this);
        requestHelper.request();
    }

    private void requestPreparation() {
        ParserEBankOpenAccountPreparation parser = new ParserEBankOpenAccountPreparation();
        requestHelper = new RequestHelper(activity, parser, this);
        requestHelper.request();
    }

    private void showBankSelectDialog() {

        // Any bank dialog still showing is cancelled first, so only one is on screen.
        if (bankSelectDialog != null && bankSelectDialog.isShowing()) {
            bankSelectDialog.cancel();
        }

        bankSelectDialog = new Dialog(activity, R.style.DialogStyle);
        bankSelectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_bank_select, null);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bankSelectDialog.dismiss();
            }
        });
        TextView tvConfirm = view.findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The selection is applied only on confirm; cancel leaves tvBankname unchanged.
                bankSelectDialog.dismiss();
                applyBankSelection();
            }
        });


        WheelPicker wheelPicker = view.findViewById(R.id.wp_bank);
        wheelPicker.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelSelected(int i, String s) {
                // selectedBankName is set by wheel events; the wheel reports the bank it shows
                // as soon as it gets its list.
                selectedBankName = s;
            }

            @Override
            public void onWheelScrollStateChanged(int i) {

            }

            @Override
            public void onWheelScrolled(int i, String s, int i1) {
                // Scrolling also updates selectedBankName, so it follows the wheel while it moves.
                selectedBankName = s;
            }

            public void onWheelIdle() {

            }
        });
        wheelPicker.setData(bankNames);

        bankSelectDialog.setContentView(view);
        // The width is set to the full screen width after setContentView, and gravity anchors the
        // dialog to the bottom edge.
        WindowManager.LayoutParams windowParams = bankSelectDialog.getWindow().getAttributes();
        windowParams.width = ScreenUtil.getScreenWidth(activity);
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        bankSelectDialog.getWindow().setAttributes(windowParams);
        Window window = bankSelectDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.UrlDialogStyle);
        bankSelectDialog.show();
    }

    private void applyBankSelection() {
        // If the wheel never reported a name, selectedBankName is null and the label shows empty.
        tvBankname.setText(selectedBankName);
    }

    /**
     * Each field with a prefilled value is filled and made unfocusable; each empty one is made
     * editable again. A prefilled card also makes the bank row unclickable, so the bank cannot be
     * picked by hand.
     */
    private void fillPreparation(EBankOpenAccountPreparation info) {
        if (info == null) return;

        if (!TextUtils.isEmpty(info.getName())) {
            cetName.setText(info.getName());
            cetName.setFocusable(false);
            cetName.setFocusableInTouchMode(false);
        } else {
            cetName.setFocusable(true);
            cetName.setFocusableInTouchMode(true);
        }

        if (!TextUtils.isEmpty(info.getIdentification())) {
            cetId.setText(info.getIdentification());
            cetId.setFocusable(false);
            cetId.setFocusableInTouchMode(false);
        } else {
            cetId.setFocusable(true);
            cetId.setFocusableInTouchMode(true);
        }

        if (!TextUtils.isEmpty(info.getBankcard())) {
            // Setting the card text fires the card-bin watcher, which may query the bank for the
            // prefilled number when its length qualifies.
            cetBankcard.setText(info.getBankcard());
            cetBankcard.setFocusable(false);
            cetBankcard.setFocusableInTouchMode(false);
            relativeBank.setClickable(false);

        } else {
            cetBankcard.setFocusable(true);
            cetBankcard.setFocusableInTouchMode(true);
            relativeBank.setClickable(true);
        }

        // Only a non-empty bank name replaces the label; otherwise the label keeps what it already
        // shows.
        if (!TextUtils.isEmpty(info.getBankName())) {
            tvBankname.setText(info.getBankName());
        }

        if (!TextUtils.isEmpty(info.getPhone())) {
            cetPhone.setText(info.getPhone());
            cetPhone.setFocusable(false);
            cetPhone.setFocusableInTouchMode(false);
        } else {
            cetPhone.setFocusable(true);
            cetPhone.setFocusableInTouchMode(true);
        }

        showProtocols(info.getProtocols());

    }

    /**
     * Reads the form, resolves a bank id, validates every field including the captcha, and sends
     * the open-account request with its own listener.
     */
    final void submitOpenAccount() {
        String name = cetName.getText().toString();
        String identification = cetId.getText().toString();
        String bankcard = cetBankcard.getText().toString();
        String bankname = tvBankname.getText().toString();
        // The shown bank name is looked up in bankIdMap first. If it is absent, a preparation id
        // of zero or more is used, and an empty name leaves 0. Example: a name picked on the wheel
        // finds its id in the map. A name set from the card-bin reply that is not in the list
        // falls back to the preparation id.
        int bankid = 0;
        if(!TextUtils.isEmpty(bankname)){
            Integer bankIdNow = bankIdMap.get(bankname);
            if(bankIdNow != null){
                bankid = bankIdNow;
            }else {
                if(preparation != null && preparation.getBankId() >= 0){
                    bankid = preparation.getBankId();
                }
            }
        }
        String phone = cetPhone.getText().toString();
        String cardResultCaptcha = cetCaptcha.getText().toString();
        if (validateInput(true)) {
            // A zero id ends the submission here without a message, even though validation has
            // passed.
            if (bankid == 0) return;
            DialogHelper.showLoadingDialog(activity);
            ParserEBankOpenAccountBaseInfo parser = new ParserEBankOpenAccountBaseInfo(name, identification, bankcard, phone, cardResultCaptcha);
            // A dedicated listener keeps this reply out of the activity's shared
            // onDataRequestSucceed.
            requestHelper = new RequestHelper(activity, parser, new DataRequestListener() {
                @Override
                public void onDataRequestSucceed(InterfaceParser interfaceParser) {
                    DialogHelper.dismissLoadingDialog();
                    if (interfaceParser instanceof ParserEBankOpenAccountBaseInfo) {
                        ParserEBankOpenAccountBaseInfo resultParser = (ParserEBankOpenAccountBaseInfo) interfaceParser;
                        if (resultParser != null && resultParser.eBankOpenResult != null) {
                            // On success the token is cleared and this screen finishes, leaving
                            // the success screen. On failure the failure screen opens on top, and
                            // this form stays for another attempt.
                            if (resultParser.eBankOpenResult.isSuccess()) {
                                clearTransactionToken();
                                Intent intent = new Intent(activity, FragmentContainerAct.class);
                                intent.putExtra("class", EBankOpenAccountResultSucceedFragment.class.getName());
                                intent.putExtra("ebankOpenResult", resultParser.eBankOpenResult);
                                startActivity(intent);
                                finish();
                            } else {
                                Intent intent = new Intent(activity, FragmentContainerAct.class);
                                intent.putExtra("class", EBankOpenAccountResultFalseFragment.class.getName());
                                intent.putExtra("ebankOpenResult", resultParser.eBankOpenResult);
                                startActivity(intent);
                            }
                        }
                    }

                }

                @Override
                public void onDataRequestError(RequestError requestError) {
                    DialogHelper.dismissLoadingDialog();
                    requestHelper.showError(requestError);

                }
            });
            requestHelper.request();
        }
    }

    /**
     * Fills bankNames and bankIdMap through the handler's queue, so they are ready only after the
     * current callback returns. It appends without clearing, and onResume requests the list only
     * while banks is empty.
     */
    private void buildBankNameList() {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if(banks != null && banks.size() > 0){
                        for(EBankCardBean bank : banks){
                            bankNames.add(bank.getBankName());
                            bankIdMap.put(bank.getBankName(), bank.getBankId());
                        }
                    }
                }
            });
    }

    /**
     * True once a card-bin reply has set the bank name; the card watcher resets it when the number
     * is cleared or shorter than three characters.
     */
    private boolean bankNameResolved = false;

    /**
     * Checks fields in screen order and stops at the first failure: name, ID, card, bank name,
     * phone, the SMS code when asked, then the agreement box. The bank-name and agreement checks
     * show their own toasts here.
     */
    private boolean validateInput(boolean validateCaptcha){
        if(!Validator.validateChineseName(activity, cetName.getText().toString())) return false;
        if(!Validator.validateIdCard(activity, cetId.getText().toString())) return false;
        if(!Validator.validateBankCard(activity, cetBankcard.getText().toString())) return false;
        if(TextUtils.isEmpty(tvBankname.getText().toString())){
            CustomToast.showShortCustomToast(activity, getString(R.string.tx_bank_null));
            return false;
        }
        if(!Validator.validateMobile(activity, cetPhone.getText().toString())) return false;
        if(validateCaptcha){
            if(!Validator.validateSmsCode(activity, cetCaptcha.getText().toString())) return false;
        }
        if(!cbProtocol.isChecked()){
            ToastUtil.showShortToastSafe(activity, "请阅读并同意电子账户服务协议");
            return false;
        }
        return true;
    }


    /**
     * Disables the captcha button and shows the remaining seconds once a second; when the time
     * runs out, the button is re-enabled with the reget text.
     */
    private void startCountDown(long cooldown, final TextView tvCaptcha) {
        tvCaptcha.setEnabled(false);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(cooldown, COUNT_DOWN_INTERVAL) {

            @Override
            public void onTick(long millisUntilFinished) {

                if (millisUntilFinished > 0) {
                    // Integer division floors the seconds; for example, 59999 ms left shows "59
                    // S".
                    tvCaptcha.setText(millisUntilFinished / COUNT_DOWN_INTERVAL + " S");
                }

            }

            @Override
            public void onFinish() {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                tvCaptcha.setText(getString(R.string.tx_wechat_code_reget));
                tvCaptcha.setEnabled(true);
            }
        };
        countDownTimer.start();
    }

    private void requestCaptcha(){
        String phone = cetPhone.getText().toString();
        // The captcha request is sent only for a phone number that passes validation.
        if(!Validator.validateMobile(activity, phone)) return;
        // The reply reaches onDataRequestSucceed in the verification branch, which starts the
        // countdown from its coolDown.
        ParserEBankAccountVerification parser = new ParserEBankAccountVerification(1, phone);
        requestHelper = new RequestHelper(activity, parser, this);
        requestHelper.request();
    }

    private void queryCardBin(String cardnum){
        // Each call starts a new request; replies come back through the ParserEBankCardbin branch
        // of onDataRequestSucceed.
        ParserEBankCardbin parser = new ParserEBankCardbin(cardnum);
        requestHelper = new RequestHelper(activity, parser, this);
        requestHelper.request();
    }

    // 触摸事件：点击其它地方的时候隐藏键盘 (其它控件还有点击效果)
    View.OnTouchListener hideKeyboardTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Acts only on ACTION_UP, and returning false lets the touched view go on with its own
            // click handling.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                hideKeyboard();
            }
            return false;
        }
    };

    final void hideKeyboard() {
        // Only hides the custom number keyboard view; the system input method is closed separately
        // by hideSoftInput in keyboardTouchListener.
        if (keyboard_view != null) {
            keyboard_view.setVisibility(View.GONE);
        }
    }

    /**
     * Replaced on each touch of a keyboard field, so it drives the field touched last.
     */
    private KeyboardHelper keyboardHelper;

    // 触摸事件：点击文本框的时候收起系统输入法，并为其绑定自定义键盘
    View.OnTouchListener keyboardTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The system input method is hidden before the custom keyboard is shown, so the
                // two do not appear together. The ID field gets the keyboardid key layout, and the
                // card and captcha fields get the helper's default layout.
                hideSoftInput();
                v.requestFocus();// 获取焦点
                if (v.getId() == R.id.cet_id) {// 身份证
                    keyboardHelper = new KeyboardHelper(activity, keyboard_view, R.xml.keyboardid);
                } else if (v.getId() == R.id.cet_bankcard || v.getId() == R.id.cet_captcha) {// 普通键盘
                    keyboardHelper = new KeyboardHelper(activity, keyboard_view);
                }
                keyboardHelper.showKeyboard((EditText) v);
            }
            return false;
        }
    };

    /**
     * Builds the agreement line from the fixed lead-in text followed by each protocol title,
     * separated by spaces. Each title is shaded, colored and clickable to open its url. A null or
     * empty list leaves tvProtocol as it was.
     */
    private void showProtocols(List<EBankOpenAccountPreparation.Protocol> protocols) {
        if (protocols != null && protocols.size() > 0) {
            SpannableStringBuilder ssb = new SpannableStringBuilder("我已阅读并同意");
            for (int i = 0; i < protocols.size(); i++) {
                String url = protocols.get(i).value;
                SpannableString protocolTitle = new SpannableString(protocols.get(i).title);
                protocolTitle.setSpan(new BackgroundColorSpan(getResources().getColor(R.color.tx_f2)), 0, protocols.get(i).title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                protocolTitle.setSpan(createProtocolSpan(url), 0, protocols.get(i).title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                protocolTitle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), 0, protocols.get(i).title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ssb.append(" ").append(protocolTitle);
            }
            tvProtocol.setText(ssb);
            // Without LinkMovementMethod, the ClickableSpans would not receive taps.
            tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());//使协议链接可点击
        }
    }

    /**
     * The anonymous subclass overrides onClick without calling super, so the selection clearing in
     * ClickableNoUnderlineSpan does not run for these spans. An empty url makes the tap do
     * nothing.
     */
    private ClickableNoUnderlineSpan createProtocolSpan(final String url) {
        return new ClickableNoUnderlineSpan() {
            @Override
            public void onClick(View widget) {
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(activity, SinglePageWebViewAct.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    bundle.putBoolean("tomylcb", false);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        };
    }

    /**
     * A clickable span drawn in the main color with the underline that ClickableSpan draws by
     * default turned off.
     */
    class ClickableNoUnderlineSpan extends ClickableSpan {//去掉下划线

        @Override
        public void onClick(View widget) {
            // Removing the selection clears the highlight that LinkMovementMethod leaves on the
            // tapped text.
            Selection.removeSelection(((Spannable) ((TextView) widget).getText()));
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(activity.getResources().getColor(R.color.main_color));
            ds.setUnderlineText(false);
        }
    }

    /**
     * 清除事务token
     */
    private void clearTransactionToken(){
        // Called when the screen is built and after a successful opening, so each visit starts
        // without a stored token and none is left after success.
        new PrefsStore(activity).remove("transaction-token");
    }


}
