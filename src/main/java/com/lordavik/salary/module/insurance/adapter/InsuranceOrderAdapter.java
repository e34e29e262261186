/*
 * Backs the policy order list with two row types: an order whose number is "-10" is shown as a
 * single link row that opens MyInsuranceHistoryAct, and every other order is shown as an order
 * card. The card's cancel and pay buttons do not act themselves; they send Messages (what 113 and
 * 114) to the handler given by the hosting page, and the renew button opens the renewal URL in
 * WebViewAct. Button listeners are attached once, when a card view is inflated, and each tap finds
 * its order through the position tag that getView rewrites on every bind. Orders are kept in a
 * LinkedList that is changed through setList, addList, addItem, removeItem and prependOrders.
 */
package com.lordavik.salary.module.insurance.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.bean.insurance.InsuranceOrderInfo;
import com.lordavik.salary.module.common.WebViewAct;
import com.lordavik.salary.module.insurance.MyInsuranceHistoryAct;
import com.lordavik.salary.util.ColorTextFormatter;
import com.lordavik.salary.util.ViewCache;
import com.lordavik.salary.view.TagClickListener;

import java.util.LinkedList;
import java.util.List;

/**
 * <br><b>功能：</b>移动端保单列表
 */
public class InsuranceOrderAdapter extends BaseAdapter {
	private LinkedList<InsuranceOrderInfo> orders;
	private Activity activity;
	/**
	 * Receives cancel (what 113) and pay (what 114) requests, so the hosting page does the actual
	 * cancel and payment work.
	 */
	private Handler handler;

	public InsuranceOrderAdapter(Activity activity, Handler handler){
		this.activity = activity;
		this.orders = new LinkedList<InsuranceOrderInfo>();
		this.handler = handler;
	}
	
	@Override
	public int getViewTypeCount() {
		// Must cover every value getItemViewType can return, which is 0 or 1, so that the list
		// recycles card views and history rows separately.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		InsuranceOrderInfo info = (InsuranceOrderInfo) getItem(position);
		if(info != null){
			// The order number "-10" marks the history link row instead of a real order.
			if(info.getOrderNo().equals("-10")){
				return 1;
			}
		}
		return 0;
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final InsuranceOrderInfo info = (InsuranceOrderInfo) getItem(position);
		int type = getItemViewType(position);
		// Listeners are created only here, once per inflated view; they must not capture position,
		// so they read it back from the view tag when clicked.
		if(convertView == null){
			switch (type) {
				case 0:
					convertView = View.inflate(activity, R.layout.listitem_my_insurance, null);
					//取消按钮
					TextView tvCancel = (TextView)ViewCache.findViewCached(convertView, R.id.tv_cancel);
					// tags[0] is used as the row's current position in orders, which the listener
					// is given through convertView and the id_adapter_item_position key.
					tvCancel.setOnClickListener(new TagClickListener(convertView, R.id.id_adapter_item_position) {
						
						@Override
						public void onTaggedClick(View v, int... tags) {
							// 把订单号发给页面处理取消操作
							Message msg = new Message();
							msg.what = 113;
							// Only the order number is sent for a cancel.
							msg.obj = orders.get(tags[0]).getOrderNo();
							handler.sendMessage(msg);
						}
					});
					//立即支付按钮
					TextView tvPay = (TextView)ViewCache.findViewCached(convertView, R.id.tv_pay);
					tvPay.setOnClickListener(new TagClickListener(convertView, R.id.id_adapter_item_position) {
						
						@Override
						public void onTaggedClick(View v, int... tags) {
							Message msg = new Message();
							msg.what = 114;
							msg.obj = orders.get(tags[0]).getOrderNo();
							// arg1 and arg2 carry the project id and project type next to the
							// order number in obj, so the handler has what it needs to start
							// payment.
							msg.arg1 = orders.get(tags[0]).getProjectId();
							msg.arg2 = orders.get(tags[0]).getProjectType();
							handler.sendMessage(msg);
						}
					});
					//立即续保按钮
					TextView tvRenewal = (TextView)ViewCache.findViewCached(convertView, R.id.tv_renewal);
					tvRenewal.setOnClickListener(new TagClickListener(convertView, R.id.id_adapter_item_position) {

						@Override
						public void onTaggedClick(View v, int... tags) {
							// A tap does nothing when the order has no renewal URL.
							if(!TextUtils.isEmpty(orders.get(tags[0]).getRenewalUrl())){//续保地址不为空
								Intent intent = new Intent(InsuranceOrderAdapter.this.activity, WebViewAct.class);
								Bundle bundle = new Bundle();
								bundle.putString("url", orders.get(tags[0]).getRenewalUrl());
								intent.putExtras(bundle);
								InsuranceOrderAdapter.this.activity.startActivity(intent);
							}
						}
					});
					break;
				case 1:
					convertView = View.inflate(activity, R.layout.view_insurance_history, null);
					break;
				default:
					break;
			}
		}
		// Refreshed on each bind so the click listeners set at inflation act on the order now
		// shown in this row.
		convertView.setTag(R.id.id_adapter_item_position, position);
		if(type == 0){
			TextView titleView = (TextView) ViewCache.findViewCached(convertView, R.id.tv_insurance_name);
			TextView statusView = (TextView) ViewCache.findViewCached(convertView, R.id.tv_insurance_status);
			TextView idView = (TextView) ViewCache.findViewCached(convertView, R.id.tv_insurance_id);
			TextView timeView = (TextView) ViewCache.findViewCached(convertView, R.id.tv_insurance_time);
			LinearLayout layoutId = (LinearLayout) ViewCache.findViewCached(convertView, R.id.linear_insuracne_id);
			View divider = ViewCache.findViewCached(convertView, R.id.v_line);
			RelativeLayout layoutPay = (RelativeLayout) ViewCache.findViewCached(convertView, R.id.relative_pay);
			RelativeLayout renewalLayout = (RelativeLayout)ViewCache.findViewCached(convertView, R.id.relative_renewal);
			TextView tvRenewalTips = (TextView)ViewCache.findViewCached(convertView, R.id.tv_renewal_tips);
			TextView tvRenewal = (TextView)ViewCache.findViewCached(convertView, R.id.tv_renewal);
			//是否展示保险续保
			if(TextUtils.isEmpty(info.getRenewalUrl())){
				renewalLayout.setVisibility(View.GONE);
			}else{
				renewalLayout.setVisibility(View.VISIBLE);
				if(info.getRenewalHint() != null && info.getRenewalHint().size() > 0){
					ColorTextFormatter.applyColorTexts(info.getRenewalHint(), tvRenewalTips);
				}
			}
			
			titleView.setText(info.getName());
			statusView.setText(info.getStatusTitle());
			timeView.setText(info.getTips());
			// Statuses "4" and "5" are drawn in the grey tx_9b color; every other status uses
			// main_color.
			if(!("4".equals(info.getStatus()) || "5".equals(info.getStatus()))){
				statusView.setTextColor(activity.getResources().getColor(R.color.main_color));
			}else{
				statusView.setTextColor(activity.getResources().getColor(R.color.tx_9b));
			}
			
			String plyNo = info.getPlyNo();
			if(!TextUtils.isEmpty(plyNo)){
				layoutId.setVisibility(View.VISIBLE);
				idView.setVisibility(View.VISIBLE);

				// Keeps only the text after the first full-width colon; e.g. "No：A123" becomes
				// "A123". A value without that colon is shown unchanged.
				if(plyNo.contains("：")){
					plyNo = plyNo.substring(plyNo.indexOf("：") + 1, plyNo.length());
				}
				idView.setText(plyNo);
			}else{
				layoutId.setVisibility(View.GONE);
				idView.setVisibility(View.GONE);
			}

			//判断是否是未支付订单
			if("1".equals(info.getStatus())){//1:待支付
				layoutPay.setVisibility(View.VISIBLE);
				renewalLayout.setVisibility(View.GONE); //待支付隐藏续保
			}else{
				layoutPay.setVisibility(View.GONE);
			}

			// The divider is hidden only when there is no policy number and the status is not "1",
			// since the card then has no policy row and no pay row.
			if(TextUtils.isEmpty(info.getPlyNo()) && !"1".equals(info.getStatus())){//没有保单号，状态为非待支付
				divider.setVisibility(View.GONE);
			}else{
				divider.setVisibility(View.VISIBLE);
			}
		}else{
			TextView titleView = (TextView)ViewCache.findViewCached(convertView, R.id.tv_insurance_history);
			// Rebound on every call; the history row always opens MyInsuranceHistoryAct, whatever
			// order it holds.
			titleView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, MyInsuranceHistoryAct.class);
					activity.startActivity(intent);
				}
			});
		}

		return convertView;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<InsuranceOrderInfo> getList() {
		if (orders == null) {
			orders = new LinkedList<InsuranceOrderInfo>();
		}
		return orders;
	}

	public void setList(List<InsuranceOrderInfo> orders) {
		if (this.orders == null) {
			this.orders = new LinkedList<InsuranceOrderInfo>();
		}
		this.orders.clear();
		this.orders.addAll(orders);
		
		notifyDataSetChanged();
	}
	
	public void addItem(InsuranceOrderInfo order){
		if (this.orders == null) {
			this.orders = new LinkedList<InsuranceOrderInfo>();
		}
		// Any existing equal order is removed first (LinkedList.remove uses equals), so re-adding
		// an order moves it to the end instead of listing it twice.
		removeItem(order);
		this.orders.add(order);
		notifyDataSetChanged();
	}
	
	public void removeItem(InsuranceOrderInfo order){
		if(this.orders == null || this.orders.size() <= 0){
			return ;
		}
		// This does not call notifyDataSetChanged; callers other than addItem must call it
		// themselves.
		this.orders.remove(order);
	}

	public void addList(List<InsuranceOrderInfo> orders){
		if (this.orders == null) {
			this.orders = new LinkedList<InsuranceOrderInfo>();
		}
		this.orders.addAll(orders);
		notifyDataSetChanged();
	}
	
	public void prependOrders(List<InsuranceOrderInfo> orders){
		if (this.orders == null) {
			this.orders = new LinkedList<InsuranceOrderInfo>();
		}
		// The batch goes in at index 0 in its given order, ahead of the existing orders.
		this.orders.addAll(0, orders);
		notifyDataSetChanged();
	}
	
	/**
	 * 计算当前列表能显示多少页
	 * @param lastPage 当前页码
	 * @param pageSize 每页显示数量
	 * @return
	 */
	public int getNextPage(int lastPage, int pageSize) {
		// pages is count divided by pageSize, rounded up; e.g. 25 orders with pageSize 10 gives 2
		// remainder 5, so 3 pages, and lastPage 1 returns 4. A pageSize of 0 throws
		// ArithmeticException.
		int count = orders.size();
		int pages = count / pageSize;
		if(count % pageSize != 0){
			pages = pages + 1;
		}
		
		return lastPage + pages;
	}
}
