package com.lordavik.salary.adapter.ad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.l;
import com.lordavik.salary.R;
import com.lordavik.salary.SalaryApplication;
import com.lordavik.salary.activity.WebViewAct;
import com.lordavik.salary.bean.ADBean;
import com.lordavik.salary.constant.NativePage;
import com.lordavik.salary.util.Router;
import com.lordavik.salary.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class LifeImagePagerAdapter extends RecyclingPagerAdapter {
	private Context context;
	private List<ADBean> ads;
	private boolean infinite;
	private int realCount;
	private LifeClickListener clickListener;

	/**
	 * ads must be non-null; its entries are copied into the adapter's own list.
	 */
	public LifeImagePagerAdapter(Context context, List<ADBean> ads) {
		this.context = context;
		// realCount is set here and updated by setAds, so the wrap follows the list size.
		realCount = ads.size();
		this.ads = new ArrayList<ADBean>();
		this.ads.clear();
		this.ads.addAll(ads);
		// Looping needs at least two ads; with one ad getCount returns 1.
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
		// realCount tracks the current ads list; no view is requested while it is empty.
		return position % realCount;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup container) {
		LifeViewHolder holder = null;
		if (convertView == null) {
			holder = new LifeViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_life_ad, null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.iv_icon);
			convertView.setTag(holder);
		} else {
			holder = (LifeViewHolder) convertView.getTag();
		}

		// Skips binding when the wrapped index falls past the list, for example between the two
		// notifies in setAds.
		if (toRealPosition(position) < ads.size()) {
			final ADBean ad = ads.get(toRealPosition(position));
		    String imageUrl = ad.getImage();
			l.c(context).a(imageUrl)
					   .d(R.mipmap.default_img)
					   .j(R.mipmap.default_img)
					   .a(holder.imageView);
			// Re-set on each bind so a recycled view acts on the ad it now shows.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clicks on an ad without an action or a value are ignored.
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
						// Each handled action returns, so at most one branch runs per click.
						return;
					}
					else if ("alert".equals(ad.getAction())) {
						bundle.putString("type", "alert");
						bundle.putString("content", ad.getValue());
						// Without a registered listener an alert click has no effect.
						if (clickListener != null){
							clickListener.onClick(bundle);
						}
						return;
					} else if ("embed".equals(ad.getAction())) {
						if (!StringUtil.isEmpty(ad.getValue())) {
							String value = ad.getValue();
							Uri uri = Uri.parse(value);
							// Only the scheme is matched case-insensitively; the host must be
							// exactly "native".
							if (uri != null && uri.getScheme() != null
									&& uri.getScheme().toLowerCase().equals("hnczb")
									&& uri.getHost() != null && 
									uri.getHost().equals("native")) {
								String outUrl = uri.getQueryParameter("url");
								String value_m = NativePage.NATIVE_M.getValue();
								if (value_m.equals(outUrl)) {
									return;
								}
							}
							// Reached for every non-empty embed value except a native link that
							// names NATIVE_M.
							Router.route(context, ad.getValue(), false);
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

	public LifeImagePagerAdapter setInfinite(boolean infinite) {
		this.infinite = infinite;
		return this;
	}
	
	public void setClickListener(LifeClickListener clickListener){
		this.clickListener = clickListener;
	}

	public interface LifeClickListener {
		public void onClick(Bundle bundle);
	}

	/**
	 * Null or empty input leaves the current ads and loop state unchanged.
	 */
	public void setAds(List<ADBean> ads) {
		if (ads == null || ads.size() == 0) {
			return;
		}
		this.ads.clear();
		// Notifies once with the list cleared and again after refilling; getView's size check
		// covers the gap.
		notifyDataSetChanged();
		this.ads.addAll(ads);
		realCount = this.ads.size();
		infinite = realCount > 1;
		notifyDataSetChanged();
	}

	private class LifeViewHolder {
		public ImageView imageView;
	}

}
