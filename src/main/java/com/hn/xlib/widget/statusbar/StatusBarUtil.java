/*
 * Static helpers that make the status bar transparent with content drawn beneath it, tint it with
 * a darkened opaque color, cover it with a drawable view, read its height, and switch its icon
 * tone. Window changes are skipped below API 21, and light mode is skipped below API 23.
 */
package com.hn.xlib.widget.statusbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏着色
 */
public class StatusBarUtil {

    private static final int DEFAULT_ALPHA = 112;

    /** 状态栏透明，内容延伸到状态栏下 */
    public static void init(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // These flags replace all system UI flags already set, including the light-status-bar bit,
        // so call setStatusBarLightMode after init.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void setColor(Activity activity, int color) {
        setColor(activity, color, DEFAULT_ALPHA);
    }

    /** alpha 为盖在颜色上的黑色透明度（0 为原色） */
    public static void setColor(Activity activity, int color, int alpha) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Keeps 1 - alpha/255 of each channel and rounds half up. For example, alpha 112 on color
        // 0xFFFF3366 gives a of about 0.561, so red is 143, green 29 and blue 57. Alpha 0 keeps
        // the color and alpha 255 gives black; the alpha of the input color is dropped.
        float a = 1 - alpha / 255f;
        int red = (int) (Color.red(color) * a + 0.5);
        int green = (int) (Color.green(color) * a + 0.5);
        int blue = (int) (Color.blue(color) * a + 0.5);
        window.setStatusBarColor(Color.argb(255, red, green, blue));
    }

    /** 用 drawable 铺在状态栏位置 */
    public static void setDrawable(Activity activity, Drawable drawable) {
        // Below API 21 init does nothing, but the bar view is still added.
        init(activity);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The tag lets repeated calls reuse one bar view instead of stacking new ones.
        View bar = decor.findViewWithTag(StatusBarUtil.class.getName());
        if (bar == null) {
            bar = new View(activity);
            bar.setTag(StatusBarUtil.class.getName());
            decor.addView(bar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity)));
        }
        bar.setBackgroundDrawable(drawable);
    }

    public static void setStatusBarBackground(Activity activity, Drawable drawable) {
        setDrawable(activity, drawable);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the dimension is unknown, so the height falls back to 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** dark 为 true 时状态栏文字为深色 */
    public static void setStatusBarLightMode(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // Only the light-status-bar bit is toggled; all other flags are kept.
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
