/*
 * Shows a banner of HomeAD images in a ViewPager, built on RecyclingPagerAdapter so pages the
 * pager removes are reused. With more than one ad, getCount reports Integer.MAX_VALUE and each
 * page position is folded onto an ad index by modulo, so the banner can be swiped without reaching
 * an end. Each page loads its image with Glide and gets a click handler that acts on the ad's
 * action: url opens WebViewAct, alert passes a Bundle to the ActionListener, and embed goes to
 * LinkRouter. replaceAds swaps the list and resets the count and the looping flag, calling
 * notifyDataSetChanged before and after the swap.
 */
package com.lordavik.salary.module.life.ad;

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
import com.lordavik.salary.module.home.entity.HomeAD;
import com.lordavik.salary.config.RouteTarget;
import com.lordavik.salary.module.common.WebViewAct;
import com.lordavik.salary.util.StringUtils;
import com.lordavik.salary.util.LinkRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告轮播适配器，广告数量大于1时无限循环
 */

public class LifeImagePagerAdapter extends RecyclingPagerAdapter {
    /**
     * Receives alert ads on click; the Bundle carries type "alert" and the ad's value under
     * "content".
     */
    public interface ActionListener {
        void onAlert(Bundle parameter);
    }

    private Context context;
    private List<HomeAD> ads;
    /**
     * Divisor for getRealPosition; the constructor and replaceAds keep it equal to the size of
     * ads.
     */
    private int adCount;
    /**
     * Picks the page count: Integer.MAX_VALUE when true, the real ad count when false. It starts
     * as adCount > 1, but setInfinite can change it.
     */
    private boolean infinite;
    private LifeImagePagerAdapter.ActionListener listener;


    /**
     * Copies the given list, so later changes to the caller's list don't reach the banner. adCount
     * is set here and again by replaceAds.
     */
    public LifeImagePagerAdapter(Context context, List<HomeAD> ads) {
        this.context = context;
        adCount = ads.size();
        this.ads = new ArrayList<HomeAD>();
        this.ads.clear();
        this.ads.addAll(ads);
        if (adCount > 1) {
            infinite = true;
        } else {
            infinite = false;
        }
    }

    @Override
    public int getCount() {
        return infinite ? Integer.MAX_VALUE : ads.size();
    }

    private int getRealPosition(int position) {
        // Folds a pager position onto an ad index, e.g. with 3 ads position 7 gives 7 % 3 = 1.
        return position % adCount;
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated with a null parent, so the root's layout_ attributes in the layout file are
            // not applied.
            view = inflater.inflate(R.layout.item_life_ad, null);
            holder.icon = (ImageView) view.findViewById(R.id.iv_icon);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // While replaceAds swaps the list it holds fewer ads than adCount, so the page is returned
        // without an image or click handler.
        if (getRealPosition(position) >= ads.size()) {
            return view;
        }
        final HomeAD ad = ads.get(getRealPosition(position));
        String url = ad.getImage();
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.default_img)
                .error(R.mipmap.default_img)
                .into(holder.icon);

        // A fresh listener is set on every bind, so a reused page view always acts on the ad it
        // now shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ad.getAction() == null || ad.getValue() == null)
                    return;
                Bundle parameter = new Bundle();
                if ("url".equals(ad.getAction())) {
                    parameter.putString("url", ad.getValue());
                    parameter.putBoolean("tomylcb", false);
                    // The Intent is built on the application instance but started from the
                    // adapter's context.
                    Intent intent = new Intent(SalaryApplication.getInstance(), WebViewAct.class);
                    intent.putExtras(parameter);
                    context.startActivity(intent);
                } else if ("alert".equals(ad.getAction())) {
                    parameter.putString("type", "alert");
                    parameter.putString("content", ad.getValue());
                    if (listener != null) {
                        listener.onAlert(parameter);
                    }
                } else if ("embed".equals(ad.getAction())) {
                    if (StringUtils.isEmpty(ad.getValue()))
                        return;
                    Uri uri = Uri.parse(ad.getValue());
                    if (uri != null && uri.getScheme() != null && uri.getScheme().toLowerCase().equals("hnczb")
                            && uri.getHost() != null && uri.getHost().equals("native")) {
                        String target = uri.getQueryParameter("url");
                        if (RouteTarget.NATIVE_M.getCode().equals(target)) {
                            return;
                        }
                    }
                    LinkRouter.navigateIfLoggedIn(context, ad.getValue(), false);
                }
            }
        });
        return view;
    }

    public boolean isInfinite() {
        return infinite;
    }

    /**
     * Returns this so calls can be chained; getCount reads the new flag the next time the pager
     * asks.
     */
    public LifeImagePagerAdapter setInfinite(boolean infinite) {
        this.infinite = infinite;
        return this;
    }

    public void setActionListener(LifeImagePagerAdapter.ActionListener listener) {
        this.listener = listener;
    }

    /**
     * Null or empty lists are ignored, so the banner keeps showing its old ads.
     */
    public void replaceAds(List<HomeAD> ads) {
        if (ads == null || ads.size() == 0) {
            return;
        }
        this.ads.clear();
        // Notifying while the list is empty makes RecyclingPagerAdapter reclaim and trim its scrap
        // views before the new ads are added.
        notifyDataSetChanged();
        this.ads.addAll(ads);
        adCount = this.ads.size();
        // With a single ad the banner stops looping and getCount drops to 1.
        infinite = adCount > 1;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        public ImageView icon;
    }
}
