/*
 * Shows a surrender confirmation screen for one insurance order and sends the surrender request.
 * The order detail and the order number arrive as Intent extras. initData fills in the tips text
 * and builds a table of info rows from the detail. The surrender button starts a DataRequest, and
 * its callbacks come back to this activity. The submitting flag blocks a second request until the
 * success or error callback clears it. On success the result bean goes to a fragment container
 * screen and this activity finishes; on error the message is shown as a toast or passed to the
 * request's own error handling.
 */
package com.lordavik.salary.activity.insurance;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.activity.FragmentContainerAct;
import com.lordavik.salary.activity.WebViewAct;
import com.lordavik.salary.activity.base.BaseFragmentAct;
import com.lordavik.salary.bean.insurance.InsuranceOrderDetail;
import com.lordavik.salary.bean.insurance.InsuranceOrderSurrenderResultBean;
import com.lordavik.salary.request.DataRequest;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.request.error.RequestError;
import com.lordavik.salary.request.error.ServerError;
import com.lordavik.salary.fragment.FragmentInsuranceOrderSurrenderResult;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.insurance.ParserInsuranceOrderSurrender;
import com.lordavik.salary.util.DialogUtil;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.view.IconFontView;

import java.util.List;

/**
 * 我的保险-退保
 */

public class MyInsuranceOrderSurrenderAct extends BaseFragmentAct implements View.OnClickListener, DataRequestListener {

    /**
     * Holds this activity so that anonymous listeners and the dialog and toast helpers can use it
     * as a Context.
     */
    private Context context;

    /**
     * Read from the "content" extra. When it is null, no tips text and no info rows are shown.
     */
    private InsuranceOrderDetail orderDetail;
    /**
     * Read from the "orderNo" extra and passed unchanged to the surrender parser; nothing here
     * checks it for null.
     */
    private String orderNo;

    private Button surrenderButton;

    /**
     * Kept so the error callback can pass failures back to the same request through handleError.
     */
    private DataRequest requestTask;
    /**
     * Set when a request starts. It is cleared in the error callback, and in the success callback
     * only when the parser is the surrender parser.
     */
    private boolean submitting;

    private LinearLayout backLayout;
    private LinearLayout autoContentLayout;
    private TextView tipsView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        setContentView(R.layout.activity_my_insurance_order_surrender);

        // initViews must run first, because initData writes into tipsView.
        initViews();
        initData();

    }

    private void initViews() {
        backLayout = (LinearLayout) this.findViewById(R.id.linear_head_back);
        backLayout.setOnClickListener(this);
        surrenderButton = (Button) findViewById(R.id.btn_surrender);
        surrenderButton.setOnClickListener(this);
        tipsView = (TextView) this.findViewById(R.id.tv_insurance_query_tips);
    }

    private void initData() {
        submitting = false;
        orderDetail = (InsuranceOrderDetail) this.getIntent().getSerializableExtra("content");
        orderNo = this.getIntent().getStringExtra("orderNo");
        if (orderDetail != null) {
            tipsView.setText(orderDetail.getSurrenderTips());
            // Rows are built only for a non-null, non-empty list, so an empty list leaves the
            // layout's own content as it is.
            if (orderDetail.getInsuranceInfoList() != null && orderDetail.getInsuranceInfoList().size() > 0) {
                showInsuranceInfo(orderDetail.getInsuranceInfoList());
            }
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_head_back:
                this.finish();
                break;
            case R.id.btn_surrender:
                submitSurrender();
                break;
            default:
                break;
        }
    }


    //投保信息
    private void showInsuranceInfo(List<InsuranceOrderDetail.StatusText> insuranceInfo) {
        // Builds one white TableLayout with one row per entry and appends it to
        // linear_auto_content. An entry whose isHtml is "0" gets a key/value text row with an
        // optional colour and info icon. Any other value, including null, gets a title plus a
        // WebView that renders the value as HTML.
        autoContentLayout = (LinearLayout) findViewById(R.id.linear_auto_content);
        // Old children are removed before the new table is added.
        if (insuranceInfo != null && insuranceInfo.size() > 0) autoContentLayout.removeAllViews();
        // Converts dp sizes to pixels. For example, at density 2.0 the 10dp top margin becomes
        // 20px and the 16dp padding becomes 32px.
        float density = getDensity();
        TableLayout.LayoutParams augoLayoutParams = new TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
        augoLayoutParams.setMargins(0, (int) (10 * density), 0, 0);
        //创建表格布局
        TableLayout tableLayout = new TableLayout(this);
        tableLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        //add rows in for loop
        for (int i = 0; i < insuranceInfo.size(); i++) {
            final InsuranceOrderDetail.StatusText info = insuranceInfo.get(i);
            TextView tvRowKey;
            TextView tvRowValue;
            WebView webView;
            IconFontView ifvRowInfo;
            View vgRow;
            // "0".equals is null-safe, so an entry with a null isHtml goes to the HTML branch.
            if ("0".equals(info.isHtml)) {
                vgRow = getLayoutInflater().inflate(R.layout.item_row, null);
                tvRowKey = (TextView) vgRow.findViewById(R.id.tv_row_key);
                tvRowValue = (TextView) vgRow.findViewById(R.id.tv_row_value);
                ifvRowInfo = (IconFontView) vgRow.findViewById(R.id.ifv_row_info);
                tvRowKey.setText(info.title);
                tvRowValue.setText(info.value);
                // Color.parseColor accepts forms such as "#RRGGBB" and throws
                // IllegalArgumentException for a string it cannot parse.
                if (!TextUtils.isEmpty(info.color)) {
                    tvRowValue.setTextColor(Color.parseColor(info.color));
                }
                if (TextUtils.isEmpty(info.url)) {
                    ifvRowInfo.setVisibility(View.GONE);
                } else {
                    // Copied into a final local so the anonymous click listener can capture it.
                    final String url = info.url;
                    ifvRowInfo.setVisibility(View.VISIBLE);
                    ifvRowInfo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens WebViewAct with an empty title and the row's url; the tomylcb
                            // flag is passed as false.
                            Bundle bundle = new Bundle();
                            bundle.putString("title", "");
                            bundle.putString("url", url);
                            bundle.putBoolean("tomylcb", false);
                            Intent intent = new Intent(context, WebViewAct.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                }
            } else {
                vgRow = getLayoutInflater().inflate(R.layout.item_column, null);
                tvRowKey = (TextView) vgRow.findViewById(R.id.tv_row_key);
                webView = (WebView) vgRow.findViewById(R.id.wv_value);
                // The base URL and history URL are null, so the value is loaded as inline HTML
                // decoded as utf-8.
                webView.loadDataWithBaseURL(null, info.value, "text/html", "utf-8", null);
                webView.getSettings().setJavaScriptEnabled(true);
                tvRowKey.setText(info.title);
            }
            tableLayout.addView(vgRow);
        }
        // The table gets 16dp of padding above and below its rows. It is then added with the 10dp
        // top margin set above.
        tableLayout.setPadding(0, (int) (16 * density), 0, (int) (16 * density));
        autoContentLayout.addView(tableLayout, augoLayoutParams);
    }

    /**
     * Returns the display scale factor (1.0 at mdpi) that showInsuranceInfo multiplies dp values
     * by.
     */
    public float getDensity() {
        return getResources().getDisplayMetrics().density;
    }

    private void submitSurrender() {
        // Taps that come while a request is running are ignored.
        if (!submitting) {
            DialogUtil.showLoading(context);
            submitting = true;
            ParserInsuranceOrderSurrender parserInsuranceOrderSurrender = new ParserInsuranceOrderSurrender(orderNo);
            // This activity is both the context and the listener, so the result arrives in
            // onDataRequestSucceed or onDataRequestError.
            requestTask = new DataRequest(this, parserInsuranceOrderSurrender, this);
            requestTask.start();
        }
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        // The loading dialog is dismissed for any parser, but navigation only happens for the
        // surrender parser.
        DialogUtil.dismissLoading();
        if (parser instanceof ParserInsuranceOrderSurrender) {
            submitting = false;
            InsuranceOrderSurrenderResultBean surrenderOrderResultBean = ((ParserInsuranceOrderSurrender) parser).surrenderOrderResultBean;
            Intent intent = new Intent(context, FragmentContainerAct.class);
            // FragmentContainerAct is told by class name which fragment to host. The result bean
            // goes in the "result" extra, which putExtra accepts only for Serializable or
            // Parcelable types.
            intent.putExtra("class", FragmentInsuranceOrderSurrenderResult.class.getName());
            intent.putExtra("result", surrenderOrderResultBean);
            startActivity(intent);
            // Finishing here means pressing back on the result screen does not return to the
            // surrender screen.
            finish();
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        DialogUtil.dismissLoading();
        // Clearing the flag lets the user tap surrender again after a failure.
        submitting = false;
        ServerError serverError = error.getServerError();
        if (serverError != null) {
            // Only server code 1026 shows the server's message as a toast. Every other server
            // error, and any error without a server part, goes to the request's own handling.
            if (serverError.getCode() == 1026) {
                showToast(serverError.getMessage());
            } else requestTask.handleError(error);
        } else requestTask.handleError(error);
    }

    private void showToast(String tips) {
        ToastUtil.show(context, tips);
    }
}
