/*
 * Refresh footer that plays a frame animation taken from its layout's image. createView inflates
 * the layout and fetches that AnimationDrawable. onLimitReached and onStartAnim start the
 * animation and onFinishAnim stops it, so createView must run before them. The drag heights keep
 * the inherited zero.
 */
package com.lordavik.salary.view.refresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lordavik.salary.R;

/**
 * Footer : 显示菊花转的尾部
 */
public class ChrysanthemumFooter extends BaseRefreshTrigger {
    protected ImageView refreshImage;
    protected AnimationDrawable animation;
    private View footerView;
    private Context context;

    /**
     * 构造方法
     *
     * @param context context
     */
    public ChrysanthemumFooter(Context context) {
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup view_group) {
        // With attachToRoot set to true, inflate returns view_group itself, so footerView is the
        // parent group and the lookup below searches all of its children.
        footerView = inflater.inflate(R.layout.view_footer_refresh, view_group, true);
        refreshImage = (ImageView) footerView.findViewById(R.id.iv_normal_refresh_footer_chrysanthemum);
        animation = (AnimationDrawable) refreshImage.getDrawable();
        return footerView;
    }

    @Override
    public void onPull(View parent, int scroll) {
        int angle = Math.abs(scroll) * 360 / parent.getMeasuredHeight();
    }

    @Override
    public void onLimitReached(View parent, boolean inverse) {
        // The check keeps an animation that is already running from being started again when the
        // limit is reached.
        if (!animation.isRunning()) {
            animation.start();
        }
    }

    @Override
    public void onStartAnim() {
        animation.start();
    }

    @Override
    public void onFinishAnim() {
        animation.stop();
    }

    @Override
    public void onPreDrag(View parent) {

    }


}
