/*
 * Shows the first step of asset certification: a screen with an apply row, an image and a preview
 * link. Clicks on the three bound views are registered with the fragment itself and sorted by view
 * id in onClickAccepted. The image and the preview text open a bottom-anchored preview dialog, and
 * the apply row pushes FragmentCertifyCheckCodeID. The attached activity is kept as a
 * BundleCallback and is sent a closeActivity=false bundle on every resume.
 */
package com.lordavik.salary.module.asset.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppFragment;
import com.lordavik.salary.abase.basefragment.BundleCallback;
import com.lordavik.salary.titlebar.ToolbarHelper;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.ScreenUtil;

/**
 * 资产认证申请
 */
public class FragmentCertifyApply extends BaseTitleAppFragment {

    @BindView(R.id.lay_certify_apply)
    LinearLayout lay_apply;
    @BindView(R.id.img_asset_certify)
    ImageView imgAssetCertify;
    @BindView(R.id.tv_preview)
    TextView tvPreview;
    /**
     * Only one preview dialog is referenced at a time, and both showPreviewDialog and
     * closeClickListener read it.
     */
    private Dialog previewDialog;
    private BundleCallback host;
    private Bundle resultBundle;

    @Override
    protected boolean isShowTitle() {
        return true;
    }

    @Override
    protected void initView(View v) {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement BundleCallback; any other activity makes this cast
        // throw ClassCastException on attach.
        host = (BundleCallback) activity;
        LogUtil.prepareLogFile(this + " onAttach");
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh bundle is built on each resume, so the host hears closeActivity=false every time
        // this fragment resumes.
        resultBundle = new Bundle();
        resultBundle.putBoolean("closeActivity", false);
        host.handleBundle(resultBundle);
    }

    @Override
    protected void setToolbar(ToolbarHelper toolbarHelper) {
        super.setToolbar(toolbarHelper);

        toolbarHelper.setTitle(getResources().getString(R.string.tx_asset_certify))
                .setBackClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goBack();
                    }
                });
    }

    @Override
    protected void onContentReady(View layout) {
        // All three listeners point at this fragment, so their handling lives in onClickAccepted.
        lay_apply.setOnClickListener(this);
        imgAssetCertify.setOnClickListener(this);
        tvPreview.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_asset_certify_apply;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    protected void onClickAccepted(View view) {
        switch (view.getId()) {
            // The preview text and the image share one action by falling through to the same case.
            case R.id.tv_preview:
            case R.id.img_asset_certify:

                showPreviewDialog();

                break;
            case R.id.lay_certify_apply:
                goToCheckCode();
                break;
            default:
                break;
        }
    }

    private void showPreviewDialog() {
        // An already visible dialog is cancelled before the field is overwritten, so tapping again
        // never leaves an older dialog on screen with no reference left to close it.
        if (previewDialog != null && previewDialog.isShowing()) {
            previewDialog.cancel();
        }

        previewDialog = new Dialog(activity, R.style.DialogStyle);
        previewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View dialogLayout = layoutInflater.inflate(R.layout.dialog_preview_certify, null);

        dialogLayout.findViewById(R.id.tv_close)
                .setOnClickListener(closeClickListener);


        previewDialog.setContentView(dialogLayout);
        // The width is set to the full screen width and the height to match parent, and bottom
        // gravity anchors the window to the screen's lower edge.
        WindowManager.LayoutParams lp = previewDialog.getWindow().getAttributes();
        lp.width = ScreenUtil.getScreenWidth(activity);
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        previewDialog.getWindow().setAttributes(lp);

        Window dialogWindow = previewDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.UrlDialogStyle);

        previewDialog.show();
    }

    private void goToCheckCode() {
        //跳转到输入手机和验证码
        Bundle bundle = new Bundle();
        FragmentCertifyCheckCodeID fragmentCertifyCheckCodeId = new FragmentCertifyCheckCodeID();
        // The next page gets an empty argument bundle.
        fragmentCertifyCheckCodeId.setArguments(bundle);
        addFragment(fragmentCertifyCheckCodeId);
    }

    /**
     * Attached to the dialog's close view; it cancels only when the dialog exists and is showing,
     * so a stale tap does nothing.
     */
    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (previewDialog != null && previewDialog.isShowing()) {
                previewDialog.cancel();
            }
        }
    };

}
