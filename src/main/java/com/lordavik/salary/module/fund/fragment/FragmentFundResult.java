/*
 * Shows the outcome of a fund purchase or redemption. On each resume it reads a purchase flag and
 * a FundResultBean from the fragment arguments, then fills the bound text views and a
 * transaction-progress list. Toolbar setup stores a "needUpdateFund" preference flag and wires the
 * back arrow to handleBack and the right icon to a Udesk chat. Back reopens FundAct only after a
 * purchase, while the button always reopens it. Both paths finish the host activity.
 */
package com.lordavik.salary.module.fund.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.udesk.UdeskSDKManager;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppFragment;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.bean.fund.FundResultBean;
import com.lordavik.salary.bean.fund.FundTransactionItem;
import com.lordavik.salary.titlebar.ToolbarHelper;
import com.lordavik.salary.module.fund.FundAct;
import com.lordavik.salary.module.fund.adapter.FundTransactionProgressAdapter;
import com.lordavik.salary.util.DensityUtil;
import com.lordavik.salary.util.FontUtils;
import com.lordavik.salary.util.FormatUtil;
import com.lordavik.salary.util.PrefsStore;

import java.util.List;

public class FragmentFundResult extends BaseTitleAppFragment {

    /**
     * Argument keys. Callers put the purchase flag under the first key and a FundResultBean under
     * the second; onResume reads the bean with Bundle.get and casts it.
     */
    public static final String KEY_IS_FUND_BUY = "isFundBuy";
    public static final String KEY_RESULT_DATA = "resultData";

    @BindView(R.id.tip_tv)
    TextView tip_tv;

    @BindView(R.id.value_tv)
    TextView value_tv;

    @BindView(R.id.name_tv)
    TextView name_tv;

    @BindView(R.id.type_tv)
    TextView type_tv;

    @BindView(R.id.result_lay)
    RelativeLayout result_lay;

    @BindView(R.id.order_number_tv)
    TextView order_number_tv;

    @BindView(R.id.to_fund_btn)
    Button to_fund_btn;

    @BindView(R.id.fund_result_list)
    ListView fund_result_list;

    @BindView(R.id.pay_type_tv)
    TextView pay_type_tv;

    @BindView(R.id.name_title_tv)
    TextView name_title_tv;

    /**
     * Copied from the arguments in onResume and read by handleBack; when true, going back also
     * reopens FundAct.
     */
    private boolean isFundBuy;

    @Override
    protected boolean isShowTitle() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fund_result;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void setToolbar(ToolbarHelper toolbar) {
        super.setToolbar(toolbar);
        toolbar.setTitle(getResources().getString(R.string.tx_result_title))
                .setBackClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleBack();
                    }
                })
                .setRightIcon(R.mipmap.icon_service_black)
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openUdeskChat();
                    }
                });
        // Stores true under "needUpdateFund" every time the toolbar is set up, whichever result is
        // being shown.
        PrefsStore prefs = new PrefsStore(activity);
        prefs.saveBoolean("needUpdateFund", true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The arguments are read on every resume, so the views are refilled each time. If the bean
        // is missing, the method returns before any view is touched and the layout defaults stay.
        Bundle bundle = getArguments();
        isFundBuy = bundle.getBoolean(KEY_IS_FUND_BUY, false);

        FundResultBean bean = (FundResultBean) bundle.get(KEY_RESULT_DATA);
        if (bean == null) {
            return;
        }

        // Redemption only: the payment label switches to the redeem-to text. Letter spacing is set
        // only on API 21 and later, because setLetterSpacing first exists there, and a negative 2
        // dp left padding moves the label left.
        if (!isFundBuy) {
            name_title_tv.getWidth();
            pay_type_tv.setText(getString(R.string.tx_redeem_to));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                pay_type_tv.setLetterSpacing(0.4f);
                pay_type_tv.setPadding(-DensityUtil.dp2px(activity, 2.0f), 0, 0, 0);
            }
        }
        // 标题提示文案
        tip_tv.setText(bean.getTips());

        // 成功金额
        FontUtils.applyDefaultFont(activity, value_tv);
        // The default font is applied before the text is set; the amount is formatted by
        // FormatUtil.centsToYuanText.
        value_tv.setText(FormatUtil.centsToYuanText(bean.getAmount()));
        // 基金名称
        name_tv.setText(bean.getName());
        // 支付类型
        type_tv.setText(bean.getPayment());
        // 订单号
        order_number_tv.setText("订单号： " + bean.getOrderNo());
        // 交易进度
        List<FundTransactionItem> items = bean.getItems();
        // A null or empty list hides the ListView with INVISIBLE, so it still keeps its layout
        // space. Otherwise a new adapter is created on each resume and attached before its items
        // are set.
        if (items == null || items.size() == 0) {
            fund_result_list.setVisibility(View.INVISIBLE);
        } else {
            fund_result_list.setVisibility(View.VISIBLE);
            FundTransactionProgressAdapter adapter = new FundTransactionProgressAdapter(activity);
            fund_result_list.setAdapter(adapter);
            adapter.setItems(items);
        }
    }

    @Override
    protected void onContentReady(View view) {
        // Only this button is registered here; its click arrives in onClickAccepted.
        to_fund_btn.setOnClickListener(this);
    }

    @Override
    protected void onClickAccepted(View view) {
        switch (view.getId()) {
            case R.id.to_fund_btn:
                // FundAct is started before the host activity finishes, so the user lands on the
                // fund page.
                openFundAct();
                getActivity().finish();
                break;
        }
    }

    /**
     * 打开基金页面
     */
    private void openFundAct() {
        Intent intent = new Intent(activity, FundAct.class);
        // CLEAR_TOP removes any activities above an existing FundAct in the task instead of
        // stacking another copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


    /**
     * 打开Udesk对话窗口
     */
    private void openUdeskChat() {
        // The chat uses a config built from the application's shared udeskConfig and a token read
        // with getEncryptedString under "user_udesk_token".
        UdeskSDKManager.getInstance().entryChat(
                activity,
                SalaryApplication.getInstance().udeskConfig.build(),
                new PrefsStore(activity).getEncryptedString("user_udesk_token")
        );
    }

    /**
     * 处理返回事件
     */
    private void handleBack() {
        // Only a purchase result returns to FundAct; after a redemption, back just finishes the
        // host activity.
        if (isFundBuy) {
            openFundAct();
        }
        getActivity().finish();
    }

}
