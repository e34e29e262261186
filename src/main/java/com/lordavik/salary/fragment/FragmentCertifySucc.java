/*
 * Shows the asset-certificate PDF whose URL arrives in the "pdfurl" argument, and lets the user
 * preview it, save the view as an image, or share an image to WeChat or QQ. onCreateView names the
 * local file from the current time. loadPdf then either shows an existing file or downloads the
 * URL through DownloadManager, with a listener that shows the file. Back taps finish the activity,
 * while taps on the PDF and on the two labels open a bottom dialog. One dialog field holds
 * whichever dialog is open, and each new dialog cancels the previous one. On every resume the
 * fragment hands its host a Bundle with "closeActivity" set to true.
 */
package com.lordavik.salary.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.b.d;
import com.lordavik.salary.R;
import com.lordavik.salary.d.DownloadManager;
import com.lordavik.salary.push.SharePlatform;
import com.lordavik.salary.push.ShareContent;
import com.lordavik.salary.push.ShareHelper;
import com.lordavik.salary.push.ShareListener;
import com.lordavik.salary.push.ShareType;
import com.lordavik.salary.util.DeviceUtil;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.ScreenUtil;
import com.lordavik.salary.util.TimeUtil;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.view.IconFontView;
import com.liulishuo.filedownloader.a_2;
import com.liulishuo.filedownloader.l;

import java.io.File;

/**
 * 资产证明：展示、保存及分享PDF
 */
public class FragmentCertifySucc extends BaseFragment implements d {

    /**
     * 返回按钮
     */
    @Bind(R.id.ifv_left)
    IconFontView ifv_left;

    /**
     * 返回按钮布局
     */
    @Bind(R.id.head_left_lay)
    LinearLayout lay_headLeft;

    /**
     * 标题
     */
    @Bind(R.id.head_content_tv)
    TextView tv_headContent;

    /**
     * 右侧图标
     */
    @Bind(R.id.ifv_right)
    IconFontView ifv_right;

    /**
     * 未读数字
     */
    @Bind(R.id.head_unread_tv)
    TextView tv_headUnread;

    @Bind(R.id.head_over_btn)
    TextView btn_headOver;

    /**
     * 右侧布局
     */
    @Bind(R.id.head_right_lay)
    LinearLayout lay_headRight;

    /**
     * 头部
     */
    @Bind(R.id.head_lay)
    LinearLayout lay_head;

    @Bind(R.id.pdf_show)
    PDFView mPdfView;

    @Bind(R.id.tv_preview)
    TextView tvPreview;

    @Bind(R.id.tv_save_pdf)
    TextView tvSavePdf;

    /**
     * Taken from the clock in onCreateView and used without an extension: for the download name,
     * for the local path and, with ".png", for the saved image name.
     */
    private String fileName = null;
    private String pdfUrl;
    /**
     * The download directory plus fileName, with no extension; each user adds ".pdf" or ".png". It
     * stays null until loadPdf runs.
     */
    private String pdfPath = null;


    /**
     * Only one dialog is tracked. The save and preview dialogs both store themselves here and
     * cancel the dialog that was open before.
     */
    private Dialog dialog;
    /**
     * Holds the helper of the last share started. It is null until a share runs and is released in
     * onDestroy.
     */
    private ShareHelper shareHelper;

    /**
     * The host is cast in onAttach, so an activity that doesn't implement FragmentHost makes
     * onAttach throw ClassCastException.
     */
    private FragmentHost activityCallback;

    private Bundle closeBundle;

    /**
     * Shared by the controls of both dialogs. It cancels the open dialog first and then acts on
     * the id, so a save or share runs after the dialog is gone.
     */
    private View.OnClickListener dialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (dialog != null && dialog.isShowing())
                dialog.cancel();
            switch (view.getId()) {

                //保存到手机
                case R.id.tv_save_to_photo:
                case R.id.lay_save_pdf:  //保存PDF

                    // Whichever dialog was tapped, the image is taken from the fragment's own
                    // mPdfView, not from the preview dialog's PDF view.
                    saveToPhoto(mPdfView);

                    break;

                //分享到微信好友
                case R.id.lay_wechat_pdf:

                    shareWeChat();

                    break;

                //分享到QQ好友
                case R.id.lay_qq_pdf:
                    shareQQ();

                    break;
                case R.id.tv_close:  //关闭
                // save_pdf_lay belongs to the save dialog and tv_close to the preview dialog, so
                // both dialogs route their close control here.
                case R.id.save_pdf_lay:  //关闭

                    dismissDialog();

                    break;
            }
        }
    };

    /**
     * Starts at 0 and is overwritten each time a(page, pageCount) is called.
     */
    private int currentPage = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_asset_certify_succ, container, false);
        ButterKnife.bind(this, view);
        // fileName is derived from the clock each time the view is created, so pdfPath follows the
        // creation time of this view.
        fileName = TimeUtil.formatMillis(System.currentTimeMillis());
        pdfUrl = getArguments().getString("pdfurl");
        initHeader();
        // Needs fileName and pdfUrl set first: loadPdf builds the path from the first and
        // downloads the second.
        loadPdf();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activityCallback = (FragmentHost) activity;
        LogUtil.log(this + " onAttach");
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh Bundle is built on each resume, so the host receives "closeActivity" = true
        // every time this screen returns to the front.
        closeBundle = new Bundle();
        closeBundle.putBoolean("closeActivity", true);
        activityCallback.deliverBundle(closeBundle);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    protected void initView(View view) {
        ifv_left.setOnClickListener(this);
        lay_headLeft.setOnClickListener(this);
        tvPreview.setOnClickListener(this);
        tvSavePdf.setOnClickListener(this);
        mPdfView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.head_left_lay:
            case R.id.ifv_left:
                // Back finishes the whole activity instead of popping back to the password screen,
                // as FragmentCertifyCheckPwd does.
                getActivity().finish();
                break;

            // A tap on the PDF itself and a tap on the preview label both open the preview dialog.
            case R.id.pdf_show:
            case R.id.tv_preview:
                //预览PDF
                showPreviewDialog();
                break;

            case R.id.tv_save_pdf:
                //保存或分享PDF
                showSaveDialog();
                break;
        }
    }

    private void initHeader() {
        ifv_right.setVisibility(View.GONE);
        ifv_left.setVisibility(View.VISIBLE);
        tv_headContent.setText(getResources().getString(R.string.tx_gzb_asset_certify));
    }


    /**
     * Builds a bottom sheet whose save, WeChat, QQ and close controls all go to
     * dialogClickListener. It spans the screen width, and back or an outside tap cancels it.
     */
    private void showSaveDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.cancel();
        dialog = new Dialog(activity, R.style.DialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_save_pdf, null);
        v.findViewById(R.id.lay_save_pdf).setOnClickListener(dialogClickListener);
        v.findViewById(R.id.lay_wechat_pdf).setOnClickListener(dialogClickListener);
        v.findViewById(R.id.lay_qq_pdf).setOnClickListener(dialogClickListener);
        v.findViewById(R.id.save_pdf_lay).setOnClickListener(dialogClickListener);
        dialog.setContentView(v);
        // Width is set to the screen width reported by ScreenUtil and height to MATCH_PARENT, then
        // setGravity places the content at the bottom.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ScreenUtil.getScreenWidth((Context) activity);
        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.UrlDialogStyle);
        dialog.show();
    }

    /**
     * Shows the PDF in its own dialog, with close and save controls. Unlike showSaveDialog it
     * doesn't call setCanceledOnTouchOutside or setCancelable, so those behaviours come from the
     * dialog's defaults.
     */
    private void showPreviewDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.cancel();
        dialog = new Dialog(activity, R.style.DialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_preview_pdf, null);
        v.findViewById(R.id.tv_close).setOnClickListener(dialogClickListener);
        v.findViewById(R.id.tv_save_to_photo).setOnClickListener(dialogClickListener);
        dialog.setContentView(v);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ScreenUtil.getScreenWidth((Context) activity);
        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.UrlDialogStyle);
        PDFView pdfView = (PDFView) v.findViewById(R.id.pdf_preview);
        // Uses the same pdfPath as the main view, so the preview and the page both read one local
        // file.
        showPdf(pdfView, pdfPath);
        dialog.show();
    }

    private void saveToPhoto(PDFView view) {
        // The image is named fileName + ".png", and ScreenUtil decides where it goes. The boolean
        // result only picks the success or the failure toast.
        boolean result = ScreenUtil.saveViewAsImage(activity, fileName + ".png", view, true);
        if (result) {
            ToastUtil.show((Context) activity, getString(R.string.tx_save_succ));
        } else {
            ToastUtil.show((Context) activity, getString(R.string.tx_save_fail));
        }
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.cancel();
    }

    /**
     * 记录当前页码
     */
    @Override
    public void a(int page, int pageCount) {
        // Only the page index is kept; pageCount is not stored.
        currentPage = page;

    }


    private void loadPdf() {
        // The path carries no extension. ".pdf" here and ".png" in the share methods are appended
        // to it, so a name N yields N.pdf for the document and N.png for the image.
        pdfPath = DeviceUtil.getDownloadDir() + fileName;
        File file = new File(pdfPath + ".pdf");
        // An existing file is shown at once with no network call; otherwise the URL is downloaded
        // under fileName.
        if (file.exists()) {  //已下载
            showPdf(mPdfView, pdfPath);
        } else { //未下载
            // Of this listener's overrides, only a(task) and a(task, Throwable) have bodies: the
            // first shows the file and the second shows a toast.
            DownloadManager.getInstance().download(pdfUrl, fileName, new l() {
                @Override
                protected void a(a_2 task, int soFarBytes, int totalBytes) {

                }

                @Override
                protected void b(a_2 task, int soFarBytes, int totalBytes) {

                }

                @Override
                protected void a(a_2 task) {
                    // The view may be gone by the time this runs. ButterKnife.unbind has then set
                    // mPdfView to null, and the display is skipped.
                    if (mPdfView != null)
                        showPdf(mPdfView, pdfPath);
                }

                @Override
                protected void c(a_2 task, int soFarBytes, int totalBytes) {

                }

                @Override
                protected void a(a_2 task, Throwable e) {
                    // After this toast the page stays without a document, and no new download is
                    // started.
                    ToastUtil.show((Context) activity, "下载pdf失败");
                }

                @Override
                protected void b(a_2 task) {

                }
            });
        }
    }

    /**
     * 展示PDF
     */
    private void showPdf(PDFView pdfView, String path) {
        // Hands the file with the ".pdf" suffix to pdfView's a chain, passing this fragment, which
        // implements d, to the second call. Both the main view and the preview dialog go through
        // here.
        pdfView.a(new File(path + ".pdf"))
                .a(this)
                .a();
    }

    /**
     * 分享到微信
     */
    private void shareWeChat() {
        // The PDF must exist before sharing. If it doesn't, the user is told to reload and nothing
        // is shared.
        File file = new File(pdfPath + ".pdf");
        if (!file.exists()) {
            ToastUtil.show((Context) activity, "重新加载PDF");
        } else {
            File imageFile = new File(pdfPath + ".png");
            String imagePath = pdfPath + ".png";
            // Only the .png beside the PDF is shared, never the PDF itself. Without that image the
            // method does nothing.
            if (imageFile.exists()) {
                // The install check comes before the share is built, so a missing WeChat app only
                // produces a toast.
                boolean install = ShareHelper.isAppInstalled(activity, SharePlatform.WEIXIN);
                if (install) {
                    ShareContent content = new ShareContent.Builder().setImagePath(imagePath).build();
                    // All four listener callbacks are empty, so the share's outcome gives no
                    // feedback here. The helper is kept in shareHelper so that onDestroy can
                    // release it.
                    shareHelper = new ShareHelper.Builder(activity).setPlatform(SharePlatform.WEIXIN)
                            .setShareType(ShareType.MEDIA).setContent(content).setListener(new ShareListener() {
                                @Override
                                public void onShareStart() {
                                }

                                @Override
                                public void onShareError(String message) {

                                }

                                @Override
                                public void onShareSucceed(String message) {

                                }

                                @Override
                                public void onShareCancel(String message) {

                                }
                            }).build().share(activity);


                } else {
                    ToastUtil.show((Context) activity, getString(R.string.tx_no_wx));
                }

            }
        }
    }

    /**
     * 分享到qq
     */
    private void shareQQ() {
        // Like the WeChat path, nothing is shared when the image file is missing.
        String imagePath = pdfPath + ".png";
        // Unlike shareWeChat, the PDF file itself is not checked here; only the image path
        // matters.
        if (!new File(imagePath).exists())
            return;
        boolean install = ShareHelper.isAppInstalled(activity, SharePlatform.QQ);
        if (install) {
            ShareContent content = new ShareContent.Builder().setImagePath(imagePath).build();
            // Built the same way as the WeChat share, differing only in SharePlatform.QQ, and
            // stored in shareHelper for onDestroy.
            shareHelper = new ShareHelper.Builder(activity).setPlatform(SharePlatform.QQ)
                    .setShareType(ShareType.MEDIA).setContent(content).setListener(new ShareListener() {
                        @Override
                        public void onShareStart() {
                        }

                        @Override
                        public void onShareError(String message) {

                        }

                        @Override
                        public void onShareSucceed(String message) {

                        }

                        @Override
                        public void onShareCancel(String message) {

                        }
                    }).build().share(activity);
        } else {
            ToastUtil.show((Context) activity, getString(R.string.tx_no_qq));
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // shareHelper is null until a share has been started. The empty catch absorbs that case
        // along with any error thrown by release.
        try {
            shareHelper.release();
        } catch (Exception e) {
        }
    }
}
