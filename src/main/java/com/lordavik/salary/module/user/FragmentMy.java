package com.lordavik.salary.module.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.udesk.UdeskSDKManager;

import com.bumptech.glide.Glide;
import com.hn.xlib.widget.refresh.XRefreshLayout;
import com.hn.xlib.widget.refresh.api.RefreshLayout;
import com.hn.xlib.widget.refresh.header.DefaultRefreshHeader;
import com.hn.xlib.widget.refresh.listener.OnRefreshListener;
import com.lordavik.salary.R;
import com.lordavik.salary.a.AccountManager;
import com.lordavik.salary.a.AssetCache;
import com.lordavik.salary.a.CacheCleaner;
import com.lordavik.salary.abase.BaseAppFragment;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.bean.AccountsAssetsBean;
import com.lordavik.salary.bean.CofferDealControlBean;
import com.lordavik.salary.bean.HomeUnReadBean;
import com.lordavik.salary.bean.ebank.AccountAssetEBankSection;
import com.lordavik.salary.module.asset.UserAssetChartAct;
import com.lordavik.salary.module.common.FragmentContainerAct;
import com.lordavik.salary.module.common.WebViewAct;
import com.lordavik.salary.module.discovery.news.NewsActivity;
import com.lordavik.salary.module.ebank.activity.EBankBalanceAct;
import com.lordavik.salary.module.financing.MyFinancingAct;
import com.lordavik.salary.module.fund.FundAct;
import com.lordavik.salary.module.gzb.GzbAct;
import com.lordavik.salary.module.gzb.fragment.FragmentGzbBuy;
import com.lordavik.salary.module.home.HomeRefreshListener;
import com.lordavik.salary.module.hotel.MyHotelOrderAct;
import com.lordavik.salary.module.insurance.MyInsuranceAct;
import com.lordavik.salary.module.life.MyLifeAct;
import com.lordavik.salary.module.user.invitation.FragmentInvitation;
import com.lordavik.salary.module.user.invitation.FragmentInvitationAct;
import com.lordavik.salary.module.user.setting.FragmentSetting;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserAccountsAssets;
import com.lordavik.salary.parser.ParserAccountsInfo;
import com.lordavik.salary.parser.ParserCofferDealControl;
import com.lordavik.salary.parser.ParserEbankAssetInfo;
import com.lordavik.salary.parser.ParserHomeUnRead;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.FontUtils;
import com.lordavik.salary.util.PrefsStore;
import com.lordavik.salary.util.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class FragmentMy extends BaseAppFragment {

    @BindView(R.id.xrefresh_me)
    XRefreshLayout xrefresh_me;
    private static final String BUY_TYPE = "buy";
    private AccountsAssetsBean accountsAssets;
    private AccountAssetEBankSection ebankAssets;

    @BindView(R.id.lay_total_asset)
    LinearLayout lay_TotalAsset;
    @BindView(R.id.img_my_head)
    CircleImageView img_MyHead;
    @BindView(R.id.lay_my_info)
    LinearLayout lay_MyInfo;
    @BindView(R.id.lay_my_insurance)
    LinearLayout lay_MyInsurance;
    @BindView(R.id.linear_js_financing)
    LinearLayout linearJsFinancing;
    @BindView(R.id.tv_total_asset)
    TextView tv_TotalAsset;
    @BindView(R.id.tv_ebank_amount)
    TextView tvEbankAmount;
    @BindView(R.id.tv_fund_amount)
    TextView tvFundAmount;
    @BindView(R.id.tv_jifen)
    TextView tv_jifen;
    @BindView(R.id.tv_lcb_amount)
    TextView tvLcbAmount;
    @BindView(R.id.tv_gzb_amount)
    TextView tvGzbAmount;
    @BindView(R.id.tv_js_financing_amount)
    TextView tvJsFinancingAmount;
    @BindView(R.id.linear_gzb)
    LinearLayout linearGzb;
    @BindView(R.id.linear_lcb)
    LinearLayout linearLcb;
    @BindView(R.id.linear_ebank)
    LinearLayout linearEbank;
    @BindView(R.id.linear_fund)
    LinearLayout linearFund;
    @BindView(R.id.tv_my_name)
    TextView tv_MyName;
    @BindView(R.id.lay_my_life)
    LinearLayout lay_MyLife;
    @BindView(R.id.lay_to_invitation)
    LinearLayout lay_ToInvitation;
    @BindView(R.id.lay_my_hotel)
    LinearLayout lay_MyHotel;
    @BindView(R.id.lay_to_jifen)
    LinearLayout lay_to_jifen;
    @BindView(R.id.linear_extra)
    LinearLayout linearExtra;
    @BindView(R.id.hide_show_lay)
    LinearLayout hide_show_lay;
    @BindView(R.id.hide_show_img)
    ImageView hide_show_img;

    @BindView(R.id.linear_amount)
    LinearLayout linearAmount;
    @BindView(R.id.lay_to_kefu)
    RelativeLayout lay_to_kefu;
    @BindView(R.id.img_my_kefu)
    ImageView img_my_kefu;
    @BindView(R.id.img_my_message)
    ImageView img_my_message;
    @BindView(R.id.lay_to_message)
    RelativeLayout lay_to_message;

    private Unbinder unbinder;

    private HomeRefreshListener homeCallback;
    //random index for user asset bar
    private int randomIndex = 0;
    private int assetTipResIds[] = new int[]{
            R.string.tx_asset_one, R.string.tx_asset_two,
            R.string.tx_asset_three, R.string.tx_asset_four,
            R.string.tx_asset_five, R.string.tx_asset_six,};

    private BigDecimal accountsTotal;
    private BigDecimal combinedTotal;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        homeCallback = (HomeRefreshListener) context;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (isAdded()) {
            AccountsAssetsBean assets = AccountManager.getInstance().getHomeCache().accountsAssets;
            if (assets != null) {
                AccountAssetEBankSection eBankAssets = AccountManager.getInstance().getHomeCache().eBankSection;
                if (eBankAssets != null) {
                    // 恢复缓存的资产信息
                    this.setAccountsAssets(assets);
                    this.setEBankAssets(eBankAssets);
                } else {
                    // 只显示积分, 不显示资产
                    this.showPoints(assets);
                }
            }
        }
        refreshAll();
        /* user profile */
        // User info
        PrefsStore ps = new PrefsStore(activity);
        tv_MyName.setText(ps.getEncryptedString("name"));
        // update views according to unread/read state
        try {
            updateUnreadState();
        } catch (Exception e) {
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    protected void initView(View view) {
        unbinder = ButterKnife.bind(this,view);
        xrefresh_me = view.findViewById(R.id.xrefresh_me);
        lay_ToInvitation = view.findViewById(R.id.lay_to_invitation);
        img_MyHead = view.findViewById(R.id.img_my_head);
        // 设置
        view.findViewById(R.id.head_left_lay).setOnClickListener(this);
        view.findViewById(R.id.ifv_left).setOnClickListener(this);
        initAvatar();
        loadLocalInfo();
        //user avatar
        img_MyHead.setOnClickListener(this);
        // User name
        tv_MyName.setOnClickListener(this);
        // 用户信息
        lay_MyInfo.setOnClickListener(this);
        // 总资产
        lay_TotalAsset.setOnClickListener(this);
        tv_TotalAsset.setOnClickListener(this);
        // 农银资产
        linearEbank.setOnClickListener(this);
        // 资金
        linearFund.setOnClickListener(this);
        // 理财宝
        linearLcb.setOnClickListener(this);
        linearJsFinancing.setOnClickListener(this);
        linearGzb.setOnClickListener(this);
        //我的保险
        lay_MyInsurance.setOnClickListener(this);
        //我的生活
        lay_MyLife.setOnClickListener(this);
        //我的酒店
        lay_MyHotel.setOnClickListener(this);
        //邀请好友
        lay_ToInvitation.setOnClickListener(this);
        //Points
        tv_jifen.setOnClickListener(this);
        lay_to_jifen.setOnClickListener(this);
        //Show or hide assets
        hide_show_img.setOnClickListener(this);
        //Show or hide assets
        hide_show_lay.setOnClickListener(this);
        //Kefu chat
        lay_to_kefu.setOnClickListener(this);
        //News
        lay_to_message.setOnClickListener(this);


        xrefresh_me.setRefreshHeader(new DefaultRefreshHeader(activity));
        xrefresh_me.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshAll();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void onClickAccepted(View v) {
        switch (v.getId()) {
            case R.id.head_left_lay:
            case R.id.ifv_left:
                openSetting();
                break;
            case R.id.img_my_head:
            case R.id.tv_my_name:
            case R.id.lay_my_info:
                openMyInfo();
                break;
            case R.id.tv_total_asset:
                openAssetChart();
                break;
            case R.id.lay_my_hotel:
                openHotelOrders();
                break;
            case R.id.linear_gzb:
                openGzb();
                break;
            case R.id.linear_lcb:
                openFinancing();
                break;
            case R.id.linear_js_financing:
                openFinancingWeb();
                break;
            case R.id.linear_ebank:
                openEBank();
                break;
            case R.id.linear_fund:
                openFund();
                break;
            case R.id.lay_my_insurance:
                openInsurance();
                break;
            case R.id.lay_my_life:
                openLife();
                break;
            case R.id.lay_to_invitation:
                openInvitation();
                break;
            case R.id.lay_to_jifen:
            case R.id.tv_jifen:
                openPoints();
                break;
            case R.id.hide_show_lay:
            case R.id.hide_show_img:
            case R.id.lay_total_asset:
                if (new PrefsStore(activity).getBoolean("showassert")) {
                    new PrefsStore(activity).saveBoolean("showassert", false);
                } else {
                    new PrefsStore(activity).saveBoolean("showassert", true);
                    randomIndex = (int) (Math.random() * 5);
                    new PrefsStore(activity).saveInt("randomNumber", randomIndex);
                }
                refreshAmountViews();
                break;
            case R.id.lay_to_kefu:
                openKefuChat();
                break;
            case R.id.lay_to_message:
                openNews();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        DialogHelper.dismissLoadingDialog();
        if (this.isAdded()) {
            xrefresh_me.finishRefresh();
            if (parser instanceof ParserAccountsAssets) {
                this.accountsAssets = ((ParserAccountsAssets) parser).accountsAssetsBean;

                this.showPoints(this.accountsAssets);
                this.requestEbankAssets();
            } else if (parser instanceof ParserEbankAssetInfo) {
                this.ebankAssets = ((ParserEbankAssetInfo) parser).eBankAssets;
                // Cache Ebank assets
                saveAssets(accountsAssets, ebankAssets);
                this.setAccountsAssets(accountsAssets);
                this.setEBankAssets(ebankAssets);
            } else if (parser instanceof ParserAccountsInfo) {
                // Put user info into cache
                CacheCleaner.updateLoginInfo(activity, ((ParserAccountsInfo) parser).loginInfoBean);
                loadAvatar();
            } else if (parser instanceof ParserCofferDealControl) {
                final CofferDealControlBean dealControl = ((ParserCofferDealControl) parser)
                        .cofferDealControlBean;
                if (StringUtils.isEmpty(dealControl.getNotice())) {
                    handleCofferNotice(dealControl);
                } else {
                    dismissProgressDialog();
                    progressDialog = DialogHelper.showIconDialog(activity,
                            R.mipmap.dialog_icon_hint, dealControl.getNotice(),
                            getString(R.string.button_ok),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    FragmentMy.this.dismissProgressDialog();
                                    FragmentMy.this.handleCofferNotice(dealControl);
                                }
                            });
                }

            } else if (parser instanceof ParserHomeUnRead) {
                // Cache unRead state
                saveUnReadState(((ParserHomeUnRead) parser).homeUnReadBean);
            }
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        super.onDataRequestError(error);
        DialogHelper.dismissLoadingDialog();
        if (this.isAdded()) {
            if (xrefresh_me != null) {
                xrefresh_me.finishRefresh();
            }
        }

    }

    /**
     * Avatar
     */
    private void initAvatar() {
        loadAvatar();
    }

    public void loadAvatar() {
        PrefsStore ps = new PrefsStore(activity);
        if (StringUtils.isEmpty(ps.getEncryptedString("avatar"))) {
            img_MyHead.setBackground(getResources().getDrawable(R.mipmap.icon_avatar));
        } else
            Glide.with(activity).load(ps.getEncryptedString("avatar")).into(img_MyHead);
    }

    /**
     * Open setting page
     */
    private void openSetting() {
        Intent intent = new Intent(activity, FragmentContainerAct.class);
        intent.putExtra("class",
                FragmentSetting.class.getName());
        startActivity(intent);
    }
    //跳转到客服聊天
    private void openKefuChat(){
        UdeskSDKManager.getInstance().entryChat(activity,SalaryApplication.getInstance().udeskConfig.build(),new PrefsStore(activity).getEncryptedString("user_udesk_token"));
    }

    /**
     * Open notification center
     */
    private void openNews() {
        Intent intent = new Intent(activity, NewsActivity.class);
        startActivity(intent);
    }

    /**
     * Open LCB center
     */
    private void openFinancing() {
        final Intent intent = new Intent(getActivity(), MyFinancingAct.class);
        startActivity(intent);
    }

    /**
     * Open GZB center
     */
    private void openGzb() {
        final Intent intent = new Intent(getActivity(), GzbAct.class);
        startActivity(intent);

    }

    /**
     * 农行资产
     */
    private void openEBank() {
        Intent intent = new Intent(activity, EBankBalanceAct.class);
        startActivity(intent);
    }

    /**
     * Financing web page
     */
    private void openFinancingWeb() {
        if (ebankAssets != null
                && !TextUtils.isEmpty(ebankAssets.getFinancing().jumpUrl)) {
            Bundle bundle = new Bundle();
            bundle.putString("url", ebankAssets.getFinancing().jumpUrl);
            Intent intent = new Intent(activity, WebViewAct.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * My fund
     */
    private void openFund() {
        Intent intent = new Intent(activity, FundAct.class);
        startActivity(intent);
    }

    /**
     * My info
     */
    private void openMyInfo() {
        Intent intent = new Intent(getActivity(),
                MyInfoAct.class);
        if (accountsAssets != null) {
            intent.putExtra("isOpenGzb", accountsAssets.isOpenGzb());
        }
        startActivity(intent);
    }

    /**
     * open user asset chart
     */
    private void openAssetChart() {
        Intent intent = new Intent(activity, UserAssetChartAct.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("userAssert", accountsAssets);
        bundle.putSerializable("bankAssert", ebankAssets);

        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * My insurance
     */
    private void openInsurance() {
        Intent intent = new Intent(activity, MyInsuranceAct.class);
        startActivity(intent);
    }

    /**
     * My life
     */
    private void openLife() {
        Intent intent = new Intent(activity, MyLifeAct.class);
        startActivity(intent);
    }

    /**
     * My hotel orders
     */
    private void openHotelOrders() {
        Intent intent = new Intent(activity, MyHotelOrderAct.class);
        startActivity(intent);
    }

    /**
     * Invitation Open
     */
    private void openInvitation() {
        Intent intent = new Intent(activity, FragmentInvitationAct.class);
        intent.putExtra("class",
                FragmentInvitation.class.getName());
        startActivity(intent);
    }

    /**
     * Points Open
     */
    private void openPoints() {
        if (accountsAssets == null) {
            return;
        }
        if (accountsAssets.getPointsAccount() != null
                && accountsAssets.getPointsAccount().getJumpUrl() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("url", accountsAssets.getPointsAccount()
                    .getJumpUrl());
            bundle.putBoolean("tomylcb", false);
            Intent intent = new Intent(activity, WebViewAct.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Request accounts assets
     */
    private void requestAccountsAssets() {
        ParserAccountsAssets parser = new ParserAccountsAssets(false, 0L, 0);
        this.errorHandler = new RequestHelper(activity, parser, this);
        errorHandler.request();
    }

    /**
     * GET农行账户信息
     */
    private void requestEbankAssets() {
        ParserEbankAssetInfo parser = new ParserEbankAssetInfo();
        this.errorHandler = new RequestHelper(activity, parser, this);
        errorHandler.request();
    }

    private void requestHomeUnRead() {
        ParserHomeUnRead parser = new ParserHomeUnRead();
        this.errorHandler = new RequestHelper(activity, parser, this);
        errorHandler.request();
    }

    /**
     * 装载本地信息
     */
    private void loadLocalInfo() {
        // User info
        PrefsStore ps = new PrefsStore(activity);
        tv_MyName.setText(ps.getEncryptedString("name"));
        if (!StringUtils.isEmpty(ps.getEncryptedString("avatar")))
            Glide.with(activity).load(ps.getEncryptedString("avatar")).into(img_MyHead);
        //random number init
        randomIndex = ps.getIntWithDefault("randomNumber", 0);
    }

    /**
     * 资产信息
     *
     * @param assets assetbean
     */
    private void setAccountsAssets(AccountsAssetsBean assets) {
        if (this.isAdded() && assets != null) {
            this.accountsAssets = assets;
            this.showPoints(this.accountsAssets);
            if (assets.getTotal() != null) {
                this.accountsTotal = assets.getTotal().getAmount();
            }
        }
    }

    /**
     * 个人账户信息
     */
    private void requestAccountsInfo() {
        ParserAccountsInfo parser = new ParserAccountsInfo();
        this.errorHandler = new RequestHelper(activity, parser, this);
        errorHandler.request();
    }

    private void saveAssets(AccountsAssetsBean accountsAssets,
                            AccountAssetEBankSection bankAssets) {
        AssetCache cache = AccountManager.getInstance().getHomeCache();
        if (cache != null) {
            if (accountsAssets != null) {
                cache.accountsAssets = accountsAssets;
            }
            if (bankAssets != null) {
                cache.eBankSection = bankAssets;
            }
            AccountManager.getInstance().saveHomeCache(cache);
        }
    }

    private void refreshAll() {
        requestAccountsAssets();
        requestAccountsInfo();
        requestHomeUnRead();
    }

    /**
     * Request coffer deal control
     */
    private void requestCofferDealControl(String tradeType) {
        ParserCofferDealControl parser = new ParserCofferDealControl(tradeType);
        this.errorHandler = new RequestHelper(activity, parser, this);
        errorHandler.request();
    }

    private void handleCofferNotice(final CofferDealControlBean dealControl) {
        if (dealControl.isInterrupt()) {
            if (!StringUtils.isEmpty(dealControl.getInterruptUrl())) {
                Bundle bundle = new Bundle();
                bundle.putString("title",
                        getString(R.string.about_czb_info_web_title));
                bundle.putString("url", dealControl.getInterruptUrl());
                bundle.putBoolean("tomylcb", false);
                Intent intent = new Intent(activity, WebViewAct.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        } else {
            if (tvGzbAmount.getText().equals(
                    getString(R.string.money_detail_purchase))) {
                Intent intent = new Intent(activity,
                        FragmentContainerAct.class);
                intent.putExtra("class",
                        FragmentGzbBuy.class.getName());
                startActivity(intent);
            } else {
                openGzb();
            }

        }
    }

    private void updateUnreadState() {
        boolean isAfficheUnread = new PrefsStore(getActivity()).getBoolean("unread_affiche");
        boolean isNewsUnread = new PrefsStore(getActivity()).getBoolean("unread_news");
        if (isAfficheUnread || isNewsUnread) {
            img_my_message.setVisibility(View.VISIBLE);
        } else {
            img_my_message.setVisibility(View.INVISIBLE);
        }
        int count = UdeskSDKManager.getInstance().getCurrentConnectUnReadMsgCount(activity, new PrefsStore(activity).getEncryptedString("user_udesk_token"));
        if (count > 0) {
            img_my_kefu.setVisibility(View.VISIBLE);
        } else {
            img_my_kefu.setVisibility(View.INVISIBLE);
        }
        if (homeCallback != null) {
            homeCallback.onRefresh();
        }
    }

    private void setEBankAssets(AccountAssetEBankSection assets) {

        try {
            this.ebankAssets = assets;
            if (accountsTotal != null) {
                if (this.ebankAssets.totalAmount == null){
                    // 处理总资产
                    combinedTotal = accountsTotal;
                    if (assets.getBalance() != null && assets.getBalance().total != null) {
                        combinedTotal = combinedTotal.add(assets.getBalance().total.getAmount());
                    }
                    if (assets.getFinancing() != null && assets.getFinancing().total != null) {
                        combinedTotal = combinedTotal.add(assets.getFinancing().total.amount);
                    }
                    if (assets.getFund() != null && assets.getFund().total != null) {
                        combinedTotal = combinedTotal.add(assets.getFund().total.getAmount());
                    }
                }
                else {
                    combinedTotal = accountsTotal.add(this.ebankAssets.totalAmount);
                }
            }
            this.refreshAmountViews();
        } catch (Exception e) {
        }
    }

    private void refreshAmountViews() {
        if (accountsAssets != null){
            if (accountsAssets.isOpenGzb()) {
                linearExtra.setVisibility(View.VISIBLE);
            } else {
                linearExtra.setVisibility(View.GONE);
            }
        }
        DecimalFormat df = new DecimalFormat(",##0.00");
        // amounts hidden
        if (new PrefsStore(activity).getBoolean("showassert")) {
            hide_show_img.setBackground(activity.getResources().getDrawable(R.mipmap.icon_display));

            tvGzbAmount.setTypeface(Typeface.DEFAULT);

            tv_TotalAsset.setText(assetTipResIds[randomIndex]);
            tvEbankAmount.setText(getString(R.string.tx_unshow));
            tvFundAmount.setText(getString(R.string.tx_unshow));
            tvJsFinancingAmount.setText(getString(R.string.tx_unshow));
            tv_TotalAsset.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
            tv_TotalAsset.setTypeface(Typeface.DEFAULT_BOLD);

            tvLcbAmount.setText(R.string.tx_unshow);

            tvGzbAmount.setText(R.string.tx_unshow);
            tvGzbAmount.setTextColor(getResources().getColor(R.color.tx_99));
            tvGzbAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else {
            hide_show_img.setBackground(activity.getResources().getDrawable(R.mipmap.icon_hide));
            if (combinedTotal == null) {
                tv_TotalAsset.setText(getString(R.string.tx_data_getting));
                tv_TotalAsset.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
                tv_TotalAsset.setTypeface(Typeface.DEFAULT_BOLD);

                tvEbankAmount.setText(getString(R.string.tx_data_getting));
                tvEbankAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

                tvFundAmount.setText(getString(R.string.tx_data_getting));
                tvFundAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

                tvJsFinancingAmount.setText(getString(R.string.tx_data_getting));
                tvJsFinancingAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvLcbAmount.setText(R.string.tx_data_getting);

                tvGzbAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvGzbAmount.setText(R.string.tx_data_getting);
                tvGzbAmount.setTextColor(getResources().getColor(R.color.tx_99));
                tvGzbAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            } else {
                tv_TotalAsset.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
                tv_TotalAsset.setTypeface(Typeface.DEFAULT);
                FontUtils.applyDefaultFont(activity, tv_TotalAsset);
                tv_TotalAsset.setText(df.format(combinedTotal).toString());

                if (ebankAssets != null) {
                    FontUtils.applyDefaultFont(activity, tvEbankAmount);
                    FontUtils.applyDefaultFont(activity, tvJsFinancingAmount);
                    FontUtils.applyDefaultFont(activity, tvFundAmount);
                    if (ebankAssets.getBalance() != null && ebankAssets.getBalance().total != null) {
                        tvEbankAmount.setText(df.format(ebankAssets.getBalance().total.amount).toString());
                    }
                    if (ebankAssets.getFinancing() != null && ebankAssets.getFinancing().total != null) {
                        tvJsFinancingAmount.setText(df.format(ebankAssets.getFinancing().total.amount).toString());
                    }

                    if (ebankAssets.fund != null && ebankAssets.getFund().total != null) {
                        tvFundAmount.setText(df.format(ebankAssets.getFund().total.amount).toString());
                    }
                }

                if (accountsAssets == null){
                    return;
                }
                if (accountsAssets.getCoffer().getTotal().getAmount().compareTo(BigDecimal.ZERO) >= 0) {
                    FontUtils.applyDefaultFont(activity, tvGzbAmount);
                    tvGzbAmount.setText(df.format(accountsAssets.getCoffer().getTotal().getAmount()).toString());
                }

                tvLcbAmount.setText(df.format(accountsAssets.getFinancing().getTotal().getAmount()).toString());
                FontUtils.applyDefaultFont(activity, tvLcbAmount);
            }
        }
    }

    private void showPoints(AccountsAssetsBean accountsAssetsBean) {
        if (!this.isAdded() || accountsAssetsBean == null) {
            return;
        }

        // 积分信息
        if (accountsAssetsBean.getPointsAccount() != null) {
            DecimalFormat format = new DecimalFormat(",###");
            tv_jifen.setText(format.format(accountsAssetsBean
                    .getPointsAccount().getPoints())
                    + "分");
        }
        accountsAssetsBean.isOpenGzb();
    }

    private void saveUnReadState(HomeUnReadBean bean) {
        if (bean == null) {
            return;
        }
        // 设置个人通知的未读状态
        if (bean.getNotificationCount() > 0) {
            new PrefsStore(activity).saveBoolean("unread_news", true);
        } else {
            new PrefsStore(activity).saveBoolean("unread_news", false);
        }
        // 设置公告未读状态
        if (bean.getAnnounceCount() > 0) {
            new PrefsStore(activity).saveBoolean("unread_affiche", true);
        } else {
            new PrefsStore(activity).saveBoolean("unread_affiche", false);
        }
    }
}
