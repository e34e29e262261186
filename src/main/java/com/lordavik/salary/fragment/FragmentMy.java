/*
 * Shows the signed-in user's profile, asset totals and entry rows, and opens the related screens.
 * onCreateView inflates and binds the views, sets up the header and fills in name, phone and
 * avatar from preferences. onResume shows any cached assets at once, then fires the assets and
 * account-info requests. Their results, and the result of the fund-control check, all come back
 * through onDataRequestSucceed and are told apart by parser type. Clicks reach onViewClick. The
 * lay_to_gzb row does not navigate directly: it first requests a control check, and the target is
 * picked only when the reply arrives, partly from the text that showAssets last put in
 * tv_GzbTotal.
 */
package com.lordavik.salary.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.udesk.UdeskSDKManager;

import com.bumptech.glide.Glide;
import com.lordavik.salary.R;
import com.lordavik.salary.cache.AssetsCache;
import com.lordavik.salary.cache.CacheManager;
import com.lordavik.salary.cache.LoginCache;
import com.lordavik.salary.activity.FragmentContainerAct;
import com.lordavik.salary.activity.MyInfoAct;
import com.lordavik.salary.activity.NewsActivity;
import com.lordavik.salary.activity.UserAssetChartAct;
import com.lordavik.salary.activity.WebViewAct;
import com.lordavik.salary.module.gzb.GzbAct;
import com.lordavik.salary.activity.insurance.MyInsuranceAct;
import com.lordavik.salary.activity.lcb.MyFinancingAct;
import com.lordavik.salary.activity.life.MyHotelOrderAct;
import com.lordavik.salary.activity.life.MyLifeAct;
import com.lordavik.salary.bean.AccountsAssetsBean;
import com.lordavik.salary.bean.CofferDealControlBean;
import com.lordavik.salary.net.DataRequest;
import com.lordavik.salary.net.errors.RequestError;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserAccountsAssets;
import com.lordavik.salary.parser.ParserAccountsInfo;
import com.lordavik.salary.parser.ParserCofferDealControl;
import com.lordavik.salary.util.DialogUtil;
import com.lordavik.salary.util.PrefsUtil;
import com.lordavik.salary.util.StringUtil;
import com.lordavik.salary.view.IconFontView;
import com.lordavik.salary.view.refreshlayout.BGARefreshLayout;
import com.lordavik.salary.view.refreshlayout.RefreshHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Acts as the refresh layout's delegate, so a pull-to-refresh gesture calls back into refreshData
 * through onBGARefreshLayoutBeginRefreshing.
 */
public class FragmentMy extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate{

    /**
     * Business type sent with the fund-control request when the lay_to_gzb row is tapped.
     */
    private static final String buyType = "buy";//购买业务类型
    @Bind(R.id.ifv_left) IconFontView ifv_left;
    @Bind(R.id.head_left_lay) LinearLayout lay_headLeft;
    @Bind(R.id.head_content_tv) TextView tv_headContent;
    @Bind(R.id.head_right_lay) LinearLayout head_right_lay;
    @Bind(R.id.ifv_right) IconFontView ifv_right;
    @Bind(R.id.head_unread_tv) TextView tv_headUnread;
    @Bind(R.id.head_lay) LinearLayout lay_head;
    @Bind(R.id.head_unread_lay) RelativeLayout lay_unRead;
    @Bind(R.id.img_my_head) CircleImageView img_MyHead;
    @Bind(R.id.tv_my_name) TextView tv_MyName;
    @Bind(R.id.tv_my_phone) TextView tv_MyPhone;
    @Bind(R.id.lay_my_info) LinearLayout lay_MyInfo;
    @Bind(R.id.tv_total_asset) TextView tv_TotalAsset;
    @Bind(R.id.lay_total_asset) LinearLayout lay_TotalAsset;
    @Bind(R.id.tv_gzb_total) TextView tv_GzbTotal;
    @Bind(R.id.tv_my_lcb_total) TextView tv_LcbTotal;
    @Bind(R.id.lay_to_gzb) LinearLayout lay_ToGzb;
    @Bind(R.id.lay_to_lcb) LinearLayout lay_ToLcb;
    @Bind(R.id.lay_my_insurance) LinearLayout lay_MyInsurance;
    @Bind(R.id.lay_to_my_crowdfunding_order) LinearLayout lay_MyLife;
    @Bind(R.id.lay_to_my_hotel_order) LinearLayout lay_MyHotel;

    @Bind(R.id.my_refresh_lay) BGARefreshLayout lay_myRefresh;

    /**
     * Holds the most recently shown assets. It stays null until cached or fetched data arrives,
     * and openAssetChart passes it on unchanged.
     */
    private AccountsAssetsBean assetsBean;
    /**
     * Kept in a field so the dialog's own confirm listener can reach it and cancel it.
     */
    private Dialog noticeDialog;//提示弹窗

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View v = inflater.inflate(R.layout.fragment_my, container, false);
        // Binding must happen before initHeader and fillUserInfo, because both write into bound
        // views.
        ButterKnife.bind(this, v);
        initHeader(); //设置顶部导航栏样式
        fillUserInfo(); //填充用户信息
        return v;
    }

    @Override
    public void onResume(){
        super.onResume();

        //直接填充数据
        if(isAdded()){
            // The cached assets let the screen show numbers before the network replies; the fresh
            // result replaces them later in onDataRequestSucceed.
            AssetsCache assetsCache = CacheManager.getInstance().getAssetsCache();
            if(assetsCache.accountsAssets != null){
               showAssets(assetsCache.accountsAssets);
            }
        }

        //请求刷新数据
        refreshData();

        // Any exception from the unread check is swallowed, so a failure there cannot stop
        // onResume.
        try{
            refreshUnreadState();
        } catch(Exception e){
            //未读状态刷新失败时忽略
        }
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // After this call the bound fields are null, which is why response handlers check isAdded
        // before touching views.
        ButterKnife.unbind(this);
    }

    @Override
    protected void initView(View pView){
        // Header and content rows share this fragment as their listener, so every tap is routed by
        // view id in onViewClick.
        ifv_left.setOnClickListener(this);
        lay_headLeft.setOnClickListener(this);
        head_right_lay.setOnClickListener(this);
        ifv_right.setOnClickListener(this);
        lay_unRead.setOnClickListener(this);
        img_MyHead.setOnClickListener(this);
        lay_MyInfo.setOnClickListener(this);
        lay_TotalAsset.setOnClickListener(this);
        lay_ToGzb.setOnClickListener(this);
        lay_ToLcb.setOnClickListener(this);
        lay_MyInsurance.setOnClickListener(this);
        lay_MyLife.setOnClickListener(this);
        lay_MyHotel.setOnClickListener(this);

        //下拉刷新配置
        lay_myRefresh.setRefreshViewHolder(new RefreshHolder(activity, false));
        // Load-more is turned off in onBGARefreshLayoutBeginLoadingMore, so only pull-down refresh
        // reaches this fragment.
        lay_myRefresh.setDelegate(this);

    }

    @Override
    public void onClick(View v){
        super.onClick(v);
    }

    @Override
    protected void onViewClick(View v){
        // Several ids lead to the same screen, so the header icon and its surrounding layout react
        // alike wherever the user taps.
        switch (v.getId()){

            case R.id.head_left_lay:
            case R.id.ifv_left:
                this.openSettings();
                break;

            case R.id.head_right_lay:
            case R.id.ifv_right:
            case R.id.head_unread_lay:
                this.openNews();
                break;

            case R.id.img_my_head:
                this.openMyInfo();
                break;

            case R.id.lay_my_info:
                this.openMyInfo();
                break;

            case R.id.lay_total_asset:
                this.openAssetChart();
                break;

            // The navigation is deferred: the request's reply arrives in onDataRequestSucceed,
            // which calls handleCofferDealControl either directly or after the notice dialog is
            // confirmed.
            case R.id.lay_to_gzb:
                //点击查询是否加入暂停列表
                requestCofferDealControl(buyType);
                break;

            case R.id.lay_to_lcb:
                this.openFinancing();
                break;

            case R.id.lay_my_insurance:
                this.openInsurance();
                break;

            case R.id.lay_to_my_crowdfunding_order:
                this.openLifeOrders();
                break;

            case R.id.lay_to_my_hotel_order:
                this.openHotelOrders();
                break;

            default:
                break;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Re-issues both the assets and account-info requests; their replies end the refresh
        // animation.
        this.refreshData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returns false, so no load-more work is done here.
        return false;
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        // The loading dialog is dismissed before the isAdded check, so it closes even when the
        // fragment has been detached by the time the reply arrives.
        DialogUtil.dismissLoading();
        if(isAdded()){
            lay_myRefresh.endRefreshing();
            if(parser instanceof ParserAccountsAssets){
                // The fresh result is stored in the field, saved to the shared cache so the next
                // onResume can show it at once, and then displayed.
                assetsBean = ((ParserAccountsAssets) parser).accountsAssetsBean;
                cacheAssets(assetsBean);
                showAssets(assetsBean);
            }
            else if(parser instanceof ParserAccountsInfo){
                ParserAccountsInfo mParser = (ParserAccountsInfo)parser;
                LoginCache.saveLoginInfo(activity, mParser.loginInfoBean);
                // The method reloads the avatar from preferences, so a changed avatar shows after
                // this reply.
                isClickAllowed();
            }

            else if(parser instanceof ParserCofferDealControl){
                // With a non-empty notice, the user must confirm the dialog before any navigation
                // happens. With no notice, handleCofferDealControl runs at once.
                final CofferDealControlBean bean = ((ParserCofferDealControl)parser).cofferDealControlBean;
                //判断公告
                if(!StringUtil.isEmpty(bean.getNotice())){
                    noticeDialog =DialogUtil.showDialog(activity, "提示", bean.getNotice(), "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The check guards against a dialog that was never created or has
                            // already been dismissed.
                            if(noticeDialog != null && noticeDialog.isShowing()){
                                noticeDialog.cancel();
                            }
                            //判断跳转
                            handleCofferDealControl(bean);
                        }
                    },null,null,false,false);
                } else {
                    //判断跳转
                    handleCofferDealControl(bean);
                }
            }

        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        super.onDataRequestError(error);
        // Without these steps a failed request would leave the loading dialog and the refresh
        // spinner showing.
        DialogUtil.dismissLoading();
        if(isAdded()){
            lay_myRefresh.endRefreshing();
        }
    }

    private void initHeader(){
        // Starts with the plain right icon visible and the unread badge hidden; refreshUnreadState
        // swaps them later in onResume.
        ifv_right.setVisibility(View.VISIBLE);
        ifv_left.setVisibility(View.VISIBLE);
        ifv_left.setText(R.string.iconfont_setting);
        tv_headContent.setText(getResources().getString(R.string.frag_my));
        lay_unRead.setVisibility(View.GONE);
        isClickAllowed();
    }

    public void isClickAllowed(){
        PrefsUtil prefsUtil=new PrefsUtil(activity);
        String isAvatar=prefsUtil.getString("avatar");
        // With no stored avatar URL, the default image is set as the view's background; otherwise
        // Glide loads the URL into the image view.
        if(StringUtil.isEmpty(isAvatar)) {
            img_MyHead.setBackground(getResources().getDrawable(R.mipmap.default_avatar));

        } else {
            Glide.with(activity).load(prefsUtil.getString("avatar")).into(img_MyHead);
        }
    }
    private void openSettings(){
        Intent intent = new Intent(this.activity, FragmentContainerAct.class);
        // The container activity gets the settings fragment's class name as an extra under the key
        // "class".
        intent.putExtra("class", FragmentSetting.class.getName());
        startActivity(intent);
    }

    private void openNews() {
        startActivity(new Intent(this.activity, NewsActivity.class));
    }

    //打开我的理财列表
    private void openFinancing() {
        startActivity(new Intent(getActivity(), MyFinancingAct.class));
    }

    private void openGzb(){
        startActivity(new Intent(getActivity(), GzbAct.class));
    }

    //打开我的资料列表
    private void openMyInfo() {
        startActivity(new Intent(getActivity(), MyInfoAct.class));
    }

    //资产走热图表
    private void openAssetChart() {
        Intent intent = new Intent(activity, UserAssetChartAct.class);
        Bundle bundle=new Bundle();
        // May be null if neither cached nor fetched assets have arrived yet; the chart screen
        // receives whatever was last shown.
        bundle.putSerializable("userAssert",assetsBean);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    //打开我的保险列表
    private void openInsurance(){
        startActivity(new Intent(activity, MyInsuranceAct.class));
    }

    //打开我的生活众筹列表
    private void openLifeOrders(){
        startActivity(new Intent(activity, MyLifeAct.class));
    }

    //打开我的酒店列表
    private void openHotelOrders(){
        startActivity(new Intent(activity, MyHotelOrderAct.class));
    }

    //请求用户账户信息
    private void requestAccountsAssets(){
        ParserAccountsAssets parser = new ParserAccountsAssets(false, 0L, 0);
        // Each request replaces requestErrorHandler, so the field refers only to the latest
        // request issued from this fragment.
        requestErrorHandler = new DataRequest(activity, parser, this);
        requestErrorHandler.execute();
    }

    //填充用户信息
    private void fillUserInfo(){
        PrefsUtil prefsUtil = new PrefsUtil(activity);
        PrefsUtil loginCache = new PrefsUtil(activity);
        //用户姓名
        tv_MyName.setText(loginCache.getString("name"));

        //用户电话
        tv_MyPhone.setText(prefsUtil.getString("mobile"));

        // The image view is left unchanged when no avatar is stored.
        if(!StringUtil.isEmpty(loginCache.getString("avatar"))){
           Glide.with(activity).load(loginCache.getString("avatar")).into(img_MyHead);
        }
    }

    //填充数据
    private void showAssets(AccountsAssetsBean assets){
        // Skips all updates when the fragment is detached or there is no data, because the bound
        // views may already be null.
        if(isAdded() && assets != null){
            this.assetsBean = assets; //缓存账户资产
            if (assets.getTotal()!=null) {
                // Formats with two decimals, for example 1234.5 as "1234.50" and -0.3 as "-0.30".
                // When getTotal is null, none of the three amounts is updated and they keep their
                // earlier text.
                DecimalFormat df=new DecimalFormat("0.00");
                tv_TotalAsset.setText(df.format(assets.getTotal().getAmount()).toString());
                // A positive coffer total shows yesterday's change. A positive change gets an
                // explicit plus, so 1.5 becomes "+1.50"; a negative one keeps its minus sign; a
                // zero change shows the total instead.
                if (assets.getCoffer().getTotal().getAmount().compareTo(BigDecimal.ZERO)>0) {
                    if (assets.getCoffer().getYesterday().getAmount().compareTo(BigDecimal.ZERO) > 0) {
                        tv_GzbTotal.setText("+" + df.format(assets.getCoffer().getYesterday().getAmount()).toString());
                    } else if (assets.getCoffer().getYesterday().getAmount().compareTo(BigDecimal.ZERO) < 0){
                        tv_GzbTotal.setText(df.format(assets.getCoffer().getYesterday().getAmount()).toString());
                    } else {
                        tv_GzbTotal.setText(df.format(assets.getCoffer().getTotal().getAmount()).toString());
                    }

                    tv_GzbTotal.setTextColor(getResources().getColor(R.color.tx_9b));
                }else{
                    // This exact text later tells handleCofferDealControl to open the purchase
                    // screen instead of the details screen.
                    tv_GzbTotal.setText(R.string.money_detail_purchase);
                    tv_GzbTotal.setTextColor(getResources().getColor(R.color.tx_ffa6));
                }
                // Always shows the financing total, whichever coffer branch was taken.
                tv_LcbTotal.setText(df.format(assets.getFinancing().getTotal().getAmount()).toString());//保留2位小数
            }

        }
    }

    //请求用户信息
    private void requestAccountsInfo(){
        ParserAccountsInfo parser = new ParserAccountsInfo();
        requestErrorHandler = new DataRequest(activity, parser, this);
        requestErrorHandler.execute();
    }

    //缓存账户资产数据
    private void cacheAssets(AccountsAssetsBean assets){
        AssetsCache cache = CacheManager.getInstance().getAssetsCache();
        // The cache is written back only when the manager returns an existing cache object.
        if(cache != null){
            cache.accountsAssets = assets;
            CacheManager.getInstance().saveAssetsCache(cache);
        }
    }

    //刷新数据
    private void refreshData(){
        // Both requests go out together and their replies can arrive in either order, since
        // onDataRequestSucceed handles each by parser type.
        requestAccountsAssets();
        requestAccountsInfo();
    }

    //请求查询资金控制
    private void requestCofferDealControl(String businesType){
        ParserCofferDealControl parser = new ParserCofferDealControl(businesType);
        requestErrorHandler = new DataRequest(activity, parser, this);
        requestErrorHandler.execute();
    }

    /**
     * When trading is interrupted, it opens the interrupt URL in the web view if one is given and
     * otherwise does nothing. When trading is not interrupted, it opens either the purchase flow
     * or the details screen.
     */
    private void handleCofferDealControl(final CofferDealControlBean bean){
        //如果被暂停交易
        if(bean.isInterrupt()){
            //跳转网页
            if(!StringUtil.isEmpty(bean.getInterruptUrl())){
                Bundle bundle = new Bundle();
                bundle.putString("title", getString(R.string.about_czb_info_web_title));
                bundle.putString("url", bean.getInterruptUrl());
                bundle.putBoolean("tomylcb", false);
                Intent intent = new Intent(activity, WebViewAct.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }else{
            //正常交易
           if(tv_GzbTotal.getText().equals(getString(R.string.money_detail_purchase))){
                // The choice rests on the label that showAssets wrote. A coffer total of 0 leaves
                // the purchase text, so the purchase fragment opens; a total of 100 shows an
                // amount, so openGzb runs instead.
                Intent intent = new Intent(activity, FragmentContainerAct.class);
                intent.putExtra("class", FragmentGzbBuy.class.getName());
                startActivity(intent);
            }else{
                openGzb();
            }

        }
    }

    private void refreshUnreadState(){
        // Both flags are read from preferences, so they reflect whatever other screens last stored
        // there.
        boolean isSystem = new PrefsUtil(getActivity()).getBoolean("unread_affiche");
        boolean isNews = new PrefsUtil(getActivity()).getBoolean("unread_news");

        // The badge layout replaces the right icon when either flag is set or the Udesk SDK
        // reports at least one unread message on the current connection.
        if (isSystem || isNews || UdeskSDKManager.getInstance().getCurrentConnectUnReadMsgCount() >0 ){
            ifv_right.setVisibility(View.GONE);
            lay_unRead.setVisibility(View.VISIBLE);

        } else {
            lay_unRead.setVisibility(View.GONE);
            ifv_right.setVisibility(View.VISIBLE);
        }
    }

}
