/*
 * Lists invoice entries fetched from the server, either plainly or, when a nonzero vendorId extra
 * is given, in a select mode passed to the adapter. onCreate wires the views and reads the extras;
 * no data is loaded there. Each onResume calls startLoad, which drops overlapping calls, shows a
 * loading dialog and sends a ParserInvoices request through a new RequestHelper. The listener
 * callbacks clear the in-flight flag and then either fill the adapter through showInvoices and
 * updateList or switch to the empty/error layout. A broadcast with action
 * "com.invoice.activity.destroy" finishes the activity, and the receiver is unregistered in
 * onDestroy.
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
import android.widget.ListView;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.baseact.BaseFragmentAct;
import com.lordavik.salary.bean.invoice.InvoiceInfo;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.module.user.invoice.adapter.InvoiceListAdapter;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.invoice.ParserInvoices;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.ToastUtil;

import java.util.List;

/**
 * 发票信息
 *
 */
public class InvoiceActivity extends BaseFragmentAct implements View.OnClickListener, DataRequestListener {

    /**
     * Stored in displayMode and passed to the adapter; initData picks MODE_SELECT only when
     * vendorId is nonzero.
     */
    public static final int MODE_INFO = 0; // 信息
    public static final int MODE_SELECT = 1; // 选择

    public Activity activity;
    /**
     * Set true before opening the edit screen, or when a gesture check is requested, so the next
     * onResume skips the check and resets this flag to false.
     */
    public boolean returningFromEdit = false;

    private int displayMode;
    /**
     * Raw "mode" extra, forwarded to the adapter and the edit screen; it is not the same as
     * startLoad's mode parameter, which goes into refreshMode.
     */
    private int mode;
    private long vendorId;
    private int invoiceType;
    /**
     * Written by startLoad and read by updateList when the response arrives: 1 replaces the list,
     * any other value appends.
     */
    private int refreshMode;
    /**
     * Guards startLoad against overlapping requests; both request callbacks clear it.
     */
    private boolean requesting;
    /**
     * Null until the first onPause, so the first onResume after creation never requests a gesture
     * check.
     */
    private Boolean paused;

    private TextView addButton;
    private ListView listView;
    private TextView titleView;
    private InvoiceListAdapter adapter;
    private RequestHelper dataRequest;

    private LinearLayout leftLayout;
    private LinearLayout emptyLayout;
    private TextView emptyTextView;
    private ImageView emptyImageView;

    /**
     * Finishes through the stored activity reference whenever the destroy broadcast arrives.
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
        setContentView(R.layout.activity_invoice);
        // This looks up views and sets listeners. It must run before
        // initData, which writes to titleView and listView.
        initView();
        initData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        titleView = (TextView) findViewById(R.id.head_center_tv);
        emptyLayout = (LinearLayout) findViewById(R.id.emp_lay);
        emptyTextView = (TextView) emptyLayout.findViewById(R.id.emp_text);
        emptyImageView = (ImageView) emptyLayout.findViewById(R.id.emp_img);

        emptyLayout.setVisibility(View.GONE);
        // Tapping the empty or error view retries with a dialog, page 1 and a full refresh.
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoad(true, 1, 1);
            }
        });
        addButton = (TextView) findViewById(R.id.tv_invoice_add);
        addButton.setOnClickListener(this);

        leftLayout = (LinearLayout) findViewById(R.id.head_left_lay);
        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.lv_myorder);
    }

    /**
     * 初始化变量
     */
    private void initData() {
        requesting = false;
        // A vendorId of 0 means no vendor filter; invoiceType defaults to 2 when the extra is
        // missing.
        vendorId = getIntent().getLongExtra("vendorId", 0);
        invoiceType = getIntent().getIntExtra("invoiceType", 2);
        mode = getIntent().getIntExtra("mode", 0);
        if (vendorId != 0) {
            displayMode = MODE_SELECT;
            titleView.setText(getString(R.string.tx_invoice_select));
        } else {
            displayMode = MODE_INFO;
            titleView.setText(getString(R.string.tx_invoice_info));
        }

        // 设置适配器
        adapter = new InvoiceListAdapter(activity, displayMode, invoiceType, mode);
        listView.setAdapter(adapter);

        // 注册广播
        IntentFilter myFilter = new IntentFilter("com.invoice.activity.destroy");
        // Registered here and unregistered in onDestroy.
        registerReceiver(destroyReceiver, myFilter);
    }


    /**
     * 加载网络数据
     *
     * @param showDialog
     * @param page
     * @param mode       1 完全刷新逻辑，其他值追加到列表
     */
    private void startLoad(final boolean showDialog, final int page, int mode) {
        // 是否进行中
        if (requesting) {
            // While a request is running, the call is ignored entirely, including its showDialog
            // and mode arguments.
            return;
        }
        requesting = true;
        refreshMode = mode;

        // 显示刷新
        if (showDialog) {
            DialogHelper.showLoadingDialog(activity);
        }
        // 发票列表
        requestInvoices(page);
    }

    /**
     * 获取适配器发票列表
     *
     * @param page
     */
    private void requestInvoices(int page) {

        // Empty when there is no vendor; otherwise the decimal text of vendorId, e.g. 42 becomes
        // "42".
        String supplierId = "";
        if (vendorId != 0) {
            supplierId = supplierId + vendorId;
        }

        ParserInvoices parser = new ParserInvoices(supplierId, 1, 20);
        // A new RequestHelper is made for each load and kept in dataRequest, which showError later
        // uses to present errors.
        dataRequest = new RequestHelper(this, parser, this);
        dataRequest.request();
    }

    /**
     * 网络数据处理
     *
     * @param parser
     */
    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        DialogHelper.dismissLoadingDialog();
        requesting = false;
        if (parser instanceof ParserInvoices) {
            ParserInvoices parserInvoices = (ParserInvoices) parser;
            // A null data list leaves the screen as it was; the dialog is already dismissed.
            if (parserInvoices.invoiceBean.getData() != null) {
                showInvoices(parserInvoices.invoiceBean.getData());
            }
        }
    }

    /**
     * 网络错误操作
     *
     * @param error
     */
    @Override
    public void onDataRequestError(RequestError error) {
        // Clearing the flag first lets a retry from the error view start a new load.
        requesting = false;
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
                // Adding is capped at 20 entries in the adapter; at 20 or more only a toast is
                // shown.
                if (adapter.getSize() < 20) {
                    Intent intent = new Intent(activity, InvoiceEditActivity.class);
                    intent.putExtra("invoiceType", invoiceType);
                    intent.putExtra("mode", mode);
                    intent.putExtra("mode_edit", InvoiceEditActivity.MODE_ADD);
                    returningFromEdit = true;
                    activity.startActivity(intent);
                } else {
                    ToastUtil.showShortToastSafe(activity, "发票信息添加已达上限");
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

        // A gesture check is requested only after a real pause that was not caused by opening the
        // edit screen or by a previous gesture check.
        if (paused != null && paused && !returningFromEdit) {
            if (isNeedGesture()) {
                returningFromEdit = true;
                requestGestureCheck();
            }
        } else {
            returningFromEdit = false;
        }
        paused = false;
        // Every resume reloads page 1 with a full refresh, so entries changed in the edit screen
        // show up; this is also the first load after onCreate.
        startLoad(true, 1, 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    /**
     * 显示发票列表
     *
     * @param list
     */
    private void showInvoices(List<InvoiceInfo> list) {
        emptyLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        updateList(list);
    }

    /**
     * 显示错误列表
     *
     * @param error
     * @param msg   自定义提示信息
     */
    public void showError(RequestError error, String msg) {
        DialogHelper.dismissLoadingDialog();

        // 提示信息
        if (error != null) {
            // The helper always shows the message; for errorState 0 or 7 the current list stays
            // visible and the error layout is not shown.
            dataRequest.showError(error);
            if (error.errorState == 0 || error.errorState == 7) {
                return;
            }

            // 显示界面
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyImageView.setBackgroundResource(R.mipmap.no_net);
            emptyTextView.setText(R.string.tx_no_net_refresh);
        } else {
            // A null error means "no data": the empty layout shows the no-data image and the
            // caller's message.
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyImageView.setBackgroundResource(R.mipmap.no_data);
            emptyTextView.setText(msg);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the catch keeps onDestroy from failing.
        try {
            if (destroyReceiver != null) {
                activity.unregisterReceiver(destroyReceiver);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 更新发票列表
     *
     * @param invoices
     */
    private void updateList(List<InvoiceInfo> invoices) {
        // In full-refresh mode the adapter is replaced. An empty response with an empty adapter
        // shows the "none" message, e.g. 0 items on page 1 leads to the no-data layout. In append
        // mode empty pages are ignored.
        if (refreshMode == 1) {
            adapter.setItems(invoices);
            if (invoices.size() > 0) {
                emptyLayout.setVisibility(View.GONE);
            } else if (adapter.getCount() == 0) {
                showError(null, getString(R.string.tx_invoice_infor_none));
                return;
            }
        } else {
            if (invoices.size() > 0) {
                adapter.appendItems(invoices);
            }
        }
    }
}
