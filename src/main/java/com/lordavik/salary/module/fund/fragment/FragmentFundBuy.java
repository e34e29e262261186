/*
 * Runs the fund purchase screen: it loads the purchase-preparation data (balance, min/max amount,
 * value date, icon, agreements, tips), checks the typed amount as it changes, and walks a valid
 * purchase through a confirm dialog, a trading-password dialog and the buy request. The prepare
 * request reports to this fragment's own onDataRequestSucceed/onDataRequestError, while the buy
 * request in submitBuy uses its own anonymous listener. Most handlers return early while
 * buyPrepareBean is null, and progressDialog holds the one dialog currently shown. The
 * application's return flag, set before leaving for the e-bank or signing page, makes onResume
 * reload the prepare data on return.
 */
package com.lordavik.salary.module.fund.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppFragment;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.bean.TraderPwdTokenBean;
import com.lordavik.salary.bean.fund.FundBodyAttr;
import com.lordavik.salary.bean.fund.FundBuyPrepareBean;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.error.ServerError;
import com.lordavik.salary.titlebar.ToolbarHelper;
import com.lordavik.salary.module.common.SinglePageWebViewAct;
import com.lordavik.salary.module.ebank.fragment.EBankTransferInFragment;
import com.lordavik.salary.module.fund.adapter.FundProtocolAdapter;
import com.lordavik.salary.module.gzb.GzbResultAct;
import com.lordavik.salary.module.user.tradingpwd.FragmentTraderPwdDealAct;
import com.lordavik.salary.module.user.tradingpwd.fragment.FragmentTraderPwdForget;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.fund.ParserFunBuy;
import com.lordavik.salary.parser.fund.ParserFunBuyPrepare;
import com.lordavik.salary.util.StringUtils;
import com.lordavik.salary.util.CustomToast;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.DecimalInputFilter;
import com.lordavik.salary.config.DeviceInfo;
import com.lordavik.salary.util.FontUtils;
import com.lordavik.salary.util.FormatUtil;
import com.lordavik.salary.util.ScreenUtil;
import com.lordavik.salary.util.PrefsStore;
import com.lordavik.salary.view.CleanableEditText;
import com.lordavik.salary.view.ValidatingTextWatcher;
import com.lordavik.salary.view.keybord.NumberKeyBordView;
import com.lordavik.salary.view.keybord.KeyboardHelper;
import com.lordavik.salary.view.traderpwd.PasswordDialogListener;
import com.lordavik.salary.view.traderpwd.TraderPwdFragmentDialog;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

/**
 * Uses activity, progressDialog, errorHandler, getHandler() and dismissAllDialogs(), which are
 * inherited from BaseTitleAppFragment because this class does not declare them.
 */
public class FragmentFundBuy extends BaseTitleAppFragment {

    @BindView(R.id.item_icon)
    ImageView item_icon;

    @BindView(R.id.name_tv)
    TextView name_tv;

    @BindView(R.id.total_tv)
    TextView total_tv;

    @BindView(R.id.info_tv)
    TextView info_tv;

    @BindView(R.id.buy_ebank_tv)
    TextView buy_ebank_tv;

    @BindView(R.id.income_url_tv)
    TextView income_url_tv;

    /**
     * Amount input, typed through the custom number keyboard in keyboard_view; its text is read
     * again at submit time by checkBuyInput and submitBuy.
     */
    @BindView(R.id.transfer_out_money)
    CleanableEditText transferOutMoneyEdt;

    @BindView(R.id.error_tv)
    TextView error_tv;

    @BindView(R.id.unit_tv)
    TextView unit_tv;

    @BindView(R.id.unit_lay)
    LinearLayout unit_lay;

    /**
     * Its background color shows whether an amount is present: a grey color in resetAmountView and
     * an orange color in showAmountView.
     */
    @BindView(R.id.transfer_out_submit)
    Button btnSubmit;

    @BindView(R.id.keyboard_view)
    NumberKeyBordView keyboard_view;

    /**
     * Main content container, shown or hidden by showEmptyState, always opposite to emptyView.
     */
    @BindView(R.id.buy_lay)
    LinearLayout buy_lay;

    /**
     * Must be checked before checkBuyInput lets a purchase go ahead.
     */
    @BindView(R.id.cb_protocol)
    CheckBox cbProtocol;
    /**
     * Tapping it copies the full available balance into the amount field.
     */
    @BindView(R.id.total_buy_tv)
    TextView total_buy_tv;

    @BindView(R.id.tv_protocol)
    TextView tv_protocol;
    /**
     * Empty-state views are looked up by hand in initView, not bound by ButterKnife like the
     * fields above.
     */
    private TextView emptyText;
    private View emptyView;
    private ImageView emptyImage;

    private KeyboardHelper keyboardHelper;
    /**
     * Created once on first use and kept, so later password attempts reuse the same dialog
     * instance.
     */
    private TraderPwdFragmentDialog traderPwdDialog;
    /**
     * Null until the first successful prepare response; it is not set back to null when a later
     * reload fails, so the screen keeps its earlier data.
     */
    private FundBuyPrepareBean buyPrepareBean;

    /**
     * Lets the delayed MSG_SHOW_KEYBOARD message skip opening the keyboard once the fragment is no
     * longer in the foreground.
     */
    private boolean isPaused;
    /**
     * Set only when resuming with the return flag, so refreshContent keeps the large-amount
     * styling for text the user typed before leaving; nothing here clears it again.
     */
    private boolean restoreAmount;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fund_buy;
    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }

    @Override
    protected void initView(View view) {
        // Both the empty view and the content start hidden; the first prepare result decides which
        // one showEmptyState reveals.
        emptyView = (LinearLayout) view.findViewById(R.id.emp_lay);
        emptyText = (TextView) view.findViewById(R.id.emp_text);
        emptyImage = (ImageView) view.findViewById(R.id.emp_img);

        // A tap on the empty view reaches the emp_lay case in onClickAccepted, which retries the
        // prepare request.
        emptyView.setOnClickListener(this);
        emptyView.setVisibility(View.GONE);
        buy_lay.setVisibility(View.GONE);
        initAmountInput();
    }

    @Override
    protected void setToolbar(ToolbarHelper toolbar) {
        super.setToolbar(toolbar);
        toolbar.setTitle(getResources().getString(R.string.tx_fund)).setBackClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goBack();
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        if (buyPrepareBean == null) {
            loadBuyPrepare();
        } else if (buyPrepareBean != null && SalaryApplication.getInstance().isReturnFlag()) {
            restoreAmount = true;
            SalaryApplication.getInstance().setReturnFlag(false);
            loadBuyPrepare();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Delayed message sent after the prepare data has loaded
            case MSG_SHOW_KEYBOARD: {
                if (!isPaused) {
                    keyboardHelper.showKeyboard(transferOutMoneyEdt);
                }
            }
            default:
                break;
        }
        super.handleMessage(msg);
        return false;
    }

    @Override
    protected void onContentReady(View rootView) {
        btnSubmit.setOnClickListener(this);
        income_url_tv.setOnClickListener(this);
        buy_ebank_tv.setOnClickListener(this);
        tv_protocol.setOnClickListener(this);
        total_buy_tv.setOnClickListener(this);
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser response) {
        DialogHelper.dismissLoadingDialog();
        if (isActivityUnavailable()) {
            return;
        }
        if (response instanceof ParserFunBuyPrepare) {
            buyPrepareBean = ((ParserFunBuyPrepare) response).foundBuyPrepareBean;
            getHandler().sendEmptyMessageDelayed(MSG_SHOW_KEYBOARD, 300);
            refreshContent();
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        DialogHelper.dismissLoadingDialog();
        if (isActivityUnavailable()) {
            return;
        }
        super.onDataRequestError(error);
        if (buyPrepareBean == null) {
            // type 3: no network connection
            if (error.errorState == 3) {
                showEmptyState(true, true, getString(R.string.no_network));
            } else {
                showEmptyState(true, false, null);
            }
        } else {
            MobclickAgent.onEvent(getActivity(), "pay_buy_fail", DeviceInfo.getBaseParams());
            transferOutMoneyEdt.setEnabled(true);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    protected void onClickAccepted(View view) {
        switch (view.getId()) {
            case R.id.head_left_lay:
            case R.id.ifv_left:
                goBack();
                break;
            case R.id.transfer_out_money:
                keyboardHelper.showKeyboard(transferOutMoneyEdt);
                break;
            case R.id.transfer_out_submit:
                onConfirmClick(view);
                break;
            case R.id.emp_lay:
                loadBuyPrepare();
                break;
            case R.id.buy_ebank_tv:
                goEbankOrSign();
                break;
            case R.id.income_url_tv:
                // The income link is ignored until the prepare data carries a profit URL.
                if (buyPrepareBean == null || buyPrepareBean.getProfitUrl() == null) {
                    return;
                }
                openWebPage(null, buyPrepareBean.getProfitUrl());
                break;
            case R.id.tv_protocol:
                showProtocolDialog();
                break;
            case R.id.total_buy_tv:
                // Formats the balance with exactly two decimals, for example 1234.5 becomes
                // "1234.50"; setText then runs AmountTextWatcher, which applies the usual min/max
                // checks.
                DecimalFormat df = new DecimalFormat("0.00");
                transferOutMoneyEdt.setText(df.format(buyPrepareBean.getAmount()));
            default:
                break;
        }
    }

    /**
     * With emptyPage true it swaps in the empty view, sets the no-network image only when asked,
     * and falls back to the generic load-failure text when msg is empty; with false it only swaps
     * the content back and ignores the other two arguments.
     */
    private void showEmptyState(boolean emptyPage, boolean showNetIcon, String msg) {
        if (emptyPage) {
            emptyView.setVisibility(View.VISIBLE);
            buy_lay.setVisibility(View.GONE);
            if (showNetIcon) {
                emptyImage.setBackgroundResource(R.mipmap.no_net);
            }
            if (StringUtils.isEmpty(msg)) {
                emptyText.setText(R.string.error_load_fail);
            } else {
                emptyText.setText(msg);
            }
        } else {
            emptyView.setVisibility(View.GONE);
            buy_lay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the single-page web view; the title extra is added only when non-empty (every caller
     * here passes null), and the url and a false "tomylcb" flag are always set.
     */
    private void openWebPage(String title, String url) {
        Bundle b = new Bundle();
        if (!StringUtils.isEmpty(title)) {
            b.putString("title", title);
        }
        b.putString("url", url);
        b.putBoolean("tomylcb", false);
        Intent intent = new Intent(activity, SinglePageWebViewAct.class);
        intent.putExtras(b);
        startActivity(intent);
    }

    private void initAmountInput() {
        // Sets up the amount field: DecimalInputFilter limits what can be typed, and the watcher
        // pattern accepts digits with an optional point and up to two decimals, or an empty
        // string.
        transferOutMoneyEdt.setOnClickListener(this);
        transferOutMoneyEdt.setFilters(new InputFilter[] {
                new DecimalInputFilter()
        });
        transferOutMoneyEdt.addTextChangedListener(new AmountTextWatcher(new ValidatingTextWatcher(
                transferOutMoneyEdt, "^\\d+[.]?\\d{0,2}$|^$")));
        // Long press is turned off, so the field's text selection and paste menu do not open.
        transferOutMoneyEdt.setLongClickable(false);
        transferOutMoneyEdt.setInputType(InputType.TYPE_CLASS_TEXT);
        transferOutMoneyEdt.requestFocus();

        // Binds the custom number keyboard to this screen; both its delete and clear callbacks
        // only hide the field's clear icon and cursor through clearAmountInput.
        keyboardHelper = new KeyboardHelper(activity, keyboard_view);
        keyboardHelper.setKeyboardListener(new KeyboardHelper.KeyboardListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onDelete() {
                clearAmountInput();
            }

            public void onClear() {
                clearAmountInput();
            }
        });
    }

    /**
     * Re-checks the amount after every edit and rewrites the text when it has to be trimmed; of
     * its callbacks, only afterTextChanged does any work.
     */
    class AmountTextWatcher implements TextWatcher {

        AmountTextWatcher(ValidatingTextWatcher validatingTextWatcher) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (buyPrepareBean == null) {
                return;
            }
            transferOutMoneyEdt.requestFocus();
            String amount = s.toString();
            if (StringUtils.isEmpty(amount)) {
                // Clearing the field brings back the hint, small font and grey button, and drops
                // any error.
                resetAmountView();
                return;
            }
            showAmountView();
            if (FormatUtil.isValidMoney(amount)) {
                transferOutMoneyEdt.setSelection(amount.length());
                BigDecimal amountValue = new BigDecimal(amount);
                // Amounts of 10000 or more get a unit label under the field, for example 25000
                // uses FormatUtil.amountUnitLabel; smaller amounts hide the label but keep its
                // space.
                if (amountValue.compareTo(BigDecimal.valueOf(10000)) >= 0) {
                    unit_lay.setVisibility(View.VISIBLE);
                    unit_tv.setText(FormatUtil.amountUnitLabel(amountValue));
                } else {
                    unit_lay.setVisibility(View.INVISIBLE);
                }

                BigDecimal limitAmount = new BigDecimal(100000000);
                // Amounts at or above 100,000,000 lose their last typed character, for example
                // "100000000" becomes "10000000". The setText call runs this watcher again on the
                // shorter text, so the return skips checking the old value.
                if (amountValue.compareTo(limitAmount) >= 0) {
                    amount = amount.substring(0, amount.length() - 1);
                    transferOutMoneyEdt.setText(amount);
                    transferOutMoneyEdt.setSelection(amount.length());
                    return;
                }
                // Below the minimum, the error line shows the minimum with thousands separators
                // and the value-date line is cleared.
                if (buyPrepareBean.getMinAmount().compareTo(amountValue) > 0) {
                    error_tv.setText(getString(R.string.tx_fund_more_min, FormatUtil.formatWithThousands(buyPrepareBean.getMinAmount())));
                    info_tv.setText("");
                    return;
                }
                info_tv.setText(buyPrepareBean.getValueDay() + " " + getString(R.string.tx_fund_profit_start));
                error_tv.setText("");
                // The value-date line set just above is cleared again when the amount is over the
                // maximum, so only the error shows.
                if (buyPrepareBean.getMaxAmount().compareTo(amountValue) < 0) {
                    error_tv.setText(getString(R.string.tx_fund_more_max));
                    info_tv.setText("");
                    return;
                }
                info_tv.setText(buyPrepareBean.getValueDay() + " " + getString(R.string.tx_fund_profit_start));
                error_tv.setText("");
            } else {
                // Text that failed the money check: a trailing point such as "12." is left alone
                // as an amount still being typed.
                int index = amount.indexOf('.');
                if (index == amount.length() - 1) {
                    return;
                }
                // More than two decimals after a single point are cut back, for example "12.345"
                // has its point at index 2, which is below 6 - 3, so it becomes "12.34"; text with
                // more than one point is left untouched.
                if (index > 0 && index < amount.length() - 3 && index == amount.lastIndexOf(".")) {
                    amount = amount.substring(0, index + 3);
                    transferOutMoneyEdt.setText(amount);
                    transferOutMoneyEdt.setSelection(amount.length());
                }
            }
        }
    }

    private void loadBuyPrepare() {
        // Shows a blocking loading dialog that both prepare callbacks dismiss, and keeps the
        // RequestHelper in errorHandler, which the buy error path also uses to show errors.
        DialogHelper.showLoadingDialog(activity, null, false);
        ParserFunBuyPrepare buyPrepare = new ParserFunBuyPrepare();
        errorHandler = new RequestHelper(activity, buyPrepare, this);
        errorHandler.request();
    }

    protected void refreshContent() {
        // Rebuilds the screen from buyPrepareBean: without data it shows the no-data empty page,
        // otherwise the content with icon, balance and value date.
        if (buyPrepareBean == null) {
            showEmptyState(true, false, getString(R.string.tx_no_data));
            return;
        }
        showEmptyState(false, false, getString(R.string.tx_no_data));
        if (!StringUtils.isEmpty(buyPrepareBean.getIcon())) {
            // The icon is loaded by Glide only when the bean has a non-empty URL, so a missing
            // icon leaves whatever item_icon already shows.
            Glide.with(activity).load(buyPrepareBean.getIcon()).into(item_icon);
        }
        // The balance is shown with thousands separators and a currency suffix.
        total_tv.setText(FormatUtil.formatWithThousands(buyPrepareBean.getAmount()) + "元");
        info_tv.setText(buyPrepareBean.getValueDay() + " " + getString(R.string.tx_fund_profit_start));
        // After a return from the e-bank or signing page, an amount still in the field keeps its
        // large styling; in every other case the field is reset to its hint look.
        if (restoreAmount && !StringUtils.isEmpty(transferOutMoneyEdt.getText().toString())) {
            showAmountView();
        } else {
            resetAmountView();
        }
    }

    private void hideNumberKeyboard() {
        if (keyboard_view != null) {
            keyboard_view.setVisibility(View.GONE);
        }
    }

    private void initPwdDialog() {
        // Uses a "fund:buy" scope string; the listener is set again on every call, and only a
        // correct password leads on to submitBuy.
        if (traderPwdDialog == null) {
            traderPwdDialog = new TraderPwdFragmentDialog("fund:buy");
        }
        traderPwdDialog.setListener(new PasswordDialogListener() {
            @Override
            public void onCancel() {
                if (isActivityUnavailable()) {
                    return;
                }
                traderPwdDialog.dismiss();
            }

            @Override
            public void onInputCompleted(CharSequence token) {
            }

            @Override
            public void reInput() {
                showPwdDialog();
            }

            // Closes the password dialog and opens the forget-password flow through
            // FragmentTraderPwdDealAct.
            @Override
            public void onForgetPassword() {
                if (isActivityUnavailable()) {
                    return;
                }
                traderPwdDialog.dismiss();
                Intent intent = new Intent(activity, FragmentTraderPwdDealAct.class);
                intent.putExtra("class", FragmentTraderPwdForget.class.getName());
                startActivity(intent);
            }

            @Override
            public void onPasswordCorrectly(TraderPwdTokenBean tokenBean) {
                if (isActivityUnavailable()) {
                    return;
                }
                submitBuy();
            }
        });
    }

    private void showPwdDialog() {
        // The isAdded check keeps a second show call (for example from reInput) from adding the
        // same dialog fragment twice.
        initPwdDialog();
        if (!traderPwdDialog.isAdded()) {
            traderPwdDialog.show(activity.getSupportFragmentManager(), "TraderPwdFragmentDialog");
        }
    }

    private void submitBuy() {
        // The amount is read from the field again at this point rather than taken from the earlier
        // validation, so the buy request sends whatever text the field holds now.
        String buyAmount = transferOutMoneyEdt.getText().toString();
        ParserFunBuy buyFund = new ParserFunBuy(buyAmount);

        // Uses its own listener, so the buy result never reaches this fragment's
        // onDataRequestSucceed or onDataRequestError.
        errorHandler = new RequestHelper(activity, buyFund, new DataRequestListener() {
            @Override
            public void onDataRequestSucceed(InterfaceParser response) {
                if (response instanceof ParserFunBuy) {
                    // On success the stored "transaction-token" preference is removed and the
                    // password dialog shows its success state for 3 seconds before the result
                    // screen opens.
                    PrefsStore store = new PrefsStore(activity);
                    store.remove("transaction-token");
                    traderPwdDialog.setState(TraderPwdFragmentDialog.STATE_SUCCESS);
                    final InterfaceParser finalParser = response;
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            traderPwdDialog.dismiss();
                            MobclickAgent.onEvent(activity, "pay_buy_succ", DeviceInfo.getBaseParams());
                            Bundle b = new Bundle();
                            // Hands the parsed result bean and an isFundBuy flag to GzbResultAct,
                            // which hosts FragmentFundResult; the purchase activity is then
                            // finished, so going back from the result skips this screen.
                            b.putSerializable("resultData", ((ParserFunBuy) finalParser).fundResultBean);
                            b.putBoolean("isFundBuy", true);
                            Intent intent = new Intent(getActivity(), GzbResultAct.class);
                            intent.putExtra("class", FragmentFundResult.class.getName());
                            intent.putExtras(b);
                            startActivity(intent);
                            DialogHelper.dismissLoadingDialog();
                            getActivity().finish();
                        }
                    }, 3000);
                }
            }

            @Override
            public void onDataRequestError(final RequestError error) {
                // The failure state is shown first, and the error itself is handled 3 seconds
                // later on the handler.
                if (traderPwdDialog != null) {
                    traderPwdDialog.setState(TraderPwdFragmentDialog.STATE_FAILURE);
                }
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final ServerError serverError = error.getAppException();
                        // Errors without a server exception are shown by the RequestHelper;
                        // login-type codes return here with nothing shown, and any other server
                        // error closes all dialogs first.
                        if (serverError == null) {
                            errorHandler.showError(error);
                        } else {
                            if (errorHandler.isLoginErrorCode(serverError.getCode())) {
                                return;
                            }
                            dismissAllDialogs();

                            // display type 1: show as a toast instead of a dialog
                            if (serverError.getSubCode() == 1) {
                                CustomToast.showShortCustomToast(activity, serverError.getMessage());
                            } else {
                                // Shows the server's message in an icon dialog whose single button
                                // only closes it.
                                progressDialog = DialogHelper.showIconDialog(activity, getString(R.string.tx_trader_fail),
                                        error.getAppException().getMessage(), R.mipmap.dialog_icon_hint, getString(R.string.tx_know),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dismissAllDialogs();
                                            }
                                        }, null, null, false);
                            }
                        }
                    }
                }, 3000);
            }
        });
        errorHandler.request();
    }

    /**
     * Checks run in a fixed order and the first failure wins: missing data (silent), empty text,
     * bad format, zero or less, below minimum, above maximum, unchecked agreement, then balance.
     */
    private boolean checkBuyInput() {
        if (buyPrepareBean == null) {
            return false;
        }
        String amount = transferOutMoneyEdt.getText().toString();
        if (StringUtils.isEmpty(amount)) {
            showToast("请输入购买金额");
            return false;
        }
        if (!FormatUtil.isValidMoney(amount)) {
            showToast(getString(R.string.money_format_unlegitimate));
            return false;
        }
        BigDecimal amountValue = new BigDecimal(amount);
        // BigDecimal.compareTo returns only -1, 0 or 1, so "0" and "0.00" are both rejected here
        // as if nothing had been typed.
        if (amountValue.compareTo(BigDecimal.ZERO) != 1) {
            showToast("请输入购买金额");
            return false;
        }
        if (buyPrepareBean.getMinAmount().compareTo(amountValue) > 0) {
            showToast(getString(R.string.tx_fund_more_min, FormatUtil.formatWithThousands(buyPrepareBean.getMinAmount())));
            return false;
        }
        if (buyPrepareBean.getMaxAmount().compareTo(amountValue) < 0) {
            showToast(getString(R.string.tx_fund_more_max));
            return false;
        }
        if (!cbProtocol.isChecked()) {
            showToast(getString(R.string.tx_fund_agree_protocol));
            return false;
        }
        // A balance shortfall opens the e-bank dialog instead of a toast, for example with min
        // 100, max 50000 and balance 300, an amount of 500 passes the range checks and stops here.
        if (buyPrepareBean.getAmount().compareTo(amountValue) < 0) {
            showEbankLessDialog();
            return false;
        }
        return true;
    }

    /**
     * With status 2 it opens the signing page (and does nothing if no sign URL is present); any
     * other status opens the e-bank transfer-in screen. Both set the return flag so onResume
     * reloads the data on return.
     */
    private void goEbankOrSign() {
        if (buyPrepareBean == null) {
            return;
        }
        if (buyPrepareBean.getStatus() == 2) {
            if (buyPrepareBean.getSignUrl() == null) {
                return;
            }
            SalaryApplication.getInstance().setReturnFlag(true);
            openWebPage(null, buyPrepareBean.getSignUrl());
        } else {
            SalaryApplication.getInstance().setReturnFlag(true);
            Intent intent = new Intent(activity, GzbResultAct.class);
            intent.putExtra("calledbywebview", true);
            intent.putExtra("class", EBankTransferInFragment.class.getName());
            startActivity(intent);
        }
    }

    private void onConfirmClick(View v) {
        // The analytics event is sent before validation, so it also counts taps that checkBuyInput
        // rejects.
        MobclickAgent.onEvent(getActivity(), "pay_buy_confirm", DeviceInfo.getBaseParams());
        if (checkBuyInput()) {
            showConfirmDialog();
        }
    }

    /**
     * Replaces any open dialog; its positive button goes on to goEbankOrSign, and cancel only
     * closes it.
     */
    private void showEbankLessDialog() {
        dismissAllDialogs();
        progressDialog = DialogHelper.showIconDialog(activity, getString(R.string.tx_fund_ebank_less), null,
                R.mipmap.dialog_icon_hint, getString(R.string.tx_buy_ebank), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismissAllDialogs();
                        goEbankOrSign();
                    }
                }, getString(R.string.button_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismissAllDialogs();
                    }
                });
    }

    /**
     * Called from the confirm dialog's confirm button: it hides the number keyboard and opens the
     * trading-password dialog; no password has been checked yet at this point.
     */
    private void onPwdVerified() {
        hideNumberKeyboard();
        showPwdDialog();
    }

    /**
     * Shows the agreements as a full-width, full-height bottom dialog; nothing is shown without
     * data or without an agreement list.
     */
    private void showProtocolDialog() {
        if (buyPrepareBean == null) {
            return;
        }
        if (buyPrepareBean.getAgreements() == null) {
            return;
        }
        dismissAllDialogs();
        progressDialog = new Dialog(activity, R.style.DialogStyle);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = LayoutInflater.from(activity).inflate(R.layout.view_dialog_fund_protocol, null);

        TextView cancel_tv = (TextView) view.findViewById(R.id.cancel_tv);
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllDialogs();
            }
        });

        ListView listView = (ListView) view.findViewById(R.id.protocol_listview);
        final FundProtocolAdapter adapter = new FundProtocolAdapter(activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog closes before the tapped item is checked, so a tap on an item with no
                // value only closes the list.
                dismissAllDialogs();

                FundBuyPrepareBean.Protocol protocol = (FundBuyPrepareBean.Protocol)adapter.getItem(position);
                if(protocol == null || protocol.value == null){
                    return;
                }
                openWebPage(null, protocol.value);
            }
        });
        adapter.setProtocols(buyPrepareBean.getAgreements());
        progressDialog.setContentView(view);

        WindowManager.LayoutParams lp = progressDialog.getWindow().getAttributes();
        lp.width = ScreenUtil.getScreenWidth(activity);
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        progressDialog.getWindow().setAttributes(lp);
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.setCancelable(true);

        Window window = progressDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.UrlDialogStyle);
        progressDialog.show();
    }

    /**
     * Needs buyPrepareBean to be non-null; both callers, afterTextChanged and refreshContent,
     * check for null before calling it.
     */
    private void resetAmountView() {
        unit_lay.setVisibility(View.INVISIBLE);
        info_tv.setText(buyPrepareBean.getValueDay() + " " + getString(R.string.tx_fund_profit_start));
        transferOutMoneyEdt.setHint(getString(R.string.tx_input_buy_hint));
        transferOutMoneyEdt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        error_tv.setText("");
        btnSubmit.setBackgroundColor(getResources().getColor(R.color.tx_cc));
    }

    /**
     * Only styles the field and button; it does not check the amount or clear the error text.
     */
    private void showAmountView() {
        FontUtils.applyDefaultFont(activity, transferOutMoneyEdt);
        transferOutMoneyEdt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36);
        btnSubmit.setBackgroundColor(activity.getResources().getColor(R.color.tx_f67e1f));
    }

    /**
     * Builds the final confirmation dialog from the tips list; its confirm button leads into the
     * password step, and its width is the screen width minus 180 pixels.
     */
    private void showConfirmDialog() {
        dismissAllDialogs();
        progressDialog = new Dialog(activity, R.style.DialogStyle);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = LayoutInflater.from(activity).inflate(R.layout.view_dialog_fund_redeem_single_icon, null);
        progressDialog.setContentView(view);

        TextView dialog_title_info = (TextView) view.findViewById(R.id.dialog_title_info);
        dialog_title_info.setText(getString(R.string.tx_fund_buy_confirm_title));
        TextView dialog_content_info = (TextView) view.findViewById(R.id.dialog_content_info);
        dialog_content_info.setText(buildTipsText(buyPrepareBean.getBuyTipsAttr()));

        view.findViewById(R.id.warn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllDialogs();
            }
        });
        Button warn_confirm = (Button) view.findViewById(R.id.warn_confirm);
        warn_confirm.setText(getString(R.string.transfer_in_btn_sure));
        warn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllDialogs();
                onPwdVerified();
            }
        });
        WindowManager.LayoutParams lp = progressDialog.getWindow().getAttributes();
        lp.width = ScreenUtil.getScreenWidth(activity) - 180;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        progressDialog.getWindow().setAttributes(lp);
        progressDialog.show();
    }

    /**
     * Joins all tip texts into one string, for example "Fee " and "0.5%" give "Fee 0.5%" with
     * colored ranges 0-4 and 4-8; an empty or null list gives an empty string.
     */
    private CharSequence buildTipsText(List<FundBodyAttr> mBodyAttrs) {
        if (mBodyAttrs == null || mBodyAttrs.size() == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < mBodyAttrs.size(); i++) {
            builder.append(mBodyAttrs.get(i).getText());
        }
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(builder.toString());

        // Color each tip segment with its own color
        for (int i = 0; i < mBodyAttrs.size(); i++) {
            FundBodyAttr fundBodyAttr = mBodyAttrs.get(i);
            if (builder.toString().contains(fundBodyAttr.getText())) {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(fundBodyAttr.getColor()));
                // Each range is found with indexOf, so when two segments have the same text both
                // spans land on the first copy and the later copy gets none; Color.parseColor
                // throws IllegalArgumentException on a color string it cannot parse.
                int startIndex = builder.indexOf(fundBodyAttr.getText());
                spanBuilder.setSpan(colorSpan, startIndex, startIndex + fundBodyAttr.getText().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return spanBuilder;
    }

    /**
     * Called by the keyboard's delete and clear keys; it only hides the field's clear icon and
     * cursor and leaves the text as it is.
     */
    private void clearAmountInput() {
        if (transferOutMoneyEdt != null) {
            transferOutMoneyEdt.hideClearAndCursor();
        }
    }

}
