/*
 * Makes a KeyboardView the input for one EditText at a time. showKeyboard binds the field, hides
 * the system soft keyboard, shows the keyboard view, and calls onInput only when a new field is
 * bound or the keyboard was hidden. onKey then edits the field at its selection. Digits and 'X'
 * replace the selection, delete removes the selection or the character before the cursor, and done
 * hides the keyboard. Listener callbacks report an emptied field, confirm, and hiding on focus
 * loss.
 */
package com.lordavik.salary.view.keybord;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.support.annotation.XmlRes;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lordavik.salary.R;

/**
 * 自定义数字键盘：把键盘接到输入框上，按键写入输入框。
 * 键码：48–57 数字，88 为 'X'，-5 删除，-1 空白键；-4 为完成键
 */
public class KeyboardHelper implements KeyboardView.OnKeyboardActionListener {

    /**
     * Key code 88, the character 'X', accepted next to the digits.
     */
    private static final int KEY_X = 88;
    /**
     * Blank key code; onKey ignores it.
     */
    private static final int KEY_BLANK = -1;

    /**
     * 键盘事件；按需重写
     */
    public static abstract class KeyboardListener {
        /** 键盘打开到输入框上，开始一次新的输入 */
        public void onInput() {
        }

        /** 删除键把输入框删空了 */
        public void onDelete() {
        }

        /** 按了完成键，键盘已收起 */
        public void onConfirm() {
        }

        /** 输入框失去焦点，键盘已收起 */
        public void onHide() {
        }
    }

    private final Activity activity;
    private final KeyboardView keyboardView;
    private EditText editText;
    private KeyboardListener listener;

    public KeyboardHelper(Activity activity, KeyboardView keyboardView) {
        // Uses R.xml.keyboardtraderpwd as the key layout.
        this(activity, keyboardView, R.xml.keyboardtraderpwd);
    }

    public KeyboardHelper(Activity activity, KeyboardView keyboardView, @XmlRes int xmlRes) {
        this.activity = activity;
        this.keyboardView = keyboardView;
        keyboardView.setKeyboard(new Keyboard(activity, xmlRes));
        keyboardView.setEnabled(true);
        // Turns off the popup preview shown above a pressed key.
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(this);
    }

    public void setKeyboardListener(KeyboardListener listener) {
        this.listener = listener;
    }

    /** 让输入框用本键盘输入，并显示键盘 */
    public void showKeyboard(EditText editText) {
        // True when switching to another field or when the keyboard is not visible. A repeat call
        // on the same field while the keyboard is shown does not fire onInput again.
        boolean starting = this.editText != editText || keyboardView.getVisibility() != View.VISIBLE;
        this.editText = editText;
        // Stops the system input method from opening when this field gains focus.
        editText.setShowSoftInputOnFocus(false);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Comparing against the current field keeps an earlier field, which still has this
                // listener, from hiding the keyboard after input has moved on.
                if (!hasFocus && v == KeyboardHelper.this.editText) {
                    keyboardView.setVisibility(View.GONE);
                    if (listener != null) {
                        listener.onHide();
                    }
                }
            }
        });
        editText.requestFocus();
        keyboardView.setVisibility(View.VISIBLE);
        if (starting && listener != null) {
            listener.onInput();
        }
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        // Keys are ignored until showKeyboard has bound a field.
        if (editText == null || primaryCode == KEY_BLANK) {
            return;
        }
        Editable editable = editText.getText();
        // getSelectionStart/End return -1 when the field has no selection, so both are clamped to
        // 0.
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            // min/max handle a selection made backwards. With a cursor at 3 in "1234", the key
            // removes index 2 and leaves "124".
            if (start != end) {
                editable.delete(Math.min(start, end), Math.max(start, end));
            } else if (start > 0) {
                editable.delete(start - 1, start);
            }
            // Fires on each delete press that leaves the text empty, including a press on a field
            // that was already empty.
            if (editable.length() == 0 && listener != null) {
                listener.onDelete();
            }
        } else if (primaryCode == Keyboard.KEYCODE_DONE) {
            keyboardView.setVisibility(View.GONE);
            if (listener != null) {
                listener.onConfirm();
            }
        } else if ((primaryCode >= '0' && primaryCode <= '9') || primaryCode == KEY_X) {
            // The key code is written as its character, so code 55 inserts "7" in place of any
            // selected text.
            editable.replace(Math.min(start, end), Math.max(start, end), String.valueOf((char) primaryCode));
        }
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
