/*
 * Drives the redeem screen. On the first resume it requests prepare data, then shows the usable
 * amount, up to two redeem-way radio rows, and an amount field that is typed on a custom number
 * keyboard. Submitting checks the amount against the selected way's limit and the minimum, then
 * opens a password dialog; its OK button sends the redeem request and, on success, opens the
 * result page. The methods share state through fields: prepareBean holds the server limits,
 * realTimeRedeem and wayType record the chosen way and how the rows map to ways, and redeemFailed
 * makes the next layout of the ways keep the earlier choice. Prepare and assets results come
 * through onDataRequestSucceed and onDataRequestError, while the redeem request has its own
 * listener.
 */
package com.lordavik.salary.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lordavik.salary.R;
import com.lordavik.salary.SalaryApplication;
import com.lordavik.salary.cache.AssetsCache;
import com.lordavik.salary.cache.CacheManager;
import com.lordavik.salary.activity.GzbResultAct;
import com.lordavik.salary.activity.LoginAct;
import com.lordavik.salary.activity.WebViewAct;
import com.lordavik.salary.bean.AccountsAssetsBean;
import com.lordavik.salary.bean.BankCardBean;
import com.lordavik.salary.bean.CofferRedeemPrepareBean;
import com.lordavik.salary.bean.CofferRedeemWaysBean;
import com.lordavik.salary.bean.GzbResultBean;
import com.lordavik.salary.config.UrlBuilder;
import com.lordavik.salary.net.DataRequest;
import com.lordavik.salary.net.DataRequestListener;
import com.lordavik.salary.net.errors.RequestError;
import com.lordavik.salary.net.errors.ServerError;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserAccountsAssets;
import com.lordavik.salary.parser.ParserCofferRedeem;
import com.lordavik.salary.parser.ParserCofferRedeemPrepare;
import com.lordavik.salary.util.DialogUtil;
import com.lordavik.salary.util.DeviceUtil;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.SessionUtil;
import com.lordavik.salary.util.TimeFormat;
import com.lordavik.salary.util.StringUtil;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.view.CustomerCleanableEditText;
import com.lordavik.salary.view.IconFontView;
import com.lordavik.salary.view.RegexInputFilter;
import com.lordavik.salary.view.keybord.NumberKeyBordView;
import com.lordavik.salary.view.keybord.KeyboardHelper;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FragmentGzbRedeem extends BaseFragment {
    /**
     * The way index that the server uses for the normal way. updateWaysView treats any other index
     * as the real-time way.
     */
    private final static int ACTION_SECOND = 2;
    private final static int STATE_FIRST = 1;
    private final static int STATE_SECOND = 2;
    /**
     * wayType stores WAY_FIRST when the first radio row is real-time and WAY_SECOND when the first
     * row is normal; 0 means no layout has been chosen yet, and both select
     * methods then do nothing.
     */
    private final static int WAY_FIRST = 1;//有效值1；
    private final static int WAY_SECOND = 2;//有效值2；

    /**
     * Set only in updateWaysView. In the single-way case it matches the shown row's way, so
     * tapping that row finds the way already selected and changes nothing.
     */
    private int wayType = 0;

    @Bind(R.id.head_left_lay)
    LinearLayout mHeadLeftLay;
    @Bind(R.id.ifv_left)
    IconFontView ifv_left;
    @Bind(R.id.lay_to_asset)
    LinearLayout lay_to_asset;
    @Bind(R.id.ifv_right)
    IconFontView ifv_right;
    @Bind(R.id.head_content_tv)
    TextView mHeadContentTv;
    @Bind(R.id.ifv_to_asset)
    IconFontView ifv_to_asset;
    @Bind(R.id.transfer_tip)
    TextView transferTip;
    @Bind(R.id.transfer_out_money)
    CustomerCleanableEditText transferOutMoney;
    @Bind(R.id.transfer_out_submit)
    Button btnSubmit;
    @Bind(R.id.show_tv)
    TextView mShowTv;
    @Bind(R.id.gzb_redeem_lay)
    View mRedeemLay;
    @Bind(R.id.income_url_tv)
    TextView mIncomeUrlTv;

    // 赎回方式
    @Bind(R.id.redeem_first_lay)
    LinearLayout redeem_first_lay;
    @Bind(R.id.redeem_first_img)
    ImageView redeem_first_img;
    @Bind(R.id.redeem_first_title_tv)
    TextView redeem_first_title_tv;
    @Bind(R.id.redeem_first_content_tv)
    TextView redeem_first_content_tv;
    @Bind(R.id.redeem_second_lay)
    LinearLayout redeem_second_lay;
    @Bind(R.id.redeem_second_img)
    ImageView redeem_second_img;
    @Bind(R.id.redeem_second_title_tv)
    TextView redeem_second_title_tv;
    @Bind(R.id.redeem_second_content_tv)
    TextView redeem_second_content_tv;

    /**
     * The empty-state views are found by hand in onCreateView, so the binder neither fills nor
     * clears them.
     */
    private View emptyLay;
    private TextView emptyText;
    private ImageView emptyImage;
    /**
     * The password dialog's views are reassigned each time showPasswordDialog inflates a new
     * dialog.
     */
    private IconFontView dialogOperator;
    private View operationLay;
    private TextView arriveTimeTypeTv;
    private EditText passwordEdit;
    private Dialog passwordDialog;
    private Dialog tipDialog;
    /**
     * Title of the chosen way. updateWaysView and the select methods set it, and resetSubmitState
     * clears it.
     */
    private String selectedWayTitle;
    /**
     * Selects the upper limit: true checks amounts against getInRealTimeAmount, false against
     * getUsableAmount. The flag is also sent with the redeem request and passed to the assets
     * page.
     */
    private boolean realTimeRedeem;//是否实时赎回
    /**
     * Set by the redeem error callback and cleared on success. While it is true, updateWaysView
     * keeps the current realTimeRedeem choice instead of defaulting to real-time.
     */
    private boolean redeemFailed = false;
    /**
     * Makes onResume request prepare data only once. Later loads come from a tap on the empty
     * state or from a 3001 redeem error.
     */
    private boolean initialLoad = true;
    /**
     * Read by handleMessage so that the keyboard is not toggled while the fragment is paused.
     */
    private boolean paused;

    private KeyboardHelper keyboardController;
    @Bind(R.id.keyboard_view)
    NumberKeyBordView keyboard_view;

    /**
     * Kept in a field so the error callback can pass errors back to the same request's
     * handleError.
     */
    private DataRequest redeemRequest;
    /**
     * Limits, ways and cards from the latest prepare response. It is null until the first success,
     * and most methods below read it without checking.
     */
    private CofferRedeemPrepareBean prepareBean;
    private AccountsAssetsBean accountsAssets;

    /**
     * Not changed anywhere in this class, so the redeem always uses the first bank card in the
     * prepare data.
     */
    private int selectedCardIndex = 0;

    /**
     * Inflates the layout and binds the views. It then attaches the amount watcher, sets the
     * header, hides both the form and the empty state, and wires up the custom keyboard. The order
     * matters: ButterKnife.bind must run first, because every later step reads bound fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gzb_redeem, container, false);
        ButterKnife.bind(this, view);
        // The cast to LinearLayout requires emp_lay to be a LinearLayout in the layout; it is then
        // stored as a plain View.
        emptyLay = (LinearLayout) view.findViewById(R.id.emp_lay);
        emptyText = (TextView) view.findViewById(R.id.emp_text);
        emptyImage = (ImageView) view.findViewById(R.id.emp_img);

        // The pattern accepts digits with an optional point and at most two decimals, or an empty
        // string. The trimming of over-long or over-precise input is done in the watcher's
        // afterTextChanged.
        transferOutMoney.addTextChangedListener(new AmountTextWatcher(new RegexInputFilter(transferOutMoney, "^\\d+[.]?\\d{0,2}$|^$")));

        ifv_right.setVisibility(View.INVISIBLE);
        mHeadContentTv.setText(getResources().getString(R.string.transaction_redeem));

        // Both panels start hidden; prepare data or an error later decides which one to show.
        mRedeemLay.setVisibility(View.GONE);
        emptyLay.setVisibility(View.GONE);

        // The field starts without focus, and its input type is set to plain text. Amounts are
        // entered on the custom keyboard, which onViewClick opens when the field is tapped.
        transferOutMoney.clearFocus();
        transferOutMoney.setInputType(InputType.TYPE_CLASS_TEXT);
		keyboardController = new KeyboardHelper(activity, keyboard_view);
        // Scrolls the form whenever a soft keyboard would cover the submit button.
        keepFocusAboveKeyboard(mRedeemLay, btnSubmit);
        return view;
    }

    /**
     * Sends every tappable view to onViewClick. Each row layout and its radio image lead to the
     * same selection, so a tap on either one works.
     */
    @Override
    protected void initView(View v) {
        ifv_left.setOnClickListener(this);
        lay_to_asset.setOnClickListener(this);
        mHeadLeftLay.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        transferTip.setOnClickListener(this);
        ifv_to_asset.setOnClickListener(this);
        emptyLay.setOnClickListener(this);
        mIncomeUrlTv.setOnClickListener(this);
        redeem_first_lay.setOnClickListener(this);
        redeem_second_lay.setOnClickListener(this);
        redeem_first_img.setOnClickListener(this);
        redeem_second_img.setOnClickListener(this);
        transferOutMoney.setOnClickListener(this);
    }

    /**
     * Clears the paused flag on every resume, but requests prepare data only on the first resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        if (initialLoad) {
            initialLoad = false;
            requestPrepare();
        }
    }

    /**
     * Marks the fragment paused for handleMessage and hides the keyboard before the fragment
     * leaves the screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        hideKeyboard();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Dispatches the taps registered in initView. A tap on the empty state retries the prepare
     * request, and the two row handlers change the way only when the selection would actually
     * switch.
     */
    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.ifv_left://后退
            case R.id.head_left_lay://后退
                popFragment();
                break;
            case R.id.emp_lay:
                requestPrepare();
                break;
            case R.id.income_url_tv:// 查看活期宝赎回规则页面
                openArriveRule();
                break;
            case R.id.transfer_out_money:
                keyboardController.showKeyboard(transferOutMoney);
                break;
            case R.id.transfer_out_submit:
                onSubmitClick(view);
                break;
            case R.id.redeem_first_lay:
            case R.id.redeem_first_img:
                selectFirstWay();
                break;
            case R.id.redeem_second_lay:
            case R.id.redeem_second_img:
                selectSecondWay();
                break;
            case R.id.lay_to_asset:
            case R.id.transfer_tip:
                // Assets data is fetched once and kept in accountsAssets. On the first tap the
                // success callback opens the page; later taps open it directly.
                if (accountsAssets == null) {
                    requestAccountsAssets();
                } else {
                    openAssetsPage(accountsAssets);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles only the prepare and assets parsers, which run with this fragment as their listener.
     * The redeem request reports to its own listener instead.
     */
    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        // Skips all UI work once the activity can no longer be used.
        if (isActivityUnavailable()) {
            return;
        }
        DialogUtil.dismissLoading();
        if (parser instanceof ParserCofferRedeemPrepare) {//预购赎回
            prepareBean = ((ParserCofferRedeemPrepare) parser).cofferRedeemPrepareBean;
            showRedeemInfo();

        } else if (parser instanceof ParserAccountsAssets) {
            accountsAssets = ((ParserAccountsAssets) parser).accountsAssetsBean;
            openAssetsPage(accountsAssets);
        }
    }

    /**
     * Shows the empty state only while no prepare data has ever loaded. A failed assets request
     * over a loaded form therefore leaves the form in place and only reports the error.
     */
    @Override
    public void onDataRequestError(RequestError error) {
        if (isActivityUnavailable()) {
            return;
        }
        DialogUtil.dismissLoading();
        if (prepareBean == null) {
            // Error code 3 selects the no-network image and text; any other code shows the generic
            // load-fail text.
            if (error.errorCode == 3) {
                showEmptyState(true, true, getString(R.string.no_network));
            } else {
                showEmptyState(true, false, null);
            }
        }
        ServerError serverError = error.getServerError();
        if (serverError != null) {
            // Server code 1024 shows only its message as a toast. Every other error, with or
            // without a server part, goes to the base handler.
            if (serverError.getCode() == 1024) {
                showToast(serverError.getMessage());
            } else {
                super.onDataRequestError(error);
            }
        } else {
            super.onDataRequestError(error);
        }
    }

    /**
     * Message 40964 toggles the keyboard, but only while the fragment is resumed. Every message,
     * this one included, still reaches the base handler, and false is returned.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 40964: {
                if (!paused) {
                    toggleKeyboard();
                }
                break;
            }
        }
        super.handleMessage(msg);
        return false;
    }

    /**
     * 显示数据
     */
    private void showRedeemInfo() {
        // Called after prepare data arrives. It chooses between a guide web page, the empty state
        // and the filled form.
        if (prepareBean == null) {
            showEmptyState(true, false, getString(R.string.tx_no_data));
        } else {
            //返回guide不为空，请求html页面
            if (!StringUtil.isEmpty(prepareBean.getGuide())) {
                // A non-empty guide URL opens that page and finishes the host activity, so the
                // form is never shown.
                Bundle bundle = new Bundle();
                bundle.putString("url", prepareBean.getGuide());
                bundle.putBoolean("tomylcb", false);
                Intent intent = new Intent(activity, WebViewAct.class);
                intent.putExtras(bundle);
                startActivity(intent);
                getActivity().finish();
            } else {
                mRedeemLay.setVisibility(View.VISIBLE);
                emptyLay.setVisibility(View.GONE);

                transferOutMoney.setHint(prepareBean.getPlaceholder());
                mShowTv.setText("");
                // updateWaysView sets realTimeRedeem before refreshRedeemTip reads it. Reversing
                // these two calls would show the tip for the wrong way.
                updateWaysView();
                //刷新实际赎回金额的显示
                refreshRedeemTip();
                //可赎回为0
                if (prepareBean.getUsableAmount().compareTo(BigDecimal.ZERO) <= 0) {
                    // Example: a usable amount of 0 disables the field and shows a dialog that
                    // cannot be cancelled; its OK button pops this fragment.
                    transferOutMoney.setEnabled(false);
                    transferOutMoney.setHint("0.00");
                    DialogUtil.showTipDialog(activity, getString(R.string.app_name), getString(R.string.no_redemption_dialog), getString(R.string.button_ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtil.dismissTipDialog();
                            popFragment();
                        }
                    }, false);
                }//可赎回金额小于最小金额，直接赎回全额
                else if (prepareBean.getUsableAmount().compareTo(prepareBean.getMinAmount()) <= 0) {
                    transferOutMoney.setText(prepareBean.getUsableAmount().toPlainString());
                    transferOutMoney.setEnabled(false);
                    transferOutMoney.setClearDrawableVisible(false);
                    mShowTv.setText("");
                } else {
                    transferOutMoney.setEnabled(true);
                    transferOutMoney.setHint(prepareBean.getPlaceholder());
                }
            }
        }
    }

    /**
     * 查询活期宝赎回协议
     */
    private void requestPrepare() {
        // Stores the request in the inherited requestErrorHandler field and runs it with this
        // fragment as listener. Results arrive in onDataRequestSucceed or onDataRequestError.
        if (isActivityUnavailable()) {
            return;
        }
        ParserCofferRedeemPrepare parser = new ParserCofferRedeemPrepare();
        requestErrorHandler = new DataRequest(activity, parser, this);
        requestErrorHandler.execute();
    }

    /**
     * 数据提交
     */
    private void onSubmitClick(View v) {
        // Records the confirm event, then checks that cards exist before the amount.
        // validateAmount reads prepareBean, and the dialog's OK button reads the card list, so
        // both depend on this check passing first.
        if (isActivityUnavailable()) {
            return;
        }
        MobclickAgent.onEvent(getActivity(), "pay_redemption_confirm", DeviceUtil.getEventParams());
        if (prepareBean == null || prepareBean.getBankCards() == null || prepareBean.getBankCards().size() == 0) {
            showToast("无银行卡信息，无法提现");
            return;
        }

        if (!validateAmount(transferOutMoney.getText().toString())) {
            return;
        }
        showPasswordDialog();
    }

    /**
     * Returns true only when the amount is in money format and within the selected way's limit,
     * and is either at least the minimum or exactly the full usable amount. Example, with usable
     * 500 and minimum 100 on the normal way: 50 fails, 100 passes and 600 fails the limit. With
     * usable 80 and minimum 100, the input 80 passes as the full amount.
     */
    private boolean validateAmount(String amountin) {
        boolean legal = false;
        String amount = amountin;
        // A zero usable amount is rejected before any parsing.
        if (prepareBean.getUsableAmount().compareTo(BigDecimal.ZERO) <= 0) {
            showToast("可赎回金额为0");
            return false;
        }
        if (StringUtil.isEmpty(amount)) {
            showToast("请输入赎回金额");
        } else if (!TimeFormat.isMoneyFormat(amount)) {
            showToast(getString(R.string.money_format_unlegitimate));
        } else {
            BigDecimal redeemMoney = new BigDecimal(amount);
            // The upper bound depends on the way: the real-time amount for real-time, the usable
            // amount otherwise.
            if (realTimeRedeem) {
                if (redeemMoney.compareTo(prepareBean.getInRealTimeAmount()) > 0) {
                    resetSubmitState();
                    showToast(getString(R.string.tx_gzb_more_than_real));
                    return legal;
                }
            } else if (redeemMoney.compareTo(prepareBean.getUsableAmount()) > 0) {
                resetSubmitState();
                showToast(getString(R.string.more_than_amount));
                return legal;
            }
            // An amount below the minimum is accepted only when it equals the full usable amount.
            // Zero and negative amounts are always rejected.
            if ((prepareBean.getMinAmount().compareTo(redeemMoney) > 0 && redeemMoney.compareTo(prepareBean.getUsableAmount()) != 0) || redeemMoney.compareTo(BigDecimal.ZERO) <= 0) {//金额不合法
                showToast(prepareBean.getPlaceholder());
            } else if (prepareBean.getUsableAmount().compareTo(prepareBean.getMinAmount()) >= 0 && redeemMoney.compareTo(prepareBean.getMinAmount()) < 0) {
                resetSubmitState();//可赎额>=起投额&&赎回额<起投额提示（非全额）
                showToast(prepareBean.getPlaceholder());
            } else {
                legal = true;
            }
        }
        return legal;
    }

    private void showToast(String text) {
        ToastUtil.show((Context) activity, text);
    }

    /**
     * 元素失败重置
     */
    private void resetSubmitState() {
        // Re-enables submit and clears selectedWayTitle. The next updateWaysView or way selection
        // sets the title again.
        btnSubmit.setEnabled(true);
        selectedWayTitle = null;
    }

    /**
     * With show true, the empty layout replaces the form; the no-network flag changes only the
     * image, and a null or empty message falls back to the load-fail text. With show false, the
     * form comes back.
     */
    private void showEmptyState(boolean show, boolean isNoNetwork, String emptyMessage) {
        if (show) {
            emptyLay.setVisibility(View.VISIBLE);
            mRedeemLay.setVisibility(View.GONE);
            if (isNoNetwork) {
                emptyImage.setBackgroundResource(R.mipmap.no_net);
            }
            if (StringUtil.isEmpty(emptyMessage)) {
                emptyText.setText(R.string.error_load_fail);
            } else {
                emptyText.setText(emptyMessage);
            }
        } else {
            emptyLay.setVisibility(View.GONE);
            mRedeemLay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 查看活期宝赎回帮助页面
     */
    private void openArriveRule() {
        // Opens the redeem rules page in the web view. The query type=redeem is appended after the
        // '?' that ends the path passed to buildUrl.
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.arrive_time_rule));
        bundle.putString("url", UrlBuilder.buildUrl("/coffer/rule/trade?") + "type=redeem");
        bundle.putBoolean("tomylcb", false);
        Intent intent = new Intent(activity, WebViewAct.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Hides the custom keyboard and builds the password dialog, sized to the screen width minus
     * 100 px, then fills in the amount and the way text. OK checks the password and sends the
     * redeem; Cancel closes the dialog. The retry alert after a failed redeem calls this method
     * again, which builds a new dialog.
     */
    public void showPasswordDialog() {
        if (isActivityUnavailable()) {
            return;
        }
        hideKeyboard3();
        LayoutInflater factory = activity.getLayoutInflater();
        final View view = factory.inflate(R.layout.view_dialog_redeem_password, null);
        dialogOperator = (IconFontView) view.findViewById(R.id.ifv_dialog_operator);
        operationLay = view.findViewById(R.id.operation_lay);
        passwordEdit = (EditText) view.findViewById(R.id.check_password_edit);
        Button buttonOk = (Button) view.findViewById(R.id.check_password_ok);
        buttonOk.setText(R.string.gzb_redeem_confirm_button);
        Button buttonCancel = (Button) view.findViewById(R.id.check_password_cancel);
        TextView tip_money = (TextView) view.findViewById(R.id.tip_money_redeem);
        arriveTimeTypeTv = (TextView) view.findViewById(R.id.arrivetime_type_tv);

        // 自定义Dialog
        passwordDialog = new Dialog(activity, R.style.ContentOverlay);
        passwordDialog.setContentView(view);
        final WindowManager.LayoutParams params = passwordDialog.getWindow().getAttributes();
        params.width = DeviceUtil.getScreenWidth() - 100;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        passwordDialog.getWindow().setAttributes(
                (WindowManager.LayoutParams) params);
        passwordDialog.show();
        // Back closes the dialog, but touches outside it do not.
        passwordDialog.setCancelable(true);
        passwordDialog.setCanceledOnTouchOutside(false); // 在外面点击无效

        // The amount comes from the field as typed, and TimeFormat.formatMoney formats it for
        // display.
        tip_money.setText("赎回 " + TimeFormat.formatMoney(transferOutMoney.getText().toString()) + "元");
        operationLay.setVisibility(View.VISIBLE);
        if (realTimeRedeem) {
            arriveTimeTypeTv.setText(getString(R.string.tx_gzb_redeem_real));
        } else {
            arriveTimeTypeTv.setText(getString(R.string.tx_gzb_redeem_common));
        }
        dialogOperator.setText(R.string.iconfont_arrow_left);
        passwordEdit.requestFocus();
        // Asks the window to show the system keyboard, because the password is typed there and not
        // on the custom keyboard.
        this.passwordDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        if (passwordEdit != null) {
            showKeyboard(passwordEdit);
        }
        btnSubmit.setEnabled(true);
        passwordEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty password, or one shorter than six characters, shows a toast and leaves
                // the dialog open.
                String password = passwordEdit.getText().toString();
                if (StringUtil.isEmpty(password)) {
                    showToast(getString(R.string.activity_login_password));
                } else if (password.length() < 6) {
                    showToast(getString(R.string.regist_password_alert));
                } else {
                    if (passwordEdit != null) {
                        hideKeyboardFor(passwordEdit);
                    }
                    // selectedCardIndex is 0, so the first card is used; onSubmitClick has already
                    // made sure the list is not empty.
                    String bankId = ((BankCardBean) prepareBean.getBankCards().get(selectedCardIndex)).id;
                    ParserCofferRedeem parserCofferRedeem = new ParserCofferRedeem(transferOutMoney.getText().toString(), bankId, password, realTimeRedeem);
                    // The progress dialog stays up until one of the callbacks below calls
                    // dismissLoading.
                    DialogUtil.showProgress(activity, null, false);
                    redeemRequest = new DataRequest(activity, parserCofferRedeem, new DataRequestListener() {
                        @Override
                        public void onDataRequestSucceed(InterfaceParser parser) {
                            onRedeemSucceed((ParserCofferRedeem) parser);
                        }

                        @Override
                        public void onDataRequestError(RequestError error) {
                            LogUtil.debug("error: " + error);
                            if (isActivityUnavailable()) {
                                return;
                            }
                            // Marks the failure so that a later prepare reload keeps the chosen
                            // way instead of switching back to real-time.
                            redeemFailed = true;
                            MobclickAgent.onEvent(activity, "pay_redemption_fail", DeviceUtil.getEventParams());
                            DialogUtil.dismissLoading();
                            if (error != null && error.getServerError() != null) {
                                ServerError serverError = error.getServerError();
                                // A retryable error shows an alert whose OK reopens the password
                                // dialog. Any alert still showing is cancelled first, so tipDialog
                                // only ever tracks the newest one.
                                if (serverError.needsRetry()) {
                                    if (tipDialog != null && tipDialog.isShowing()) {
                                        tipDialog.cancel();
                                    }
                                    tipDialog = DialogUtil.showAlertDialog(activity, getString(R.string.app_name), serverError.getMessage(), getString(R.string.button_ok), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (tipDialog != null && tipDialog.isShowing()) {
                                                tipDialog.cancel();
                                            }
                                            showPasswordDialog();
                                        }
                                    }, null, null, false, false);
                                } else if (serverError.getCode() == 1003) {// 重新登录
                                    // For code 1003, OK clears the session, opens the login screen
                                    // and finishes every activity.
                                    if (tipDialog != null && tipDialog.isShowing()) {
                                        tipDialog.cancel();
                                    }
                                    tipDialog = DialogUtil.showAlertDialog(activity, getString(R.string.app_name), serverError.getMessage(), getString(R.string.button_ok), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (tipDialog != null && tipDialog.isShowing()) {
                                                tipDialog.cancel();
                                            }
                                            SessionUtil.clearSession(getActivity());
                                            Intent intent = new Intent();
                                            intent.putExtra("isShowUser", false);
                                            intent.setClass(getActivity(), LoginAct.class);
                                            startActivity(intent);
                                            getActivity().finish();
                                            SalaryApplication.getInstance().finishAllActivities();
                                        }
                                    }, null, null, false, false);
                                } else if (serverError.getCode() == 3001) {
                                    // For code 3001, prepare data is reloaded so the limits
                                    // refresh, and redeemFailed keeps the chosen way across that
                                    // reload. The error is still shown.
                                    redeemFailed = true;
                                    requestPrepare();
                                    //提交错误消息
                                    redeemRequest.handleError(error);
                                    btnSubmit.setEnabled(true);
                                } else {
                                    redeemRequest.handleError(error);
                                    btnSubmit.setEnabled(true);
                                }
                            } else {
                                redeemRequest.handleError(error);
                                btnSubmit.setEnabled(true);
                            }
                        }

                        // Keeps submit disabled and opens the result activity with the server's
                        // result bean, then closes the loading dialog and pops this fragment.
                        public void onRedeemSucceed(ParserCofferRedeem parser) {
                            if (isActivityUnavailable()) {
                                return;
                            }
                            redeemFailed = false;
                            btnSubmit.setEnabled(false);
                            MobclickAgent.onEvent(activity, "pay_redemption_succ", DeviceUtil.getEventParams());
                            Bundle bundle = new Bundle();
                            bundle.putString("result", getString(R.string.redeem_success));
                            GzbResultBean resultdata = parser.gzbResultBean;
                            bundle.putBoolean("isTransferOut", true);
                            bundle.putSerializable("resultdata", resultdata);
                            Intent intent = new Intent(activity, GzbResultAct.class);
                            intent.putExtra("class", FragmentPaymentResult.class.getName());
                            intent.putExtras(bundle);
                            startActivity(intent);
                            DialogUtil.dismissLoading();
                            popFragment();
                        }
                    });
                    // The dialog is dismissed before the request runs, and the request is given
                    // the submit button before execute.
                    passwordDialog.dismiss();
                    redeemRequest.setSubmitButton(btnSubmit);
                    redeemRequest.execute();
                }
            }
        });
        // Hides both the system keyboard and the base class keyboard, then closes the dialog and
        // re-enables submit.
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passwordEdit != null) {
                    hideKeyboardFor(passwordEdit);
                }
                hideKeyboard();
                passwordDialog.dismiss();
                btnSubmit.setEnabled(true);
            }
        });
    }

    /**
     * 更新赎回方式
     */
    private void updateWaysView() {
        //当服务器端没有返回方式
        if (prepareBean.getWays() == null) {
            // With no ways listed, both rows are hidden, and wayType, realTimeRedeem and the tip
            // keep their earlier values. A list of any size other than one or two leaves the rows
            // unchanged.
            redeem_first_lay.setVisibility(View.GONE);
            redeem_second_lay.setVisibility(View.GONE);
        }
        //返回两种方式
        else if (prepareBean.getWays().size() == 2) {
            // With two ways, both rows are shown in server order, and the first way's index sets
            // wayType. Real-time is chosen only when usable exceeds the minimum and the real-time
            // amount is positive. After a failed redeem, the previous realTimeRedeem choice is
            // kept instead. Example: ways [normal, real-time], usable 1000, minimum 100, real-time
            // 300, no failure; the result is the second row selected, realTimeRedeem true and a
            // tip showing 300.
            redeem_second_lay.setVisibility(View.VISIBLE);
            redeem_second_title_tv.setText(prepareBean.getWays().get(1).getTitle());
            redeem_second_content_tv.setText(buildColoredBody(prepareBean.getWays().get(1).getBodyAttr()));
            redeem_first_lay.setVisibility(View.VISIBLE);
            redeem_first_title_tv.setText(prepareBean.getWays().get(0).getTitle());
            redeem_first_content_tv.setText(buildColoredBody(prepareBean.getWays().get(0).getBodyAttr()));
            //当第一种是普通赎回的时候
            if (prepareBean.getWays().get(0).getIndex() == ACTION_SECOND) {
                // The first row is the normal way here, so the real-time way is the second row.
                wayType = WAY_SECOND;
                // Example: usable 100 with minimum 100 fails this test, so the normal way is
                // chosen even if a real-time amount is available.
                if (prepareBean.getUsableAmount().compareTo(prepareBean.getMinAmount()) > 0 && prepareBean.getInRealTimeAmount().compareTo(BigDecimal.ZERO) > 0) {
                    //如果支付失败了，还原，否则选实时赎回
                    if (redeemFailed) {
                        // realTimeRedeem still holds the way used in the failed attempt, so the
                        // same radio is selected again.
                        if (realTimeRedeem) {//实时
                            redeem_first_img.setImageResource(R.mipmap.radiobtn_normal);
                            redeem_second_img.setImageResource(R.mipmap.radiobtn_selected);
                            realTimeRedeem = true;
                            selectedWayTitle = prepareBean.getWays().get(1).getTitle();
                            setRedeemTip("可实时赎回金额 ",prepareBean.getInRealTimeAmount() + "", "元");
                        } else { //普通
                            redeem_first_img.setImageResource(R.mipmap.radiobtn_selected);
                            redeem_second_img.setImageResource(R.mipmap.radiobtn_normal);
                            realTimeRedeem = false;
                            setRedeemTip("可赎回金额 ",prepareBean.getUsableAmount() + "", "元");
                            selectedWayTitle = prepareBean.getWays().get(0).getTitle();
                        }
                    } else {//没支付失败，选实时赎回
                        redeem_first_img.setImageResource(R.mipmap.radiobtn_normal);
                        redeem_second_img.setImageResource(R.mipmap.radiobtn_selected);
                        realTimeRedeem = true;
                        selectedWayTitle = prepareBean.getWays().get(1).getTitle();
                        setRedeemTip("可实时赎回金额 ",prepareBean.getInRealTimeAmount() + "", "元");
                    }
                } else {//选择普通
                    redeem_first_img.setImageResource(R.mipmap.radiobtn_selected);
                    redeem_second_img.setImageResource(R.mipmap.radiobtn_normal);
                    realTimeRedeem = false;
                    setRedeemTip("可赎回金额 ",prepareBean.getUsableAmount() + "", "元");
                    selectedWayTitle = prepareBean.getWays().get(0).getTitle();
                }
            }
            //当第一种是实时赎回的时候
            else {
                // Here the first row is the real-time way, so the radio images are the reverse of
                // the branch above.
                wayType = WAY_FIRST;
                if (prepareBean.getUsableAmount().compareTo(prepareBean.getMinAmount()) > 0 && prepareBean.getInRealTimeAmount().compareTo(BigDecimal.ZERO) > 0) {
                    // After a failure, the earlier choice is restored with the rows in this order.
                    if (redeemFailed) { // 上次失败，这次应该一下类型
                        if (realTimeRedeem) {//实时
                            redeem_first_img.setImageResource(R.mipmap.radiobtn_selected);
                            redeem_second_img.setImageResource(R.mipmap.radiobtn_normal);
                            realTimeRedeem = true;
                            selectedWayTitle = prepareBean.getWays().get(0).getTitle();
                            setRedeemTip("可实时赎回金额 ",prepareBean.getInRealTimeAmount() + "", "元");
                        } else {//普通
                            redeem_first_img.setImageResource(R.mipmap.radiobtn_normal);
                            redeem_second_img.setImageResource(R.mipmap.radiobtn_selected);
                            realTimeRedeem = false;
                            selectedWayTitle = prepareBean.getWays().get(1).getTitle();
                            setRedeemTip("可赎回金额 ",prepareBean.getUsableAmount() + "", "元");
                        }
                    } else {//实时
                        redeem_first_img.setImageResource(R.mipmap.radiobtn_selected);
                        redeem_second_img.setImageResource(R.mipmap.radiobtn_normal);
                        realTimeRedeem = true;
                        selectedWayTitle = prepareBean.getWays().get(0).getTitle();
                        setRedeemTip("可实时赎回金额 ",prepareBean.getInRealTimeAmount() + "", "元");
                    }
                } else {//普通
                    redeem_first_img.setImageResource(R.mipmap.radiobtn_normal);
                    redeem_second_img.setImageResource(R.mipmap.radiobtn_selected);
                    realTimeRedeem = false;
                    selectedWayTitle = prepareBean.getWays().get(1).getTitle();
                    setRedeemTip("可赎回金额 ",prepareBean.getUsableAmount() + "", "元");
                }
            }
        }//返回一种方式
        else if (prepareBean.getWays().size() == 1) {
            // A single way is always shown in the first row and is preselected, and the second row
            // is hidden. The way's index alone decides realTimeRedeem.
            wayType = prepareBean.getWays().get(0).getIndex() == ACTION_SECOND ? WAY_SECOND : WAY_FIRST;
            redeem_second_lay.setVisibility(View.GONE);

            redeem_first_lay.setVisibility(View.VISIBLE);
            redeem_first_title_tv.setText(prepareBean.getWays().get(0).getTitle());
            redeem_first_content_tv.setText(buildColoredBody(prepareBean.getWays().get(0).getBodyAttr()));
            redeem_first_img.setImageResource(R.mipmap.radiobtn_selected);
            selectedWayTitle = prepareBean.getWays().get(0).getTitle();
            //返回的是普通的
            if (prepareBean.getWays().get(0).getIndex() == ACTION_SECOND) {
                realTimeRedeem = false;//普通
                setRedeemTip("可赎回金额 ",prepareBean.getUsableAmount() + "", "元");
            } else {//实时
                realTimeRedeem = true;
                setRedeemTip("可实时赎回金额 ",prepareBean.getInRealTimeAmount() + "", "元");
            }
        }
    }

    /**
     * Shows the loading dialog, which the shared callbacks dismiss. On success,
     * onDataRequestSucceed caches the bean and opens the assets page.
     */
    private void requestAccountsAssets() {
        DialogUtil.showLoading(activity);
        ParserAccountsAssets parser = new ParserAccountsAssets(false, 0L, 0);
        requestErrorHandler = new DataRequest(activity, parser, this);
        requestErrorHandler.execute();
    }

    /**
     * Does nothing for a null bean; otherwise it caches the bean. With no unusable URL it opens
     * the in-app assets fragment and passes realTimeRedeem; otherwise it opens the URL in the web
     * view, titled with the unusable tips.
     */
    private void openAssetsPage(AccountsAssetsBean accountsAssetsBean) {
        if (accountsAssetsBean == null) {
            return;
        }
        saveAccountsAssets(accountsAssetsBean);
        Bundle bundle = new Bundle();
        if (StringUtil.isEmpty(accountsAssetsBean.getUnusableUrl())) {
            Intent intent = new Intent(activity, GzbResultAct.class);
            intent.putExtra("class", FragmentUserAsset.class.getName());
            bundle.putSerializable("AccountsAssetsBean", accountsAssetsBean);
            bundle.putBoolean("isRealRedeem", realTimeRedeem);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            Intent intent = new Intent(activity, WebViewAct.class);
            bundle.putString("title", accountsAssetsBean.getUnusableTips());
            bundle.putString("url", accountsAssetsBean.getUnusableUrl());
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }

    /**
     * Writes only into an existing assets cache; when the cache manager returns none, nothing is
     * stored.
     */
    private void saveAccountsAssets(AccountsAssetsBean accountsAssetsBean) {
        AssetsCache assetsCache = CacheManager.getInstance().getAssetsCache();
        if (assetsCache != null) {
            assetsCache.accountsAssets = accountsAssetsBean;
            CacheManager.getInstance().saveAssetsCache(assetsCache);
        }
    }

    /**
     * 通过对应的样式的列表得到 设置颜色后的富文本
     */
    private CharSequence buildColoredBody(List<CofferRedeemWaysBean.BodyAttr> bodyAttrs) {
        // Joins all segment texts, then colors each segment at the first place its text occurs in
        // the joined string. Example: segments "Arrives " and "today" give "Arrives today", with
        // "today" colored from 8 to 13. Segments with the same text both color that first
        // occurrence. A null or empty list gives an empty string.
        if (bodyAttrs == null || bodyAttrs.size() == 0) {
            return "";
        }
        String bodyTemp;
        StringBuilder temp = new StringBuilder();
        for (int i = 0; i < bodyAttrs.size(); i++) {
            temp.append(bodyAttrs.get(i).getText());
        }
        bodyTemp = temp.toString();
        SpannableStringBuilder builder = new SpannableStringBuilder(bodyTemp);
        for (int i = 0; i < bodyAttrs.size(); i++) {//遍历所有的需要设置颜色的值
            CofferRedeemWaysBean.BodyAttr list = bodyAttrs.get(i);
            if (temp.toString().contains(list.getText())) {
                // Color.parseColor throws on a string it cannot parse, so each segment's color
                // must be a valid color string.
                ForegroundColorSpan offColorSpan = new ForegroundColorSpan(Color.parseColor(list.getColor()));
                builder.setSpan(offColorSpan, temp.indexOf(list.getText()), temp.indexOf(list.getText()) + list.getText().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    /**
     * 选择第一个radio
     */
    private void selectFirstWay() {
        //返回两种方式
        if (wayType == WAY_FIRST) {//当第一种是实时赎回的时候
            //如果是普通赎回  并且  第一个可点击 ，那么就可以选择第一个
            if (!realTimeRedeem && redeem_first_img.isEnabled()) {
                // Applies when the first row is real-time and normal is currently selected. A zero
                // or negative real-time amount only shows a toast. The switch to real-time happens
                // only when usable also exceeds the minimum; otherwise the tap does nothing.
                if (prepareBean.getInRealTimeAmount().compareTo(BigDecimal.ZERO) <= 0) {//可赎回可小于最小值，但是必须可以大于0
                    ToastUtil.show((Context) activity, getString(R.string.tx_gzb_redeem_real_false));
                } else if (prepareBean.getUsableAmount().compareTo(prepareBean.getMinAmount()) > 0) {
                    //如果上面的条件都满足，那么才设置成实时赎回
                    mShowTv.setText("");
                    redeem_second_img.setImageResource(R.mipmap.radiobtn_normal);
                    redeem_first_img.setImageResource(R.mipmap.radiobtn_selected);
                    realTimeRedeem = true;
                    selectedWayTitle = prepareBean.getWays().get(0).getTitle();
                    setRedeemTip("可实时赎回金额 ",prepareBean.getInRealTimeAmount() + "", "元");
                }
            }
        } else if (wayType == WAY_SECOND) {//如果第一个显示的是普通赎回的时候
            //点击第一个的时候应该是设置成普通赎回，那么只有之前realTimeRedeem的状态是true才可以设置，第一个的image可点击
            if (realTimeRedeem && redeem_first_img.isEnabled()) {
                // Applies when the first row is normal. A tap switches back to normal only if
                // real-time was selected, and the tip then shows the usable amount.
                mShowTv.setText("");
                redeem_second_img.setImageResource(R.mipmap.radiobtn_normal);
                redeem_first_img.setImageResource(R.mipmap.radiobtn_selected);
                realTimeRedeem = false;
                selectedWayTitle = prepareBean.getWays().get(0).getTitle();
                setRedeemTip("可赎回金额 ",prepareBean.getUsableAmount() + "", "元");
            }
        }
    }

    /**
     * Mirror of selectFirstWay for the second row. With the first row real-time, a tap switches to
     * normal. With the first row normal, a tap switches to real-time under the same positive
     * real-time and above-minimum checks. Taps that would not change the selection do nothing.
     */
    private void selectSecondWay() {
        //返回两种方式
        if (wayType == WAY_FIRST) {//当第一种是实时赎回的时候
            //点击第二个的时候应该是设置成普通赎回，那么只有之前realTimeRedeem的状态是true才可以设置，第二个的image可点击
            if (realTimeRedeem && redeem_second_img.isEnabled()) {
                mShowTv.setText("");
                redeem_second_img.setImageResource(R.mipmap.radiobtn_selected);
                redeem_first_img.setImageResource(R.mipmap.radiobtn_normal);
                realTimeRedeem = false;
                selectedWayTitle = prepareBean.getWays().get(1).getTitle();
                setRedeemTip("可赎回金额 ",prepareBean.getUsableAmount() + "", "元");
            }
        } else if (wayType == WAY_SECOND) {//第一种是普通赎回的时候
            //如果是普通方式点击实时赎回  并且  第二个可点击 ，那么就可以选择第二个
            if (!realTimeRedeem && redeem_second_img.isEnabled()) {
                if (prepareBean.getInRealTimeAmount().compareTo(BigDecimal.ZERO) <= 0) {//可赎回可小于最小值，但是必须可以大于0
                    ToastUtil.show((Context) activity, getString(R.string.tx_gzb_redeem_real_false));
                } else if (prepareBean.getUsableAmount().compareTo(prepareBean.getMinAmount()) > 0) {
                    mShowTv.setText("");
                    redeem_second_img.setImageResource(R.mipmap.radiobtn_selected);
                    redeem_first_img.setImageResource(R.mipmap.radiobtn_normal);
                    realTimeRedeem = true;
                    selectedWayTitle = prepareBean.getWays().get(1).getTitle();
                    setRedeemTip("可实时赎回金额 ",prepareBean.getInRealTimeAmount() + "", "元");
                }
            }
        }
    }

    /**
     * Runs after each change to the amount field. It keeps the warning in mShowTv in step with the
     * limits and trims input that is too large or has too many decimals. All of its work needs
     * prepareBean, so edits made before prepare data arrives are left unchecked.
     */
    class AmountTextWatcher implements TextWatcher {

        /**
         * Callbacks tracked for cancelPending, which removes them from this handler.
         */
        private Set<Runnable> pendingRunnables = new HashSet<>();
        private Handler handler = new Handler();

        public AmountTextWatcher(RegexInputFilter filter) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * setText calls below re-enter this method with the trimmed text, so each trim is checked
         * again on the next pass.
         */
        @Override
        public void afterTextChanged(Editable s) {
            String result = s.toString();
            if(prepareBean!=null){
                // Clearing the field restores the placeholder hint and removes any warning.
                if (StringUtil.isEmpty(result)) {
                    transferOutMoney.setHint(prepareBean.getPlaceholder());
                    mShowTv.setText("");
                } else if (TimeFormat.isMoneyFormat(result)) {
                    //当金额比1亿大的时候  不可输入
                    if (new BigDecimal(result).compareTo(new BigDecimal(100000000)) >= 0) {
                        // Example: reaching 100000000 drops the last character, leaving 10000000,
                        // and moves the cursor to the end.
                        result = result.substring(0, result.length() - 1);
                        transferOutMoney.setText(result);
                        transferOutMoney.setSelection(result.length());
                    } else {
                        mShowTv.setText("");
                        // Below the minimum, only the placeholder is shown as a warning. On
                        // submit, validateAmount still allows an amount below the minimum when it
                        // equals the full usable amount.
                        if (prepareBean.getMinAmount().compareTo(new BigDecimal(result)) > 0) {//金额不合法
                            mShowTv.setText(prepareBean.getPlaceholder());
                        } else {
                            // The limit follows the way, just as in validateAmount, and an amount
                            // over the limit returns before submit is enabled.
                            if (realTimeRedeem) {
                                if (prepareBean.getInRealTimeAmount().compareTo(new BigDecimal(result)) < 0) {//大于可赎额
                                    mShowTv.setText(getString(R.string.more_than_real_amount));
                                    return;
                                }
                            } else if (prepareBean.getUsableAmount().compareTo(new BigDecimal(result)) < 0) {//大于可赎额
                                mShowTv.setText(getString(R.string.more_than_amount));
                                return;
                            }
                            // Reached only when the amount lies between the minimum and the
                            // selected way's limit.
                            btnSubmit.setEnabled(true);
                        }
                    }
                } else {
                    // Text that isMoneyFormat rejects is handled by where its point sits. A point
                    // at the end is left alone, so typing can continue.
                    int j = result.indexOf('.');
                    if (j != result.length() - 1) {
                        // A leading point clears the field.
                        if (j == 0) {
                            transferOutMoney.setText("");
                        } else if (j <= 0 || (j >= result.length() - 3 || j != result.lastIndexOf("."))) {
                            if (j >= 0 && result.length() > 10){
                                result = result.substring(0, 10);
                                transferOutMoney.setText(result);
                                transferOutMoney.setSelection(result.length());
                            }
                            resetSubmitState();
                        } else {
                            // Example: in "12.345" the point is at 2, so the text is cut to its
                            // first 5 characters, "12.34".
                            j += 3;
                            result = result.substring(0, j);
                            transferOutMoney.setText(result);
                            transferOutMoney.setSelection(result.length());
                        }
                    }
                }
            }
        }

        /**
         * Removes every tracked callback from the handler and then empties the set.
         */
        private void cancelPending() {
            for (Runnable r : pendingRunnables) {
                if (r != null) {
                    handler.removeCallbacks(r);
                }
            }
            pendingRunnables.clear();
        }
    }

    /**
     * 保持显示位置：软键盘弹出时滚动内容，使target不被遮挡
     */
    public void keepFocusAboveKeyboard(final View contentView, final View target) {
        // On each layout pass, measures how much of the window's bottom is covered, and treats
        // more than 100 px as a soft keyboard. In that case it hides the custom keyboard and
        // scrolls contentView so the target's bottom sits 40 px above the visible area; otherwise
        // it scrolls back to 0.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                //可用显示空间, 最近在bottom
                Rect rect = new Rect();
                // Fills rect with the part of the window that is still visible; its bottom is the
                // top edge of any soft keyboard.
                contentView.getWindowVisibleDisplayFrame(rect);

                //键盘高度
                int keyboardH = contentView.getRootView().getHeight()-rect.bottom;
                boolean hasKeyBoard = keyboardH > 100;

                if (hasKeyBoard) {
                    hideKeyboard3();
                    int y[] = new int[2];//x,y 显示控件的顶部的坐标信息
                    target.getLocationInWindow(y);
                    int targetH = target.getHeight();

                    //距离应该滚动距离
                    int deltaY = (y[1]+targetH) - rect.bottom;//显示控件的底部的坐标- 底部未被遮住的视图区域坐标
                    if (deltaY > 0) {
                        contentView.scrollTo(0, deltaY + 40);
                    }
                } else {
                    contentView.scrollTo(0, 0);//复位
                }
            }
        });
    }

    /**
     * Shows the label and unit in grey and the amount in orange, built as HTML. Callers pass
     * BigDecimal values joined to an empty string, so the amount appears in BigDecimal's toString
     * form.
     */
    private void setRedeemTip(String reality, String amount,String unit){
        transferTip.setText(Html.fromHtml("<font color=\"#4A4A4A\">" + reality + "</font> <font color=\"#FB7100\">" + amount + "</font><font color=\"#4A4A4A\">"+ unit +"</font> "));
    }

    /**
     * Hides only the custom number keyboard view, and does nothing if it is not bound.
     */
    private void hideKeyboard3(){
        if (keyboard_view != null) {
            keyboard_view.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the same tip as updateWaysView for the current realTimeRedeem value, so a tip is set
     * even when no ways were listed.
     */
    private void refreshRedeemTip() {
        if(realTimeRedeem){
            setRedeemTip("可实时赎回金额 ",prepareBean.getInRealTimeAmount() + "", "元");
        }else{
            setRedeemTip("可赎回金额 ",prepareBean.getUsableAmount() + "", "元");
        }
    }
}
