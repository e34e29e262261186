/*
 * Runs the fund redemption screen. On the first resume it loads the redemption limits, the redeem
 * ways and tip texts into redeemPrepare, then shows the form and, 300 ms later, the custom number
 * keyboard. Each typed amount is checked live in AmountTextWatcher against the minimum, usable and
 * real-time limits. On submit, isAmountValid checks the same limits. The real-time way goes
 * straight to the trading password dialog, and the other way shows a tip dialog first. A correct
 * password fires the redemption request, which leads either to the result screen or to an error
 * message after a 3 s delay. redeemPrepare and realTimeSelected are the state shared by the
 * watcher, the way pickers, the validation and the request.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppFragment;
import com.lordavik.salary.bean.TraderPwdTokenBean;
import com.lordavik.salary.bean.fund.FundBodyAttr;
import com.lordavik.salary.bean.fund.FundRedeemPrepareBean;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.error.ServerError;
import com.lordavik.salary.titlebar.ToolbarHelper;
import com.lordavik.salary.module.common.WebViewAct;
import com.lordavik.salary.module.gzb.GzbResultAct;
import com.lordavik.salary.module.user.tradingpwd.FragmentTraderPwdDealAct;
import com.lordavik.salary.module.user.tradingpwd.fragment.FragmentTraderPwdForget;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.fund.ParserFundRedeem;
import com.lordavik.salary.parser.fund.ParserFundRedeemPrepare;
import com.lordavik.salary.util.StringUtils;
import com.lordavik.salary.util.CustomToast;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.DecimalInputFilter;
import com.lordavik.salary.config.DeviceInfo;
import com.lordavik.salary.util.FontUtils;
import com.lordavik.salary.util.LogUtil;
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

public class FragmentFundRedeem extends BaseTitleAppFragment {
    private static final int WAY_FIRST = 1;
    private static final int WAY_SECOND = 2;
    @BindView(R.id.transfer_out_money)
    CleanableEditText transferOutMoney;
    @BindView(R.id.total_redeem_tv)
    TextView total_redeem_tv;
    @BindView(R.id.keyboard_view)
    NumberKeyBordView keyboard_view;
    @BindView(R.id.transfer_out_submit)
    Button btnSubmit;
    @BindView(R.id.income_url_tv)
    TextView mIncomeUrlTv;
    @BindView(R.id.redeem_lay)
    LinearLayout mRedeemLay;
    @BindView(R.id.error_tv)
    TextView mShowTv;

    @BindView(R.id.unit_lay)
    LinearLayout unit_lay;
    @BindView(R.id.unit_tv)
    TextView unit_tv;

    @BindView(R.id.redeem_first_lay)
    LinearLayout redeem_first_lay;
    @BindView(R.id.redeem_first_img)
    ImageView redeem_first_img;
    @BindView(R.id.redeem_first_title_tv)
    TextView redeem_first_title_tv;
    @BindView(R.id.redeem_first_content_tv)
    TextView redeem_first_content_tv;
    @BindView(R.id.redeem_second_lay)
    LinearLayout redeem_second_lay;
    @BindView(R.id.redeem_second_img)
    ImageView redeem_second_img;
    @BindView(R.id.redeem_second_title_tv)
    TextView redeem_second_title_tv;
    @BindView(R.id.redeem_second_content_tv)
    TextView redeem_second_content_tv;

    private View emptyLayout;
    private TextView emptyText;
    private ImageView emptyImage;

    /**
     * Holds the server's redemption limits, ways and tips. It stays null until the first prepare
     * request succeeds, and the watcher and the error handler both branch on that null.
     */
    private FundRedeemPrepareBean redeemPrepare;

    // 是否选择了第一种（实时）赎回方式
    private boolean realTimeSelected = false;
    // 为 true 时保留当前已选的赎回方式
    private boolean realTimeLocked = false;

    /**
     * Drives the in-app number keyboard bound to keyboard_view. Its listener hides the amount
     * field's cursor and clear icon when the keyboard is hidden or confirmed.
     */
    private KeyboardHelper keyboard;

    private TraderPwdFragmentDialog pwdDialog;
    /**
     * Set in onPause and cleared in onResume so that a delayed keyboard message arriving while the
     * fragment is in the background does not open the keyboard.
     */
    private boolean paused;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fund_redeem;
    }

    public void onViewPair(View headToolbar, View view) {

    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }

    @Override
    protected void setToolbar(ToolbarHelper helper) {
        super.setToolbar(helper);
        helper.setTitle(getResources().getString(R.string.tx_fund_redeem_title)).setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    @Override
    protected void initView(View view) {
        // The empty-state views are looked up by hand and stay hidden until a load fails. The form
        // also stays hidden until prepare data arrives.
        emptyLayout = (LinearLayout) view.findViewById(R.id.emp_lay);
        emptyText = (TextView) view.findViewById(R.id.emp_text);
        emptyImage = (ImageView) view.findViewById(R.id.emp_img);

        mRedeemLay.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);

        // Replaces any XML filters with a single DecimalInputFilter, so the amount field carries
        // only this filter.
        InputFilter[] amountFilters = new InputFilter[1];
        amountFilters[0] = new DecimalInputFilter();
        transferOutMoney.setFilters(amountFilters);
        transferOutMoney.addTextChangedListener(new AmountTextWatcher(new ValidatingTextWatcher(transferOutMoney, "^\\d+[.]?\\d{0,2}$|^$")));
        // Plain text input type. The amount is typed on the custom keyboard shown in
        // onClickAccepted and handleMessage.
        transferOutMoney.setInputType(InputType.TYPE_CLASS_TEXT);
        transferOutMoney.requestFocus();

        keyboard = new KeyboardHelper(activity, keyboard_view);
        keyboard.setKeyboardListener(new KeyboardHelper.KeyboardListener() {
            @Override
            public void onHide() {
                hideAmountCursor();
            }

            public void onKeyboardShown() {

            }

            @Override
            public void onConfirm() {
                hideAmountCursor();
            }
        });
    }

    /* -----------------------------------------------------
     * life cycle
     * -----------------------------------------------------*/
    @Override
    public void onResume() {
        super.onResume();
        // Prepare data is requested only on the first resume. Later resumes keep the loaded form
        // and the current choice of way.
        paused = false;
        if (firstLoad) {
            firstLoad = false;
            requestRedeemPrepare();
        }
    }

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

    /* -----------------------------------------------------
     * init view listeners and view components
     * -----------------------------------------------------*/
    private boolean firstLoad = true;

    /**
     * Registers this fragment as the click listener of the form views. Their ids are dispatched in
     * onClickAccepted.
     */
    @Override
    protected void onContentReady(View view) {
        btnSubmit.setOnClickListener(this);
        emptyLayout.setOnClickListener(this);
        mIncomeUrlTv.setOnClickListener(this);
        redeem_first_lay.setOnClickListener(this);
        redeem_second_lay.setOnClickListener(this);
        redeem_first_img.setOnClickListener(this);
        redeem_second_img.setOnClickListener(this);
        transferOutMoney.setOnClickListener(this);
        total_redeem_tv.setOnClickListener(this);
    }

    /**
     * Dispatches clicks by view id. The image and the row of each way share a branch, so tapping
     * either one selects that way.
     */
    @Override
    protected void onClickAccepted(View v) {
        switch (v.getId()) {
            case R.id.transfer_out_money:
                keyboard.showKeyboard(transferOutMoney);
                break;
            case R.id.transfer_out_submit:
                submitRedeem(v);
                break;
            case R.id.total_redeem_tv:
                // Fills the field with the full usable amount. That triggers the watcher, which
                // applies the active style and the limit messages.
                fillUsableAmount();
                break;
            case R.id.emp_lay:
                requestRedeemPrepare();
                // 继续执行下一个分支
            case R.id.income_url_tv:
                openRedeemRule();
                break;
            case R.id.ifv_left:
            case R.id.head_left_lay:
                goBack();
                break;
            case R.id.redeem_first_img:
            case R.id.redeem_first_lay:
                selectFirstWay();
                break;
            case R.id.redeem_second_img:
            case R.id.redeem_second_lay:
                selectSecondWay();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // MSG_SHOW_KEYBOARD is sent 300 ms after the prepare data loads. It opens the keyboard on
        // the amount field unless the fragment has been paused in the meantime.
        switch (msg.what) {
            case MSG_SHOW_KEYBOARD:
                if (!paused) {
                    keyboard.showKeyboard(transferOutMoney);
                }
                break;
            default:
                break;
        }
        super.handleMessage(msg);
        return false;
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        if (isActivityUnavailable()) {
            return;
        }

        DialogHelper.dismissLoadingDialog();
        if (parser instanceof ParserFundRedeemPrepare) {
            redeemPrepare = ((ParserFundRedeemPrepare) parser).fundRedeemPrepareBean;
            showPrepareData();
            // The short delay lets the freshly shown form settle before the keyboard is opened.
            getHandler().sendEmptyMessageDelayed(MSG_SHOW_KEYBOARD, 300);
            return;
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        if (isActivityUnavailable()) {
            return;
        }

        DialogHelper.dismissLoadingDialog();
        // The empty state replaces the form only when no prepare data has been loaded yet. A
        // failed reload therefore leaves an already filled form visible.
        if (redeemPrepare == null) {
            // Error state 3 is shown with the no-network text and image. Any other state gets the
            // generic load-failure text.
            if (error.errorState == 3) {
                showEmptyState(true, true, getString(R.string.no_network));
            } else {
                showEmptyState(true, false, null);
            }
        }
        ServerError serverError = error.getAppException();

        if (serverError != null) {
            // Server code 1024 shows only the server's message as a toast. Every other error, and
            // one without a server exception, goes to the base class handling.
            if (serverError.getCode() == 1024) {
                showToast(serverError.getMessage());
            } else {
                super.onDataRequestError(error);
            }
        } else {
            super.onDataRequestError(error);
        }
    }

    /* -----------------------------------------------------
     * request data
     * -----------------------------------------------------*/
    private void showPrepareData() {
        // A successful response without a bean is treated like an empty result and shows the empty
        // layout with the no-data text.
        if (redeemPrepare == null) {
            showEmptyState(true, false, getString(R.string.tx_no_data));
            return;
        }
        mRedeemLay.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);

        mShowTv.setText("");
        // The amount view is reset before the ways are drawn. The hint needs the usable amount,
        // and updateWayChoices sets realTimeSelected, which the later checks read.
        resetAmountView();
        updateWayChoices();

    }


    private void requestRedeemPrepare() {
        if (isActivityUnavailable()) {
            return;
        }

        ParserFundRedeemPrepare parser = new ParserFundRedeemPrepare();
        // The helper is stored in errorHandler, and this fragment is the listener, so the reply
        // arrives in onDataRequestSucceed or onDataRequestError.
        errorHandler = new RequestHelper(activity, parser, this);
        errorHandler.request();
    }

    /* -----------------------------------------------------
     * 检查金额是否正确
     * -----------------------------------------------------*/
    private void submitRedeem(View v) {
        if (isActivityUnavailable()) {
            return;
        }

        // The analytics event is logged on every tap of the submit button, before the amount is
        // validated.
        MobclickAgent.onEvent(getActivity(), "fund_redemption_confirm", DeviceInfo.getBaseParams());

        String amount = transferOutMoney.getText().toString();
        if (isAmountValid(amount)) {
            // The real-time way goes straight to the password dialog. The other way first shows
            // the tip dialog, whose confirm button opens the password dialog.
            if (realTimeSelected) {
                showPwdDialog();
            } else {
                showRedeemTipDialog();
            }
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each with its own toast. The
     * order is: empty, money format, not positive, below the minimum, above the usable amount,
     * and, for the real-time way only, above the real-time amount. For example, with a minimum of
     * 1, usable 500 and real-time 200, the amount 300 passes the first checks and fails only when
     * the real-time way is selected. The method assumes redeemPrepare is loaded.
     */
    private boolean isAmountValid(String amount) {
        if (StringUtils.isEmpty(amount)) {
            showToast("请输入赎回金额");
            return false;
        }

        if (!FormatUtil.isValidMoney(amount)) {
            showToast(getString(R.string.money_format_unlegitimate));
            return false;
        }

        BigDecimal amoutBd = new BigDecimal(amount);
        // BigDecimal.compareTo returns -1, 0 or 1, so "0" and "0.00" are rejected here along with
        // negative values.
        if (amoutBd.compareTo(BigDecimal.ZERO) != 1) {
            showToast("请输入赎回金额");
            return false;
        }

        if (redeemPrepare.getMinAmount().compareTo(amoutBd) > 0) {
            showToast(getString(R.string.tx_fund_more_min, FormatUtil.formatWithThousands(redeemPrepare.getMinAmount()).toString()));
            return false;
        }

        if (redeemPrepare.getUsableAmount().compareTo(amoutBd) < 0) {
            showToast(getString(R.string.tx_fund_redeem_more));
            return false;
        }

        if (realTimeSelected) {
            if (redeemPrepare.getInRealTimeAmount().compareTo(amoutBd) < 0) {
                showToast(getString(R.string.tx_gzb_more_than_real));
                return false;
            }
        }

        return true;
    }

    //无数据显示布局
    private void showEmptyState(boolean show, boolean isNet, String tips) {
        if (show) {
            emptyLayout.setVisibility(View.VISIBLE);
            mRedeemLay.setVisibility(View.GONE);

            if (isNet) {
                emptyImage.setBackgroundResource(R.mipmap.no_net);
            }

            if (StringUtils.isEmpty(tips)) {
                emptyText.setText(R.string.error_load_fail);
            } else {
                emptyText.setText(tips);
            }
        } else {
            emptyLayout.setVisibility(View.GONE);
            mRedeemLay.setVisibility(View.VISIBLE);
        }
    }

    //打开到账规则
    private void openRedeemRule() {
        // Opens the rule page in WebViewAct only when a rule URL was delivered. Otherwise the tap
        // does nothing.
        if (redeemPrepare != null && redeemPrepare.getRedeemRule() != null) {
            Bundle redeemRuleBundle = new Bundle();
            redeemRuleBundle.putString("title", getString(R.string.arrive_time_rule));
            redeemRuleBundle.putString("url", redeemPrepare.getRedeemRule());
            redeemRuleBundle.putBoolean("tomylcb", false);
            Intent intent = new Intent(activity, WebViewAct.class);
            intent.putExtras(redeemRuleBundle);
            startActivity(intent);
        }
    }

    //赎回方式选择
    private void updateWayChoices() {
        // The rows are filled only when exactly two ways arrive. Index 0 is treated as the
        // real-time way and index 1 as the other. A null list hides both rows, and any other size
        // leaves the rows as they were.
        if (redeemPrepare.getWays() == null) {
            redeem_first_lay.setVisibility(View.GONE);
            redeem_second_lay.setVisibility(View.GONE);
        } else {
            if (redeemPrepare.getWays().size() == 2) {
                redeem_second_lay.setVisibility(View.VISIBLE);
                redeem_second_title_tv.setText(redeemPrepare.getWays().get(1).getTitle());
                redeem_second_content_tv.setText(buildColoredText(redeemPrepare.getWays().get(1).getBodyAttr()));

                redeem_first_lay.setVisibility(View.VISIBLE);
                redeem_first_title_tv.setText(redeemPrepare.getWays().get(0).getTitle());
                redeem_first_content_tv.setText(buildColoredText(redeemPrepare.getWays().get(0).getBodyAttr()));

                // The real-time way can be preselected only if some amount is redeemable in real
                // time and way 0 allows redeeming. Otherwise the second way is forced.
                if (redeemPrepare.getInRealTimeAmount().compareTo(BigDecimal.ZERO) > 0 && redeemPrepare.getWays().get(0).isRedeem()) {

                    // With realTimeLocked set, the way already chosen is kept on redraw. Without
                    // it, the real-time way becomes the default.
                    if (realTimeLocked) {
                        if (realTimeSelected) {
                            redeem_first_img.setImageResource(R.mipmap.icon_orange_selection);
                            redeem_second_img.setImageResource(R.mipmap.icon_orange_unselected);
                            realTimeSelected = true;
                        } else {
                            redeem_first_img.setImageResource(R.mipmap.icon_orange_unselected);
                            redeem_second_img.setImageResource(R.mipmap.icon_orange_selection);
                            realTimeSelected = false;
                        }
                    } else {
                        redeem_first_img.setImageResource(R.mipmap.icon_orange_selection);
                        redeem_second_img.setImageResource(R.mipmap.icon_orange_unselected);
                        realTimeSelected = true;
                    }
                } else {
                    redeem_first_img.setImageResource(R.mipmap.icon_orange_unselected);
                    redeem_second_img.setImageResource(R.mipmap.icon_orange_selection);
                    realTimeSelected = false;
                }
            }
        }

    }

    /**
     * Joins the text of every segment into one string, then colours the first occurrence of each
     * segment's text with that segment's colour string. For example, "Arrives " plus "today" gives
     * "Arrives today" with spans over 0–8 and 8–13. If a segment repeats an earlier text, its
     * colour lands on the first match. Color.parseColor throws IllegalArgumentException on a
     * colour string it cannot parse.
     */
    private CharSequence buildColoredText(List<FundBodyAttr> listAttr) {
        if (listAttr == null || listAttr.size() == 0) {
            return "";
        } else {
            StringBuilder sbText = new StringBuilder();
            for (int i = 0; i < listAttr.size(); i++) {
                sbText.append(listAttr.get(i).getText());
            }
            SpannableStringBuilder ssb = new SpannableStringBuilder(sbText.toString());
            for (int i = 0; i < listAttr.size(); i++) {
                FundBodyAttr fundBodyAttr = listAttr.get(i);
                if (sbText.toString().contains(fundBodyAttr.getText())) {
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(fundBodyAttr.getColor()));
                    int index = sbText.indexOf(fundBodyAttr.getText());
                    ssb.setSpan(colorSpan, index, index + fundBodyAttr.getText().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            return ssb;
        }
    }

    /**
     * Switching to the real-time way is refused if way 0 cannot be redeemed, which shows its tips,
     * or if no real-time amount is available. It is also refused if the typed amount exceeds the
     * real-time amount. A malformed amount just returns without a message, and an empty amount is
     * allowed. If the way is already selected, nothing happens.
     */
    private void selectFirstWay() {
        if (redeemPrepare.getWays().get(0).isRedeem()) {
            if (!realTimeSelected) {
                if (redeemPrepare.getInRealTimeAmount().compareTo(BigDecimal.ZERO) <= 0) {
                    showToast(getString(R.string.tx_gzb_redeem_real_false));
                    return;
                } else {
                    String moneyStr = transferOutMoney.getText().toString().trim();
                    if (!StringUtils.isEmpty(moneyStr)) {
                        if (!FormatUtil.isValidMoney(moneyStr)) {
                            return;
                        } else {
                            BigDecimal amountBd = new BigDecimal(moneyStr);
                            if (redeemPrepare.getInRealTimeAmount().compareTo(amountBd) < 0) {
                                showToast(getString(R.string.tx_gzb_redeem_real_false));
                                return;
                            }
                        }
                    }
                }

                // Clears any earlier limit message, since it may have been computed for the other
                // way.
                mShowTv.setText("");
                redeem_second_img.setImageResource(R.mipmap.icon_orange_unselected);
                redeem_first_img.setImageResource(R.mipmap.icon_orange_selection);
                realTimeSelected = true;

            }

        } else {
            showToast(redeemPrepare.getWays().get(0).getTips());
        }
    }

    /**
     * Switches to the second way only if it can be redeemed and the real-time way is currently
     * selected. A non-redeemable second way shows its tips instead.
     */
    private void selectSecondWay() {
        if (redeemPrepare.getWays().get(1).isRedeem()) {
            if (realTimeSelected) {
                mShowTv.setText("");
                redeem_second_img.setImageResource(R.mipmap.icon_orange_selection);
                redeem_first_img.setImageResource(R.mipmap.icon_orange_unselected);
                realTimeSelected = false;
            }

            return;
        } else {
            showToast(redeemPrepare.getWays().get(1).getTips());
        }
    }

    private void hideNumberKeyboard() {
        if (keyboard_view != null) {
            keyboard_view.setVisibility(View.GONE);
        }
    }

    /* -----------------------------------------------------
     * trader password
     * -----------------------------------------------------*/
    private void initPwdDialog() {
        if (pwdDialog == null) {
            pwdDialog = new TraderPwdFragmentDialog("fund:redeem");
        }
        pwdDialog.setListener(new PasswordDialogListener() {
            @Override
            public void onPasswordCorrectly(TraderPwdTokenBean token) {
                // A correct password starts the redemption request. The dialog stays open so that
                // doRedeem can show success or failure on it.
                if (isActivityUnavailable()) {
                    return;
                }
                doRedeem();
            }

            @Override
            public void onCancel() {
                pwdDialog.dismiss();
            }

            @Override
            public void reInput() {
                // Re-entering the password re-runs showPwdDialog, which shows the dialog only if
                // it is not already added.
                showPwdDialog();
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
            public void onInputCompleted(CharSequence password) {

            }
        });
    }

    private void showPwdDialog() {
        // The number keyboard is hidden first so it does not sit over the password dialog.
        hideNumberKeyboard();
        initPwdDialog();
        if (!pwdDialog.isAdded()) {
            pwdDialog.show(activity.getSupportFragmentManager(), "TraderPwdFragmentDialog");
        }
    }

    /**
     * The tip dialog is stored in progressDialog and replaces any dialog shown through
     * dismissAllDialogs. Its text is built from the server's tip segments, so redeemPrepare must
     * be loaded.
     */
    private void showRedeemTipDialog() {
        dismissAllDialogs();
        progressDialog = new Dialog(activity, R.style.DialogStyle);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.view_dialog_fund_redeem_single_icon, null);
        progressDialog.setContentView(view);
        TextView dialog_content_info = (TextView) view
                .findViewById(R.id.dialog_content_info);

        dialog_content_info.setText(buildColoredText(redeemPrepare.getRedeemTipsAttr()));

        view.findViewById(R.id.warn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllDialogs();
            }
        });


        // Confirming closes the tip and moves on to the password step. Cancelling just closes it.
        view.findViewById(R.id.warn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllDialogs();
                showPwdDialog();
            }
        });

        WindowManager.LayoutParams params = progressDialog.getWindow().getAttributes();
        // The width is the screen width minus 180 pixels, which leaves a 90 px margin on each
        // side. The height wraps the content.
        params.width = ScreenUtil.getScreenWidth(activity) - 180;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        progressDialog.getWindow().setAttributes(params);
        progressDialog.show();
    }

    private void doRedeem() {
        // Sends the raw field text as the amount and realTimeSelected as the chosen way. Both are
        // read at the moment of sending, after the password has been accepted.
        ParserFundRedeem parserFundGzbRedeem = new ParserFundRedeem(transferOutMoney.getText().toString(), realTimeSelected);

        errorHandler = new RequestHelper(activity, parserFundGzbRedeem, new DataRequestListener() {
            @Override
            public void onDataRequestError(final RequestError error) {
                LogUtil.prepareLogFile("error: " + error);
                if (isActivityUnavailable()) {
                    return;
                }
                // On any failure the cached "transaction-token" preference is removed, and the
                // password dialog switches to its failure state before the 3 s delay.
                PrefsStore store = new PrefsStore(activity);
                store.remove("transaction-token");
                if (pwdDialog != null) {
                    pwdDialog.setState(TraderPwdFragmentDialog.STATE_FAILURE);
                }
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isActivityUnavailable() || !isAdded()) {
                            return;
                        }
                        ServerError serverError = error.getAppException();
                        // Errors without a server exception go to the helper's generic display.
                        // Login error codes end here without any further message.
                        if (serverError == null) {
                            // 请求没有发到后台返回的类型的错误处理
                            errorHandler.showError(error);
                        } else {
                            // 后台系统返回的业务或系统错误码的处理
                            int errorCode = serverError.getCode();
                            if (errorHandler.isLoginErrorCode(errorCode)) {
                                return;
                            }

                            dismissAllDialogs();
                            // A server sub-code of 1 is shown as a short toast. Every other server
                            // error opens an icon dialog with the server message and a single
                            // dismiss button.
                            if (serverError.getSubCode() == 1) {
                                CustomToast.showShortCustomToast(activity, serverError.getMessage());
                            } else {
                                progressDialog = DialogHelper.showIconDialog(activity,
                                        getString(R.string.tx_trader_fail),
                                        error.getAppException().getMessage(), R.mipmap.dialog_icon_hint,
                                        getString(R.string.tx_know), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dismissAllDialogs();
                                            }
                                        }, null, null, false);
                            }
                        }
                    }
                }, 3000);
            }

            @Override
            public void onDataRequestSucceed(InterfaceParser parser) {
                onRedeemSucceeded((ParserFundRedeem) parser);
            }

            public void onRedeemSucceeded(final ParserFundRedeem parserFundRedeem) {
                if (isActivityUnavailable()) {
                    return;
                }
                // Shows success on the password dialog and disables submit so that a second tap
                // cannot redeem again during the 3 s wait.
                pwdDialog.setState(TraderPwdFragmentDialog.STATE_SUCCESS);

                realTimeLocked = false;

                // 验证通过过后不再允许点击购买
                btnSubmit.setEnabled(false);
                // After 3 s, and only if the fragment is still attached, the dialog closes. The
                // success event is logged, and the result screen opens in buy=false mode with the
                // server's result bean. Then this screen goes back.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isActivityUnavailable() || !isAdded()) {
                            return;
                        }
                        if (pwdDialog != null) {
                            pwdDialog.dismiss();
                        }

                        MobclickAgent.onEvent(activity, "pay_redemption_succ", DeviceInfo.getBaseParams());
                        Bundle fundResultData = new Bundle();
                        fundResultData.putSerializable("resultData", parserFundRedeem.fundResultBean);
                        fundResultData.putBoolean("isFundBuy", false);

                        Intent fundBuyIntent = new Intent(getActivity(), GzbResultAct.class);
                        fundBuyIntent.putExtra("class", FragmentFundResult.class.getName());
                        fundBuyIntent.putExtras(fundResultData);
                        startActivity(fundBuyIntent);

                        DialogHelper.dismissLoadingDialog();
                        goBack();
                    }
                }, 3000);
            }
        });
        errorHandler.setTriggerView(btnSubmit);
        errorHandler.request();
    }

    /**
     * Inactive look for an empty field: it hides the unit label, shows the usable amount in the
     * hint with thousands separators, uses a smaller 24dip text and a greyed submit button.
     */
    private void resetAmountView() {
        unit_lay.setVisibility(View.INVISIBLE);
        transferOutMoney.setHint(getString(R.string.tx_redeem_amount_hint, FormatUtil.formatWithThousands(redeemPrepare.getUsableAmount())));
        transferOutMoney.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        mShowTv.setText("");
        btnSubmit.setBackgroundColor(activity.getResources().getColor(R.color.tx_cc));
    }

    /**
     * Active look while an amount is typed: 36dip text in the default font and the active colour
     * on the submit button.
     */
    private void setInputActiveStyle() {
        FontUtils.applyDefaultFont(activity, transferOutMoney);
        transferOutMoney.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36);
        btnSubmit.setBackgroundColor(activity.getResources().getColor(R.color.tx_f67e1f));
    }

    private void fillUsableAmount() {
        // Always writes two decimals and no grouping separators, so 1234.5 becomes "1234.50". The
        // text can then be parsed back into a BigDecimal by the watcher.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
        transferOutMoney.setText(decimalFormat.format(redeemPrepare.getUsableAmount()));
    }

    private void hideAmountCursor() {
        if (transferOutMoney != null) {
            transferOutMoney.hideClearAndCursor();
        }
    }

    /**
     * Re-checks the field after every change. setText calls inside it fire it again, so each
     * truncation is checked once more on the shortened text.
     */
    class AmountTextWatcher implements TextWatcher {

        public AmountTextWatcher(ValidatingTextWatcher validatingTextWatcher) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String inputString = editable.toString();
            // Input is not checked until prepare data has loaded, because every limit comes from
            // redeemPrepare.
            if (redeemPrepare == null) {
                return;
            }
            transferOutMoney.requestFocus();
            if (StringUtils.isEmpty(inputString)) {
                resetAmountView();
                mShowTv.setText("");
                return;
            }

            setInputActiveStyle();
            if (FormatUtil.isValidMoney(inputString)) {

                BigDecimal amountBd = new BigDecimal(inputString);
                transferOutMoney.setSelection(inputString.length());

                // From 10,000 upward, a unit label for the amount is shown beside the field.
                if (amountBd.compareTo(BigDecimal.valueOf(10000)) >= 0) {
                    unit_lay.setVisibility(View.VISIBLE);
                    unit_tv.setText(FormatUtil.amountUnitLabel(amountBd));
                } else {
                    unit_lay.setVisibility(View.INVISIBLE);
                }

                // Amounts of 100,000,000 or more lose their last typed character. For example,
                // "100000000" becomes "10000000", and the watcher then re-checks that value.
                if (amountBd.compareTo(new BigDecimal(100000000)) >= 0) {
                    String amount = inputString.substring(0, inputString.length() - 1);
                    transferOutMoney.setText(amount);
                    transferOutMoney.setSelection(amount.length());
                    return;
                } else {
                    // Only the first failing limit is shown, in the order minimum, usable,
                    // real-time. Each passing check clears the message before the next one runs.
                    if (redeemPrepare.getMinAmount().compareTo(amountBd) > 0) {
                        mShowTv.setText(getString(R.string.tx_fund_more_min, FormatUtil.formatWithThousands(redeemPrepare.getMinAmount())));
                        return;
                    } else {
                        mShowTv.setText("");
                    }

                    if (redeemPrepare.getUsableAmount().compareTo(amountBd) < 0) {
                        mShowTv.setText(getString(R.string.more_than_amount));
                        return;
                    } else {
                        mShowTv.setText("");
                    }

                    if (realTimeSelected) {
                        if (redeemPrepare.getInRealTimeAmount().compareTo(amountBd) < 0) {
                            mShowTv.setText(getString(R.string.more_than_real_amount));
                            return;
                        } else {
                            mShowTv.setText("");
                        }
                    }

                    return;
                }
            } else {
                // This branch runs for text that is not valid money. A trailing dot such as "12."
                // is left alone while typing, and a leading dot such as ".5" clears the field.
                int dotIndex = inputString.indexOf('.');
                //小数点在末尾
                if (dotIndex == inputString.length() - 1) {
                } else if (dotIndex == 0) {
                    transferOutMoney.setText("");
                }
                //小数点后超过两位数
                else if (dotIndex > 0 && dotIndex < inputString.length() - 3 && dotIndex == inputString.lastIndexOf(".")) {
                    String amount = inputString.substring(0, dotIndex + 3);
                    transferOutMoney.setText(amount);
                    transferOutMoney.setSelection(amount.length());
                } else {
                    // Text without a dot is left unchanged here. Text with a dot that reaches this
                    // point is cut to 10 characters if it is longer.
                    if (dotIndex < 0) {
                    } else if (inputString.length() > 10) {
                        String amount = inputString.substring(0, 10);
                        transferOutMoney.setText(amount);
                        transferOutMoney.setSelection(amount.length());
                    }
                }

            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

    }
}
