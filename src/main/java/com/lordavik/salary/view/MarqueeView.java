package com.lordavik.salary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 横向跑马灯：排队的 view 首尾相接循环滚动，点击回调 onDetailClick
 */
public class MarqueeView extends FrameLayout {

    /** 从左往右 */
    public static final int DIRECTION_RIGHT = 1;
    /** 从右往左 */
    public static final int DIRECTION_LEFT = 2;

    /**
     * 16 ms is about 60 steps a second. At speed 2 that is roughly 120 px a second.
     */
    private static final long FRAME_DELAY = 16;

    public interface DetailListener {
        void onDetailClick();
    }

    private final LinearLayout container;
    /**
     * Pixels moved per step.
     */
    private int scrollSpeed = 2;
    private int direction = DIRECTION_LEFT;
    /**
     * Applies to views added later; setViewMargin also updates children already added.
     */
    private int viewMargin;
    /**
     * The container's current translationX. It is negative while content moves left.
     */
    private float offset;
    private boolean scrolling;
    private DetailListener detailListener;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            step();
            if (scrolling) {
                postDelayed(this, FRAME_DELAY);
            }
        }
    };

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailListener != null) {
                    detailListener.onDetailClick();
                }
            }
        });
    }

    public void addViewInQueue(View view) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // step counts this margin as part of each view's width when deciding when to recycle it.
        params.rightMargin = viewMargin;
        container.addView(view, params);
    }

    public void clearViews() {
        container.removeAllViews();
    }

    public void setScrollSpeed(int speed) {
        scrollSpeed = speed;
    }

    public void setScrollDirection(int direction) {
        this.direction = direction;
    }

    public void setViewMargin(int margin) {
        viewMargin = margin;
        for (int i = 0; i < container.getChildCount(); i++) {
            ((LinearLayout.LayoutParams) container.getChildAt(i).getLayoutParams()).rightMargin = margin;
        }
        container.requestLayout();
    }

    public void setDetailListenr(DetailListener listener) {
        detailListener = listener;
    }

    public void startScroll() {
        // Without this guard a second task would be posted and the speed would double.
        if (scrolling) {
            return;
        }
        scrolling = true;
        post(scrollTask);
    }

    public void stopScroll() {
        scrolling = false;
        removeCallbacks(scrollTask);
    }

    public void resetScroll() {
        stopScroll();
        // The reset also stops scrolling, so startScroll must be called again.
        offset = 0;
        container.setTranslationX(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 内容可以比自身宽
        container.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    /** 第一项完全移出后挪到队尾（反向时最后一项挪到队首） */
    private void step() {
        if (container.getChildCount() == 0) {
            return;
        }
        if (direction == DIRECTION_RIGHT) {
            offset += scrollSpeed;
            View last = container.getChildAt(container.getChildCount() - 1);
            int lastWidth = last.getWidth() + viewMargin;
            // Going right, the first step already reaches offset >= 0. The last view moves to the
            // front and offset drops by its width: width 100, margin 10, speed 2 turns offset 2
            // into -108, so the view enters from the left.
            if (offset >= 0 && lastWidth > 0) {
                container.removeView(last);
                container.addView(last, 0);
                offset -= lastWidth;
            }
        } else {
            offset -= scrollSpeed;
            View first = container.getChildAt(0);
            int firstWidth = first.getWidth() + viewMargin;
            // Going left, with width 100 and margin 10, after 55 steps offset reaches -110. The
            // first view moves to the end and offset returns to 0, so nothing jumps. The width > 0
            // check waits for the first layout; otherwise a zero width would move a view on every
            // step.
            if (-offset >= firstWidth && firstWidth > 0) {
                container.removeView(first);
                container.addView(first);
                offset += firstWidth;
            }
        }
        container.setTranslationX(offset);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching removes the task but leaves scrolling true, so scrolling picks up again on
        // reattach.
        if (scrolling) {
            removeCallbacks(scrollTask);
            post(scrollTask);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(scrollTask);
    }
}
