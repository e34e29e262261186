/*
 * Lists insurance products with a name, a tips line and an image that Glide loads into the row
 * with a placeholder. Tapping a row opens that product's URL in WebViewAct; products without a URL
 * do nothing when tapped. setProducts replaces the list only when it is given a non-empty list,
 * and appendProducts adds to the end and writes a log line; both then call notifyDataSetChanged.
 */
package com.lordavik.salary.module.insurance.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lordavik.salary.R;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.module.home.entity.HomeInsurance;
import com.lordavik.salary.module.common.WebViewAct;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.StringUtils;
import com.lordavik.salary.view.TagClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * <br><b>功能：</b>保险产品列表
 */
public class InsuranceProductAdapter extends BaseAdapter {
	/**
	 * Always non-null: created in the constructor and only cleared or added to afterwards.
	 */
	private List<HomeInsurance> products;
	private Activity activity;
	
	public InsuranceProductAdapter(Activity activity){
		this.activity = activity;
		this.products = new ArrayList<HomeInsurance>();
	}
	
	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = View.inflate(activity, R.layout.view_insurance_product_item, null);
			// The row click listener is attached once per inflated view and gets its position
			// through the id_adapter_item_position tag set below.
			convertView.setOnClickListener(new TagClickListener(convertView, R.id.id_adapter_item_position) {
				
				@Override
				public void onTaggedClick(View v, int... tags) {
					openProductUrl(products.get(tags[0]));
				}
			});
		}
		// Rewritten on every bind so a recycled row's listener opens the product now shown in it.
		convertView.setTag(R.id.id_adapter_item_position, position);
		
		// Looked up with findViewById on every bind; no holder or view cache is used here.
		TextView titleView = convertView.findViewById(R.id.tv_insurance_name); //名称
		TextView contentView = convertView.findViewById(R.id.tv_insurance_content);
		ImageView iconView = convertView.findViewById(R.id.img_insurance_type);
		HomeInsurance product = (HomeInsurance) getItem(position);
		titleView.setText(product.getName());
		contentView.setText(product.getTips());
		// Glide shows default_img until the image loads, so a recycled row does not keep showing
		// the previous product's picture while it loads.
		Glide.with(activity).load(product.getImage()).placeholder(R.mipmap.default_img).into(iconView);
		return convertView;
	}

	/**
	 * 设置产品列表，列表为空时不做更新
	 * @param products
	 */
	public void setProducts(List<HomeInsurance> products) {
		// A null or empty list is ignored, so the current products stay on screen instead of the
		// list being cleared.
		if(products != null && products.size() > 0){
			this.products.clear();
			this.products.addAll(products);
			notifyDataSetChanged();
		}
	}
	
	public void appendProducts(List<HomeInsurance> products){
		if(products != null && !products.isEmpty()){
			this.products.addAll(products);
			// Writes a log line with the adapter instance and the number of items added.
			LogUtil.prepareLogFile(this+" 添加数据"+products.size());
			notifyDataSetChanged();
		}
	}
	
	public int getProductCount(){
		return this.products.size();
	}
	
	/**
	 * 计算当前列表能显示多少页
	 * @param lastPage 当前页码
	 * @param pageSize 每页显示数量
	 * @return
	 */
	public int calcPageTotal(int lastPage, int pageSize) {
		// Same rounding-up count as the order adapter: 11 products with pageSize 10 gives 2 pages,
		// so lastPage 0 returns 2; pageSize must be non-zero.
		int count = products.size();
		int pages = count / pageSize;
		if(count % pageSize != 0){
			pages = pages + 1;
		}
		
		return lastPage + pages;
	}
	
	private void openProductUrl(HomeInsurance product) {
		// Returns without opening anything when the product has no URL.
		if(StringUtils.isEmpty(product.getUrl())){
			return ;
		}
		Bundle bundle;
		// The intent is built with the application context but started from the activity, so it
		// launches in the activity's task.
		Intent intent = new Intent(SalaryApplication.getInstance(), WebViewAct.class);
		bundle = new Bundle();
		bundle.putString("url",product.getUrl());
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
}
