/*
 * Lists insurance history entries, showing each entry's name, tips title, tips text and a status
 * icon. Status 5 and status 6 each get their own icon; any other status clears the image. setList
 * replaces the data, addList appends and prependHistories inserts at the front, and each of them
 * calls notifyDataSetChanged so the list redraws.
 */
package com.lordavik.salary.module.insurance.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.bean.insurance.InsuranceHistory;
import com.lordavik.salary.util.ViewCache;

import java.util.ArrayList;
import java.util.List;

/**
 * <br><b>功能：</b>我的保险历史列表
 */
public class InsuranceHistoryAdapter extends BaseAdapter {
	private ArrayList<InsuranceHistory> histories;
	private Activity activity;
	
	public InsuranceHistoryAdapter(Activity activity){
		this.activity = activity;
		// Starts empty, so getCount returns 0 until setList or addList is called.
		histories = new ArrayList<InsuranceHistory>();
	}
	
	@Override
	public int getCount() {
		return histories.size();
	}

	@Override
	public Object getItem(int position) {
		return histories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = View.inflate(activity, R.layout.listitem_my_insurance_history, null);
		}
		// Rewritten on every bind because a recycled view can now stand for a different position.
		convertView.setTag(R.id.id_adapter_item_position, position);
		
		// ViewCache.findViewCached is used for each child lookup on every bind, including rebinds
		// of recycled views.
		TextView titleView = (TextView) ViewCache.findViewCached(convertView, R.id.tv_insurance_name); //保险名称
		ImageView statusView = (ImageView) ViewCache.findViewCached(convertView, R.id.iv_insurance_status); //保险状态
		TextView tipsTitleView = (TextView)ViewCache.findViewCached(convertView, R.id.tv_insurance_tips_title);
		TextView timeView = (TextView) ViewCache.findViewCached(convertView, R.id.tv_insurance_tips);
		InsuranceHistory history = histories.get(position);
		titleView.setText(history.name);
		tipsTitleView.setText(history.tipsTitle);
		timeView.setText(history.tips);
		if(history.status == 5){
			statusView.setImageResource(R.mipmap.icon_surrender);
		}else if(history.status == 6){
			statusView.setImageResource(R.mipmap.icon_fail);
		}else{
			// Clearing the image stops a recycled row from keeping the icon of the entry it showed
			// before.
			statusView.setImageDrawable(null);
		}
		return convertView;
	}

	/**
	 * Returns the adapter's own list, not a copy; changes made through it are not followed by
	 * notifyDataSetChanged.
	 */
	public List<InsuranceHistory> getList() {
		if (histories == null) {
			histories = new ArrayList<InsuranceHistory>();
		}
		
		return histories;
	}

	/**
	 * 替换全部数据
	 * @param histories
	 */
	public void setList(List<InsuranceHistory> histories) {
		if (this.histories == null) {
			this.histories = new ArrayList<InsuranceHistory>();
		}

		// Clears first, then copies the given entries in order; the argument must not be null.
		this.histories.clear();
		this.histories.addAll(histories);
		notifyDataSetChanged();
	}

	/**
	 * 在末尾追加数据
	 * @param histories
	 */
	public void addList(List<InsuranceHistory> histories){
		if (this.histories == null) {
			this.histories = new ArrayList<InsuranceHistory>();
		}
		
		this.histories.addAll(histories);
		notifyDataSetChanged();
	}
	
	/**
	 * 在开头插入数据
	 * @param histories
	 */
	public void prependHistories(List<InsuranceHistory> histories){
		if (this.histories == null) {
			this.histories = new ArrayList<InsuranceHistory>();
		}
		
		// Inserts the whole batch at index 0, keeping its order; e.g. [A,B] prepended to [C] gives
		// [A,B,C].
		this.histories.addAll(0, histories);
		notifyDataSetChanged();
	}
	
}
