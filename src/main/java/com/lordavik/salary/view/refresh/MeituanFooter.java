/*
 * Refresh footer that loops a 24-frame image animation. The constructor builds one looping
 * AnimationDrawable from frameResources, and createView inflates the footer layout and shows that
 * drawable. onStartAnim rebinds the drawable and starts it, while onPreDrag and onFinishAnim stop
 * it and show its first frame as a still image. createView must run before the other callbacks,
 * since they use the ImageView it looks up.
 */
package com.lordavik.salary.view.refresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lordavik.salary.R;

/**
 * 美团下拉刷新 尾部刷新
 */

public class MeituanFooter extends BaseRefreshIndicator {
    private AnimationDrawable frameAnimation;
    private Context context;
    private ImageView footerImage;

    public MeituanFooter(Context context) {
        this.context = context;
        frameAnimation = new AnimationDrawable();
        // frameResources is already filled here, because Java runs field initializers before the
        // constructor body whatever their order in the source.
        for (int res : frameResources) {
            // Each frame lasts 150 ms, so one pass over the 24 frames takes 3600 ms, and
            // setOneShot(false) makes the drawable loop.
            frameAnimation.addFrame(ContextCompat.getDrawable(context, res), 150);
            frameAnimation.setOneShot(false);
        }
    }

    private int[] frameResources = {
            R.mipmap.ppp_00000,
            R.mipmap.ppp_00001,
            R.mipmap.ppp_00002,
            R.mipmap.ppp_00003,
            R.mipmap.ppp_00004,
            R.mipmap.ppp_00005,
            R.mipmap.ppp_00006,
            R.mipmap.ppp_00007,
            R.mipmap.ppp_00008,
            R.mipmap.ppp_00009,
            R.mipmap.ppp_00010,
            R.mipmap.ppp_00011,
            R.mipmap.ppp_00012,
            R.mipmap.ppp_00013,
            R.mipmap.ppp_00014,
            R.mipmap.ppp_00015,
            R.mipmap.ppp_00016,
            R.mipmap.ppp_00017,
            R.mipmap.ppp_00018,
            R.mipmap.ppp_00019,
            R.mipmap.ppp_00020,
            R.mipmap.ppp_00021,
            R.mipmap.ppp_00022,
            R.mipmap.ppp_00023
    };


    @Override
    public View createView(LayoutInflater inflater, ViewGroup group) {
        View view = inflater.inflate(R.layout.meituan_footer, group, true);
        footerImage = (ImageView) view.findViewById(R.id.meituan_footer_img);
        if (frameAnimation != null) {
            footerImage.setImageDrawable(frameAnimation);
        }
        return view;
    }

    @Override
    public int getDragLimitHeight(View view) {
        // The limit is a quarter of the measured height, using integer division: 200 px gives 50,
        // and a view not yet measured gives 0.
        return view.getMeasuredHeight() / 4;
    }

    @Override
    public void onPull(View view, int scroll) {

    }

    @Override
    public void onLimitReached(View view, boolean inverse) {

    }

    @Override
    public void onPreDrag(View view) {
        // 停止刷新动画
        frameAnimation.stop();
        if (frameAnimation != null && frameAnimation.getNumberOfFrames() > 0) {
            // Showing frame 0 as a drawable of its own detaches the animation from the ImageView,
            // leaving a still image until onStartAnim rebinds it.
            footerImage.setImageDrawable(frameAnimation.getFrame(0));
        }
    }

    @Override
    public void onStartAnim() {
        if (frameAnimation != null) {
            footerImage.setImageDrawable(frameAnimation);
        }
        frameAnimation.start();
    }

    @Override
    public void onFinishAnim() {
        // 停止刷新动画
        frameAnimation.stop();
        if (frameAnimation != null && frameAnimation.getNumberOfFrames() > 0) {
            footerImage.setImageDrawable(frameAnimation.getFrame(0));
        }
    }
}
