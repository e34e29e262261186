/*
 * Runs the screen that moves money out of an e-bank account to the bound bank card. Each resume
 * fetches the transfer limits and card data, and the province/city/branch tree is fetched once;
 * the tree is flattened into name lists and name-to-code maps for the wheel and list pickers. A
 * text watcher checks every edit of the amount against the limits. For amounts above the
 * large-amount limit it shows a branch panel. The finish button repeats those checks and then
 * opens the trading-password dialog, or first asks the server whether a password is set. A correct
 * password sends the transfer, and the result screen opens three seconds after success.
 */
package com.lordavik.salary.module.ebank.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppFragment;
import com.lordavik.salary.bean.TraderPwdTokenBean;
import com.lordavik.salary.bean.ebank.EBankCardBean;
import com.lordavik.salary.bean.ebank.EBankTransferoutPreparation;
import com.lordavik.salary.bean.ebank.EBankTransferoutResult;
import com.lordavik.salary.bean.ebank.branches.BankCity;
import com.lordavik.salary.bean.ebank.branches.BankProvince;
import com.lordavik.salary.bean.ebank.branches.Branch;
import com.lordavik.salary.bean.ebank.branches.BranchesBean;
import com.lordavik.salary.module.ebank.adapter.BranchAdapter;
import com.lordavik.salary.module.user.tradingpwd.FragmentTraderPwdDealAct;
import com.lordavik.salary.module.user.tradingpwd.fragment.FragmentTraderPwdForget;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserTraderPwdInfo;
import com.lordavik.salary.parser.ebank.ParserEBankBranches;
import com.lordavik.salary.parser.ebank.ParserEBankTransferOutPreparation;
import com.lordavik.salary.parser.ebank.ParserEBankTransferout;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.error.ServerError;
import com.lordavik.salary.titlebar.ToolbarHelper;
import com.lordavik.salary.util.DecimalInputFilter;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.FontUtils;
import com.lordavik.salary.util.FormatUtil;
import com.lordavik.salary.util.PrefsStore;
import com.lordavik.salary.util.ScreenUtil;
import com.lordavik.salary.util.StringUtils;
import com.lordavik.salary.view.CleanableEditText;
import com.lordavik.salary.view.IconFontView;
import com.lordavik.salary.view.WheelView.WheelPicker;
import com.lordavik.salary.view.keybord.KeyboardHelper;
import com.lordavik.salary.view.keybord.NumberKeyBordView;
import com.lordavik.salary.view.traderpwd.PasswordDialogListener;
import com.lordavik.salary.view.traderpwd.TraderPwdFragmentDialog;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EBankTransferOutFragment extends BaseTitleAppFragment {

    @BindView(R.id.tv_limit)
    TextView tvLimit;
    @BindView(R.id.error_tv)
    TextView error_tv;
    @BindView(R.id.iv_bankicon)
    ImageView ivBankicon;
    @BindView(R.id.tv_bankname)
    TextView tvBankname;
    @BindView(R.id.unit_lay)
    LinearLayout unit_lay;
    @BindView(R.id.unit_tv)
    TextView unit_tv;
    @BindView(R.id.tv_province)
    TextView tvProvince;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_branch)
    TextView tvBranch;

    @BindView(R.id.linear_transfer_large)
    LinearLayout linearTransferLarge;
    @BindView(R.id.relative_bank)
    RelativeLayout relativeBank;
    @BindView(R.id.relative_city)
    RelativeLayout relativeCity;
    @BindView(R.id.relative_province)
    RelativeLayout relativeProvince;
    @BindView(R.id.linear_branches)
    LinearLayout linearBranches;
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.et_money)
    CleanableEditText etMoney;
    @BindView(R.id.keyboard_view)
    NumberKeyBordView keyboard_view;

    @BindView(R.id.tv_finish)
    Button tvFinish;
    /**
     * Created in initListeners and used both by the field's own click and by the delayed keyboard
     * message, so initView must run before either.
     */
    private KeyboardHelper keyboardHelper;//数字键盘帮助类
    /**
     * Replaced by every new request, including preparation, branches, password info and transfer.
     * onDataRequestError reports through whichever helper was created most recently.
     */
    private RequestHelper request;
    /**
     * Created once by setupPwdDialog and reused. It stays null until the first password check
     * finds a password set, so its callers check it for null.
     */
    private TraderPwdFragmentDialog pwdDialog;
    /**
     * Null until the first preparation response. Amount checks, the finish button and the fill-all
     * button all do nothing while it is null.
     */
    private EBankTransferoutPreparation preparation;
    /**
     * Acts as the flag for fetching the branch tree: onResume requests it only while this is null,
     * so the tree is loaded once per fragment instance.
     */
    private BranchesBean branchesData;

    private Dialog pickerDialog;
    /**
     * Read by the confirm button and applyPickerSelection to decide whether the wheel's choice is
     * a province (1) or a city (2).
     */
    private int pickerType = 1;//当前选择器的类型：1省、2市

    private String provinceName;
    /**
     * Region id looked up from provinceIds. It is also the key into cityNamesByProvince when the
     * city wheel is filled.
     */
    private String provinceCode;
    protected List<String> provinceList;
    /**
     * Maps a province's display name to its region id, so a wheel pick (a name) can become the
     * code sent with the transfer.
     */
    protected Map<String, String> provinceIds = new HashMap<>();
    protected String[] provinceNames;
    /**
     * Keyed by province region id, not by name. A province whose city list was null has no entry
     * here.
     */
    protected Map<String, List<String>> cityNamesByProvince = new HashMap<>();

    private String cityName;
    private String cityCode;

    private String branchName;
    private String branchCode;
    /**
     * Keyed by province name followed directly by city name, for example province "A" and city "B"
     * give the key "AB".
     */
    protected Map<String, String> cityIds = new HashMap<>();
    /**
     * Keyed by city region id. Cities with a null branch list have no entry, so the branch picker
     * never opens for them.
     */
    protected Map<String, List<String>> branchNamesByCity = new HashMap<>();
    /**
     * Keyed by city name followed directly by branch name, the same concatenation pattern as
     * cityIds.
     */
    protected Map<String, String> branchIds = new HashMap<>();
    /**
     * Arrival-time text from the preparation response. The amount watcher puts it back into
     * tvLimit whenever an amount passes the checks or the field is emptied.
     */
    private String timeLimit = null;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_js_transferfunds_out;
    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }

    @Override
    protected void initView(View view) {
        initListeners();
    }

    @Override
    protected void setToolbar(ToolbarHelper helper) {
        super.setToolbar(helper);
        helper.setTitle(getString(R.string.tx_ebank_transferout))
                .setBackClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goBack();
                    }
                });
    }

    /**
     * The limits are fetched on every resume, so balance changes made elsewhere show up. The
     * larger branch tree is fetched only while it has not arrived yet.
     */
    @Override
    public void onResume() {
        super.onResume();
        requestPreparation();
        if (branchesData == null) {
            requestBranches();
        }
    }

    /**
     * Only the amount field is routed here (initListeners registers this fragment as its click
     * listener). Tapping it opens the custom number keyboard.
     */
    @Override
    protected void onClickAccepted(View view) {
        switch (view.getId()) {
            case R.id.et_money:
                keyboardHelper.showKeyboard(etMoney);
                break;
        }
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        super.onDataRequestSucceed(parser);
        DialogHelper.dismissLoadingDialog();
        if (parser instanceof ParserEBankTransferOutPreparation) {
            preparation = ((ParserEBankTransferOutPreparation) parser).data;
            if (preparation != null) {
                // MSG_SHOW_KEYBOARD is handled in handleMessage and opens the number keyboard on
                // etMoney. The 300 ms delay lets the screen settle before the keyboard appears.
                getHandler().sendEmptyMessageDelayed(MSG_SHOW_KEYBOARD, 300L);
                EBankCardBean card = preparation.getBindBankcard();
                Glide.with(activity)
                        .load(card.getIcon())
                        .placeholder(R.mipmap.icon_bank)
                        .into(ivBankicon);
                tvBankname.setText(card.getBankcardTitle());

                // Redraws the amount field to match the text already typed, for example after
                // returning from the password screen with an amount still entered. The empty state
                // also shows the new balance in the hint.
                String msg = etMoney.getText().toString();
                if (StringUtils.isEmpty(msg)) {
                    showEmptyAmountState();
                } else {
                    showValidAmountState();
                }

                // tvLimit is only overwritten when the time-limit text is non-empty. Otherwise it
                // keeps what the amount-state call above left there.
                timeLimit = preparation.getTimeLimit();
                if (!TextUtils.isEmpty(timeLimit)) {
                    tvLimit.setText(timeLimit);
                }
            }
        } else if (parser instanceof ParserEBankBranches) {
            // Parsing is posted to the handler rather than done inline. The pickers stay empty
            // until parseBranchTree has run.
            branchesData = ((ParserEBankBranches) parser).data;
            loadBranchTree();

        }

        // Reached when checkTradingPassword found no cached flag. The server's answer is cached,
        // and the dialog opens only if a password exists; otherwise nothing more happens.
        if (parser instanceof ParserTraderPwdInfo) {
            ParserTraderPwdInfo pwdInfo = (ParserTraderPwdInfo) parser;
            PrefsStore prefsStore = new PrefsStore(activity);
            prefsStore.saveBoolean("hasTransactionPwd", pwdInfo.hasTransactionPassword);
            showPwdDialogIfSet();
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        DialogHelper.dismissLoadingDialog();
        request.showError(error);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_SHOW_KEYBOARD) {
            if (etMoney != null) {
                keyboardHelper.showKeyboard(etMoney);
            }
        }
        super.handleMessage(msg);
        return false;
    }

    /**
     * 初始化监听器
     */
    private void initListeners() {
        // Binds the custom keyboard to its view. Both confirm and hide only reset the field's
        // clear icon and cursor; typing itself arrives through the text watcher.
        keyboardHelper = new KeyboardHelper(activity, keyboard_view);

        keyboardHelper.setKeyboardListener(new KeyboardHelper.KeyboardListener() {
            @Override
            public void onConfirm() {
                resetAmountField();
            }

            @Override
            public void onInput() {

            }

            @Override
            public void onHide() {
                resetAmountField();
            }
        });
        etMoney.setOnClickListener(this);

        // Only the decimal filter is installed. setFilters replaces any filters the view already
        // had rather than adding to them.
        InputFilter[] blackFilters = new InputFilter[1];
        blackFilters[0] = new DecimalInputFilter();
        etMoney.setFilters(blackFilters);

        // Checks run in this order: branch completeness, amount present, amount positive, then the
        // min/max limits. Only after all pass is the trading password checked, which leads to the
        // transfer.
        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is validated until the limits have loaded.
                if (preparation == null) {
                    return;
                }

                //选择省市
                if (preparation != null && preparation.isHasBranches()) {
                    // Branch details are required only while the large-amount panel is shown. Just
                    // three fill states are blocked: all empty, only province set, and province
                    // plus city without branch.
                    if (linearBranches.getVisibility() == View.VISIBLE) {
                        if(TextUtils.isEmpty(tvProvince.getText().toString())&&
                                TextUtils.isEmpty(tvCity.getText().toString())&&
                                TextUtils.isEmpty(tvBranch.getText().toString())){
                            showToast("请完善银行卡信息");
                            return;
                        }else if(!TextUtils.isEmpty(tvProvince.getText().toString())&&
                                TextUtils.isEmpty(tvCity.getText().toString())&&
                                TextUtils.isEmpty(tvBranch.getText().toString())){
                            showToast(getString(R.string.tx_input_city));
                            return;
                        }else if(!TextUtils.isEmpty(tvProvince.getText().toString())&&
                                !TextUtils.isEmpty(tvCity.getText().toString())&&
                                TextUtils.isEmpty(tvBranch.getText().toString())){
                            showToast(getString(R.string.tx_input_branch));
                            return;
                        }
                    }
                }

                //检查交易金额是否合法
                String msg = etMoney.getText().toString();
                // The text is parsed as BigDecimal, so "0.00" counts as zero and gets the
                // cannot-be-zero message rather than a limit check.
                if (!TextUtils.isEmpty(msg)) {
                    BigDecimal balance = new BigDecimal(msg);
                    if (balance.compareTo(BigDecimal.ZERO) == 1) {
                        BigDecimal min = preparation.getMinLimit();
                        BigDecimal max = preparation.getMaxLimit();
                        // When either limit is missing the amount is not range-checked at all, and
                        // the flow goes straight to the password step.
                        if (min == null || max == null) {
                            checkTradingPassword();
                            return;
                        }

                        //可用余额不为空
                        if (preparation.getEbankBalance() != null) {
                            //转出上限没有上限，则转出上限=可用余额
                            if (max.equals(new BigDecimal(-1))) {
                                // A max of -1 means no upper limit, and the balance becomes the
                                // cap; a max above the balance is also capped. For example, max -1
                                // with balance 800 gives a cap of 800, so 900 is refused.
                                max = preparation.getEbankBalance();
                            } else if (max.compareTo(preparation.getEbankBalance()) > 0) {
                                //最大可转出比可用余额大，则最大可转出=可用余额
                                max = preparation.getEbankBalance();
                            }
                        }

                        // A negative min skips the lower bound, and a still-negative max skips the
                        // upper bound. For example, min 100 and input 50 shows "请输入大于100的金额".
                        if (min.compareTo(BigDecimal.ZERO) == -1) {
                            if (max.compareTo(BigDecimal.ZERO) != -1 && balance.compareTo(max) == 1) {
                                showToast("超过最大可转出金额");
                                return;
                            }
                        } else if (min != null && balance.compareTo(min) == -1) {
                            showToast("请输入大于" + min + "的金额");
                            return;
                        } else if (max.compareTo(BigDecimal.ZERO) != -1 && balance.compareTo(max) == 1) {
                            showToast("超过最大可转出金额");
                            return;
                        }
                        checkTradingPassword();
                    } else {
                        showToast("转出金额不能为0，请重新输入");
                    }
                } else {
                    showToast("请输入金额");
                }
            }
        });

        // Fills the field with the whole balance using the "0.00" pattern, for example 1234.5
        // becomes "1234.50". That setText also fires the text watcher, so the limit checks and the
        // branch panel run on the filled amount. The cursor is then moved to the end.
        tvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (preparation != null && preparation.getEbankBalance() != null) {
                    DecimalFormat format = new DecimalFormat("0.00");
                    etMoney.setText(format.format(preparation.getEbankBalance()));
                    etMoney.setSelection(etMoney.getText().length());
                }
            }
        });

        // Every change, including text set by code, goes through onAmountChanged.
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                onAmountChanged(editable);
            }
        });

        relativeProvince.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickerType = 1;
                showRegionPicker(pickerType);
            }
        });

        // pickerType is set before the province check, so after the toast it stays 2 even though
        // no picker opens.
        relativeCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickerType = 2;
                if (TextUtils.isEmpty(tvProvince.getText().toString())) {
                    showToast(getString(R.string.tx_input_province));
                } else {
                    showRegionPicker(pickerType);
                }
            }
        });

        // The branch list depends on both a chosen province and a chosen city. Both are checked on
        // screen first, then in the stored names and codes, which can differ when the map lookups
        // returned nothing.
        relativeBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(tvProvince.getText().toString())) {
                    showToast(getString(R.string.tx_input_province));
                    return;
                } else if (TextUtils.isEmpty(tvCity.getText().toString())) {
                    showToast(getString(R.string.tx_input_city));
                    return;
                }
                if (TextUtils.isEmpty(provinceName) || TextUtils.isEmpty(provinceCode)
                        || TextUtils.isEmpty(cityName) || TextUtils.isEmpty(cityCode)) {
                    return;
                }
                // The branch names are looked up by city code, so a city code copied from the
                // preparation must match a region id in the loaded tree, or no picker opens.
                List<String> branchNames = branchNamesByCity.get(cityCode);
                if (branchNames != null && branchNames.size() > 0) {
                    showBranchPicker(branchNames);
                }
            }
        });

    }

    /**
     * 请求可转出的参数
     */
    private void requestPreparation() {
        // A loading dialog is shown here and closed by either result callback in this fragment.
        // The request field now points at this helper.
        DialogHelper.showLoadingDialog(activity);
        ParserEBankTransferOutPreparation preparationParser = new ParserEBankTransferOutPreparation();
        request = new RequestHelper(activity, preparationParser, this);
        request.request();
    }

    /**
     * 请求转出资金
     */
    private void transferOut(String balanceText) {
        // Branch codes are sent as present only when all three are set and the branch panel is
        // visible. Codes left from an earlier large amount are ignored once the panel is hidden.
        boolean hasBranch = !TextUtils.isEmpty(provinceCode) && !TextUtils.isEmpty(cityCode) && !TextUtils.isEmpty(branchCode) && linearBranches.getVisibility() == View.VISIBLE;
        ParserEBankTransferout transferout = new ParserEBankTransferout(new BigDecimal(balanceText), hasBranch,
                provinceCode, cityCode, branchCode);
        // This request has its own listener, so its results never reach this fragment's
        // onDataRequestSucceed or onDataRequestError.
        request = new RequestHelper(activity, transferout, new DataRequestListener() {
            @Override
            public void onDataRequestSucceed(InterfaceParser parser) {
                // On success the saved transaction token is removed and the dialog shows its
                // success state. After three seconds the dialog closes and the result fragment
                // opens with the result under the "result" key.
                if (parser instanceof ParserEBankTransferout) {
                    PrefsStore prefsStore = new PrefsStore(activity);
                    prefsStore.remove("transaction-token");
                    final EBankTransferoutResult result = ((ParserEBankTransferout) parser).data;
                    if (pwdDialog != null) {
                        pwdDialog.setState(TraderPwdFragmentDialog.STATE_SUCCESS);
                    }
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (pwdDialog != null) {
                                pwdDialog.dismiss();
                            }
                            EBankTransferOutResultFragment fragment = new EBankTransferOutResultFragment();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("result", result);
                            fragment.setArguments(bundle);
                            addFragment(fragment);
                        }
                    }, 3000L);
                }
            }

            @Override
            public void onDataRequestError(final RequestError error) {
                DialogHelper.dismissLoadingDialog();
                if (pwdDialog != null) {
                    pwdDialog.setState(TraderPwdFragmentDialog.STATE_FAILURE);
                }
                // After the dialog's failure state has shown for three seconds: errors without a
                // server error go to the default display. Login-error codes do nothing more here.
                // Any other server error closes all dialogs and shows its message in a one-button
                // dialog kept in progressDialog.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ServerError err = error.getAppException();
                        if (err == null) {
                            request.showError(error);
                        } else {
                            if (request.isLoginErrorCode(err.getCode())) {
                                return;
                            }
                            dismissAllDialogs();
                            progressDialog = DialogHelper.showIconDialog(activity,
                                    getString(R.string.tx_trader_fail),
                                    error.getAppException().getMessage(),
                                    R.mipmap.dialog_icon_hint,
                                    getString(R.string.tx_know),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dismissAllDialogs();
                                        }
                                    },
                                    null, null, false);
                        }
                    }
                }, 3000L);
            }
        });
        request.request();
    }

    /**
     * 请求分支机构的完整数据
     */
    private void requestBranches() {
        // The response arrives in onDataRequestSucceed and is stored in branchesData, which stops
        // further requests for the tree.
        ParserEBankBranches parser = new ParserEBankBranches();
        request = new RequestHelper(activity, parser, this);
        request.request();
    }

    /**
     * 初始化交易密码弹框
     */
    private void setupPwdDialog() {
        // The dialog instance is kept across calls, but its listener is set again on each call.
        // The fixed string passed in is handed to the dialog unchanged.
        if (pwdDialog == null) {
            pwdDialog = new TraderPwdFragmentDialog("jinshang:transferout");
        }
        pwdDialog.setListener(new PasswordDialogListener() {

            @Override
            public void onInputCompleted(CharSequence charSequence) {

            }

            // Closes the dialog and opens the shared password activity, telling it by class name
            // to show the forgot-password screen.
            @Override
            public void onForgetPassword() {
                if (isActivityUnavailable()) {
                    return;
                }
                pwdDialog.dismiss();
                Intent settingPwdIntent = new Intent(activity, FragmentTraderPwdDealAct.class);
                settingPwdIntent.putExtra("class",
                        FragmentTraderPwdForget.class.getName());
                startActivity(settingPwdIntent);
            }

            @Override
            public void onCancel() {
                pwdDialog.dismiss();
            }

            // The amount is read again from the field when the password is accepted, not taken
            // from the value checked on the finish button. An emptied field sends nothing.
            @Override
            public void onPasswordCorrectly(TraderPwdTokenBean tokenBean) {
                if (isActivityUnavailable()) {
                    return;
                }
                String balanceText = etMoney.getText().toString();
                if (!TextUtils.isEmpty(balanceText)) {
                    transferOut(balanceText);
                }
            }

            // Restarts the whole password check, including hiding the keyboard and reading the
            // cached flag.
            @Override
            public void reInput() {
                checkTradingPassword();
            }
        });
    }

    /**
     * 查询交易密码是否设置
     */
    private void checkTradingPassword() {
        // The number keyboard is hidden first so it does not sit over the password dialog.
        hideNumberKeyboard();
        PrefsStore prefsStore = new PrefsStore(activity);
        boolean hasTransactionPwd = prefsStore.getBoolean("hasTransactionPwd");
        // A cached true shows the dialog at once; isAdded stops a second copy while one is
        // attached. A false or missing flag asks the server instead, and showPwdDialogIfSet
        // finishes the flow when the answer arrives.
        if (hasTransactionPwd) {
            setupPwdDialog();
            if (!pwdDialog.isAdded()) {
                pwdDialog.show(activity.getSupportFragmentManager(), "TraderPwdFragmentDialog");
            }
        } else {
            ParserTraderPwdInfo parser = new ParserTraderPwdInfo();
            request = new RequestHelper(activity, parser, this);
            request.request();
        }
    }

    /**
     * 已设置交易密码则显示交易密码
     */
    private void showPwdDialogIfSet() {
        // Reads the flag just saved from the server response. When no password is set the method
        // ends silently, so the transfer does not go ahead.
        PrefsStore prefsStore = new PrefsStore(activity);
        boolean hasTransactionPwd = prefsStore.getBoolean("hasTransactionPwd");

        if (hasTransactionPwd) {
            setupPwdDialog();
            if (!pwdDialog.isAdded()) {
                pwdDialog.show(activity.getSupportFragmentManager(), "TraderPwdFragmentDialog");
            }
        }
    }

    /**
     * Defers parsing by posting it to the handler instead of running it inside the response
     * callback.
     */
    private void loadBranchTree() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                parseBranchTree();
            }
        });
    }

    private void parseBranchTree() {
        // Rebuilding adds to the existing maps without clearing them. The branch tree is
        // requested only while branchesData is null.
        List<BankProvince> provinces = branchesData.list;
        if (provinces == null) {
            return;
        }

        // provinceList and provinceNames are rebuilt from scratch and hold the same names in
        // server order. The list feeds the wheel, and the array only serves as its non-empty
        // check.
        provinceList = new ArrayList<>();
        provinceNames = new String[provinces.size()];
        for (int i = 0; i < provinces.size(); i++) {
            provinceNames[i] = provinces.get(i).regionName;
            provinceList.add(provinces.get(i).regionName);
            provinceIds.put(provinces.get(i).regionName, provinces.get(i).regionId);
            List<BankCity> cities = provinces.get(i).citys;
            if (cities == null) {
                continue;
            }

            List<String> cityNames = new ArrayList<>();
            for (int j = 0; j < cities.size(); j++) {
                cityNames.add(cities.get(j).regionName);
                // Every city gets a code entry even when its branch list is null, so such a city
                // can still be picked; it just has no branches.
                cityIds.put(provinces.get(i).regionName + cities.get(j).regionName, cities.get(j).regionId);
                List<Branch> branches = cities.get(j).branches;
                if (branches == null) {
                    continue;
                }

                List<String> branchNames = new ArrayList<>();
                for (int k = 0; k < branches.size(); k++) {
                    branchNames.add(branches.get(k).regionName);
                    // Names with no code fall out of the tree: a branch missing here gets a null
                    // branchCode when picked.
                    branchIds.put(cities.get(j).regionName + branches.get(k).regionName, branches.get(k).regionId);
                }
                branchNamesByCity.put(cities.get(j).regionId, branchNames);
            }
            // Stored after the city loop, keyed by province id. A province whose city list is null
            // has no entry because the loop skips it with continue first.
            cityNamesByProvince.put(provinces.get(i).regionId, cityNames);
        }
    }

    /**
     * Any picker still showing is cancelled first, since pickerDialog holds only one dialog. The
     * new one is a full-width, bottom-anchored list of the city's branch names.
     */
    private void showBranchPicker(List<String> branchNames) {
        if (pickerDialog != null && pickerDialog.isShowing()) {
            pickerDialog.cancel();
        }
        pickerDialog = new Dialog(activity, R.style.DialogStyle);
        pickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View containerView = LayoutInflater.from(activity).inflate(R.layout.dialog_branch_select, null);

        IconFontView ifvClose = (IconFontView) containerView.findViewById(R.id.ifv_close);
        ifvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickerDialog.dismiss();
            }
        });
        ListView lvBranches = (ListView) containerView.findViewById(R.id.lv_branches);
        final BranchAdapter adapter = new BranchAdapter(activity);
        lvBranches.setAdapter(adapter);
        lvBranches.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                branchName = (String) adapter.getItem(i);
                // The branch is committed only while a province and city name are held; otherwise
                // just the name field changes. The code is looked up with the
                // city-name-plus-branch-name key.
                if (!TextUtils.isEmpty(provinceName) && !TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(branchName)) {
                    tvBranch.setText(branchName);
                    branchCode = branchIds.get(cityName + branchName);
                }
                pickerDialog.dismiss();
            }
        });
        adapter.setData(branchNames);

        pickerDialog.setContentView(containerView);

        WindowManager.LayoutParams params = pickerDialog.getWindow().getAttributes();
        params.width = ScreenUtil.getScreenWidth(activity);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        pickerDialog.getWindow().setAttributes(params);

        Window window = pickerDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.UrlDialogStyle);

        pickerDialog.show();
    }

    /**
     * Builds a fresh wheel dialog each time. The type argument picks which list is loaded, while
     * the confirm handler reads the pickerType field; both click handlers set that field just
     * before calling.
     */
    private void showRegionPicker(int type) {
        if (pickerDialog != null && pickerDialog.isShowing()) {
            pickerDialog.cancel();
        }
        pickerDialog = new Dialog(activity, R.style.DialogStyle);
        pickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View containerView = LayoutInflater.from(activity).inflate(R.layout.dialog_bank_select, null);
        TextView tvCancel = (TextView) containerView.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickerDialog.dismiss();
            }
        });
        // A one-element array, so the anonymous wheel listener and the confirm listener can share
        // the latest highlighted name.
        final String[] highlighted = new String[1];
        TextView tvConfirm = (TextView) containerView.findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickerDialog.dismiss();
                // If the wheel reported nothing, the stored name is kept and applyPickerSelection
                // just applies it again. A repeated province still clears the city and branch.
                if (highlighted[0] != null) {
                    if (pickerType == 1) {
                        provinceName = highlighted[0];
                    } else if (pickerType == 2) {
                        cityName = highlighted[0];
                    }
                }
                applyPickerSelection();
            }
        });
        WheelPicker wpBank = (WheelPicker) containerView.findViewById(R.id.wp_bank);
        wpBank.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            // The wheel only records the highlighted name (the one it shows once it gets its
            // list). It is committed on confirm by applyPickerSelection.
            @Override
            public void onWheelScrolled(int i, String s, int i1) {
                highlighted[0] = s;

            }

            @Override
            public void onWheelSelected(int i, String s) {
                highlighted[0] = s;
            }

            @Override
            public void onWheelScrollStateChanged(int i) {

            }

            public void onScrollFinished() {

            }
        });

        // Provinces need the loaded tree, so before parsing the wheel gets no data. Cities come
        // from the province code, so a province with no city entry passes a null list to the
        // wheel.
        switch (type) {
            case 1:
                if (provinceNames != null && provinceNames.length > 0) {
                    wpBank.setData(provinceList);
                }
                break;
            case 2:
                if (!TextUtils.isEmpty(provinceName) && !TextUtils.isEmpty(provinceCode)) {
                    List<String> cityNames = cityNamesByProvince.get(provinceCode);
                    wpBank.setData(cityNames);
                    wpBank.invalidate();
                }
                break;
        }

        pickerDialog.setContentView(containerView);

        WindowManager.LayoutParams params = pickerDialog.getWindow().getAttributes();
        params.width = ScreenUtil.getScreenWidth(activity);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        pickerDialog.getWindow().setAttributes(params);

        Window window = pickerDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.UrlDialogStyle);

        pickerDialog.show();
    }

    /**
     * Choosing a province clears the city and branch, and choosing a city clears the branch. A
     * lower level can therefore never point at a different parent. A name missing from the maps
     * leaves its code null.
     */
    private void applyPickerSelection() {
        switch (pickerType) {
            case 1:
                if (!TextUtils.isEmpty(provinceName)) {
                    tvProvince.setText(provinceName);
                    provinceCode = provinceIds.get(provinceName);
                    tvCity.setText("");
                    cityCode = "";
                    cityName = "";
                    tvBranch.setText("");
                    branchCode = "";
                    branchName = "";
                }
                break;
            case 2:
                // The city key joins province and city names, so it only resolves against the
                // province the city list came from.
                if (!TextUtils.isEmpty(provinceName) && !TextUtils.isEmpty(cityName)) {
                    tvCity.setText(cityName);
                    cityCode = cityIds.get(provinceName + cityName);
                    tvBranch.setText("");
                    branchCode = "";
                    branchName = "";
                }
                break;
        }
    }

    /**
     * Runs on every edit, including the ones it makes itself. Nothing happens until the limits are
     * loaded.
     */
    private void onAmountChanged(Editable editable) {
        if (preparation == null) {
            return;
        }
        // Keeps focus on the amount field after text is changed by code, for example by the
        // fill-all button.
        etMoney.requestFocus();
        String msg = etMoney.getText().toString();
        if (!TextUtils.isEmpty(msg)) {
            showValidAmountState();

            BigDecimal balance = new BigDecimal(msg);
            // At 10000 or more a unit label built by FormatUtil is shown beside the amount; below
            // that the label keeps its space but is hidden.
            if (balance.compareTo(BigDecimal.valueOf(10000L)) >= 0) {
                unit_lay.setVisibility(View.VISIBLE);
                unit_tv.setText(FormatUtil.amountUnitLabel(balance));
            } else {
                unit_lay.setVisibility(View.INVISIBLE);
            }

            // Amounts of 100000000 or more are refused by dropping the last character. For example
            // "99999999" plus a typed "9" goes back to "99999999". The setText starts this method
            // again on the shortened text, so the return skips the rest of this pass.
            if (balance.compareTo(new BigDecimal(100000000)) >= 0) {
                String subData = msg.substring(0, msg.length() - 1);
                etMoney.setText(subData);
                etMoney.setSelection(subData.length());
                return;
            }

            // Same limit rules as the finish button, but errors appear in error_tv instead of a
            // toast, and tvLimit is cleared while an error shows.
            if (balance.compareTo(BigDecimal.ZERO) == 1) {
                BigDecimal min = preparation.getMinLimit();
                BigDecimal max = preparation.getMaxLimit();
                if (min == null || max == null) {
                    return;
                }

                //可用余额不为空
                if (preparation.getEbankBalance() != null) {
                    //转出上限没有上限，则转出上限=可用余额
                    if (max.equals(new BigDecimal(-1))) {
                        // A max of -1 means no upper limit, and the balance becomes the cap; a max
                        // above the balance is also capped at the balance.
                        max = preparation.getEbankBalance();
                    } else if (max.compareTo(preparation.getEbankBalance()) > 0) {
                        //最大可转出比可用余额大，则最大可转出=可用余额
                        max = preparation.getEbankBalance();
                    }
                }

                // A negative min skips the lower bound, and a still-negative max skips the upper
                // bound, so only the remaining bounds are checked.
                if (min.compareTo(BigDecimal.ZERO) == -1) {
                    if (max.compareTo(BigDecimal.ZERO) != -1 && balance.compareTo(max) == 1) {
                        error_tv.setText("超过最大可转出金额");
                        tvLimit.setText("");
                        return;
                    }
                } else if (min != null && balance.compareTo(min) == -1) {
                    error_tv.setText("请输入大于" + min + "的金额");
                    tvLimit.setText("");
                    return;
                } else if (max.compareTo(BigDecimal.ZERO) != -1 && balance.compareTo(max) == 1) {
                    error_tv.setText("超过最大可转出金额");
                    tvLimit.setText("");
                    return;
                }
                // Only a passing amount clears the error and shows the arrival-time text again.
                error_tv.setText("");

                if (TextUtils.isEmpty(timeLimit)) {
                    tvLimit.setText("");
                } else {
                    tvLimit.setText(timeLimit);
                }

            } else {
                // A zero amount keeps going to the branch-panel step below, unlike the range
                // errors, which return early.
                error_tv.setText("转出金额不能为0，请重新输入");
                tvLimit.setText("");
            }
        } else {
            // An empty field returns to the hint with the formatted balance, then shows the
            // time-limit text again.
            showEmptyAmountState();

            if (TextUtils.isEmpty(timeLimit)) {
                tvLimit.setText("");
            } else {
                tvLimit.setText(timeLimit);
            }
        }

        // The panel is updated only after an amount passed, or after a zero. Range errors, missing
        // limits and the length trim all return before this point, and an empty field fails this
        // condition.
        if (!TextUtils.isEmpty(editable) && preparation != null && preparation.isHasBranches()) {
            BigDecimal money = new BigDecimal(editable.toString());
            BigDecimal preLimit = preparation.getLargeAmountLimit();
            if (preLimit == null) {
                // Without a limit from the server, 50000 is used; the double 50000.0 becomes
                // exactly 50000 as a BigDecimal.
                preLimit = new BigDecimal(50000.0);
            }
            // The panel opens only for amounts strictly above the limit, so exactly 50000 keeps it
            // hidden under the default.
            if (preLimit != null && money.compareTo(preLimit) == 1) {

                // While the amount stays above the limit, every edit resets all three fields to
                // the preparation's saved branch. A choice made in the pickers is replaced on the
                // next edit.
                linearBranches.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(preparation.getProvinceName())) {
                    tvProvince.setText(preparation.getProvinceName());
                    provinceName = preparation.getProvinceName();
                    provinceCode = preparation.getProvinceCode();
                } else {
                    tvProvince.setText("");
                    provinceName = "";
                    provinceCode = "";
                }

                if (!TextUtils.isEmpty(preparation.getCityName())) {
                    tvCity.setText(preparation.getCityName());
                    cityName = preparation.getCityName();
                    cityCode = preparation.getCityCode();
                } else {
                    tvCity.setText("");
                    cityName = "";
                    cityCode = "";
                }

                if (!TextUtils.isEmpty(preparation.getBranchName())) {
                    tvBranch.setText(preparation.getBranchName());
                    branchName = preparation.getBranchName();
                    branchCode = preparation.getBranchCode();
                } else {
                    tvBranch.setText("");
                    branchName = "";
                    branchCode = "";
                }
            } else {
                linearBranches.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 隐藏键盘
     */
    private void hideNumberKeyboard() {
        // Only hides the keyboard view; resetAmountField is not called here.
        if (keyboard_view != null) {
            keyboard_view.setVisibility(View.GONE);
        }
    }

    /**
     * 重置金额输入框
     */
    private void resetAmountField() {
        // Called from both the keyboard's confirm and its hide events.
        if (etMoney != null) {
            etMoney.hideClearAndCursor();
        }
    }

    /**
     * Shows the hint and the inactive finish colour. The unit label, limit text and error text are
     * all cleared, so no message stays after the field is emptied.
     */
    private void showEmptyAmountState() {
        unit_lay.setVisibility(View.INVISIBLE);
        if (preparation == null) {
            etMoney.setHint(getString(R.string.tx_ebank_transfer_out_hint));
        } else {
            // The hint shows the balance with thousands separators once the limits are known, and
            // a generic hint before that.
            String amount = FormatUtil.formatWithThousands(preparation.getEbankBalance());
            etMoney.setHint(getString(R.string.tx_ebank_transfer_out_amount_hint,amount));
        }
        etMoney.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24.0F);
        tvLimit.setText("");
        error_tv.setText("");
        tvFinish.setBackgroundColor(getResources().getColor(R.color.tx_cc));
    }

    /**
     * Switches the field to the larger font and size and the finish button to its active colour.
     * The error text is left for the limit checks to set or clear.
     */
    private void showValidAmountState() {
        FontUtils.applyDefaultFont(activity, etMoney);
        etMoney.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36.0F);
        tvFinish.setBackgroundColor(activity.getResources().getColor(R.color.tx_166ce9));
    }
}
