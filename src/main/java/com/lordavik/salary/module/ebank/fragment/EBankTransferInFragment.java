/*
 * Runs the screen for moving money into an account, with an online top-up tab (an amount field and
 * a custom number keyboard) and a bank-transfer tab that shows a web page. onResume fetches
 * preparation data once: limits, the bound card, a time-limit text and the tips URL. That data
 * drives amount checks, tab switching and web loading. A submit goes through validateAndSubmit,
 * verifyTradePwd and the password dialog to submitTransferIn, which opens a result fragment after
 * a 3 second delay. Fields shared across callbacks include preparation, requesting, selectedTab
 * and the webError/webSuccess pair. The web page gets login headers and cookies, and a JavaScript
 * bridge that can copy text to the clipboard.
 */
package com.lordavik.salary.module.ebank.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleNoLineAppFragment;
import com.lordavik.salary.bean.TraderPwdTokenBean;
import com.lordavik.salary.bean.ebank.EBankCardBean;
import com.lordavik.salary.bean.ebank.EBankControlBean;
import com.lordavik.salary.bean.ebank.EBankTransferinPreparation;
import com.lordavik.salary.bean.ebank.EBankTransferinResult;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.config.DeviceInfo;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.error.ServerError;
import com.lordavik.salary.module.ebank.activity.EbankSMSCheckAct;
import com.lordavik.salary.module.user.tradingpwd.FragmentTraderPwdDealAct;
import com.lordavik.salary.module.user.tradingpwd.fragment.FragmentTraderPwdForget;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserTraderPwdInfo;
import com.lordavik.salary.parser.ebank.ParserEBankTransferInPreparation;
import com.lordavik.salary.parser.ebank.ParserEBankTransferin;
import com.lordavik.salary.parser.ebank.ParserEbankPreTransferInfo;
import com.lordavik.salary.titlebar.ToolbarHelper;
import com.lordavik.salary.util.StringUtils;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.DecimalInputFilter;
import com.lordavik.salary.util.FontUtils;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.FormatUtil;
import com.lordavik.salary.util.PrefsStore;
import com.lordavik.salary.view.CleanableEditText;
import com.lordavik.salary.view.TabLine.TableLine;
import com.lordavik.salary.view.TabLine.TabTextItemView;
import com.lordavik.salary.view.TabLine.TabNavigator;
import com.lordavik.salary.view.TabLine.TabAdapter;
import com.lordavik.salary.view.TabLine.TabSelector;
import com.lordavik.salary.view.TabLine.TabIndicator;
import com.lordavik.salary.view.TabLine.TabItem;
import com.lordavik.salary.view.TabLine.LineIndicator;
import com.hn.xlib.widget.util.DimenUtil;
import com.lordavik.salary.view.keybord.NumberKeyBordView;
import com.lordavik.salary.view.keybord.KeyboardHelper;
import com.lordavik.salary.view.traderpwd.PasswordDialogListener;
import com.lordavik.salary.view.traderpwd.TraderPwdFragmentDialog;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转入资金 fragment
 */
public class EBankTransferInFragment extends BaseTitleNoLineAppFragment {

    public static final String TRANSFER_TYPE_KEY = "ebankTransferType";
    /**
     * Tab type values are the tab index plus one: index 0 gives TYPE_ONLINE and index 1 gives
     * TYPE_BANK_TRANSFER, matching the position + 1 mapping in setupTabs.
     */
    public static final int TYPE_ONLINE = 1;            // 在线充值
    public static final int TYPE_BANK_TRANSFER = 2;     // 银行转账
    /**
     * The order must stay in step with TYPE_ONLINE and TYPE_BANK_TRANSFER, because a tab's
     * position plus one becomes selectedTab.
     */
    private static final String[] TAB_TITLES = {"在线充值", "银行转账"};
    /**
     * Argument key for a prefilled amount, read in setupMoneyInput. The raw argument is passed on
     * to the forget-password and SMS screens.
     */
    private static final String AMOUNT_KEY = "amount";

    @BindView(R.id.tabline_state)
    TableLine tabline_state;
    @BindView(R.id.ebank_transfer_in_online_lay)
    RelativeLayout ebank_transfer_in_online_lay;
    @BindView(R.id.h5_ebank_transfer_in)
    WebView h5_ebank_transfer_in;
    @BindView(R.id.unit_lay)
    LinearLayout unit_lay;
    @BindView(R.id.unit_tv)
    TextView unit_tv;
    @BindView(R.id.iv_bankicon)
    ImageView ivBankicon;
    @BindView(R.id.tv_bankname)
    TextView tvBankname;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.tv_finish)
    Button tvFinish;
    @BindView(R.id.tv_limit)
    TextView tvLimit;
    @BindView(R.id.error_tv)
    TextView error_tv;
    @BindView(R.id.et_money)
    CleanableEditText etMoney;
    @BindView(R.id.keyboard_view)
    NumberKeyBordView keyboard_view;
    /**
     * Empty-state views cover network or load failures. Clicking emptyLayout retries whatever the
     * current tab needs.
     */
    private ImageView emptyImage;
    private TextView emptyText;
    private View emptyLayout;
    private RequestHelper requestHelper;
    /**
     * Null until the first preparation request succeeds; validation, showWebView and
     * switchToBankTransferTab all return early while it is null.
     */
    private EBankTransferinPreparation preparation;
    /**
     * Set while a preparation request is in flight so repeated resumes or retries do not start a
     * second one; both response callbacks clear it.
     */
    private boolean requesting;
    /**
     * Created lazily in setupPwdDialog and reused, so the submit callbacks can switch its state to
     * success or failure.
     */
    private TraderPwdFragmentDialog pwdDialog;
    /**
     * Time-limit text from the preparation data, shown again in tvLimit whenever the amount
     * becomes valid or empty.
     */
    private String timeLimit = null;
    /**
     * Read from the "calledbywebview" argument and forwarded to every screen this fragment opens.
     */
    private boolean calledByWebView = false;
    private String amountArg = null;
    private TabSelector tabHelper = new TabSelector();
    /**
     * selectedTab is always TYPE_ONLINE or TYPE_BANK_TRANSFER, set by tab clicks; previousTab
     * holds the value from before the last click.
     */
    private int selectedTab = TYPE_ONLINE;
    private int previousTab = TYPE_ONLINE;
    /**
     * webError is set by onReceivedError; webSuccess is set only when a page finishes without an
     * error, and from then on showWebView shows the page without reloading it.
     */
    private boolean webError = false, webSuccess = false;
    /**
     * Drives the custom number keyboard attached to etMoney.
     */
    private KeyboardHelper keyboardController;

    @Override
    protected void initView(View view) {
        // Empty state starts hidden. The setup order matters: setupMoneyInput reads the arguments
        // and prefills the amount before the tabs and the web view are configured.
        emptyLayout = (LinearLayout) view.findViewById(R.id.emp_lay);
        emptyText = view.findViewById(R.id.emp_text);
        emptyImage = view.findViewById(R.id.emp_img);
        emptyLayout.setOnClickListener(this);
        emptyLayout.setVisibility(View.GONE);

        setupMoneyInput();
        setupTabs();
        setupWebView();
    }

    @Override
    protected void setToolbar(ToolbarHelper toolbarHelper) {
        // Back in the toolbar goes through goBack.
        super.setToolbar(toolbarHelper);
        toolbarHelper.setTitle(getString(R.string.tx_ebank_transferin))
                .setBackClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goBack();
                    }
                });
    }

    private void setupMoneyInput() {
        // Relies on arguments having been set; if getArguments() returned null, this call would
        // throw.
        calledByWebView = getArguments().getBoolean("calledbywebview");
        // Each keyboard input or delete event clears the field through clearMoneyInput, which
        // fires the text watcher's empty branch.
        keyboardController = new KeyboardHelper(activity, keyboard_view);
        // Opening the keyboard on the field starts a new amount from an empty field; a delete
        // that empties the field clears it as well.
        keyboardController.setKeyboardListener(new KeyboardHelper.KeyboardListener() {
            @Override
            public void onInput() {
                clearMoneyInput();
            }

            @Override
            public void onConfirm() {
            }

            @Override
            public void onDelete() {
                clearMoneyInput();
            }
        });

        // Text is filtered by DecimalInputFilter; the watcher below parses whatever it lets
        // through with new BigDecimal.
        InputFilter[] filters = {new DecimalInputFilter()};
        etMoney.setFilters(filters);

        tvFinish.setOnClickListener(this);
        etMoney.setOnClickListener(this);
        // Recomputes the look of the amount field, the unit label and the limit or error texts
        // after every edit, including the programmatic setText calls in this class.
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field again rather than using the Editable argument, so the value
                // already reflects any filter.
                String moneyStr = etMoney.getText().toString();
                etMoney.requestFocus();
                if (!TextUtils.isEmpty(moneyStr)) {
                    setMoneyInputActive();
                    BigDecimal money = new BigDecimal(moneyStr);
                    // A unit label appears from 10000 upward: 25000 shows FormatUtil's label,
                    // while 9999.99 hides it. INVISIBLE keeps the layout space reserved.
                    if (money.compareTo(BigDecimal.valueOf(10000)) >= 0) {
                        unit_lay.setVisibility(View.VISIBLE);
                        unit_tv.setText(FormatUtil.amountUnitLabel(money));
                    } else {
                        unit_lay.setVisibility(View.INVISIBLE);
                    }
                    // 输入的数字达到一亿时输入无效，去掉最后一位
                    if (money.compareTo(new BigDecimal(1_00_000_000)) >= 0) {
                        moneyStr = moneyStr.substring(0, moneyStr.length() - 1);
                        etMoney.setText(moneyStr);
                        etMoney.setSelection(moneyStr.length());
                    } else {
                        // 转入金额为大于0的数字
                        if (money.compareTo(BigDecimal.ZERO) == 1) {
                            // Until preparation arrives, or when either limit is missing, no limit
                            // message is shown and the old texts stay.
                            if (preparation == null) {
                                return;
                            }
                            BigDecimal minLimit = preparation.getMinLimit();
                            BigDecimal maxLimit = preparation.getMaxLimit();
                            if (minLimit == null || maxLimit == null) {
                                return;
                            }
                            // A negative minLimit means no lower bound. A negative maxLimit means
                            // no upper bound. Example: min -1, max 5000, amount 6000 gives
                            // "超出可转入限额"; with max -1, any positive amount passes.
                            if (minLimit.compareTo(BigDecimal.ZERO) == -1) {
                                if (maxLimit.compareTo(BigDecimal.ZERO) != -1) {
                                    if (money.compareTo(maxLimit) == 1) {
                                        error_tv.setText("超出可转入限额");
                                        tvLimit.setText("");
                                        return;
                                    }
                                }
                            } else {
                                // With a non-negative minimum, amounts below it are rejected: min
                                // 100 and amount 50 give "请输入大于100的金额". An amount equal to min
                                // passes.
                                if (minLimit != null) {
                                    if (money.compareTo(minLimit) == -1) {
                                        tvLimit.setText("");
                                        error_tv.setText("请输入大于" + minLimit + "的金额");
                                        return;
                                    }
                                }
                                if (maxLimit.compareTo(BigDecimal.ZERO) != -1) {
                                    if (money.compareTo(maxLimit) == 1) {
                                        tvLimit.setText("");
                                        error_tv.setText("超出可转入限额");
                                        return;
                                    }
                                }
                            }
                            // Every check passed: clear the error and show the time limit, if
                            // there is one.
                            error_tv.setText("");
                            if (TextUtils.isEmpty(timeLimit)) {
                                tvLimit.setText("");
                            } else {
                                tvLimit.setText(timeLimit);
                            }
                        } else {
                            // 转入金额是 0 了
                            error_tv.setText("转入金额不能为0，请重新输入");
                            tvLimit.setText("");
                        }
                    }
                } else {
                    // An empty field returns to the idle look and shows the time limit again.
                    resetMoneyInput();
                    if (TextUtils.isEmpty(timeLimit)) {
                        tvLimit.setText("");
                    } else {
                        tvLimit.setText(timeLimit);
                    }
                }

            }
        });

        // Prefills only a real amount: empty, "null" and "0" are skipped. setText fires the
        // watcher, so limits are checked once preparation exists.
        amountArg = getArguments().getString(AMOUNT_KEY, "");
        if (!TextUtils.isEmpty(amountArg) && amountArg != null && !amountArg.equals("null") && !amountArg.equals("0")) {
            try {
                etMoney.setText(amountArg);
                etMoney.setSelection(amountArg.length());
                setMoneyInputActive();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Fetches only while no data is held, so coming back from the password, SMS or forget
        // screens keeps loaded data without a new request.
        if (preparation == null) {
            requestPreparation();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_js_transferfunds_in;
    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }

    @Override
    protected void onClickAccepted(View view) {
        // Routes clicks registered with this fragment: submit, opening the keyboard, and retrying
        // from the empty state.
        switch (view.getId()) {
            case R.id.tv_finish:
                validateAndSubmit();
                break;
            case R.id.et_money:
                keyboardController.showKeyboard(etMoney);
                break;
            case R.id.emp_lay:
                // The retry depends on the tab: online reloads the preparation data, and bank
                // transfer reloads the page.
                if (selectedTab == TYPE_ONLINE) {
                    requestPreparation();
                } else {
                    showWebView();
                }
                break;
        }
    }

    private void requestPreparation() {
        // Shows a loading dialog. The response comes back to this fragment's onDataRequestSucceed
        // or onDataRequestError.
        if (requesting)
            return;
        requesting = true;
        DialogHelper.showLoadingDialog(activity);
        InterfaceParser parser = new ParserEBankTransferInPreparation();
        requestHelper = new RequestHelper(activity, parser, this);
        requestHelper.request();
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser interfaceParser) {
        super.onDataRequestSucceed(interfaceParser);
        DialogHelper.dismissLoadingDialog();
        requesting = false;

        if (interfaceParser instanceof ParserEBankTransferInPreparation) {
            // The empty state is hidden only on the online tab, so a page-load error shown on the
            // bank tab stays visible.
            if (selectedTab == TYPE_ONLINE)
                emptyLayout.setVisibility(View.GONE);
            preparation = ((ParserEBankTransferInPreparation) interfaceParser).data;
            if (preparation != null)
                applyPreparation();
            // Right after loading, a maximum limit of zero prompts the user to switch to bank
            // transfer.
            checkMaxLimit();
        } else if (interfaceParser instanceof ParserTraderPwdInfo) {
            // 检查是否设置交易密码
            emptyLayout.setVisibility(View.GONE);
            // Caches whether a trade password exists, so later verifyTradePwd calls can open the
            // dialog without asking the server.
            ParserTraderPwdInfo parserPwdInfo = (ParserTraderPwdInfo) interfaceParser;
            PrefsStore preferenceTool = new PrefsStore(activity);
            preferenceTool.saveBoolean("hasTransactionPwd",
                    parserPwdInfo.hasTransactionPassword);
            showPwdDialogOrTip();
        } else if (interfaceParser instanceof ParserEbankPreTransferInfo) {
            emptyLayout.setVisibility(View.GONE);
            // The pre-transfer info may send the user to SMS verification; see handleEBankControl.
            EBankControlBean eBankControlBean = ((ParserEbankPreTransferInfo) interfaceParser).eBankControlBean;
            handleEBankControl(eBankControlBean);
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        DialogHelper.dismissLoadingDialog();
        requesting = false;

        if (preparation == null) {
            // errorState 3 gets the no-network text and image; other failures show the generic
            // load-failure text.
            if (error.errorState == 3) {
                showEmptyState(true, true, getString(R.string.no_network));
            } else {
                showEmptyState(true, false, null);
            }
        }
        ServerError serverError = error.getAppException();
        if (serverError != null) {
            // Server code 12001 opens a two-button dialog whose confirm button calls
            // requestPreTransferInfo; its answer arrives in onDataRequestSucceed and goes to
            // handleEBankControl.
            if (serverError.getCode() == 12001) {
                dismissAllDialogs();
                progressDialog = DialogHelper.showIconDialog(activity,
                        serverError.getMessage(), null,
                        R.mipmap.dialog_icon_hint, getString(R.string.tx_sign_again),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissAllDialogs();
                                requestPreTransferInfo();
                            }
                        }, getString(R.string.tx_notto_cert), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissAllDialogs();
                            }
                        });
            } else {
                // Other server errors are shown by the request helper; errors without a server
                // error body get no dialog here.
                requestHelper.showError(error);
            }
        }
    }

    /**
     * 清除输入框内容  和  初始化一些内容
     */
    private void resetMoneyInput() {
        // Idle look: unit label hidden, hint restored, 24dp text and a grey submit button. The
        // button stays clickable, and validateAndSubmit repeats the checks.
        unit_lay.setVisibility(View.INVISIBLE);
        etMoney.setHint(getString(R.string.tx_input_money));
        etMoney.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        tvFinish.setBackgroundColor(getResources().getColor(R.color.tx_cc));
        error_tv.setText("");
    }

    private void setMoneyInputActive() {
        // Entered look: 36dp text and a blue submit button. Both it and resetMoneyInput change
        // only the look.
        FontUtils.applyDefaultFont(activity, etMoney);
        etMoney.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36);
        tvFinish.setBackgroundColor(activity.getResources().getColor(R.color.tx_166ce9));
    }

    /**
     * 将接口返回的数据放入到对应的view中
     */
    private void applyPreparation() {
        // Stores timeLimit for the text watcher. The bound card is read without a null check, so
        // preparation data must include it.
        timeLimit = preparation.getTimeLimit();
        if (!TextUtils.isEmpty(timeLimit)) {
            tvLimit.setText(timeLimit);
        }
        EBankCardBean bindBankcard = preparation.getBindBankcard();
        Glide.with(activity).load(bindBankcard.getIcon()).placeholder(R.mipmap.icon_bank).into(ivBankicon);
        tvBankname.setText(bindBankcard.getBankcardTitle());
        tvTips.setText(bindBankcard.getLimitTips());
    }

    /**
     * 设置交易密码dialog
     */
    private void setupPwdDialog() {
        // The dialog is created once but gets a new listener on each call, which binds the latest
        // state.
        if (pwdDialog == null) {
            pwdDialog = new TraderPwdFragmentDialog("jinshang:transferin");
        }
        pwdDialog.setListener(new PasswordDialogListener() {

            @Override
            public void onForgetPassword() {
                if (isActivityUnavailable())
                    return;
                // Opens the forget-password flow and passes calledByWebView both in a bundle and
                // as an extra, along with the original amount argument.
                pwdDialog.dismiss();
                Intent forgetPwdIntent = new Intent(activity, FragmentTraderPwdDealAct.class);
                forgetPwdIntent.putExtra("class", FragmentTraderPwdForget.class.getName());
                Bundle bundle = new Bundle();
                bundle.putBoolean("forgetpwdfromweb", calledByWebView);
                forgetPwdIntent.putExtras(bundle);
                forgetPwdIntent.putExtra("calledbywebview", calledByWebView);
                forgetPwdIntent.putExtra("amount", amountArg);
                startActivity(forgetPwdIntent);
            }

            @Override
            public void onPasswordCorrectly(TraderPwdTokenBean tokenBean) {
                // Submits the current text of the field, not amountArg. If the field is empty,
                // nothing is sent and the dialog stays as it is.
                if (isActivityUnavailable())
                    return;
                String money = etMoney.getText().toString();
                if (!TextUtils.isEmpty(money)) {
                    submitTransferIn(money);
                }
            }

            @Override
            public void onCancel() {
                pwdDialog.dismiss();
            }

            @Override
            public void reInput() {
                // 验证交易密码
                verifyTradePwd();
            }

            /**
             * 输入结束   监听
             */
            @Override
            public void onInputCompleted(CharSequence inputPwd) {

            }
        });
    }

    /**
     * 验证交易密码
     */
    private void verifyTradePwd() {
        // 隐藏数字键盘
        hideNumberKeyboard();

        PrefsStore preferenceTool = new PrefsStore(activity);
        boolean hasPassword = preferenceTool.getBoolean("hasTransactionPwd");
        // The cached flag decides the path: true opens the dialog; false or absent asks the
        // server, whose answer reaches showPwdDialogOrTip through onDataRequestSucceed. isAdded
        // stops a second show of the same dialog.
        if (hasPassword) {
            setupPwdDialog();
            if (!pwdDialog.isAdded()) {
                pwdDialog.show(activity.getSupportFragmentManager(), "TraderPwdFragmentDialog");
            }
        } else {
            InterfaceParser parser = new ParserTraderPwdInfo();
            requestHelper = new RequestHelper(activity, parser, this);
            requestHelper.request();
        }
    }

    private void showPwdDialogOrTip() {
        // Runs after the server has answered, so a false flag now means no password is set, and a
        // toast replaces the dialog.
        PrefsStore preferenceTool = new PrefsStore(activity);
        boolean hasPassword = preferenceTool.getBoolean("hasTransactionPwd");
        if (hasPassword) {
            setupPwdDialog();
            if (!pwdDialog.isAdded()) {
                pwdDialog.show(activity.getSupportFragmentManager(), "TraderPwdFragmentDialog");
            }
        } else {
            showToast("还未设置交易密码，请去设置交易密码");
        }
    }

    /**
     * 提交转入信息
     */
    private void submitTransferIn(String moneyStr) {
        // Uses its own listener so submit results skip this fragment's shared handlers. moneyStr
        // must parse as BigDecimal; callers pass only non-empty field text.
        InterfaceParser parser = new ParserEBankTransferin(
                new BigDecimal(moneyStr));
        requestHelper = new RequestHelper(activity, parser, new DataRequestListener() {
            @Override
            public void onDataRequestSucceed(InterfaceParser interfaceParser) {
                DialogHelper.dismissLoadingDialog();
                if (interfaceParser instanceof ParserEBankTransferin) {
                    // Any successful response removes the stored "transaction-token" before the
                    // result is checked.
                    new PrefsStore(activity).remove("transaction-token");
                    EBankTransferinResult result = ((ParserEBankTransferin) interfaceParser).data;
                    if (result != null) {
                        // The dialog shows success for 3000 ms, then closes, and the result
                        // fragment opens with the result and calledByWebView.
                        pwdDialog.setState(TraderPwdFragmentDialog.STATE_SUCCESS);
                        getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pwdDialog.dismiss();
                                EbankTransferInResultFragment transferinResultFragment = new EbankTransferInResultFragment();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("result", result);
                                bundle.putBoolean("calledbywebview", calledByWebView);
                                transferinResultFragment.setArguments(bundle);
                                addFragment(transferinResultFragment);
                            }
                        }, 3000);
                    }
                }
            }

            @Override
            public void onDataRequestError(RequestError error) {
                DialogHelper.dismissLoadingDialog();
                // The failure state is shown first. After 3000 ms the error is handled, so the
                // user sees the failure in the dialog before any error dialog.
                if (pwdDialog != null) {
                    pwdDialog.setState(TraderPwdFragmentDialog.STATE_FAILURE);
                }
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ServerError errObj = error.getAppException();
                        // Errors with no server error body go to the generic display; login error
                        // codes return without a dialog here.
                        if (errObj == null) {
                            requestHelper.showError(error);
                            return;
                        }

                        if (requestHelper.isLoginErrorCode(errObj.getCode())) {
                            return;
                        }
                        dismissAllDialogs();

                        // For code 12001, confirming closes the password dialog and calls
                        // requestPreTransferInfo; other codes get a single acknowledge button.
                        if (errObj.getCode() == 12001) {
                            progressDialog = DialogHelper.showIconDialog(activity,
                                    getString(R.string.tx_trader_fail), error.getAppException().getMessage(),
                                    R.mipmap.dialog_icon_hint, getString(R.string.tx_sign_again),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dismissAllDialogs();
                                            if (pwdDialog != null) {
                                                pwdDialog.dismiss();
                                            }
                                            requestPreTransferInfo();
                                        }
                                    }, getString(R.string.button_cancel), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dismissAllDialogs();
                                        }
                                    }, false);
                        } else {
                            progressDialog = DialogHelper.showIconDialog(activity,
                                    getString(R.string.tx_trader_fail), error.getAppException().getMessage(),
                                    R.mipmap.dialog_icon_hint, getString(R.string.tx_know),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dismissAllDialogs();
                                        }
                                    }, null, null, false);
                        }
                    }
                }, 3000);
            }
        });
        requestHelper.request();
    }

    private void hideNumberKeyboard() {
        // Null check covers calls made before view binding or after views are gone.
        if (keyboard_view != null) {
            keyboard_view.setVisibility(View.GONE);
        }
    }

    private void switchToBankTransferTab() {
        // Needs preparation for the tips URL. It selects the second tab indicator and shows the
        // web view.
        if (preparation == null)
            return;

        tabHelper.selectTab(1);
        showWebView();
    }

    /**
     * 跳转短信验证码页面
     */
    private void handleEBankControl(EBankControlBean bean) {
        // Only status 2 does anything: it opens SMS verification with the protocol list,
        // calledByWebView and the amount argument, then leaves this fragment through goBack.
        if (bean.getStatus() == 2) {
            Intent intent = new Intent(activity, EbankSMSCheckAct.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("eBankControlBean", (Serializable) bean.getProtocols());
            intent.putExtra("calledbywebview", calledByWebView);
            intent.putExtra("amount", amountArg);
            intent.putExtras(bundle);
            startActivity(intent);
            goBack();
        }
    }

    private void validateAndSubmit() {
        // Repeats the watcher's limit rules, but an out-of-range amount opens the bank-transfer
        // dialog instead of inline text. Missing limits go straight to password checking. Example:
        // min 100, max 50000 and amount 60000 open the dialog; 100 proceeds.
        if (preparation == null) {
            return;
        }

        String moneyStr = etMoney.getText().toString();
        if (!TextUtils.isEmpty(moneyStr)) {
            BigDecimal money = new BigDecimal(moneyStr);
            if (money.compareTo(BigDecimal.ZERO) == 1) {
                BigDecimal minLimit = preparation.getMinLimit();
                BigDecimal maxLimit = preparation.getMaxLimit();
                if (minLimit == null || maxLimit == null) {
                    verifyTradePwd();
                    return;
                }
                if (minLimit.compareTo(BigDecimal.ZERO) == -1) {
                    if (maxLimit.compareTo(BigDecimal.ZERO) != -1) {
                        if (money.compareTo(maxLimit) == 1) {
                            showBigAmountDialog();
                            return;
                        }
                    }
                } else {
                    if (minLimit != null) {
                        if (money.compareTo(minLimit) == -1) {
                            showBigAmountDialog();
                            return;
                        }
                    }
                    if (maxLimit.compareTo(BigDecimal.ZERO) != -1) {
                        if (money.compareTo(maxLimit) == 1) {
                            showBigAmountDialog();
                            return;
                        }
                    }
                }
                verifyTradePwd();
            } else {
                showToast("转入金额不能为0，请重新输入");
            }
        } else {
            showToast("请输入金额");
        }
    }

    /**
     * 请求转入信息
     */
    private void requestPreTransferInfo() {
        // The response reaches this fragment's onDataRequestSucceed and then handleEBankControl.
        InterfaceParser parser = new ParserEbankPreTransferInfo(1);
        requestHelper = new RequestHelper(activity, parser, this);
        requestHelper.request();
    }

    /**
     * With error true, the no-network image is set. A null or empty message falls back to the
     * generic load-failure text.
     */
    private void showEmptyState(boolean visibility, boolean error, String message) {
        if (visibility) {
            emptyLayout.setVisibility(View.VISIBLE);
            if (error) {
                emptyImage.setBackgroundResource(R.mipmap.no_net);
            }
            if (StringUtils.isEmpty(message)) {
                emptyText.setText(R.string.error_load_fail);
            } else {
                emptyText.setText(message);
            }
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    private void showBigAmountDialog() {
        // Closes other dialogs first so only this prompt stays. Confirm moves to the bank-transfer
        // tab.
        dismissAllDialogs();
        progressDialog = DialogHelper.showIconDialog(activity, getString(R.string.tx_need_big_amount), null,
                R.mipmap.dialog_icon_hint, getString(R.string.tx_big_amount), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAllDialogs();
                        switchToBankTransferTab();
                    }
                }, getString(R.string.button_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAllDialogs();
                    }
                });
    }

    private void setupTabs() {
        // Builds one text item per title. Each click updates the tab indicator, previousTab and
        // selectedTab, then shows the matching panel.
        TabNavigator tabView = new TabNavigator(activity);
        tabView.setAdjustMode(true);
        tabView.setBottmLineVisible(false);
        tabView.setAdapter(new TabAdapter() {

            @Override
            public int getCount() {
                return TAB_TITLES.length;
            }

            @Override
            public TabItem getTitleView(Context context, final int position) {
                TabTextItemView itemView = new TabTextItemView(context);
                itemView.setNormalColor(getResources().getColor(R.color.tx_66));
                itemView.setSelectedColor(getResources().getColor(R.color.tx_166ce9));
                itemView.setText(TAB_TITLES[position]);
                itemView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        tabHelper.selectTab(position);
                        previousTab = selectedTab;
                        // Position 0 becomes TYPE_ONLINE, and position 1 becomes
                        // TYPE_BANK_TRANSFER.
                        selectedTab = position + 1;
                        LogUtil.prepareLogFile("typeIndex is " + selectedTab);
                        if (selectedTab == TYPE_ONLINE) {
                            showOnlineLayout();
                        } else {
                            showWebView();
                        }
                    }

                });
                return itemView;
            }

            @Override
            public TabIndicator getIndicator(Context context) {
                // Blue 2dp line under the selected title, offset 16dp horizontally.
                LineIndicator indicator = new LineIndicator(context);
                indicator.setMode(LineIndicator.MODE_WRAP_CONTENT);
                indicator.setLineHeight(DimenUtil.dpToPx(context, 2.0));
                indicator.setXOffset(DimenUtil.dp2px(16.0F));
                indicator.setColors(getResources().getColor(R.color.tx_166ce9));
                return indicator;
            }
        });
        tabline_state.setNavigator(tabView);
        tabHelper.bind(tabline_state);
        // Selects index selectedTab - 1, which is 0 at start, so the online tab begins
        // highlighted.
        tabHelper.selectTab(selectedTab - 1);
    }

    private void showWebView() {
        // Nothing happens until preparation supplies the tips URL.
        if (preparation == null) {
            return;
        }

        ebank_transfer_in_online_lay.setVisibility(View.GONE);
        h5_ebank_transfer_in.setVisibility(View.VISIBLE);
        LogUtil.prepareLogFile("isWebError is " + webError + " isWebSuc " + webSuccess);
        // A page that already finished without error is only shown again. After an error, or
        // before any success, the URL is loaded with the login headers.
        if (webSuccess)
            return;

        webError = false;
        String tipsUrl = preparation.getTipsUrl();
        if (!TextUtils.isEmpty(tipsUrl)) {
            h5_ebank_transfer_in.loadUrl(tipsUrl, buildWebHeaders());
        }
    }

    private void showOnlineLayout() {
        // Shows the form and hides the web view and empty state. It fetches preparation if
        // missing, otherwise it repeats the zero-limit check.
        emptyLayout.setVisibility(View.GONE);
        ebank_transfer_in_online_lay.setVisibility(View.VISIBLE);
        h5_ebank_transfer_in.setVisibility(View.GONE);

        if (preparation == null) {
            requestPreparation();
        } else {
            checkMaxLimit();
        }
    }

    private void checkMaxLimit() {
        // Needs preparation to be non-null. Only a maximum of exactly zero triggers the prompt;
        // negative means unbounded and positive is a normal limit.
        BigDecimal maxLimit = preparation.getMaxLimit();
        if (maxLimit != null && maxLimit.compareTo(BigDecimal.ZERO) == 0) {
            dismissAllDialogs();
            progressDialog = DialogHelper.showIconDialog(activity, getString(R.string.tx_need_big_amount), null,
                    R.mipmap.dialog_icon_hint, getString(R.string.tx_big_amount), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAllDialogs();
                            switchToBankTransferTab();
                        }
                    }, getString(R.string.button_cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAllDialogs();
                        }
                    });
        }
    }

    private void setupWebView() {
        // Resets both web flags, then sets a fixed text zoom and UTF-8 decoding so the page looks
        // the same whatever the system font settings.
        webError = false;
        webSuccess = false;
        h5_ebank_transfer_in.getSettings().setDefaultTextEncodingName("UTF-8");
        h5_ebank_transfer_in.getSettings().setTextZoom(100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Insecure subresources load on HTTPS pages from API 21 onward.
            h5_ebank_transfer_in.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        h5_ebank_transfer_in.getSettings().setUserAgentString(DeviceInfo.getUserAgent());
        h5_ebank_transfer_in.getSettings().setJavaScriptEnabled(true);
        h5_ebank_transfer_in.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        h5_ebank_transfer_in.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                // Marks the load as failed, shows the no-network empty state and hides the page.
                // onPageFinished then keeps webSuccess false, so the next showWebView reloads.
                webError = true;
                showEmptyState(true, true, getString(R.string.no_network));
                h5_ebank_transfer_in.clearView();
                h5_ebank_transfer_in.setVisibility(View.GONE);
                LogUtil.prepareLogFile("onReceivedError isWebError " + webError + " isWebSuc" + webSuccess);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load on any certificate error.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished also runs after a failed load, so the error flag decides whether
                // the page counts as loaded.
                if (webError) {
                    webSuccess = false;
                    LogUtil.prepareLogFile("onPageFinished isWebError " + webError + " isWebSuc" + webSuccess);
                    return;
                }

                webSuccess = true;
                LogUtil.prepareLogFile("onPageFinished isWebError " + webError + " isWebSuc" + webSuccess);
            }
        });
        h5_ebank_transfer_in.getSettings().setJavaScriptEnabled(true);
        // The page reaches the bridge as a JavaScript object named "hnczb" and calls its
        // _js_pasteboard method.
        h5_ebank_transfer_in.addJavascriptInterface(new PasteboardBridge(), "hnczb");
    }

    private HashMap<String, String> buildWebHeaders() {
        // Headers passed to loadUrl go only with that first request, so the same values are also
        // written as cookies for later requests from the page.
        HashMap<String, String> headers = new HashMap<>();
        final String token = new PrefsStore(activity).getEncryptedString("token");
        headers.put("XToken", token);
        headers.put("User-Agent", DeviceInfo.getUserAgent());
        final String androidId = DeviceInfo.getAndroidId(activity);
        headers.put("XDevice", androidId);
        headers.put("UserAgentHNCZB", DeviceInfo.getUserAgent());
        // 只记录请求头名称，不记录登录凭证
        LogUtil.prepareLogFile("准备发起webview请求，当前的head: " + headers.keySet().toString());

        // Cookies are written only when the tips URL's host gives a non-empty origin.
        String urlOrigin = extractOrigin(preparation.getTipsUrl());
        if (!TextUtils.isEmpty(urlOrigin)) {
            syncCookies(urlOrigin, token, androidId);
        }

        return headers;
    }

    /**
     * 提取 URL 的 origin，用于写入 cookie。
     * 仅受信任域名返回 origin，其余返回空串；URL 为空时退出页面。
     */
    private String extractOrigin(String url) {
        // An empty URL closes this screen and returns null. showWebView loads only non-empty URLs.
        if (TextUtils.isEmpty(url)) {
            goBack();
            return null;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (!ApiUrls.isTrustedHost(host)) {
            return "";
        }
        return uri.getScheme() + "://" + host;
    }

    /**
     * 同步登录凭证到 WebView Cookie
     */
    private void syncCookies(String url, String token, String androidId) {
        // CookieSyncManager.getInstance needs createInstance to have run first; sync writes the
        // cookies out before the page requests use them.
        CookieSyncManager.createInstance(activity);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(url, "XToken=" + token);
        cookieManager.setCookie(url, "XDevice=" + androidId);
        cookieManager.setCookie(url, "SESSION=" + token);
        cookieManager.setCookie(url, "User-Agent=" + DeviceInfo.getUserAgent());
        cookieManager.setCookie(url, "gaOpenId=" + new PrefsStore(activity).getEncryptedString("gaOpenId"));
        cookieManager.setAcceptCookie(true);
        CookieSyncManager.getInstance().sync();
    }

    private void sendPasteboardResult(final int success) {
        // JavaScript interface calls arrive off the main thread, so the callback into the WebView
        // is posted to the handler and runs 100 ms later. The page's _native_callback receives
        // {"dataType":"pasteboard","success":…}.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                try {
                    json.put("dataType", "pasteboard");
                    json.put("success", success);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                h5_ebank_transfer_in.loadUrl("javascript:_native_callback(" + json + ")");
            }
        }, 100);
    }

    private void clearMoneyInput() {
        // Emptying the field fires the text watcher's empty branch, which restores the idle look.
        if (etMoney != null) {
            etMoney.setText("");
        }
    }

    /**
     * Receives JSON from the page; its "content" value is copied to the clipboard as plain text.
     */
    public class PasteboardBridge {

        @JavascriptInterface
        public void _js_pasteboard(String message) {
            String content;
            try {
                // Malformed JSON is ignored, and an empty "content" copies nothing. In both cases
                // the page gets no callback, so it hears back only after a copy, with success 1.
                JSONObject jsonObject = new JSONObject(message.toString());
                content = jsonObject.optString("content");
            } catch (JSONException e) {
                return;
            }

            if (!TextUtils.isEmpty(content)) {
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(null, content);
                clipboard.setPrimaryClip(clip);

                sendPasteboardResult(1);
            }
        }
    }
}
