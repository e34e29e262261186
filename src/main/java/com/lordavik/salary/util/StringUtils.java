package com.lordavik.salary.util;

import android.content.Context;

import com.lordavik.salary.module.home.entity.HomeShortcut;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * 空或只有空白字符
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * 整串匹配正则，null 不匹配
     */
    public static boolean matches(String str, String regex) {
        return str != null && Pattern.matches(regex, str);
    }

    public static boolean isMobile(String str) {
        return matches(str, "^1\\d{10}$");
    }

    /**
     * 2-15 个汉字
     */
    public static boolean isValidName(String str) {
        return matches(str, "[\\u4e00-\\u9fa5]{2,15}");
    }

    public static boolean isValidBankName(String str) {
        return matches(str, "[\\u4e00-\\u9fa5]+");
    }

    /**
     * 开头数字部分结束的位置，如 "12.5%" 返回 4
     */
    public static int getNumberEndIndex(String text) {
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if ((c >= '0' && c <= '9') || c == '.' || c == ',' || (i == 0 && (c == '-' || c == '+'))) {
                i++;
            } else {
                break;
            }
        }
        return i;
    }

    /**
     * "12.5%" 的 "12.5"
     */
    public static String getNumberPart(String text) {
        return text.substring(0, getNumberEndIndex(text));
    }

    /**
     * "12.5%" 的 "%"
     */
    public static String getUnitPart(String text) {
        return text.substring(getNumberEndIndex(text));
    }

    /**
     * 文中第一个数字，没有时返回 ""，如 "剩余2张" 返回 "2"
     */
    public static String getHighlightText(String text) {
        if (text == null) {
            return "";
        }
        Matcher m = Pattern.compile("\\d+(\\.\\d+)?").matcher(text);
        return m.find() ? m.group() : "";
    }

    /**
     * 千分位、两位小数，如 12,345.60
     */
    public static String formatAmount(BigDecimal amount) {
        return new DecimalFormat("#,##0.00").format(amount);
    }

    /**
     * 每 4 位加一个空格
     */
    public static String formatAccountNo(String accountNo) {
        if (accountNo == null) {
            return "";
        }
        return accountNo.replace(" ", "").replaceAll("(\\d{4})(?=\\d)", "$1 ");
    }

    /**
     * 只显示后 4 位
     */
    public static String maskAccountNo(String accountNo) {
        if (accountNo == null || accountNo.length() <= 4) {
            return accountNo;
        }
        return "**** **** **** " + accountNo.substring(accountNo.length() - 4);
    }

    /**
     * 隐去姓，如 "张三" 显示 "*三"
     */
    public static String maskName(String name) {
        if (isEmpty(name)) {
            return "";
        }
        return "*" + name.substring(1);
    }

    /**
     * 密码只允许字母、数字和英文符号
     */
    public static boolean containsIllegalChars(String str) {
        return str != null && !str.equals(filterIllegalChars(str));
    }

    public static String filterIllegalChars(String str) {
        return str.replaceAll("[^\\x21-\\x7E]", "");
    }

    /**
     * 校验 18 位身份证号（出生日期与校验位），合法返回 ""，否则返回原因
     */
    public static String validateIdCard(String id) {
        if (id == null || !id.matches("^\\d{17}[\\dXx]$")) {
            return "身份证号码应为18位";
        }
        int month = Integer.parseInt(id.substring(10, 12));
        int day = Integer.parseInt(id.substring(12, 14));
        if (month < 1 || month > 12 || day < 1 || day > 31) {
            return "身份证出生日期无效";
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        String checkCodes = "10X98765432";
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        if (Character.toUpperCase(id.charAt(17)) != checkCodes.charAt(sum % 11)) {
            return "身份证校验码无效";
        }
        return "";
    }

    /**
     * 有角标且未被用户点掉（可取消的角标 id 记在 "cancelId" 列表里）
     */
    public static boolean shouldShowBubble(Context context, HomeShortcut item) {
        if (item == null || item.getBubble() == null) {
            return false;
        }
        if (!item.getBubble().isCancelable()) {
            return true;
        }
        List<String> cancelIds = PrefsStore.loadStringList(context, "cancelId");
        return !cancelIds.contains(String.valueOf(item.getBubble().getId()));
    }
}
