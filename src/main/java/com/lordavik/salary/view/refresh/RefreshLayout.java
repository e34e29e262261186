/*
 * Holds only the DragHandler interface, the contract for a header or footer of a draggable refresh
 * layout. An implementation builds its own view, gives three heights (the refresh trigger, the
 * most that can be pulled out, and the resting height after release), and is told about drag
 * movement, reaching the limit, and animation start and finish.
 */
package com.lordavik.salary.view.refresh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 可拖动刷新布局的头尾约定
 */
public class RefreshLayout {

    /**
     * 刷新头/尾：创建自身 view，并随拖动收到回调
     */
    public interface DragHandler {
        View createView(LayoutInflater inflater, ViewGroup viewGroup);

        /** 拖到此高度即触发刷新 */
        int getDragLimitHeight(View rootView);

        /** 最多能拖出的高度 */
        int getDragMaxHeight(View rootView);

        /** 松手后停留的高度 */
        int getDragSpringHeight(View rootView);

        void onPreDrag(View rootView);

        void onPull(View rootView, int dy);

        void onLimitReached(View rootView, boolean upORdown);

        void onStartAnim();

        void onFinishAnim();
    }
}
