/*
 * Shows and dismisses the app's modal dialogs from anywhere through static methods: a loading or
 * download-progress dialog, a one- or two-button alert built from a layout, a custom-view dialog
 * and a fingerprint prompt. Each kind is held in a static field. Each show method cancels the
 * dialog already in the field it is about to fill, and the alert, custom-view and fingerprint
 * builders cancel all three kinds first. Most public variants are thin wrappers that route to
 * buildIconDialog or to the full showFingerprintDialog. Calls belong on the main thread, as
 * Android requires for views.
 */
package com.lordavik.salary.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordavik.salary.R;

/**
 * 弹框帮助类
 */
public class DialogHelper {

    /**
     * Shared by the loading and download dialogs. This means dismissLoadingDialog closes either
     * one, and updateDownloadProgress acts only while this dialog is showing.
     */
    private static Dialog loadingDialog;
    /**
     * Set by showDownloadDialog; its text becomes the raw progress number.
     */
    private static TextView loadingMessage;
    private static ImageView loadingImage;
    /**
     * Taken from loading_img's drawable, which must be an AnimationDrawable or the cast in
     * showLoadingDialog throws.
     */
    private static AnimationDrawable loadingAnimation;
    private static ImageView progressBar;
    /**
     * Holds the dialog from buildIconDialog or showViewDialog. The two share this field, so
     * showing one replaces the other.
     */
    private static Dialog alertDialog;

    /**
     * 显示下载进度显示。如果要修改风格和进度条图片，直接在这里改。
     *
     * @param context
     */

    public static void showDownloadDialog(Context context) {
        // Nothing is shown for a null context or for an Activity that is finishing, since a dialog
        // window cannot be attached to it.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        // The download dialog reuses loadingDialog, so any open loading or alert dialog is
        // cancelled first.
        dismissLoadingDialog();
        dismissAlertDialog();

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_dialog_download, null);

        loadingMessage = (TextView) view.findViewById(R.id.loading_message);
        progressBar = (ImageView) view.findViewById(R.id.progress_bar);

        loadingDialog = new Dialog(context, R.style.loadingDialogStyle);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Only outside touches are blocked. setCancelable keeps its default, so the back key still
        // cancels.
        loadingDialog.setCanceledOnTouchOutside(false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        loadingDialog.setContentView(view, params);
        loadingDialog.show();
    }

    public static void updateDownloadProgress(Context context, int progress) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            if (loadingMessage != null) {
                loadingMessage.setText(progress + "");
            }
            if (progressBar != null) {
                // Integer division picks one of eleven frames in steps of ten. For example, 37
                // gives 3 and loading04, and 100 gives 10 and loading11. Values that match no
                // case, such as 110 or -15, keep the previous image.
                switch (progress / 10) {
                    case 0:
                        progressBar.setBackgroundResource(R.mipmap.android_download_loading01);
                        break;
                    case 1:
                        progressBar.setBackgroundResource(R.mipmap.android_download_loading02);
                        break;
                    case 2:
                        progressBar.setBackgroundResource(R.mipmap.android_download_loading03);
                        break;
                    case 3:
                        progressBar.setBackgroundResource(R.mipmap.android_download_loading04);
                        break;
                    case 4:
                        progressBar.setBackgroundResource(R.mipmap.android_download_loading05);
                        break;
                    case 5:
                        progressBar.setBackgroundResource(R.mipmap.android_download_loading06);
                        break;
                    case 6:
                        progressBar.setBackgroundResource(R.mipmap.android_download_loading07);
                        break;
                    case 7:
                        progressBar.setBackgroundResource(R.mipmap.android_download_loading08);
                        break;
                    case 8:
                        progressBar.setBackgroundResource(R.mipmap.android_download_loading09);
                        break;
                    case 9:
                        progressBar.setBackgroundResource(R.mipmap.android_download_loading10);
                        break;
                    case 10:
                        progressBar.setBackgroundResource(R.mipmap.android_download_loading11);
                        break;
                }
            }
        }
    }


    /**
     * 显示等待 loading 对话框
     *
     * @param context
     */
    public static void showLoadingDialog(Context context) {
        // No text means the default tx_alert_loading message, and the dialog can be dismissed with
        // the back key.
        showLoadingDialog(context, null, true);
    }

    /**
     * 显示等待 loading 对话框，并可自定义是否可取消
     *
     * @param context
     * @param isCancel 是否可通过取消键取消对话框显示
     */
    public static void showLoadingDialog(Context context, String text, boolean isCancel) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        // Only an earlier loading or download dialog is replaced; alert and fingerprint dialogs
        // stay open.
        dismissLoadingDialog();

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_dialog_loading, null);

        TextView messageTv = (TextView) view.findViewById(R.id.loading_message);
        if (TextUtils.isEmpty(text)) {
            messageTv.setText(R.string.tx_alert_loading);
        } else {
            messageTv.setText(text);
        }

        loadingImage = (ImageView) view.findViewById(R.id.loading_img);
        // The animation is started before show() and stopped in dismissLoadingDialog.
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        loadingAnimation.start();

        loadingDialog = new Dialog(context, R.style.loadingDialogStyle);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setCancelable(isCancel);
        loadingDialog.setCanceledOnTouchOutside(false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        loadingDialog.setContentView(view, params);
        loadingDialog.show();
    }

    /**
     * 判断loading是否显示
     */
    public static boolean isLoadingDialogShowing() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    /**
     * 隐藏等待 loading 对话框
     */
    public static void dismissLoadingDialog() {
        // Exceptions from cancel are swallowed. finally always nulls the field, so the next show
        // builds a fresh dialog.
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.cancel();
            }

            // Stops the frame animation from showLoadingDialog. loadingImage and loadingAnimation
            // themselves are not cleared.
            if (loadingImage != null && loadingAnimation.isRunning()) {
                loadingAnimation.stop();
            }
        } catch (Exception e) {
        } finally {
            loadingDialog = null;
        }
    }

    /**
     * 显示提示框
     *
     * @param context
     * @param title
     * @param desc
     * @param confirmBtn
     * @param confirmListener
     */
    public static Dialog showHintDialog(Context context, String title, String desc, String confirmBtn, View.OnClickListener confirmListener) {
        // desc goes where showIconDialog expects the message, and buildIconDialog receives that as
        // its title with an empty msg. The text therefore appears in the title view, the content
        // view is hidden, and the hint icon is shown.
        return showIconDialog(context, R.mipmap.dialog_icon_hint, desc, confirmBtn, confirmListener, true);
    }

    public static Dialog showHintDialog(Context context, String title, String desc, String confirmBtn, View.OnClickListener tv_confirmlistener, boolean isCancel) {
        // No cancel text is passed, so buildIconDialog takes its single-button path, which makes
        // the dialog non-cancelable whatever isCancel says.
        return showIconDialog(context, R.mipmap.dialog_icon_hint, desc, confirmBtn, tv_confirmlistener, isCancel);
    }

    /**
     * 显示确认框
     *
     * @param context
     * @param title
     * @param desc
     * @param confirmBtn
     * @param confirmListener
     * @param cancelBtn
     * @param cancelListener
     */
    public static Dialog showConfirmDialog(Context context, String title, String desc, String confirmBtn, View.OnClickListener confirmListener, String cancelBtn, View.OnClickListener cancelListener) {
        // desc becomes the message and the title is null, so the title view is hidden and desc
        // shows as plain scrolling text. The dialog has two buttons unless cancelBtn is empty. The
        // back key cancels it, but outside touches do not.
        return buildIconDialog(context, null, desc, R.mipmap.dialog_icon_hint, confirmBtn, confirmListener, cancelBtn, cancelListener, true, false, R.layout.view_dialog_common_icon);
    }

    public static Dialog showConfirmDialog(Context context, String desc, String confirmBtn, View.OnClickListener confirmListener, String cancelBtn, View.OnClickListener cancelListener) {
        return showConfirmDialog(context, "", desc, confirmBtn, confirmListener, cancelBtn, cancelListener);
    }

    // 自定义view的dialog
    public static Dialog showViewDialog(Activity context, View view) {
        // Like the other builders, it cancels all three dialog kinds first, then shows the given
        // view with the DialogVersion style.
        if (context == null || (context instanceof Activity && context.isFinishing())) {
            return null;
        }
        dismissAlertDialog();
        dismissLoadingDialog();
        dismissFingerprintDialog();

        alertDialog = new Dialog(context, R.style.DialogVersion);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(view);
        alertDialog.show();
        // Setting the size after show() makes the dialog fill the screen in both directions.
        alertDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        return alertDialog;
    }

    /**
     * 显示自定义图标的对话框 R.layout.view_dialog_common_icon
     *
     * @param context
     * @param iconResId       图标的资源id
     * @param msg
     * @param confirmBtn
     * @param confirmListener
     */
    public static Dialog showIconDialog(Context context, int iconResId, String msg, String confirmBtn, View.OnClickListener confirmListener, boolean isCancel) {
        // Single-button icon dialog. msg goes to the title slot, so it shows in the title view and
        // the content view is hidden.
        return buildIconDialog(context, msg, "", iconResId, confirmBtn, confirmListener, null, null, isCancel, false, R.layout.view_dialog_common_icon);
    }

    public static Dialog showIconDialog(Context context, int iconResId, String msg, String confirmBtn, View.OnClickListener confirmListener) {
        return buildIconDialog(context, msg, "", iconResId, confirmBtn, confirmListener, null, null, false, false, R.layout.view_dialog_common_icon);
    }

    /**
     * 显示自定义图标的对话框 R.layout.view_dialog_common_icon
     *
     * @param context
     * @param iconResId       图标的资源id
     * @param msg
     * @param confirmBtn
     * @param confirmListener 确定按钮的点击监听
     * @param cancelBtn       为null或者“”的时候不显示取消按钮
     * @return 对话框对象，可能会为null
     */
    public static Dialog showIconDialog(Context context, String title, String msg, int iconResId, String confirmBtn,
                                        View.OnClickListener confirmListener, String cancelBtn, View.OnClickListener cancelListener) {
        // title and msg go to their own views. When a title is present, msg is parsed as HTML, so
        // markup such as <br> is rendered.
        return buildIconDialog(context, title, msg, iconResId, confirmBtn, confirmListener, cancelBtn, cancelListener, true, false, R.layout.view_dialog_common_icon);
    }

    public static Dialog showIconDialog(Context context, String title, String msg, int iconResId, String confirmBtn,
                                        View.OnClickListener confirmListener, String cancelBtn, View.OnClickListener cancelListener, boolean isCancel) {
        // isCancel drives both the back key and outside touches, but only when cancelBtn gives a
        // second button.
        return buildIconDialog(context, title, msg, iconResId, confirmBtn, confirmListener, cancelBtn, cancelListener, isCancel, isCancel, R.layout.view_dialog_common_icon);
    }

    public static Dialog showIconDialog(Context context, String title, String msg, int iconResId, String confirmBtn,
                                        View.OnClickListener confirmListener, String cancelBtn, View.OnClickListener cancelListener, int layoutId) {
        // layoutId replaces the common layout. It must contain every view id that buildIconDialog
        // looks up, because each found view is used without a null check.
        return buildIconDialog(context, title, msg, iconResId, confirmBtn, confirmListener, cancelBtn, cancelListener, false, false, layoutId);
    }

    /**
     * @param context            上下文
     * @param msg                内容
     * @param iconResId          图片id
     * @param confirmBtn         确定按钮文本
     * @param confirmListener    确定按钮监听
     * @param cancelBtn          取消按钮文本
     * @param cancelListener     取消按钮监听
     * @param isCanceled         是否可通过取消键取消对话框显示
     * @param isCancelTouchColse 是否可以屏幕触摸关闭
     * @return
     */
    private static Dialog buildIconDialog(Context context, String title, String msg, int iconResId, String confirmBtn,
                                          View.OnClickListener confirmListener, String cancelBtn, View.OnClickListener cancelListener,
                                          boolean isCanceled, boolean isCancelTouchColse, int layoutId) {
        // Returns null in that case, so every wrapper can hand null back to its caller.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return null;
        }
        // All three kinds are cancelled first, so this alert never stacks on a loading or
        // fingerprint dialog from this class.
        dismissAlertDialog();
        dismissLoadingDialog();
        dismissFingerprintDialog();

        alertDialog = new Dialog(context, R.style.DialogStyle);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(layoutId, null);
        alertDialog.setContentView(view);
        ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        // -1 hides the icon. Any other value must be a valid drawable id.
        if (iconResId == -1) {
            iv_icon.setVisibility(View.GONE);
        } else {
            iv_icon.setVisibility(View.VISIBLE);
            iv_icon.setImageResource(iconResId);
        }
        Button btn_confirm = (Button) view.findViewById(R.id.warn_confirm);
        Button btn_cancel = (Button) view.findViewById(R.id.warn_cancel);
        Button btn_single_confirm = (Button) view.findViewById(R.id.btn_single_confirm);
        TextView tv_desc = (TextView) view.findViewById(R.id.dialog_content_info);
        TextView tv_title = (TextView) view.findViewById(R.id.dialog_title_info);
        // For these upgrade and install labels, the description is aligned left instead of using
        // the layout's default gravity.
        if ("马上升级".equals(confirmBtn)
                || "立即安装".equals(confirmBtn)
                || "立即升级".equals(confirmBtn)) {
            tv_desc.setGravity(Gravity.LEFT);
        }

        View singleBtnLay = view.findViewById(R.id.single_btn_lay);
        View doubleBtnLay = view.findViewById(R.id.double_btn_lay);
        boolean isSingleBtn = true;

        // A non-empty cancel label selects the two-button layout; cancelListener alone does not.
        if (!TextUtils.isEmpty(cancelBtn)) {
            isSingleBtn = false;
            btn_cancel.setText(cancelBtn);
            btn_cancel.setOnClickListener(cancelListener);
        }

        if (isSingleBtn) {
            singleBtnLay.setVisibility(View.VISIBLE);
            doubleBtnLay.setVisibility(View.GONE);
            if (TextUtils.isEmpty(confirmBtn)) {
                btn_single_confirm.setText(context.getString(R.string.tx_ok));
            } else {
                btn_single_confirm.setText(confirmBtn);
            }
            btn_single_confirm.setOnClickListener(confirmListener);
            btn_single_confirm.setTextColor(context.getResources().getColor(R.color.main_color));

            // A single-button dialog can be closed only through its button. The back key and
            // outside touches are both disabled, overriding isCanceled and isCancelTouchColse.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(false);
        } else {
            singleBtnLay.setVisibility(View.GONE);
            doubleBtnLay.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(confirmBtn)) {
                btn_confirm.setText(context.getString(R.string.tx_ok));
            } else {
                btn_confirm.setText(confirmBtn);
                // The listed labels, from both literals and string resources, get the tx_166ce9
                // colour, and any other label gets tx_9b. An empty confirmBtn keeps the layout's
                // colour.
                if ("解锁".equals(confirmBtn) || "马上升级".equals(confirmBtn) || context.getResources().getString(R.string.re_login_info).equals(confirmBtn)
                        || "立即安装".equals(confirmBtn) || "启用".equals(confirmBtn) || "确定".equals(confirmBtn) ||
                        "立即开通".equals(confirmBtn) || context.getResources().getString(R.string.tx_pwd_input_more).equals(confirmBtn)
                        || context.getResources().getString(R.string.tx_pwd_forget_simple).equals(confirmBtn) || context.getResources().getString(R.string.tx_quit_ok).equals(confirmBtn)) {
                    btn_confirm.setTextColor(context.getResources().getColor(R.color.tx_166ce9));
                } else if (context.getResources().getString(R.string.tx_sign_again).equals(confirmBtn) || context.getResources().getString(R.string.tx_big_amount).equals(confirmBtn)
                        || context.getResources().getString(R.string.tx_go_signin).equals(confirmBtn) || context.getResources().getString(R.string.activity_login_search).equals(confirmBtn)
                        || context.getResources().getString(R.string.transfer_in_btn_sure).equals(confirmBtn) || context.getResources().getString(R.string.tx_redeem_confirm).equals(confirmBtn) ||
                        context.getResources().getString(R.string.tx_buy_ebank).equals(confirmBtn) || context.getResources().getString(R.string.tx_goto_cert).equals(confirmBtn)
                        || "升级".equals(confirmBtn)) {
                    btn_confirm.setTextColor(context.getResources().getColor(R.color.tx_166ce9));
                } else {
                    btn_confirm.setTextColor(context.getResources().getColor(R.color.tx_9b));
                }
            }
            btn_confirm.setOnClickListener(confirmListener);
            alertDialog.setCanceledOnTouchOutside(isCancelTouchColse);
            alertDialog.setCancelable(isCanceled);
        }
        // Without a title, msg is set as plain text, and an empty msg leaves the content view with
        // whatever the layout holds. With a title, msg is parsed as HTML, and an empty msg hides
        // the content view.
        if (TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(msg)) {
                tv_desc.setText(msg);
                tv_desc.setMovementMethod(ScrollingMovementMethod.getInstance());
            }
        } else {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
            if (TextUtils.isEmpty(msg)) {
                tv_desc.setVisibility(View.GONE);
            } else {
                tv_desc.setVisibility(View.VISIBLE);
                tv_desc.setText(Html.fromHtml(msg));
                tv_desc.setMovementMethod(ScrollingMovementMethod.getInstance());
            }
        }

        // The width is the ScreenUtil screen width less DensityUtil.dp2px(90). It is written to
        // the window attributes before show().
        WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();
        layoutParams.width = ScreenUtil.getScreenWidth(context) - DensityUtil.dp2px(90);
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        alertDialog.getWindow().setAttributes(layoutParams);
        alertDialog.show();
        return alertDialog;
    }

    /**
     * Same pattern as dismissLoadingDialog: cancel if showing, swallow any exception, and always
     * clear the field.
     */
    public static void dismissAlertDialog() {
        try {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.cancel();
            }
        } catch (Exception e) {
        } finally {
            alertDialog = null;
        }
    }

    /**
     * Returns null for a finishing Activity. Otherwise it returns the result of showIconDialog,
     * which is also null for a null context.
     */
    public static Dialog showHintDialog(Context context, String title, String desc, String confirmBtn, View.OnClickListener confirmListener, boolean isCancel, boolean isCanceled) {

        Dialog dialog = null;
        if (context instanceof Activity && ((Activity) context).isFinishing()) {

        } else {
            dialog = showIconDialog(context, R.mipmap.dialog_icon_hint, desc, confirmBtn, confirmListener, isCancel);
        }
        return dialog;
    }

    /**
     * 显示单按钮的指纹对话框
     *
     * @param context
     * @param title
     * @param content
     * @param confirmBtn
     * @param confirmListener
     * @return
     */
    public static Dialog showFingerprintDialog(Context context, String title, String content,
                                               String confirmBtn, View.OnClickListener confirmListener) {
        // With a null cancel label and listener, the single-button, non-cancelable layout is used.
        return showFingerprintDialog(context, title, content, confirmBtn, confirmListener, null, null, true, false);
    }

    public static Dialog showFingerprintDialog(Context context, String title, String content,
                                               String confirmBtn, View.OnClickListener confirmListener,
                                               String cancelBtn, View.OnClickListener cancelListener, boolean isCancel, boolean isCanceled) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return null;
        }
        dismissAlertDialog();
        dismissLoadingDialog();
        dismissFingerprintDialog();

        fingerprintDialog = new Dialog(context, R.style.DialogStyle);
        fingerprintDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_fingerprint, null);
        fingerprintDialog.setContentView(view);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        Button btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        Button btn_single_confirm = (Button) view.findViewById(R.id.btn_single_confirm);
        View singleBtnLay = view.findViewById(R.id.linear_single_btn);
        View doubleBtnLay = view.findViewById(R.id.linear_double_btn);

        if (TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        }
        if (!TextUtils.isEmpty(cancelBtn)) {
            btn_cancel.setText(cancelBtn);
            btn_cancel.setOnClickListener(cancelListener);
        }

        // Unlike buildIconDialog, the layout choice here depends on cancelListener. A cancel label
        // with a null listener still gives a single button, and a listener without a label gives
        // two buttons with the layout's own cancel text.
        if (cancelListener == null) {
            singleBtnLay.setVisibility(View.VISIBLE);
            doubleBtnLay.setVisibility(View.GONE);
            if (TextUtils.isEmpty(confirmBtn)) {
                // The single button falls back to a literal label, while the two-button confirm
                // falls back to the tx_ok resource.
                btn_single_confirm.setText("确定");
            } else {
                btn_single_confirm.setText(confirmBtn);
            }
            btn_single_confirm.setOnClickListener(confirmListener);
            btn_single_confirm.setTextColor(context.getResources().getColor(R.color.main_color));

            fingerprintDialog.setCanceledOnTouchOutside(false);
            fingerprintDialog.setCancelable(false);
        } else {
            singleBtnLay.setVisibility(View.GONE);
            doubleBtnLay.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(confirmBtn)) {
                btn_confirm.setText(context.getString(R.string.tx_ok));
            } else {
                btn_confirm.setText(confirmBtn);
            }
            btn_confirm.setOnClickListener(confirmListener);
            // isCanceled governs outside touches and isCancel the back key, and both apply only in
            // the two-button case.
            fingerprintDialog.setCanceledOnTouchOutside(isCanceled);
            fingerprintDialog.setCancelable(isCancel);
        }


        tv_content.setText(content);

        WindowManager.LayoutParams layoutParams = fingerprintDialog.getWindow().getAttributes();
        // 180 is subtracted as raw pixels, not passed through DensityUtil like the 90 in
        // buildIconDialog.
        layoutParams.width = ScreenUtil.getScreenWidth(context) - 180;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        fingerprintDialog.getWindow().setAttributes(layoutParams);
        fingerprintDialog.show();
        return fingerprintDialog;
    }

    public static void dismissFingerprintDialog() {
        try {
            if (fingerprintDialog != null && fingerprintDialog.isShowing()) {
                fingerprintDialog.cancel();
            }
        } catch (Exception e) {
        } finally {
            fingerprintDialog = null;
        }
    }

    /**
     * Holds only dialogs from showFingerprintDialog, but buildIconDialog and showViewDialog cancel
     * it as well.
     */
    private static Dialog fingerprintDialog;
}
