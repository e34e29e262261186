/*
 * Shows the user's invoice records in a pull-to-refresh list that loads ten records per page.
 * Every load goes through loadRecords, which drops overlapping requests using the loading flag,
 * stores whether the result replaces or extends the list, and sends a RequestHelper built around a
 * ParserInvoiceRecords. The activity is its own listener, so results return to
 * onDataRequestSucceed or onDataRequestError. Success feeds bindRecords, while errors and empty
 * first pages swap the list for an empty layout through showError. Every onResume runs the
 * gesture-check logic and then reloads page one with a loading dialog.
 */
package com.lordavik.salary.module.user.invoice;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.baseact.BaseFragmentAct;
import com.lordavik.salary.bean.invoice.InvoiceRecords;
import com.lordavik.salary.module.user.invoice.adapter.InvoiceRecordAdapter;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.invoice.ParserInvoiceRecords;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.view.HFListView;

import java.util.List;

public class InvoiceRecordsActivity extends BaseFragmentAct implements View.OnClickListener,DataRequestListener {
    public Activity activity;
    public boolean reloading = false;
    /**
     * Null until the first onPause, so the very first onResume never triggers the gesture check;
     * onPause sets it true and the end of onResume sets it false again.
     */
    private Boolean wasPaused;
    private LinearLayout leftBackLayout;
    private TextView titleText;
    private RequestHelper requestHelper;
    private LinearLayout emptyLayout;
    private TextView emptyText;
    private ImageView emptyImage;
    private int pageIndex;
    private HFListView hfListView;
    private InvoiceRecordAdapter adapter;
    /**
     * True from the start of a request until either callback clears it; while it is set, further
     * loadRecords calls are dropped, so a pull-to-refresh during a load-more is ignored rather
     * than queued.
     */
    private boolean loading;
    /**
     * 返回数据模式，1:替换后台数据， 2:追加后台数据
     */
    private int loadMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_invoice_records);
        initViews();
        initData();
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.head_center_tv);
        emptyLayout = (LinearLayout) findViewById(R.id.emp_lay);
        emptyImage = (ImageView) emptyLayout.findViewById(R.id.emp_img);
        emptyText = (TextView) emptyLayout.findViewById(R.id.emp_text);
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty area retries only in the network-error state, recognised by
                // the refresh prompt text that showError sets; while the no-data message is shown,
                // taps do nothing.
                if (getString(R.string.tx_no_net_refresh).equals(emptyText.getText().toString())) {
                    loadRecords(true,1,1);
                }
            }
        });

        leftBackLayout = (LinearLayout) findViewById(R.id.head_left_lay);
        leftBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        hfListView = (HFListView) findViewById(R.id.hflv_myorder);
        hfListView.setCanRefresh(true);
        hfListView.setPowerLoadMore(true);
        hfListView.setOnRefreshListener(new HFListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always restarts at page one in replace mode without a dialog, and it
                // clears the load-end flag so paging works again after an earlier end was reached.
                pageIndex = 1;
                loadRecords(false, pageIndex,1);
                hfListView.setLoadEnd(false);
            }
        });
        hfListView.setOnLoadListener(new HFListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // The next page number comes from the adapter, based on the records it already
                // holds, with a page size of 10 to match requestPage; mode 2 makes bindRecords
                // append.
                int nextPage = adapter.getPagedIndex(1, 10);
                loadRecords(false,nextPage, 2);
            }
        });
    }

    private void initData(){
        loading = false;
        titleText.setText(getString(R.string.tx_invoice_record));
        adapter = new InvoiceRecordAdapter(activity);
        hfListView.setAdapter(adapter);
    }

    /**
     * showDialog decides whether a blocking loading dialog appears; page is 1-based, as the
     * refresh path uses it, and mode is kept in loadMode so that bindRecords can read it when the
     * response arrives.
     */
    private void loadRecords(boolean showDialog,int page,int mode) {
        if (loading)return;
        loading = true;
        loadMode =  mode;
        if (showDialog)DialogHelper.showLoadingDialog(activity);
        requestPage(page);
    }

    private void requestPage(int page) {
        ParserInvoiceRecords parser = new ParserInvoiceRecords(page, 10);
        // A new RequestHelper is built for each request and kept in the field, because showError
        // later calls its showError for the latest request.
        requestHelper = new RequestHelper(this, parser, this);
        requestHelper.request();
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        // The dialog and both list indicators are closed first, so the spinners stop even when the
        // response carries no data.
        DialogHelper.dismissLoadingDialog();
        hfListView.onRefreshComplete();
        hfListView.onLoadComplete();
        loading = false;
        if (parser instanceof ParserInvoiceRecords) {
            ParserInvoiceRecords parserInvoiceRecords = (ParserInvoiceRecords) parser;
            // When the data is null nothing is rebound, so the list keeps whatever it showed
            // before.
            if (parserInvoiceRecords.invoiceRecords.getData() != null){
                showRecords(parserInvoiceRecords.invoiceRecords.getData());
            }
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        loading = false;
        showError(error, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check runs only when returning from a pause with no check pending. Trace: after a
        // pause wasPaused is true and reloading is false, so if isNeedGesture holds, reloading
        // becomes true; when the user comes back from the check, the outer test fails and
        // reloading resets to false, so the check does not repeat.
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

        // Runs on every resume, including the first, so the list is fetched again whenever the
        // screen returns to the foreground.
        loadRecords(true,1,1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        wasPaused = true;
    }

    private void showRecords(List<InvoiceRecords.Record> list) {
        bindRecords(list);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * A null error means an empty result rather than a failure; in that case emptyMessage is shown
     * with the no-data image.
     */
    public void showError(RequestError error, String emptyMessage) {

        DialogHelper.dismissLoadingDialog();
        hfListView.onRefreshComplete();
        hfListView.onLoadComplete();

        if (error != null) {
            requestHelper.showError(error);

            // For these two states only the helper's own error display runs and the list stays
            // visible; any other state replaces the list with the retry prompt that the
            // empty-layout click handler matches.
            if (error.errorState != 0 && error.errorState != 7) {
                hfListView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                emptyImage.setBackgroundResource(R.mipmap.no_net);
                emptyText.setText(R.string.tx_no_net_refresh);
            }
        } else {
            hfListView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyImage.setBackgroundResource(R.mipmap.no_data);
            emptyText.setText(emptyMessage);

        }
    }


    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            activity.finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (finishReceiver != null) {
                activity.unregisterReceiver(finishReceiver);
            }
        } catch (Exception e) {
        }
    }

    private void bindRecords(List<InvoiceRecords.Record> list) {
        // In replace mode, an empty page leaves the current adapter contents alone and shows the
        // none message only if the adapter holds no records at all.
        if (loadMode == 1) {
            if (list.size() > 0) {
                emptyLayout.setVisibility(View.GONE);
                hfListView.setVisibility(View.VISIBLE);
                adapter.setRecords(list);
            } else {
                titleText.setText(getString(R.string.tx_invoice_record));
                if (adapter.getCount() == 0) {
                    showError(null, getString(R.string.tx_invoice_none));
                }
                return;
            }

        } else {
            // In append mode, an empty page marks the end, so the list stops asking for more until
            // a refresh clears the flag.
            if (list.size() > 0) {
                adapter.appendRecords(list);
            } else {
                hfListView.setLoadEnd(true);
            }
        }
    }

}
