/*
 * Shows the detail of one purchased fixed-term product. The id and type of the
 * FinancingMyProductBean passed as an argument drive a ParserFinancingMyProductDetail request. The
 * parsed FinancingMyProductDetailBean then fills the name, the main income figure, an info list, a
 * record list and an optional redeem button. onCreateView builds the layout and reads the
 * arguments, onStart either starts the request or redisplays the cached detail, and
 * onDataRequestSucceed stores the result and calls showDetail. Taps open WebViewAct pages or
 * FragmentLcbRedeemInfo, depending on which URLs the detail carries.
 */
package com.lordavik.salary.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lordavik.salary.R;
import com.lordavik.salary.SalaryApplication;
import com.lordavik.salary.activity.WebViewAct;
import com.lordavik.salary.adapter.RecordAdapter;
import com.lordavik.salary.bean.Financing.FinancingMyProductBean;
import com.lordavik.salary.bean.Financing.FinancingMyProductDetailBean;
import com.lordavik.salary.net.DataRequest;
import com.lordavik.salary.net.errors.RequestError;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserFinancingMyProductDetail;
import com.lordavik.salary.util.StringUtil;
import com.lordavik.salary.view.IconFontView;
import com.lordavik.salary.view.pullwidget.PullToRefreshScrollView;

import java.util.List;

/**
 * 我的定期理财购买详情
 */
public class FragmentLcbTransactionFIP extends BaseFragment {

    @Bind(R.id.head_left_lay)
    LinearLayout mHeadLeftLay;
    @Bind(R.id.ifv_left)
    IconFontView ifv_left;

    @Bind(R.id.head_content_tv)
    TextView mHeadContentTv;
    @Bind(R.id.lcb_transaction_bottom_btn)
    Button mBottomBtn;

    @Bind(R.id.lcb_name_lay)
    LinearLayout mLcbNameLay;
    @Bind(R.id.lcb_name_tv)
    TextView mNameTv;
    @Bind(R.id.lcb_income_des_tv)
    TextView mProfitDesTv;
    @Bind(R.id.ifv_lcb_amount_help)
    IconFontView mIfvProfitHelp;
    @Bind(R.id.lcb_income_des_lay)
    LinearLayout mIncomDesLay;
    @Bind(R.id.lcb_income_tv)
    TextView mProfitTv;

    /**
     * 信息列表的容器
     */
    @Bind(R.id.lcb_info_lay)
    LinearLayout mInfoListLay;

    /**
     * 交易记录的容器
     */
    @Bind(R.id.lcb_transaction_content_lay)
    LinearLayout mLayoutRankList;

    /**
     * Read from the "bean" argument in initArguments; its id and type are the only request inputs,
     * so it has to be set before onStart issues the request.
     */
    private FinancingMyProductBean productBean;

    private RecordAdapter recordAdapter;
    private InfoAdapter infoAdapter;

    private PullToRefreshScrollView pullRefresh;
    private ScrollView scrollView;
    private View contentView;
    private TextView emptyView;
    /**
     * Last parsed detail, null until the first successful request; showDetail, openIntroduction
     * and the income help tap do nothing while it is null.
     */
    private FinancingMyProductDetailBean detailBean;

    private boolean loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment layout holds a PullToRefreshScrollView; its inner ScrollView receives the
        // separately inflated content layout, and pulling is switched off so the wrapper only
        // scrolls.
        View view = inflater.inflate(R.layout.fragment_lcb_transaction_fip, container, false);

        pullRefresh = (PullToRefreshScrollView) view.findViewById(R.id.pull_refresh_scroll_lay);
        scrollView = pullRefresh.getRefreshableView();
        contentView = LayoutInflater.from(activity).inflate(R.layout
                .fragment_lcb_transaction_fip_content, null);
        scrollView.addView(contentView);
        scrollView.setVerticalScrollBarEnabled(false);
        pullRefresh.setPullRefreshEnabled(false);

        // Binding runs after addView so the lookup from the outer root also reaches views inflated
        // from the content layout, and initArguments follows binding because it writes to
        // mHeadContentTv and mBottomBtn.
        ButterKnife.bind(this, view);
        initArguments();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // 已加载过则直接展示，否则发起请求
        if (requestErrorHandler == null || !requestErrorHandler.loaded) {
            isClickAllowed();
        } else {
            // Both fill steps clear their containers before adding rows, so redisplaying on every
            // start does not duplicate rows.
            showDetail();
        }
    }

    /**
     * Builds the parser from productBean's id and type and passes this fragment as the callback,
     * so the result arrives in onDataRequestSucceed or onDataRequestError; the DataRequest is kept
     * in requestErrorHandler, whose loaded flag onStart checks.
     */
    protected void isClickAllowed() {
        loading = true;
        ParserFinancingMyProductDetail parser = new ParserFinancingMyProductDetail(productBean
                .getId(), productBean.getType());
        requestErrorHandler = new DataRequest(activity, parser, this);
        requestErrorHandler.execute();
    }

    protected void showDetail() {
        if (detailBean != null) {
            fillDetail(detailBean);
            showRecords();
        }
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        loading = false;

        if (parser instanceof ParserFinancingMyProductDetail) {
            detailBean = ((ParserFinancingMyProductDetail)parser).bean;
            showDetail();
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        loading = false;
        super.onDataRequestError(error);
    }

    @Override
    protected void initView(View view) {
        // The redeem button gets its listener in fillDetail instead, and only when the detail
        // marks it clickable.
        ifv_left.setOnClickListener(this);
        mHeadLeftLay.setOnClickListener(this);
        mLcbNameLay.setOnClickListener(this);
        mIncomDesLay.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.ifv_left:
            case R.id.head_left_lay:
                this.popFragment();
                break;
            case R.id.lcb_transaction_bottom_btn:
                onRedeemClick();
                break;
            case R.id.lcb_name_lay:
                openIntroduction();
                break;
            // The tips page opens only when the detail carries a non-empty tips URL; otherwise the
            // tap is ignored.
            case R.id.lcb_income_des_lay:
                if (detailBean != null && !StringUtil.isEmpty(detailBean.getMainInfoTipsUrl())) {
                    openWebUrl(detailBean.getMainInfoTipsUrl());
                }
                break;
        }
    }

    /**
     * Rebuilds the upper part of the page from one detail bean. mInfoListLay is emptied first,
     * then gets one freshly inflated row per info entry, or is hidden when the list is null or
     * empty. getMainInfoTitle and getMainInfo are dereferenced without checks, so the detail has
     * to carry both.
     */
    private void fillDetail(FinancingMyProductDetailBean bean) {
        if (bean != null) {
            this.mInfoListLay.removeAllViews();

            if (bean.getInfo() != null && bean.getInfo().size() > 0) {
                this.mInfoListLay.setVisibility(View.VISIBLE);
                infoAdapter = new InfoAdapter(bean.getInfo());
                for (int i = 0; i < bean.getInfo().size(); i++) {
                    this.mInfoListLay.addView(infoAdapter.getView(i, null, null));
                }
            } else {
                this.mInfoListLay.setVisibility(View.GONE);
            }

            this.mNameTv.setText(bean.getName());
            this.mProfitDesTv.setText(bean.getMainInfoTitle().getString());

            if (StringUtil.isEmpty(bean.getMainInfoTipsUrl())) {
                // INVISIBLE rather than GONE keeps the icon's space in the layout whether or not a
                // tips URL exists.
                this.mIfvProfitHelp.setVisibility(View.INVISIBLE);
            } else {
                this.mIfvProfitHelp.setVisibility(View.VISIBLE);
            }

            this.mProfitTv.setText(bean.getMainInfo().getString());
            setTextColorHex(bean.getMainInfoTitle().getColor(), mProfitDesTv);
            setTextColorHex(bean.getMainInfo().getColor(), mProfitTv);

            // With no redeem button the button stays hidden. Otherwise its text, enabled state and
            // colours come from the detail, and a colour that is not six hex digits leaves the
            // current colour unchanged.
            if (bean.getRedeemButton() == null) {
                this.mBottomBtn.setVisibility(View.INVISIBLE);
            } else {
                this.mBottomBtn.setVisibility(View.VISIBLE);
                this.mBottomBtn.setText(bean.getRedeemButton().getText());
                this.mBottomBtn.setEnabled(bean.getRedeemButton().isCanClick());
                setTextColorHex(bean.getRedeemButton().getTextColor(), mBottomBtn);
                setBackgroundHex(bean.getRedeemButton().getBgColor(), mBottomBtn);

                if (bean.getRedeemButton().isCanClick()) {
                    this.mBottomBtn.setOnClickListener(this);
                }
            }
        }
    }

    /**
     * Expects arguments holding a FinancingMyProductBean under the "bean" key. The bottom button
     * starts invisible so it cannot be tapped before fillDetail decides whether a redeem button
     * exists.
     */
    private void initArguments() {
        Bundle bundle = getArguments();
        productBean = (FinancingMyProductBean) bundle.getSerializable("bean");
        mHeadContentTv.setText(getResources().getString(R.string.transaction_detail_lcb));
        mBottomBtn.setVisibility(View.INVISIBLE);
    }

    /**
     * Opens the product introduction in WebViewAct with the product name as title and "tomylcb"
     * set to true; nothing happens before the detail has loaded or when it has no introduction
     * URL.
     */
    private void openIntroduction() {
        if (detailBean != null && detailBean.getIntroductionUrl() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("title", detailBean.getName());
            bundle.putString("url", detailBean.getIntroductionUrl());
            bundle.putBoolean("tomylcb", true);
            Intent in = new Intent(activity, WebViewAct.class);
            in.putExtras(bundle);
            startActivity(in);
        }
    }

    /**
     * Shared by the help row and the info rows; a URL that StringUtil.isEmpty rejects is ignored,
     * so rows without a link do nothing on tap.
     */
    private void openWebUrl(String url) {
        if (!StringUtil.isEmpty(url)) {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            Intent in = new Intent(activity, WebViewAct.class);
            in.putExtras(bundle);
            startActivity(in);
        }
    }

    /**
     * An empty redeem URL opens FragmentLcbRedeemInfo with the detail's id passed as "productId";
     * any non-empty URL is opened in WebViewAct instead.
     */
    private void onRedeemClick() {
        if (detailBean.getRedeemButton() != null) {
            if (StringUtil.isEmpty(detailBean.getRedeemButton().getUrl())) {
                FragmentLcbRedeemInfo lcbRedeemInfo = new FragmentLcbRedeemInfo();
                Bundle bundle = new Bundle();
                bundle.putLong("productId", detailBean.getId());
                lcbRedeemInfo.setArguments(bundle);
                replaceFragment(lcbRedeemInfo);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("url", detailBean.getRedeemButton().getUrl());
                Intent in = new Intent(activity, WebViewAct.class);
                in.putExtras(bundle);
                startActivity(in);
            }
        }
    }

    /**
     * Clears mLayoutRankList, then adds one RecordAdapter row per record, or a single placeholder
     * TextView when the record list is null or empty.
     */
    private void showRecords() {
        if (this.detailBean != null) {
            this.mLayoutRankList.removeAllViews();
            if (this.detailBean.getRecord() != null && this.detailBean.getRecord().size() > 0) {
                recordAdapter = new RecordAdapter();
                recordAdapter.setData(this.detailBean.getRecord());
                for (int i = 0; i < this.detailBean.getRecord().size(); i++) {
                    this.mLayoutRankList.addView(recordAdapter.getView(i, null, null));
                }
            } else {
                emptyView = new TextView(activity);
                emptyView.setText("无");
                this.mLayoutRankList.addView(emptyView);
            }
        }
    }

    /**
     * Holds a row's four child views in the row's tag, so a reused row skips the findViewById
     * lookups.
     */
    class ViewHolder {
        TextView titleView;
        TextView valueView;
        IconFontView detailIcon;
        LinearLayout titleLayout;
    }

    /**
     * fillDetail calls getView directly with a null convertView for each position instead of
     * attaching this adapter to a list, so every row is inflated anew.
     */
    class InfoAdapter extends BaseAdapter {

        private List<FinancingMyProductDetailBean.InfoBean> infos;

        InfoAdapter(List<FinancingMyProductDetailBean.InfoBean> infos) {
            this.infos = infos;
        }

        @Override
        public int getCount() {
            return this.infos.size();
        }

        @Override
        public Object getItem(int position) {
            return infos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            if (convertView == null) {
                // Inflated with the application context and no parent, so the row root's layout_*
                // attributes are not applied.
                convertView = LayoutInflater.from(SalaryApplication.getInstance()).inflate(R.layout
                        .item_my_lcb_detail, null, false);
                viewHolder = new ViewHolder();
                viewHolder.titleView = (TextView) convertView.findViewById(R.id.lcb_title_tv);
                viewHolder.valueView = (TextView) convertView.findViewById(R.id.lcb_value_tv);
                viewHolder.detailIcon = (IconFontView) convertView.findViewById(R.id.ifv_detail);
                viewHolder.titleLayout = (LinearLayout) convertView.findViewById(R.id.title_lay);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final FinancingMyProductDetailBean.InfoBean info = infos.get(position);
            viewHolder.titleView.setText(info.getTitle());
            viewHolder.valueView.setText(info.getValue());

            // The detail icon shows only when the entry has a URL; the click listener below is
            // attached either way, and openWebUrl ignores empty URLs.
            if (StringUtil.isEmpty(info.getUrl())) {
                viewHolder.detailIcon.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.detailIcon.setVisibility(View.VISIBLE);
            }

            viewHolder.titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openWebUrl(info.getUrl());
                }
            });

            return convertView;
        }
    }

    // 十六进制换为 RGB
    private void setTextColorHex(String hex, TextView textView) {
        // Removes every '#' and then requires exactly six characters. For example "#FF8800"
        // becomes "FF8800", splits into FF, 88 and 00, parses to 255, 136 and 0, and is applied as
        // an opaque colour. Empty values and three- or eight-digit forms leave the text colour
        // unchanged.
        if (!StringUtil.isEmpty(hex)) {
            hex = hex.replaceAll("#", "");
            if (!StringUtil.isEmpty(hex) && hex.length() == 6) {
                String r = hex.substring(0, 2);
                String g = hex.substring(2, 4);
                String b = hex.substring(4);
                textView.setTextColor(android.graphics.Color.rgb(Integer.valueOf(r, 16), Integer
                        .valueOf(g, 16), Integer.valueOf(b, 16)));
            }
        }
    }

    /**
     * Same parsing as setTextColorHex, but the colour goes through setBackgroundColor, which
     * replaces any existing background drawable of the view.
     */
    private void setBackgroundHex(String hex, View view) {
        if (!StringUtil.isEmpty(hex)) {
            hex = hex.replaceAll("#", "");
            if (!StringUtil.isEmpty(hex) && hex.length() == 6) {
                String r = hex.substring(0, 2);
                String g = hex.substring(2, 4);
                String b = hex.substring(4);
                view.setBackgroundColor(Color.rgb(Integer.valueOf(r, 16), Integer.valueOf(g,
                        16), Integer.valueOf(b, 16)));
            }
        }
    }
}
