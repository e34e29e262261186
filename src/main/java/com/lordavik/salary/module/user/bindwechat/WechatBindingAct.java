/*
 * Shows the WeChat account bound to this user, or a prompt to bind one, and carries out a binding.
 * Which layout shows is read from the "hasBinding" preference on each resume and after each
 * result. The bind button starts WeChat authorization; the result comes back as a
 * WechatBindingParam posted on EventBus, which triggers a ParserWechatInfo request whose reply is
 * toasted, saved through WxApiHelper and redrawn. Switching to another account goes first through
 * the phone check in WechatBindPhoneAc. The bus registration made in initViews is removed in
 * onDestroy.
 */
package com.lordavik.salary.module.user.bindwechat;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppAct;
import com.lordavik.salary.bean.WechatInfoBean;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserWechatInfo;
import com.lordavik.salary.parser.param.WechatBindingParam;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.util.CustomToast;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.NetworkUtils;
import com.lordavik.salary.util.PrefsStore;
import com.lordavik.salary.util.StringUtils;
import com.lordavik.salary.wxapi.WxApiHelper;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 微信已经绑定 微信帐号详情&解绑微信&切换新的微信
 */

public class WechatBindingAct extends BaseTitleAppAct implements View.OnClickListener, DataRequestListener {
    @BindView(R.id.wechat_head_img)
    CircleImageView img_wechatHead;
    @BindView(R.id.wechat_nickname_tv)
    TextView tv_wechatNickname;

    @BindView(R.id.tips_tv)
    TextView tv_tips;
    @BindView(R.id.to_binding_new_wechat_tv)
    TextView tv_toBindingNewWechat;
    @BindView(R.id.binding_new_lay)
    LinearLayout lay_bindingNew;

    @BindView(R.id.wechat_unbinding_tv)
    TextView tv_wechatUnbinding;
    @BindView(R.id.bing_wechat_btn)
    Button btn_bingWechat;
    @BindView(R.id.unbinding_lay)
    RelativeLayout lay_unbinding;

    /**
     * Set for each request; the error callback shows its error through it.
     */
    private RequestHelper requester;
    /**
     * Lets onResume run the gesture check only after a pause.
     */
    private boolean isPaused;
    /**
     * Kept so that a repeat tap can cancel the earlier hint before showing a new one.
     */
    private Dialog noWeixinDialog;


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the latest delivery.
        setIntent(intent);
        LogUtil.logError("lordavik", "onNewIntent");

    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.prepareLogFile("onResume isPause= " + isPaused);
        if (isPaused && isNeedGesture()) {
            requestGestureCheck();
        }
        isPaused = false;
        // The refresh below runs on every resume, so the layout follows the stored binding state
        // whenever the screen returns.
        LogUtil.prepareLogFile(this + " onResume");


        //刷新绑定信息
        refreshBindingState();

    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register call in initViews; without it the bus would keep delivering to
        // a destroyed screen.
        EventBus.getDefault().unregister(this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wechat_bind;
    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }

    @Override
    protected void initViews() {
        // Registered here so onWechatAuthResult receives authorization results while this screen
        // exists.
        EventBus.getDefault().register(this);

        btn_bingWechat.setOnClickListener(this);
        tv_toBindingNewWechat.setOnClickListener(this);

    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        // Closes the loading dialog before handling the reply.
        DialogHelper.dismissLoadingDialog();
        if (parser instanceof ParserWechatInfo) {
            WechatInfoBean wechatInfoBean = ((ParserWechatInfo) parser).wechatInfoBean;


            PrefsStore prefsStore = new PrefsStore(this);
            // Read before the new info is saved, so the flag still shows the state before this
            // result: true picks the new-account messages, false the first-binding ones.
            if (prefsStore.getBoolean("hasBinding")) {
                //切换绑定新帐号
                if (wechatInfoBean != null && wechatInfoBean.isHasBinding()) {


                    // The returned nickname is formatted into the success message.
                    showToast(String.format(
                            getString(R.string.tx_weixin_binding_new_succ),
                            wechatInfoBean.getNickname()));

                } else {
                    // A null bean, or one not marked bound, counts as failure.
                    showToast(getString(R.string.tx_weixin_binding_new_fail));
                }

            } else {
                //微信绑定结果
                if (wechatInfoBean != null && wechatInfoBean.isHasBinding()) {

                    showToast(String.format(
                            getString(R.string.tx_weixin_binding_succ_toast),
                            wechatInfoBean.getNickname()));


                } else {
                    showToast(getString(R.string.tx_weixin_binding_fail));
                }


            }


            //更新数据 存储  微信信息
            WxApiHelper.getInstance().saveWechatInfo(this, wechatInfoBean);
            // Saves whatever came back, null included, and then redraws from the stored
            // preferences.
            refreshBindingState();

        }

    }

    @Override
    public void onDataRequestError(RequestError error) {
        DialogHelper.dismissLoadingDialog();
        // Shows the failure through the helper of the last request.
        requester.showError(error);


    }

    @Override
    public void onClick(View v) {
        if (isClickAllowed()) {
            switch (v.getId()) {
                // Both left-header ids close the screen.
                case R.id.head_left_lay:
                case R.id.ifv_left:
                    finish();
                    break;

                // Switching accounts first requires the phone code check in WechatBindPhoneAc.
                case R.id.to_binding_new_wechat_tv:
                    //去绑定新的微信
                    openBindPhone();
                    break;
                case R.id.bing_wechat_btn:
                    //去绑定微信
                    onBindWechatClick();
                    break;
            }
        }
    }


    /**
     * Runs on the main thread for each WechatBindingParam posted on the default bus and asks the
     * server for the account info it yields.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onWechatAuthResult(WechatBindingParam bindingParam) {
        LogUtil.logError("lordavik", "WXBindingActivity " + "**************微信绑定结果页面***************");
        LogUtil.logError("lordavik", "微信绑定结果");

        DialogHelper.showLoadingDialog(this);
        requestWechatInfo(bindingParam);

    }

    private void refreshBindingState() {
        PrefsStore prefsStore = new PrefsStore(this);
        // When true, the screen shows the bound account with the nickname and avatar from stored
        // preferences; when false, it hides that and shows the bind prompt.
        if (prefsStore.getBoolean("hasBinding")) {
            //已经绑定
            lay_bindingNew.setVisibility(View.VISIBLE);
            lay_unbinding.setVisibility(View.GONE);
            setTitle(getResources().getString(R.string.tx_weixin));
            tv_wechatNickname.setText(prefsStore.getEncryptedString("nickname"));
            // The default avatar is shown when no avatar path is stored.
            loadAvatar(img_wechatHead, prefsStore.getEncryptedString("wechat_avatar"), R.mipmap.default_avatar);

        } else {
            //未绑定
            lay_bindingNew.setVisibility(View.GONE);
            lay_unbinding.setVisibility(View.VISIBLE);
            setTitle(getResources().getString(R.string.tx_weixin_binding));

        }

    }

    private void onBindWechatClick() {
        // Cancels any earlier hint so that only one is open.
        if (noWeixinDialog != null) {
            noWeixinDialog.cancel();
        }
        if (!WxApiHelper.isWechatInstalled()) {
            //判断  手机是否有微信
            noWeixinDialog = DialogHelper.showHintDialog(this,
                    getString(R.string.app_name),
                    getString(R.string.no_weixin), null,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (noWeixinDialog != null) {
                                noWeixinDialog.cancel();
                            }
                        }
                    });
            return;
        }

        // This screen stays open after starting authorization, so its bus subscriber is still
        // there to receive the result event.
        if (NetworkUtils.getInstance().isNetworkAvailable()) {
            //请求微信授权
            WxApiHelper.getInstance().sendAuthRequest();
        } else {
            showToast(getString(R.string.no_network));
        }


    }

    private void requestWechatInfo(WechatBindingParam bindingParam) {
        DialogHelper.showLoadingDialog(this);
        // Builds the info request from the authorization result; the reply lands in
        // onDataRequestSucceed.
        ParserWechatInfo parser = new ParserWechatInfo(true, bindingParam);
        requester = new RequestHelper(this, parser, this);
        requester.request();
    }


    /**
     * 加载头像，地址为空时显示默认图
     */
    private void loadAvatar(ImageView imageView, String imagePath, int defaultImageResId) {
        // An empty path shows the default image and loads nothing.
        if (StringUtils.isEmpty(imagePath)) {
            imageView.setImageResource(defaultImageResId);
        } else {
            // Makes the view visible before Glide loads the image into it asynchronously.
            imageView.setVisibility(View.VISIBLE);
            Glide.with(activity).load(imagePath).into(imageView);
        }
    }

    private void openBindPhone() {
        Intent intent = new Intent(this, WechatBindPhoneAc.class);
        startActivity(intent);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public void showToast(String msg) {
        CustomToast.showShortCustomToast(activity, msg);
    }
}
