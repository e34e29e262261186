package com.lordavik.salary.view;

import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.StringUtils;

/**
 * Deletes the last typed character whenever the whole text does not match the pattern. isInvalid
 * returns true for a mismatch, which is the condition that triggers the removal.
 */
public class ValidatingTextWatcher implements TextWatcher {
    private EditText editText;
    private String pattern;
    private int suppressNextChange = 0;

    public ValidatingTextWatcher(EditText editText, String pattern) {
        this.editText = editText;
        this.pattern = pattern;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = editText.getText().toString();
        //The suppressNextChange flag maintains state to ensure that this
        //does not recursively call itself infinitely
        if (suppressNextChange == 0) {
            if (isInvalid(text) && text.length() != 0) {
                suppressNextChange = 1;
                removeLastChar(s);
            }
        } else {
            suppressNextChange = 0;
        }
    }

    protected boolean isInvalid(String text) {
        return !StringUtils.matches(text, pattern);
    }

    public void removeLastChar(Editable text) {
        // On empty text nothing is removed.
        if (text.length() != 0) {
            Spannable editable = text.delete(text.length() - 1, text.length());
            LogUtil.prepareLogFile("spanText " + editable);
            editText.setText(editable);
            // The cursor is moved to the end, because setText would otherwise reset it.
            editText.setSelection(editable.length());
        }
    }
}
