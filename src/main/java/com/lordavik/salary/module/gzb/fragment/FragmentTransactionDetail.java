/*
 * Draws a transaction's progress as up to four stacked steps from a CofferDetailBean passed in the
 * arguments under "bean". onStart reads the bean each time the fragment starts: item 0 always
 * fills the first row, the last item fills the bottom row, and with three or four items the middle
 * items fill the rows between. An item whose isPresent is true gets its title in the main colour,
 * and earlier connecting lines turn main colour as later steps become present. A failed
 * transaction draws the first row in red and, with two items, shows the failure icon in place of
 * the fourth-step icon. setIconByState turns each item's icon keyword into a glyph and colour.
 */
package com.lordavik.salary.module.gzb.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppFragment;
import com.lordavik.salary.parser.CofferDetailBean;
import com.lordavik.salary.titlebar.ToolbarHelper;
import com.lordavik.salary.view.IconFontView;

import java.util.List;

/**
 * 交易详情
 */
public class FragmentTransactionDetail extends BaseTitleAppFragment {
    //第一个step;
    @BindView(R.id.first_line)
    View mFirstLine;
    /**
     * Hidden when there is a single item and shown when a second step follows.
     */
    @BindView(R.id.first_orange_line)
    View mFirstOrangeLine;
    @BindView(R.id.trade_day_tv)
    TextView mTradeDayTv;
    @BindView(R.id.trade_info_tv)
    TextView mTradeInfoTv;
    @BindView(R.id.calculate_day_tv)
    TextView mCalculateDayTv;
    @BindView(R.id.calculate_info_tv)
    TextView mCalculateInfoTv;
    @BindView(R.id.lay3_title_tv)
    TextView mLay3DayTv;
    @BindView(R.id.lay3_content_tv)
    TextView mLay3ContentTv;
    //第二个Step
    @BindView(R.id.detail_lay2)
    View mDetailView2;
    /**
     * Turned main colour only in the three- and four-item success cases when item 2 is present.
     */
    @BindView(R.id.second_line)
    View mSecondLine;
    @BindView(R.id.second_orange_line)
    View mSecondOrangeLine;
    @BindView(R.id.show_day_tv)
    TextView mShowDayTv;
    @BindView(R.id.show_info_tv)
    TextView mShowInfoTv;
    //第三个Step
    @BindView(R.id.detail_lay3)
    View mDetailView3;
    @BindView(R.id.third_line)
    View mThirdLine;
    @BindView(R.id.third_orange_line)
    View mThirdOrangeLine;
    //第四个Step
    @BindView(R.id.detail_lay4)
    View mDetailView4;

    /**
     * ifv_first takes item 0's icon, ifv_second and ifv_third the middle items, and ifv_forth the
     * last item on success.
     */
    @BindView(R.id.ifv_first)
    IconFontView ifv_first;//第一个step图标
    @BindView(R.id.ifv_second)
    IconFontView ifv_second;//第二个step图标
    @BindView(R.id.ifv_third)
    IconFontView ifv_third;//第三个step图标
    @BindView(R.id.ifv_forth)
    IconFontView ifv_forth;//第四个step图标
    /**
     * Hidden on success and shown only for a two-item failure, where it carries item 1's icon.
     */
    @BindView(R.id.ifv_fail_circle)
    IconFontView ifv_failcircle;//失败的第一个step图标

    /**
     * Re-read from the arguments on every onStart, so the views are redrawn from the same bean
     * each time.
     */
    private CofferDetailBean detailBean;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_transaction_single_detail;
    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }

    @Override
    protected void setToolbar(ToolbarHelper toolbarHelper) {
        super.setToolbar(toolbarHelper);
        toolbarHelper.setTitle(getResources().getString(R.string.result_detail_title))
                .setBackClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.finish();
                    }
                });
    }

    /**
     * Nothing is drawn here; all rendering happens in onStart.
     */
    @Override
    protected void initView(View view) {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Requires arguments to be set; a missing or non-list bean leaves the layout in its
        // default state.
        detailBean = (CofferDetailBean) getArguments().getSerializable("bean");
        if (detailBean == null || detailBean.getItems() == null || detailBean.getItems().isEmpty()) {
            return;
        }

        List<CofferDetailBean.Items> items = detailBean.getItems();
        if (items == null)
            return;
        // Success path; the step count picks which rows and lines are shown.
        if (detailBean.isSucceeded()) {
            ifv_failcircle.setVisibility(View.GONE);
            ifv_forth.setVisibility(View.VISIBLE);
            // The first line starts grey and turns main colour only when a later step is present.
            mFirstLine.setBackgroundResource(R.color.tx_9b);
            mTradeDayTv.setText(items.get(0).getTitle());
            mTradeInfoTv.setText(items.get(0).getBody());
            setIconByState(ifv_first, items.get(0).isPresent(), items.get(0).getIcon());
            if (items.get(0).isPresent()) {
                mTradeDayTv.setTextColor(getResources().getColor(R.color.main_color));
            } else {
                mTradeDayTv.setTextColor(getResources().getColor(R.color.tx_4a));
            }

            // One item: only the first row stays, without its connecting lines.
            if (items.size() == 1) {
                mFirstLine.setVisibility(View.GONE);
                mFirstOrangeLine.setVisibility(View.GONE);
                mDetailView2.setVisibility(View.GONE);
                mDetailView3.setVisibility(View.GONE);
                mDetailView4.setVisibility(View.GONE);
            } else if (items.size() == 2) {
                mShowDayTv.setText(items.get(1).getTitle());
                mShowInfoTv.setText(items.get(1).getBody());
                setIconByState(ifv_forth, items.get(1).isPresent(), items.get(1).getIcon());
                if (items.get(1).isPresent()) {
                    mShowDayTv.setTextColor(getResources().getColor(R.color.main_color));
                    mFirstLine.setBackgroundResource(R.color.main_color);
                } else {
                    mShowDayTv.setTextColor(getResources().getColor(R.color.tx_4a));
                }
                mFirstLine.setVisibility(View.VISIBLE);
                mFirstOrangeLine.setVisibility(View.VISIBLE);
                mDetailView4.setVisibility(View.VISIBLE);
                mDetailView2.setVisibility(View.GONE);
                mDetailView3.setVisibility(View.GONE);
            }
            // A separate if rather than else-if; with five or more items none of the size branches
            // runs, so only the first row is filled and the other rows keep their layout
            // visibility.
            if (items.size() == 3) {
                // Three items: item 1 fills the calculate row and item 2 the bottom row. Example:
                // with only item 1 present, the calculate title and first line turn main colour,
                // the second orange line shows, and the bottom title stays tx_4a.
                mCalculateDayTv.setText(items.get(1).getTitle());
                mCalculateInfoTv.setText(items.get(1).getBody());
                // Hidden first and shown again only if item 1 or item 2 is present.
                mSecondOrangeLine.setVisibility(View.GONE);
                if (items.get(1).isPresent()) {
                    mCalculateDayTv.setTextColor(getResources().getColor(R.color.main_color));
                    mFirstLine.setBackgroundResource(R.color.main_color);
                    mSecondOrangeLine.setVisibility(View.VISIBLE);
                } else {
                    mCalculateDayTv.setTextColor(getResources().getColor(R.color.tx_4a));
                }

                mShowDayTv.setText(items.get(2).getTitle());
                mShowInfoTv.setText(items.get(2).getBody());
                if (items.get(2).isPresent()) {
                    mShowDayTv.setTextColor(getResources().getColor(R.color.main_color));
                    mFirstLine.setBackgroundResource(R.color.main_color);
                    mSecondLine.setBackgroundResource(R.color.main_color);
                    mSecondOrangeLine.setVisibility(View.VISIBLE);
                } else {
                    mShowDayTv.setTextColor(getResources().getColor(R.color.tx_4a));
                }
                setIconByState(ifv_forth, items.get(2).isPresent(), items.get(2).getIcon());
                setIconByState(ifv_second, items.get(1).isPresent(), items.get(1).getIcon());
                mFirstLine.setVisibility(View.VISIBLE);
                mDetailView2.setVisibility(View.VISIBLE);
                mDetailView4.setVisibility(View.VISIBLE);
                mDetailView3.setVisibility(View.GONE);
            } else if (items.size() == 4) {
                mCalculateDayTv.setText(items.get(1).getTitle());
                mCalculateInfoTv.setText(items.get(1).getBody());
                mSecondOrangeLine.setVisibility(View.GONE);
                if (items.get(1).isPresent()) {
                    mCalculateDayTv.setTextColor(getResources().getColor(R.color.main_color));
                    mFirstLine.setBackgroundResource(R.color.main_color);
                    mSecondOrangeLine.setVisibility(View.VISIBLE);
                } else {
                    mCalculateDayTv.setTextColor(getResources().getColor(R.color.tx_4a));
                }
                mLay3DayTv.setText(items.get(2).getTitle());
                mLay3ContentTv.setText(items.get(2).getBody());
                if (items.get(2).isPresent()) {
                    mLay3DayTv.setTextColor(getResources().getColor(R.color.main_color));
                    mFirstLine.setBackgroundResource(R.color.main_color);
                    mSecondLine.setBackgroundResource(R.color.main_color);
                } else {
                    mLay3DayTv.setTextColor(getResources().getColor(R.color.tx_4a));
                }
                mShowDayTv.setText(items.get(3).getTitle());
                mShowInfoTv.setText(items.get(3).getBody());

                // Item 3 being present colours only its own title; the connecting lines are left
                // as items 1 and 2 set them.
                if (items.get(3).isPresent()) {
                    mShowDayTv.setTextColor(getResources().getColor(R.color.main_color));
                } else {
                    mShowDayTv.setTextColor(getResources().getColor(R.color.tx_4a));
                }
                setIconByState(ifv_forth, items.get(3).isPresent(), items.get(3).getIcon());
                setIconByState(ifv_third, items.get(2).isPresent(), items.get(2).getIcon());
                setIconByState(ifv_second, items.get(1).isPresent(), items.get(1).getIcon());
                mDetailView2.setVisibility(View.VISIBLE);
                mDetailView3.setVisibility(View.VISIBLE);
                mFirstLine.setVisibility(View.VISIBLE);
                mDetailView4.setVisibility(View.VISIBLE);
            }
        } else {
            // Failure path: the first row is red and rows 2 to 4 are hidden first, so every size
            // except two leaves only the first row.
            mTradeDayTv.setText(items.get(0).getTitle());
            mTradeInfoTv.setText(items.get(0).getBody());
            mTradeDayTv.setTextColor(getResources().getColor(R.color.tx_red));
            setIconByState(ifv_first, items.get(0).isPresent(), items.get(0).getIcon());
            mDetailView2.setVisibility(View.GONE);
            mDetailView3.setVisibility(View.GONE);
            mDetailView4.setVisibility(View.GONE);
            if (items.size() == 1) {
                mFirstLine.setVisibility(View.GONE);
                mFirstOrangeLine.setVisibility(View.GONE);
                mDetailView2.setVisibility(View.GONE);
                mDetailView3.setVisibility(View.GONE);
                mDetailView4.setVisibility(View.GONE);
            } else if (items.size() == 2) {
                // Two items on failure: the failure icon replaces the fourth-step icon, the first
                // line turns red, and item 1 fills the bottom row in tx_4a.
                ifv_failcircle.setVisibility(View.VISIBLE);
                ifv_forth.setVisibility(View.GONE);
                mFirstLine.setBackgroundResource(R.color.tx_red);
                mTradeDayTv.setText(items.get(0).getTitle());
                mTradeInfoTv.setText(items.get(0).getBody());
                setIconByState(ifv_forth, items.get(0).isPresent(), items.get(0).getIcon());
                mTradeDayTv.setTextColor(getResources().getColor(R.color.tx_red));
                mShowDayTv.setText(items.get(1).getTitle());
                mShowInfoTv.setText(items.get(1).getBody());
                setIconByState(ifv_failcircle, items.get(1).isPresent(), items.get(1).getIcon());
                mShowDayTv.setTextColor(getResources().getColor(R.color.tx_4a));
                mFirstLine.setVisibility(View.VISIBLE);
                mDetailView4.setVisibility(View.VISIBLE);
                mDetailView2.setVisibility(View.GONE);
                mDetailView3.setVisibility(View.GONE);
            }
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


    /**
     * 根据状态设置状态图标
     * flag 是否是该节点
     * icon示状态 success failure calc money reason
     */
    private void setIconByState(IconFontView iconFontView, boolean flag, String icon) {
        // A null view or keyword leaves the icon untouched, as does any keyword other than the
        // five handled below.
        if (iconFontView == null || icon == null) {
            return;
        }

        // For the current step calc and money use the main colour; for earlier steps they use grey
        // tx_9b. success is always main colour, and failure and reason are always red. Example:
        // "calc" with flag false sets iconfont_result_info in tx_9b.
        if (flag) {//最新节点的状态
            // The keyword is matched case-sensitively; "Success" would match none of the branches.
            if (icon.equals("success")) {
                iconFontView.setText(R.string.iconfont_login_complete);
                iconFontView.setTextColor(activity.getResources().getColor(R.color.main_color));
            } else if (icon.equals("failure")) {//红色
                iconFontView.setText(R.string.iconfont_delete);
                iconFontView.setTextColor(activity.getResources().getColor(R.color.tx_red));
            } else if (icon.equals("calc")) {//结息
                iconFontView.setText(R.string.iconfont_result_info);
                iconFontView.setTextColor(activity.getResources().getColor(R.color.main_color));
            } else if (icon.equals("money")) {//金钱
                iconFontView.setText(R.string.iconfont_money_life);
                iconFontView.setTextColor(activity.getResources().getColor(R.color.main_color));
            } else if (icon.equals("reason")) {//红色
                iconFontView.setText(R.string.iconfont_loop);
                iconFontView.setTextColor(activity.getResources().getColor(R.color.tx_red));
            }
        } else {//前面节点的状态
            if (icon.equals("success")) {
                iconFontView.setText(R.string.iconfont_login_complete);
                iconFontView.setTextColor(activity.getResources().getColor(R.color.main_color));
            } else if (icon.equals("failure")) {
                iconFontView.setText(R.string.iconfont_delete);
                iconFontView.setTextColor(activity.getResources().getColor(R.color.tx_red));
            } else if (icon.equals("calc")) {
                iconFontView.setText(R.string.iconfont_result_info);
                iconFontView.setTextColor(activity.getResources().getColor(R.color.tx_9b));
            } else if (icon.equals("money")) {
                iconFontView.setText(R.string.iconfont_money_life);
                iconFontView.setTextColor(activity.getResources().getColor(R.color.tx_9b));
            } else if (icon.equals("reason")) {
                iconFontView.setText(R.string.iconfont_loop);
                iconFontView.setTextColor(activity.getResources().getColor(R.color.tx_red));
            }
        }
    }
}
