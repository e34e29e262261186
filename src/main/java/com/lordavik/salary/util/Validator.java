package com.lordavik.salary.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * 表单输入校验，不通过时提示原因并返回 false
 */
public class Validator {

    public static boolean validateMobile(Context context, String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            return fail(context, "请输入手机号");
        }
        if (!StringUtils.isMobile(mobile)) {
            return fail(context, "请输入正确的手机号");
        }
        return true;
    }

    public static boolean validateIdCard(Context context, String id) {
        if (TextUtils.isEmpty(id)) {
            return fail(context, "请输入身份证号");
        }
        if (!TextUtils.isEmpty(StringUtils.validateIdCard(id))) {
            return fail(context, "身份证号不合法");
        }
        return true;
    }

    public static boolean validateBankCard(Context context, String card) {
        if (TextUtils.isEmpty(card)) {
            return fail(context, "请输入银行卡号");
        }
        if (!card.replace(" ", "").matches("^\\d{15,19}$")) {
            return fail(context, "请输入正确的银行卡号");
        }
        return true;
    }

    public static boolean validateSmsCode(Context context, String code) {
        if (TextUtils.isEmpty(code)) {
            return fail(context, "请输入验证码");
        }
        if (!code.matches("^\\d{4,6}$")) {
            return fail(context, "请输入正确的验证码");
        }
        return true;
    }

    /**
     * 6-16 位，且至少含两类字符
     */
    public static boolean validatePassword(Context context, String pwd) {
        if (TextUtils.isEmpty(pwd)) {
            return fail(context, "请输入密码");
        }
        if (pwd.length() < 6 || pwd.length() > 16 || !hasMixedCharTypes(pwd)) {
            return fail(context, "密码为6-16位字母、数字或符号的组合");
        }
        return true;
    }

    public static boolean validatePasswordMatch(Context context, String pwd, String confirm) {
        if (pwd == null || !pwd.equals(confirm)) {
            return fail(context, "两次输入的密码不一致");
        }
        return true;
    }

    public static boolean validateChineseName(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return fail(context, "请输入姓名");
        }
        if (!StringUtils.isValidName(name)) {
            return fail(context, "请输入正确的姓名");
        }
        return true;
    }

    /**
     * 字母、数字、其他符号中至少含两类
     */
    public static boolean hasMixedCharTypes(String text) {
        if (text == null) {
            return false;
        }
        boolean letter = false, digit = false, other = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                digit = true;
            } else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                letter = true;
            } else {
                other = true;
            }
        }
        return (letter ? 1 : 0) + (digit ? 1 : 0) + (other ? 1 : 0) >= 2;
    }

    private static boolean fail(Context context, String msg) {
        ToastUtil.showShortToastSafe(context, msg);
        return false;
    }
}
