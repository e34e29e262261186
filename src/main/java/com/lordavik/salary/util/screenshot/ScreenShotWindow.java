/*
 * Shows a small floating screenshot thumbnail in its own WindowManager window above other content,
 * only while the app is in the foreground. show builds the view and window parameters and adds it,
 * and dismiss removes it. A tap on the thumbnail dismisses it and opens the Udesk customer-service
 * chat. All state is static, so only one thumbnail exists at a time, and isShowing keeps a second
 * from being added.
 */
package com.lordavik.salary.util.screenshot;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.udesk.UdeskSDKManager;

import com.bumptech.glide.Glide;
import com.lordavik.salary.R;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.util.DensityUtil;
import com.lordavik.salary.util.PrefsStore;

import java.util.List;

public class ScreenShotWindow {
    private static final String LOG_TAG = "WindowUtils";
    private static View popupView;
    private static WindowManager windowManager;
    private static WindowManager.LayoutParams layoutParams;
    /**
     * Set by show before the view is added and cleared by dismiss once the view is removed.
     */
    public static Boolean isShowing=false;

    /**判断App是否在前台显示*/
    private static boolean isAppInForeground(String packageName,Context context) {
        ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        if (runningProcesses.size() == 0) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            // True only when a process named exactly as the package runs at foreground importance.
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && processInfo.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    public static void show(Activity activity, String screenImgUrl) {
        if (!isAppInForeground(activity.getPackageName(),activity)){
            return;
        }
        if (isShowing){
            return;
        }
        isShowing=true;
        // The application context is used so the floating window is not tied to the activity that
        // triggered it.
        final Context context = activity.getApplicationContext();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        popupView = createPopupView(context,screenImgUrl);


        layoutParams = new WindowManager.LayoutParams();
        // Window type by API level: below 19, TYPE_PHONE; from 19 to 24, TYPE_TOAST, except
        // TYPE_PHONE for one manufacturer; 26 and above, TYPE_APPLICATION_OVERLAY; API 25 falls
        // through to the final TYPE_PHONE branch.
        if(Build.VERSION.SDK_INT< Build.VERSION_CODES.KITKAT){   //android4.4以下
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")){
                layoutParams.type=WindowManager.LayoutParams.TYPE_PHONE;
            }else {
                layoutParams.type=WindowManager.LayoutParams.TYPE_TOAST;
            }
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){  //android8.0
            layoutParams.type=WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }else{
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // Not focusable, so key input and the keyboard stay with the window underneath.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.format = PixelFormat.RGB_565;
        // A fixed size of 77 × 100 dp converted to pixels; these window params, not the layout
        // root, decide the thumbnail size.
        layoutParams.width = DensityUtil.dp2px(context, 77.0F);
        layoutParams.height = DensityUtil.dp2px(context, 100.0F);
        layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER;


        windowManager.addView(popupView, layoutParams);
    }

    public static void dismiss() {
        if (!isShowing){
            return;
        }
        if (popupView != null) {
            // Removes the window synchronously rather than on a later pass.
            windowManager.removeViewImmediate(popupView);
            isShowing=false;
        }
    }

    private static View createPopupView(final Context context,String screenImgUrl) {
        // Inflated with no parent, so the root's layout parameters from XML don't apply and the
        // size comes from the window's LayoutParams.
        View rootView = LayoutInflater.from(context).inflate(R.layout.popwindows_screenshot, null);
        ImageView screenImg= (ImageView) rootView.findViewById(R.id.iv_short_screen);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The thumbnail is removed before the chat opens; the chat gets the app's Udesk
                // config and the encrypted token stored under "user_udesk_token".
                dismiss();
                UdeskSDKManager.getInstance().entryChat(context, SalaryApplication.getInstance().udeskConfig.build(), new PrefsStore(context).getEncryptedString("user_udesk_token"));
            }
        });

        // Glide loads the image asynchronously from the given path or URL into the preview.
        Glide.with(context).load(screenImgUrl).into(screenImg);
        return rootView;
    }

}
