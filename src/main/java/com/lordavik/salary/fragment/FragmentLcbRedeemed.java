/*
 * Shows a paged list of redeemed financing products in a pull-to-refresh list. The page index
 * starts at 1: a refresh resets it to 1, and loading more increments it before requesting. A
 * refresh clears the adapter and shows an empty state when no rows come back. The load-more footer
 * appears only after a full page, and a short page hides it. The root view is built once and
 * reused across onCreateView calls, and an analytics event is sent on each call.
 */
package com.lordavik.salary.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.basefragment.BaseFragment;
import com.lordavik.salary.bean.Financing.FinancingMyProductBean;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.module.financing.adapter.FinancingMyProductAdapter;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserFinancingMyProducts;
import com.lordavik.salary.config.DeviceInfo;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.ViewCache;
import com.lordavik.salary.view.PullDownView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class FragmentLcbRedeemed extends BaseFragment implements PullDownView.OnPullDownListener{
	
	private static final String EVENT_NAME = "lcb_redeemed";

	/**
	 * A page of exactly 10 rows means more may exist. For example, a refresh returning 10 shows
	 * the footer, and a following load-more returning 4 hides it.
	 */
	private static final int	PAGE_SIZE			= 10;

	private static final int MODE_REFRESH = 0;
	private static final int MODE_LOAD_MORE = 1;
	
	private AtomicInteger pageIndex=new AtomicInteger(1);
	private PullDownView pullDownView;
	private FinancingMyProductAdapter adapter;

	private LinearLayout emptyLayout;
	private TextView emptyText;
	private ImageView emptyImage;
	private View rootView;
	private LayoutInflater inflater;

	//当前fragment是否需要主动刷新
	private boolean needReload = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		reportPageEvent();
		this.inflater = inflater;
		// Only the first call builds the list and starts the initial load. Later calls detach the
		// cached root from its old parent, because a view with a parent cannot be added to another
		// container.
		if(rootView==null){
			rootView = inflater.inflate(R.layout.fragment_highrate, container, false);
			pullDownView = (PullDownView) rootView.findViewById(R.id.highrate_listview);
			adapter = new FinancingMyProductAdapter(getActivity(), true);
			pullDownView.setAdapter(adapter);
			pullDownView.setFooterVisiable(false);
			pullDownView.getListView().setEmptyView(emptyLayout);
			
			pullDownView.setOnPullDownListener(this);
			emptyLayout=(LinearLayout) ViewCache.findViewCached(rootView, R.id.list_empty);
			emptyText = (TextView) ViewCache.findViewCached(rootView, R.id.tv_empty);
			emptyImage = (ImageView) ViewCache.findViewCached(rootView, R.id.iv_empty);
			emptyLayout.setOnClickListener(this);
			// The first load starts at page 1 and shows the loading dialog.
			loadProducts(true, true);
		}else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
			if(needReload){
				loadProducts(true, true);
			}

		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDataRequestSucceed(InterfaceParser parser) {
	}

	@Override
	protected void onContentReady(View fragmentView) {
	}
	
	@Override
	protected void onClickAccepted(View v) {
	}

	@Override
	public void onLoadMore() {
		// The index is advanced before the request, so the next page is requested.
		pageIndex.incrementAndGet();
		loadProducts(false, false);
	}
	
	@Override
	public void onRefresh() {
		// Pull-to-refresh reloads from page 1 without the dialog, because the list shows its own
		// indicator.
		loadProducts(true, false);
	}
	
	/**
	 * 加载数据列表
	 * @param refresh 是否从第一页重新加载
	 * @param showDialog 是否显示加载框
	 */
	public void loadProducts(final boolean refresh,boolean showDialog) {
		if(showDialog)
			DialogHelper.showLoadingDialog(activity);
		if(refresh){
			pageIndex.set(1);//重置为1开始
		}
		// Every request asks for the current page with PAGE_SIZE items.
		ParserFinancingMyProducts parser = new ParserFinancingMyProducts("redeemed",MODE_REFRESH,pageIndex.get(),PAGE_SIZE);
		errorHandler = new RequestHelper(activity, parser, new DataRequestListener() {
			
			@Override
			public void onDataRequestSucceed(InterfaceParser parser) {
				DialogHelper.dismissLoadingDialog();
				 // The cast holds because the parser handed back is the ParserFinancingMyProducts
				 // created in this call.
				 List<FinancingMyProductBean> datas = ((ParserFinancingMyProducts) parser).datas;
				if(refresh){
					pullDownView.onRefreshComplete();
					adapter.clearProducts();
					// For an empty first page this branch returns early, skipping addProducts and
					// the needReload reset.
					if(datas == null || datas.isEmpty()){
						//没有数据，显示空状态
						showEmptyView(null, getString(R.string.tx_no_finacing_purchased));
						pullDownView.setFooterVisiable(false);
						return;
					}else{
						pullDownView.getListView().setVisibility(View.VISIBLE);
						// The footer is shown only for a full page; a shorter first page leaves it
						// as previously set.
						if(datas.size() == PAGE_SIZE){
							emptyLayout.setVisibility(View.GONE);
							pullDownView.setFooterVisiable(true);
						}
					}
				}else{
					pullDownView.onLoadMoreComplete();
					// A load-more with no rows or fewer than PAGE_SIZE rows ends paging by hiding
					// the footer.
					if(datas == null || datas.isEmpty() || datas.size() < PAGE_SIZE){
						pullDownView.setFooterVisiable(false);
					}
				}
					// Rows are appended in both modes; on a refresh the adapter was cleared first,
					// so it then holds only page 1.
					adapter.addProducts(datas);
				needReload = false;
			}
			
			@Override
			public void onDataRequestError(RequestError requestError) {
				DialogHelper.dismissLoadingDialog();
				errorHandler.showError(requestError);
				
				// Both indicators are ended because this one listener serves refresh and load-more
				// requests alike.
				pullDownView.onRefreshComplete();
				pullDownView.onLoadMoreComplete();
				showEmptyView(requestError, null);
				
			}
		});
		errorHandler.request();
	}

	private void reportPageEvent() {
		// Sends the "lcb_redeemed" event with the device base parameters.
		MobclickAgent.onEvent(activity, EVENT_NAME, DeviceInfo.getBaseParams());
	}

	public void showEmptyView(RequestError requestError,String text){
		DialogHelper.dismissLoadingDialog();
		if(requestError != null){
			errorHandler.showError(requestError);
			// Error states 0 and 7 leave the list on screen. Any other state replaces the list
			// with the no-network image and refresh prompt.
			switch (requestError.errorState) {
			case 0:
			case 7:
				break;
			default:
				pullDownView.getListView().setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
				emptyImage.setBackgroundResource(R.mipmap.no_net);
				emptyText.setText(R.string.tx_no_net_refresh);
				break;
			}
		}else{
			// With no error, the list is replaced by the no-data image and the caller's text.
			pullDownView.getListView().setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			emptyImage.setBackgroundResource(R.mipmap.no_data);
			//数据为空
			emptyText.setText(text);
		}
	}
}
