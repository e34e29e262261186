/*
 * Shows the tracking records of an express shipment. onCreate builds the views, then reads three
 * intent extras; only when all three are non-empty does it show a loading dialog and start a
 * RequestHelper with a ParserOrderExpress, with this activity as the listener. On success the
 * parsed response goes to showExpresses, which fills the header and list with the first package
 * and, when there are several packages, builds a tab strip whose tabs swap the shown package. On
 * error the empty view appears, and tapping it re-reads the extras and requests again.
 */
package com.lordavik.salary.module.life;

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
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.abase.baseact.BaseFragmentAct;
import com.lordavik.salary.bean.life.ExpressBean;
import com.lordavik.salary.bean.life.ExpressResp;
import com.lordavik.salary.module.life.adapter.ExpressAdapter;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.life.ParserOrderExpress;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.view.TabLine.TableLine;
import com.lordavik.salary.view.TabLine.TabAdapter;
import com.lordavik.salary.view.TabLine.TabIndicator;
import com.lordavik.salary.view.TabLine.TabItem;
import com.lordavik.salary.view.TabLine.TabNavigator;
import com.lordavik.salary.view.TabLine.TabSelector;
import com.lordavik.salary.view.TabLine.LineIndicator;
import com.lordavik.salary.view.TabLine.TabTextItemView;
import com.lordavik.salary.view.TabLine.TabTitle;

import java.util.List;

public class ExpressRecordAct extends BaseFragmentAct implements
		View.OnClickListener, DataRequestListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept as a field because the dialog helper, request helper and adapters are created with
		// it, including from inside anonymous listeners.
		activity = this;
		setContentView(R.layout.activity_expressrecord);

		// initViews must run before loadFromIntent, because the request callbacks write to the
		// list, the empty view and the header text views.
		initViews();
		loadFromIntent();
	}

	private void initViews() {
		// The header is inflated without a parent and later added to the list, so the company and
		// number rows scroll together with the tracking records.
		headerView = (LinearLayout) getLayoutInflater().inflate(
				R.layout.view_expressheader, null);

		tabLine = (TableLine) headerView.findViewById(R.id.tabline_express);

		findViewById(R.id.head_left_lay).setOnClickListener(this);
		companyTitleView = (TextView) headerView
				.findViewById(R.id.tv_companyTitle);
		companyView = (TextView) headerView.findViewById(R.id.tv_company);
		expressNoTitleView = (TextView) headerView
				.findViewById(R.id.tv_expressNoTitle);
		expressNoView = (TextView) headerView.findViewById(R.id.tv_expressNo);
		listView = (ListView) findViewById(R.id.lv_express_record);
		emptyView = (LinearLayout) findViewById(R.id.linear_empty);
		// The empty view also serves as the retry button; it stays hidden until a request fails.
		emptyView.setOnClickListener(this);
		emptyView.setVisibility(View.GONE);
		listView.addHeaderView(headerView);
	}

	private void loadFromIntent() {
		String expressNo = getIntent().getStringExtra("express_recordno");
		String requestId = getIntent().getStringExtra("express_recordid");
		String orgName = getIntent().getStringExtra("express_recordtype");
		// If any extra is missing or empty, no request is made and no dialog is shown, so the
		// screen keeps only the blank header.
		if (!TextUtils.isEmpty(expressNo) && !TextUtils.isEmpty(requestId)
				&& !TextUtils.isEmpty(orgName)) {
			requestExpress(expressNo, requestId, orgName);
		}
	}

	private void requestExpress(String expressNo, String requestId,
			String orgName) {
		DialogHelper.showLoadingDialog(activity);
		ParserOrderExpress parser = new ParserOrderExpress(expressNo,
				requestId, orgName);
		// The helper is kept so onDataRequestError can report the failure through the same helper
		// that made the request.
		requestTask = new RequestHelper(activity, parser, this);
		requestTask.request();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_left_lay:
			finish();
			break;

		case R.id.linear_empty:
			// Retry re-reads the intent extras and issues the same request again.
			loadFromIntent();
			break;

		default:
			break;
		}
	}

	/**
	 * 网络请求执行类
	 */
	private RequestHelper requestTask;
	private ListView listView;
	private ExpressAdapter adapter;
	/**
	 * 标记获取
	 */
	public boolean fetching = false;
	/**
	 * 标记退出
	 */
	private Boolean paused;

	@Override
	protected void onResume() {
		super.onResume();
		// paused is null until the first onPause, so the first resume after creation skips the
		// gesture check. A later resume starts the check only if no check is marked in flight. A
		// resume that finds fetching already true takes the else branch and clears the flag, so
		// the next resume can check again.
		if (paused != null && paused && !fetching) {
			if (isNeedGesture()) {
				fetching = true;
				requestGestureCheck();
			}
		} else {
			fetching = false;
		}
		// Cleared on every resume and set on every pause, so it tells onResume whether the
		// activity is returning from the background.
		paused = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
	}

	private List<ExpressBean> expresses;
	private TextView companyTitleView;
	private TextView companyView;
	private TextView expressNoTitleView;
	private TextView expressNoView;
	private TableLine tabLine;
	/**
	 * Tab titles come from this fixed list of ten, so packages after the tenth get no tab.
	 */
	private static String[] packageNames = new String[] { "包裹一", "包裹二", "包裹三",
			"包裹四", "包裹五", "包裹六", "包裹七", "包裹八", "包裹九", "包裹十" };
	/**
	 * Static, so it is shared by all instances and rebuilt each time a response with several
	 * packages arrives.
	 */
	private static String[] packageLabels;
	private TabSelector tabSelector = new TabSelector();
	private LinearLayout headerView;
	private Activity activity;
	private LinearLayout emptyView;

	private void showExpresses(ExpressResp resp) {
		expresses = resp.getExpresses();
		// A null or empty package list leaves the screen unchanged. A single package hides the tab
		// line, because there is nothing to switch between.
		if (expresses != null && expresses.size() > 0) {
			if(expresses.size() == 1){
				tabLine.setVisibility(View.GONE);
			}else if (expresses.size() > 1) {
				tabLine.setVisibility(View.VISIBLE);
				// 当有多个包裹的时候才设置
				int lengthtimes = expresses.size() > 10 ? 10 : expresses.size();
				packageLabels = new String[lengthtimes];
				for (int i = 0; i < lengthtimes; i++) {
					packageLabels[i] = packageNames[i];
				}
				setupTabs();
			}
			// The first package is always shown initially, whether or not tabs were built.
			showExpress(expresses.get(0));
		}
	}

	private void showExpress(ExpressBean expressBean) {
		// A new adapter is set for each shown package, so switching tabs replaces the whole record
		// list below the header.
		adapter = new ExpressAdapter(activity, expressBean.getExpressInfo());
		listView.setAdapter(adapter);
		companyTitleView.setText(expressBean.getCompanyTitle());
		companyView.setText(expressBean.getCompany());
		expressNoTitleView.setText(expressBean.getExpressNoTitle());
		expressNoView.setText(expressBean.getExpressNo());
	}

	private void setupTabs() {
		TabNavigator navigator = new TabNavigator(this);
		// The adapter reads packageLabels when it is called, not when it is built, so it always
		// follows the most recently built labels.
		TabAdapter adapter = new TabAdapter() {
			@Override
			public int getCount() {
				return packageLabels.length;
			}

			@Override
			public TabItem getTitleView(Context context, final int index) {
				TabTitle tabItem = new TabTextItemView(context,
						packageLabels.length);
				tabItem.setNormalColor(getResources().getColor(R.color.tx_9b));
				tabItem.setSelectedColor(getResources().getColor(
						R.color.main_color));
				tabItem.setText(packageLabels[index]);
				tabItem.setTextSize(16.0F);
				tabItem.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Marks the tab as selected before swapping content. The size check keeps
						// a tab index beyond the package list from reaching get().
						tabSelector.selectTab(index);
						if (expresses != null && expresses.size() > 0
								&& expresses.size() > index) {
							showExpress(expresses.get(index));
						}
					}
				});
				return tabItem;
			}

			@Override
			public TabIndicator getIndicator(Context context) {
				LineIndicator lineIndicator = new LineIndicator(context);
				lineIndicator.setMode(LineIndicator.MODE_WRAP_CONTENT);
				lineIndicator.setColors(getResources().getColor(
						R.color.tx_orange));
				return lineIndicator;
			}
		};
		navigator.setAdapter(adapter);
		tabLine.setNavigator(navigator);
		// The selector is bound only after the navigator is attached, so it drives the tabs just
		// created.
		tabSelector.bind(tabLine);
	}

	@Override
	public void onDataRequestSucceed(InterfaceParser parser) {
		DialogHelper.dismissLoadingDialog();
		// Only ParserOrderExpress results update the screen; any other result only dismisses the
		// dialog.
		if (parser instanceof ParserOrderExpress) {
			ParserOrderExpress order = (ParserOrderExpress) parser;
			if (order != null) {
				emptyView.setVisibility(View.GONE);
				showExpresses(order.bean);
			}else{
				emptyView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onDataRequestError(RequestError error) {
		DialogHelper.dismissLoadingDialog();
		requestTask.showError(error);
		emptyView.setVisibility(View.VISIBLE);
	}

	/**
	 * Sets the list height to the sum of the measured item heights plus one divider and 20dp per
	 * gap between items. For example, 3 items of 100px with a 1px divider at density 2 give 300 +
	 * (1 + 40) × 2 = 382px. The cast to MarginLayoutParams requires the list's parent to supply
	 * margin-capable params.
	 */
	private void adjustListHeight() {
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View listItem = adapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ ((listView.getDividerHeight() + (int) (20 * SalaryApplication
						.getInstance().density)) * (adapter.getCount() - 1));

		((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
		listView.setLayoutParams(params);
	}
}
