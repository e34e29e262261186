/*
 * Walks down the view tree under a touch point to decide whether the touched scrollable content is
 * at its top or bottom edge. Each dispatch method first tests the current view with canScrollUp or
 * canScrollDown. It then uses hitTestChild to find the child under the point, shifts a copy of the
 * event into that child's coordinates and recurses. The answer comes from the first view that
 * settles it, or from a default once the walk runs out of views.
 */
package com.hn.xlib.widget.refresh.util;

import android.graphics.PointF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

public class TouchHelper {

    /**
     * Returns false as soon as a visible view on the touch path can still scroll up. It returns
     * true when the walk ends without one, meaning the touched content is at its top. An invisible
     * view's own scroll state is ignored.
     */
    public static boolean dispatchTopTouch(View view, MotionEvent event) {
        if (canScrollUp(view)) {
            if (view.getVisibility() == View.VISIBLE) {
                return false;
            }
        }
        if (view instanceof ViewGroup && event != null) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            PointF pointF = new PointF();
            // Children are scanned from last to first, so the child drawn on top wins when
            // siblings overlap; only the first hit is followed.
            for (int i = childCount; i > 0; i--) {
                View childView = viewGroup.getChildAt(i - 1);
                if (hitTestChild(viewGroup, childView, event.getX(), event.getY(), pointF)) {
                    MotionEvent touchEvent = MotionEvent.obtain(event);
                    touchEvent.offsetLocation(pointF.x, pointF.y);
                    return dispatchTopTouch(childView, touchEvent);
                }
            }
        }
        return true;
    }

    /**
     * Returns true at the first visible view that cannot scroll down yet can scroll up, that is,
     * scrollable content resting at its bottom. Content that fits without scrolling does not
     * count, and the walk defaults to false. Children are scanned first to last here.
     */
    public static boolean dispatchBottomTouch(View view, MotionEvent event) {
        if (!canScrollDown(view) && canScrollUp(view)) {
            if (view.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        if (view instanceof ViewGroup && event != null) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            PointF pointF = new PointF();
            for (int i = 0; i < childCount; i++) {
                View childView = viewGroup.getChildAt(i);
                if (hitTestChild(viewGroup, childView, event.getX(), event.getY(), pointF)) {
                    MotionEvent touchEvent = MotionEvent.obtain(event);
                    touchEvent.offsetLocation(pointF.x, pointF.y);
                    return dispatchBottomTouch(childView, touchEvent);
                }
            }
        }
        return false;
    }

    /**
     * Returns true at the first visible view on the touch path that can still scroll down,
     * otherwise false.
     */
    public static boolean dispatchIdleTouch(View view, MotionEvent event) {
        if (canScrollDown(view)) {
            if (view.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        if (view instanceof ViewGroup && event != null) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            PointF pointF = new PointF();
            for (int i = 0; i < childCount; i++) {
                View childView = viewGroup.getChildAt(i);
                if (hitTestChild(viewGroup, childView, event.getX(), event.getY(), pointF)) {
                    MotionEvent touchEvent = MotionEvent.obtain(event);
                    touchEvent.offsetLocation(pointF.x, pointF.y);
                    return dispatchIdleTouch(childView, touchEvent);
                }
            }
        }
        return false;
    }

    public static boolean canScrollUp(View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (view instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) view;
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0).getTop() < absListView.getPaddingTop());
            } else {
                return view.getScrollY() > 0;
            }
        } else {
            // From ICE_CREAM_SANDWICH on, the framework's canScrollVertically decides; the older
            // branch inspects list rows or scrollY.
            return view.canScrollVertically(-1);
        }
    }

    public static boolean canScrollDown(View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (view instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) view;
                return absListView.getChildCount() > 0
                        && (absListView.getLastVisiblePosition() < absListView.getChildCount() - 1
                        || absListView.getChildAt(absListView.getChildCount() - 1).getBottom() > absListView.getPaddingBottom());
            } else {
                return view.getScrollY() < 0;
            }
        } else {
            return view.canScrollVertically(1);
        }
    }

    /**
     * Converts the parent-space point into the child's local space using only the child's layout
     * position and the parent's scroll, then tests it against the child's bounds with no slop. On
     * a hit, pointF receives the shift to apply. With x = 150, scrollX = 0 and child left = 100,
     * local x is 50 and pointF.x is -100, which offsetLocation uses to move the event into the
     * child.
     */
    public static boolean hitTestChild(ViewGroup viewGroup, View child, float x, float y, PointF pointF) {
        if (child.getVisibility() != View.VISIBLE) return false;
        float[] localPoint = new float[]{x, y};
        offsetToChild(viewGroup, child, localPoint);
        boolean isInside = isPointInView(child, localPoint[0], localPoint[1], 0);
        if (isInside && pointF != null) {
            pointF.set(localPoint[0] - x, localPoint[1] - y);
        }
        return isInside;
    }

    /**
     * Bounds are half-open: an x equal to width + slop counts as outside.
     */
    public static boolean isPointInView(View child, float localX, float localY, float slop) {
        float left = -slop;
        float top = -slop;
        float right = child.getWidth() + slop;
        float bottom = child.getHeight() + slop;
        return localX >= left && localY >= top && localX < right && localY < bottom;
    }

    public static void offsetToChild(ViewGroup viewGroup, View child, float[] point) {
        point[0] += viewGroup.getScrollX() - child.getLeft();
        point[1] += viewGroup.getScrollY() - child.getTop();
    }

}
