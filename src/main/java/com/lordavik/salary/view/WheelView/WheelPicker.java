/*
 * Vertical wheel that draws a list of strings with the current item at the center and scrolls it
 * by drag or fling. All position is kept in scrollOffset, where item i is centered at i times
 * itemHeight. Dragging changes the offset directly, while a release starts a Scroller fling whose
 * end is snapped to a whole row and which computeScroll replays frame by frame. Every offset
 * change goes through scrollBy, which clamps it, keeps currentIndex on the nearest row and reports
 * row changes. The end of a fling reports the selection and returns the state to idle.
 */
package com.lordavik.salary.view.WheelView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动或甩动，停下时居中的一项即选中项
 */
public class WheelPicker extends View {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SCROLLING = 2;

    /** 可见的行数（奇数，居中一行为选中行） */
    private static final int VISIBLE_COUNT = 5;

    /**
     * 滚轮事件；按需重写
     */
    public static abstract class OnWheelChangeListener {
        /** 滚动经过某项；direction 为 1 向下、-1 向上 */
        public void onWheelScrolled(int index, String data, int direction) {
        }

        /** 停下后选中某项 */
        public void onWheelSelected(int index, String data) {
        }

        public void onWheelScrollStateChanged(int state) {
        }
    }

    private List<String> data = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint decorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect selectedRect = new Rect();
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private OnWheelChangeListener listener;
    private ItemDrawListener itemDrawListener;
    private boolean ignorePadding;
    private int normalColor = 0xff999999;
    private int selectedColor = 0xff333333;
    /**
     * Row height in pixels, 2.2 times the text size: 16sp at scale 3 is 48 px of text, giving 105
     * px rows.
     */
    private int itemHeight;
    /** 滚动量：第 i 项居中时为 i * itemHeight */
    private int scrollOffset;
    /**
     * The row nearest the center, used for coloring and for selection callbacks.
     */
    private int currentIndex;
    private float lastY;
    /**
     * Only SCROLLING lets computeScroll advance the fling.
     */
    private int state = SCROLL_STATE_IDLE;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setData(List<String> data) {
        this.data = data == null ? new ArrayList<String>() : data;
        // An index past the end of the new data resets to the first row.
        if (currentIndex >= this.data.size()) {
            currentIndex = 0;
        }
        // Stops any fling and recenters on the current row; the selection is then reported even
        // though the wheel was not moved.
        scroller.forceFinished(true);
        scrollOffset = currentIndex * itemHeight;
        requestLayout();
        invalidate();
        // 未拖动时，选中的就是居中显示的一项
        if (listener != null && currentIndex < this.data.size()) {
            listener.onWheelSelected(currentIndex, this.data.get(currentIndex));
        }
    }

    public void setTextSize(float size) {
        paint.setTextSize(size);
        itemHeight = (int) (size * 2.2f);
        // The offset is recomputed for the new row height so the same item stays centered.
        scrollOffset = currentIndex * itemHeight;
        requestLayout();
        invalidate();
    }

    public void setItemIndex(int index) {
        // Out-of-range indices are ignored; a valid one jumps there without any listener call.
        if (index < 0 || index >= data.size()) {
            return;
        }
        scroller.forceFinished(true);
        currentIndex = index;
        scrollOffset = index * itemHeight;
        invalidate();
    }

    public int getItemIndex() {
        return currentIndex;
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        this.listener = listener;
    }

    /** ignorePadding 为 true 时绘制区域横跨整个控件宽度 */
    public void setSelectedItemDrawer(boolean ignorePadding, ItemDrawListener drawer) {
        this.ignorePadding = ignorePadding;
        this.itemDrawListener = drawer;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred height fits five rows plus padding, which is 525 px plus padding for 105
        // px rows.
        int height = resolveSize(itemHeight * VISIBLE_COUNT + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int centerY = getHeight() / 2;
        int centerX = (getPaddingLeft() + getWidth() - getPaddingRight()) / 2;
        // Draws eight rows, starting one above the visible five; the max guards against division
        // by zero. With offset 210 and 105 px rows, rows -1 to 6 are tried, row 2 lands at the
        // center, and indices outside the data are skipped.
        int first = scrollOffset / Math.max(itemHeight, 1) - VISIBLE_COUNT / 2 - 1;
        for (int i = first; i <= first + VISIBLE_COUNT + 2; i++) {
            if (i < 0 || i >= data.size()) {
                continue;
            }
            // Row i sits i * itemHeight - scrollOffset pixels below the view's center.
            int itemCenter = centerY + i * itemHeight - scrollOffset;
            paint.setColor(i == currentIndex ? selectedColor : normalColor);
            // Subtracting half of ascent plus descent centers the text on the row's middle.
            float baseline = itemCenter - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(data.get(i), centerX, baseline, paint);
        }
        if (itemDrawListener != null) {
            int left = ignorePadding ? 0 : getPaddingLeft();
            int right = ignorePadding ? getWidth() : getWidth() - getPaddingRight();
            // A band one row tall around the vertical center, spanning either the full width or
            // only the padded area.
            selectedRect.set(left, centerY - itemHeight / 2, right, centerY + itemHeight / 2);
            itemDrawListener.onDrawSelected(canvas, selectedRect, decorPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops any fling, and the parent is told not to intercept, so the drag
                // stays with the wheel.
                scroller.forceFinished(true);
                lastY = event.getY();
                setState(SCROLL_STATE_DRAGGING);
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives a positive delta, which raises the offset toward later
                // items.
                scrollBy((int) (lastY - event.getY()));
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                setState(SCROLL_STATE_SCROLLING);
                // Velocity is negated because the offset grows opposite to finger motion; the
                // fling is bounded by the first and last rows.
                scroller.fling(0, scrollOffset, 0, -velocity, 0, 0, 0, (data.size() - 1) * itemHeight);
                // 停在整行上
                int finalY = Math.round(scroller.getFinalY() / (float) itemHeight) * itemHeight;
                // Example with 105 px rows: a final Y of 250 is 2.38 rows, rounded to 2, so the
                // fling ends at 210. The bounds are whole rows, so snapping stays in range.
                scroller.setFinalY(finalY);
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    private void scrollBy(int dy) {
        // With empty data max is negative, and the offset clamps to 0.
        int max = (data.size() - 1) * itemHeight;
        scrollOffset = Math.max(0, Math.min(max, scrollOffset + dy));
        // Nearest row by rounding: offset 160 with 105 px rows is 1.52, so row 2 becomes current.
        int index = Math.round(scrollOffset / (float) itemHeight);
        if (index != currentIndex && index >= 0 && index < data.size()) {
            int direction = index > currentIndex ? 1 : -1;
            currentIndex = index;
            if (listener != null) {
                listener.onWheelScrolled(index, data.get(index), direction);
            }
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Called during drawing; only a fling in progress moves the offset.
        if (state != SCROLL_STATE_SCROLLING) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            scrollBy(scroller.getCurrY() - scrollOffset);
            postInvalidate();
        } else {
            // The fling has finished: apply its snapped end, go idle and report the row now
            // centered.
            scrollBy(scroller.getFinalY() - scrollOffset);
            setState(SCROLL_STATE_IDLE);
            if (listener != null && currentIndex < data.size()) {
                listener.onWheelSelected(currentIndex, data.get(currentIndex));
            }
        }
    }

    private void setState(int newState) {
        // Listeners hear only actual changes of state.
        if (state != newState) {
            state = newState;
            if (listener != null) {
                listener.onWheelScrollStateChanged(newState);
            }
        }
    }
}
