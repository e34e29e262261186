/*
 * Presents a share sheet that sends a web link, described by the "sharebean" intent extra, to one
 * of two WEIXIN channels. onCreate and onNewIntent both refill the state through loadShareInfo,
 * which also starts an asynchronous Glide load of the icon into a small byte thumbnail held in
 * iconBytes; the click handlers read that field whenever a tap arrives. Each share button builds
 * ShareData, swaps in fixed invitation text when isInvitation is set, then builds and runs a
 * ShareClient whose listener drives a loading dialog and toasts. Stopping the activity closes the
 * dialog and finishes it, and onDestroy releases the last client built.
 */
package com.lordavik.salary.module.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lordavik.salary.R;
import com.lordavik.salary.abase.baseact.BaseFragmentAct;
import com.lordavik.salary.bean.discovery.DiscoveryInforBean;
import com.lordavik.salary.share.ShareChannel;
import com.lordavik.salary.share.ShareClient;
import com.lordavik.salary.share.ShareData;
import com.lordavik.salary.share.ShareListener;
import com.lordavik.salary.share.ShareType;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.ToastUtil;

public class ShareActivity extends BaseFragmentAct {
    /**
     * Always the same object as this, kept so the anonymous listeners and the Glide call can pass
     * the activity without writing ShareActivity.this.
     */
    private Activity activity;
    /**
     * Holds the client from the most recent share tap that passed the checks; each tap replaces
     * it, so only the last one is released in onDestroy, and it stays null if no share was
     * started.
     */
    private ShareClient shareManager;

    /**
     * Source of the url, title, brief and icon for the shared page, re-read from the current
     * intent by loadShareInfo.
     */
    private DiscoveryInforBean.IconAttr shareInfo;

    @BindView(R.id.tv_wx)
    TextView tvWx;
    @BindView(R.id.tv_wx_group)
    TextView tvWxGroup;

    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    @BindView(R.id.tv_close)
    TextView tvClose;

    /**
     * False when the extra is absent; when true, both share buttons keep the url and thumbnail but
     * replace the title and summary with fixed invitation text.
     */
    private boolean isInvitation;

    /**
     * Thumbnail handed to ShareData; it stays null until Glide delivers the image, so a tap that
     * comes before then builds the share with null thumb data.
     */
    private byte[] iconBytes = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_share);
        // Must follow setContentView, because the binding looks the four ids up in the inflated
        // layout and fails if they are absent, and must precede bindClickListeners, which
        // dereferences those fields.
        ButterKnife.bind(this);
        loadShareInfo();
        bindClickListeners();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Has to run before loadShareInfo, which reads getIntent(); without it the extras of the
        // first intent would be read again.
        setIntent(intent);
        loadShareInfo();
    }


    /**
     * Loads the share extras and fetches the icon; it runs on create and on every new intent.
     */
    private void loadShareInfo() {
        isInvitation = getIntent().getBooleanExtra("isInvitation",false);
        // May be null if the caller omitted "sharebean"; the icon load is then skipped and the
        // click handlers' null checks ignore taps.
        shareInfo = (DiscoveryInforBean.IconAttr) getIntent().getSerializableExtra("sharebean");

        if (shareInfo != null)
        Glide.with(activity).load(shareInfo.icon).asBitmap().toBytes().into(new SimpleTarget<byte[]>(85,85) {
            @Override
            public void onResourceReady(byte[] resource, GlideAnimation<? super byte[]> glideAnimation) {
                iconBytes = resource;
            }
        });

    }

    private void bindClickListeners() {
        // Close and cancel behave the same: both just finish the activity without sharing.
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        tvWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (shareInfo == null)
                    return;

                // The install check comes before any data is built, so a device without the app
                // gets the tx_no_wx toast and nothing else happens.
                if (!ShareClient.isChannelInstalled(activity, ShareChannel.WEIXIN)) {
                    ToastUtil.showShortToastSafe(activity, getString(R.string.tx_no_wx));
                    return;
                }


                // Default content: the bean's own url, title and brief.
                ShareData data = new ShareData.ShareDataBuilder()
                        .setTargetUrl(shareInfo.url)
                        .setTitle(shareInfo.title)
                        .setSummary(shareInfo.brief)
                        .setThumbData(iconBytes)
                        .build();
                if (isInvitation){
                    // Invitation variant: the title wraps the bean's brief in brackets and appends
                    // a fixed invitation phrase, while the summary is a fixed line.
                    data = new ShareData.ShareDataBuilder()
                            .setTargetUrl(shareInfo.url)
                            .setTitle("【"+shareInfo.brief + "】邀请您加入成长宝")
                            .setSummary("赚积分赢好礼，享受财富成长！")
                            .setThumbData(iconBytes)
                            .build();
                }
                // A fresh client is built per tap and stored in shareManager so onDestroy can
                // release it; share(activity) starts the share, and results come back through the
                // listener below.
                shareManager = new ShareClient.ShareClientBuilder(activity)
                        .setChannel(ShareChannel.WEIXIN)
                        .setType(ShareType.WEB)
                        .setData(data)
                        .setListener(new ShareListener() {
                            // onShareStart opens the loading dialog; each of the three outcomes
                            // closes it and toasts the message the client supplies.
                            @Override
                            public void onShareStart() {
                                DialogHelper.showLoadingDialog(activity);
                            }

                            @Override
                            public void onShareError(String errorMsg) {
                                DialogHelper.dismissLoadingDialog();
                                ToastUtil.showShortToastSafe(activity, errorMsg);
                            }

                            @Override
                            public void onShareSucceed(String msg) {
                                DialogHelper.dismissLoadingDialog();
                                ToastUtil.showShortToastSafe(activity, msg);
                            }

                            @Override
                            public void onShareCancel(String msg) {
                                DialogHelper.dismissLoadingDialog();
                                ToastUtil.showShortToastSafe(activity, msg);
                            }
                        })
                        .build()
                        .share(activity);
            }
        });

        // Same flow as the tvWx handler, except that both the install check and the share use
        // WEIXIN_CIRCLE and the invitation variant uses one fixed line for both title and summary.
        tvWxGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (shareInfo == null)
                    return;

                if (!ShareClient.isChannelInstalled(activity, ShareChannel.WEIXIN_CIRCLE)) {
                    ToastUtil.showShortToastSafe(activity, getString(R.string.tx_no_wx));
                    return;
                }
                ShareData data = new ShareData.ShareDataBuilder()
                        .setTargetUrl(shareInfo.url)
                        .setTitle(shareInfo.title)
                        .setSummary(shareInfo.brief)
                        .setThumbData(iconBytes)
                        .build();
                if (isInvitation){
                    data = new ShareData.ShareDataBuilder()
                            .setTargetUrl(shareInfo.url)
                            .setTitle("加入成长宝,赚积分赢好礼，享受财富成长！")
                            .setSummary("加入成长宝,赚积分赢好礼，享受财富成长！")
                            .setThumbData(iconBytes)
                            .build();
                }
                shareManager = new ShareClient.ShareClientBuilder(activity)
                        .setChannel(ShareChannel.WEIXIN_CIRCLE)
                        .setType(ShareType.WEB)
                        .setData(data)
                        .setListener(new ShareListener() {
                            @Override
                            public void onShareStart() {
                                // Opens the loading dialog that every outcome below and onStop
                                // close.
                                DialogHelper.showLoadingDialog(activity);
                            }

                            @Override
                            public void onShareError(String errorMsg) {
                                DialogHelper.dismissLoadingDialog();
                                ToastUtil.showShortToastSafe(activity, errorMsg);
                            }

                            @Override
                            public void onShareSucceed(String msg) {
                                DialogHelper.dismissLoadingDialog();
                                ToastUtil.showShortToastSafe(activity, msg);
                            }

                            @Override
                            public void onShareCancel(String msg) {
                                DialogHelper.dismissLoadingDialog();
                                ToastUtil.showShortToastSafe(activity, msg);
                            }
                        })
                        .build()
                        .share(activity);
            }
        });

    }

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onDestroy() {
        try{
            // Releases only the client from the last share tap; earlier clients were already
            // overwritten.
            shareManager.release();
        } catch (Exception e){
            // the share client may never have been created
        }

        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Runs whenever the activity is no longer visible, including when another app comes to the
        // front, so any open loading dialog is closed and the sheet finishes rather than being
        // shown again on return.
        super.onStop();
        DialogHelper.dismissLoadingDialog();
        finish();
    }



}
