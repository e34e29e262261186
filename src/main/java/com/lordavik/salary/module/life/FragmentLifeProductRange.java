/*
 * Lists the selectable ranges of a life product, together with the product's risk tip, in a titled
 * fragment with pull-to-refresh. initView reads a serialized detail bean and a productId from the
 * arguments and renders them at once. Every onResume and every pull-to-refresh then re-requests
 * the detail by productId, and a successful response replaces detail and re-renders through
 * showRanges. The loading flag allows only one request at a time. Tapping a range row or its
 * button opens the order form, but only for ranges whose status equals the DO_SUPPORT ordinal. A
 * risk tip longer than two lines is clamped, with a toggle to expand it.
 */
package com.lordavik.salary.module.life;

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

import com.bumptech.glide.Glide;
import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppFragment;
import com.lordavik.salary.bean.life.LifeProductDetailBean;
import com.lordavik.salary.bean.life.LifeProductRangeBean;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.life.ParserSingleLifeProductsDetail;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.state.SupportState;
import com.lordavik.salary.titlebar.ToolbarHelper;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.view.IconFontView;
import com.lordavik.salary.view.ListViewForScrollView;
import com.lordavik.salary.view.refreshlayout.BGARefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class FragmentLifeProductRange extends BaseTitleAppFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private LifeProductDetailBean detail;
    private TextView riskText;
    private IconFontView expandIcon;
    private LinearLayout operLayout;
    private TextView expandText;
    private ListViewForScrollView rangeList;
    /**
     * Read from the arguments; Bundle.getLong returns 0 when the key is absent.
     */
    private long productId;
    private ArrayList<LifeProductRangeBean> ranges;
    private BGARefreshLayout refreshLayout;
    /**
     * Set before each request and cleared in both callbacks, so requestDetail returns early while
     * a request is in flight.
     */
    private boolean loading = false;
    /**
     * Becomes true the first time the risk text is measured at more than two lines. It then stays
     * true, so a later layout of the already-clamped two-line text still shows the toggle.
     */
    private boolean expandable = false;
    private boolean firstLayout = true;
    private RangeAdapter rangeAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_life_range;
    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }

    @Override
    protected void setToolbar(ToolbarHelper toolbarHelper) {
        super.setToolbar(toolbarHelper);
        toolbarHelper.setTitle(getResources().getString(R.string.life_select_range))
                .setBackClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goBack();
                    }
                });
    }

    @Override
    protected void initView(View rootView) {
        // detail may be null here, in which case showRanges draws nothing until the first request
        // succeeds.
        detail = (LifeProductDetailBean) getArguments().getSerializable("mLifeProductDetailBean");
        productId = getArguments().getLong("productId");

        refreshLayout = (BGARefreshLayout) rootView.findViewById(R.id.my_refresh_lay);
        refreshLayout.setRefreshViewHolder(new com.lordavik.salary.view.refreshlayout.RefreshHolder(activity, true));
        riskText = (TextView) rootView.findViewById(R.id.risk_content_tv);
        operLayout = (LinearLayout) rootView.findViewById(R.id.linear_oper);
        expandText = (TextView) rootView.findViewById(R.id.tv_open);
        expandIcon = (IconFontView) rootView.findViewById(R.id.ifv_updown);
        rangeList = (ListViewForScrollView) rootView.findViewById(R.id.life_product_range_list);
        showRanges();
    }

    @Override
    protected void onContentReady(View rootView) {
        refreshLayout.setDelegate(this);
        // Clicks on the toggle row go through onClickAccepted, which routes that id to
        // toggleExpand.
        operLayout.setOnClickListener(this);
    }

    @Override
    protected void onClickAccepted(View v) {
        switch (v.getId()) {
            case R.id.head_left_lay:
            case R.id.ifv_left:
                goBack();
                break;
            case R.id.linear_oper:
                toggleExpand();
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

        // Runs on every resume, including the first one and each return from the order form. The
        // data passed in the arguments is shown first and then replaced by fresh server data.
        requestDetail();
    }

    private void showRanges() {
        if (detail == null) {
            return;
        }
        bindRiskText();
        // The field and the adapter share this list object, so onRangeOrder can look up the same
        // position in detail.getItems().
        ranges = detail.getItems();
        if (ranges != null && ranges.size() > 0) {
            rangeList.setVisibility(View.VISIBLE);
            // A new adapter is created on each call, so refreshed data replaces the old rows
            // instead of being merged with them.
            rangeAdapter=new RangeAdapter(ranges);
            rangeList.setAdapter(rangeAdapter);

        } else {
            rangeList.setVisibility(View.GONE);
            // Keeps ranges non-null when there are no items; the list is only hidden, not cleared.
            ranges=new ArrayList<>();
        }
    }

    class RangeAdapter extends BaseAdapter {
        private ArrayList<LifeProductRangeBean> ranges;
        /**
         * One holder field is shared across all rows, and getView reassigns it before each use, so
         * it only means something during a single call.
         */
        private RangeHolder holder = null;

        RangeAdapter(ArrayList<LifeProductRangeBean> ranges) {
            this.ranges = ranges;
        }

        @Override
        public int getCount() {
            return ranges.size();
        }

        @Override
        public Object getItem(int position) {
            return ranges.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // New rows cache their child views in a RangeHolder stored as the tag; recycled
                // rows fetch the holder back from the tag instead of searching again.
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_life_range_data, null);
                holder = new RangeHolder();
                holder.productImage = (ImageView) convertView.findViewById(R.id.product_range_img);
                holder.amountView = (TextView) convertView.findViewById(R.id.life_product_amount_tv);
                holder.stateButton = (Button) convertView.findViewById(R.id.life_range_state_btn);
                holder.nameView = (TextView) convertView.findViewById(R.id.life_product_name_tv);
                holder.introView = (TextView) convertView.findViewById(R.id.life_product_introduction_tv);
                holder.deliverMethodView = (TextView) convertView.findViewById(R.id.life_product_deliver_method_tv);
                holder.deliverTipView = (TextView) convertView.findViewById(R.id.life_product_deliver_tip_tv);
                holder.supportTipView = (TextView) convertView.findViewById(R.id.life_product_support_tip_tv);
                holder.iconView = (IconFontView) convertView.findViewById(R.id.ifv_icon);

                convertView.setTag(holder);
            } else {
                holder = (RangeHolder) convertView.getTag();
            }
            final LifeProductRangeBean bean = ranges.get(position);

            List<String> imgUrls = bean.getImages();
            // Only the first image is loaded. With no images, no load is made and the image view
            // is left as it was.
            if (imgUrls != null && imgUrls.size() > 0) {
                String url = imgUrls.get(0);
                Glide.with(getActivity())
                        .load(url)
                        .placeholder(R.mipmap.default_img)
                        .into(holder.productImage);
            }

            holder.amountView.setText(bean.getAmount());
            holder.stateButton.setText(bean.getStatusTip());
            // Status is compared with enum ordinals. DO_SUPPORT gives an enabled orange button.
            // BEFORE_START or STILL_HAVE_CHANCE give a disabled orange button. Any other value
            // gives a gray disabled button with a lighter icon. Disabling affects only the button;
            // the row click below still reaches onRangeOrder, which checks the status again.
            if (bean.getStatus() == SupportState.DO_SUPPORT.ordinal()) {
                holder.stateButton.setBackgroundResource(R.drawable.btn_start_orange);
                holder.stateButton.setEnabled(true);
                holder.iconView.setTextColor(getResources().getColor(R.color.main_color));
            } else if (bean.getStatus() == SupportState.BEFORE_START.ordinal() ||
                    bean.getStatus() == SupportState.STILL_HAVE_CHANCE.ordinal()) {
                holder.stateButton.setBackgroundResource(R.drawable.btn_start_orange_enable);
                holder.stateButton.setEnabled(false);
                holder.iconView.setTextColor(getResources().getColor(R.color.main_color));
            } else {
                holder.stateButton.setBackgroundResource(R.drawable.btn_start_gray);
                holder.stateButton.setEnabled(false);
                holder.iconView.setTextColor(getResources().getColor(R.color.tx_d5));
            }
            // Listeners are rebuilt on every bind so that recycled rows capture their current
            // position and bean.
            holder.stateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRangeOrder(position, bean);
                }
            });

            holder.nameView.setText(bean.getName());
            holder.introView.setText(bean.getIntroduction());
            holder.deliverMethodView.setText(bean.getDeliverMethod());
            holder.deliverTipView.setText(bean.getDeliverTip());
            holder.supportTipView.setText(bean.getSupportedTip());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRangeOrder(position, bean);
                }
            });
            return convertView;
        }
    }

    final class RangeHolder {
        ImageView productImage;
        TextView amountView;
        Button stateButton;
        TextView nameView;
        TextView introView;
        TextView deliverMethodView;
        TextView deliverTipView;
        TextView supportTipView;
        IconFontView iconView;
    }

    private void styleButton(final Button stateButton, int status) {
    }

    private void clearRanges() {
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false reports that there is no more content to load. Only pull-to-refresh,
        // through onBGARefreshLayoutBeginRefreshing(), fetches data.
        return false;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // If a request is already running, requestDetail returns at once, and the refresh
        // indicator is ended by that running request's callback.
        requestDetail();
    }

    private void onRangeOrder(final int position, final LifeProductRangeBean bean) {
        // Rows with any status other than DO_SUPPORT ignore taps.
        if (SupportState.DO_SUPPORT.ordinal() == bean.getStatus()) {
            Bundle bundle = new Bundle();
            FragmentLifeOrderFormPrepare fragmentLifeOrderFormPrepare = new FragmentLifeOrderFormPrepare();
            bundle.putSerializable("mLifeProductDetailBean", detail);
            // The range id is taken from detail's own item list at the tapped position, which is
            // the same list the adapter shows.
            bundle.putLong("selectedRange", detail.getItems().get(position).getId());
            bundle.putSerializable("mRangeBean", bean);
            fragmentLifeOrderFormPrepare.setArguments(bundle);
            addFragment(fragmentLifeOrderFormPrepare);
        }
    }

    private void bindRiskText() {
        // The text is set first, but its line count is known only after layout, so the check runs
        // in a global layout listener.
        riskText.setText(detail.getRiskTip());
        ViewTreeObserver observer = riskText.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so each bindRiskText checks only
                // once. Below API 16 only the older removal method exists.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    riskText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    riskText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                // Example: text laid out at 5 lines shows the toggle, marks it expandable and
                // clamps to two lines. After a refresh the clamped text reports 2 lines, and
                // expandable keeps the toggle visible. One line hides the toggle but keeps its
                // space. Exactly two lines before anything was clamped changes nothing.
                int count = riskText.getLineCount();
                if (count > 2) {
                    operLayout.setVisibility(View.VISIBLE);
                    if (firstLayout) {
                        firstLayout = false;
                        expandable = true;
                    }
                    riskText.setMaxLines(2);
                    riskText.setEllipsize(TextUtils.TruncateAt.END);
                } else if (count == 2 && expandable) {
                    operLayout.setVisibility(View.VISIBLE);
                    riskText.setMaxLines(2);
                    riskText.setEllipsize(TextUtils.TruncateAt.END);
                } else if (count < 2) {
                    operLayout.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void toggleExpand() {
        // The expanded state is read from the label text itself, so the label strings set here
        // must stay identical to the compared string. The expanded view shows up to 20 lines.
        if ("展开".equals(expandText.getText().toString())) {
            expandText.setText("收起");
            expandIcon.setText(R.string.iconfont_arrow_up);
            riskText.setMaxLines(20);
            riskText.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            expandText.setText("展开");
            expandIcon.setText(R.string.iconfont_arrow_down);
            riskText.setMaxLines(2);
            riskText.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    private void requestDetail() {
        if (loading) {
            return;
        }
        loading = true;
        // The dialog is dismissed in both callbacks, so every path that starts a request also
        // clears the dialog.
        DialogHelper.showLoadingDialog(activity);
        ParserSingleLifeProductsDetail parser = new ParserSingleLifeProductsDetail(productId);
        // The helper is kept so onDataRequestError can report the failure through it.
        errorHandler = new RequestHelper(activity, parser,this);
        errorHandler.request();
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser interfaceParser) {
        loading = false;
        // Called after every response, whether or not the request came from pull-to-refresh.
        refreshLayout.endRefreshing();
        DialogHelper.dismissLoadingDialog();

        if (interfaceParser instanceof ParserSingleLifeProductsDetail) {
            ParserSingleLifeProductsDetail parser = (ParserSingleLifeProductsDetail) interfaceParser;
            // A null bean makes showRanges return early, leaving the previous content on screen.
            detail = parser.bean;
            showRanges();
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        // On failure the earlier detail and views stay displayed, and the flag is cleared so the
        // next resume or refresh can try again.
        loading = false;
        DialogHelper.dismissLoadingDialog();
        refreshLayout.endRefreshing();
        errorHandler.showError(error);
    }
}
