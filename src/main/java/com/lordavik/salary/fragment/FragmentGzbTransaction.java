/*
 * Shows a paged, pull-to-refresh list of transaction records split across four tabs, where each
 * tab's index picks a type string from a resource array. onCreateView fixes the query time window,
 * wires the list and builds the tabs, and onResume starts the first page only while no result has
 * been stored. Refresh, reload and tab changes set requestType to 1 and ask for page 1, while
 * load-more sets it to 2 and asks for the next page. The success and error callbacks read
 * requestType to decide whether to replace rows or append them.
 */
package com.lordavik.salary.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.basefragment.BaseFragment;
import com.lordavik.salary.bean.NewsItemBean;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.module.gzb.adapter.TransactionDetailAdapter;
import com.lordavik.salary.parser.CofferDetailBean;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserCofferDetail;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.view.CustomListView;
import com.lordavik.salary.view.IconFontView;
import com.lordavik.salary.view.PullDownView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 理财 - 薪金宝 - 交易记录 界面
 */
public class FragmentGzbTransaction extends BaseFragment implements
		AdapterView.OnItemClickListener, CustomListView.OnReloadListener, PullDownView.OnPullDownListener {
	@BindView(R.id.head_left_lay) LinearLayout mHeadLeftLay;		// 头部左侧布局
	@BindView(R.id.ifv_left) IconFontView ifv_left;					// 返回图标
	@BindView(R.id.head_content_tv) TextView mHeadContentTv;		// 头部标题
	@BindView(R.id.transaction_info_list) CustomListView serverListView;   //列表信息
	@BindView(R.id.emp_lay) LinearLayout emptyView;					//空数据布局

	private List<CofferDetailBean> cofferDetails; 			// 请求下来的详细信息
	/**
	 * Query window sent with every page request; both ends are fixed in onCreateView, so endTime
	 * stays at the moment the view was built, even across later refreshes.
	 */
	private long startTime,endTime;							// 请求记录的开始时间，结束时间
	/**
	 * 1 means the pending request is a first-page load that replaces the rows; any other value
	 * means a load-more whose rows are appended. It is set before each requestDetail call and read
	 * back in both callbacks.
	 */
	private int requestType;								// 请求类型
	private AlertDialog dialog;
	private ArrayList<NewsItemBean> newsItems = new ArrayList<NewsItemBean>();
	/**
	 * Index of the active tab, 0 to 3; it also indexes the type-name array and picks which
	 * empty-list message is shown.
	 */
	private int selectedIndex = 0;
	/**
	 * Type string sent with each request; requestDetail fills it from selectedIndex if it is still
	 * null.
	 */
	private String typeName = null;       //交易类型的名称
	private TransactionDetailAdapter adapter;								//适配器
	private TextView[] tabViews = new TextView[4];		// 四个tab
	private TextView[] tabLineViews = new TextView[4];	// 四个tab 下的线条

	/**
	 * 创建View
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_gzb_transaction, container,
				false);
		ButterKnife.bind(this, view);
		// 查询起始时间为2013年1月1日
		Calendar calendar = Calendar.getInstance();
		// Only year, month and day are set, so hours, minutes, seconds and milliseconds keep the
		// values of the current moment.
		calendar.set(Calendar.YEAR, 2013);
		calendar.set(Calendar.MONTH, Calendar.JANUARY);
		calendar.set(Calendar.DAY_OF_MONTH, 1);

		startTime = calendar.getTimeInMillis();
		endTime = System.currentTimeMillis();

		adapter = new TransactionDetailAdapter(getActivity());

		serverListView.setAdapter(adapter);
		serverListView.setEmptyView(emptyView);
		serverListView.setOnItemClickListener(this);
		serverListView.setOnPullDownListener(this);
		serverListView.setOnRelaodListener(this);
		serverListView.setPullMode(true, 1);

		mHeadContentTv.setText(getActivity().getResources().getString(
				R.string.transaction_record));
		loadTypeName();

		// Text views and underline views are filled in the same order, so index i in both arrays
		// is the same tab; initTabs relies on both arrays being complete.
		tabViews[0] = (TextView) view.findViewById(R.id.gzb_transaction_all_tv);
		tabViews[1] = (TextView) view.findViewById(R.id.gzb_transaction_buy_tv);
		tabViews[2] = (TextView) view
				.findViewById(R.id.gzb_transaction_redeem_tv);
		tabViews[3] = (TextView) view.findViewById(R.id.gzb_transaction_pay_tv);

		tabLineViews[0] = (TextView) view
				.findViewById(R.id.gzb_transaction_all_line);
		tabLineViews[1] = (TextView) view
				.findViewById(R.id.gzb_transaction_buy_line);
		tabLineViews[2] = (TextView) view
				.findViewById(R.id.gzb_transaction_redeem_line);
		tabLineViews[3] = (TextView) view
				.findViewById(R.id.gzb_transaction_pay_line);
		initTabs();

		return view;

	}

	@Override
	public void onResume() {
		super.onResume();
		// 加载数据，获取详细信息
		if (cofferDetails==null){
			// Runs only while cofferDetails is still null, so coming back to this fragment does
			// not reload; an empty first page still counts as loaded.
			loadFirstPage();
		}
	}

	@Override
	protected void onContentReady(View view) {
		// 头部标题
		mHeadContentTv.setOnClickListener(this);
		// 左侧图标
		ifv_left.setOnClickListener(this);
		// 左侧图标布局
		mHeadLeftLay.setOnClickListener(this);
	}

	@Override
	protected void onClickAccepted(View view) {
		switch (view.getId()) {
		case R.id.head_left_lay:
			// 头部左侧返回按钮或图标都执行返回操作
		case R.id.ifv_left:
			goBack();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDataRequestSucceed(InterfaceParser parser) {
		DialogHelper.dismissLoadingDialog();
		if (parser instanceof ParserCofferDetail){
			ParserCofferDetail parserDetail = (ParserCofferDetail) parser;
			// Passes the number of rows in this page to the list, for first-page and load-more
			// responses alike.
			serverListView.onLoadComplete(
					parserDetail.cofferDetailBeanArrayList.size()
			);

			if (requestType == 1) {
				serverListView.onRefreshComplete();
				cofferDetails = parserDetail.cofferDetailBeanArrayList;
				// Old rows are dropped before either the empty message or the new list is shown,
				// so rows from an earlier tab or refresh do not remain.
				adapter.clear();

				if (cofferDetails == null || cofferDetails.isEmpty()) {
					LogUtil.debug("准备展示 加载失败页面");
					// 展示尚无内容提示
					switch (selectedIndex) {
						case 0:
							serverListView.showEmptyView(
									false,
									getString(R.string.transaction_history_empty));
							break;
						case 1:
							serverListView.showEmptyView(false,
									getString(R.string.buy_history_empty));
							break;
						case 2:
							serverListView.showEmptyView(false,
									getString(R.string.ransom_history_empty));
							break;
						case 3:
							serverListView.showEmptyView(false,
									getString(R.string.pay_history_empty));
							break;
						default:
							break;
					}
					serverListView.setFooterVisiable(false);
				} else {
					serverListView.getListView().setVisibility(View.VISIBLE);
					showList();
				}
			} else {
				serverListView.onLoadMoreComplete();
				// Load-more appends to cofferDetails, the list object kept from the first-page
				// response, and then hands it back to the adapter without setting the adapter on
				// the list again.
				cofferDetails.addAll(parserDetail.cofferDetailBeanArrayList);
				refreshList();
			}
		}

	}

	@Override
	public void onDataRequestError(RequestError error) {
		DialogHelper.dismissLoadingDialog();
		super.onDataRequestError(error);

		serverListView.onLoadFailed();
		if (requestType == 1) {
			serverListView.onRefreshComplete();
			// errorState 3 shows the no-network message only when nothing is listed, so rows
			// already on screen stay after a failed refresh; any other error clears the rows and
			// shows the empty view with no text.
			if (error.errorState == 3){
				if (adapter == null || adapter.getCount() <= 0) {
					serverListView.showEmptyView(true, getString(R.string.no_network));
				}

			}else{
				adapter.clear();
				serverListView.showEmptyView(true, null);
			}

		} else {
			serverListView.onLoadMoreComplete();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onRefresh() {
		requestType = 1;
		requestDetail(1);
	}

	@Override
	public void onLoadMore() {
		requestType = 2;
		// Asks for the page after the list's current page number, e.g. 3 becomes 4.
		requestDetail(serverListView.getPageNo() + 1);
	}

	@Override
	public void onReload() {
		// Same request as onRefresh, but it shows the loading dialog first; both callbacks dismiss
		// it.
		DialogHelper.showLoadingDialog(activity);
		requestType = 1;
		requestDetail(1);
	}

	/**
	 * 加载首页
     */
	protected void loadFirstPage() {
		requestType = 1;
		requestDetail(1);
	}

	/**
	 * 列表数据
	 */
	protected void showList() {
		adapter.setDetails(cofferDetails);
		adapter.notifyDataSetChanged();
		// Unlike refreshList, a first-page result also sets the adapter on the inner list view
		// again.
		serverListView.getListView().setAdapter(adapter);
	}

	/**
	 * 刷新列表
	 */
	private void refreshList() {
		adapter.setDetails(cofferDetails);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 交易类型
	 */
	private void loadTypeName() {
		String[] type = getActivity().getResources().getStringArray(
				R.array.transaction_detail_type_str_array);
		// Indexes the array directly, so the array needs at least four entries to cover every tab.
		typeName = type[selectedIndex];
	}

	/**
	 * 加载数据
     */
	private void requestDetail(int page) {
		// 交易类型为空的情况下，按当前选中的tab获取
		if (typeName == null) {
			String[] type = getActivity().getResources().getStringArray(
					R.array.transaction_detail_type_str_array);
			typeName = type[selectedIndex];
		}

		// Every request asks for 20 rows of the given page inside the fixed time window.
		ParserCofferDetail detail = new ParserCofferDetail(typeName, page, 20,
				 startTime, endTime);
		// The request is kept in the inherited errorHandler field.
		errorHandler = new RequestHelper(activity, detail, this);
		errorHandler.request();
	}


	/**
	 * 初始化tab标签
	 */
	private void initTabs() {
		updateTabStyles();
		bindTabClicks(tabViews);
	}

	/**
	 * 选中当前tab，其他取消
     */
	private void updateTabStyles() {
		// The active tab gets the main color on both its text and its underline; the other tabs
		// get grey text and a light underline.
		for (int i = 0; i < tabViews.length; i++) {
			if (i == selectedIndex) {
				tabViews[i].setTextColor(getResources().getColor(
						R.color.main_color));
				tabLineViews[i].setBackgroundColor(getResources().getColor(
						R.color.main_color));
			} else {
				tabViews[i].setTextColor(getResources()
						.getColor(R.color.tx_4a));
				tabLineViews[i].setBackgroundColor(getResources().getColor(
						R.color.tx_f2));
			}
		}
	}

	/**
	 * 绑定每个tab点击事件
     */
	private void bindTabClicks(final TextView[] tvs) {
		for (int i = 0; i < tvs.length; i++) {
			// Copied into a final local so that each anonymous listener keeps its own tab index
			// instead of the loop variable.
			final int index = i;
			tvs[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Order matters here: the type name must change before the refresh so that the
					// next request carries the new tab's type, and clearing the rows keeps the old
					// tab's records off screen in the meantime.
					selectedIndex = index;
					loadTypeName();

					updateTabStyles();
					if (adapter != null) {
						adapter.clear();
					}

					serverListView.onRefresh();
				}
			});
		}
	}
}
