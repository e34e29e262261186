/*
 * Filters typed text for an amount field so it holds only digits and one decimal point, with at
 * most two places after the point and a value no larger than MAX_AMOUNT. Android calls filter for
 * each edit. Returning "" drops the new text, and returning the replaced slice of dest leaves the
 * field unchanged. Returning that slice plus src accepts the edit.
 */
package com.lordavik.salary.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 对小数输入设置输入最大金额100000000.00
 */
public class DecimalInputFilter implements InputFilter {

    private static final int DECIMAL_PLACES = 2; // 最大小数位数
    private static final String DECIMAL_POINT = "."; // 小数点
    private static final String ZERO = "0"; // 0
    public static final int MAX_AMOUNT = 100000000; // 最大金额

    /**
     * matches() needs the whole source to be digits and points, so any other character rejects the
     * entire insert.
     */
    Pattern numPattern = Pattern.compile("([0-9]|\\.)*"); // 保证输入为数字

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String src = source.toString(); // 新输入的字符
        String destString = dest.toString(); // 输入框中原始字符
        if (TextUtils.isEmpty(src)) {
            return "";
        }
        Matcher matcher = numPattern.matcher(source);
        if (destString.contains(DECIMAL_POINT)) { // 原始字符包含小数点
            if (!matcher.matches()) { // 判断输入字符是否为数字
                return "";
            }
            if (DECIMAL_POINT.equals(source.toString())) { // 判断是否为小数点
                return "";
            }
            int index = destString.indexOf(DECIMAL_POINT);
            int cursorPos = dend; // 光标位置
            // dend minus the point's index counts the places after the point. For "12.3" that is 4
            // - 2 = 2, so a digit is accepted; for "12.34" it is 5 - 2 = 3, so the edit is
            // refused.
            if (cursorPos - index > DECIMAL_PLACES) { // 小数点之后为2不能再输入
                return dest.subSequence(dstart, dend);
            }
        } else { // 原始字符不包含小数点
            if (!matcher.matches()) { // 判断输入字符是否为数字
                return "";
            }
            if (DECIMAL_POINT.equals(source.toString()) && TextUtils.isEmpty(destString)) {
                return "";
            }
            // A field holding just "0" accepts only a point next, so "05" cannot form.
            if (!DECIMAL_POINT.equals(source.toString()) && ZERO.equals(destString)) { // 0后面不能再输入数字
                return "";
            }
        }

        double sumMoney;
        try {
            // The total is formed by appending src to the end of the whole text, not at the
            // cursor. For example, "10000000" + "0" is 100000000 and passes, while "100000000" +
            // "0" exceeds MAX_AMOUNT and the edit is dropped.
            sumMoney = Double.parseDouble(destString + src); // 输入后的金额加上之前的金额
        } catch (NumberFormatException e) {
            return dest.subSequence(dstart, dend);
        }
        if (sumMoney > MAX_AMOUNT) {
            return dest.subSequence(dstart, dend);
        } else {
            return dest.subSequence(dstart, dend) + src;
        }
    }
}
