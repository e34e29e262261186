/*
 * Shows the asset certification entry screen: a header with a back control, a preview image and
 * text that open a full-width preview dialog anchored at the bottom, and an apply row that moves
 * on to the ID and code check screen. Views are bound in onCreateView and released in
 * onDestroyView. onAttach stores the hosting activity as a FragmentHost, which onResume notifies
 * each time the fragment returns to the foreground. Clicks from the views registered in initView
 * reach onViewClick, which picks the action by view id.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lordavik.salary.R;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.ScreenUtil;
import com.lordavik.salary.view.IconFontView;

public class FragmentCertifyApply extends BaseFragment {

    @Bind(R.id.ifv_left)
    IconFontView ifv_left;
    @Bind(R.id.head_left_lay)
    LinearLayout lay_headLeft;
    @Bind(R.id.head_content_tv)
    TextView tv_headContent;
    @Bind(R.id.ifv_right)
    IconFontView ifv_right;
    @Bind(R.id.head_unread_tv)
    TextView tv_headUnread;
    @Bind(R.id.head_over_btn)
    TextView btn_headOver;
    @Bind(R.id.head_right_lay)
    LinearLayout lay_headRight;
    @Bind(R.id.head_lay)
    LinearLayout lay_head;
    @Bind(R.id.lay_certify_apply)
    LinearLayout lay_apply;
    @Bind(R.id.img_asset_certify)
    ImageView imgAssetCertify;
    @Bind(R.id.tv_preview)
    TextView tvPreview;

    /**
     * Set in onAttach, where the cast throws ClassCastException if the activity does not implement
     * FragmentHost; onResume relies on it being set.
     */
    private FragmentHost host;
    private Bundle arguments;
    private Dialog dialog;

    public FragmentCertifyApply() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_asset_certify_apply, container, false);
        ButterKnife.bind(this, view);
        //界面初始化
        initHeader();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        host = (FragmentHost) activity;
        LogUtil.debug(this + " onAttach");
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh Bundle on every resume, carrying closeActivity set to false, is handed to the
        // host.
        arguments = new Bundle();
        arguments.putBoolean("closeActivity", false);
        host.onFragmentResume(arguments);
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
        lay_apply.setOnClickListener(this);
        imgAssetCertify.setOnClickListener(this);
        tvPreview.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void onViewClick(View v) {
        // The back icon and its surrounding layout both pop this fragment, and the image and the
        // preview text open the same dialog.
        switch (v.getId()) {
            case R.id.ifv_left:
            case R.id.head_left_lay:
                popFragment();
                break;
            case R.id.img_asset_certify:
            case R.id.tv_preview:
                showPreviewDialog();
                break;
            case R.id.lay_certify_apply:
                gotoCheckCode();
                break;
        }
    }

    private void initHeader() {
        ifv_right.setVisibility(View.GONE);
        ifv_left.setVisibility(View.VISIBLE);
        tv_headContent.setText(getResources().getString(R.string.tx_asset_certify));
    }

    private void showPreviewDialog() {
        // Cancelling a dialog that is still showing before building a new one keeps repeated taps
        // from stacking dialogs; the dialog field always refers to the latest one, which
        // closeListener closes.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        dialog = new Dialog(activity, R.style.DialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_preview_certify, null);
        view.findViewById(R.id.tv_close).setOnClickListener(closeListener);
        dialog.setContentView(view);
        // Window attributes are applied after setContentView: width becomes the full screen width
        // and height fills the parent, then the window is anchored to the bottom with its own
        // animation style.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = ScreenUtil.getScreenWidth((Context) activity);
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.UrlDialogStyle);
        dialog.show();
    }

    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }
        }
    };

    private void gotoCheckCode() {
        // The next screen receives an empty argument Bundle.
        Bundle bundle = new Bundle();
        FragmentCertifyCheckCodeID fragment = new FragmentCertifyCheckCodeID();
        fragment.setArguments(bundle);
        replaceFragment(fragment);
    }

}
