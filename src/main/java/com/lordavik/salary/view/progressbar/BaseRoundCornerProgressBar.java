/*
 * An abstract rounded progress bar. The constructor inflates the subclass layout, which must
 * contain layout_background and layout_progress, then runs the subclass hooks in order:
 * attributes, views, listeners. Each setter and each size change redraws through drawProgress.
 * drawProgress paints the grey background with a radius of half the height, then either collapses
 * the bar or passes it, with its numbers and colours, to applyBarStyle. Width is only known after
 * onSizeChanged, so drawing before the first layout gives a zero-width bar.
 */
package com.lordavik.salary.view.progressbar;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.lordavik.salary.R;

/**
 * 圆角进度条基类：灰色圆角底，进度条宽度按 progress/max 计算，样式由子类 applyBarStyle 决定
 */
public abstract class BaseRoundCornerProgressBar extends LinearLayout {

    private static final int DEFAULT_BACKGROUND_COLOR = 0xffeeeeee;

    private LinearLayout layoutBackground;
    private LinearLayout layoutProgress;
    /**
     * Upper bound used to clamp progress; with 100, setProgress(150) stores 100 and
     * setProgress(-5) stores 0.
     */
    private float max = 100f;
    private float progress;
    /**
     * Stays 0 until onSizeChanged; while it is 0 the bar is drawn with width 0.
     */
    private int backgroundWidth;
    private int progressColor = 0xff3389ff;
    private int progressStartColor;
    private int progressEndColor;
    /**
     * Picks between the start/end pair and the single colour; whichever of setProgressColor or
     * setColors ran last wins.
     */
    private boolean isGradient;

    public BaseRoundCornerProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRoundCornerProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        layoutBackground = (LinearLayout) findViewById(R.id.layout_background);
        layoutProgress = (LinearLayout) findViewById(R.id.layout_progress);
        // These hooks run from the superclass constructor, before any field initializers in the
        // subclass have run.
        initAttributes(context, attrs);
        initViews();
        initListeners();
    }

    public abstract int getLayoutId();

    protected abstract void initAttributes(Context context, AttributeSet attrs);

    protected abstract void initViews();

    protected abstract void initListeners();

    protected abstract void applyBarStyle(LinearLayout bar, float max, float progress, float backgroundWidth, int padding, int padding_left,
                                          boolean isGradient, int backgroundColor, int progressStartColor, int progressEndColor, boolean isReverse);

    protected GradientDrawable createColorDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        return drawable;
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        drawProgress();
    }

    /** 纯色进度 */
    public void setProgressColor(int color) {
        progressColor = color;
        isGradient = false;
        drawProgress();
    }

    /** 渐变进度 */
    public void setColors(int startColor, int endColor) {
        progressStartColor = startColor;
        progressEndColor = endColor;
        isGradient = true;
        drawProgress();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        backgroundWidth = w;
        // Posted so drawProgress, which edits layout params and calls requestLayout, runs after
        // the current layout pass.
        post(new Runnable() {
            @Override
            public void run() {
                drawProgress();
            }
        });
    }

    private void drawProgress() {
        // Half the height rounds both ends fully; a 40 px tall bar gets a radius of 20.
        int radius = getHeight() / 2;
        GradientDrawable background = createColorDrawable(DEFAULT_BACKGROUND_COLOR);
        background.setCornerRadius(radius);
        layoutBackground.setBackgroundDrawable(background);
        if (progress <= 0 || backgroundWidth <= 0) {
            layoutProgress.getLayoutParams().width = 0;
            layoutProgress.requestLayout();
            return;
        }
        // Passes the radius as padding, 0 as left padding, and no reversal. In solid mode,
        // progressColor fills the start-colour slot.
        applyBarStyle(layoutProgress, max, progress, backgroundWidth, radius, 0, isGradient, DEFAULT_BACKGROUND_COLOR,
                isGradient ? progressStartColor : progressColor, progressEndColor, false);
    }
}
