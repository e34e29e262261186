/*
 * Shows the detail screen for one held product. initView reads the product bean from the "bean"
 * argument and builds the scrolling content. onStart either redraws a cached detail or starts a
 * request, and onDataRequestSucceed stores the parsed detail bean and renders it. Rendering has
 * two parts: bindDetail fills the header, info rows and bottom button, and populateRecords fills
 * the transaction rows, each clearing its container first. Clicks on the name row, the income
 * description row, the bottom button and the info rows open a web page or a redeem fragment,
 * chosen from URLs in detailBean, which rendering and click handling share.
 */
package com.lordavik.salary.module.financing.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppFragment;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.bean.Financing.FinancingMyProductBean;
import com.lordavik.salary.bean.Financing.FinancingMyProductDetailBean;
import com.lordavik.salary.module.common.WebViewAct;
import com.lordavik.salary.module.financing.adapter.LcbTransactionAdapter;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserFinancingMyProductDetail;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.titlebar.ToolbarHelper;
import com.lordavik.salary.util.FontUtils;
import com.lordavik.salary.util.StringUtils;
import com.lordavik.salary.view.pullwidget.PullToRefreshScrollView;

import java.util.List;

/**
 * 理财宝交易详情
 *
 */
public class FragmentLcbTransactionFIP extends BaseTitleAppFragment {

    @Override
    public void onStart() {
        super.onStart();
        // If a request from an earlier start is still running, no second one is issued and
        // whatever detail is already cached is redrawn; otherwise a fresh request runs, so each
        // start of the fragment reloads the data.
        if(errorHandler!=null && errorHandler.requesting){
            showCachedDetail();
        }else{
            requestDetail();
        }
    }

    /**
     * Builds the parser from the id and type of productBean, so initView must have read the
     * argument before this runs. The RequestHelper is kept in errorHandler so onStart can check
     * whether it is still requesting. Results come back to this fragment through
     * onDataRequestSucceed or onDataRequestError.
     */
    protected void requestDetail(){
        loading = true;
        ParserFinancingMyProductDetail parserFinancingMyProductDetail = new ParserFinancingMyProductDetail(productBean.getId(),productBean.getType());
        errorHandler = new RequestHelper(activity, parserFinancingMyProductDetail,this);
        errorHandler.request();
    }

    /**
     * 显示缓存的理财详情
     */
    protected void showCachedDetail(){
        // Does nothing until a detail has arrived, so a start before the first response leaves the
        // layout unfilled.
        if(detailBean!=null){
            bindDetail(detailBean);
            populateRecords();
        }
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        loading = false;
        if(parser instanceof ParserFinancingMyProductDetail){
            // Replaces the cached detail with the parsed one; later redraws and click handlers
            // read this bean.
            detailBean = ((ParserFinancingMyProductDetail)parser).bean;
            showCachedDetail();
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        loading = false;
        // Only the loading flag is reset here; detailBean is left unchanged, so a detail shown
        // earlier stays on screen.
        super.onDataRequestError(error);
    }


    @Override
    protected void onClickAccepted(View v) {
        switch (v.getId()){
            case R.id.lcb_name_lay:     //产品说明
                openIntroduction();
                break;
            case R.id.lcb_transaction_bottom_btn:   //底部按钮
                openRedeem();
                break;
            case R.id.lcb_income_des_lay: //预期收益说明
                // The help link opens only when a detail has loaded and carries a non-empty tips
                // URL; otherwise the click is ignored.
                if(detailBean!=null && !StringUtils.isEmpty(detailBean.getMainInfoTipsUrl())){
                    openUrl(detailBean.getMainInfoTipsUrl());
                }

                break;
        }
    }

    /**
     * Old info rows are removed first so repeated renders from onStart don't stack duplicates.
     * Then one row view is built per info item through InfoAdapter.getView with no parent. The
     * name arrow, help icon and bottom button are shown or hidden according to whether their URL
     * or button data is present. getMainInfoTitle and getMainInfo are dereferenced without checks,
     * so the bean must carry both.
     */
    private void bindDetail(FinancingMyProductDetailBean bean){
        if(bean!=null){
            infoLayout.removeAllViews();
            if(bean.getInfo()!=null && bean.getInfo().size()>0){
                infoLayout.setVisibility(View.VISIBLE);
                infoAdapter = new InfoAdapter(bean.getInfo());
                for (int i = 0; i < bean.getInfo().size(); i++) {
                    infoLayout.addView(infoAdapter.getView(i,null,null));
                }
            }else{
                infoLayout.setVisibility(View.GONE);
            }
            nameText.setText(bean.getName());
            // INVISIBLE keeps the arrow's space so the name row does not shift; the help icon
            // below uses GONE, which collapses it.
            if(TextUtils.isEmpty(bean.getIntroductionUrl())){
                nameImage.setVisibility(View.INVISIBLE);
            }else{
                nameImage.setVisibility(View.VISIBLE);
            }
            incomeDescText.setText(bean.getMainInfoTitle().getString());
            if(StringUtils.isEmpty(bean.getMainInfoTipsUrl())){
                helpImage.setVisibility(View.GONE);
            }else{
                helpImage.setVisibility(View.VISIBLE);
            }
            incomeText.setText(bean.getMainInfo().getString());
            FontUtils.applyDefaultFont(activity,incomeText);
            // Colours are applied after the text; a colour string that is not six hex digits
            // leaves the view's existing colour.
            setTextColorHex(bean.getMainInfoTitle().getColor(),incomeDescText);
            setTextColorHex(bean.getMainInfo().getColor(),incomeText);
            if(bean.getRedeemButton()==null){
                mBottomBtn.setVisibility(View.INVISIBLE);
            }else{
                mBottomBtn.setVisibility(View.VISIBLE);
                mBottomBtn.setText(bean.getRedeemButton().getText());
                mBottomBtn.setEnabled(bean.getRedeemButton().isCanClick());
                setTextColorHex(bean.getRedeemButton().getTextColor(),mBottomBtn);
                setBackgroundHex(bean.getRedeemButton().getBgColor(),mBottomBtn);
                // The listener is attached only when the button reports it can be clicked;
                // setEnabled above follows the same flag.
                if(bean.getRedeemButton().isCanClick()){
                    mBottomBtn.setOnClickListener(this);
                }
            }
        }
    }

    /**
     * 打开和产品相关说明
     */
    private void openIntroduction(){
        // Passes the product name as the page title, plus a "tomylcb" flag, along with the
        // introduction URL to WebViewAct.
        if(detailBean!=null && detailBean.getIntroductionUrl()!=null){
            Bundle bundle = new Bundle();
            bundle.putString("title", detailBean.getName());
            bundle.putString("url", detailBean.getIntroductionUrl());
            bundle.putBoolean("tomylcb",true);
            Intent intent = new Intent(activity, WebViewAct.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Used by the help row and by each info row; a null or empty URL makes the click a no-op, so
     * rows without a URL keep a listener that does nothing.
     */
    private void openUrl(String url){
        if(!StringUtils.isEmpty(url)){
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            Intent intent = new Intent(activity, WebViewAct.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * The bottom button gets its listener only in bindDetail, which runs after a detail is loaded,
     * so detailBean is set when this is reached. With no redeem URL, a FragmentLcbRedeemInfo is
     * pushed with the product id under "productId"; with a URL, the web view opens it instead.
     */
    private void openRedeem(){
        if(detailBean.getRedeemButton()!=null){
            if(StringUtils.isEmpty(detailBean.getRedeemButton().getUrl())){
                FragmentLcbRedeemInfo redeemInfo = new FragmentLcbRedeemInfo();
                Bundle bundle = new Bundle();
                bundle.putLong("productId", detailBean.getId());
                redeemInfo.setArguments(bundle);
                addFragment(redeemInfo);
            }else{
                Bundle bundle = new Bundle();
                bundle.putString("url", detailBean.getRedeemButton().getUrl());
                Intent intent = new Intent(activity, WebViewAct.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    /**
     * 填充交易记录
     */
    private void populateRecords(){
        // Clears and refills the record container on each call so repeated renders don't append
        // duplicates. Each record view comes from a fresh LcbTransactionAdapter's getView with no
        // parent; a null or empty list shows a single "无" text view instead.
        if(detailBean!=null){
            contentLayout.removeAllViews();
            if(detailBean.getRecord()!=null && detailBean.getRecord().size()>0){
                recordAdapter = new LcbTransactionAdapter();
                recordAdapter.addRecords(detailBean.getRecord());
                for (int i = 0; i < detailBean.getRecord().size(); i++) {
                    contentLayout.addView(recordAdapter.getView(i,null,null));
                }
            }else{
                emptyText = new TextView(activity);
                emptyText.setText("无");
                contentLayout.addView(emptyText);
            }
        }
    }

    /**
     * Parses a colour such as "#1A2B3C". Every '#' is stripped, leaving "1A2B3C", which must be
     * exactly six characters. The pairs "1A", "2B" and "3C" parse in base 16 to 26, 43 and 60, and
     * the text becomes opaque rgb(26,43,60). Null, empty or wrong-length input returns without
     * changing the colour, and non-hex characters make Integer.valueOf throw
     * NumberFormatException.
     */
    private void setTextColorHex(String color, TextView text){
        if(StringUtils.isEmpty(color)){
            return;
        }
        color = color.replaceAll("#","");
        if(StringUtils.isEmpty(color)){
            return;
        }
        if(color.length()!=6){
            return;
        }
        String red = color.substring(0,2);
        String green = color.substring(2,4);
        String blue = color.substring(4);
        text.setTextColor(Color.rgb(Integer.valueOf(red,16),Integer.valueOf(green,16),Integer.valueOf(blue,16)));
    }

    /**
     * Same parsing as setTextColorHex, applied as a solid background colour; an eight-digit value
     * that includes alpha fails the length check and is ignored.
     */
    private void setBackgroundHex(String color, View view){
        if(StringUtils.isEmpty(color)){
            return;
        }
        color = color.replaceAll("#","");
        if(StringUtils.isEmpty(color)){
            return;
        }
        if(color.length()!=6){
            return;
        }
        String red = color.substring(0,2);
        String green = color.substring(2,4);
        String blue = color.substring(4);
        view.setBackgroundColor(Color.rgb(Integer.valueOf(red,16),Integer.valueOf(green,16),Integer.valueOf(blue,16)));
    }


    @Override
    protected void initView(View view) {
        // The pull-to-refresh wrapper supplies the inner ScrollView. The content layout is
        // inflated separately and added to it, so every content view is looked up in contentView
        // rather than in the fragment's root view.
        refreshScrollView = (PullToRefreshScrollView)view.findViewById(R.id.pull_refresh_scroll_lay);
        scrollView = refreshScrollView.getRefreshableView();
        LayoutInflater inflater = LayoutInflater.from(activity);
        View contentView = inflater.inflate(R.layout.fragment_lcb_transaction_fip_content,null);
        scrollView.addView(contentView);
        nameLayout = (LinearLayout)contentView.findViewById(R.id.lcb_name_lay);
        nameText = (TextView)contentView.findViewById(R.id.lcb_name_tv);
        nameImage = (ImageView)contentView.findViewById(R.id.lcb_name_img);
        incomeDescText = (TextView)contentView.findViewById(R.id.lcb_income_des_tv);
        helpImage = (ImageView)contentView.findViewById(R.id.ifv_lcb_amount_help);
        incomeDescLayout = (LinearLayout)contentView.findViewById(R.id.lcb_income_des_lay);
        incomeText = (TextView)contentView.findViewById(R.id.lcb_income_tv);
        infoLayout = (LinearLayout)contentView.findViewById(R.id.lcb_info_lay);
        contentLayout = (LinearLayout)contentView.findViewById(R.id.lcb_transaction_content_lay);
        scrollView.setVerticalScrollBarEnabled(false);  //隐藏垂直滚动条
        // Pull-to-refresh is turned off, so data reloads only through onStart.
        refreshScrollView.setPullRefreshEnabled(false);
        // The "bean" argument must hold a FinancingMyProductBean; requestDetail reads its id and
        // type.
        productBean = (FinancingMyProductBean)getArguments().getSerializable("bean");
        // The button stays hidden until bindDetail decides whether the detail has a redeem button.
        mBottomBtn.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void setToolbar(ToolbarHelper toolbarHelper) {
        super.setToolbar(toolbarHelper);
        toolbarHelper.setTitle(getResources().getString(R.string.transaction_detail_lcb)).setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // The name row and the income description row send their clicks to onClickAccepted; the
        // bottom button is registered separately in bindDetail.
        nameLayout.setOnClickListener(this);
        incomeDescLayout.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lcb_transaction_fip;
    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }

    //布局
    LinearLayout nameLayout;
    TextView nameText;
    ImageView nameImage;
    TextView incomeDescText;
    ImageView helpImage;
    LinearLayout incomeDescLayout;
    @BindView(R.id.lcb_transaction_bottom_btn) Button mBottomBtn;
    TextView incomeText;
    LinearLayout infoLayout;
    LinearLayout contentLayout;
    //数据
    private FinancingMyProductBean productBean;
    private LcbTransactionAdapter recordAdapter;
    private InfoAdapter infoAdapter;
    private FinancingMyProductDetailBean detailBean;
    private boolean loading;
    //动态控件
    private TextView emptyText;
    //布局
    private PullToRefreshScrollView refreshScrollView;
    private ScrollView scrollView;

    /**
     * Holds the views of one info row so a recycled row can be refilled without new lookups. In
     * this fragment getView is only called with a null convertView, so each row gets a new holder.
     */
    class ViewHolder{
        TextView titleText;
        TextView valueText;
        ImageView arrowImage;
        LinearLayout titleLayout;
        View divider;
    }

    /**
     * Adapter over the detail's info list. It is used only to produce row views, which bindDetail
     * adds directly to infoLayout instead of attaching the adapter to a list view.
     */
    class InfoAdapter extends BaseAdapter {
        private List<FinancingMyProductDetailBean.InfoBean> items;
        InfoAdapter(List<FinancingMyProductDetailBean.InfoBean> items){
            this.items = items;
        }
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if(convertView==null){
                convertView = LayoutInflater.from(SalaryApplication.getInstance()).inflate(R.layout.item_my_lcb_detail,null,false);
                holder = new ViewHolder();
                holder.titleText = (TextView)convertView.findViewById(R.id.lcb_title_tv);
                holder.valueText = (TextView)convertView.findViewById(R.id.lcb_value_tv);
                holder.arrowImage = (ImageView)convertView.findViewById(R.id.ifv_detail);
                holder.titleLayout = (LinearLayout)convertView.findViewById(R.id.title_lay);
                holder.divider  = convertView.findViewById(R.id.lcb_line_view);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }
            final FinancingMyProductDetailBean.InfoBean infoBean = items.get(position);
            // The first row hides its divider so no line appears above the first item; INVISIBLE
            // keeps that row the same height as the others.
            if(position==0){
                holder.divider.setVisibility(View.INVISIBLE);
            }else{
                holder.divider.setVisibility(View.VISIBLE);
            }
            holder.titleText.setText(infoBean.getTitle());
            holder.valueText.setText(infoBean.getValue());
            if(StringUtils.isEmpty(infoBean.getUrl())){
                holder.arrowImage.setVisibility(View.INVISIBLE);
            }else{
                holder.arrowImage.setVisibility(View.VISIBLE);
            }
            // The listener captures the final infoBean of this position, so each row opens its own
            // item's URL through openUrl.
            holder.titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUrl(infoBean.getUrl());
                }
            });
            return convertView;
        }

    }
}
