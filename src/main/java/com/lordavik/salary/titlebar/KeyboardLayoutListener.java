/*
 * Detects whether the soft keyboard is visible by comparing the root view's height with the
 * window's visible frame on every global layout pass. The constructor registers the object with
 * the view tree observer. The keyboardShown flag makes listeners hear only changes of state, not
 * every layout pass.
 */
package com.lordavik.salary.titlebar;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

public class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final List<Listener> listeners = new LinkedList<Listener>();
    private final View rootView;
    /**
     * Holds the last height passed to notifyShown and keeps that value after the keyboard hides.
     */
    private int keyboardHeight;
    private boolean keyboardShown;

	/**
	 * Assumes the keyboard starts hidden.
	 */
	public KeyboardLayoutListener(View rootView) {
	    this(rootView, false);
    }

    public KeyboardLayoutListener(View rootView, boolean keyboardShownInitially) {
        this.rootView = rootView;
        this.keyboardShown = keyboardShownInitially;

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();

        rootView.getWindowVisibleDisplayFrame(r);

        // height of the root view that is hidden behind the soft keyboard
        int heightDiff = rootView.getRootView().getHeight() - (r.bottom - r.top);

        // A 100-pixel margin ignores small gaps between the root height and the visible frame.
        // Example: a root height of 1920 and a visible frame from 0 to 1100 gives 820, which
        // reports the keyboard shown once. A difference of exactly 100 changes neither state.
        if (!keyboardShown && heightDiff > 100){
            keyboardShown = true;

            notifyShown(heightDiff);
        }else if (keyboardShown && heightDiff < 100) {
            keyboardShown = false;

            notifyHidden();
        }
    }

    public interface Listener {

        void onShown(int keyboardHeight);

        void onHidden();

    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    private void notifyShown(int keyboardHeight) {
        this.keyboardHeight = keyboardHeight;

        for (Listener listener : listeners) {
            // Null entries added through addListener are skipped rather than called.
            if(listener != null){
                listener.onShown(keyboardHeight);
            }
        }
    }

    private void notifyHidden() {
        for (Listener listener : listeners) {
            if(listener != null){
                listener.onHidden();
            }
        }
    }
}
