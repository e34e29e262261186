/*
 * Builds a life services screen with two sections in one pull-to-refresh list: a business travel
 * hotel section and a selected crowdfunding product section. loadData creates both sections, gives
 * the list an empty adapter and sends a hotel request and a product request. Each reply reaches
 * onDataRequestSucceed, which picks the handler by parser type. Pull to refresh reloads page 1 of
 * both, loading more asks for the product section's next page, and onNewIntent reruns loadData.
 * The field page, set by whichever request went out last, tells showProducts whether to replace or
 * append rows.
 */
package com.lordavik.salary.activity.life;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.activity.base.BaseFragmentAct;
import com.lordavik.salary.adapter.home.EmptyListAdapter;
import com.lordavik.salary.bean.life.HotelBean;
import com.lordavik.salary.bean.life.LifeProductBean;
import com.lordavik.salary.net.DataRequest;
import com.lordavik.salary.net.DataRequestListener;
import com.lordavik.salary.net.error.RequestError;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.life.ParserHotelList;
import com.lordavik.salary.parser.life.ParserLifeProducts;
import com.lordavik.salary.util.DialogUtil;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.view.HFListView;
import com.lordavik.salary.view.IconFontView;

import java.util.List;

public class LifeAct extends BaseFragmentAct implements DataRequestListener {

	private Activity activity;
	private HFListView listView;
	private HotelSection hotelSection;
	private ProductSection productSection;
	/**
	 * Holds only the most recently sent request; because hotels and products go out back to back,
	 * it refers to the later one when a reply arrives.
	 */
	protected DataRequest request;
	private IconFontView leftIcon, rightIcon;
	private TextView titleTv;
	/**
	 * 1 means replace the product rows and any other value means append; both request methods
	 * overwrite it.
	 */
	private int page;
	private LinearLayout emptyLay;
	private TextView emptyTv;
	private ImageView emptyImg;
	/**
	 * False until the first onPause, so the first onResume schedules no gesture check; each later
	 * resume after a pause calls scheduleGestureCheck when isNeedGesture2 is true.
	 */
	private boolean isPaused;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.activity_life);
		setCrashHandler();
		initList();
		loadData();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		loadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.log("onResume isPause= " + isPaused );
		if (isPaused && isNeedGesture2()) {
			scheduleGestureCheck();
		}
		isPaused = false;
		LogUtil.log(this + " onResume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		isPaused = true;
		LogUtil.log(this + " onPause");
	}
	
	/**
	 * Besides the error layout, sets up the title bar: the left icon finishes the screen, the
	 * title text is set and the right icon is made invisible while keeping its space.
	 */
	private void setCrashHandler() {
		emptyLay = (LinearLayout) findViewById(R.id.emp_lay);
		emptyLay.setVisibility(View.GONE);
		emptyLay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the error layout, then retries both requests with the loading dialog.
				if (isClickAllowed()) {
					emptyLay.setVisibility(View.GONE);
					requestHotels(true,1,1);
					requestProducts(true, 1, 1);
				}
			}
		});
		emptyTv = (TextView) emptyLay.findViewById(R.id.emp_text);
		emptyImg = (ImageView) emptyLay.findViewById(R.id.emp_img);
		
		leftIcon = (IconFontView) findViewById(R.id.ifv_left);
		leftIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleTv = (TextView) findViewById(R.id.tv_title);
		titleTv.setText(getResources().getString(R.string.tx_shb));
		((FrameLayout)findViewById(R.id.frame_right)).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.tv_right)).setVisibility(View.GONE);
		rightIcon = (IconFontView) findViewById(R.id.ifv_right);
		rightIcon.setVisibility(View.INVISIBLE);
	}

	private void initList() {

		listView = (HFListView) findViewById(R.id.hflv_life);
		listView.setOnRefreshListener(new HFListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Both use page 1, so the products that come back replace the current rows.
				requestProducts(false, 1, 1);
				requestHotels(false, 1, 1);
			}
		});
		listView.setOnLoadListener(new HFListView.OnLoadListener() {

			@Override
			public void onLoad() {
				// Page 2 makes showProducts append; nothing is requested until loadData has
				// created productSection.
				if (productSection != null)
					requestProducts(false, productSection.getNextPage(), 2);
			}
		});
	}

	/**
	 * Replaces both sections and the adapter each time it runs, including from onNewIntent, before
	 * any data arrives.
	 */
	private void loadData() {
		hotelSection = new HotelSection(activity);
		productSection = new ProductSection(activity);
		hotelSection.setup(null, listView, "商旅出行");
		productSection.setup(null, listView, "精选众筹");

		EmptyListAdapter adapter = new EmptyListAdapter(activity);
		listView.setAdapter(adapter);

		requestHotels(true,1,1);
		requestProducts(true, 1, 1);
		
	}

	@Override
	public void onDataRequestSucceed(InterfaceParser parser) {
		DialogUtil.dismissLoading();
		// Both completion calls run for every reply, whichever of refresh or load-more started it.
		listView.onRefreshComplete();
		listView.onLoadComplete();
		emptyLay.setVisibility(View.GONE);
		if (parser instanceof ParserLifeProducts) {
			ParserLifeProducts response = (ParserLifeProducts) parser;
			showProducts(response.list);
		} else if (parser instanceof ParserHotelList) {
			ParserHotelList response = (ParserHotelList) parser;
			showHotels(response.hotels);
		} 
	}

	@Override
	public void onDataRequestError(RequestError error) {
		// The error is handled through the last request sent. The error page appears only when the
		// product section has no rows, so a failed refresh keeps old products visible.
		request.handleError(error);
		DialogUtil.dismissLoading();
		listView.onRefreshComplete();
		listView.onLoadComplete();
		if(productSection == null || productSection.getAdapter() == null || productSection.getAdapter().getCount() <= 0)
			showError(error, null);
	}

	// 向后台请求数据
	private void requestProducts(boolean showDialog, int startPage, int page) {
		if (showDialog) {
			DialogUtil.showLoading(activity);
		}
		this.page = page;
		// The page size is fixed at 10 items; startPage picks which page is fetched.
		ParserLifeProducts parser = new ParserLifeProducts(startPage, 10);
		request = new DataRequest(activity, parser, this);
		request.execute();
	}

	private void requestHotels(boolean showDialog, int startPage, int page) {
		if (showDialog) {
			DialogUtil.showLoading(activity);
		}
		this.page = page;
		ParserHotelList parser = new ParserHotelList(startPage, 10);
		request = new DataRequest(activity, parser, this);
		request.execute();
	}

	private void showProducts(List<LifeProductBean> list) {
		if (list != null) {
			// setData runs for every non-null list, then replaceData or appendData follows
			// according to page; when a later page comes back empty, setLoadEnd(true) marks the
			// end of loading more.
			productSection.setData(list, "");
			if (page == 1) {
				if (list.size() > 0 && productSection != null) {
					productSection.replaceData(list);
				}
			} else {
				if (list.size() > 0) {
					if (productSection != null) {
						productSection.appendData(list);
					}
				} else {
					listView.setLoadEnd(true);
				}
			}
		}
	}

	private void showHotels(List<HotelBean> hotels) {
		// Keeps at most nine hotels by removing from the end: 12 hotels remove indices 11, 10 and
		// 9, leaving 0 to 8.
		if (hotels.size() > 9)
			for (int i = hotels.size() - 1; i >= 9; i--) {
				hotels.remove(i);
			}
		// An empty result shows the section's empty view instead of data.
		if(hotels.size() == 0){
			hotelSection.showEmpty(listView);
		}else{
			hotelSection.setData(hotels, "");
		}
		
	}
	
	/**
	 * With an error, codes 0 and 7 leave the screen as it is and every other code shows the
	 * no-network image and retry text; with a null error it shows the no-data image and emptyText.
	 */
	public void showError(RequestError error,String emptyText){
		DialogUtil.dismissLoading();
		listView.onRefreshComplete();
		listView.onLoadComplete();
		if(error != null){
			// 错误码0和7不显示空页面
			switch (error.code) {
			case 0:
			case 7:
				break;
			default:
				emptyLay.setVisibility(View.VISIBLE);
				emptyImg.setBackgroundResource(R.mipmap.no_net);
				emptyTv.setText(R.string.tx_no_net_refresh);
				break;
			}
		}else{
			emptyLay.setVisibility(View.VISIBLE);
			emptyImg.setBackgroundResource(R.mipmap.no_data);
			emptyTv.setText(emptyText);
		}
	}

}
