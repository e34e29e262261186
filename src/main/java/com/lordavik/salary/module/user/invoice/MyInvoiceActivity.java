/*
 * Acts as the invoice menu, with three entries that open the company selection, the invoice
 * records list and the invoice management screen. initData clears the invoice info held by
 * SalaryApplication, and onNewIntent calls it again after replacing the intent, so an invoice flow
 * started from here begins empty. The layout comes from getLayoutId, the screen's own title is
 * hidden through isShowTitle, and the gesture check runs after returning from the background.
 */
package com.lordavik.salary.module.user.invoice;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppAct;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.request.RequestHelper;

public class MyInvoiceActivity extends BaseTitleAppAct {
    public boolean reloading = false;
    private Boolean wasPaused;
    private RequestHelper dataLoader;
    private LinearLayout invoiceLayout;
    private LinearLayout recordLayout;
    private LinearLayout managerLayout;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so that later getIntent calls see the new intent rather than the
        // one that created the activity.
        setIntent(intent);
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_invoice;
    }

    @Override
    protected void initViews() {

        invoiceLayout = (LinearLayout) findViewById(R.id.linear_get_invoice);
        invoiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,InvoiceCompanySelectActivity.class);
                startActivity(intent);
            }
        });

        recordLayout = (LinearLayout) findViewById(R.id.linear_invoice_record);
        recordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,InvoiceRecordsActivity.class);
                startActivity(intent);
            }
        });

        managerLayout = (LinearLayout) findViewById(R.id.linear_invoice_manager);
        managerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,InvoiceActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // Passing null drops any app-wide invoice info, so a flow entered from this menu starts
        // without leftover data.
        SalaryApplication.getInstance().setInvoiceInfo(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a resume after onPause with no check pending may request the gesture check; that
        // sets reloading, so the resume that follows the check resets it to false instead of
        // checking again.
        if (wasPaused != null && wasPaused.booleanValue() && !reloading) {
            // 从后台回来时需要做验证
            if (!reloading && isNeedGesture()) {
                reloading = true;
                requestGestureCheck();
            } else {
                reloading = false;
            }
        } else {
            reloading = false;
        }
        wasPaused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        wasPaused = true;
    }

    @Override
    protected boolean isShowTitle() {
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
