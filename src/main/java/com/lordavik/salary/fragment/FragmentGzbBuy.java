/*
 * Drives a buy form: it loads prepare data, shows the form or an empty/error view, and submits an
 * amount against a bank card. onResume triggers requestBuyPrepare the first time; the result lands
 * in onDataRequestSucceed, which stores prepareBean and calls isClickAllowed to fill the form or,
 * when the bank is not ready, open a guide page and finish the activity. Tapping submit runs
 * submitBuy, whose ParserCofferBuy result opens a result screen; failures come back through
 * onDataRequestError, which branches on whether prepareBean was ever loaded. AmountTextWatcher
 * keeps the hint, tips and length of the typed amount in step with prepareBean.
 */
package com.lordavik.salary.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lordavik.salary.R;
import com.lordavik.salary.activity.GzbResultAct;
import com.lordavik.salary.activity.WebViewAct;
import com.lordavik.salary.bean.BankCardBean;
import com.lordavik.salary.bean.CofferBuyPrepareBean;
import com.lordavik.salary.bean.GzbResultBean;
import com.lordavik.salary.net.DataRequest;
import com.lordavik.salary.net.error.RequestError;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserCofferBuy;
import com.lordavik.salary.parser.ParserCofferBuyPrepare;
import com.lordavik.salary.parser.ParserTradeRule;
import com.lordavik.salary.config.UrlBuilder;
import com.lordavik.salary.util.DialogUtil;
import com.lordavik.salary.util.DeviceUtil;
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

public class FragmentGzbBuy extends BaseFragment {

    @Bind(R.id.head_left_lay)
    LinearLayout mHeadLeftLay;
    @Bind(R.id.ifv_left)
    IconFontView ifv_left;
    @Bind(R.id.head_content_tv)
    TextView mHeadContentTv;
    @Bind(R.id.bank_item_icon)
    ImageView bankImg;
    @Bind(R.id.bank_item_name)
    TextView bankName;
    @Bind(R.id.bank_item_info)
    TextView bankInfo;
    @Bind(R.id.calculate_tv)
    TextView mCalculateTv;
    @Bind(R.id.show_tv)
    TextView mShowTv;
    @Bind(R.id.gzb_buy_lay)
    View mGzbBuyLay;
    @Bind(R.id.transfer_out_money)
    CustomerCleanableEditText transferOutMoneyEdt;
    @Bind(R.id.transfer_out_submit)
    Button btnSubmit;
    @Bind(R.id.income_url_tv)
    TextView mIncomeUrlTv;
    @Bind(R.id.keyboard_view)
    NumberKeyBordView keyboard_view;
    private KeyboardHelper keyboardController;

    /**
     * Null until the prepare request succeeds; several methods use null here to mean the first
     * load never completed.
     */
    private CofferBuyPrepareBean prepareBean;
    /**
     * Set in onPause and cleared in onResume so handleMessage skips toggling the keyboard while
     * the fragment is in the background.
     */
    private boolean paused;
    /**
     * Nothing in this class changes it, so submit and the card row always use the first card in
     * the list.
     */
    private int selectedCardIndex = 0;
    private View emptyView;
    private TextView emptyTextView;
    private ImageView emptyImageView;

    private Dialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_gzb_buy, group, false);
        ButterKnife.bind(this, v);
        emptyView = (LinearLayout) v.findViewById(R.id.emp_lay);
        emptyTextView = (TextView) v.findViewById(R.id.emp_text);
        emptyImageView = (ImageView) v.findViewById(R.id.emp_img);
        emptyView.setOnClickListener(this);
        // Both the empty view and the form start hidden; setEmptyState later reveals exactly one
        // of them once data or an error arrives.
        emptyView.setVisibility(View.GONE);
        mGzbBuyLay.setVisibility(View.GONE);
        initViews();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        // The first resume loads prepare data; later resumes reuse the cached bean and only
        // refresh the form from it.
        if (prepareBean == null) {
            requestBuyPrepare();
        } else {
            isClickAllowed();
        }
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
        switch (msg.what) {
            // Message code 40964 toggles the keyboard, but only while not paused; the return value
            // ignores whatever the base handler does.
            case 40964: {
                if (!paused) {

                    toggleKeyboard();
                }
                break;
            }
            default:
                break;
        }
        super.handleMessage(msg);
        return false;
    }

    /**
     * 提交买入申请
     */
    private void submitBuy(View view) {
        MobclickAgent.onEvent(getActivity(), "pay_buy_confirm", DeviceUtil.getEventParams());
        // Without a card there is no id to send, so the check stops before selectedCardIndex is
        // used to read the list.
        if (prepareBean == null || prepareBean.getPrepare().getBankCards() == null
                || prepareBean.getPrepare().getBankCards().size() == 0) {
            showToast("无银行卡信息，无法提现");
            return;
        }
        String amount = transferOutMoneyEdt.getText().toString();
        String bankCardID = prepareBean.getPrepare().getBankCards().get(selectedCardIndex).id;
        if (StringUtil.isEmpty(amount)) {
            showToast("请输入购买金额");
        } else if (!TimeFormat.isMoneyFormat(amount)) {
            showToast(getString(R.string.money_format_unlegitimate));
        } else if (prepareBean.getPrepare().getMinAmount().compareTo(new BigDecimal(amount)) <= 0) {
            hideKeyboard2();
            DialogUtil.showLoading(activity, null, false);
            ParserCofferBuy parser = new ParserCofferBuy(amount, bankCardID);
            requestErrorHandler = new DataRequest(activity, parser, this);
            // The clicked button is handed to the request, tying it to this submit tap.
            requestErrorHandler.setClickView(view);
            requestErrorHandler.execute();
        } else {
            showToast(prepareBean.getPrepare().getPlaceholder());
        }
    }

    @Override
    protected void initView(View rootView) {
        btnSubmit.setOnClickListener(this);
    }



    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        // Dismissed before the availability check so the loading dialog never stays up when the
        // activity has gone away.
        DialogUtil.dismissLoading();
        if (isActivityUnavailable())
            return;
        // The parser type tells which request finished: a buy opens the result screen, a prepare
        // refreshes the form, a trade rule opens the rule page.
        if (parser instanceof ParserCofferBuy) {
            MobclickAgent.onEvent(getActivity(), "pay_buy_succ", DeviceUtil.getEventParams());
            ParserCofferBuy buySellParser = (ParserCofferBuy) parser;
            Bundle data = new Bundle();
            String buyRealResult = getString(R.string.purchased_success);
            data.putString("result", buyRealResult);
            GzbResultBean gzbResultBean = buySellParser.gzbResultBean;
            data.putBoolean("isTransferOut", false);
            data.putSerializable("resultdata", gzbResultBean);
            Intent intent = new Intent(getActivity(), GzbResultAct.class);
            intent.putExtra("class", FragmentPaymentResult.class.getName());
            intent.putExtras(data);
            startActivity(intent);
            transferOutMoneyEdt.setText("");
            btnSubmit.setEnabled(true);
            DialogUtil.dismissLoading();
            // The hosting activity is finished after launching the result screen, so back
            // navigation does not return to this form.
            getActivity().finish();
        } else if (parser instanceof ParserCofferBuyPrepare) {
            prepareBean = ((ParserCofferBuyPrepare) parser).cofferBuyPrepareBean;
            isClickAllowed();

        } else if (parser instanceof ParserTradeRule) {
            openIncomeRule();
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        DialogUtil.dismissLoading();
        if (isActivityUnavailable())
            return;
        super.onDataRequestError(error);
        // With no prepare data the form cannot be shown, so the empty view appears; tapping it
        // (emp_lay) retries the load, and error code 3 also gets the no-network image and text.
        if (prepareBean == null) {
            if (error.code == 3)
                setEmptyState(true, true, getString(R.string.no_network));
            else
                setEmptyState(true, false, null);
        } else {
            MobclickAgent.onEvent(getActivity(), "pay_buy_fail", DeviceUtil.getEventParams());
            // A failed buy leaves the loaded form in place and re-enables entry and submit so the
            // user can try again.
            transferOutMoneyEdt.setEnabled(true);
            btnSubmit.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.ifv_left:
            case R.id.head_left_lay:
                popFragment();
                break;
            case R.id.emp_lay: {
                requestBuyPrepare();
                break;
            }
            case R.id.transfer_out_money: {
                // The amount field opens the custom number keyboard instead of relying on the
                // system one.
                keyboardController.show(transferOutMoneyEdt);
                break;
            }
            case R.id.income_url_tv:
                openIncomeRule();
                break;
            case R.id.transfer_out_submit:
                submitBuy(view);
                break;
        }
    }

    private void showToast(String msg) {
        ToastUtil.show((Context) activity, msg);
    }

    private void setEmptyState(boolean empty, boolean isError, String info) {
        if (empty) {
            emptyView.setVisibility(View.VISIBLE);
            mGzbBuyLay.setVisibility(View.GONE);
            if (isError)
                emptyImageView.setBackgroundResource(R.mipmap.no_net);
            // An empty info falls back to the generic load-failure text; the image is only
            // replaced when isError is true.
            if (StringUtil.isEmpty(info))
                emptyTextView.setText(R.string.error_load_fail);
            else
                emptyTextView.setText(info);
        } else {
            emptyView.setVisibility(View.GONE);
            mGzbBuyLay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 开放收益规则页面
     */
    private void openIncomeRule() {
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.income_rule));
        // The url is the built base for the trade rule path followed by the fixed query
        // type=general.
        bundle.putString("url", UrlBuilder.buildUrl("/coffer/rule/trade?") + "type=" + "general");
        bundle.putBoolean("tomylcb", false);
        Intent intent = new Intent(activity, WebViewAct.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void initViews() {
        mHeadContentTv.setText(getResources().getString(R.string.transaction_buy));
        ifv_left.setOnClickListener(this);
        mHeadLeftLay.setOnClickListener(this);
        mIncomeUrlTv.setOnClickListener(this);
        transferOutMoneyEdt.setOnClickListener(this);
        // Returning false from onCreateActionMode stops the selection menu from opening, and
        // together with disabling long-click this blocks copy and paste into the amount field.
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
        keyboardController = new KeyboardHelper(activity, keyboard_view);
    }

    private void requestBuyPrepare() {
        DialogUtil.showLoading(activity, null, false);
        ParserCofferBuyPrepare parser = new ParserCofferBuyPrepare();
        requestErrorHandler = new DataRequest(activity, parser, this);
        requestErrorHandler.execute();
    }

    /**
     * Refreshes the visible form from prepareBean; it runs after each successful prepare load and
     * on every later resume.
     */
    protected void isClickAllowed() {
        if (prepareBean == null) {
            setEmptyState(true, false, getString(R.string.tx_no_data));
        } else {
            setEmptyState(false, false, getString(R.string.tx_no_data));
            // When the bank is not ready the form is abandoned: the guide url opens in a web view
            // and the activity is finished.
            if (prepareBean.getCyberBankReady()) {
                RegexInputFilter regexInputFilter = new RegexInputFilter(transferOutMoneyEdt,
                        "^\\d+[.]?\\d{0,2}$|^$");
                // A new watcher is added on each call, so the form reacts to edits made after the
                // refresh.
                transferOutMoneyEdt.addTextChangedListener(new AmountTextWatcher(regexInputFilter));
                String amount = transferOutMoneyEdt.getText().toString();
                if (StringUtil.isEmpty(amount)) {
                    transferOutMoneyEdt.setHint(prepareBean.getPrepare()
                            .getPlaceholder());
                    mShowTv.setText("");
                    mCalculateTv.setText("");
                } else if (!TimeFormat.isMoneyFormat(amount)) {
                    mShowTv.setText(prepareBean.getPrepare().getPlaceholder());
                    mCalculateTv.setText("");
                } else if (prepareBean.getPrepare().getMinAmount()
                        .compareTo(new BigDecimal(amount)) < 0) {
                    mShowTv.setText("");
                    mCalculateTv.setText(prepareBean.getPrepare().getBuyingTips());
                } else {
                    mShowTv.setText(prepareBean.getPrepare().getPlaceholder());
                    mCalculateTv.setText("");
                }
                bindBankCard(selectedCardIndex);
                if (DialogUtil.isLoadingShowing()) {
                }
            } else {
                Bundle data = new Bundle();
                data.putString("url", prepareBean.getGuide());
                Intent intent = new Intent(activity, WebViewAct.class);
                intent.putExtras(data);
                startActivity(intent);
                getActivity().finish();
            }
        }
    }

    // 设置银行卡信息
    private void bindBankCard(int index) {
        if (prepareBean.getPrepare().getBankCards().size() > 0) {
            BankCardBean bankCardJson = prepareBean.getPrepare().getBankCards().get(index);
            bankName.setText(bankCardJson.bankName);
            String cardNumber = bankCardJson.number.replace(" ", "");
            // Spaces are removed before taking the last four digits; "12 3456" becomes "123456",
            // so the label ends with "3456".
            String endLabel = "尾号 " + cardNumber.substring(cardNumber.length() - 4, cardNumber.length());
            bankInfo.setText(endLabel);
            Glide.with(activity).load(bankCardJson.colorfulIcon).into(bankImg);
        }
    }

    private void hideKeyboard2() {
        if (keyboard_view != null) {
            keyboard_view.setVisibility(View.GONE);
        }
    }

    class AmountTextWatcher implements TextWatcher {

        public AmountTextWatcher(RegexInputFilter regexInputFilter) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * Runs after each edit; calling setText inside it triggers this method again with the
         * shortened text, which then goes through the same checks.
         */
        @Override
        public void afterTextChanged(Editable s) {
            if (prepareBean == null) {
                return;
            }
            String sss = s.toString();
            if (sss != null && sss.length() != 0) {
                if (TimeFormat.isMoneyFormat(sss)) {
                    // An amount below the minimum shows the placeholder in mShowTv; otherwise
                    // mShowTv clears and the tips appear when they are not empty.
                    if (prepareBean.getPrepare()
                            .getMinAmount().compareTo(new BigDecimal(sss)) > 0) {
                        mShowTv.setText(prepareBean.getPrepare().getPlaceholder());
                        mCalculateTv.setText("");
                    } else {
                        mShowTv.setText("");
                        if (!StringUtil.isEmpty(prepareBean.getPrepare().getBuyingTips())) {
                            mCalculateTv.setText(prepareBean.getPrepare().getBuyingTips());
                        }
                    }
                    // Values of 1E08 or more lose their last character, so "100000000" becomes
                    // "10000000" and the caret moves to its end.
                    if (Float.parseFloat(sss) >= 1E08F) {
                        String st99 = sss.substring(0, sss.length() - 1);
                        transferOutMoneyEdt.setText(st99);
                        transferOutMoneyEdt.setSelection(st99.length());
                    }
                } else {
                    // When isMoneyFormat rejects the text, an input with a single dot and more
                    // than two decimals is cut to two; "12.345" has its dot at 2, below length 6
                    // minus 3, so it becomes "12.34".
                    int index = sss.indexOf('.');
                    if (index != sss.length() - 1 && index > 0) {
                        if (index < sss.length() - 3) {
                            int index1 = sss.lastIndexOf(".");
                            if (index == index1) {
                                String st99 = sss.substring(0, index + 3);
                                transferOutMoneyEdt.setText(st99);
                                transferOutMoneyEdt.setSelection(st99.length());
                            }
                        }
                    }

                }
            } else {
                // An emptied field restores the placeholder hint and clears both tip lines.
                mCalculateTv.setText("");
                transferOutMoneyEdt.setHint(prepareBean.getPrepare().getPlaceholder());
                mShowTv.setText("");
            }
        }
    }
}
