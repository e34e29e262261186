/*
 * Shows either the policy-query or the surrender instructions for an order, chosen by the "mode"
 * intent extra, with the tips, heading and URL taken from the InsuranceOrderDetail passed as
 * "content". A copy button puts the shown URL on the clipboard.
 */
package com.lordavik.salary.module.insurance;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppAct;
import com.lordavik.salary.bean.insurance.InsuranceOrderDetail;
import com.lordavik.salary.util.ToastUtil;

public class MyInsuranceOrderQueryAct extends BaseTitleAppAct implements View.OnClickListener {
    public static final int MODE_QUERY = 0;
    public static final int MODE_SURRENDER = 1;

    private TextView tipsText;
    private TextView urlTitleText;
    private TextView urlText;
    private TextView copyUrlButton;

    /**
     * True only for MODE_QUERY; any other mode value, not just MODE_SURRENDER, shows the surrender
     * text.
     */
    private boolean isQueryMode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_insurance_order_query;
    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }

    @Override
    protected void initViews() {
        tipsText = (TextView) findViewById(R.id.tv_insurance_query_tips);
        urlTitleText = (TextView) findViewById(R.id.tv_insurance_query_urltitle);
        urlText = (TextView) findViewById(R.id.tv_insurance_query_url);
        copyUrlButton = (TextView) findViewById(R.id.tv_copy_url);
        copyUrlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the text the URL view currently shows and confirms with a toast.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(
                        Context.CLIPBOARD_SERVICE);
                clipboard.setText(urlText.getText());
                ToastUtil.showShortToastSafe(MyInsuranceOrderQueryAct.this, "网址已复制");
            }
        });
    }

    @Override
    protected void initData() {
        // A missing mode extra defaults to query mode.
        int mode = getIntent().getIntExtra("mode", MODE_QUERY);
        isQueryMode = (mode == MODE_QUERY);

        InsuranceOrderDetail detail = (InsuranceOrderDetail) getIntent().getSerializableExtra(
                "content");

        if (isQueryMode) {
            setTitle(getString(R.string.tx_insurance_query));
            // Without a detail object the title is still set, but the three text views keep their
            // layout content.
            if (detail != null) {
                tipsText.setText(detail.getSearchInsuranceContentTop());
                urlTitleText.setText(detail.getSearchInsuranceContentMid());
                urlText.setText(detail.getSearchInsuranceContentUrl());
            }
        } else {
            setTitle(getString(R.string.tx_insurance_surrender));
            if (detail != null) {
                tipsText.setText(detail.getSurrenderContentTop());
                urlTitleText.setText(detail.getSurrenderContentMid());
                urlText.setText(detail.getSurrenderContentUrl());
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
    }
}
