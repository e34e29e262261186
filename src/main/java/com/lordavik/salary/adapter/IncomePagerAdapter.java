/*
 * Builds three income pages from a CofferBasicBean: last-day profit, total profit and last-day
 * profit per ten thousand, each shown as a description and a value. Pages are bound through the
 * recycling getView, which reuses an inflated view and its holder when one is passed in. A click
 * on any page opens FragmentContainerAct for FragmentIncome, with a type chosen from the page
 * index and the bean attached. By default the pager shows exactly the three pages.
 * setInfinite(true) makes it report Integer.MAX_VALUE pages and wrap each position back onto the
 * list.
 */
package com.lordavik.salary.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.bean.CofferBasicBean;
import com.lordavik.salary.bean.IncomeData;
import com.lordavik.salary.module.common.FragmentContainerAct;
import com.lordavik.salary.module.gzb.fragment.FragmentIncome;
import com.lordavik.salary.module.life.ad.RecyclingPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class IncomePagerAdapter extends RecyclingPagerAdapter{
	private Context context;
	private CofferBasicBean cofferBasicBean;
	private List<IncomeData> incomeList;
	private boolean infinite;
	private int realCount;
	
	/**
	 * cofferBasicBean must be non-null, since initData calls its getters straight away.
	 */
	public IncomePagerAdapter(Context context, CofferBasicBean cofferBasicBean){
		this.context = context;
		this.cofferBasicBean = cofferBasicBean;
		initData();
		infinite = false;
	}
	
	/**
	 * The order of the adds fixes the page indexes 0, 1 and 2 that the click handler tests.
	 */
	private void initData(){
		incomeList = new ArrayList<IncomeData>();
		IncomeData lastDayIncomeData = new IncomeData();
		lastDayIncomeData.setDescrible(SalaryApplication.getInstance().getString(R.string.last_day_income));
		lastDayIncomeData.setValue(cofferBasicBean.getLastDayProfit().toPlainString());
		incomeList.add(lastDayIncomeData);
		
		IncomeData totalIncomeData = new IncomeData();
		totalIncomeData.setDescrible(SalaryApplication.getInstance().getString(R.string.total_info_value));
		totalIncomeData.setValue(cofferBasicBean.getTotalProfit().toPlainString());
		incomeList.add(totalIncomeData);
		
		IncomeData wanYuanIncomeData = new IncomeData();
		wanYuanIncomeData.setDescrible(SalaryApplication.getInstance().getString(R.string.last_wan_yuan_incoming));
		wanYuanIncomeData.setValue(cofferBasicBean.getLastDayThousandsProfit());
		incomeList.add(wanYuanIncomeData);
		// realCount is 3 here and is the divisor used by toRealPosition.
		realCount = incomeList.size();
	}
	
	@Override
	public int getCount() {
		return infinite ? Integer.MAX_VALUE : incomeList.size();
	}
	
	private int toRealPosition(int position){
		// With infinite on, position 7 gives 7 % 3 = 1, the total profit page.
		return position % realCount;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup container) {
		IncomeViewHolder holder = null;
		// A fresh view gets its holder stored as its tag, so a reused view can skip the
		// findViewById lookups.
		if (convertView == null) {
			holder = new IncomeViewHolder();
			convertView = View.inflate(context, R.layout.view_gzb_income_item, null);
			holder.describeView = (TextView)convertView.findViewById(R.id.gzb_income_describe_tv);
			holder.valueView = (TextView)convertView.findViewById(R.id.gzb_income_value_tv);
			convertView.setTag(holder);
		}
		else{
			holder = (IncomeViewHolder)convertView.getTag();
		}
		
		// Kept final so the click listener below captures the wrapped index rather than the raw
		// position.
		final int realPosition = toRealPosition(position);
		IncomeData incomeData = incomeList.get(realPosition);
		holder.describeView.setText(incomeData.getDescrible());
		holder.valueView.setText(incomeData.getValue());
		
		// The listener is replaced on every bind, so a reused view always opens the page it now
		// shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (cofferBasicBean != null) {
					Intent intent = new Intent(context, FragmentContainerAct.class);
					intent.putExtra("class", FragmentIncome.class.getName());
					Bundle bundle = new Bundle();
					// Only the per-ten-thousand page at index 2 sends type 1; indexes 0 and 1 send
					// type 2.
					if (2 == realPosition) {
						bundle.putInt("type", 1);
					}
					else{
						bundle.putInt("type", 2);
					}
					bundle.putSerializable("cofferBasicBean", cofferBasicBean);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}
	
	private static class IncomeViewHolder{
		TextView describeView;
		TextView valueView;
	}

	public boolean isInfinite() {
		return infinite;
	}
	
	/**
	 * Returns this so the call can be chained after the constructor.
	 */
	public IncomePagerAdapter setInfinite(boolean infinite) {
		this.infinite = infinite;
		return this;
	}

}
