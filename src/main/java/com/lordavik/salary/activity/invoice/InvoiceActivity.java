/*
 * Lists the user's invoice entries and lets them add new ones. It works as a plain info screen, or
 * as a selection screen when a vendorId is passed. onResume reloads the first page each time, and
 * the loading flag stops a second request until the current one succeeds or fails. Results pass
 * through updateInvoiceList, where loadType 1 replaces the adapter data and any other value
 * appends to it. Errors and empty results swap the list for a tappable retry panel. A broadcast
 * receiver, registered in initData and unregistered in onDestroy, lets another screen close this
 * one, and wasPaused with returningFromEdit decides when to ask for the gesture password.
 */
package com.lordavik.salary.activity.invoice;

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
import com.lordavik.salary.activity.base.BaseFragmentAct;
import com.lordavik.salary.adapter.invoice.InvoiceListAdapter;
import com.lordavik.salary.bean.invoice.InvoiceInfo;
import com.lordavik.salary.request.DataRequest;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.request.error.RequestError;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.invoice.ParserInvoices;
import com.lordavik.salary.util.DialogUtil;
import com.lordavik.salary.util.ToastUtil;

import java.util.List;

public class InvoiceActivity extends BaseFragmentAct implements View.OnClickListener, DataRequestListener {

    /**
     * Self reference used as the Context for the adapter, dialogs, toasts and intents.
     */
    public Activity activity;
    /**
     * Set before opening the edit screen so the next onResume skips the gesture-password check;
     * that onResume then clears it.
     */
    public boolean returningFromEdit = false;

    public static final int MODE_NORMAL = 0;
    public static final int MODE_SELECT = 1;
    /**
     * Read from the "mode" extra (default 0) and passed on to the adapter and the edit screen.
     */
    private int mode;

    /**
     * A nonzero value puts the screen in selection mode and is also sent to the server as the
     * vendor code.
     */
    private long vendorId;

    private ListView listView;
    /**
     * 1 when a vendorId was passed and 0 otherwise; given to the adapter.
     */
    private int selectMode;

    /**
     * Read from the "invoiceType" extra (default 2) and passed on to the adapter and the edit
     * screen.
     */
    private int invoiceType;

    private LinearLayout emptyLayout;
    private TextView emptyText;
    private ImageView emptyImage;

    private TextView titleView;
    private LinearLayout headLeftLayout;
    private TextView addButton;

    private InvoiceListAdapter adapter;
    private DataRequest requestTask;
    /**
     * A Boolean rather than a boolean, so null means the screen has never paused; the first
     * onResume after creation therefore never starts the gesture check.
     */
    private Boolean wasPaused;

    private int loadType; //0:加载更多;1:刷新;
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_invoice);
        initViews();
        initData();
    }

    private void initViews() {
        titleView = (TextView) this.findViewById(R.id.head_center_tv);

        emptyLayout = (LinearLayout) this.findViewById(R.id.emp_lay);
        emptyText = (TextView) emptyLayout.findViewById(R.id.emp_text);
        emptyImage = (ImageView) emptyLayout.findViewById(R.id.emp_img);
        emptyLayout.setVisibility(View.GONE);
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the empty or error panel retries a refresh of page 1 with the loading
                // dialog shown.
                loadInvoices(true, 1, 1);
            }
        });

        addButton = (TextView) this.findViewById(R.id.tv_invoice_add);
        addButton.setOnClickListener(this);

        headLeftLayout = (LinearLayout) this.findViewById(R.id.head_left_lay);
        headLeftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InvoiceActivity.this.finish();
            }
        });

        listView = (ListView) this.findViewById(R.id.lv_myorder);
    }

    private void initData() {
        loading = false;
        // With the default of 0, a missing extra gives info mode.
        vendorId = getIntent().getLongExtra("vendorId", 0);
        invoiceType = getIntent().getIntExtra("invoiceType", 2);
        mode = getIntent().getIntExtra("mode", 0);
        if (vendorId != 0) {
            selectMode = 1;
            titleView.setText(getString(R.string.tx_invoice_select));
        } else {
            selectMode = 0;
            titleView.setText(getString(R.string.tx_invoice_info));
        }
        adapter = new InvoiceListAdapter(activity, selectMode, invoiceType, mode);
        listView.setAdapter(adapter);
        IntentFilter filter = new IntentFilter("com.invoice.activity.destroy");
        // Any broadcast with this action finishes the activity.
        registerReceiver(finishReceiver, filter);
    }

    /**
     * While a request is running the call does nothing: no dialog is shown, and the given
     * pageIndex and type are dropped.
     */
    private void loadInvoices(boolean isNeedShowDialog, int pageIndex, int type) {
        if (!loading) {
            loading = true;
            // Saved so that the success path knows whether to replace the list or append to it.
            loadType = type;
            if (isNeedShowDialog) {
                DialogUtil.showLoading(activity);
            }
            loadPage(pageIndex);
        }
    }

    /**
     * Builds the parser with page 1 and page size 20 whatever pageIndex is.
     */
    private void loadPage(int pageIndex) {
        InterfaceParser parser;
        // Turns a vendorId such as 1052 into "1052"; when vendorId is 0 an empty code is sent.
        String vendorCode = vendorId != 0 ? "" + vendorId : "";
        parser = new ParserInvoices(vendorCode, 1, 20);
        requestTask = new DataRequest(this, parser, this);
        requestTask.start();
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        DialogUtil.dismissLoading();
        // Clearing loading here and in the error callback lets loadInvoices start a request again.
        loading = false;
        if (parser instanceof ParserInvoices) {
            ParserInvoices popo = (ParserInvoices) parser;
            // When the data list is null, the list and the empty panel stay as they were.
            if (popo.invoiceBean.getData() != null) {
                showInvoices(popo.invoiceBean.getData());
            }
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        loading = false;
        // showError is the step that dismisses the loading dialog on this path.
        showError(error, null);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.tv_invoice_add://添加发票
                // Adding is allowed only while the adapter holds fewer than 20 entries; at 20 or
                // more a toast is shown instead.
                if (adapter.getDataCount() < 20) {
                    Intent intent = new Intent(activity, InvoiceEditActivity.class);
                    intent.putExtra("invoiceType", invoiceType);
                    intent.putExtra("mode", mode);
                    intent.putExtra("mode_edit", 0); //0:添加
                    returningFromEdit = true; //添加或者编辑忽略手势密码检测
                    activity.startActivity(intent);
                } else {
                    ToastUtil.show((Context) activity, "发票信息添加已达上限");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The gesture check runs only after a real pause that did not come from the edit screen,
        // and only if isNeedGesture2 agrees. The flag is set before scheduling, so the resume
        // after the gesture screen takes the else branch and clears it.
        if (wasPaused != null && wasPaused && !returningFromEdit && isNeedGesture2()) {
            returningFromEdit = true;
            scheduleGestureCheck();//进入手势密码
        } else {
            returningFromEdit = false;
        }
        wasPaused = false;
        // Reloads on every resume so that changes made on the edit screen appear; type 1 replaces
        // the whole list.
        loadInvoices(true, 1, 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        wasPaused = true;
    }


    private void showInvoices(List<InvoiceInfo> invoices) {
        emptyLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        updateInvoiceList(invoices);
    }

    /**
     * With an error, the request's own handler runs first. Codes 0 and 7 keep the current list on
     * screen, and any other code shows the no-network retry panel. With a null error, emptyInfor
     * is shown beside the no-data image.
     */
    public void showError(RequestError error, String emptyInfor) {

        DialogUtil.dismissLoading();

        if (error != null) {
            requestTask.handleError(error);
            switch (error.code) {
                case 0:
                case 7:
                    break;
                default:
                    listView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyImage.setBackgroundResource(R.mipmap.no_net);
                    emptyText.setText(R.string.tx_no_net_refresh);
                    break;
            }
        } else {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyImage.setBackgroundResource(R.mipmap.no_data);
            emptyText.setText(emptyInfor);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, and catching it keeps onDestroy from failing.
        try {
            if (finishReceiver != null) {
                activity.unregisterReceiver(finishReceiver);
            }
        } catch (Exception e) {
            //捕捉这个异常
        }
    }

    private void updateInvoiceList(List<InvoiceInfo> newDatas) {
        // On a refresh the adapter gets the new list. An empty result shows the "none" message
        // only when the adapter then reports zero items. For any other loadType, non-empty results
        // are appended and empty ones are ignored.
        if (loadType == 1) {
            adapter.setInvoices(newDatas);
            if (newDatas.size() > 0) { //显示内容
                emptyLayout.setVisibility(View.GONE);
            } else if (adapter.getCount() == 0) { //显示提示内容
                showError(null, getString(R.string.tx_invoice_infor_none));
            }
        } else {
            if (newDatas.size() > 0) {
                adapter.appendInvoices(newDatas);
            }
        }
    }

    /**
     * Field initialisers run before onCreate, so this is non-null when initData registers it.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            activity.finish();
        }
    };
}
