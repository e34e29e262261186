/*
 * Lists protocol entries, each row showing the entry's title wrapped in 《 》 brackets. setProtocols
 * swaps in the caller's list by reference and notifies the list view. getView inflates
 * item_protocol_dialog only when no recycled view is given and finds the name view through
 * ViewCache.
 */
package com.lordavik.salary.module.fund.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.bean.fund.FundBuyPrepareBean;
import com.lordavik.salary.util.ViewCache;

import java.util.ArrayList;
import java.util.List;

public class FundProtocolAdapter extends BaseAdapter {

	/**
	 * Starts empty so the list shows no rows before setProtocols is called. getCount calls size()
	 * on this field, so it must never be set to null.
	 */
	List<FundBuyPrepareBean.Protocol> protocols = new ArrayList<>();

	private Context context;
	public FundProtocolAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return protocols.size();
	}
	@Override
	public Object getItem(int position) {
		return protocols.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_protocol_dialog, null);
		}
		// The lookup runs on every bind, for new and recycled views alike.
		TextView nameTv = (TextView) ViewCache.findViewCached(convertView, R.id.name_tv);
		FundBuyPrepareBean.Protocol protocol = (FundBuyPrepareBean.Protocol) getItem(position);
		nameTv.setText("《" + protocol.title + "》");

		return convertView;
	}

	public void setProtocols(List<FundBuyPrepareBean.Protocol> protocols) {
		this.protocols = protocols;
		notifyDataSetChanged();
	}
}
