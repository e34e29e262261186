/*
 * Shows the e-bank account and its bound bank card, reloading the card info on every resume and
 * keeping the latest reply in cardInfo. Copying the account number, changing the card and opening
 * the large-transfer page all depend on that reply. Changing the card needs a trading password.
 * The cached preference is checked first; when it is false, the server is asked and its answer
 * saved. showChangeCardPage then reads the saved flag again and either opens the password check or
 * shows a toast.
 */
package com.lordavik.salary.module.ebank.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppAct;
import com.lordavik.salary.bean.ebank.EBankAccountCardInfo;
import com.lordavik.salary.bean.ebank.EBankCardBean;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.module.common.WebViewAct;
import com.lordavik.salary.module.user.tradingpwd.TraderPwdCheckAct;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserTraderPwdInfo;
import com.lordavik.salary.parser.ebank.ParserEBankAccountCardInfo;
import com.lordavik.salary.util.StringUtils;
import com.lordavik.salary.util.CustomToast;
import com.lordavik.salary.util.PrefsStore;

public class EBankCardAct extends BaseTitleAppAct implements DataRequestListener {
    @BindView(R.id.iv_card)
    ImageView ivCard;
    @BindView(R.id.tv_bankname)
    TextView tvBankname;
    @BindView(R.id.tv_banktitle)
    TextView tvBanktitle;
    @BindView(R.id.tv_usrname)
    TextView tvUsrname;
    @BindView(R.id.tv_cardtitle)
    TextView tvCardtitle;
    @BindView(R.id.tmp_card)
    TextView tmpCard;
    @BindView(R.id.tv_accountno)
    TextView tvAccountno;
    @BindView(R.id.tv_copycard)
    TextView tvCopycard;
    @BindView(R.id.tv_limittips)
    TextView tvLimittips;
    @BindView(R.id.tv_bank_exchange)
    TextView tvBankExchange;
    @BindView(R.id.tv_goto_larger)
    TextView tvGotoLarger;

    private RequestHelper request;
    /**
     * Set only by showCardInfo from a non-null reply, so it stays null until the first card reply
     * arrives.
     */
    private EBankAccountCardInfo cardInfo;
    /**
     * Set on pause so the gesture check runs only when the user comes back, not on the first
     * start.
     */
    private boolean reloadOnResume;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_js_card;
    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listeners are wired here and initData is empty, so all shown data comes from the
        // request made in onResume.
        initViews();
        initData();
    }


    @Override
    protected void onResume() {
        super.onResume();

        if (reloadOnResume && isNeedGesture()) {
            requestGestureCheck();
        }
        reloadOnResume = false;

        // Reloads each time the screen is shown, so changes made on pages opened from here appear
        // on return.
        requestCardInfo();
    }


    @Override
    protected void onPause() {
        super.onPause();
        reloadOnResume = true;
    }

    @Override
    protected void initViews() {
        tvBankExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkTradingPwdForExchange();
            }
        });

        tvCopycard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickCopy(v);
            }
        });

        tvAccountno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickCopy(v);
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * 请求绑卡信息
     */
    private void requestCardInfo() {
        // The dialog is dismissed by whichever callback fires.
        DialogHelper.showLoadingDialog(this.activity);

        ParserEBankAccountCardInfo parser = new ParserEBankAccountCardInfo();
        request = new RequestHelper(this, parser, this);
        request.request();
    }

    /**
     * 检测是否已设置交易密码
     */
    private void checkTradingPwdForExchange() {
        PrefsStore ps = new PrefsStore(this);
        // With the cached flag set, this goes straight to showChangeCardPage, which adds the card
        // extras; otherwise it goes there after a server lookup.
        if (ps.getBoolean("hasTransactionPwd")) {
            showChangeCardPage();
        } else {
            ParserTraderPwdInfo parser = new ParserTraderPwdInfo();
            request = new RequestHelper(this, parser, this);
            request.request();
        }
    }


    private void showChangeCardPage() {
        // A tap before the card info arrives does nothing, even when the password flag is set.
        if (cardInfo == null) {
            return;
        }

        PrefsStore ps = new PrefsStore(this);
        // The flag is read again because onDataRequestSucceed may have just saved a false answer
        // from the server, in which case the user only gets a toast.
        if (ps.getBoolean("hasTransactionPwd")) {
            Intent intent = new Intent(this, TraderPwdCheckAct.class);
            intent.putExtra("business", "jinshang:changecard");
            // The bound card and the phone value from the last reply go to the password-check page
            // along with the business key.
            intent.putExtra("bindBindcard", cardInfo.getBindBankcard());
            intent.putExtra("jinshang:phoneSecret", cardInfo.getPhoneSecret());
            startActivity(intent);
        } else {
            CustomToast.showShortCustomToast(this, "还未设置交易密码，请去设置交易密码");
        }

    }


    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        DialogHelper.dismissLoadingDialog();
        // Both replies share this callback and the parser class picks the branch; a card reply
        // without info leaves the screen unchanged.
        if (parser instanceof ParserTraderPwdInfo) {
            ParserTraderPwdInfo pi = (ParserTraderPwdInfo) parser;
            PrefsStore ps = new PrefsStore(this);
            ps.saveBoolean("hasTransactionPwd", pi.hasTransactionPassword);
            showChangeCardPage();
        } else if (parser instanceof ParserEBankAccountCardInfo) {
            ParserEBankAccountCardInfo bankCardInfo = (ParserEBankAccountCardInfo) parser;
            if (bankCardInfo.eBankAccountCardInfo != null) {
                showCardInfo(bankCardInfo.eBankAccountCardInfo);
            }
        }

    }

    @Override
    public void onDataRequestError(RequestError requestError) {
        DialogHelper.dismissLoadingDialog();
        request.showError(requestError);
    }

    /**
     * 展示绑定卡信息
     */
    private void showCardInfo(EBankAccountCardInfo cardInfo) {
        // Account fields are filled only when the reply has an account, and card fields only when
        // it has a bound card; a missing part leaves those views as they were.
        if (cardInfo == null) {
            return;
        }
        this.cardInfo = cardInfo;
        if (cardInfo.getEbankAccount() != null) {
            tvAccountno.setText(StringUtils.maskAccountNo(cardInfo.getEbankAccount().getAccountNo()));
            String fullname = cardInfo.getEbankAccount().getAccountname();
            // Names over six characters become the first five plus an ellipsis: ABCDEFG shows as
            // ABCDE..., while ABCDEF stays whole.
            if (fullname.length() > 6) {
                fullname = fullname.substring(0, 5) + "...";
            }
            tvUsrname.setText(fullname);
            tvBankname.setText(cardInfo.getEbankAccount().getAccountBankName());
        }

        if (cardInfo.getBindBankcard() != null) {
            EBankCardBean bindBankcard = cardInfo.getBindBankcard();
            // The bank placeholder icon is shown while Glide loads the card's icon.
            Glide.with(activity).load(bindBankcard.getIcon())
                    .placeholder(R.mipmap.icon_bank).into(ivCard);
            tvBanktitle.setText(bindBankcard.getBankcardTitle());
            tvLimittips.setText(bindBankcard.getLimitTips());
        }

        // The listener captures this cardInfo parameter, not the field, so it always uses the
        // latest reply shown. The field assigned above is what showChangeCardPage and the copy read.
        tvGotoLarger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty large-transfer URL makes the tap do nothing.
                if (!TextUtils.isEmpty(cardInfo.getLargeTransferInUrl())) {

                    Intent intent = new Intent(activity, WebViewAct.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", cardInfo.getLargeTransferInUrl());
                    bundle.putBoolean("tomylcb", false);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Shared by the copy button and the account-number view; the success toast is shown after
     * either branch.
     */
    public void onClickCopy(View view) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the full account number once card info is loaded, else the displayed text.
        if (cardInfo != null && cardInfo.getEbankAccount() != null) {
            cmb.setText(cardInfo.getEbankAccount().getAccountNo());
        } else {
            cmb.setText(tvAccountno.getText());
        }
        CustomToast.showIconToastDefault(activity, R.mipmap.toast_icon_right, getString(R.string.toast_copy_succeed));
    }
}
