/*
 * Shows the e-bank balance screen. It reloads the balance on every resume, fills in the amount,
 * tips and masked account number from the reply, and gates the transfer-in, transfer-out and card
 * actions. Each action first asks the server for pre-transfer control info and remembers which
 * action was tapped in pendingType; the shared onDataRequestSucceed callback then routes that
 * reply to handlePreTransferResult. When the user has no e-bank account, showStatusDialog picks a
 * dialog from the balance status. The account-opening path checks for a trading password, asking
 * the server when the cached preference is false. Every request goes through the single request
 * field and reports back to this activity as listener.
 */
package com.lordavik.salary.module.ebank.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.hn.xlib.widget.statusbar.StatusBarUtil;
import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleNoLineAppAct;
import com.lordavik.salary.bean.ebank.EBankBalance;
import com.lordavik.salary.bean.ebank.EBankControlBean;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.module.common.FragmentContainerAct;
import com.lordavik.salary.module.common.SinglePageWebViewAct;
import com.lordavik.salary.module.common.WebViewAct;
import com.lordavik.salary.module.ebank.fragment.EBankTransferInFragment;
import com.lordavik.salary.module.ebank.fragment.EBankTransferOutFragment;
import com.lordavik.salary.module.fund.FundAct;
import com.lordavik.salary.module.user.tradingpwd.FragmentTraderPwdAct;
import com.lordavik.salary.module.user.tradingpwd.TraderPwdCheckAct;
import com.lordavik.salary.module.user.tradingpwd.fragment.FragmentTraderPwdSet;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserTraderPwdInfo;
import com.lordavik.salary.parser.ebank.ParserEBankBalance;
import com.lordavik.salary.parser.ebank.ParserEbankPreTransferInfo;
import com.lordavik.salary.util.StringUtils;
import com.lordavik.salary.util.CustomToast;
import com.lordavik.salary.util.FontUtils;
import com.lordavik.salary.util.PrefsStore;

import java.io.Serializable;
import java.math.BigDecimal;

public class EBankBalanceAct extends BaseTitleNoLineAppAct implements View.OnClickListener, DataRequestListener {


    @BindView(R.id.iv_toolbar_back)
    ImageView ivToolbarBack;
    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @BindView(R.id.tv_toolbar_right)
    TextView tvToolbarRight;
    @BindView(R.id.iv_toolbar_right)
    ImageView ivToolbarRight;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_balance_total)
    TextView tvBalanceTotal;
    @BindView(R.id.tv_balance_title)
    TextView tvBalanceTitle;
    @BindView(R.id.tv_usrname)
    TextView tvUsrname;
    @BindView(R.id.linear_js_card)
    RelativeLayout linearJsCard;
    @BindView(R.id.tv_transferin)
    TextView tvTransferin;
    @BindView(R.id.tv_transferout)
    TextView tvTransferout;
    @BindView(R.id.tv_balance_tips)
    TextView tvBalanceTips;
    @BindView(R.id.linear_card)
    LinearLayout linearCard;
    @BindView(R.id.tv_cardno)
    TextView tvCardno;
    @BindView(R.id.linear_balance)
    LinearLayout linearBalance;


    /**
     * These action codes are sent to the pre-transfer parser and kept in pendingType so the reply
     * can be routed; the initial pendingType of 0 matches none of them.
     */
    private static final int TYPE_TRANSFER_IN = 1;

    private static final int TYPE_TRANSFER_OUT = 2;

    private static final int TYPE_CARD = 3;

    /**
     * Set by requestPreTransfer and read only when the pre-transfer reply arrives, so the reply is
     * routed by whatever value the field holds at that moment.
     */
    private int pendingType = 0;
    /**
     * Holds the last dialog shown; the button listeners dismiss through this field, so it must
     * still refer to their own dialog when they are tapped.
     */
    private Dialog dialog;

    /**
     * Replaced by every request; onDataRequestError calls showError on whichever request was made
     * last.
     */
    private RequestHelper request;
    /**
     * Set on pause so that the gesture check runs only when the user returns to this screen, not
     * on the first resume after creation.
     */
    private boolean reloadOnResume;

    /**
     * balance is what the screen shows and what the action handlers read, while loadedBalance is
     * the last parsed reply; showBalance is only called with loadedBalance, so both refer to the
     * same object once a reply is shown.
     */
    private EBankBalance balance;
    private EBankBalance loadedBalance;
    /**
     * Keeps requestBalance from stacking calls; it is cleared on any reply or error, including
     * pre-transfer and password replies.
     */
    private boolean loading = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_js_balance;
    }

    @Override
    protected boolean isShowTitle() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // LOLLIPOP is API 21, so the gradient status bar is applied from API 22 upward.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setStatusBarBackground(EBankBalanceAct.this, getResources().getDrawable(R.drawable.shape_statebar_gradient_blue));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is read before it is cleared, and the balance reloads on every resume,
        // including the first one.
        if (reloadOnResume && isNeedGesture()) {
            requestGestureCheck();
        }
        reloadOnResume = false;
        requestBalance();
    }

    @Override
    protected void onPause() {
        super.onPause();
        reloadOnResume = true;
    }

    @Override
    public void onClick(View v) {
        // When the base-class check refuses the tap, it is dropped before any request starts.
        if (!isClickAllowed())
            return;

        switch (v.getId()) {
            // Each action case sends a pre-transfer request instead of acting at once; the action
            // itself runs when handlePreTransferResult gets the reply.
            case R.id.emp_lay:
                requestBalance();
                break;
            case R.id.linear_js_card:
                requestPreTransfer(TYPE_CARD);
                break;
            case R.id.tv_transferin:
                requestPreTransfer(TYPE_TRANSFER_IN);
                break;
            case R.id.tv_transferout:
                requestPreTransfer(TYPE_TRANSFER_OUT);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void initViews() {

        tvToolbarRight.setText(getString(R.string.tx_js_transactinon_details));
        tvToolbarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, EBankTransactionDetailsAct.class);
                startActivity(intent);
            }
        });

        // Does nothing until a balance reply has been shown, since the detail URL comes from that
        // reply.
        linearBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (balance != null) {
                    Intent intent = new Intent(activity, WebViewAct.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", balance.getBalanceDetail());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        tvBalanceTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, FundAct.class);
                startActivity(intent);
            }
        });
        linearJsCard.setOnClickListener(this);
        tvTransferin.setOnClickListener(this);
        tvTransferout.setOnClickListener(this);
    }

    /**
     * The open button runs the trading-password check before it dismisses; verifyTradingPwdForOpen
     * either starts an activity or sends a request.
     */
    private void showOpenAccountDialog() {
        dialog = DialogHelper.showIconDialog(activity, "", getString(R.string.tx_js_tip_open),
                R.mipmap.dialog_icon_hint, getString(R.string.tx_js_open),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        verifyTradingPwdForOpen();
                        dialog.dismiss();
                    }
                }, getString(R.string.tx_js_no_open), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * The confirm button opens the ID upload page; the other button only dismisses.
     */
    private void showCertificationDialog() {
        dialog = DialogHelper.showIconDialog(activity, getString(R.string.tx_fund_need_real), "",
                R.mipmap.dialog_icon_hint, getString(R.string.tx_goto_cert),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, EBankIDCardUploadActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                }, getString(R.string.tx_notto_cert), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
    }

    private void showCertificatingDialog() {
        dialog = DialogHelper.showIconDialog(activity, R.mipmap.dialog_icon_hint,
                getString(R.string.tx_dialog_certificating), getString(R.string.button_ok),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
    }


    /**
     * Runs for every request this activity makes, and the parser's class tells which reply
     * arrived. An exception thrown while showing the balance is caught and ignored, leaving the
     * views as far as showBalance got.
     */
    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        loading = false;
        DialogHelper.dismissLoadingDialog();

        if (parser instanceof ParserEBankBalance) {
            ParserEBankBalance balanceParser = (ParserEBankBalance) parser;
            try {
                this.loadedBalance = balanceParser.data;
                showBalance(loadedBalance);
            } catch (Exception excp) {
            }
        } else if (parser instanceof ParserTraderPwdInfo) {
            ParserTraderPwdInfo pi = (ParserTraderPwdInfo) parser;
            // Caches the server's flag so that later open attempts skip this lookup, then re-runs
            // the password decision with the fresh value.
            PrefsStore ps = new PrefsStore(this);
            ps.saveBoolean("hasTransactionPwd", pi.hasTransactionPassword);

            checkTradingPwdForOpen();
        } else if (parser instanceof ParserEbankPreTransferInfo) {
            ParserEbankPreTransferInfo eBankControlBean = (ParserEbankPreTransferInfo) parser;
            // The loading dialog is already dismissed above, so a null control bean ends the flow
            // with no visible response.
            handlePreTransferResult(eBankControlBean.eBankControlBean);
        }

    }


    @Override
    public void onDataRequestError(RequestError requestError) {
        request.showError(requestError);
        loading = false;
        DialogHelper.dismissLoadingDialog();
    }

    /**
     * Returns at once while a request is in flight, so a resume during loading does not queue a
     * second balance call.
     */
    private void requestBalance() {
        if (loading) return;
        loading = true;
        DialogHelper.showLoadingDialog(activity);
        ParserEBankBalance parser = new ParserEBankBalance();
        request = new RequestHelper(activity, parser, this);
        request.request();
    }

    private void showBalance(EBankBalance balance) {
        this.balance = balance;

        // The tips view is only made visible here; an empty tip leaves it in whatever state it
        // had.
        if (this.balance != null && !TextUtils.isEmpty(this.balance.getTips())) {

            tvBalanceTips.setVisibility(View.VISIBLE);
            tvBalanceTips.setText(loadedBalance.getTips());
        }
        if (this.balance.getEbankAccount() != null && !TextUtils.isEmpty(balance.getEbankAccount().getAccountname()) && !TextUtils.isEmpty(balance.getEbankAccount().getAccountNo())) {
            String fullname = loadedBalance.getEbankAccount().getAccountname();
            // Names longer than six characters are cut to five plus an ellipsis: a seven-character
            // name ABCDEFG shows as ABCDE..., while a six-character name is shown whole.
            if (fullname.length() > 6) {
                fullname = fullname.substring(0, 5) + "...";
            }
            tvUsrname.setText(fullname);

            tvCardno.setText(StringUtils.maskAccountNo(balance.getEbankAccount().getAccountNo()));
            linearCard.setVisibility(View.VISIBLE);
        } else {
            // The card row keeps the visibility it already had.
            tvUsrname.setText(getString(R.string.tx_ebank_add_bank));


        }
        // Rounds half up to two places before formatting: 12.345 becomes 12.35, and 7 becomes
        // 7.00.
        tvBalanceTotal.setText(StringUtils.formatAmount(balance.getAmount().setScale(2, BigDecimal.ROUND_HALF_UP)));
        // 修改字体
        FontUtils.applyDefaultFont(appContext, tvBalanceTotal);
    }

    /**
     * 通过交易密码验证开户
     */
    private void verifyTradingPwdForOpen() {
        // With the cached flag true, this goes straight to the password check. Otherwise it
        // fetches the flag, and onDataRequestSucceed saves it and continues in
        // checkTradingPwdForOpen.
        PrefsStore ps = new PrefsStore(this);
        if (ps.getBoolean("hasTransactionPwd")) {
            Intent intent = new Intent(activity, TraderPwdCheckAct.class);
            intent.putExtra("business", "jinshang:openaccount");
            startActivity(intent);
        } else {
            ParserTraderPwdInfo parser = new ParserTraderPwdInfo();
            request = new RequestHelper(this, parser, this);
            request.request();
        }
    }

    /**
     * 检测是否已设置交易密码
     */
    private void checkTradingPwdForOpen() {
        // Called only after the server's flag has been saved, so a false value here leads to the
        // set-password fragment, opened in its container with the same business key.
        PrefsStore ps = new PrefsStore(this);
        if (ps.getBoolean("hasTransactionPwd")) {
            Intent intent = new Intent(activity, TraderPwdCheckAct.class);
            intent.putExtra("business", "jinshang:openaccount");
            startActivity(intent);
        } else {
            //进入设置交易密码页面
            Intent intent = new Intent(activity, FragmentTraderPwdAct.class);
            intent.putExtra("business", "jinshang:openaccount");
            intent.putExtra("class", FragmentTraderPwdSet.class.getName());
            startActivity(intent);
        }
    }

    /**
     * Nothing happens until a balance is loaded. With an account, control status 2 sends the user
     * to SMS verification with the protocols list, and any other status opens the transfer-in
     * fragment. Without an account, the status dialog is shown.
     */
    private void handleTransferInControl(EBankControlBean eBankControlBean) {
        if (balance != null) {
            //先判断是否开户，再判断协议是否签署
            if (balance.isHasEbankAccount()) {
                //在这边判断短信验证
                if (eBankControlBean.getStatus() == 2) {
                    Intent smsIntent = new Intent(activity, EbankSMSCheckAct.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("eBankControlBean", (Serializable) eBankControlBean.getProtocols());
                    smsIntent.putExtras(bundle);
                    startActivity(smsIntent);
                } else {
                    Intent intent = new Intent(activity, FragmentContainerAct.class);
                    intent.putExtra("class", EBankTransferInFragment.class.getName());
                    startActivity(intent);
                }
            } else {
                showStatusDialog();
            }
        }
    }


    /**
     * 转出
     */
    private void transferOut() {
        if (balance != null) {
            if (balance.isHasEbankAccount()) {
                // compareTo returns 1 only when the amount is above zero, so an amount of 0.00
                // shows the empty-amount toast instead of the transfer page.
                if (balance.getAmount().compareTo(BigDecimal.ZERO) == 1) {
                    Intent intent = new Intent(activity, FragmentContainerAct.class);
                    intent.putExtra("class", EBankTransferOutFragment.class.getName());
                    startActivity(intent);
                } else {
                    CustomToast.showShortCustomToast(activity,
                            getString(R.string.tx_amount_empty));
                }
            } else {
                showStatusDialog();
            }
        }
    }

    /**
     * 打开绑定卡界面
     */
    private void openBankCardPage() {
        if (balance != null) {
            if (balance.isHasEbankAccount()) {
                Intent intent = new Intent(activity, EBankCardAct.class);
                intent.putExtra("ebankBalance", balance);
                startActivity(intent);
            } else {
                showStatusDialog();
            }
        }
    }

    /**
     * 请求转入、转出或银行卡操作前的校验信息
     */
    private void requestPreTransfer(int type) {
        // Stored before the request so the reply handler knows which action to run; the same type
        // is also sent to the parser.
        pendingType = type;
        // The loading dialog shown here is dismissed by whichever callback fires; unlike
        // requestBalance, this does not set loading.
        DialogHelper.showLoadingDialog(activity);
        ParserEbankPreTransferInfo parserEbankPreTransferInfo = new ParserEbankPreTransferInfo(pendingType);
        request = new RequestHelper(activity, parserEbankPreTransferInfo, this);
        request.request();
    }

    private void handlePreTransferResult(EBankControlBean preInfo) {
        if (preInfo == null) {
            return;
        }
        // An empty URL runs the action chosen by pendingType. A non-empty URL opens that page in a
        // web view instead, but only for a loaded balance that has an account.
        if (TextUtils.isEmpty(preInfo.getUrl())) {
            // 选中哪个Type
            if (pendingType == TYPE_CARD) {
                openBankCardPage();
            } else if (pendingType == TYPE_TRANSFER_IN) {


                handleTransferInControl(preInfo);
            } else if (pendingType == TYPE_TRANSFER_OUT) {
                transferOut();
            }
        } else {
            if (balance != null) {
                // Reads loadedBalance, the reply that balance was shown from.
                if (loadedBalance.isHasEbankAccount()) {
                    //转去check控制

                    Intent intent = new Intent(activity, SinglePageWebViewAct.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", preInfo.getUrl());
                    bundle.putBoolean("tomylcb", false);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    showStatusDialog();
                }
            }
        }
    }

    /**
     * 根据账户状态弹出对应的提示框
     */
    private void showStatusDialog() {
        if (balance == null) {
            return;
        }
        // Status 0 offers account opening, 1 asks for certification, and 4 reports that
        // certification is in progress; any other status shows nothing.
        switch (balance.getStatus()) {
            case 0:
                showOpenAccountDialog();
                break;
            case 1:
                showCertificationDialog();
                break;
            case 4:
                showCertificatingDialog();
                break;
            default:
                break;
        }
    }
}
