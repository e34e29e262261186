/*
 * Keeps a view's height equal to the bottom edge of the window's visible display frame. The view
 * shrinks when the soft keyboard covers the lower screen and grows back when the keyboard hides.
 * attach registers a global layout listener on the view, and that listener is what keeps the
 * instance alive.
 */
package com.lordavik.salary.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * @desc: 键盘高度监听适配器
 **/
public class KeyboardAdjuster {

    private View targetView; // 需要调整的View
    private int lastVisibleBottom; // 键盘弹出或收起前的底部距离
    private ViewGroup.LayoutParams targetLayoutParams; // 需要调整的View的布局参数

    public static void attach(View targetView) {
        new KeyboardAdjuster(targetView);
    }

    private KeyboardAdjuster(View targetView) {
        if (null != targetView) {
            this.targetView = targetView;
            this.targetView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            adjustLayoutHeight();
                        }
                    });
            targetLayoutParams = this.targetView.getLayoutParams();
        }
    }

    private void adjustLayoutHeight() {
        int visibleBottom = getVisibleBottom();
        // requestLayout triggers another global layout pass. Without this equality check, every
        // pass would set the height and request layout again.
        if (visibleBottom == lastVisibleBottom) {
            return;
        }
        // The bottom is in window coordinates and is used directly as the height. For example, it
        // is 1200 when the keyboard covers everything below that.
        targetLayoutParams.height = visibleBottom;
        targetView.requestLayout();
        lastVisibleBottom = visibleBottom;
    }

    private int getVisibleBottom() {
        Rect rect = new Rect();
        targetView.getWindowVisibleDisplayFrame(rect);
        return rect.bottom;
    }
}
