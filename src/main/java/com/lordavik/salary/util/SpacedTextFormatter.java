package com.lordavik.salary.util;

import android.widget.EditText;

/**
 * 手机号按 "138 0000 0000" 加空格显示
 */
public class SpacedTextFormatter {

    /**
     * 在 onTextChanged 中调用，重新排好空格并保持光标位置
     */
    public static void formatOnTextChanged(EditText editText, CharSequence s, int start, int before) {
        String text = s.toString();
        String spaced = addSpaces(text.replace(" ", ""));
        if (spaced.equals(text)) {
            return;
        }
        // 输入一个字符后光标在 start + 1，删除后在 start；光标前的数字个数保持不变
        int cursor = Math.min(before == 0 ? start + 1 : start, text.length());
        int digits = text.substring(0, cursor).replace(" ", "").length();
        editText.setText(spaced);
        editText.setSelection(positionAfterDigits(spaced, digits));
    }

    public static void formatPhoneText(EditText editText, String phone) {
        String spaced = addSpaces(phone == null ? "" : phone.replace(" ", ""));
        editText.setText(spaced);
        editText.setSelection(spaced.length());
    }

    private static String addSpaces(String digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i == 3 || i == 7) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }

    private static int positionAfterDigits(String spaced, int digits) {
        int count = 0;
        for (int i = 0; i < spaced.length(); i++) {
            if (count == digits) {
                return i;
            }
            if (spaced.charAt(i) != ' ') {
                count++;
            }
        }
        return spaced.length();
    }
}
