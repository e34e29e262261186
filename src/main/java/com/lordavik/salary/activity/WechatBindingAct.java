/*
 * Shows whether the user's WeChat account is bound and lets them start a binding. onCreate binds
 * the layout to view fields, sets up the header and click listeners, and registers the activity on
 * the EventBus. Each resume redraws the screen from the stored preferences hasBinding, nickname
 * and wechat_avatar. Tapping bind checks for the WeChat app and a network before asking WechatApi
 * for authorization. The result arrives later as a WechatBindingParam event, which starts a
 * DataRequest with a ParserWechatInfo. The success callback shows a toast, saves the returned info
 * through WechatApi and redraws, while errors go to the presenter's handleError.
 */
package com.lordavik.salary.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lordavik.salary.R;
import com.lordavik.salary.activity.base.BaseFragmentAct;
import com.lordavik.salary.bean.WechatInfoBean;
import com.lordavik.salary.net.DataRequest;
import com.lordavik.salary.net.errors.RequestError;
import com.lordavik.salary.net.DataRequestListener;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserWechatInfo;
import com.lordavik.salary.parser.param.WechatBindingParam;
import com.lordavik.salary.util.DialogUtil;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.NetworkUtil;
import com.lordavik.salary.util.PrefsUtil;
import com.lordavik.salary.util.StringUtil;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.view.IconFontView;
import com.lordavik.salary.wxapi.WechatApi;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * @desc 微信绑定页面
 */
public class WechatBindingAct extends BaseFragmentAct implements
        View.OnClickListener, DataRequestListener {

    /**
     * These are the header views. The left icon, the left area and the title are used here, and
     * the right icon is hidden during setup.
     */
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


    @Bind(R.id.wechat_head_img)
    CircleImageView img_wechatHead;//微信头像
    @Bind(R.id.wechat_nickname_tv)
    TextView tv_wechatNickname;//微信昵称

    @Bind(R.id.tips_tv)
    TextView tv_tips;//提示信息
    @Bind(R.id.to_binding_new_wechat_tv)
    TextView tv_toBindingNewWechat;//绑定新微信
    @Bind(R.id.binding_new_lay)
    LinearLayout lay_bindingNew;

    @Bind(R.id.wechat_unbinding_tv)
    TextView tv_wechatUnbinding;//未绑定显示的提示
    @Bind(R.id.bing_wechat_btn)
    Button btn_bingWechat;//绑定微信按钮
    /**
     * lay_unbinding holds the unbound state and lay_bindingNew the bound state;
     * refreshBindingState shows one and hides the other.
     */
    @Bind(R.id.unbinding_lay)
    RelativeLayout lay_unbinding;

    /**
     * Kept so loadHeadImage can pass this activity to Glide as its context.
     */
    private Activity activity;
    /**
     * Kept so a repeated bind tap, or the dialog's own button, can cancel the no-WeChat dialog.
     */
    private Dialog bindingDialog;//绑定弹框
    /**
     * Replaced by each startBinding call; onDataRequestError calls it, so an error callback
     * assumes a request was started.
     */
    private DataRequest presenter;
    /**
     * Set in onPause and cleared in onResume, so onResume can tell a return from a pause apart
     * from the first resume.
     */
    private boolean isPaused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_wechat_bind);
        // Views must be bound after setContentView, and setCrashHandler below then uses them, so
        // these calls must keep this order.
        ButterKnife.bind(this);
        //注册EventBus
        EventBus.getDefault().register(this);
        //控件初始化
        setCrashHandler();

    }

    /**
     * 收到新 Intent 时替换当前 Intent
     *
     * @param intent Intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored Intent makes later getIntent calls return the newest one when this
        // activity instance is reused.
        setIntent(intent);
        LogUtil.e("salaryapp", "onNewIntent");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.debug("onResume isPause= " + this.isPaused);
        // The gesture check is only rescheduled after a pause; the first resume after onCreate
        // skips it because isPaused starts false.
        if (this.isPaused && this.isNeedGesture2()) {
            this.scheduleGestureCheck();
        }
        this.isPaused = false;
        LogUtil.debug(this + " onResume");
        // 根据是否绑定微信刷新界面
        this.refreshBindingState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.isPaused = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // This pairs with the registration in onCreate, so the EventBus stops delivering
        // WechatBindingParam events to this instance.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        // The progress spinner is closed on every success, even when the parser is not a
        // ParserWechatInfo.
        DialogUtil.dismissProgress();//关闭菊花进度条
        if (parser instanceof ParserWechatInfo) {
            WechatInfoBean info = ((ParserWechatInfo) parser).wechatInfoBean;
            //是否是添加新微信
            boolean isAddNewWechat = new PrefsUtil(this).getBoolean("hasBinding");
            // The hasBinding flag is read before saveWechatInfo runs below, so true here means an
            // account was already bound and this result is for a new one.
            if (isAddNewWechat) {
                //绑定新的微信
                if (info != null && info.isHasBinding()) {
                    // Success needs a non-null info whose isHasBinding is true; a null info or a
                    // false flag gives the failure toast instead.
                    ToastUtil.show((Context) this, String.format(getString(R.string.tx_weixin_binding_new_succ), info.getNickname()));
                } else {
                    ToastUtil.show((Context) this, getString(R.string.tx_weixin_binding_new_fail));
                }
            } else {
                //绑定微信
                if (info != null && info.isHasBinding()) {
                    ToastUtil.show((Context) this, String.format(getString(R.string.tx_weixin_binding_succ_toast), info.getNickname()));
                } else {
                    ToastUtil.show((Context) this, getString(R.string.tx_weixin_binding_fail));
                }
            }
            //保存绑定信息
            WechatApi.getInstance().saveWechatInfo(this, info);
            //刷新绑定信息
            refreshBindingState();
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        DialogUtil.dismissProgress();//关闭菊花进度条
        // DataRequest.handleError decides how the error is shown; nothing is saved and the screen
        // is not redrawn.
        presenter.handleError(error);
    }

    @Override
    public void onClick(View view) {
        // The base activity's isClickAllowed can drop a click before any action runs.
        if (!isClickAllowed()) {
            return;
        }
        // The back icon and its surrounding area both close the screen. The bind-new link opens
        // the phone-binding screen instead of starting authorization directly.
        switch (view.getId()) {
            case R.id.ifv_left:
            case R.id.head_left_lay:
                finish();
                break;
            case R.id.to_binding_new_wechat_tv:
                //绑定新微信
                toBindPhone();
                break;
            case R.id.bing_wechat_btn://绑定微信
                bindWechat();
                break;
            default:
                break;
        }
    }

    /**
     * EventBus 接收事件
     *
     * @param param WechatBindingParam
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onWechatBindEvent(WechatBindingParam param) {
        // The event is delivered on the main thread, so the progress dialog and the request can be
        // started here directly; param carries the code logged below.
        LogUtil.e("salaryapp", "WXBindingActivity **************微信绑定结果页面***************");
        LogUtil.e("salaryapp", "微信绑定结果" + param.getCode());
        //显示进度条
        DialogUtil.showProgress(this);
        startBinding(param);
    }

    /**
     * 控件初始化
     */
    private void setCrashHandler() {
        // Hides the right icon, sets the title, and attaches this activity as click listener to
        // the back icon, the back area, the bind button and the bind-new link, which are the ids
        // onClick acts on.
        ifv_right.setVisibility(View.INVISIBLE);
        //文字控件初始化
        tv_headContent.setText(getResources().getString(R.string.tx_weixin));
        //监听器
        ifv_left.setOnClickListener(this);
        lay_headLeft.setOnClickListener(this);
        btn_bingWechat.setOnClickListener(this);
        tv_toBindingNewWechat.setOnClickListener(this);
    }

    /**
     * Redraws only from preferences, not from the last response, so it shows whatever state was
     * saved most recently.
     */
    private void refreshBindingState() {
        PrefsUtil prefs = new PrefsUtil(this);
        if (prefs.getBoolean("hasBinding")) {
            //已绑定
            lay_bindingNew.setVisibility(View.VISIBLE);
            lay_unbinding.setVisibility(View.GONE);
            tv_headContent.setText(getResources().getString(R.string.tx_weixin));
            tv_wechatNickname.setText(prefs.getString("nickname"));
            // An empty stored avatar URL falls back to the default_avatar image.
            loadHeadImage(img_wechatHead, prefs.getString("wechat_avatar"), R.mipmap.default_avatar);
        } else {
            //未绑定
            lay_bindingNew.setVisibility(View.GONE);
            lay_unbinding.setVisibility(View.VISIBLE);
            tv_headContent.setText(getResources().getString(R.string.tx_weixin_binding));
        }
    }

    /**
     * 绑定微信
     */
    private void bindWechat() {
        // Any earlier dialog is cancelled first, so repeated taps do not leave several dialogs
        // open.
        if (bindingDialog != null) {
            bindingDialog.cancel();
        }
        // Without the WeChat app, a dialog appears whose button only cancels it. With the app,
        // authorization is requested only when a network is available; otherwise a toast is shown.
        if (!WechatApi.isWechatInstalled()) {
            bindingDialog = DialogUtil.showDialog(this, getString(R.string.app_name), getString(R.string.no_weixin), null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bindingDialog != null) {
                        bindingDialog.cancel();
                    }
                }
            });
        } else {
            //是否能连接互联网
            if (NetworkUtil.getInstance().isNetworkAvailable()) {
                // The result comes back later, as a WechatBindingParam event handled by
                // onWechatBindEvent.
                WechatApi.getInstance().sendAuthRequest();//请求微信授权
            } else {
                ToastUtil.show((Context) this, getString(R.string.no_network));
            }
        }
    }

    //开始绑定微信请求
    private void startBinding(WechatBindingParam param) {
        DialogUtil.showProgress(this);//显示菊花进度条
        //接收到 EventBus 消息后返回根据 code 绑定微信事件
        ParserWechatInfo parser = new ParserWechatInfo(true, param);
        // The activity is both context and listener, so the outcome returns to
        // onDataRequestSucceed or onDataRequestError.
        presenter = new DataRequest(this, parser, this);
        presenter.start();
    }

    /**
     * @param imageView Imageview
     * @param urlStr    String
     * @param id        Int
     * @desc 加载头像 控件 图片路径 默认图片id
     */
    private void loadHeadImage(ImageView imageView, String urlStr, int id) {
        // An empty URL sets the fallback resource directly. Otherwise the view is made visible and
        // Glide loads the URL into it, with no placeholder set.
        if (StringUtil.isEmpty(urlStr))//如果路径为空 默认显示默认头像
            imageView.setImageResource(id);
        else {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(activity)
                    .load(urlStr)
                    .into(imageView);
        }
    }

    /**
     * 绑定新微信：跳转至绑定手机号页面
     */
    private void toBindPhone() {
        // Opens WechatBindPhoneAc on top of this screen; this screen stays underneath and redraws
        // through onResume when the user returns.
        Intent intent = new Intent(this, WechatBindPhoneAc.class);
        startActivity(intent);
    }


}
