/*
 * Shows the orders of one company passed in the intent, lets the user tick them, and moves on to
 * InvoiceIssueActivity with the ticked total. InvoiceGoodsOrderAdapter is given messageHandler and
 * reports changes as message 202. The handler reads that message's obj as the total in string
 * form, arg1 as the order count and arg2 as the select-all flag. The handler keeps the total in
 * amount, redraws the summary line and syncs the select-all box, while the box pushes its own
 * state back into the adapter. The next button reads amount and the adapter's selected order
 * numbers.
 */
package com.lordavik.salary.module.user.invoice;

import android.app.Activity;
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
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.baseact.BaseFragmentAct;
import com.lordavik.salary.bean.invoice.InvoiceCompany;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.module.user.invoice.adapter.InvoiceGoodsOrderAdapter;
import com.lordavik.salary.util.ToastUtil;

public class InvoiceGoodsOrderActivity extends BaseFragmentAct {

    public Activity activity;

    private ListView listView;
    private TextView tv_total;
    private CheckBox cb_select_all;
    private Button btn_invoice_next;
    private InvoiceGoodsOrderAdapter orderAdapter;
    private LinearLayout linear_title_back;

    private String[] orderNos;
    /**
     * Total as last reported through messageHandler; a value of 0 blocks the next button.
     */
    private double amount;
    private RequestHelper requestTask;

    public boolean requesting = false;
    private Boolean paused;

    private InvoiceCompany invoiceCompany;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initData, which passes it to the adapter.
        activity = this;
        setContentView(R.layout.activity_invoice_goodsorders);
        initViews();
        initData();
    }

    //设置点击事件
    private void initViews(){

        linear_title_back = (LinearLayout) this.findViewById(R.id.linear_title_back);
        linear_title_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView = (ListView) findViewById(R.id.lv_invoice_goods);
        tv_total = (TextView) findViewById(R.id.tv_info_total);
        cb_select_all = (CheckBox) findViewById(R.id.cb_select_all);
        // Pushes the box's new state into the adapter and asks it to recompute its summary.
        cb_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CheckBox checkBox = (CheckBox)view;
                if(checkBox.isChecked()) {
                    orderAdapter.setAllChecked(true);
                    orderAdapter.updateSummary();
                } else {
                    orderAdapter.setAllChecked(false);
                    orderAdapter.updateSummary();
                }
            }
        });
        btn_invoice_next = (Button) findViewById(R.id.btn_invoice_next);
        btn_invoice_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //go to the invoice issue page
                if(amount != 0) {
                    Intent intent = new Intent(activity, InvoiceIssueActivity.class);
                    intent.putExtra("companyid", invoiceCompany.getId());
                    intent.putExtra("amount", amount);
                    intent.putStringArrayListExtra("orderNos", orderAdapter.getSelectedOrderNos());
                    startActivity(intent);
                } else {
                    ToastUtil.showShortToastSafe(activity, "请选择要开发票的订单");
                }
            }
        });
    }

    private void initData() {

        amount = 0;
        invoiceCompany = (InvoiceCompany) getIntent().getSerializableExtra("invoiceCompany");
        // The adapter is created even without company data, so the select-all listener always has
        // one; the list and footer are set up only when orders exist.
        orderAdapter = new InvoiceGoodsOrderAdapter(activity, messageHandler);
        if(invoiceCompany != null && invoiceCompany.getOrders() != null) {

            orderAdapter.setGoods(invoiceCompany.getOrders());
            listView.setAdapter(orderAdapter);

            //add footer for showing hints
            TextView tv_tips = new TextView(activity);
            tv_tips.setText(invoiceCompany.getTips());
            tv_tips.setPadding(0, 25, 0, 25);
            tv_tips.setTextSize(12);
            tv_tips.setTextColor(getResources().getColor(R.color.tx_9b));
            tv_tips.setGravity(Gravity.CENTER_HORIZONTAL);
            tv_tips.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            listView.addFooterView(tv_tips);

            // The summary starts with zero orders and a zero amount until the adapter reports a
            // selection.
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(buildHighlightText("共", "0", "个订单 "));
            builder.append(buildHighlightText("共", "0", "元"));
            builder.append("(满" + invoiceCompany.getFreeAmount() + "包邮）");
            tv_total.setText(builder);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same gesture check as the other invoice screens: it is skipped on the first resume
        // because paused is still null.
        if (paused != null && paused == true && requesting == false
                && isNeedGesture()) {
            requesting = true;
            requestGestureCheck();
        } else {
            requesting = false;
        }
        paused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    /**
     * Returns leading, highlight and trailing text joined, with only the highlight part coloured;
     * for ("共", "0", "元") only the 0 is coloured.
     */
    private CharSequence buildHighlightText(String leadingText, String highlightText, String trailingText) {

        SpannableStringBuilder builder = new SpannableStringBuilder(leadingText);
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#FB7100"));
        SpannableString spannedText = new SpannableString(highlightText);
        spannedText.setSpan(fcs, 0, highlightText.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(spannedText);
        builder.append(trailingText);

        return builder;
    }

    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch(msg.what) {
                case 202:

                    // The string "0.00" becomes 0 without parsing; any other obj must be a numeric
                    // string, or Double.valueOf throws.
                    if("0.00".equals(msg.obj)) {
                        amount = 0;
                    } else {
                        amount = Double.valueOf((String) msg.obj);
                    }
                    // Formatted to two decimals for display, so a reported "12.5" is shown as
                    // 12.50.
                    String amountStr = String.format("%.2f", amount);
                    // The free-shipping note is left out when no company was passed in.
                    String freeDesc = invoiceCompany != null ? "(满" + invoiceCompany.getFreeAmount() + "包邮)" : "";
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    builder.append(buildHighlightText("", msg.arg1 + "", "个订单 "));
                    builder.append(buildHighlightText("共", amountStr + "", "元"));
                    builder.append(freeDesc);
                    tv_total.setText(builder);
                    // An arg2 of 1 ticks select-all; any other value unticks it.
                    if(msg.arg2 == 1) {
                        cb_select_all.setChecked(true);
                    } else {
                        cb_select_all.setChecked(false);
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
