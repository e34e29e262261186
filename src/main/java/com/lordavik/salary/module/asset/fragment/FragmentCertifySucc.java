/*
 * Shows a certificate PDF whose URL arrives in the fragment arguments under "pdfurl", and lets the
 * user preview it, save it as an image, or share an image through WeChat or QQ. initView picks a
 * local base name from the current time, then loadPdf either renders an existing file or downloads
 * it and renders it when the download completes. Clicks on the page or on the preview and save
 * labels open one of two bottom dialogs, both kept in the single dialog field, and
 * dialogClickListener sends their buttons to saving or sharing. Loading, preview and sharing all
 * build their file names from pdfPath, which loadPdf sets.
 */
package com.lordavik.salary.module.asset.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppFragment;
import com.lordavik.salary.abase.basefragment.BundleCallback;
import com.lordavik.salary.download.ApkDownloader;
import com.lordavik.salary.share.ShareChannel;
import com.lordavik.salary.share.ShareClient;
import com.lordavik.salary.share.ShareData;
import com.lordavik.salary.share.ShareListener;
import com.lordavik.salary.share.ShareType;
import com.lordavik.salary.titlebar.ToolbarHelper;
import com.lordavik.salary.config.DeviceInfo;
import com.lordavik.salary.util.CustomToast;
import com.lordavik.salary.util.DateUtils;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.ScreenUtil;
import com.lordavik.salary.util.ToastUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import java.io.File;

public class FragmentCertifySucc extends BaseTitleAppFragment implements OnPageChangeListener {


    /**
     * Holds the last bundle sent to the host in onResume and nothing else.
     */
    private Bundle bundle;
    /**
     * The host activity, set in onAttach; it receives the close request on every resume.
     */
    private BundleCallback activityCallback;
    /**
     * A time-based base name without extension, set in initView and used for both the downloaded
     * PDF and the saved JPG.
     */
    private String fileName = null;
    /**
     * Base path without extension; callers append ".pdf" or ".jpg" to it.
     */
    private String pdfPath = null;
    private String pdfUrl;
    /**
     * Last page reported by the viewer; only onPageChanged writes it.
     */
    private int currentPage = 0;

    @BindView(R.id.pdf_show)
    PDFView mPdfView;

    @BindView(R.id.tv_preview)
    TextView tvPreview;
    @BindView(R.id.tv_save_pdf)
    TextView tvSavePdf;

    /**
     * The one dialog this fragment tracks; each show method cancels the visible one before
     * replacing it.
     */
    private Dialog dialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The cast throws ClassCastException if the host activity does not implement
        // BundleCallback.
        activityCallback = (BundleCallback) activity;
        LogUtil.prepareLogFile(this + " onAttach");

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume sends a new bundle with "closeActivity" set to true; the callback decides
        // what that means.
        bundle = new Bundle();
        bundle.putBoolean("closeActivity", true);
        activityCallback.handleBundle(bundle);
    }

    @Override
    protected void initView(View view) {
        // Because the name comes from the clock, loadPdf reuses a file only if one with this exact
        // name already exists.
        fileName = DateUtils.formatCompact(System.currentTimeMillis());
        // The arguments must be set and hold "pdfurl"; null arguments make this line throw.
        pdfUrl = getArguments().getString("pdfurl");
        loadPdf();
    }

    @Override
    protected void setToolbar(ToolbarHelper toolbarHelper) {
        super.setToolbar(toolbarHelper);
        toolbarHelper.setTitle(getResources().getString(R.string.tx_gzb_asset_certify)).setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected void onContentReady(View view) {
        // All three views use this fragment as their listener; onClick defers to the base class,
        // and the clicks are handled in onClickAccepted.
        tvPreview.setOnClickListener(this);
        tvSavePdf.setOnClickListener(this);
        mPdfView.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_asset_certify_succ;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void onClickAccepted(View v) {
        // Tapping the rendered page does the same as the preview label; other ids are ignored.
        switch (v.getId()) {
            case R.id.pdf_show:
            case R.id.tv_preview:
                showPreviewDialog();
                break;
            case R.id.tv_save_pdf:
                showSaveDialog();
                break;
        }
    }

    private void showSaveDialog() {
        // Cancelling first keeps a visible dialog from being left behind when the field is
        // overwritten.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        dialog = new Dialog(activity, R.style.DialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_save_pdf, null);
        contentView.findViewById(R.id.lay_save_pdf).setOnClickListener(dialogClickListener);
        contentView.findViewById(R.id.lay_wechat_pdf).setOnClickListener(dialogClickListener);
        contentView.findViewById(R.id.lay_qq_pdf).setOnClickListener(dialogClickListener);
        // The outer layout is wired as well; the listener treats it as a close.
        contentView.findViewById(R.id.save_pdf_lay).setOnClickListener(dialogClickListener);
        dialog.setContentView(contentView);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Full screen width, full height and bottom gravity make the dialog fill the screen and
        // slide in from the bottom.
        lp.width = ScreenUtil.getScreenWidth(activity);
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
        // Outside touches and the back key both cancel this dialog; the preview dialog keeps the
        // Dialog defaults instead.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.UrlDialogStyle);
        dialog.show();

    }

    private void showPreviewDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        dialog = new Dialog(activity, R.style.DialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_preview_pdf, null);
        contentView.findViewById(R.id.tv_close).setOnClickListener(dialogClickListener);
        contentView.findViewById(R.id.tv_save_to_photo).setOnClickListener(dialogClickListener);
        dialog.setContentView(contentView);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = ScreenUtil.getScreenWidth(activity);
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.UrlDialogStyle);
        PDFView view = (PDFView) contentView.findViewById(R.id.pdf_preview);
        // The dialog's own PDFView renders the same file again; if the download has not finished,
        // the file may not be there yet.
        loadPdfFile(view, pdfPath);
        dialog.show();

    }

    private void saveToPhoto(PDFView layout) {
        // The image is named fileName plus ".jpg"; success or failure only selects which toast is
        // shown.
        boolean isSucc = ScreenUtil.saveViewAsImage(activity, fileName + ".jpg", layout, true);
        if (isSucc) {
            CustomToast.showIconToastDefault(activity, R.mipmap.toast_icon_right, getString(R.string.tx_save_succ));
        } else {
            ToastUtil.showShortToastSafe(activity, getString(R.string.tx_save_fail));
        }
    }

    /**
     * The current dialog is cancelled before the switch, so every button closes it; for the close
     * ids, dismissDialog then finds nothing showing.
     */
    private View.OnClickListener dialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }

            switch (v.getId()) {
                case R.id.tv_close:
                case R.id.save_pdf_lay:
                    dismissDialog();
                    break;
                case R.id.tv_save_to_photo:
                case R.id.lay_save_pdf:
                    // Both save buttons capture the main page view, mPdfView, not the preview
                    // view.
                    saveToPhoto(mPdfView);
                    break;
                case R.id.lay_wechat_pdf:
                    shareToWechat();
                    break;
                case R.id.lay_qq_pdf:
                    shareToQq();
                    break;
            }
        }
    };

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    /**
     * Called by PDFView because loadPdfFile registers this fragment as its page listener.
     */
    @Override
    public void onPageChanged(int page, int pageCount) {
        this.currentPage = page;
    }

    private void loadPdf() {
        // Files are placed under DeviceInfo.getFileDir() with no separator added here, so that
        // directory string must end in one.
        pdfPath = DeviceInfo.getFileDir() + fileName;
        // The existence check uses the same base path that loadPdfFile later extends with ".pdf".
        File file = new File(pdfPath + ".pdf");
        if (file.exists()) {
            loadPdfFile(mPdfView, pdfPath);
        } else {
            // The download is named by fileName, and completion renders pdfPath plus ".pdf", so
            // the file must land at that path for rendering to find it.
            ApkDownloader.getInstance().downloadPdf(pdfUrl, fileName, new FileDownloadListener() {
                @Override
                protected void pending(BaseDownloadTask task, int soFar, int total) {

                }

                @Override
                protected void progress(BaseDownloadTask task, int soFar, int total) {

                }

                @Override
                protected void paused(BaseDownloadTask task, int soFar, int total) {

                }

                @Override
                protected void completed(BaseDownloadTask task) {
                    loadPdfFile(mPdfView, pdfPath);
                }

                @Override
                protected void error(BaseDownloadTask task, Throwable e) {
                    // Only completion and error lead to action; pending, progress, pause and warn
                    // callbacks are ignored.
                    ToastUtil.showShortToastSafe(activity,"下载pdf失败");
                }

                @Override
                protected void warn(BaseDownloadTask task) {

                }
            });
        }


    }


    private void loadPdfFile(PDFView view, String path) {
        // The ".pdf" suffix is added here, so callers pass the base path.
        view.fromFile(new File(path + ".pdf")).onPageChange(this).load();

    }


    private void shareToWechat() {
        // Sharing stops with a toast when the PDF itself is not on disk.
        File pdf = new File(pdfPath + ".pdf");
        if (!pdf.exists()) {
            ToastUtil.showShortToastSafe(activity, "重新加载PDF");
            return;
        }
        File file = new File(pdfPath + ".jpg");
        String path = pdfPath + ".jpg";
        // Shares only when an image exists at the same base path with ".jpg"; if it doesn't, the
        // method returns without a message.
        if (file.exists()) {
            boolean isWeChatInstalled = ShareClient.isChannelInstalled(activity, ShareChannel.WEIXIN);
            if (isWeChatInstalled) {
                // The local image path goes into the target URL field, and the share type is
                // MEDIA.
                ShareData data = new ShareData.ShareDataBuilder()
                        .setTargetUrl(path)
                        .build();

                // The client is kept in shareManager so onDestroy can release it; each share
                // replaces the previous reference.
                shareManager = new ShareClient.ShareClientBuilder(activity)
                        .setChannel(ShareChannel.WEIXIN)
                        .setType(ShareType.MEDIA)
                        .setData(data)
                        .setListener(new ShareListener() {
                            @Override
                            public void onShareStart() {

                            }

                            @Override
                            public void onShareSucceed(String channelName) {

                            }

                            @Override
                            public void onShareError(String error) {

                            }

                            @Override
                            public void onShareCancel(String error) {

                            }
                        })
                        .build()
                        .share(activity);
            } else {
                ToastUtil.showShortToastSafe(activity, getString(R.string.tx_no_wx));
            }
        }
    }

    private void shareToQq() {
        // Uses the same base path plus ".jpg" as the WeChat share.
        String path = pdfPath + ".jpg";
        boolean isQqInstalled = ShareClient.isChannelInstalled(activity, ShareChannel.QQ);
        if (isQqInstalled) {
            ShareData data = new ShareData.ShareDataBuilder()
                    .setTargetUrl(path)
                    .build();

            shareManager = new ShareClient.ShareClientBuilder(activity)
                    .setChannel(ShareChannel.QQ)
                    .setType(ShareType.MEDIA)
                    .setData(data)
                    .setListener(new ShareListener() {
                        @Override
                        public void onShareStart() {

                        }

                        @Override
                        public void onShareSucceed(String channelName) {

                        }

                        @Override
                        public void onShareError(String error) {

                        }

                        @Override
                        public void onShareCancel(String error) {

                        }
                    })
                    .build()
                    .share(activity);
        } else {
            ToastUtil.showShortToastSafe(activity, getString(R.string.tx_no_qq));
        }
    }


    /**
     * Stays null until the first WeChat or QQ share builds a client.
     */
    private ShareClient shareManager;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from release is swallowed, including the NullPointerException raised when
        // no share ever ran.
        try {
            shareManager.release();
        } catch (Exception ex) {

        }
    }

    @Override
    protected boolean isShowTitle() {
        // Tells the base class to show the title bar that setToolbar fills in.
        return true;
    }
}
