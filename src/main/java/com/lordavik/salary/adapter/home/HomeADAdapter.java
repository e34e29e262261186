/*
 * Supplies ImageView pages for an advertising ViewPager, wrapping virtual positions onto a lazily
 * grown pool of reused ImageViews.
 */
package com.lordavik.salary.adapter.home;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lordavik.salary.module.home.entity.HomeAD;

import java.util.ArrayList;
import java.util.List;

public class HomeADAdapter extends PagerAdapter {
    private Context context;
    //最大显示数量
    private int realCount = 1;
    //广告数据
    private List<HomeAD> adList;
    //广告图片
    private List<ImageView> imageViews;

    public HomeADAdapter(Context context) {
        this.context = context;
        adList = new ArrayList<>();
        imageViews = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // One page when realCount is 1; otherwise Integer.MAX_VALUE so swiping appears endless.
        return realCount != 1 ? Integer.MAX_VALUE : 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // E.g. realCount 3, position 7 gives page 1.
        int page = position % realCount;
        while (imageViews.size() <= page) {
            imageViews.add(new ImageView(context));
        }
        ImageView imageView = imageViews.get(page);
        // Detach first, since the reused ImageView may still sit in the container and addView
        // rejects a child that already has a parent.
        container.removeView(imageView);
        container.addView(imageView);

        return imageView;
    }
}
