/*
 * Shows one kind of income history, chosen by the "type" argument, with header texts and an info
 * dialog taken from a "cofferBasicBean" argument. onCreateView wires the list and calls
 * initFragmentData, which fixes the time window and picks the request type string, titles and
 * dialog texts. onResume then starts the first page once, or shows the no-data layout when hasData
 * is false. Requests go through requestDetail with requestMode 1 for a first page or 2 for the
 * next page, and the callbacks read requestMode to replace or append rows. viewState records which
 * of the three layouts is showing, so a failed refresh replaces only the initial or error screen.
 */
package com.lordavik.salary.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lordavik.salary.R;
import com.lordavik.salary.adapter.IncomeListAdapter;
import com.lordavik.salary.bean.CofferBasicBean;
import com.lordavik.salary.bean.NewsItemBean;
import com.lordavik.salary.net.DataRequest;
import com.lordavik.salary.net.errors.RequestError;
import com.lordavik.salary.parser.CofferDetailBean;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserCofferDetail;
import com.lordavik.salary.util.DeviceUtil;
import com.lordavik.salary.util.DialogUtil;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.StringUtil;
import com.lordavik.salary.view.CustomListView;
import com.lordavik.salary.view.IconFontView;
import com.lordavik.salary.view.PullDownView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 理财 - 薪金宝 - 昨日利息 / 一周平均日利率 / 万份收益
 *
 */
public class FragmentIncome extends BaseFragment implements
		AdapterView.OnItemClickListener, CustomListView.OnListPullListener, PullDownView.OnPullDownListener {
	@Bind(R.id.ifv_left) IconFontView ifv_left;								//返回图标
	@Bind(R.id.head_left_lay) LinearLayout mHeadLeftLay;					// 头部左侧布局
	@Bind(R.id.empty_tv) TextView empty_tv;
	/**
	 * Text and image inside emptyView, looked up by hand in onCreateView and changed by
	 * showNetworkError.
	 */
	private TextView emptyText;
	private ImageView emptyImage;
	@Bind(R.id.head_content_tv) TextView mHeadContentTv;				    // 头部标题
	@Bind(R.id.income_info_list) CustomListView incomeList;					// 利息信息列表
	@Bind(R.id.emp_lay) LinearLayout emptyView;							    //空数据布局
	@Bind(R.id.ifv_right) IconFontView ifv_right;							//右侧资讯图标
	@Bind(R.id.head_right_lay) LinearLayout head_right_lay;					//头部右侧布局
	@Bind(R.id.no_data_lay) LinearLayout no_data_lay;						//尚无数据显示布局
	@Bind(R.id.income_title_tv) TextView income_title_tv;					//利息标题
	@Bind(R.id.income_content_tv) TextView income_content_tv;				//收益信息
	/**
	 * Kept in a field so that onDestroy and the dialog's own close area can cancel the open info
	 * dialog.
	 */
	private Dialog dialog;								//对话框
	private long startTime,endTime;						// 请求记录的开始时间，结束时间
	private ArrayList<NewsItemBean> newsItems = new ArrayList<NewsItemBean>();
	private ArrayList<CofferDetailBean> incomeDetails = new ArrayList<CofferDetailBean>();
	/**
	 * Read from the "type" argument. Values 0 and 1 have their own titles and dialog texts, 4
	 * changes the first-page size, and any other value falls to the default branch.
	 */
	private int typeIndex = 0;							// 收益类型下标
	private String incomeType;
	private IncomeListAdapter incomeAdapter;			//收益列表适配器
	private String headTitle;							//头部标题名称
	private String dialogTitle;							// 提示对话框标题
	private String dialogContent;						// 提示对话框内容
	/**
	 * 1 for a first-page request that replaces rows, 2 for a load-more that appends them; both
	 * callbacks read it.
	 */
	private int requestMode;							//请求模式
	private String contentText;
	private String titleText;
	private int viewState = 0;	// 0初始状态，1无数据，2有数据，3出现网络错误
	private CofferBasicBean basicBean;
	/**
	 * Set to true only by cases 0 and 1 of initFragmentData; when it is false, loadInitialData
	 * shows the no-data layout without sending a request.
	 */
	private boolean hasData;

	/**
	 * 昨日利息 / 一周平均日利率 / 万份收益  界面
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_gzb_income, container,
				false);
		ButterKnife.bind(this, view);
		incomeAdapter = new IncomeListAdapter(getActivity());
		incomeList.setAdapter(incomeAdapter);
		incomeList.setOnItemClickListener(this);
		incomeList.setOnPullDownListener(this);
		incomeList.setPullMode(true, 1);
		//每页的显示数量为20条
		incomeList.setPageSize(20);
		//获得传递过来的数值
		typeIndex = getArguments().getInt("type");

		emptyView.setVisibility(View.GONE);
		emptyText = (TextView) emptyView.findViewById(R.id.emp_text);
		emptyImage = (ImageView) emptyView.findViewById(R.id.emp_img);
		// Tapping the error layout reaches the emp_lay case of onViewClick, which retries page 1.
		emptyView.setOnClickListener(this);
		// 显示头部信息
		showHeaderActions();
		// 初始化标题类型
		initFragmentData();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// requestErrorHandler is set only when requestDetail runs, so the first resume starts
		// loading and later resumes keep the current screen. When hasData is false no request is
		// made, so each resume shows the no-data layout again.
		if (requestErrorHandler == null) {
			loadInitialData();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		//如果还在显示对话框，取消显示
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
	}

	@Override
	public void onDataRequestSucceed(InterfaceParser parser) {
		DialogUtil.dismissLoading();
		emptyView.setVisibility(View.GONE);
		if (parser instanceof ParserCofferDetail){
			ParserCofferDetail cofferDetail = (ParserCofferDetail) parser;
			//判是否有下个界面
			incomeList.updateLoadMore(cofferDetail.cofferDetailBeanArrayList == null ? 0
					: cofferDetail.cofferDetailBeanArrayList.size());
			//类型判断
			if (requestMode == 1) {
				incomeList.finishRefresh();
				// incomeDetails now refers to the parser's list, so later load-more pages are
				// added to that same object.
				incomeDetails= cofferDetail.cofferDetailBeanArrayList;
				incomeAdapter.clear();
				if (incomeDetails == null || incomeDetails.isEmpty()) {
					incomeList.setFooterVisiable(false);
					showEmptyIncome();

				} else {
					// 处理更多下一页
					if (typeIndex==4){
						incomeList.setFooterVisiable(false);
					}
					incomeList.getListView().setVisibility(View.VISIBLE);

					showIncomeList();

				}
			} else {
				incomeList.getListView().setVisibility(View.VISIBLE);
				incomeList.finishLoadMore();
				incomeDetails.addAll(cofferDetail.cofferDetailBeanArrayList);


				refreshIncomeList();
			}
		}

	}

	@Override
	public void onDataRequestError(RequestError error) {
		DialogUtil.dismissLoading();
		super.onDataRequestError(error);
		incomeList.finishLoading();
		if (requestMode == 1) {
			incomeList.finishRefresh();
			// Only the initial screen (0) or an earlier network error (3) is replaced by the error
			// layout; a failed refresh over the no-data screen or loaded rows leaves them on
			// screen.
			if (viewState == 0 || viewState == 3){
				showNetworkError();
			}
		} else {
			incomeList.finishLoadMore();
		}
	}

	@Override
	protected void initView(View view) {
		// 左侧图标
		ifv_left.setOnClickListener(this);
		// 左侧图标布局
		mHeadLeftLay.setOnClickListener(this);
	}

	@Override
	protected void onViewClick(View view) {

		switch (view.getId()) {
		case R.id.head_left_lay:
			// 头部左侧返回按钮或图标都执行返回操作
		case R.id.ifv_left:
			popFragment();
			break;
			//信息弹出框
		case R.id.head_right_lay:
		case R.id.ifv_right:
			showInfoDialog(dialogTitle, dialogContent);
			break;
		// The retry first resets to state 0, so if it fails, onDataRequestError shows the error
		// layout again.
		case R.id.emp_lay:
			//重新加载数据
			showHeaderActions();
			DialogUtil.showLoading(activity);
			requestMode = 1;
			requestDetail(1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}


	@Override
	public void isClickAllowed() {
		// Refresh callback: always restarts from page 1 in replace mode.
		requestMode = 1;
		requestDetail(1);
	}

	@Override
	public void onLoadMore() {
		requestMode = 2;
		// Asks for the page after the list's current page number, e.g. 2 becomes 3; load-more
		// always asks for 20 rows.
		requestDetail(incomeList.getPageNo() + 1);
	}

	@Override
	public void onReload() {
	}

	/**
	 * 加载数据
	 */
	private void requestDetail(int page) {
		ParserCofferDetail detail;
		// The first page of type 4 asks for 31 rows; its load-more pages and every other type ask
		// for 20.
		if (typeIndex==4 && requestMode ==1){
			detail = new ParserCofferDetail(incomeType, page, 31,
					startTime, endTime);
		}else{
			detail = new ParserCofferDetail(incomeType, page, 20,
					startTime, endTime);
		}

		requestErrorHandler = new DataRequest(getActivity(), detail, this);
		requestErrorHandler.execute();
	}

	/**
	 * 收益列表数据
	 */
	private void showIncomeList(){
		viewState = 2;
		no_data_lay.setVisibility(View.GONE);
		incomeList.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
		// The adapter gets the rows together with the type string and the two header texts chosen
		// in initFragmentData.
		incomeAdapter.setData(incomeDetails, incomeType,titleText,contentText);
		incomeAdapter.notifyDataSetChanged();
		// Unlike refreshIncomeList, a first page also sets the adapter on the inner list view
		// again.
		incomeList.getListView().setAdapter(incomeAdapter);
	}

	/**
	 * 刷新收益列表
	 */
	private void refreshIncomeList() {
		viewState = 2;
		no_data_lay.setVisibility(View.GONE);
		incomeList.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
		incomeAdapter.setData(incomeDetails, incomeType,titleText,contentText);
		incomeAdapter.notifyDataSetChanged();
	}

	/**
	 * 初始化收益类型
	 */
	protected String initFragmentData() {
		// The bean is read only by cases 0 and 1 below.
		basicBean = (CofferBasicBean) getArguments().getSerializable("cofferBasicBean");

		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, 2013);
		// Only year, month and day are set, so the start keeps the current time of day.
		calendar.set(Calendar.MONTH, Calendar.JANUARY);
		calendar.set(Calendar.DAY_OF_MONTH, 1);

		startTime = calendar.getTimeInMillis();
		endTime = System.currentTimeMillis();
		//利息标类题数组
		String[] titles = getResources().getStringArray(
				R.array.income_title_array);
		// For an index past the title array, the header is empty, contentText stays unset and
		// incomeType is set in the default branch instead.
		if (typeIndex < titles.length) {
			headTitle = titles[typeIndex] + " ";
			contentText = getResources().getStringArray(R.array.income_array)[typeIndex];
			String[] typeStrs = getResources().getStringArray(
					R.array.income_type_str_array);
			incomeType = typeStrs[typeIndex];
		} else {
			headTitle = "";
		}
		//按收益类型获取标题与信息
		switch (typeIndex) {
			case 0:		// 一周平均日利率
				if (TextUtils.isEmpty(basicBean.getMonthAvgSevenDaysProfitRate())) {
					titleText = getString(R.string.tx_value_null_del);
				} else {
					// The rate is shown with a full-width percent sign, e.g. "2.5" becomes "2.5％";
					// an empty rate shows a placeholder string instead.
					titleText = basicBean.getMonthAvgSevenDaysProfitRate() + "％";
				}
				dialogTitle = getString(R.string.tx_gzb_seven_info);
				dialogContent = basicBean.getSevenDaysAnnualProfitRateTips();
				hasData = true;
				break;
			case 1:		//万份收益
				dialogTitle = getString(R.string.tx_gzb_wanfen_info);
				dialogContent = basicBean.getThousandsProfitTips();
				if (StringUtil.isEmpty(basicBean.getMonthAvgThousandsProfit())) {
					titleText = getString(R.string.no_income_info);
					// Both branches set hasData, so type 1 requests data even without an average
					// profit value and uses the no-income text as its title.
					hasData = true;
				}else{
					titleText = basicBean.getMonthAvgThousandsProfit();
					hasData = true;
				}
				break;
			default:
				// Falls back to the first type string, so indexes other than 0 and 1 still have a
				// type to request.
				incomeType = getResources().getStringArray(
						R.array.income_type_str_array)[0];
				LogUtil.debug("FragmentIncome fragmentTitle 没有 该类型" + typeIndex);
				break;
		}

		mHeadContentTv.setText(headTitle);

		return headTitle;
	}

	/**
	 * 按照请求模式加载数据
     */
	private void loadInitialData() {
		if (hasData) {
			requestMode = 1;
			requestDetail(1);
		} else {
			showEmptyIncome();
		}
	}

	/**
	 * 尚无任何数据界面
	 */
	private void showEmptyIncome() {
		viewState = 1;
		// Shows the no-data layout with the titles chosen in initFragmentData, and hides the list
		// and error layouts.
		no_data_lay.setVisibility(View.VISIBLE);
		incomeList.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);

		income_title_tv.setText(titleText);
		income_content_tv.setText(contentText);

	}

	/**
	 * 显示头部信息
     */
	private void showHeaderActions() {
		// Resets the screen to state 0 with all three layouts hidden, and shows the right-hand
		// info icon that opens the dialog.
		viewState = 0;
		no_data_lay.setVisibility(View.GONE);
		incomeList.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		ifv_right.setVisibility(View.VISIBLE);
		ifv_right.setText(getString(R.string.iconfont_information));
		head_right_lay.setVisibility(View.VISIBLE);
		ifv_right.setOnClickListener(this);
		head_right_lay.setOnClickListener(this);
	}

	/**
	 * 显示没有网络界面
     */
	private void showNetworkError() {
		viewState = 3;
		no_data_lay.setVisibility(View.GONE);
		incomeList.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
		emptyText.setText(getString(R.string.no_network));
		emptyImage.setBackgroundResource(R.mipmap.no_net);
	}

	/**
	 * 显示信息弹出框
	 */
	private void showInfoDialog(String dTitle,String dContent) {
		// Nothing opens when the activity is unavailable or either text is empty, e.g. when the
		// bean carries no tips for this type.
		if (isActivityUnavailable() || TextUtils.isEmpty(dTitle)
				|| TextUtils.isEmpty(dContent)) {
			return;
		}
		// Closes any loading, alert or popup dialog so that only this one is on screen.
		DialogUtil.dismissLoading();
		DialogUtil.dismissAlert();
		DialogUtil.dismissPopup();
		
		View view = activity.getLayoutInflater().inflate(R.layout.view_dialog_gzb,
				 null);

		dialog = new Dialog(activity, R.style.ContentInfo);
		dialog.setContentView(view);

		WindowManager.LayoutParams params = dialog.getWindow()
				.getAttributes();
		// Width is the screen width less 100, e.g. 1080 becomes 980; height follows the content.
		params.width = DeviceUtil.getScreenWidth() - 100;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;

		dialog.getWindow().setAttributes(params);
		dialog.show();
		// 设置点back键是否消失，ture为可以取消，false为不可消失
		dialog.setCancelable(true);
		// 设置点背景色的区域是个可以取消，ture为可以取消，false为不可取消
		dialog.setCanceledOnTouchOutside(true);
		
		TextView titleText = (TextView) view.findViewById(R.id.gzb_title_tv);
		titleText.setText(dTitle);
		
		TextView contentText = (TextView) view.findViewById(R.id.gzb_content_tv);
		contentText.setText(dContent);
		
		LinearLayout leftLay = (LinearLayout) view.findViewById(R.id.left_lay);
		// The left area closes the dialog, after checking that it is still showing.
		leftLay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.cancel();
				}
			}
		});
	}

}
