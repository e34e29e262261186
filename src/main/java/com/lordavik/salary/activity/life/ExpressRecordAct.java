/*
 * Shows the tracking record of a parcel lookup. onCreate lays out a list whose header holds the
 * carrier and number fields and a tab line, then reads three Intent extras. When all three are
 * non-empty, it sends a ParserOrderExpress request through DataRequest. The reply reaches
 * onDataRequestSucceed, which passes the response bean to showExpresses; that builds up to ten
 * tabs when several parcels come back and shows the first parcel's details and trace list. Tapping
 * a tab swaps the header fields and list rows to that parcel, and a failed request shows the empty
 * layout, whose tap repeats the same request.
 */
package com.lordavik.salary.activity.life;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.SalaryApplication;
import com.lordavik.salary.activity.base.BaseFragmentAct;
import com.lordavik.salary.adapter.express.ExpressInfoAdapter;
import com.lordavik.salary.bean.life.ExpressBean;
import com.lordavik.salary.bean.life.ExpressResp;
import com.lordavik.salary.net.DataRequest;
import com.lordavik.salary.net.DataRequestListener;
import com.lordavik.salary.net.error.RequestError;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.life.ParserOrderExpress;
import com.lordavik.salary.util.DialogUtil;
import com.lordavik.salary.view.TabLine.TableLine;
import com.lordavik.salary.view.TabLine.CommonNavigator;
import com.lordavik.salary.view.TabLine.TabAdapter;
import com.lordavik.salary.view.TabLine.NavigatorHelper;
import com.lordavik.salary.view.TabLine.TabIndicator;
import com.lordavik.salary.view.TabLine.TabItem;
import com.lordavik.salary.view.TabLine.LineIndicator;
import com.lordavik.salary.view.TabLine.ColorTitleView2;
import com.lordavik.salary.view.TabLine.TitleView;

import java.util.List;

/**
 * 快递查询记录
 */
public class ExpressRecordAct extends BaseFragmentAct implements
		View.OnClickListener, DataRequestListener {
	/**
	 * Lives inside headerView, so it scrolls with the list, and it is hidden when only one parcel
	 * is returned.
	 */
	private TableLine tabLine;
	private TextView companyTitleTv, companyTv, expressNoTitleTv, expressNoTv;
	private ListView expressList;
	private ExpressInfoAdapter expressAdapter;
	private Activity activity;
	private DataRequest request;
	private LinearLayout headerView, emptyLay;
	/**
	 * Ten fixed labels; showExpresses copies the first count of them into tabTitles, which is why
	 * at most ten parcels get a tab.
	 */
	private static String[] defaultTabTitles = new String[] { "包裹一", "包裹二",
			"包裹三", "包裹四", "包裹五", "包裹六", "包裹七", "包裹八", "包裹九", "包裹十" };
	/**
	 * Static, so it is shared by every instance of this screen; each multi-parcel result rebuilds
	 * it before setupTabs reads its length and entries.
	 */
	private static String[] tabTitles;
	private NavigatorHelper tabLineBinder = new NavigatorHelper();
	private List<ExpressBean> expresses;
	/**
	 * Stays null until the first onPause, which lets onResume tell the first resume apart from a
	 * return.
	 */
	private Boolean isPaused;
	/**
	 * Set when onResume schedules a gesture check and cleared on the following resume, so two
	 * back-to-back resumes never both schedule one.
	 */
	public boolean requestPending = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.activity_expressrecord);
		// 页面控件初始化
		initViews();
		// 从Intent获取数据
		loadFromIntent();
	}

	// 页面控件初始化
	private void initViews() {
		// The header is inflated without a parent and attached later through addHeaderView, which
		// is why its text views are found in it rather than in the activity layout.
		headerView = (LinearLayout) getLayoutInflater().inflate(
				R.layout.view_expressheader, null);
		tabLine = (TableLine) headerView.findViewById(R.id.tabline_express);
		findViewById(R.id.head_left_lay).setOnClickListener(this);
		companyTitleTv = (TextView) headerView
				.findViewById(R.id.tv_companyTitle);
		companyTv = (TextView) headerView.findViewById(R.id.tv_company);
		expressNoTitleTv = (TextView) headerView
				.findViewById(R.id.tv_expressNoTitle);
		expressNoTv = (TextView) headerView.findViewById(R.id.tv_expressNo);
		expressList = (ListView) findViewById(R.id.lv_express_record);
		emptyLay = (LinearLayout) findViewById(R.id.linear_empty);
		emptyLay.setOnClickListener(this);
		emptyLay.setVisibility(View.GONE);

		// Added before any adapter is set, since showExpress installs the adapter only after a
		// response arrives.
		expressList.addHeaderView(headerView);
	}

	// 从Intent获取数据
	private void loadFromIntent() {
		// All three extras must be non-empty or no request is sent and the screen stays blank with
		// the empty layout hidden.
		String retCode = getIntent().getStringExtra("express_recordno");
		String company = getIntent().getStringExtra("express_recordid");
		String mobile = getIntent().getStringExtra("express_recordtype");
		if (!TextUtils.isEmpty(retCode) && !TextUtils.isEmpty(company)
				&& !TextUtils.isEmpty(mobile)) {
			requestExpress(retCode, company, mobile);
		}
	}

	// 向后台请求数据
	private void requestExpress(String retCode, String company, String mobile) {
		// The loading dialog opened here is closed in both onDataRequestSucceed and
		// onDataRequestError.
		DialogUtil.showLoading(activity);
		// 组装请求报文
		ParserOrderExpress parser = new ParserOrderExpress(retCode, company,
				mobile);

		// This activity is the listener, so the reply comes back to onDataRequestSucceed or
		// onDataRequestError.
		request = new DataRequest(activity, parser, this);
		request.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_left_lay:
			finish();
			break;
		case R.id.linear_empty:
			// 从Intent获取数据
			loadFromIntent();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On the first resume isPaused is null, so only requestPending is cleared. On a later
		// resume with no check pending and isNeedGesture2 true, a check is scheduled and
		// requestPending is set; the resume after that finds it set and clears it instead.
		if (isPaused != null && isPaused && !requestPending
				&& isNeedGesture2()) {
			requestPending = true;
			scheduleGestureCheck();
		} else {
			requestPending = false;
		}
		isPaused = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isPaused = true;
	}

	// 显示查询结果
	private void showExpresses(ExpressResp resp) {
		int count;
		// A null or empty list leaves the header, tabs and list as they were.
		expresses = resp.getExpresses();
		if (expresses != null && expresses.size() > 0) {
			// 一个包裹不显示TabLine
			if (expresses.size() == 1) {
				tabLine.setVisibility(View.GONE);
				// 多于一个包裹显示TabLine
			} else if (expresses.size() > 1) {
				tabLine.setVisibility(View.VISIBLE);
				// 最多显示10个包裹
				if (expresses.size() <= 10) {
					count = expresses.size();
				} else {
					count = 10;
				}

				tabTitles = new String[count];
				for (int i = 0; i < count; i++) {
					tabTitles[i] = defaultTabTitles[i];
				}
				setupTabs();
			}
			showExpress(expresses.get(0));
		}

	}

	// 显示一个包裹信息
	private void showExpress(ExpressBean expressBean) {
		// A new adapter is built for every parcel shown, so switching tabs replaces the list rows.
		expressAdapter = new ExpressInfoAdapter(activity,
				expressBean.getExpressInfo());
		expressList.setAdapter(expressAdapter);
		companyTitleTv.setText(expressBean.getCompanyTitle());
		companyTv.setText(expressBean.getCompany());
		expressNoTitleTv.setText(expressBean.getExpressNoTitle());
		expressNoTv.setText(expressBean.getExpressNo());
	}

	// 多于一个包裹时显示
	private void setupTabs() {

		// A fresh navigator and tab adapter are built on each call, so a repeated result replaces
		// the previous tabs.
		CommonNavigator commonNavigator = new CommonNavigator(this);
		commonNavigator.setAdapter(new TabAdapter() {

			@Override
			public int getCount() {
				return tabTitles.length;
			}

			@Override
			public TabItem getTitleView(Context context, final int position) {
				TitleView titleView = new ColorTitleView2(context,
						tabTitles.length);
				titleView.setNormalColor(getResources().getColor(
						R.color.tx_9b));
				titleView.setSelectedColor(getResources().getColor(
						R.color.main_color));
				titleView.setText(tabTitles[position]);
				titleView.setTextSize(16);
				titleView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Moves the tab selection first, then swaps content; the size check skips
						// the swap when the tab index has no matching parcel.
						tabLineBinder.selectItem(position);
						if (expresses != null && expresses.size() > 0
								&& expresses.size() > position) {
							showExpress(expresses.get(position));
						}
					}
				});
				return titleView;
			}

			@Override
			public TabIndicator getIndicator(Context context) {
				LineIndicator indicator = new LineIndicator(context);
				indicator.setMode(1);
				indicator.setColors(getResources().getColor(R.color.tx_orange));
				return indicator;
			}
		});
		tabLine.setNavigator(commonNavigator);
		tabLineBinder.attach(tabLine);
	}

	@Override
	public void onDataRequestSucceed(InterfaceParser parser) {
		DialogUtil.dismissLoading();
		// 根据返回结果进行相应处理
		if (parser instanceof ParserOrderExpress) {
			ParserOrderExpress response = (ParserOrderExpress) parser;
			if (response != null) {
				// Hides any empty layout left from an earlier failure before drawing the result.
				emptyLay.setVisibility(View.GONE);
				showExpresses(response.bean);
			} else {
				emptyLay.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onDataRequestError(RequestError error) {
		DialogUtil.dismissLoading();
		emptyLay.setVisibility(View.VISIBLE);
	}

	/**
	 * Sizes the list to fit every row: each row is built and measured with unspecified limits,
	 * then a gap of divider height plus 20 scaled by fontScale is added between each pair of rows.
	 * Example: 3 rows of 100 px, a 2 px divider and fontScale 1 give 300 + (2 + 20) × 2 = 344 px.
	 */
	private void adjustListHeight() {
		if (expressAdapter != null) {
			int totalHeight = 0;
			for (int i = 0; i < expressAdapter.getCount(); i++) {
				View listItem = expressAdapter.getView(i, null, expressList);
				listItem.measure(0, 0);

				totalHeight += listItem.getMeasuredHeight();
			}

			// The margins step casts these params to MarginLayoutParams, so the list's parent must
			// supply that type.
			ViewGroup.LayoutParams params = expressList.getLayoutParams();
			params.height = totalHeight
					+ (expressList.getDividerHeight()
							+ (int) (20 * SalaryApplication.getInstance().fontScale))
					* (expressAdapter.getCount() - 1);
			((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
			expressList.setLayoutParams(params);
		}
	}

}
