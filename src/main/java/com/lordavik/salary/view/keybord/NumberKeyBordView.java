/*
 * A KeyboardView subclass that only forwards the layout constructors so it can be declared in XML;
 * its keys and key handling are set from outside, for example by KeyboardHelper, which accepts any
 * KeyboardView.
 */
package com.lordavik.salary.view.keybord;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * 数字键盘 view，键位来自 res/xml/keyboardid.xml 或 keyboardtraderpwd.xml
 */
public class NumberKeyBordView extends KeyboardView {

    public NumberKeyBordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberKeyBordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
