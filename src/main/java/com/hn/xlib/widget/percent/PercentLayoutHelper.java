/*
 * Lets a ViewGroup size its children as fractions of its own size less padding, for children whose
 * LayoutParams implement PercentLayoutInfoProvider. adjustChildren saves each child's width and
 * height and writes the percent sizes into its params. After measuring,
 * handleMeasuredStateTooSmall can put wrap_content back for children that did not fit and report
 * that a second measure is needed. restoreOriginalParams writes the saved sizes back, so the next
 * pass starts again from the XML values. PercentLayoutInfo carries the parsed fractions and the
 * saved sizes, and its adjusted flag links the save to the restore.
 */
package com.hn.xlib.widget.percent;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.hn.xlib.R;

/**
 * 子 view 按父布局百分比设置宽高（layout_widthPercent / layout_heightPercent）
 */
public class PercentLayoutHelper {

    public interface PercentLayoutInfoProvider {
        PercentLayoutInfo getPercentInfo();
    }

    public static class PercentLayoutInfo {
        /**
         * -1 means no percentage was given; any value of 0 or more switches that dimension to
         * percent sizing.
         */
        public float widthPercent = -1f;
        public float heightPercent = -1f;
        /** 调整前的宽高，布局后还原 */
        int originalWidth;
        int originalHeight;
        /**
         * True while params hold computed sizes, so another adjustChildren before a restore does
         * not overwrite the saved originals with them.
         */
        boolean adjusted;
    }

    private final ViewGroup host;

    public PercentLayoutHelper(ViewGroup host) {
        this.host = host;
    }

    public static void fetchWidthAndHeight(ViewGroup.LayoutParams params, TypedArray array, int widthAttr, int heightAttr) {
        // A missing attribute reads as 0 instead of throwing.
        params.width = array.getLayoutDimension(widthAttr, 0);
        params.height = array.getLayoutDimension(heightAttr, 0);
    }

    public static PercentLayoutInfo getPercentLayoutInfo(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PercentLayout_Layout);
        PercentLayoutInfo info = new PercentLayoutInfo();
        // With base and pbase both 1, "50%" and "50%p" both read as 0.5; a missing attribute gives
        // -1.
        info.widthPercent = array.getFraction(R.styleable.PercentLayout_Layout_layout_widthPercent, 1, 1, -1f);
        info.heightPercent = array.getFraction(R.styleable.PercentLayout_Layout_layout_heightPercent, 1, 1, -1f);
        array.recycle();
        return info;
    }

    public void adjustChildren(int widthMeasureSpec, int heightMeasureSpec) {
        // The space left is the spec size minus the host's padding: 1080 with 16 px on each side
        // leaves 1048, so a width percent of 0.5 becomes round(524.0) = 524.
        int width = View.MeasureSpec.getSize(widthMeasureSpec) - host.getPaddingLeft() - host.getPaddingRight();
        int height = View.MeasureSpec.getSize(heightMeasureSpec) - host.getPaddingTop() - host.getPaddingBottom();
        for (int i = 0; i < host.getChildCount(); i++) {
            ViewGroup.LayoutParams params = host.getChildAt(i).getLayoutParams();
            if (!(params instanceof PercentLayoutInfoProvider)) {
                continue;
            }
            PercentLayoutInfo info = ((PercentLayoutInfoProvider) params).getPercentInfo();
            // Originals are captured only on the first adjustment after a restore; later passes
            // keep them.
            if (!info.adjusted) {
                info.originalWidth = params.width;
                info.originalHeight = params.height;
            }
            if (info.widthPercent >= 0) {
                params.width = Math.round(width * info.widthPercent);
                info.adjusted = true;
            }
            if (info.heightPercent >= 0) {
                params.height = Math.round(height * info.heightPercent);
                info.adjusted = true;
            }
        }
    }

    /** 有百分比子 view 的宽度被压小时返回 true，并改为按内容再测一次 */
    public boolean handleMeasuredStateTooSmall() {
        boolean needsRemeasure = false;
        for (int i = 0; i < host.getChildCount(); i++) {
            View child = host.getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (!(params instanceof PercentLayoutInfoProvider)) {
                continue;
            }
            PercentLayoutInfo info = ((PercentLayoutInfoProvider) params).getPercentInfo();
            // Falls back only when the XML asked for wrap_content and the child set the TOO_SMALL
            // bit in its measured state.
            if (info.widthPercent >= 0 && info.originalWidth == ViewGroup.LayoutParams.WRAP_CONTENT
                    && (child.getMeasuredWidthAndState() & View.MEASURED_STATE_TOO_SMALL) != 0) {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                // Tells the host to measure again with wrap_content in place.
                needsRemeasure = true;
            }
            if (info.heightPercent >= 0 && info.originalHeight == ViewGroup.LayoutParams.WRAP_CONTENT
                    && (child.getMeasuredHeightAndState() & View.MEASURED_STATE_TOO_SMALL) != 0) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                needsRemeasure = true;
            }
        }
        return needsRemeasure;
    }

    public void restoreOriginalParams() {
        for (int i = 0; i < host.getChildCount(); i++) {
            ViewGroup.LayoutParams params = host.getChildAt(i).getLayoutParams();
            if (params instanceof PercentLayoutInfoProvider) {
                PercentLayoutInfo info = ((PercentLayoutInfoProvider) params).getPercentInfo();
                // Children that were never adjusted are skipped, so their params keep whatever was
                // set on them.
                if (info.adjusted) {
                    params.width = info.originalWidth;
                    params.height = info.originalHeight;
                    // Clearing the flag makes the next adjustChildren save the originals again.
                    info.adjusted = false;
                }
            }
        }
    }
}
