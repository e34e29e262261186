package com.lordavik.salary.adapter.ad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lordavik.salary.R;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.config.RouteTarget;
import com.lordavik.salary.module.common.WebViewAct;
import com.lordavik.salary.module.home.entity.HomeAD;
import com.lordavik.salary.module.life.ad.RecyclingPagerAdapter;
import com.lordavik.salary.util.LinkRouter;
import com.lordavik.salary.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AdvertImagePagerAdapter extends RecyclingPagerAdapter {
	private Context context;
	private List<HomeAD> ads;
	private boolean infinite;
	private int realCount;
	private AdvertClickListener clickListener;

	/**
	 * ads must be non-null; its entries are copied into the adapter's own list. An empty list
	 * gives realCount 0, infinite false and a count of 0.
	 */
	public AdvertImagePagerAdapter(Context context, List<HomeAD> ads) {
		this.context = context;
		// realCount is taken here and taken again by setAds whenever a new list is given.
		realCount = ads.size();
		this.ads = new ArrayList<HomeAD>();
		this.ads.clear();
		this.ads.addAll(ads);
		// One ad gives a single, non-looping page; two or more turn looping on.
		if (realCount > 1) {
			infinite = true;
		} else {
			infinite = false;
		}
	}

	@Override
	public int getCount() {
		return infinite ? Integer.MAX_VALUE : ads.size();
	}

	private int toRealPosition(int position) {
		// realCount is zero only while the list is empty, when getCount is zero and no view is
		// requested.
		return position % realCount;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup container) {
		AdvertViewHolder holder = null;
		// The holder is stored as the view's tag so a reused view skips the lookup.
		if (convertView == null) {
			holder = new AdvertViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_home_ad, null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.iv_icon);
			convertView.setTag(holder);
		} else {
			holder = (AdvertViewHolder) convertView.getTag();
		}

		// Guards against a wrapped position past the current list, such as while setAds is
		// swapping the list.
		if (toRealPosition(position) < ads.size()) {
			final HomeAD ad = ads.get(toRealPosition(position));
			String imageUrl = ad.getImage();
			// The same banner drawable is shown while loading and if the load fails.
			Glide.with(context).load(imageUrl)
						.placeholder(R.mipmap.default_empty_banner)
						.error(R.mipmap.default_empty_banner)
						.into(holder.imageView);
			// The listener is set again on each bind and captures the ad for this wrapped
			// position.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// An ad missing either its action or its value does nothing when clicked.
					if (ad.getAction() == null || ad.getValue() == null) {
						return;
					}
					Bundle bundle = new Bundle();
					if ("url".equals(ad.getAction())) {
						bundle.putString("url", ad.getValue());
						bundle.putBoolean("tomylcb", false);
						Intent intent = new Intent(SalaryApplication.getInstance(), WebViewAct.class);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
					else if ("alert".equals(ad.getAction())) {
						bundle.putString("type", "alert");
						bundle.putString("content", ad.getValue());
						// An alert is dropped when no listener has been set.
						if (clickListener != null){
							clickListener.onClick(bundle);
						}
					}
					else if ("embed".equals(ad.getAction())) {
						if (!StringUtils.isEmpty(ad.getValue())) {
							String value = ad.getValue();
							Uri uri = Uri.parse(value);
							if (uri != null && uri.getScheme() != null
									&& uri.getScheme().toLowerCase().equals("hnczb")
									&& uri.getHost() != null && 
									uri.getHost().equals("native")) {
								String outUrl = uri.getQueryParameter("url");
								String value_m = RouteTarget.NATIVE_M.getCode();
								if (value_m.equals(outUrl)) {
									return;
								}
							}
							// Any other non-empty embed value, including other hnczb links, is
							// handed to LinkRouter with false.
							LinkRouter.navigateIfLoggedIn(context, ad.getValue(), false);
						}
					}
				}
			});
		}
		return convertView;
	}

	public boolean isInfinite() {
		return infinite;
	}

	/**
	 * Overrides the automatic choice until the next setAds recomputes it.
	 */
	public AdvertImagePagerAdapter setInfinite(boolean infinite) {
		this.infinite = infinite;
		return this;
	}
	
	public void setClickListener(AdvertClickListener clickListener){
		this.clickListener = clickListener;
	}

	public interface AdvertClickListener {
		public void onClick(Bundle bundle);
	}

	public void setAds(List<HomeAD> ads) {
		// A null or empty list is ignored, so the current ads stay on screen.
		if (ads == null || ads.size() == 0) {
			return;
		}
		this.ads.clear();
		// The first notify runs while the list is empty but realCount and infinite still hold the
		// old values, so getCount may report pages with no data behind them.
		notifyDataSetChanged();
		this.ads.addAll(ads);
		realCount = this.ads.size();
		// For example, replacing 1 ad with 3 sets realCount to 3 and turns looping on.
		infinite = realCount > 1;
		notifyDataSetChanged();
	}

	private class AdvertViewHolder {
		public ImageView imageView;
	}

}
