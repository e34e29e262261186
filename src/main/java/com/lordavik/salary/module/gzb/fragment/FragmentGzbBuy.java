/*
 * Runs a purchase screen for entering an amount, picking up server "prepare" data (minimum amount,
 * placeholder, tips, bank cards, a readiness flag and a guide URL) and submitting the buy after a
 * trade-password check. On resume it requests that data only while prepareBean is null;
 * refreshView then shows either the amount form with the card at selectedCardIndex, or, when the
 * bank side is not ready, the guide page in a web view and finishes the activity. Typing goes
 * through a custom number keyboard, and AmountTextWatcher rewrites the hint and tip labels against
 * the minimum and trims the input. Submit runs checkInput, hides the keyboard and shows the
 * password dialog, whose correct-password callback starts submitBuy. Its success path opens the
 * result screen after 2 seconds and finishes; its failure path shows an error chosen by the server
 * error fields after 3 seconds.
 */
package com.lordavik.salary.module.gzb.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppFragment;
import com.lordavik.salary.bean.BankCardBean;
import com.lordavik.salary.bean.CofferBuyPrepareBean;
import com.lordavik.salary.bean.GzbResultBean;
import com.lordavik.salary.bean.TraderPwdTokenBean;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.module.common.WebViewAct;
import com.lordavik.salary.module.gzb.GzbResultAct;
import com.lordavik.salary.module.user.tradingpwd.FragmentTraderPwdDealAct;
import com.lordavik.salary.module.user.tradingpwd.fragment.FragmentTraderPwdForget;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserCofferBuy;
import com.lordavik.salary.parser.ParserCofferBuyPrepare;
import com.lordavik.salary.parser.ParserTradeRule;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.error.ServerError;
import com.lordavik.salary.titlebar.ToolbarHelper;
import com.lordavik.salary.config.DeviceInfo;
import com.lordavik.salary.util.CustomToast;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.FormatUtil;
import com.lordavik.salary.util.PrefsStore;
import com.lordavik.salary.util.StringUtils;
import com.lordavik.salary.view.CustomerCleanableEditText;
import com.lordavik.salary.view.ValidatingTextWatcher;
import com.lordavik.salary.view.keybord.KeyboardHelper;
import com.lordavik.salary.view.keybord.NumberKeyBordView;
import com.lordavik.salary.view.traderpwd.PasswordDialogListener;
import com.lordavik.salary.view.traderpwd.TraderPwdFragmentDialog;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;

public class FragmentGzbBuy extends BaseTitleAppFragment {
    @BindView(R.id.bank_item_icon)
    ImageView bankImg;

    @BindView(R.id.keyboard_view)
    NumberKeyBordView keyboard_view;

    @BindView(R.id.bank_item_name)
    TextView bankName;

    @BindView(R.id.bank_item_info)
    TextView bankInfo;

    @BindView(R.id.calculate_tv)
    TextView mCalculateTv;

    @BindView(R.id.show_tv)
    TextView mShowTv;

    @BindView(R.id.gzb_buy_lay)
    View mGzbBuyLay;

    @BindView(R.id.transfer_out_money)
    CustomerCleanableEditText transferOutMoneyEdt;

    @BindView(R.id.transfer_out_submit)
    Button btnSubmit;

    @BindView(R.id.income_url_tv)
    TextView mIncomeUrlTv;

    /**
     * Set false in onResume and true in onPause; handleMessage checks it so a delayed keyboard
     * message that lands after the fragment paused does not pop the keyboard.
     */
    private boolean paused;
    private KeyboardHelper keyboardController;
    private Dialog loadingDialog;
    /**
     * Null until the prepare request succeeds; onResume uses null to decide whether to fetch
     * again, and onDataRequestError uses it to choose between the empty state and re-enabling the
     * form.
     */
    private CofferBuyPrepareBean prepareBean;
    private View emptyLayout;
    private TextView emptyText;
    private ImageView emptyImage;

    private TraderPwdFragmentDialog pwdDialog;
    /**
     * Index into the prepare bank card list, read by showBankCard, checkInput and submitBuy;
     * nothing in this class reassigns it, so the first card is always the one used.
     */
    private int selectedCardIndex = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gzb_buy;
    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }

    @Override
    protected void setToolbar(ToolbarHelper helper) {
        super.setToolbar(helper);
        helper.setTitle(getResources().getString(R.string.transaction_buy)).setBackClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    /**
     * Both the empty layout and the form start hidden; showEmptyState later makes exactly one of
     * them visible once data or an error arrives. Tapping the empty layout retries the prepare
     * request through onClickAccepted.
     */
    @Override
    protected void initView(View rootView) {
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.emp_lay);
        emptyText = (TextView) rootView.findViewById(R.id.emp_text);
        emptyImage = (ImageView) rootView.findViewById(R.id.emp_img);
        emptyLayout.setOnClickListener(this);
        emptyLayout.setVisibility(View.GONE);
        mGzbBuyLay.setVisibility(View.GONE);

        initListeners();
    }

    @Override
    protected void onContentReady(View rootView) {
        btnSubmit.setOnClickListener(this);
    }

    /**
     * With cached data it only redraws, so returning from another screen does not refetch. The
     * keyboard is requested 300 ms later through the handler rather than directly.
     */
    @Override
    public void onResume() {
        super.onResume();
        paused = false;

        if (prepareBean == null) {
            requestBuyPrepare();
        } else {
            refreshView();
        }
        // show the number keyboard shortly after resuming
        getHandler().sendEmptyMessageDelayed(MSG_SHOW_KEYBOARD, 300);
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_SHOW_KEYBOARD && !paused) {
            keyboardController.showKeyboard(transferOutMoneyEdt);
        }
        super.handleMessage(msg);
        return false;
    }

    /**
     * The analytics event is logged before validation, so every tap is counted, including ones
     * that fail checkInput.
     */
    private void onSubmitClick(View view) {
        MobclickAgent.onEvent(getActivity(), "pay_buy_confirm", DeviceInfo.getBaseParams());
        if (checkInput()) {
            hideNumberKeyboard();
            showPwdDialog();
        }
    }

    @Override
    public void onDataRequestSucceed(final InterfaceParser caller) {
        DialogHelper.dismissLoadingDialog();
        if (isActivityUnavailable()) {
            return;
        }

        if (caller instanceof ParserCofferBuyPrepare) {
            prepareBean = ((ParserCofferBuyPrepare) caller).cofferBuyPrepareBean;
            refreshView();
        } else if (caller instanceof ParserTradeRule) {
            openIncomeRule();
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        DialogHelper.dismissLoadingDialog();
        if (isActivityUnavailable()) {
            return;
        }
        super.onDataRequestError(error);
        if (prepareBean == null) {
            // 3 marks a missing network connection
            if (error.errorState == 3) {
                showEmptyState(true, true, getString(R.string.no_network));
            } else {
                showEmptyState(true, false, null);
            }
        } else {
            MobclickAgent.onEvent(getActivity(), "pay_buy_fail", DeviceInfo.getBaseParams());
            this.transferOutMoneyEdt.setEnabled(true);
            this.btnSubmit.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void onClickAccepted(View view) {
        switch (view.getId()) {
            case R.id.ifv_left:
            case R.id.head_left_lay:
                goBack();
                break;
            case R.id.transfer_out_money:
                keyboardController.showKeyboard(transferOutMoneyEdt);
                break;
            case R.id.transfer_out_submit:
                onSubmitClick(view);
                break;
            case R.id.income_url_tv:
                openIncomeRule();
                break;
            case R.id.emp_lay:
                requestBuyPrepare();
                break;
        }
    }

    /**
     * isNetwork only changes the picture; an empty or null msg falls back to the load-failure
     * string. Passing isShow false hides the empty layout and shows the form, ignoring the other
     * two arguments.
     */
    private void showEmptyState(boolean isShow, boolean isNetwork, String msg) {
        if (isShow) {
            emptyLayout.setVisibility(View.VISIBLE);
            mGzbBuyLay.setVisibility(View.GONE);
            if (isNetwork) {
                emptyImage.setBackgroundResource(R.mipmap.no_net);
            }
            if (StringUtils.isEmpty(msg)) {
                emptyText.setText(R.string.error_load_fail);
            } else {
                emptyText.setText(msg);
            }
        } else {
            emptyLayout.setVisibility(View.GONE);
            mGzbBuyLay.setVisibility(View.VISIBLE);
        }
    }

    private void openIncomeRule() {
        Bundle args = new Bundle();
        args.putString("title", getString(R.string.income_rule));
        // The query is appended directly after the trailing '?' in the path, giving a URL ending
        // in "?type=general".
        String url = ApiUrls.buildFullUrl("/api2/coffer/rule/trade?") + "type=general";
        args.putString("url", url);
        args.putBoolean("tomylcb", false);
        Intent webIntent = new Intent(activity, WebViewAct.class);
        webIntent.putExtras(args);
        startActivity(webIntent);
    }

    private void initListeners() {
        mIncomeUrlTv.setOnClickListener(this);
        transferOutMoneyEdt.setOnClickListener(this);
        // Returning false from onCreateActionMode stops the text-selection menu from opening;
        // together with the disabled long click this keeps pasted text out of the amount field, so
        // entry only comes from the number keyboard.
        transferOutMoneyEdt.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });
        transferOutMoneyEdt.setLongClickable(false);
        transferOutMoneyEdt.clearFocus();
        transferOutMoneyEdt.setInputType(InputType.TYPE_CLASS_TEXT);
        // keyboardController is created here, so initView must run before handleMessage or a tap
        // on the amount field, both of which call it.
        keyboardController = new KeyboardHelper(activity, this.keyboard_view);
    }

    /**
     * The RequestHelper is stored in errorHandler so later error display goes through it; results
     * come back to this fragment's onDataRequestSucceed and onDataRequestError.
     */
    private void requestBuyPrepare() {
        DialogHelper.showLoadingDialog(activity, null, false);
        ParserCofferBuyPrepare parser = new ParserCofferBuyPrepare();
        this.errorHandler = new RequestHelper(activity, parser, this);
        errorHandler.request();
    }

    /**
     * A null bean shows the no-data empty state and stops. Otherwise the form is shown, and the
     * readiness flag decides between filling in the form and leaving for the guide page.
     */
    protected void refreshView() {
        if (this.prepareBean == null) {
            showEmptyState(true, false, getString(R.string.tx_no_data));
            return;
        } else {
            showEmptyState(false, false, getString(R.string.tx_no_data));
        }
        if (this.prepareBean.getCyberBankReady()) {
            AmountTextWatcher watcher = new AmountTextWatcher(new ValidatingTextWatcher(transferOutMoneyEdt,
                    "^\\d+[.]?\\d{0,2}$|^$"));
            transferOutMoneyEdt.addTextChangedListener(watcher);
            // Re-applies the labels for text already in the field, e.g. after returning to the
            // screen with an amount typed in.
            String amount = transferOutMoneyEdt.getText().toString();
            if (StringUtils.isEmpty(amount)) {
                transferOutMoneyEdt.setHint(this.prepareBean.getPrepare().getPlaceholder());
                mShowTv.setText("");
                mCalculateTv.setText("");
            } else {
                if (FormatUtil.isValidMoney(amount)) {
                    BigDecimal money = new BigDecimal(amount);
                    // Here only an amount strictly above the minimum shows the buying tips: with a
                    // minimum of 100, "150" shows the tips while "100" shows the placeholder.
                    if (this.prepareBean.getPrepare().getMinAmount().compareTo(money) < 0) {
                        mShowTv.setText("");
                        mCalculateTv.setText(this.prepareBean.getPrepare().getBuyingTips());
                    } else {
                        mShowTv.setText(this.prepareBean.getPrepare().getPlaceholder());
                        mCalculateTv.setText("");
                    }
                } else {
                    mShowTv.setText(this.prepareBean.getPrepare().getPlaceholder());
                    mCalculateTv.setText("");
                }
            }

            showBankCard(selectedCardIndex);

            if (DialogHelper.isLoadingDialogShowing()) {
                return;
            }

        } else {
            Bundle webArgs = new Bundle();
            webArgs.putString("url", this.prepareBean.getGuide());
            Intent webIntent = new Intent(activity, WebViewAct.class);
            webIntent.putExtras(webArgs);
            startActivity(webIntent);
            getActivity().finish();
        }
    }

    /**
     * Nothing is drawn for an empty card list. The number has its spaces removed and its last four
     * characters shown after a fixed label, e.g. "6222 0000 1234 5678" shows 5678, so it must hold
     * at least four non-space characters or substring throws.
     */
    private void showBankCard(int selectedIndex) {
        if (this.prepareBean.getPrepare().getBankCards().size() > 0) {
            BankCardBean bankCardBean = this.prepareBean.getPrepare().getBankCards().get(selectedIndex);
            bankName.setText(bankCardBean.bankName);

            String cardNo = bankCardBean.number;
            String replaceCardNo = cardNo.replace(" ", "");
            cardNo = "尾号 " + replaceCardNo.substring(replaceCardNo.length() - 4, replaceCardNo.length());
            bankInfo.setText(cardNo);
            Glide.with(this.activity).load(bankCardBean.colorfulIcon).into(bankImg);
        }
    }

    /**
     * Hides the keyboard view directly rather than through keyboardController; the field's own
     * click handler shows it again.
     */
    private void hideNumberKeyboard() {
        if (keyboard_view != null) {
            keyboard_view.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog is built once with the "gzb:buy" tag and reused, but its listener is replaced on
     * every call. A correct password starts submitBuy, and reInput shows the same dialog again.
     */
    private void initPwdDialog() {
        if (this.pwdDialog == null) {
            this.pwdDialog = new TraderPwdFragmentDialog("gzb:buy");
        }
        this.pwdDialog.setListener(new PasswordDialogListener() {
            @Override
            public void onInputCompleted(CharSequence pwd) {
            }

            @Override
            public void onForgetPassword() {
                if (isActivityUnavailable()) {
                    return;
                }
                pwdDialog.dismiss();
                Intent intent = new Intent(activity, FragmentTraderPwdDealAct.class);
                intent.putExtra("class", FragmentTraderPwdForget.class.getName());
                startActivity(intent);
            }

            @Override
            public void onPasswordCorrectly(TraderPwdTokenBean token) {
                if (isActivityUnavailable()) {
                    return;
                }
                submitBuy();
            }

            @Override
            public void onCancel() {
                if (isActivityUnavailable()) {
                    return;
                }
                pwdDialog.dismiss();
            }

            @Override
            public void reInput() {
                showPwdDialog();
            }
        });
    }

    /**
     * The isAdded check keeps the same dialog fragment from being added to the fragment manager
     * twice when submit is tapped repeatedly.
     */
    private void showPwdDialog() {
        initPwdDialog();
        if (!pwdDialog.isAdded()) {
            pwdDialog.show(activity.getSupportFragmentManager(), "TraderPwdFragmentDialog");
        }
    }

    /**
     * The amount text and card id are read when the request is built, so edits made while the
     * password dialog is open are part of the request. The new helper replaces errorHandler, which
     * the error handling below relies on.
     */
    private void submitBuy() {
        String amount = this.transferOutMoneyEdt.getText().toString();
        String bankCardId = this.prepareBean.getPrepare().getBankCards().get(selectedCardIndex).id;
        ParserCofferBuy buyParser = new ParserCofferBuy(amount, bankCardId);
        this.errorHandler = new RequestHelper(activity, buyParser, new DataRequestListener() {

            @Override
            public void onDataRequestError(final RequestError error) {
                // The dialog shows its failure state first; the 3000 ms delay leaves that state
                // visible before any error dialog or toast replaces it.
                if (pwdDialog != null) {
                    pwdDialog.setState(TraderPwdFragmentDialog.STATE_FAILURE);
                }
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Without a server error the helper shows a generic error. A login error
                        // code returns here with nothing shown. Sub-code 1 becomes a toast, an
                        // error with extended JSON goes to the helper, and any other error gets an
                        // icon dialog with the server message.
                        ServerError serverError = error.getAppException();
                        if (serverError == null) {
                            errorHandler.showError(error);
                        } else {
                            if (errorHandler.isLoginErrorCode(serverError.getCode())) {
                                return;
                            }
                            dismissAllDialogs();
                            // display type 1 is shown as a toast
                            if (serverError.getSubCode() == 1) {
                                CustomToast.showShortCustomToast(activity, serverError.getMessage());
                            } else {
                                if (serverError.getExtendJson() != null) {
                                    errorHandler.showError(error);
                                } else {
                                    progressDialog = DialogHelper.showIconDialog(activity, getString(R.string.tx_trader_fail),
                                            error.getAppException().getMessage(),
                                            R.mipmap.dialog_icon_hint,
                                            getString(R.string.tx_know),
                                            new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    dismissAllDialogs();

                                                }
                                            }, null, null, false);
                                }
                            }
                        }
                    }
                }, 3000);
            }

            @Override
            public void onDataRequestSucceed(final InterfaceParser parser) {
                if (parser instanceof ParserCofferBuy) {
                    // The dialog shows success and the stored "transaction-token" is removed at
                    // once; the result screen opens 2000 ms later.
                    pwdDialog.setState(TraderPwdFragmentDialog.STATE_SUCCESS);
                    PrefsStore prefsStore = new PrefsStore(activity);
                    prefsStore.remove("transaction-token");
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The delayed run may land after the fragment is detached, so it stops
                            // there rather than touch the activity or views.
                            if (!isAdded()) {
                                return;
                            }
                            pwdDialog.dismiss();
                            MobclickAgent.onEvent(activity, "pay_buy_succ", DeviceInfo.getBaseParams());

                            ParserCofferBuy cofferBuy = (ParserCofferBuy) parser;
                            GzbResultBean resultBean = cofferBuy.gzbResultBean;
                            Bundle args = new Bundle();
                            args.putString("result", getString(R.string.purchased_success));
                            args.putBoolean("isTransferOut", false);
                            args.putSerializable("resultdata", resultBean);
                            Intent studentInfoIntent = new Intent(getActivity(), GzbResultAct.class);
                            studentInfoIntent.putExtra("class", FragmentPaymentResult.class.getName());
                            studentInfoIntent.putExtras(args);
                            startActivity(studentInfoIntent);

                            // The amount is cleared and submit re-enabled before the activity is
                            // finished, and the result screen has already been started.
                            transferOutMoneyEdt.setText("");
                            btnSubmit.setEnabled(true);
                            DialogHelper.dismissLoadingDialog();
                            FragmentGzbBuy.this.getActivity().finish();
                        }
                    }, 2000);
                }
            }
        });
        errorHandler.request();
    }

    /**
     * Only afterTextChanged does any work; the constructor argument is not stored.
     */
    class AmountTextWatcher implements TextWatcher {

        public AmountTextWatcher(ValidatingTextWatcher transferOutMoneyWatcher) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Calling setText inside this method runs it again with the shortened text, so trimming
         * repeats until the text passes. For example, typing a ninth digit to make "123456789"
         * reaches the 100,000,000 limit, and the last character is dropped to give "12345678".
         */
        @Override
        public void afterTextChanged(Editable s) {
            if (prepareBean == null) {
                return;
            }
            String amt = s.toString();
            if (amt == null || amt.length() == 0) {
                mCalculateTv.setText("");
                transferOutMoneyEdt.setHint(prepareBean.getPrepare().getPlaceholder());
                mShowTv.setText("");
                return;
            }

            if (FormatUtil.isValidMoney(amt)) {
                BigDecimal money = new BigDecimal(amt);
                // Here an amount equal to the minimum counts as enough and shows the tips, which
                // are set only when not empty; below the minimum, the placeholder text is shown
                // instead.
                if (prepareBean.getPrepare().getMinAmount().compareTo(money) > 0) {
                    mShowTv.setText(prepareBean.getPrepare().getPlaceholder());
                    mCalculateTv.setText("");
                } else {
                    mShowTv.setText("");
                    if (!StringUtils.isEmpty(prepareBean.getPrepare().getBuyingTips())) {
                        mCalculateTv.setText(prepareBean.getPrepare().getBuyingTips());
                    }
                }

                // keep the amount below 100 million by dropping the last typed character
                if (money.compareTo(new BigDecimal(100000000)) >= 0) {
                    String text = amt.substring(0, amt.length() - 1);
                    transferOutMoneyEdt.setText(text);
                    transferOutMoneyEdt.setSelection(text.length());
                }
            } else {
                // When the text fails isValidMoney, a trailing point such as "12." is left as
                // typed. A single point with more than two digits after it is cut back, e.g.
                // "123.456" has its point at index 3, length 7, so it becomes "123.45". Any other
                // shape is left unchanged.
                int index = amt.indexOf('.');
                if (index == amt.length() - 1) {
                    return;
                } else if (index > 0 && index < amt.length() - 3 && index == amt.lastIndexOf(".")) {
                    // cut to two decimal places
                    String text = amt.substring(0, index + 3);
                    transferOutMoneyEdt.setText(text);
                    transferOutMoneyEdt.setSelection(text.length());
                } else {
                    return;
                }
            }
        }
    }

    /**
     * Checks run in order and the first failure shows a toast and returns false: no prepare data
     * or no bank cards, empty amount, bad money format, then an amount below the minimum. An
     * amount equal to the minimum passes.
     */
    private boolean checkInput() {
        if (this.prepareBean == null ||
                this.prepareBean.getPrepare().getBankCards() == null ||
                this.prepareBean.getPrepare().getBankCards().size() == 0) {
            showToast("无银行卡信息，无法提现");
            return false;
        }
        String amount = transferOutMoneyEdt.getText().toString();
        String cardId = this.prepareBean.getPrepare().getBankCards().get(selectedCardIndex).id;
        if (StringUtils.isEmpty(amount)) {
            showToast("请输入购买金额");
            return false;
        } else if (!FormatUtil.isValidMoney(amount)) {
            showToast(getString(R.string.money_format_unlegitimate));
            return false;
        } else if (this.prepareBean.getPrepare().getMinAmount().compareTo(new BigDecimal(amount)) > 0) {
            showToast(this.prepareBean.getPrepare().getPlaceholder());
            return false;
        }
        return true;
    }
}
