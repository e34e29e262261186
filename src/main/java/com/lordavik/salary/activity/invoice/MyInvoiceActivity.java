/*
 * Invoice menu screen with three rows that open InvoiceCompanySelectActivity, the records list and
 * InvoiceActivity. Each time the screen is created or receives a new intent, initData clears the
 * invoice held by SalaryApplication. onResume and onPause track the same wasPaused and
 * resumeHandled flags as the other invoice screens to decide when to call scheduleGestureCheck.
 */
package com.lordavik.salary.activity.invoice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.SalaryApplication;
import com.lordavik.salary.activity.base.BaseFragmentAct;
import com.lordavik.salary.bean.invoice.InvoiceInfo;
import com.lordavik.salary.request.DataRequest;
import com.lordavik.salary.view.IconFontView;

/**
 * 我的发票
 *
 */
public class MyInvoiceActivity extends BaseFragmentAct{

    public Activity activity;
    private DataRequest infoRequest;
    private LinearLayout backLayout;
    private TextView headTitle;
    private IconFontView backIcon;
    private LinearLayout getInvoiceLayout;
    private LinearLayout recordLayout;
    private LinearLayout managerLayout;
    private Boolean wasPaused;
    public boolean resumeHandled = false;
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        activity = this;
        setContentView(R.layout.activity_my_invoice);
        setCrashHandler();
        initData();
    }

    @Override
    protected void onNewIntent(Intent intentInfo){
        super.onNewIntent(intentInfo);
        // setIntent makes later getIntent calls return this new intent instead of the one that
        // created the activity.
        setIntent(intentInfo);
        // A reused instance clears the shared invoice on this path too, not just in onCreate.
        initData();
    }

    private void setCrashHandler(){
        backIcon = (IconFontView)findViewById(R.id.ifv_left);
        headTitle = (TextView)findViewById(R.id.head_content_tv);
        headTitle.setText(getString(R.string.tx_my_invoice));
        backLayout = (LinearLayout)findViewById(R.id.head_left_lay);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getInvoiceLayout = (LinearLayout)findViewById(R.id.linear_get_invoice);
        getInvoiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row starts its activity with no extras and expects no result back.
                Intent intent_edit_invoice = new Intent(activity,InvoiceCompanySelectActivity.class);
                startActivity(intent_edit_invoice);
            }
        });
        recordLayout = (LinearLayout)findViewById(R.id.linear_invoice_record);
        recordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent invoiceRecordsIntent = new Intent(activity,InvoiceRecordsActivity.class);
                startActivity(invoiceRecordsIntent);
            }
        });

        managerLayout = (LinearLayout)findViewById(R.id.linear_invoice_manager);
        managerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,InvoiceActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initData(){
        // The cast gives the null the static type InvoiceInfo, so this setInvoice call stores no
        // invoice in the application object.
        SalaryApplication.getInstance().setInvoice((InvoiceInfo)null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // wasPaused stays null until the first onPause, so the first resume after onCreate always
        // takes the else branch and leaves resumeHandled false.
        if (wasPaused != null && wasPaused && !resumeHandled && isNeedGesture2()) {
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
