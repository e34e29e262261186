/*
 * Shows the invoice companies fetched from the server, with a retry panel for errors and a no-data
 * panel when the list comes back empty. initData picks a style from an Intent extra, creates the
 * adapter and starts the first load. Each load shows a loading dialog, and the callbacks dismiss
 * it. The add branch of onClick depends on the style, and list style allows at most 20 entries. A
 * broadcast receiver lets another screen close this one, and wasPaused with returningFromEdit
 * control the gesture-password check on resume.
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
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.activity.base.BaseFragmentAct;
import com.lordavik.salary.adapter.invoice.InvoiceCompanyAdapter;
import com.lordavik.salary.bean.invoice.InvoiceCompany;
import com.lordavik.salary.request.DataRequest;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.request.error.RequestError;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.invoice.ParserInvoiceCompanies;
import com.lordavik.salary.util.DialogUtil;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.view.HFListView;

import java.util.List;

public class InvoiceCompanySelectActivity extends BaseFragmentAct implements View.OnClickListener,DataRequestListener {
	
	public Activity activity;
	/**
	 * Set before opening the edit screen so the next onResume skips the gesture check; onResume
	 * then clears it.
	 */
	public boolean returningFromEdit  = false;
	
	public static final int STYLE_DEFAULT = 0;
	public static final int STYLE_LIST = 1;
	/**
	 * Intent extra key holding STYLE_DEFAULT or STYLE_LIST; any other value is handled like the
	 * default.
	 */
	public static final String EXTRA_INVOICE_STYLE = "invoice_style";
	private int style;
	
	/**
	 * Pull-to-refresh and load-more are turned off in initViews, so new data arrives only through
	 * loadCompanies.
	 */
	private HFListView listView;
	
	private LinearLayout emptyLayout;
	private TextView emptyText;
	private ImageView emptyImage;
	
	private TextView titleView;
	private LinearLayout headLeftLayout;
	
	
	private InvoiceCompanyAdapter adapter;
	private DataRequest requestTask;
	/**
	 * Null until the first onPause, so the first resume never asks for the gesture password.
	 */
	private Boolean wasPaused;

	private int pageIndex;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.activity_invoice_compay_select);
		initViews();
		initData();
	}
	
	private void initViews(){
		titleView = (TextView) this.findViewById(R.id.head_center_tv);
		emptyLayout = (LinearLayout) this.findViewById(R.id.emp_lay);
		emptyLayout.setVisibility(View.GONE);
		emptyText = (TextView)emptyLayout.findViewById(R.id.emp_text);
		emptyImage = (ImageView)emptyLayout.findViewById(R.id.emp_img);
		emptyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each tap starts a new request and shows the loading dialog.
				loadCompanies();
			}
		});
		headLeftLayout = (LinearLayout)this.findViewById(R.id.head_left_lay);
		headLeftLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InvoiceCompanySelectActivity.this.finish();
			}
		});
		
		listView = (HFListView)this.findViewById(R.id.hflv_myorder);
		listView.setCanRefresh(false);
		listView.setCanLoadMore(false);
	}
	
	private void initData() {
		style = STYLE_DEFAULT;
		style = getIntent().getIntExtra(EXTRA_INVOICE_STYLE, STYLE_DEFAULT);
		// Only the default style sets the title text; list style keeps the title from the layout.
		switch (style) {
		case STYLE_LIST:
			adapter = new InvoiceCompanyAdapter(activity);
			listView.setAdapter(adapter);
			break;
		case STYLE_DEFAULT:
		default:
			titleView.setText(getString(R.string.tx_invoice_select_company));
			adapter = new InvoiceCompanyAdapter(activity);
			listView.setAdapter(adapter);
			break;
		}
		// Any broadcast with this action finishes the activity; it is unregistered in onDestroy.
		IntentFilter filter = new IntentFilter("com.address.activity.destroy");
		registerReceiver(finishReceiver, filter);
		loadCompanies();
	}
	
	/**
	 * Requests the full company list with no paging arguments.
	 */
	private void loadCompanies(){
		DialogUtil.showLoading(activity);
		InterfaceParser parser = new ParserInvoiceCompanies();
		requestTask = new DataRequest(this, parser, this);
		requestTask.start();
	}
	
	@Override
	public void onDataRequestSucceed(InterfaceParser parser){
		DialogUtil.dismissLoading();
		if(parser instanceof ParserInvoiceCompanies){
			ParserInvoiceCompanies popo = (ParserInvoiceCompanies)parser;
			// When the company list is null, the screen stays unchanged apart from the dismissed
			// dialog.
			if(popo.invoiceCompanyBean.getCompanies()!=null) {
				showCompanies(popo.invoiceCompanyBean.getCompanies());
			}
		}
	}
	@Override
	public void onDataRequestError(RequestError error){
        // showError is the step that dismisses the loading dialog on this path.
        showError(error, null);
	}
	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.tv_invoice_add: {
			switch (style) {
			case STYLE_DEFAULT:
				if (adapter != null) {
					Intent intent = new Intent(activity, InvoiceEditActivity.class);
					intent.putExtra("mode_edit", 0);  //0:添加
					returningFromEdit = true;
					activity.startActivity(intent);
				}
				break;
			case STYLE_LIST:
				if (adapter != null) {
					// In list style, adding is allowed only while the adapter holds fewer than 20
					// entries; the default style has no such limit.
					if (adapter.getDataCount() < 20) {
						Intent intent = new Intent(activity, InvoiceEditActivity.class);
						intent.putExtra("mode_edit", 0);  //0:添加
						returningFromEdit = true; //添加或者编辑忽略手势密码检测
						activity.startActivity(intent);
					} else {
						ToastUtil.show((Context) activity, "地址添加已达上限");
					}
				}
				break;
			default:
				break;
			}
		}
		break;
		default:
			break;
		}
	}
    
	@Override
	protected void onResume() {
		super.onResume();
		// Same rule as the other screens: the check needs a real pause, no pending edit return,
		// and isNeedGesture2.
		if (wasPaused != null && wasPaused && !returningFromEdit &&  isNeedGesture2()) {
			returningFromEdit  = true;
            scheduleGestureCheck();//进入手势密码
		} else {
			returningFromEdit = false;
		}
		wasPaused = false;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		wasPaused = true;
	}
	
	private void showCompanies(List<InvoiceCompany> companies){
		emptyLayout.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		switch (style) {
		// In list style the loaded companies are shown in the list as well.
		case STYLE_LIST:
			updateCompanyList(companies);
			break;
		case STYLE_DEFAULT:
		default:
			updateCompanyList(companies);
			break;
		}
	}
	
	/**
	 * With an error, the request's own handler runs. Codes 0 and 7 leave the list visible, and
	 * other codes show the no-network retry panel. With a null error, the no-data image and
	 * emptyInfor are shown.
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
					emptyLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					emptyImage.setBackgroundResource(R.mipmap.no_net);
					emptyText.setText(R.string.tx_no_net_refresh);
					break;
			}
		} else {
			emptyLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			emptyImage.setBackgroundResource(R.mipmap.no_data);
			emptyText.setText(emptyInfor);
		}
	}
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    // Catches the exception unregisterReceiver throws if the receiver is not registered, so
	    // onDestroy still finishes.
	    try {
		    if (finishReceiver != null) {
		    	activity.unregisterReceiver(finishReceiver);
		    }
	    } catch (Exception e) {
	        //捕捉这个异常
	    }
	}
	
	/**
	 * A non-empty list replaces the adapter data. An empty one changes the title and shows the
	 * no-data panel only if the adapter holds nothing, so companies shown earlier stay on screen.
	 */
	private void updateCompanyList(List<InvoiceCompany> newDatas){
		if (newDatas.size() > 0) { //显示内容
			emptyLayout.setVisibility(View.GONE);
			adapter.setCompanies(newDatas);
		} else if (adapter.getCount() == 0) { //显示提示内容
			titleView.setText(getString(R.string.tx_invoice_issue));
			showError(null, getString(R.string.tx_invoice_issue_none));
		}
	}

    /**
     * Created when the field is initialised, so it exists before initData registers it.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
            	activity.finish();
            }
    };
	
}
