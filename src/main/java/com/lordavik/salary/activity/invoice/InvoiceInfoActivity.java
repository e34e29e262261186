/*
 * Shows the read-only key/value details of one invoice item passed in the "info" extra. onCreate
 * sets up the back button, then loadInvoice hands itemDetails to showItems. showItems builds one
 * white TableLayout of inflated rows and appends it to the content container.
 */
package com.lordavik.salary.activity.invoice;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.activity.base.BaseFragmentAct;
import com.lordavik.salary.bean.invoice.InvoiceOrderDetail;
import com.lordavik.salary.view.IconFontView;

import java.util.List;

public class InvoiceInfoActivity extends BaseFragmentAct{

    public Activity activity;
    private IconFontView backIcon;
    private LinearLayout backLayout;
    private TextView titleText;//发票信息
    private LinearLayout contentLayout;//内容布局

    private Boolean wasPaused;     // 页面是否处于被暂停状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_invoice_info);
        initViews();
        loadInvoice();
    }

    /**
     * Returns the screen density, which showItems uses to turn a dp margin into pixels.
     */
    public float setCrashHandler() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return metrics.density;
    }

    private void showItems(List<InvoiceOrderDetail.ItemDetail> list) {
        contentLayout = (LinearLayout) findViewById(R.id.linear_auto_content);
        // Existing children are removed only when there are rows to show; an empty list keeps what
        // the container held and still appends an empty table.
        if (list != null && list.size() > 0) {
            contentLayout.removeAllViews();
        }
        float density = setCrashHandler();//设备信息

        TableLayout.LayoutParams params = new TableLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                , LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 10 dp top margin: density 2.0 gives 20 px, and 3.0 gives 30 px.
        params.setMargins(0, (int) (10 * density), 0, 0);
        TableLayout tableLayout = new TableLayout(this);
        tableLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        // A null list adds no rows, as with an empty list.
        for (int i = 0; list != null && i < list.size(); i++) {
            InvoiceOrderDetail.ItemDetail detail = list.get(i);
            // Inflated without a parent, so the layout params come with addView below.
            LinearLayout tr = (LinearLayout) getLayoutInflater().inflate(R.layout.item_row_2, null);
            TextView labelTextView = (TextView) tr.findViewById(R.id.tv_row_key);
            TextView valueTextView = (TextView) tr.findViewById(R.id.tv_row_value);
            tableLayout.addView(tr, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            labelTextView.setText(detail.title);
            valueTextView.setText(detail.value);
        }
        contentLayout.addView(tableLayout, params);
    }

    private void initViews() {
        backIcon = (IconFontView) findViewById(R.id.ifv_left);
        titleText = (TextView) findViewById(R.id.head_content_tv);
        backLayout = (LinearLayout) findViewById(R.id.head_left_lay);//返回page
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void loadInvoice() {
        InvoiceOrderDetail.InvoiceItem model = (InvoiceOrderDetail.InvoiceItem) getIntent().getSerializableExtra("info");
        // A missing extra leaves the content container as the layout defines it.
        if (model != null) {
            showItems(model.itemDetails);
        }
    }

    public boolean resumeHandled = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Schedules a gesture check only on a resume after a pause, skipping one resume after each
        // that scheduled.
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
}
