/*
 * Registers a KeyboardLayoutListener on an activity's root view, so the listener created here
 * receives soft keyboard show and hide events.
 */
package com.lordavik.salary.titlebar;

import android.view.View;

public class KeyboardHelper {

    public void attach(View rootActivityView) {
        new KeyboardLayoutListener(rootActivityView)
                .addListener(new KeyboardLayoutListener.Listener() {
                    @Override
                    public void onShown(int keyboardHeight) {

                    }

                    @Override
                    public void onHidden() {
                    }
                });
    }
}
