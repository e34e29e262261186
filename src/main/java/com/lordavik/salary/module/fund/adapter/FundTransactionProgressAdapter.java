/*
 * Renders the steps of a fund transaction as a vertical timeline. Each FundTransactionItem becomes
 * a row with its date, content text, a state circle and two connector lines. setItems swaps in the
 * caller's list by reference and redraws. The first row and the later rows pick their look from
 * item.status by separate rules, and the final row hides both connector lines.
 */
package com.lordavik.salary.module.fund.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.bean.fund.FundTransactionItem;
import com.lordavik.salary.util.ViewCache;

import java.util.ArrayList;
import java.util.List;

public class FundTransactionProgressAdapter extends BaseAdapter {

	/**
	 * Starts empty so nothing is shown before setItems; the list is replaced wholesale and never
	 * appended to.
	 */
	List<FundTransactionItem> items = new ArrayList<>();
	
	private Context context;
	public FundTransactionProgressAdapter(Context context) {
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_fund_result, null);
		}
		// All five views are fetched through ViewCache on each bind, for new and recycled views
		// alike.
		TextView titleTv = (TextView) ViewCache.findViewCached(convertView, R.id.title_tv);
		TextView infoTv = (TextView) ViewCache.findViewCached(convertView, R.id.info_tv);
		ImageView stateIma = (ImageView) ViewCache.findViewCached(convertView, R.id.over_img);
		View lineView1 = ViewCache.findViewCached(convertView, R.id.first_line);
		View lineView2 = ViewCache.findViewCached(convertView, R.id.second_line);
		
		FundTransactionItem item = (FundTransactionItem) getItem(position);
		titleTv.setText(item.date);
		infoTv.setText(item.content);
		
		// At position 0, statuses 1 and 2 share one look: a hollow orange circle, an orange first
		// line, a gray second line and dark bold text. Status 3 gives a filled orange circle, both
		// lines orange and regular tx_4a text.
		if (position == 0) {
			// Statuses other than 1, 2 and 3 set no style here, so the view keeps whatever styling
			// it already carries.
			switch (item.status) {
			case 1:
			case 2:
				stateIma.setBackgroundResource(R.mipmap.icon_circle_border_orange);
				lineView1.setBackgroundColor(context.getResources().getColor(R.color.tx_fdae23));
				lineView2.setBackgroundColor(context.getResources().getColor(R.color.tx_ee));
				titleTv.setTextColor(context.getResources().getColor(R.color.tx_33));
				infoTv.setTextColor(context.getResources().getColor(R.color.tx_33));
				titleTv.setTypeface(Typeface.DEFAULT_BOLD);
				infoTv.setTypeface(Typeface.DEFAULT_BOLD);
				break;
			case 3:
				stateIma.setBackgroundResource(R.mipmap.icon_circle_orange);
				lineView1.setBackgroundColor(context.getResources().getColor(R.color.tx_fdae23));
				lineView2.setBackgroundColor(context.getResources().getColor(R.color.tx_fdae23));
				titleTv.setTextColor(context.getResources().getColor(R.color.tx_4a));
				infoTv.setTextColor(context.getResources().getColor(R.color.tx_4a));
				titleTv.setTypeface(Typeface.DEFAULT);
				infoTv.setTypeface(Typeface.DEFAULT);
				break;
			}
		} else {
			// On later rows, status 1 gives a gray circle, gray lines and light regular text, and
			// status 2 matches the hollow orange style of the top row. Every other status falls to
			// the filled orange style, so unlike position 0, every status gets a look here.
			if (item.status == 1) {
				stateIma.setBackgroundResource(R.mipmap.icon_circle_gray);
				lineView1.setBackgroundColor(context.getResources().getColor(R.color.tx_ee));
				lineView2.setBackgroundColor(context.getResources().getColor(R.color.tx_ee));
				titleTv.setTextColor(context.getResources().getColor(R.color.tx_99));
				infoTv.setTextColor(context.getResources().getColor(R.color.tx_99));
				titleTv.setTypeface(Typeface.DEFAULT);
				infoTv.setTypeface(Typeface.DEFAULT);
			} else {
				if (item.status == 2) {
					stateIma.setBackgroundResource(R.mipmap.icon_circle_border_orange);
					lineView1.setBackgroundColor(context.getResources().getColor(R.color.tx_fdae23));
					lineView2.setBackgroundColor(context.getResources().getColor(R.color.tx_ee));
					titleTv.setTextColor(context.getResources().getColor(R.color.tx_33));
					infoTv.setTextColor(context.getResources().getColor(R.color.tx_33));
					titleTv.setTypeface(Typeface.DEFAULT_BOLD);
					infoTv.setTypeface(Typeface.DEFAULT_BOLD);
				} else {
					stateIma.setBackgroundResource(R.mipmap.icon_circle_orange);
					lineView1.setBackgroundColor(context.getResources().getColor(R.color.tx_fdae23));
					lineView2.setBackgroundColor(context.getResources().getColor(R.color.tx_fdae23));
					titleTv.setTextColor(context.getResources().getColor(R.color.tx_4a));
					infoTv.setTextColor(context.getResources().getColor(R.color.tx_4a));
					titleTv.setTypeface(Typeface.DEFAULT);
					infoTv.setTypeface(Typeface.DEFAULT);
				}
			}
		}
		
		// Hiding both lines on the last row ends the timeline there, and a one-item list hides
		// them on row 0. The else branch shows the lines again because a recycled view may have
		// been the last row before.
		if (position == getCount()-1) {
			lineView1.setVisibility(View.GONE);
			lineView2.setVisibility(View.GONE);
		} else {
			lineView1.setVisibility(View.VISIBLE);
			lineView2.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	/**
	 * The caller's list is stored as is. Passing null would make getCount throw on the next
	 * redraw.
	 */
	public void setItems(List<FundTransactionItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}
}
