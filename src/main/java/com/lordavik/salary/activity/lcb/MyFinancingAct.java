/*
 * Shows the user's financing products and asset totals under a two-title tab row, with two order
 * sub-tabs beneath the holding tab. tabIndex and subTabIndex pick the cached list, adapter and
 * query that requestProducts uses. Each list stays null until its first page loads, and onResume,
 * the tab switches and the sub-tab clicks test that before fetching. Pull-to-refresh and load-more
 * arrive through the BGARefreshLayout delegate methods, which reload page one or append the next
 * page. isLoading and isRequesting are raised for each product request and block tab and sub-tab
 * changes until the callbacks or showError clear them.
 */
package com.lordavik.salary.activity.lcb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.activity.base.BaseFragmentAct;
import com.lordavik.salary.adapter.HoldingProductAdapter;
import com.lordavik.salary.bean.AccountsAssetsBean;
import com.lordavik.salary.bean.Financing.FinancingMyProductBean;
import com.lordavik.salary.net.DataRequest;
import com.lordavik.salary.net.DataRequestListener;
import com.lordavik.salary.net.errors.RequestError;
import com.lordavik.salary.fragment.FragmentLcbRedeemed;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserAccountsAssets;
import com.lordavik.salary.parser.ParserFinancingMyProducts;
import com.lordavik.salary.util.DialogUtil;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.NetworkUtil;
import com.lordavik.salary.util.PrefsUtil;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.view.IconFontView;
import com.lordavik.salary.view.TabLine.TableLine;
import com.lordavik.salary.view.TabLine.ColorTitleView;
import com.lordavik.salary.view.TabLine.CommonNavigator;
import com.lordavik.salary.view.TabLine.TabAdapter;
import com.lordavik.salary.view.TabLine.NavigatorHelper;
import com.lordavik.salary.view.TabLine.TabIndicator;
import com.lordavik.salary.view.TabLine.TabItem;
import com.lordavik.salary.view.TabLine.LineIndicator;
import com.lordavik.salary.view.TabLine.TabTitleView;
import com.lordavik.salary.view.refreshlayout.BGARefreshLayout;
import com.lordavik.salary.view.refreshlayout.a;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的理财界面
 */
public class MyFinancingAct extends BaseFragmentAct implements
		BGARefreshLayout.BGARefreshLayoutDelegate {
	// 持有中
	private List<FinancingMyProductBean> holdingProducts;
	/**
	 * Sub-tab 1 of the holding tab. As with the other two lists, null means not yet loaded, and a
	 * refresh resets it to null before the new page is appended.
	 */
	private List<FinancingMyProductBean> redeemedProducts;
	// 到期理财
	private List<FinancingMyProductBean> expiredProducts;

	// 处理刷新事件
	private BGARefreshLayout refreshLayout;
	/**
	 * One adapter per list. refreshAdapter creates them lazily and swaps the one matching tabIndex
	 * and subTabIndex into contentListView. Only the expired adapter is built with true.
	 */
	private HoldingProductAdapter holdingAdapter;
	private HoldingProductAdapter redeemedAdapter;
	private HoldingProductAdapter expiredAdapter;

	/**
	 * Holds the request started most recently, whether for assets or products, and handleError is
	 * called on whatever it holds at that moment.
	 */
	private DataRequest dataRequest;
	private Activity activity;

	/**
	 * 0 is TAB_HOLDING and 1 is TAB_EXPIRED, matching the index of the title clicked in
	 * initTabLine.
	 */
	private int tabIndex = 0;
	// 持有中子tab index
	private int subTabIndex = 0;

	/**
	 * TAB_EXPIRED is the second title, so the tab labelled 已赎回 sends "redeemed" in
	 * requestProducts.
	 */
	private static final int TAB_HOLDING = 0;
	private static final int TAB_EXPIRED = 1;

	private static final int SUB_TAB_REDEEMED = 1;

	/**
	 * Tracks whether the load-more footer is shown, per top tab. switchToHolding and
	 * switchToExpired restore it, and updateLoadMore recomputes it after each successful page.
	 * Both holding sub-tabs share the holding flag.
	 */
	private boolean holdingLoadMore = true;
	private boolean expiredLoadMore = false;

	/**
	 * isLoading blocks switchToHolding and switchToExpired, while isRequesting blocks tab and
	 * sub-tab clicks. requestProducts sets both, and they are cleared in its callbacks or by
	 * showError.
	 */
	private boolean isLoading;

	/**
	 * Serves both as the requested page size and as the full-page test in updateLoadMore.
	 */
	private static final int PAGE_SIZE = 10;
	/**
	 * Passed as startRow for a first-page load and as the base for the adapters' nextStartRow.
	 */
	private static final int FIRST_PAGE = 1;

	/**
	 * Its length sets the tab count in initTabLine. Index 0 leads to switchToHolding and any other
	 * index to switchToExpired.
	 */
	private static final String[] tabTitles = { "持有中", "已赎回" };
	private TableLine tabLine;
	private NavigatorHelper tabLineHelper = new NavigatorHelper();

	/**
	 * Set by onPause, so the next onResume can take the gesture-check branch instead of the
	 * loading branch.
	 */
	private boolean wasPaused;

	private TextView financingText;
	private TextView financingTipsText;
	private TextView totalIncomeText;
	private TextView totalIncomeTipsText;

	private LinearLayout headLeftLayout;
	private LinearLayout headRightLayout;
	private IconFontView leftIcon;
	private IconFontView rightIcon;
	private TextView titleText;
	private TextView footerText;
	private LinearLayout orderLayout;
	private TextView orderCreateText;
	private TextView endingOrderText;

	private LinearLayout emptyLayout;
	private ImageView emptyImage;
	private TextView emptyText;

	// 内容区域
	private ListView contentListView;

	private AccountsAssetsBean accountsAssets;

	private boolean isRequesting = false;

	private FragmentLcbRedeemed redeemedFragment;

	/**
	 * The layout must be set before initViews looks up views, and initViews must run before
	 * initTabLine, which uses the tabLine found there.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		this.setContentView(com.lordavik.salary.R.layout.activity_my_financing);

		initViews();
		initTabLine();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent() calls see the newest one. No data is
		// reloaded here.
		this.setIntent(intent);
	}

	@Override
	public void onResume() {
		super.onResume();

		// After a pause, when isNeedGesture2() holds, only scheduleGestureCheck runs and none of
		// the loading below happens on this resume.
		if (wasPaused && isNeedGesture2()) {
			scheduleGestureCheck();
		} else {
			// Otherwise the current adapter is reattached and only data still null is fetched, so
			// returning to the screen keeps cached pages. On the holding tab only holdingProducts
			// is tested, whichever sub-tab is selected.
			refreshAdapter();
			// 请求账户资产
			if (accountsAssets == null) {
				requestAccountsAssets();
			}

			if (tabIndex == 0) {
				if (holdingProducts == null) {
					requestProducts(true, true, FIRST_PAGE);
				}
			} else {
				if (expiredProducts == null) {
					requestProducts(true, true, FIRST_PAGE);
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		wasPaused = true;
		LogUtil.debug(this + " onPause");
	}

	/**
	 * 根据当前的tab切换数据
	 */
	private void refreshAdapter() {
		// Builds the adapter for the current tab on first use and sets it on the list, which makes
		// the ListView show that tab's rows. A subTabIndex outside 0 and 1 leaves the list
		// unchanged.
		if (tabIndex == TAB_HOLDING) {
			switch (subTabIndex) {
			case 0:
				if (holdingAdapter == null) {
					holdingAdapter = new HoldingProductAdapter(this, false);
				}
				contentListView.setAdapter(holdingAdapter);
				break;
			case 1:
				if (redeemedAdapter == null) {
					redeemedAdapter = new HoldingProductAdapter(this, false);
				}
				contentListView.setAdapter(redeemedAdapter);
				break;
			}

		} else {
			if (expiredAdapter == null) {
				expiredAdapter = new HoldingProductAdapter(this, true);
			}
			contentListView.setAdapter(expiredAdapter);
		}
	}

	/**
	 * 更新加载更多状态
	 */
	private void updateLoadMore(List<FinancingMyProductBean> datas) {
		// A null or empty page leaves both flags and the footer as they were.
		if (datas == null || datas.size() == 0) {
			return;
		}

		// Only a page that exactly fills PAGE_SIZE keeps the footer. For example, 10 rows gives 10
		// % 10 == 0 and load-more stays on, while 7 rows gives 7 and it turns off. Only the size
		// of the latest page counts, not the whole list.
		if ((datas.size() % PAGE_SIZE == 0)) {
			if (tabIndex == TAB_HOLDING) {
				holdingLoadMore = true;
				refreshLayout.setIsShowLoadingMoreView(holdingLoadMore);
			} else {
				expiredLoadMore = true;
				refreshLayout.setIsShowLoadingMoreView(expiredLoadMore);
			}
		} else {
			if (tabIndex == TAB_HOLDING) {
				holdingLoadMore = false;
				refreshLayout.setIsShowLoadingMoreView(holdingLoadMore);
			} else {
				expiredLoadMore = false;
				refreshLayout.setIsShowLoadingMoreView(expiredLoadMore);
			}
		}
	}

	/** 请求账户资产 */
	private void requestAccountsAssets() {
		// The result is only displayed, and the error callback is empty, so a failed request
		// leaves the asset texts as they were. The request replaces whatever dataRequest held.
		ParserAccountsAssets p = new ParserAccountsAssets(false, 0L, 0);
		dataRequest = new DataRequest(this, p, new DataRequestListener() {

			@Override
			public void onDataRequestSucceed(InterfaceParser paser) {

				ParserAccountsAssets par = (ParserAccountsAssets) paser;
				// 显示用户资产的数据
				showAccountsAssets(par.accountsAssetsBean);

			}

			@Override
			public void onDataRequestError(RequestError error) {
			}
		});

		dataRequest.execute();
	}

	/**
	 * 显示用户资产的数据
	 */
	private void showAccountsAssets(AccountsAssetsBean assets) {
		// Null assets or a null financing block put the list_empty placeholder in both amounts.
		// Amounts are joined with "" so any value prints through its string form. The total title
		// changes only when the total amount is present.
		if (assets == null || assets.getFinancing() == null) {

			financingText.setText(this
					.getString(com.lordavik.salary.R.string.list_empty));
			totalIncomeText.setText(this
					.getString(com.lordavik.salary.R.string.list_empty));

		} else {

			// Here the profit title and amount are read only when getProfit() is set. The
			// next block then sets the income text again on its own null checks.
			if (assets.getFinancing().getTotal() == null
					|| assets.getFinancing().getTotal().getAmount() == null) {
				financingText.setText(this
						.getString(com.lordavik.salary.R.string.list_empty));
			} else {
				financingTipsText.setText(assets.getFinancing().getTotal()
						.getTitle());
				financingText.setText(assets.getFinancing().getTotal()
						.getAmount() + "");
				if (assets.getFinancing().getProfit() != null) {
					totalIncomeTipsText.setText(assets.getFinancing().getProfit()
							.getTitle());
					totalIncomeText.setText(assets.getFinancing().getProfit()
							.getAmount() + "");
				}
			}

			if (assets.getFinancing().getProfit() == null
					|| assets.getFinancing().getProfit().getAmount() == null) {
				totalIncomeText.setText(this
						.getString(com.lordavik.salary.R.string.list_empty));
			} else {
				totalIncomeText.setText(assets.getFinancing().getProfit()
						.getAmount() + "");
			}

		}
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		// Order matters here. refreshLayout gets this activity as delegate before any pull, and
		// holdingAdapter exists before refreshAdapter runs at the end, which reuses it because
		// both indexes start at 0.
		headLeftLayout = (LinearLayout) this
				.findViewById(com.lordavik.salary.R.id.head_left_lay);
		leftIcon = (IconFontView) this
				.findViewById(com.lordavik.salary.R.id.ifv_left);
		rightIcon = (IconFontView) this
				.findViewById(com.lordavik.salary.R.id.ifv_right);
		titleText = (TextView) this
				.findViewById(com.lordavik.salary.R.id.head_content_tv);
		refreshLayout = (BGARefreshLayout) findViewById(com.lordavik.salary.R.id.lcb_refresh_lay);
		refreshLayout.setDelegate(this);
		refreshLayout.setRefreshViewHolder(new a(activity, true));
		contentListView = (ListView) findViewById(com.lordavik.salary.R.id.lcb_content_view);

		holdingAdapter = new HoldingProductAdapter(this, false);
		contentListView.setAdapter(holdingAdapter);

		financingText = (TextView) findViewById(com.lordavik.salary.R.id.tv_financing);
		financingTipsText = (TextView) findViewById(com.lordavik.salary.R.id.tv_fiancing_tips);
		totalIncomeText = (TextView) findViewById(com.lordavik.salary.R.id.tv_total_income);
		totalIncomeTipsText = (TextView) findViewById(com.lordavik.salary.R.id.tv_total_income_tips);

		tabLine = (TableLine) findViewById(com.lordavik.salary.R.id.tabline_my_financing);

		tabIndex = TAB_HOLDING;
		subTabIndex = 0;

		orderLayout = (LinearLayout) findViewById(com.lordavik.salary.R.id.linear_order);
		orderCreateText = (TextView) findViewById(com.lordavik.salary.R.id.tv_order_create);
		endingOrderText = (TextView) findViewById(com.lordavik.salary.R.id.tv_order_ending);
		// Sub-tab clicks are ignored while a request runs, so subTabIndex is not changed by them
		// while a page is on its way. Each click recolors both labels, swaps the adapter, and
		// fetches page one only when that sub-tab has no cached list.
		orderCreateText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isRequesting) {
					return;
				}
				subTabIndex = 0;
				orderCreateText.setTextColor(getResources().getColor(
						R.color.tx_orange));
				endingOrderText.setTextColor(getResources().getColor(
						R.color.tx_9b));
				refreshAdapter();
				if (holdingProducts == null) {
					requestProducts(true, true, FIRST_PAGE);
				}
			}
		});
		endingOrderText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isRequesting) {
					return;
				}
				subTabIndex = 1;
				orderCreateText.setTextColor(getResources().getColor(
						R.color.tx_9b));
				endingOrderText.setTextColor(getResources().getColor(
						R.color.tx_orange));
				refreshAdapter();
				if (redeemedProducts == null) {
					requestProducts(true, true, FIRST_PAGE);
				}
			}
		});

		rightIcon.setVisibility(View.INVISIBLE);
		titleText.setText(getResources().getString(
				com.lordavik.salary.R.string.tx_my_lcb));

		// The icon and the surrounding header area both close the screen.
		leftIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		headLeftLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		refreshAdapter();
	}

	/**
	 * Created once and inserted as a sibling of contentListView in its parent, then registered as
	 * the list's empty view, so the ListView shows it while the current adapter has no rows. Later
	 * calls do nothing; showError fills its content and visibility.
	 */
	private void showEmptyView() {
		if (emptyLayout == null) {
			emptyLayout = createEmptyView();
			emptyLayout.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.MATCH_PARENT));
			emptyLayout.setVisibility(View.GONE);
			((ViewGroup) contentListView.getParent()).addView(emptyLayout);
			emptyLayout.setVisibility(View.GONE);
			contentListView.setEmptyView(emptyLayout);

		}
	}

	/**
	 * 切换到持有中
	 */
	private void switchToHolding() {
		// Refused while a product request is loading, which leaves tabIndex unchanged. Otherwise
		// the order row is shown, the holding footer flag is restored, and the selected sub-tab's
		// first page is fetched only if its list is still null.
		if (isLoading) {
			return;
		}
		tabIndex = TAB_HOLDING;
		orderLayout.setVisibility(View.VISIBLE);
		refreshLayout.setIsShowLoadingMoreView(holdingLoadMore);
		refreshAdapter();
		switch (subTabIndex) {
		case 0:
			if (holdingProducts == null) {

				requestProducts(true, true, FIRST_PAGE);
			}
			break;
		case 1:
			if (redeemedProducts == null) {
				requestProducts(true, true, FIRST_PAGE);
			}
			break;
		}

	}

	/**
	 * 切换到到期理财
	 */
	private void switchToExpired() {
		// Uses the same guard as switchToHolding. The order row is hidden because sub-tabs apply
		// only to the holding tab.
		if (isLoading) {
			return;
		}
		tabIndex = TAB_EXPIRED;
		orderLayout.setVisibility(View.GONE);
		refreshLayout.setIsShowLoadingMoreView(expiredLoadMore);
		refreshAdapter();

		if (expiredProducts == null) {
			requestProducts(true, true, FIRST_PAGE);
		}

	}

	/**
	 * 初始化tab line
	 */
	private void initTabLine() {
		// Each title click is dropped while isRequesting is set. Otherwise tabLineHelper moves the
		// indicator to that index before switchToHolding or switchToExpired runs.
		CommonNavigator navigator = new CommonNavigator(this);
		navigator.setAdjustMode(true);
		navigator.setAdapter(new TabAdapter() {

			@Override
			public int getCount() {
				return tabTitles.length;
			}

			@Override
			public TabItem getTitleView(Context context, int index) {
				TabTitleView titleView = new ColorTitleView(context);
				titleView.setNormalColor(getResources().getColor(
						R.color.tx_9b));
				titleView.setTextSize(16);
				titleView.setSelectedColor(getResources().getColor(
						R.color.main_color));
				titleView.setText(tabTitles[index]);
				titleView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (isRequesting) {
							return;
						}
						tabLineHelper.handlePageSelected(index);
						if (index == TAB_HOLDING) {
							switchToHolding();
						} else {
							switchToExpired();
						}
					}
				});
				return titleView;
			}

			@Override
			public TabIndicator getIndicator(Context context) {
				LineIndicator indicator = new LineIndicator(context);
				indicator.setMode(0);
				indicator.setColors(getResources().getColor(R.color.tx_orange));
				return indicator;
			}

		});
		tabLine.setNavigator(navigator);
		tabLineHelper.attach(tabLine);
	}

	/**
	 * <p>
	 * 查询当前用户的理财
	 * </p>
	 * 
	 * @param isRefresh
	 *            是否允许操作刷新界面, true:是, false:否
	 * @param isShowLoadingDialog
	 *            是否显示等待框, true:是, false:否
	 * @param startRow
	 *            起始条数
	 */
	public void requestProducts(final boolean isRefresh,
			boolean isShowLoadingDialog, final int startRow) {
		// Both busy flags go up before the request starts. The holding tab sends "holding" with
		// subTabIndex and the other tab sends "redeemed" with 0; startRow and PAGE_SIZE select the
		// page. Results are routed by reading tabIndex and subTabIndex when the callback runs,
		// which the click guards keep stable.
		isLoading = true;
		if (isShowLoadingDialog) {
			DialogUtil.showLoading(activity);
		}

		isRequesting = true;
		ParserFinancingMyProducts p = null;
		if (tabIndex == TAB_HOLDING) {
			p = new ParserFinancingMyProducts("holding",
					subTabIndex, startRow, PAGE_SIZE);
		} else {
			p = new ParserFinancingMyProducts("redeemed",
					0, startRow, PAGE_SIZE);
		}

		dataRequest = new DataRequest(activity, p, new DataRequestListener() {

			@Override
			public void onDataRequestSucceed(InterfaceParser paser) {
				// isLoading is cleared at once, but isRequesting stays set until the page is
				// appended or showError runs.
				isLoading = false;
				DialogUtil.dismissLoading();
				// The refresh layout's endLoadingMore() and endRefreshing() are called on every outcome so its header or
				// footer animation never stays stuck.
				refreshLayout.endLoadingMore();
				if (paser instanceof ParserFinancingMyProducts) {

					ParserFinancingMyProducts par = (ParserFinancingMyProducts) paser;
					List<FinancingMyProductBean> datas = par.datas;
					// A refresh drops the tab's cached list and adapter rows before appending, so
					// page one replaces the old content instead of adding to it. An empty first
					// page shows the no-data view with that tab's message and stops here.
					if (isRefresh) {
						refreshLayout.endRefreshing();
						if (tabIndex == TAB_HOLDING) {
							switch (subTabIndex) {
							case 0:
								holdingProducts = null;
								holdingAdapter.clear();
								break;

							case 1:
								redeemedProducts = null;
								redeemedAdapter.clear();
								break;
							}
							if (datas == null || datas.isEmpty()) {
								showError(
										null,
										getString(com.lordavik.salary.R.string.tx_no_finacing_purchased));
								return;
							}
						} else {
							expiredProducts = null;
							expiredAdapter.clear();
							if (datas == null || datas.isEmpty()) {
								showError(
										null,
										getString(com.lordavik.salary.R.string.tx_no_finacing_expired));
								return;
							}
						}
					} else {
						refreshLayout.endLoadingMore();
					}
					// Appends to both the cached list and the adapter. A null or empty list is
					// replaced by a new one first, so after a refresh the list holds only the new
					// page.
					if (tabIndex == TAB_HOLDING) {
						switch (subTabIndex) {
						case 0:
							if (holdingProducts == null
									|| holdingProducts.isEmpty()) {
								holdingProducts = new ArrayList<FinancingMyProductBean>();
							}
							holdingProducts.addAll(datas);
							holdingAdapter.addData(datas);
							break;
						case 1:
							if (redeemedProducts == null
									|| redeemedProducts.isEmpty()) {
								redeemedProducts = new ArrayList<FinancingMyProductBean>();
							}
							redeemedProducts.addAll(datas);
							redeemedAdapter.addData(datas);
							break;
						}
					} else {
						if (expiredProducts == null || expiredProducts.isEmpty()) {
							expiredProducts = new ArrayList<FinancingMyProductBean>();
						}
						expiredProducts.addAll(datas);
						expiredAdapter.addData(datas);
					}
					// Recomputes the footer from this page's size before the click guard is
					// released.
					updateLoadMore(datas);
					isRequesting = false;
				}
			}

			@Override
			public void onDataRequestError(RequestError error) {
				// Every failure clears both busy flags and closes the load-more footer, then lets
				// the request report the error.
				DialogUtil.dismissLoading();
				refreshLayout.endLoadingMore();
				isRequesting = false;
				isLoading = false;
				dataRequest.handleError(error);

				if (isRefresh) {
					refreshLayout.endRefreshing();
					if (tabIndex == TAB_HOLDING) {
					}
					// For code 3, if the current adapter already has rows they stay and only a
					// toast appears. Otherwise showError swaps in the no-network empty view.
					if (error.code == 3) {// 网络异常
						if (tabIndex == TAB_HOLDING) {
							switch (subTabIndex) {
							case 0:
								if (holdingAdapter != null
										&& holdingAdapter.getCount() > 0) {
									ToastUtil.showToast((Context) activity,
											getString(com.lordavik.salary.R.string.no_network));
								} else {
									showError(error, null);
								}
								break;
							case 1:
								if (redeemedAdapter != null
										&& redeemedAdapter.getCount() > 0) {
									ToastUtil.showToast((Context) activity,
											getString(com.lordavik.salary.R.string.no_network));
								} else {
									showError(error, null);
								}
							}

						} else {
							if (expiredAdapter != null
									&& expiredAdapter.getCount() > 0) {
								ToastUtil.showToast((Context) activity,
										getString(com.lordavik.salary.R.string.no_network));
							} else {
								showError(error, null);
							}
						}
					} else {
						// Any other code on a refresh empties holdingAdapter and holdingProducts
						// on the holding tab, or the expired pair otherwise. The next onResume or
						// switch then fetches again, and the no-data view shows the expired
						// message.
						if (tabIndex == TAB_HOLDING) {
							holdingAdapter.clear();
							holdingProducts = null;
						} else {
							expiredAdapter.clear();
							expiredProducts = null;
						}
						showError(
								null,
								getString(com.lordavik.salary.R.string.tx_no_finacing_expired));
					}
				} else {
					// A failed load-more keeps the rows already shown.
					if (tabIndex == TAB_HOLDING) {
					}
					refreshLayout.endLoadingMore();
				}

			}
		});
		dataRequest.execute();
	}

	/**
	 * 刷新
	 * 
	 * @param refreshLayout
	 *            刷新
	 */
	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		// 请求账户资产
		if (accountsAssets == null) {
			requestAccountsAssets();
		}

		// Both branches reload page one of the current tab without the dialog. The refresh header
		// is ended in requestProducts' callbacks.
		if (tabIndex == TAB_HOLDING) {
			requestProducts(true, false, FIRST_PAGE);
		} else {
			requestProducts(true, false, FIRST_PAGE);
		}
	}

	/**
	 * 加载更多数据
	 * 
	 * @param layout
	 *            刷新
	 */
	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout layout) {
		// When offline, the footer is closed at once and false is returned with no request made.
		// Otherwise the next start row comes from the adapter of the current tab and sub-tab, and
		// true is returned.
		if (!NetworkUtil.getInstance().isConnected()) {
			refreshLayout.endLoadingMore();
			return false;
		}

		if (tabIndex == TAB_HOLDING) {
			switch (subTabIndex) {
			case 0:
				requestProducts(false, false, holdingAdapter.nextStartRow(FIRST_PAGE,
						PAGE_SIZE));
				break;

			case 1:
				requestProducts(false, false, redeemedAdapter.nextStartRow(FIRST_PAGE,
						PAGE_SIZE));
				break;
			}
		} else {
			requestProducts(false, false, expiredAdapter.nextStartRow(FIRST_PAGE,
					PAGE_SIZE));
		}

		return true;
	}

	/**
	 * Inflates once. emptyText and emptyImage are assigned here and showError depends on them,
	 * which is why showError calls showEmptyView before touching them.
	 */
	private LinearLayout createEmptyView() {
		if (emptyLayout == null) {
			emptyLayout = (LinearLayout) View.inflate(activity,
					com.lordavik.salary.R.layout.empty_fiancing, null);
			emptyText = (TextView) emptyLayout
					.findViewById(com.lordavik.salary.R.id.tv_empty);

			emptyImage = (ImageView) emptyLayout
					.findViewById(com.lordavik.salary.R.id.iv_empty);

			emptyLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});

		}
		return emptyLayout;
	}

	/**
	 * 
	 * @param emptyMessage
	 *            查询结果为空时的提示语
	 */
	public void showError(RequestError error, String emptyMessage) {
		// Dismisses the dialog and clears isRequesting, which the early returns in requestProducts
		// rely on. With an error, codes 0 and 7 leave the screen as it is and every other code
		// shows the no-network image and refresh hint. With no error, the no-data image and
		// emptyMessage are shown.
		DialogUtil.dismissLoading();
		isRequesting = false;
		if (error != null) {
			dataRequest.handleError(error);
			switch (error.code) {
			case 0:
			case 7:
				break;
			default:
				showEmptyView();
				emptyLayout.setVisibility(View.VISIBLE);
				emptyImage
						.setBackgroundResource(com.lordavik.salary.R.mipmap.no_net);
				emptyText
						.setText(com.lordavik.salary.R.string.tx_no_net_refresh);
				break;
			}

		} else {
			showEmptyView();
			emptyLayout.setVisibility(View.VISIBLE);
			emptyImage.setBackgroundResource(com.lordavik.salary.R.mipmap.no_data);
			emptyText.setText(emptyMessage);
		}
	}

	/**
	 * 检测当前界面是否需要显示新手指南
	 */
	private void showGuider(List<FinancingMyProductBean> datas) {
		// Reads the isNeedLCBGuider preference and, when it is false, scans the products until it
		// reaches the first one whose state is 1.
		PrefsUtil prefsUtil = new PrefsUtil(activity);
		if (!prefsUtil.getBoolean("isNeedLCBGuider")) {
			if (datas != null && datas.size() != 0) {
				for (int i = 0; i < datas.size(); i++) {
					if (1 == datas.get(i)
							.getState()) {

						break;
					}
				}
			}
		}
	}
}
