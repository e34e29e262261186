/*
 * Shows the companies for which invoices can be issued. onCreate wires the views, sets the title
 * unless the style extra is STYLE_ADDRESS, registers a receiver for "com.address.activity.destroy"
 * that finishes the activity, and immediately requests the company list. Unlike the invoice list
 * screen, data loads only from onCreate and from a tap on the empty view, not on resume. Responses
 * go to showCompanies and updateList, or to showError. onPause and onResume share paused and
 * returningFromEdit to request a gesture check after a return from the background.
 */
package com.lordavik.salary.module.user.invoice;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.baseact.BaseFragmentAct;
import com.lordavik.salary.bean.invoice.InvoiceCompany;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.module.user.invoice.adapter.InvoiceCompanyAdapter;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.invoice.ParserInvoiceCompanies;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.view.HFListView;

import java.util.List;

/**
 * 发票选择公司页面信息
 *
 */
public class InvoiceCompanySelectActivity extends BaseFragmentAct implements View.OnClickListener, DataRequestListener {

    /**
     * The style extra picks the behaviour. With STYLE_ADDRESS the layout's title is kept and adding
     * is capped at 20.
     */
    public static final String EXTRA_INVOICE_STYLE = "invoice_style";
    public static final int STYLE_DEFAULT = 0;
    public static final int STYLE_ADDRESS = 1;
    /**
     * Read once in initData; STYLE_DEFAULT when the extra is missing.
     */
    private int style;
    public Activity activity;
    /**
     * Set true before opening the edit screen or when a gesture check is requested, so the
     * following onResume skips the check and resets it.
     */
    public boolean returningFromEdit = false;


    private int listStyle;
    /**
     * Null until the first onPause, so the first resume after creation never requests a gesture
     * check.
     */
    private Boolean paused;

    private InvoiceCompanyAdapter adapter;
    private HFListView listView;
    private TextView titleView;
    private RequestHelper dataRequest;


    private LinearLayout leftLayout;
    private LinearLayout emptyLayout;
    private TextView emptyTextView;
    private ImageView emptyImageView;

    /**
     * Finishes this screen when the destroy broadcast arrives.
     */
    private BroadcastReceiver destroyReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            activity.finish();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_invoice_compay_select);
        initView();
        initData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        titleView = (TextView) findViewById(R.id.head_center_tv);
        emptyLayout = (LinearLayout) findViewById(R.id.emp_lay);
        emptyLayout.setVisibility(View.GONE);
        emptyTextView = (TextView) emptyLayout.findViewById(R.id.emp_text);
        emptyImageView = (ImageView) emptyLayout.findViewById(R.id.emp_img);

        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No in-flight guard here: each tap shows a dialog and starts a new request,
                // replacing dataRequest.
                requestCompanies();
            }
        });
        leftLayout = (LinearLayout) findViewById(R.id.head_left_lay);
        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (HFListView) findViewById(R.id.hflv_myorder);
        // Pull-to-refresh and load-more are off, so the list is fed only by requestCompanies.
        listView.setCanRefresh(false);
        listView.setCanLoadMore(false);
    }

    /**
     * 初始化变量
     */
    private void initData() {

        style = STYLE_DEFAULT;
        style = getIntent().getIntExtra(EXTRA_INVOICE_STYLE, STYLE_DEFAULT);

        // Both branches build the same adapter; only the default style overwrites the title from
        // the layout.
        if (style == STYLE_ADDRESS) {
            adapter = new InvoiceCompanyAdapter(activity);
            listView.setAdapter(adapter);
        } else {
            titleView.setText(getString(R.string.tx_invoice_select_company));
            adapter = new InvoiceCompanyAdapter(activity);
            listView.setAdapter(adapter);
        }

        // 注册广播
        IntentFilter myFilter = new IntentFilter("com.address.activity.destroy");
        // Unregistered in onDestroy.
        registerReceiver(destroyReceiver, myFilter);

        // 进入网络请求，获取可开票公司列表
        requestCompanies();
    }

    /**
     * 获取可开票公司
     */
    private void requestCompanies() {
        // The dialog shown here is dismissed in the success callback or at the start of showError.
        DialogHelper.showLoadingDialog(activity);
        ParserInvoiceCompanies parser = new ParserInvoiceCompanies();
        // Kept so that showError can present request errors through the same helper.
        dataRequest = new RequestHelper(this, parser, this);
        dataRequest.request();
    }

    /**
     * 网络请求成功的数据处理
     *
     * @param parser
     */
    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        DialogHelper.dismissLoadingDialog();
        if (parser instanceof ParserInvoiceCompanies) {
            ParserInvoiceCompanies companies = (ParserInvoiceCompanies) parser;
            // A null company list leaves the screen unchanged, with the dialog already dismissed.
            if (companies.invoiceCompanyBean.getCompanies() != null) {
                showCompanies(companies.invoiceCompanyBean.getCompanies());
            }
        }
    }


    /**
     * 网络请求错误
     *
     * @param error
     */
    @Override
    public void onDataRequestError(RequestError error) {
        showError(error, null);
    }

    /**
     * 按钮点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_invoice_add:
                switch (style) {
                    // The default style opens the edit screen in add mode with no size check.
                    case STYLE_DEFAULT:
                        if (adapter != null) {
                            Intent intent = new Intent(activity, InvoiceEditActivity.class);
                            intent.putExtra("mode_edit", InvoiceEditActivity.MODE_ADD);
                            returningFromEdit = true;
                            activity.startActivity(intent);
                        }
                        break;
                    case STYLE_ADDRESS:
                        if (adapter != null) {
                            if (adapter.getSize() < 20) {
                                Intent intent = new Intent(activity, InvoiceEditActivity.class);
                                intent.putExtra("mode_edit", InvoiceEditActivity.MODE_ADD);
                                // Marks the coming pause as caused by this screen, so the next
                                // resume does not request a gesture check.
                                returningFromEdit = true;
                                activity.startActivity(intent);
                            } else {
                                ToastUtil.showShortToastSafe(activity, "地址添加已达上限");
                            }
                        }
                        break;
                }
                break;
        }
    }

    /**
     * activity 切换到前台时触发
     */
    @Override
    protected void onResume() {
        super.onResume();

        // A check is requested only after a pause not caused by the edit screen or an earlier
        // check; nothing is reloaded on resume.
        if (paused != null && paused && !returningFromEdit) {
            if (isNeedGesture()) {
                returningFromEdit = true;
                requestGestureCheck();
            }
        } else {
            returningFromEdit = false;
        }
        paused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    /**
     * 显示发票信息列表
     *
     * @param companies
     */
    private void showCompanies(List<InvoiceCompany> companies) {
        emptyLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        updateList(companies);
    }

    /**
     * 错误时显示
     *
     * @param error
     * @param msg   自定义提示信息
     */
    public void showError(RequestError error, String msg) {
        DialogHelper.dismissLoadingDialog();

        // 提示信息
        if (error != null) {
            dataRequest.showError(error);
            // The helper always shows the error; for errorState 0 or 7 the current list is kept
            // and the error layout stays hidden.
            if (error.errorState == 0 || error.errorState == 7) {
                return;
            }

            // 显示界面替换
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            emptyImageView.setBackgroundResource(R.mipmap.no_net);
            emptyTextView.setText(R.string.tx_no_net_refresh);
        } else {
            // A null error means no data: the empty layout shows the no-data image and the
            // caller's message.
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            emptyImageView.setBackgroundResource(R.mipmap.no_data);
            emptyTextView.setText(msg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for an unregistered receiver; the
        // catch keeps onDestroy from failing.
        try {
            if (destroyReceiver != null) {
                activity.unregisterReceiver(destroyReceiver);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 更新列表
     *
     * @param companies
     */
    private void updateList(List<InvoiceCompany> companies) {
        // A non-empty response replaces the adapter's companies. An empty response with an empty
        // adapter switches the title and shows the no-company message. An empty response while
        // items exist keeps the old list.
        if (companies.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            adapter.setCompanies(companies);
        } else if (adapter.getCount() == 0) {
            titleView.setText(getString(R.string.tx_invoice_issue));
            showError(null, getString(R.string.tx_invoice_issue_none));
            return;
        }
    }
}
