/*
 * Shows toasts with a custom centered layout holding an icon and a message, and reuses one Toast
 * and its views across all calls. The first call builds the toast from the context it is given.
 * Later calls only replace the text and icon and show it again. Every show method funnels into
 * showIconToast, which drops a null context or message.
 */
package com.lordavik.salary.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordavik.salary.R;

/**
 * 自定义单例多功能Toast
 */
public class CustomToast {
    /**
     * Created lazily by showIconToast and kept for the life of the process; contentView and
     * iconView belong to its layout.
     */
    public static Toast toast;
    private static TextView contentView;
    //Toast中间图标
    private static ImageView iconView;

    /**
     * 显示带有图标提示
     */
    public static void showIconToast(Context cxt, int resId, String contentStr, int duration) {
        if (cxt == null || contentStr == null) {
            return;
        }
        // Gravity, duration and layout are fixed here when the shared toast is first built, and
        // later calls reuse them.
        if (toast == null) {
            toast = Toast.makeText(cxt, contentStr, Toast.LENGTH_SHORT);
            View toastView = LayoutInflater.from(cxt).inflate(R.layout.view_toast_content, null);
            iconView = toastView.findViewById(R.id.toast_img);
            contentView = toastView.findViewById(R.id.toast_content_tv);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(duration);
            toast.setView(toastView);
        }

        // 超过12个字就换行显示
        StringBuilder sb = new StringBuilder();
        // Inserts one line break after the twelfth character, e.g. a 15-character message shows as
        // 12 characters, a newline and the last 3. Longer text gets no further breaks.
        if(contentStr.length()>12) {
            sb.append(contentStr.substring(0, 12));
            sb.append("\n");
            sb.append(contentStr.substring(12, contentStr.length()));
        } else {
            sb.append(contentStr);
        }
        contentView.setText(sb.toString());

        //如果是默认图标
        if (resId == -1) {
            iconView.setBackground(cxt.getResources().getDrawable(R.mipmap.toast_icon_warning));
        } else {
            iconView.setBackground(cxt.getResources().getDrawable(resId));
        }
        toast.show();
    }

    /**
     * 显示指定时长的使用默认图标的提示信息
     */
    public static void showToastWithDuration(Context cxt, String contentStr, int duration) {
        // Returns early on a null message so the default icon id -1 is only passed along for real
        // text.
        if (contentStr == null) {
            return;
        }
        //使用默认值-1
        showIconToast(cxt, -1, contentStr, duration);
    }

    /**
     * 显示指定时长的带图标提示信息 也可以使用默认图标
     */
    public static void showIconToastSafe(Context cxt, int resId, String contentStr, int duration) {
        if (contentStr == null) {
            return;
        }
        showIconToast(cxt, resId, contentStr, duration);
    }

    /**
     * 显示带默认短时间的带图标提示信息 也可以使用默认图标
     */
    public static void showIconToastDefault(Context cxt, int resId, String contentStr) {
        if (contentStr == null) {
            return;
        }
        showIconToast(cxt, resId, contentStr, Toast.LENGTH_SHORT);
    }

    // 对外统一默认图标Toast方法接口：短时间
    public static void showShortCustomToast(Context cxt, String msg) {
        //使用默认值-1
        showToastWithDuration(cxt, msg, Toast.LENGTH_SHORT);
    }

    // 对外统一默认图标Toast方法接口：长时间
    public static void showLongCustomToast(Context cxt, String msg) {
        showToastWithDuration(cxt, msg, Toast.LENGTH_LONG);
    }

    ///////////////  以下是可以加入R.Strings.xxx方法  /////////////////////
    // 对外统一默认图标Toast方法接口：短时间
    public static void showShortCustomToastRes(Context cxt, int resId) {
        // Resolves the string resource first, then shows it with the default icon for the short
        // duration.
        showShortCustomToast(cxt, cxt.getString(resId));
    }

    // 对外统一默认图标Toast方法接口：长时间
    public static void showLongCustomToastRes(Context cxt, int resId) {
        showLongCustomToast(cxt, cxt.getString(resId));
    }

    public static void cancelToast() {
        // Hides the current toast but keeps the instance, so the next show call reuses it.
        if (toast != null) toast.cancel();
    }

}
