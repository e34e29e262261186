/*
 * Refresh header that plays a looping 24-frame image animation while loading. The constructor
 * assembles the AnimationDrawable from frameResources. createView inflates the header layout and
 * shows only the first frame's resource, and onStartAnim swaps in the full animation and starts
 * it. The finish, pull, limit and pre-drag callbacks do nothing, so once started the animation is
 * never stopped here.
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
 * 下拉刷新 大图片动画
 */
public class MeituanHeader extends BaseRefreshIndicator  {


    private AnimationDrawable frameAnimation;
    private Context context;
    private ImageView headerImage;
    public MeituanHeader(Context context) {
        this.context = context;
        frameAnimation = new AnimationDrawable();
        // frameResources is filled before this loop runs, because field initializers execute ahead
        // of the constructor body wherever they are declared.
        for (int res : frameResources) {
            // At 150 ms per frame the 24 frames make a 3600 ms cycle, which repeats because the
            // drawable is not one-shot.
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
        View view = inflater.inflate(R.layout.meituan_header, group, true);
        headerImage = (ImageView) view.findViewById(R.id.meituan_header_img);
        if (frameResources != null && frameResources.length > 0) {
            // A plain drawable for frame 0 is shown instead of the AnimationDrawable, so the
            // header stays still until onStartAnim.
            headerImage.setImageResource(frameResources[0]);
        }
        return view;
    }

    @Override
    public void onPull(View parent, int scroll) {

    }

    @Override
    public void onLimitReached(View parent, boolean inverse) {
    }

    @Override
    public void onStartAnim() {
        // 显示帧动画
        headerImage.setImageDrawable(frameAnimation);
        // 开始刷新动画
        if(!frameAnimation.isRunning()){
            frameAnimation.start();
        }

    }

    @Override
    public void onFinishAnim() {

    }

    @Override
    public void onPreDrag(View parent) {

    }

}
