/*
 * Shows one company's orders from the intent, lets the user pick them through InvoiceGoodsAdapter,
 * keeps a running count and total, and passes the selection on to InvoiceIssueActivity. The
 * adapter reports changes through updateHandler, which updates amount, the summary line and the
 * select-all box. The select-all box works the other way, by telling the adapter to check or
 * uncheck everything. The next button reads amount, so it goes on only after a handler message has
 * set a non-zero total.
 */
package com.lordavik.salary.activity.invoice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.activity.base.BaseFragmentAct;
import com.lordavik.salary.adapter.invoice.InvoiceGoodsAdapter;
import com.lordavik.salary.bean.invoice.InvoiceCompany;
import com.lordavik.salary.net.DataRequest;
import com.lordavik.salary.util.ToastUtil;

public class InvoiceGoodsOrderActivity extends BaseFragmentAct {

    public Activity activity;
    private CheckBox selectAllBox;
    private Button nextButton;
    private DataRequest requestTask;
    private LinearLayout backLayout;
    private ListView goodsList;
    private InvoiceGoodsAdapter goodsAdapter;
    private TextView totalText;
    private InvoiceCompany company;
    /**
     * The total from the last 202 message; zero blocks the next step.
     */
    private double amount;
    private String[] selectedOrderNos;
    private Boolean wasPaused;     // 页面是否处于被暂停状态


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_invoice_goodsorders);

        // Must run before loadCompanyData, which uses goodsList and totalText.
        setCrashHandler();
        loadCompanyData();

    }

    private void setCrashHandler() {
        backLayout = (LinearLayout) findViewById(R.id.linear_title_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        goodsList = (ListView) findViewById(R.id.lv_invoice_goods);
        totalText = (TextView) findViewById(R.id.tv_info_total);
        selectAllBox = (CheckBox) findViewById(R.id.cb_select_all);
        selectAllBox.setOnClickListener(new View.OnClickListener() {//全选
            @Override
            public void onClick(View view) {
                // The box has already toggled when onClick runs, so isChecked gives the new state.
                // Both branches push that state to the adapter and refresh it.
                CheckBox box = (CheckBox) view;
                if (box.isChecked()) {
                    goodsAdapter.setAllChecked(true);
                    goodsAdapter.refreshSelection();
                } else {
                    goodsAdapter.setAllChecked(false);
                    goodsAdapter.refreshSelection();
                }
            }
        });
        nextButton = (Button) findViewById(R.id.btn_invoice_next);
        nextButton.setOnClickListener(new View.OnClickListener() {//下一步
            @Override
            public void onClick(View view) {
                // Exact comparison with zero: any selected total goes on, and nothing selected
                // shows the toast.
                if (amount != 0) {
                    Intent intent = new Intent(activity, InvoiceIssueActivity.class);
                    intent.putExtra("companyid", company.getId());//公司id
                    intent.putExtra("amount", amount);//金额
                    // The order numbers are read from the adapter at click time.
                    intent.putStringArrayListExtra("orderNos", goodsAdapter.getSelectedOrderNos());//订单号
                    startActivity(intent);
                } else {
                    ToastUtil.show((Context) activity, "请选择要开发票的订单");
                }
            }
        });
    }

    private void loadCompanyData() {//订单列表
        amount = 0.0;
        company = (InvoiceCompany) getIntent().getSerializableExtra("invoiceCompany");//公司bean
        // updateHandler is a field initializer, so it is already set here. The adapter is created
        // even without a company, so the select-all box always has one to call.
        goodsAdapter = new InvoiceGoodsAdapter(activity, updateHandler);
        // With no company or no order list, the list gets no adapter or footer and the summary
        // keeps its layout text.
        if (company != null && company.getOrders() != null) {//数据源
            goodsAdapter.setOrders(company.getOrders());//list of orders
            goodsList.setAdapter(goodsAdapter);
            TextView tipsTextView = new TextView(activity);
            tipsTextView.setText(company.getTips());
            // Padding is given in pixels, not dp.
            tipsTextView.setPadding(0, 25, 0, 25);
            tipsTextView.setTextSize(12);
            tipsTextView.setTextColor(getResources().getColor(R.color.tx_9b));
            tipsTextView.setGravity(Gravity.CENTER_HORIZONTAL);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            tipsTextView.setLayoutParams(params);
            goodsList.addFooterView(tipsTextView);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // Shows zero orders and zero total until the first selection message arrives.
            builder.append(buildHighlightText("共", "0", "个订单 "));
            builder.append(buildHighlightText("共", "0", "元"));
            builder.append("(满" + company.getFreeAmount() + "包邮）");
            totalText.setText(builder);
        }
    }

    public boolean resumeHandled = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (wasPaused != null && wasPaused == true && !resumeHandled && isNeedGesture2()) {
            resumeHandled = true;
            scheduleGestureCheck();
        } else {
            resumeHandled = false;
        }
        wasPaused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        wasPaused = true;
    }

    /**
     * Joins p, t and s, and colors only t. For example, ("共", "12.50", "元") gives "共12.50元" with
     * just "12.50" highlighted.
     */
    private CharSequence buildHighlightText(String p, String t, String s) {
        SpannableStringBuilder builder = new SpannableStringBuilder(p);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan((Color.parseColor("#FB7100")));
        SpannableString builder1 = new SpannableString(t);
        builder1.setSpan(colorSpan, 0, t.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(builder1);
        builder.append(s);
        return builder;
    }

    /**
     * Created without a Looper argument, so it runs on the looper of the thread that builds the
     * activity.
     */
    private Handler updateHandler = new Handler() {//处理关于金额 选入list
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // For message 202, obj is the total as a string, arg1 is the order count and arg2
                // is 1 when every order is selected.
                case 202: {
                    // "0.00" maps straight to 0.0; any other string goes through Double.valueOf,
                    // which throws on text that is not a number.
                    if ("0.00".equals((String) msg.obj)) {
                        amount = 0.0;
                    } else {
                        amount = Double.valueOf((String) msg.obj);
                    }
                    // For example, "12.5" becomes 12.5 and then "12.50".
                    String amountString = String.format("%.2f", amount);//两位小数

                    // Without a company, no free-shipping note is appended.
                    String freeAmount = company != null ? "(满" + company.getFreeAmount() + "包邮)" : "";
                    SpannableStringBuilder mBuilder = new SpannableStringBuilder();
                    mBuilder.append(buildHighlightText("", msg.arg1 + "", "个订单 "));//how many orders
                    mBuilder.append(buildHighlightText("共", amountString, "元"));//金额
                    mBuilder.append(freeAmount);//包邮提示
                    totalText.setText(mBuilder);
                    // setChecked does not fire the box's OnClickListener, so syncing the box here
                    // does not call back into the adapter.
                    if (msg.arg2 == 1) {//true 1,then setCheckd true
                        selectAllBox.setChecked(true);
                    } else {
                        selectAllBox.setChecked(false);
                    }
                }
                break;
            }
        }
    };
}
