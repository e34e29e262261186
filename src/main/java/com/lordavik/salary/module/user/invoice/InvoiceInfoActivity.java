/*
 * Shows the detail rows of one invoice item, passed in the intent extra "info", as a key/value
 * table. onCreate binds the back button, then loadInvoiceInfo reads the serialized InvoiceItem
 * and, when it is present, hands its itemDetails list to showItemDetails. That method inflates one
 * item_row_2 row per entry into a white TableLayout placed in linear_auto_content. onResume and
 * onPause run the same pause-based gesture check as the other invoice screens.
 */
package com.lordavik.salary.module.user.invoice;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.baseact.BaseFragmentAct;
import com.lordavik.salary.bean.invoice.InvoiceOrderDetail;
import com.lordavik.salary.view.IconFontView;

import java.util.List;

public class InvoiceInfoActivity extends BaseFragmentAct {

    public Activity activity;

    private LinearLayout linear_title_back;
    private TextView head_content_tv;
    private IconFontView ifv_left;
    private LinearLayout linear_content;

    public boolean requesting = false;
    private Boolean paused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_invoice_info);
        initViews();
        loadInvoiceInfo();
    }

    /**
     * Returns the display density, the factor from dp to px. For example, 10dp becomes 30px at
     * density 3.0.
     */
    public float getDensity(){

        return getResources().getDisplayMetrics().density;
    }

    /**
     * Earlier children are removed only when the list has entries; a null or empty list leaves
     * them in place and still appends an empty table.
     */
    private void showItemDetails(List<InvoiceOrderDetail.ItemDetail> array) {

        linear_content = (LinearLayout)findViewById(R.id.linear_auto_content);
        //先清除自动生成的内容
        if(array != null && array.size() > 0) {
            linear_content.removeAllViews();
        }

        // The table sits 10dp below whatever comes before it in the container; the float is
        // truncated to whole pixels.
        float margin_top = getDensity() * 10;
        TableLayout.LayoutParams params = new TableLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, (int)margin_top, 0, 0);

        //add the content view
        TableLayout tableLayout = new TableLayout(this);
        tableLayout.setBackgroundColor(Color.parseColor("#ffffff"));

        // The null check is part of the loop condition, so a null list adds no rows.
        for(int i = 0; array != null && i < array.size(); i++) {

            InvoiceOrderDetail.ItemDetail detailItem = array.get(i);
            // Inflated without a parent, so the row's own root layout params are dropped and
            // rowParams makes it fill the table's width.
            LinearLayout rowLayout = (LinearLayout) this.getLayoutInflater().inflate(
                    R.layout.item_row_2, null);

            TextView tv_key = (TextView) rowLayout.findViewById(R.id.tv_row_key);
            TextView tv_value = (TextView) rowLayout.findViewById(R.id.tv_row_value);
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tableLayout.addView(rowLayout, rowParams);
            tv_key.setText(detailItem.title);
            tv_value.setText(detailItem.value);
        }
        linear_content.addView(tableLayout, params);
    }

    private void initViews() {

        ifv_left = (IconFontView) findViewById(R.id.ifv_left);
        head_content_tv = (TextView) findViewById(R.id.head_content_tv);
        linear_title_back = (LinearLayout) findViewById(R.id.head_left_lay);
        linear_title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Without the extra nothing is drawn and the container keeps its layout content.
     */
    private void loadInvoiceInfo() {

        InvoiceOrderDetail.InvoiceItem invoiceItem = (InvoiceOrderDetail.InvoiceItem) getIntent().getSerializableExtra("info");
        if(invoiceItem != null) {
            showItemDetails(invoiceItem.itemDetails);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The gesture check runs only on a resume that follows onPause; the first resume after
        // onCreate sees paused as null and skips it.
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
}
