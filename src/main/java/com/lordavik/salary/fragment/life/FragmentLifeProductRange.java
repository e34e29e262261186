/*
 * Shows the price tiers ("ranges") of one life product, with a collapsible risk notice above a
 * list of tiers, and lets the user open the order form for a tier that can be bought. The product
 * bean passed in the arguments is bound at once, then onResume and pull-to-refresh fetch it again
 * by productId through DataRequest, and each success rebinds the notice and rebuilds the list
 * adapter. The loading flag is shared by both fetch paths so only one request runs at a time.
 * Tapping a tier whose status is DO_SUPPORT replaces this fragment with
 * FragmentLifeOrderFormPrepare.
 */
package com.lordavik.salary.fragment.life;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.l;
import com.lordavik.salary.R;
import com.lordavik.salary.bean.life.LifeProductDetailBean;
import com.lordavik.salary.bean.life.LifeProductRangeBean;
import com.lordavik.salary.net.DataRequest;
import com.lordavik.salary.net.errors.RequestError;
import com.lordavik.salary.fragment.BaseFragment;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.life.ParserSingleLifeProductsDetail;
import com.lordavik.salary.state.ButtonState;
import com.lordavik.salary.util.DialogUtil;
import com.lordavik.salary.view.IconFontView;
import com.lordavik.salary.view.ListViewForScrollView;
import com.lordavik.salary.view.refreshlayout.BGARefreshLayout;
import com.lordavik.salary.view.refreshlayout.RefreshHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 多档位选择项
 */
public class FragmentLifeProductRange extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private View rootView;

    private LinearLayout headLeftLayout;
    private IconFontView leftIcon;
    private IconFontView rightIcon;
    private TextView headContentText;

    private TextView riskContentText;//风险提示
    private LinearLayout operLayout;
    private TextView openText;
    private IconFontView updownIcon;
    private ListViewForScrollView rangeList;//档位信息列表
    private LifeProductDetailBean productDetail;
    private BGARefreshLayout refreshLayout;

    private RangeAdapter adapter;
    private ArrayList<LifeProductRangeBean> rangeItems;
    /**
     * Set true when a request starts and cleared in both request callbacks; a refresh started
     * while a request is in flight is ignored and finishes when that request ends.
     */
    private boolean loading = false;

    private long productId;//产品id，是请求参数，从上一页面传递过来的


    /**
     * Once set it is never cleared, so a notice that measured over two lines keeps its toggle even
     * when later layouts report only two lines.
     */
    private boolean riskExpandable = false;//标示风险是否被折叠
    /**
     * Ensures riskExpandable is set only on the first measurement that finds more than two lines.
     */
    private boolean firstMeasure = true;//标示是否进入过回调


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The argument bean may be null; then nothing is bound until the first request succeeds.
        rootView = inflater.inflate(R.layout.fragment_life_range, container, false);
        productDetail = (LifeProductDetailBean) getArguments().getSerializable("mLifeProductDetailBean");
        productId = getArguments().getLong("productId");
        refreshLayout = (BGARefreshLayout) rootView.findViewById(R.id.my_refresh_lay);
        RefreshHolder refreshHolder = new RefreshHolder(activity, true);
        refreshLayout.setRefreshViewHolder(refreshHolder);
        // initViews must run before isClickAllowed, which writes into riskContentText and
        // rangeList.
        initViews();
        isClickAllowed();
        return rootView;
    }

    @Override
    protected void initView(View rootView) {
        // Every listener is this fragment; clicks arrive in onViewClick and pull-to-refresh in
        // onBGARefreshLayoutBeginRefreshing.
        refreshLayout.setDelegate(this);
        leftIcon.setOnClickListener(this);
        headLeftLayout.setOnClickListener(this);
        operLayout.setOnClickListener(this);
    }

    //点击监听
    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.head_left_lay:
            case R.id.ifv_left:
                // The header's back area and the left icon both close this screen.
                popFragment();
                break;
            case R.id.linear_oper:
                toggleRiskExpand();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the order form reloads tier statuses.
        requestProductDetail();
    }

    /**
     * Binds productDetail to the screen; it is called with the argument bean at creation and again
     * after each successful request, and builds a fresh adapter each time rather than updating the
     * old one.
     */
    private void isClickAllowed() {
        if (productDetail != null) {

            this.bindRiskTip();

            // The adapter shares this list with productDetail, so a list position matches an index
            // into productDetail.getItems(), which onRangeSelected relies on.
            rangeItems = productDetail.getItems();
            if (rangeItems != null && rangeItems.size() > 0) {
                rangeList.setVisibility(View.VISIBLE);
                adapter = new RangeAdapter(rangeItems);
                rangeList.setAdapter(adapter);
            } else {
                rangeList.setVisibility(View.GONE);
                rangeItems = new ArrayList<>();
            }

        }

    }

    private void initViews() {
        headLeftLayout = (LinearLayout) rootView.findViewById(R.id.head_left_lay);
        leftIcon = (IconFontView) rootView.findViewById(R.id.ifv_left);
        rightIcon = (IconFontView) rootView.findViewById(R.id.ifv_right);
        headContentText = (TextView) rootView.findViewById(R.id.head_content_tv);

        riskContentText = (TextView) rootView.findViewById(R.id.risk_content_tv);
        operLayout = (LinearLayout) rootView.findViewById(R.id.linear_oper);
        openText = (TextView) rootView.findViewById(R.id.tv_open);
        updownIcon = (IconFontView) rootView.findViewById(R.id.ifv_updown);
        rangeList = (ListViewForScrollView) rootView.findViewById(R.id.life_product_range_list);

        // The right header icon is hidden but keeps its space.
        rightIcon.setVisibility(View.INVISIBLE);
        headContentText.setText(getResources().getString(R.string.life_select_range));


    }


    // 下拉刷新
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        requestProductDetail();
    }

    // 上拉加载更多，不支持
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Returning false declines load-more, since the tiers arrive in one response.
        return false;
    }

    final class ItemViewHolder {
        ImageView image;
        TextView amountText;
        Button stateButton;
        TextView nameText;
        TextView introText;
        TextView deliverMethodText;
        TextView deliverTipText;
        TextView supportTipText;

        IconFontView iconView;
    }

    /**
     * Adapter over the tier list, reusing rows through the ItemViewHolder stored in each row's
     * tag; the holder field is reassigned on every getView call.
     */
    class RangeAdapter extends BaseAdapter {

        private ItemViewHolder holder = null;
        private ArrayList<LifeProductRangeBean> items;

        RangeAdapter(ArrayList<LifeProductRangeBean> items) {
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            View itemView = convertView;

            if (itemView == null) {
                itemView = LayoutInflater.from(activity)
                        .inflate(R.layout.item_life_range_data, null);

                holder = new ItemViewHolder();
                holder.image = (ImageView) itemView.findViewById(R.id.product_range_img);
                holder.amountText = (TextView) itemView.findViewById(R.id.life_product_amount_tv);
                holder.stateButton = (Button) itemView.findViewById(R.id.life_range_state_btn);
                holder.nameText = (TextView) itemView.findViewById(R.id.life_product_name_tv);
                holder.introText = (TextView) itemView.findViewById(R.id.life_product_introduction_tv);
                holder.deliverMethodText = (TextView) itemView.findViewById(R.id.life_product_deliver_method_tv);
                holder.deliverTipText = (TextView) itemView.findViewById(R.id.life_product_deliver_tip_tv);
                holder.supportTipText = (TextView) itemView.findViewById(R.id.life_product_support_tip_tv);
                holder.iconView = (IconFontView) itemView.findViewById(R.id.ifv_icon);

                itemView.setTag(holder);
            } else {
                holder = (ItemViewHolder) itemView.getTag();
            }

            final LifeProductRangeBean rangeBean = items.get(position);
            List<String> images = rangeBean.getImages();
            if (images != null && images.size() > 0) {
                String imageUrl = images.get(0);
                l.a(getActivity()).a(imageUrl).d(R.mipmap.default_img).a(holder.image);
            }
            holder.amountText.setText(rangeBean.getAmount());
            holder.stateButton.setText(rangeBean.getStatusTip());
            // Statuses are plain ints compared with ButtonState ordinals, so the order of the
            // ButtonState constants decides which code maps to which look; reordering them changes
            // the mapping.
            if (rangeBean.getStatus() == ButtonState.DO_SUPPORT.ordinal()) {
                holder.stateButton.setBackgroundResource(R.drawable.btn_start_orange);
                holder.stateButton.setEnabled(true);
                holder.iconView.setTextColor(getResources().getColor(R.color.main_color));
            } else if (rangeBean.getStatus() == ButtonState.BEFORE_START.ordinal() || rangeBean.getStatus() == ButtonState.STILL_HAVE_CHANCE.ordinal()) {
                holder.stateButton.setBackgroundResource(R.drawable.btn_start_orange_enable);
                holder.stateButton.setEnabled(false);
                holder.iconView.setTextColor(getResources().getColor(R.color.main_color));
            } else {
                holder.stateButton.setBackgroundResource(R.drawable.btn_start_gray);
                holder.stateButton.setEnabled(false);

                holder.iconView.setTextColor(getResources().getColor(R.color.tx_d5));
            }

            // A disabled button ignores clicks, but the row listener below still fires;
            // onRangeSelected checks the status again, so non-buyable tiers do nothing.
            holder.stateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRangeSelected(position, rangeBean);
                }
            });

            holder.nameText.setText(rangeBean.getName());
            holder.introText.setText(rangeBean.getIntroduction());
            holder.deliverMethodText.setText(rangeBean.getDeliverMethod());
            holder.deliverTipText.setText(rangeBean.getDeliverTip());
            holder.supportTipText.setText(rangeBean.getSupportedTip());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRangeSelected(position, rangeBean);
                }
            });


            return itemView;
        }
    }

    /**
     * Only DO_SUPPORT tiers proceed; the tier id, the tier bean and the whole product are handed
     * to the order form under the keys it reads.
     */
    private void onRangeSelected(int position, LifeProductRangeBean rangeBean) {
        if (ButtonState.DO_SUPPORT.ordinal() == rangeBean.getStatus()) {
            Bundle params = new Bundle();
            FragmentLifeOrderFormPrepare fragment = new FragmentLifeOrderFormPrepare();
            params.putSerializable("mLifeProductDetailBean", productDetail);
            params.putLong("selectedRange", productDetail.getItems().get(position).getId());
            params.putSerializable("mRangeBean", rangeBean);
            fragment.setArguments(params);

            replaceFragment(fragment);
        }
    }


    private void bindRangeButton(Button stateButton, int position) {
    }


    /**
     * 显示底部风险提示
     */
    private void bindRiskTip() {
        // A one-shot layout listener measures the text after it is laid out, because getLineCount
        // has no valid value before layout; it removes itself with the API call that suits the SDK
        // level.
        riskContentText.setText(productDetail.getRiskTip());
        riskContentText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < 16) {
                    riskContentText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    riskContentText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                int lineCount = riskContentText.getLineCount();

                // Example: a notice that wraps to five lines shows the toggle, marks the notice
                // expandable and is cut to two lines with an ellipsis.
                if (lineCount > 2) {
                    operLayout.setVisibility(View.VISIBLE);
                    if (firstMeasure) {
                        firstMeasure = false;
                        riskExpandable = true;
                    }
                    riskContentText.setMaxLines(2);
                    riskContentText.setEllipsize(TextUtils.TruncateAt.END);
                } else if (lineCount == 2) {
                    if (riskExpandable) {
                        operLayout.setVisibility(View.VISIBLE);

                        riskContentText.setMaxLines(2);
                        riskContentText.setEllipsize(TextUtils.TruncateAt.END);

                    }
                } else if (lineCount < 2) {
                    // INVISIBLE rather than GONE keeps the toggle row's space in the layout.
                    operLayout.setVisibility(View.INVISIBLE);
                }
            }
        });


    }

    /**
     * 点击切换收起或者展开
     */
    private void toggleRiskExpand() {
        // The label text itself holds the toggle state: "展开" means the notice is collapsed now, so
        // tapping expands it to up to twenty lines.
        if ("展开".equals(openText.getText().toString())) {
            openText.setText("收起");
            updownIcon.setText(R.string.iconfont_arrow_up);
            //风险提示能展开

            riskContentText.setMaxLines(20);
            riskContentText.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            openText.setText("展开");
            updownIcon.setText(R.string.iconfont_arrow_down);
            riskContentText.setMaxLines(2);
            riskContentText.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    private void requestProductDetail() {
        // Skips the call while a request is pending, so the loading dialog and the request are not
        // started twice.
        if (!loading) {
            loading = true;

            DialogUtil.showLoading(activity);
            ParserSingleLifeProductsDetail parser = new ParserSingleLifeProductsDetail(productId);
            // Stored in the inherited requestErrorHandler so that onDataRequestError can pass the
            // failure to this same request.
            requestErrorHandler = new DataRequest(activity, parser, this);
            requestErrorHandler.execute();
        }
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        // Clears loading and stops the refresh animation before binding, so the screen can refresh
        // again even if binding fails.
        loading = false;
        // 结束刷新
        refreshLayout.endRefreshing();
        DialogUtil.dismissLoading();
        if (parser instanceof ParserSingleLifeProductsDetail) {
            // The new bean replaces the argument bean, and tier selection reads it from then on.
            productDetail = ((ParserSingleLifeProductsDetail) parser).bean;

            isClickAllowed();

        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        loading = false;
        DialogUtil.dismissLoading();
        refreshLayout.endRefreshing();
        // The loading dialog and refresh state are reset before the error is handed to the request
        // for display.
        requestErrorHandler.handleError(error);
    }
}
