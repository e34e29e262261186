/*
 * Converts amounts held as whole cents into yuan text, validates and parses number and money
 * strings, formats millisecond durations as clock or Chinese-unit text, parses clock strings back
 * to milliseconds, and builds random keys. Every member is static and every field is a constant,
 * so calls can come in any order. The cents helpers share centsToYuan, which moves the decimal
 * point two places left with BigDecimal, so no floating-point rounding enters the conversion. The
 * three duration formatters repeat the same day, hour, minute and second split and differ only in
 * how days are shown and when the hour field is dropped.
 */
package com.lordavik.salary.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class FormatUtil {

    /**
     * Prefixed to the yuan text by centsToYuanWithSign.
     */
    public static final String YUAN_SIGN = "\uffe5";

    private static final long MILLIS_PER_DAY = 24 * 60 * 60 * 1000L;
    private static final long MILLIS_PER_HOUR = 60 * 60 * 1000L;
    private static final long MILLIS_PER_MINUTE = 60 * 1000L;
    private static final long MILLIS_PER_SECOND = 1000L;

    private static final long TEN_MILLION = 10000000L;
    private static final long MILLION = 1000000L;
    private static final long HUNDRED_THOUSAND = 100000L;
    private static final long TEN_THOUSAND = 10000L;

    /**
     * Always keeps exactly two decimals in plain notation, e.g. 12345 becomes "123.45", 5 becomes
     * "0.05" and -150 becomes "-1.50".
     */
    public static String centsToYuan(long cents) {
        return new BigDecimal(cents).movePointLeft(2).toString();
    }

    /**
     * Digits past the second decimal are cut off, not rounded, e.g. "12.345" becomes 1234.5 and
     * then 1234; text that BigDecimal cannot parse throws NumberFormatException.
     */
    public static long yuanToCents(String yuan) {
        return new BigDecimal(yuan).movePointRight(2).longValue();
    }

    public static String centsToYuanText(long cents) {
        return centsToYuan(cents);
    }

    public static String centsToYuanWithSign(long cents) {
        return YUAN_SIGN + centsToYuan(cents);
    }

    /**
     * Reads the input as hundredths of a percent, e.g. 1250 becomes "12.50%".
     */
    public static String centsToPercent(long cents) {
        return new BigDecimal(cents).movePointLeft(2).toString() + "%";
    }

    /**
     * Returns a packed ARGB int: the parsed value is cast down to its low 32 bits, so "FF3D8EC9"
     * yields a negative int.
     */
    public static int parseColor(String color) {
        // Empty input or the literal text "null" falls back to a fixed default color.
        if (TextUtils.isEmpty(color) || "null".equals(color)) {
            color = "FF3D8EC9";
        }
        long colorLong;
        try {
            if (color.startsWith("0x")) {
                // replaceAll strips every occurrence of the prefix, not only the leading one.
                color = color.replaceAll("0x", "");
            } else if (color.startsWith("#")) {
                color = color.replaceAll("#", "");
            }
            // Six hex digits carry no alpha byte, so "FF" is prepended, e.g. "#3D8EC9" becomes
            // "FF3D8EC9".
            if (color.length() == 6) {
                color = "FF" + color;
            }
            colorLong = Long.parseLong(color, 16);
            return (int) colorLong;
        } catch (Exception e) {
            return 0xff336699;
        }
    }

    /**
     * @param money format - 1234567.89
     */
    public static boolean isValidMoney(String money) {
        // Null and empty input are rejected before any index lookups.
        if (money == null || money.length() == 0) {
            return false;
        }
        int dot1 = money.indexOf('.');
        // A dot at either end fails, e.g. ".5", "5." and "." are rejected; with no dot, dot1 is -1
        // and the check passes.
        if (dot1 == 0 || dot1 == money.length() - 1) {
            return false;
        }
        int dot2 = money.lastIndexOf('.');
        // The first and last dot differ only when there are two or more dots, e.g. "1.2.3".
        if (dot1 != dot2) {
            return false;
        }
        // At most two digits may follow the dot, e.g. "1.234" fails. Only digits and the dot are
        // allowed, so "abc" fails.
        if (dot2 > 0 && dot2 < money.length() - 3) {
            return false;
        }
        if (!money.matches("[\\d.]+")) {
            return false;
        }
        return true;
    }

    /**
     * Truncates instead of rounding, e.g. 1 of 3 gives 33; a non-positive total gives 0, and a
     * value above the total gives more than 100.
     */
    public static int percentOf(long value, long total) {
        if (total > 0) {
            return (int) ((double) value / total * 100);
        }
        return 0;
    }

    /**
     * Whether belowNumber is a whole multiple of nature; non-positive inputs count as divisible.
     */
    public static boolean isDivisible(long belowNumber, long nature) {
        if (belowNumber <= 0 || nature <= 0)
            return true;

        // A positive number smaller than nature cannot be a whole multiple of it, e.g. 3 and 4
        // give false.
        if (belowNumber < nature)
            return false;
        double both = 1d;
        int size = String.valueOf(nature).indexOf(".");
        if (size != -1) {
            size = String.valueOf(nature).length() - size - 1;
            both = Math.pow(10d, size);
        }

        // With both at 1 this is belowNumber % nature, e.g. 12 and 4 leave 0 and give true, while
        // 10 and 4 leave 2 and give false.
        double left = belowNumber * both % (nature * both);
        // Logs the remainder on every call that reaches this step.
        LogUtil.logObject(left);
        return left == 0 ? true : false;
    }

    /**
     * Splits the duration by successive division and remainder, and leftover milliseconds are
     * dropped. A day count appears only when it is at least one, e.g. 90061000 becomes "1天
     * 01:01:01" and 61000 becomes "00:01:01".
     */
    @SuppressLint("DefaultLocale")
    public static String formatDuration(long durationInMillis) {
        long days = durationInMillis / MILLIS_PER_DAY;
        long hoursInMillis = durationInMillis % MILLIS_PER_DAY;
        long hours = hoursInMillis / MILLIS_PER_HOUR;
        long minutesInMillis = hoursInMillis % MILLIS_PER_HOUR;
        long minutes = minutesInMillis / MILLIS_PER_MINUTE;
        long secondsInMillis = minutesInMillis % MILLIS_PER_MINUTE;
        long seconds = secondsInMillis / MILLIS_PER_SECOND;

        // Pads single digits to two, e.g. 5 becomes "05"; values of ten or more are left as they
        // are.
        String hoursStr = (hours < 10 ? "0" : "") + hours;
        String minutesStr = (minutes < 10 ? "0" : "") + minutes;
        String secondsStr = (seconds < 10 ? "0" : "") + seconds;

        return (days > 0 ? (days + "") + "天 " : "") + hoursStr + ":" + minutesStr + ":" + secondsStr;
    }

    /**
     * Drops the fraction without rounding, e.g. 12399 gives "123"; zero and negative amounts give
     * "0".
     */
    public static String centsToWholeYuan(long cents) {
        if (cents <= 0) {
            return "0";
        }
        String yuan = centsToYuan(cents);
        if (yuan.indexOf(".") != -1) {
            yuan = yuan.substring(0, yuan.indexOf("."));
        }
        return yuan;
    }

    /**
     * Uses the same two-decimal text as centsToYuan with the suffix appended, e.g. 500 and "元"
     * give "5.00元".
     */
    public static String centsToYuanWithSuffix(long cents, String suffix) {
        return new BigDecimal(cents).movePointLeft(2).toString() + suffix;
    }

    /**
     * Cuts the text at the dot that scale 2 always leaves, e.g. 12399 with "元" gives "123元";
     * unlike centsToWholeYuan, negatives keep their sign, e.g. -250 gives "-2元".
     */
    public static String centsToWholeYuanWithSuffix(long cents, String suffix) {
        String yuan = new BigDecimal(cents).movePointLeft(2).toString();
        yuan = yuan.substring(0, yuan.indexOf(".")) + suffix;
        return yuan;
    }

    public static BigDecimal toBigDecimal(String value) {
        return new BigDecimal(value);
    }

    /**
     * Null or empty input gives "0.00". Other text is parsed as a double and rounded to two places
     * in the default locale, e.g. "3.14159" gives "3.14", and non-numeric text throws
     * NumberFormatException.
     */
    public static String formatAmount(String amountStr) {
        String moneyStr = "0.00";
        if (amountStr == null || amountStr.length() == 0) {
            return moneyStr;
        }

        moneyStr = String.format("%.2f", new Double(amountStr));

        return moneyStr;
    }


    /**
     * 格式化金额
     */
    public static String formatWanYuan(BigDecimal amount) {
        int SCALE = 2;
        if (amount == null) {
            return "0元";
        }
        // Only amounts strictly above ten thousand switch to the 万 unit, so an amount of exactly
        // 10000 stays in 元.
        if (amount.compareTo(new BigDecimal(TEN_THOUSAND)) > 0) {
            // Both steps round down, so 123456 divides to 12.34 and is then cut to "12.3万"; the
            // shown value never exceeds the true one.
            BigDecimal bigDecimal = amount.divide(new BigDecimal(TEN_THOUSAND), SCALE, BigDecimal.ROUND_DOWN);
            bigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_DOWN);
            return bigDecimal.toPlainString() + "万";
        }
        // Keeps the amount's own scale, e.g. 1234.50 prints as "1234.50元".
        return amount.toPlainString() + "元";
    }

    /**
     * 格式化时间
     */
    @SuppressLint("DefaultLocale")
    public static String formatHoursMinutesSeconds(long durationInMillis) {
        // Uses the same split as formatDuration, e.g. 3661000 gives "01小时01分01秒" and 65000 gives
        // "01分05秒".
        long days = durationInMillis / MILLIS_PER_DAY;
        long hoursInMillis = durationInMillis % MILLIS_PER_DAY;
        long hours = hoursInMillis / MILLIS_PER_HOUR;
        long minutesInMillis = hoursInMillis % MILLIS_PER_HOUR;
        long minutes = minutesInMillis / MILLIS_PER_MINUTE;
        long secondsInMillis = minutesInMillis % MILLIS_PER_MINUTE;
        long seconds = secondsInMillis / MILLIS_PER_SECOND;
        // Whole days are folded into the hour count, e.g. 50 hours shows as 50小时.
        if (days >= 1) {
            hours += (days * 24);
        }
        String hoursStr = (hours < 10 ? "0" : "") + hours;
        String minutesStr = (minutes < 10 ? "0" : "") + minutes;
        String secondsStr = (seconds < 10 ? "0" : "") + seconds;
        // Under an hour the hour field is left out entirely.
        if (hours < 1) {
            return minutesStr + "分" + secondsStr + "秒";
        }
        return hoursStr + "小时" + minutesStr + "分" + secondsStr
                + "秒";
    }


    /**
     * 格式化时间
     */
    @SuppressLint("DefaultLocale")
    public static String formatClock(long durationInMillis) {
        // Days are folded into hours as in formatHoursMinutesSeconds, e.g. 3725000 gives
        // "01:02:05" and 90000000 gives "25:00:00".
        long days = durationInMillis / MILLIS_PER_DAY;
        long hoursInMillis = durationInMillis % MILLIS_PER_DAY;
        long hours = hoursInMillis / MILLIS_PER_HOUR;
        long minutesInMillis = hoursInMillis % MILLIS_PER_HOUR;
        long minutes = minutesInMillis / MILLIS_PER_MINUTE;
        long secondsInMillis = minutesInMillis % MILLIS_PER_MINUTE;
        long seconds = secondsInMillis / MILLIS_PER_SECOND;
        if (days >= 1) {
            hours += (days * 24);
        }
        String hoursStr = (hours < 10 ? "0" : "") + hours;
        String minutesStr = (minutes < 10 ? "0" : "") + minutes;
        String secondsStr = (seconds < 10 ? "0" : "") + seconds;
        // Below one hour only minutes and seconds show, e.g. 125000 gives "02:05" and 5000 gives
        // "00:05".
        if (hours < 1) { //小于1小时
            if (minutes >= 1 && seconds >= 0) { //大于等于1分钟
                return minutesStr + ":" + secondsStr;
            } else {
                return "00:" + secondsStr;
            }
        } else {//大于等于1小时
            return hoursStr + ":" + minutesStr + ":" + secondsStr;
        }
    }


    /**
     * Parses "mm:ss" text into milliseconds, e.g. "02:05" gives 125000; text that fails to parse
     * returns -1.
     */
    public static long parseMinuteSecond(String mss) {
        long time = -1;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            // The parsed Date counts from the epoch in UTC, so the result is a pure duration.
            Date dt = formatter.parse(mss);
            return dt.getTime();
        } catch (Exception e) {
        }
        return time;
    }

    /**
     * Parses the text as a time on one fixed day and subtracts that day's base time, so only the
     * offset remains, e.g. "01:30" gives 90000 and "1:00:00" gives 3600000. Any other number of
     * parts, null input or unparsable text returns -1.
     */
    @SuppressLint("SimpleDateFormat")
    public static long parseClockToMillis(String mss) {
        long time = -1;

        try {
            String[] mssArr = mss.split(":");
            if (mssArr.length == 2) { // 00:00
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date dt1 = format.parse("2014-10-24 12:" + mss);
                Date dt2 = format.parse("2014-10-24 12:0:0");
                return (dt1.getTime()) - (dt2.getTime());
            } else if (mssArr.length == 3) { // 00:00:00
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date dt1 = format.parse("2014-10-24 " + mss);
                Date dt2 = format.parse("2014-10-24 0:0:0");
                return (dt1.getTime()) - (dt2.getTime());
            }
        } catch (Exception e) {
        }
        return time;
    }

    /**
     * 生成8位随机字符串，字符由0-9，a-f的字符组成
     */
    public static String randomString() {
        String string = "";
        for (int i = 0; i < 8; i++) {
            // Each character first flips a fair coin between a digit and a letter, so each digit
            // has a 1 in 20 chance and each letter a 1 in 12 chance.
            int rand = (int) (Math.random() * 2);
            switch (rand) {
                case 0:
                    // Math.random() stays below 1, so the offset stays within 0 to 9 and the cast
                    // truncates to '0' through '9'; the letter branch likewise yields 'a' through
                    // 'f'.
                    string += (char) (Math.random() * 10 + '0');
                    break;
                case 1:
                    string += (char) (Math.random() * 6 + 'a');
                    break;
                default:
                    string += '\0';
                    break;
            }
        }
        return string;
    }

    /**
     * 根据前缀、当前时间和随机字符串，生成唯一的key
     */
    public static String makeUniqueKey(String keyPrefix) {
        // Joins the prefix, the current epoch milliseconds and randomString() with colons, e.g.
        // "p:" then the millis, a colon and eight characters such as "3fa09c1e".
        return keyPrefix + ":" + System.currentTimeMillis() + ":" + randomString();
    }

    @SuppressLint("DefaultLocale")
    public static String formatWithThousands(BigDecimal amount) {
        // Groups the integer part in threes and always shows two decimals, rounded half-even, e.g.
        // 1234567.891 gives "1,234,567.89" and 0.5 gives "0.50"; the separators follow the default
        // locale.
        return new DecimalFormat(",##0.00").format(amount);
    }

    public static boolean isDecimalNumber(String number) {
        // Needs at least one digit and at most one dot, e.g. "1", "1.", ".5", "-1.5"; so "", ".",
        // "+" and "1.2.3" do not match.
        Pattern pattern = Pattern.compile("^[-\\+]?(\\d+\\.?\\d*|\\.\\d+)$");
        if (pattern.matcher(number).matches() == false) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isIntegerNumber(String number) {
        // Accepts an optional sign followed by digits only, e.g. "+12" and "-3" match, while "1.0"
        // and "" do not.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]+$");
        if (pattern.matcher(number).matches() == false) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isNumber(String number) {
        if (isDecimalNumber(number) || isIntegerNumber(number)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Thresholds are checked from the largest down, so the first one reached wins, e.g. 2500000
     * gives "百万". Below 10000 the amount's own text comes back instead of a unit, e.g. 9999.5
     * gives "9999.5".
     */
    public static String amountUnitLabel(BigDecimal amount) {
        if (amount.compareTo(BigDecimal.valueOf(TEN_MILLION)) >= 0) {
            return "千万";
        } else if (amount.compareTo(BigDecimal.valueOf(MILLION)) >= 0) {
            return "百万";
        } else if (amount.compareTo(BigDecimal.valueOf(HUNDRED_THOUSAND)) >= 0) {
            return "十万";
        } else if (amount.compareTo(BigDecimal.valueOf(TEN_THOUSAND)) >= 0) {
            return "万";
        }
        return amount.toString();
    }

}
