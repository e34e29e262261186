/*
 * Shows the user's invoice records in a list that supports pull-to-refresh and load-more, fetching
 * ten records per page through DataRequest with a ParserInvoiceRecords parser. Every fetch goes
 * through requestRecords, which sets the requesting flag and records loadType.
 * onDataRequestSucceed or onDataRequestError clears the flag, so only one request runs at a time.
 * A loadType of 1 replaces the rows with the first page, and 2 appends a later page. Failures and
 * empty first pages replace the list with an empty layout, and every onResume reloads page 1.
 */
package com.lordavik.salary.activity.invoice;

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
import com.lordavik.salary.activity.base.BaseFragmentAct;
import com.lordavik.salary.adapter.invoice.RecordListAdapter;
import com.lordavik.salary.bean.invoice.InvoiceRecords;
import com.lordavik.salary.request.DataRequest;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.request.error.RequestError;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.invoice.ParserInvoiceRecords;
import com.lordavik.salary.util.DialogUtil;
import com.lordavik.salary.view.HFListView;

import java.util.List;

public class InvoiceRecordsActivity  extends BaseFragmentAct implements View.OnClickListener,DataRequestListener {

	public Activity activity;
	/**
	 * Set by requestRecords and read by updateRecords when the reply arrives: 1 replaces the list,
	 * any other value appends to it.
	 */
	private int loadType;

	private DataRequest dataRequest;
	private HFListView recordsListView;
	private RecordListAdapter adapter;
	private int currentPage;
	/**
	 * True while a request is in flight; requestRecords ignores calls until a success or error
	 * callback resets it.
	 */
	private boolean requesting;

	private LinearLayout emptyLayout;
	private ImageView emptyImage;
	private TextView emptyText;

	private LinearLayout backLayout;
	private TextView titleText;
	private Boolean wasPaused;
	public boolean resumeHandled = false;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		activity = this;
		setContentView(R.layout.activity_invoice_records);
		setCrashHandler();
		initData();
	}

	private void setCrashHandler(){
		titleText = (TextView)findViewById(R.id.head_center_tv);
		emptyLayout = (LinearLayout) findViewById(R.id.emp_lay);
		emptyImage = (ImageView) emptyLayout.findViewById(R.id.emp_img);
		emptyText = (TextView) emptyLayout.findViewById(R.id.emp_text);
		emptyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The retry fires only in the no-network state that showStatus sets. In the
				// no-data state the text holds another message, so a tap does nothing.
				if (getString(R.string.tx_no_net_refresh).equals(emptyText.getText().toString()))
					requestRecords(true, 1, 1);
			}

		});

		backLayout = (LinearLayout)findViewById(R.id.head_left_lay);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		recordsListView = (HFListView) findViewById(R.id.hflv_myorder);
		recordsListView.setCanRefresh(true);
		recordsListView.setPowerLoadMore(true);
		//刷新操作
		recordsListView.setOnRefreshListener(new HFListView.OnRefreshListener(){
			@Override
			public void onRefresh() {
				// Refresh always restarts at page 1 and clears the load-end mark that an empty
				// appended page sets.
				currentPage = 1;
				requestRecords(false,currentPage, 1);
				recordsListView.setLoadEnd(false);
			}

		});
		//加载更多操作
		recordsListView.setOnLoadListener(new HFListView.OnLoadListener(){

			@Override
			public void onLoad() {

				// The adapter's getNextPage(1, 10) supplies the page to fetch, using the same page
				// size of 10 that loadPage sends. A loadType of 2 makes the reply append.
				int page = adapter.getNextPage(1, 10);
				requestRecords(false, page, 2);
			}
		});
	}


	private void initData(){

		requesting = false;

		titleText.setText(getString(R.string.tx_invoice_record));
		adapter = new RecordListAdapter(activity);
		recordsListView.setAdapter(adapter);
	}


	/** 请求发票列表 **/
	private void requestRecords (boolean isShowDialog,int pageIndex,int loadType){
		// A call made while another request runs is dropped, not queued, so its page index and
		// loadType are lost.
		if (!requesting){
			requesting = true;
			this.loadType = loadType;
			if (isShowDialog) {
				DialogUtil.showLoading(activity);
			}
			loadPage(pageIndex);
		}
	}

	private void loadPage(int pageIndex) {
		ParserInvoiceRecords requestParser = new ParserInvoiceRecords(pageIndex, 10);
		// The activity is passed as both context and listener, so the reply arrives in
		// onDataRequestSucceed or onDataRequestError.
		dataRequest = new DataRequest(this, requestParser, this);
		dataRequest.execute();
	}

	@Override
	public void onClick(View arg0) {
	}


	@Override
	protected void onResume() {
		super.onResume();
		// wasPaused is null until the first pause. After a pause, a resume with isNeedGesture2()
		// true sets resumeHandled and schedules the check; the next pause and resume take the else
		// branch and clear it, so back-to-back cases alternate.
		if (wasPaused != null && wasPaused && !resumeHandled && isNeedGesture2()) {
			resumeHandled = true;
			scheduleGestureCheck();
		} else {
			resumeHandled = false;
		}
		wasPaused = false;
		requestRecords(true, 1, 1);
	}

	@Override
	protected void onPause() {
		super.onPause();
		wasPaused = true;
	}

	@Override
	public void onDataRequestSucceed(InterfaceParser result) {
		DialogUtil.dismissLoading();
		recordsListView.stopRefresh();
		recordsListView.stopLoadMore();
		// A reply whose data is null only stops the spinners and leaves the list as it was.
		requesting = false;
		if (result instanceof ParserInvoiceRecords) {
			ParserInvoiceRecords parserInvoiceRecords = (ParserInvoiceRecords) result;
			if (parserInvoiceRecords.invoiceRecords.getData()!=null){
				showRecords(parserInvoiceRecords.invoiceRecords.getData());
			}
		}
	}

	private void showRecords(List<InvoiceRecords.Record> records){
		updateRecords(records);
	}

	public void showStatus(RequestError error, String message) {
		DialogUtil.dismissLoading();
		recordsListView.stopRefresh();
		recordsListView.stopLoadMore();
		if (error != null) {
			// The DataRequest from the last loadPage handles the error first. Any other code shows
			// the retry text that the empty layout's click handler checks for.
			dataRequest.handleError(error);
			switch (error.code) {
				// codes 0 and 7 leave the current view as it is
				case 0:
				case 7:
					break;
				default:
					recordsListView.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
					emptyImage.setBackgroundResource(R.mipmap.no_net);
					emptyText.setText(R.string.tx_no_net_refresh);
					break;
			}
		} else {
			// A null error means an empty result, and the caller supplies the text.
			recordsListView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			emptyImage.setBackgroundResource(R.mipmap.no_data);
			emptyText.setText(message);
		}
	}

	@Override
	public void onDataRequestError(RequestError error) {
		requesting = false;
		showStatus(error, null);
	}


	private void updateRecords(List<InvoiceRecords.Record> records) {
		// Example: a first page of 3 records replaces the list. An empty first page keeps any
		// existing rows and shows the no-invoices state only when the adapter holds none.
		if (loadType == 1){
			if (records.size() > 0) {
				emptyLayout.setVisibility(View.GONE);
				recordsListView.setVisibility(View.VISIBLE);
				adapter.setData(records);
			} else {
				titleText.setText(getString(R.string.tx_invoice_record));
				if (adapter.getCount() == 0) {
					showStatus(null, getString(R.string.tx_invoice_none));
				}
			}
		}else{
			if(records.size() > 0){
				adapter.addData(records);
			}else{
				// Load-more stops here until the next pull-to-refresh clears the mark.
				recordsListView.setLoadEnd(true);
			}
		}

	}

	private BroadcastReceiver finishReceiver = new android.content.BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			activity.finish();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Any exception from unregisterReceiver is swallowed, so onDestroy always completes.
		try {
			if(finishReceiver!=null){
				activity.unregisterReceiver(finishReceiver);
			}
		} catch (Exception e) {
		}
	}



}
