/*
 * Shows a ranking of amounts, each row with a gender icon, a medal or rank number, the amount and
 * a progress bar scaled to the largest amount. The list and maxMoney are fixed in the constructor
 * through computeMaxMoney. getView reads them, together with the current user's gender read from
 * preferences at construction, to pick icons and colors. Row 0 gets the gold medal and a full bar,
 * rows 1 and 2 the silver and bronze medals, and later rows their numeric rank. Rows flagged as
 * the current user get highlight colors.
 */
package com.lordavik.salary.module.gzb.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.bean.RankingDetailBean;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.PrefsStore;
import com.lordavik.salary.view.IconFontView;
import com.lordavik.salary.view.progressbar.RoundCornerProgressBar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RankingListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Starts empty, so a null list in the constructor still leaves a usable adapter.
     */
    private List<RankingDetailBean> rankings = new ArrayList<RankingDetailBean>();
    private Context context;
    /**
     * Holder handled most recently by getView; each row keeps its own in its tag.
     */
    private RankingViewHolder viewHolder;
    /**
     * Starts at zero, so with no positive amount it stays zero and the bars stay empty.
     */
    private BigDecimal maxMoney = new BigDecimal("0.00");
    /**
     * The current user's gender code from the "sex" preference, read once; it only colors the head
     * icon of the row marked as the user.
     */
    private int gender;
    private PrefsStore spUtil;
    public RankingListAdapter(Context context) {
        this.context = context;
        inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        spUtil = new PrefsStore(context);
        gender = spUtil.getInt("sex");
    }
    /**
     * Keeps the given list by reference and computes the scale once; no setter exists, so the data
     * and scale stay fixed for this adapter.
     */
    public RankingListAdapter(Context context, List<RankingDetailBean> rankings) {
        this(context);
        if (rankings != null) {
            this.rankings = rankings;
        }
        computeMaxMoney();
    }

    /**
     * Raises maxMoney to each larger amount and never lowers it, e.g. 12.00, 50.00 and 37.00 give
     * 50.00.
     */
    private void computeMaxMoney() {
        for (RankingDetailBean bean : rankings){
            if (maxMoney.compareTo(bean.getMoney()) < 0) {
                maxMoney = bean.getMoney();
            }
        }
    }
    @Override
    public int getCount() {
        return rankings.size();
    }

    @Override
    public Object getItem(int position) {
        return rankings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated and its five views are cached in a holder stored as the tag;
        // recycled rows reuse it.
        if (convertView == null) {
            viewHolder = new RankingViewHolder();
            convertView = inflater.inflate(R.layout.view_gzb_ranklist_item, null, false);
            viewHolder.rankTv = (TextView) convertView.findViewById(R.id.item_rank_tv);
            viewHolder.amountTv = (TextView) convertView.findViewById(R.id.item_amount_tv);
            viewHolder.headImg = (IconFontView) convertView.findViewById(R.id.item_user_head_img);
            viewHolder.rankImg = (IconFontView) convertView.findViewById(R.id.item_rank_img);
            viewHolder.progressBar = (RoundCornerProgressBar)convertView.findViewById(R.id.item_rank_progressbar);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (RankingViewHolder) convertView.getTag();
        }
        RankingDetailBean bean  = rankings.get(position);
        // Codes 0 and 1 and any unknown value show the male icon; only 2 shows the female icon.
        switch (bean.getGender()) {
            case 0:
                viewHolder.headImg.setText(context.getString(R.string.iconfont_male));
                break;
            case 1:
                viewHolder.headImg.setText(context.getString(R.string.iconfont_male));
                break;
            case 2:
                viewHolder.headImg.setText(context.getString(R.string.iconfont_female));
                break;
            default:
                viewHolder.headImg.setText(context.getString(R.string.iconfont_male));
                break;
        }
        // Reset to the neutral color on every bind so a recycled row that once showed the user
        // loses that highlight.
        viewHolder.headImg.setTextColor(context.getResources().getColor(R.color.tx_9b));
        // Row 0 always shows a full bar, whatever its amount.
        if (position == 0) {
            viewHolder.rankImg.setVisibility(View.VISIBLE);
            viewHolder.rankImg.setText(context.getString(R.string.iconfont_gold_medal));
            viewHolder.rankImg.setTextColor(context.getResources().getColor(R.color.tx_ffd800));
            viewHolder.rankTv.setVisibility(View.GONE);
            viewHolder.progressBar.setProgress(100f);

        }else {

            // Rows 1 and 2 swap the rank number for a medal icon; later rows show the rank from
            // the bean instead.
            if (position == 1) {
                viewHolder.rankImg.setVisibility(View.VISIBLE);
                viewHolder.rankImg.setText(context.getString(R.string.iconfont_silver_medal));
                viewHolder.rankImg.setTextColor(context.getResources().getColor(R.color.tx_b8b8b8));
                viewHolder.rankTv.setVisibility(View.GONE);
            }else if (position == 2){
                viewHolder.rankImg.setVisibility(View.VISIBLE);
                viewHolder.rankImg.setText(context.getString(R.string.iconfont_bronze_medal));
                viewHolder.rankImg.setTextColor(context.getResources().getColor(R.color.tx_b07432));
                viewHolder.rankTv.setVisibility(View.GONE);
            }else {
                viewHolder.rankImg.setVisibility(View.GONE);
                viewHolder.rankTv.setVisibility(View.VISIBLE);
                viewHolder.rankTv.setText(String.valueOf(bean.getRank()));
            }
            // Truncates to a two-decimal ratio and then converts it to a percent. For example,
            // 37/50 gives 0.74, which becomes 74. A zero maxMoney gives an empty bar
            // instead of dividing.
            int process = maxMoney.signum() == 0 ? 0 : bean.getMoney().divide(maxMoney, 2, BigDecimal.ROUND_DOWN).movePointRight(2).intValue();
            LogUtil.logError("hnczb", "得到的processbar 是 " + process);
            viewHolder.progressBar.setProgress(process);
            // Non-top rows get the neutral bar color, which the current user's row overrides
            // below.
            viewHolder.progressBar.setProgressColor(Color.parseColor("#bdbdbd"));
        }

        // toPlainString avoids exponent notation, e.g. an amount stored as 1E+3 shows as 1000.
        viewHolder.amountTv.setText(bean.getMoney().toPlainString());

        // For the current user, gender 2 gets one head color and every other code the other, and
        // the bar, rank and amount take highlight colors.
        if (bean.isMe()) {
            if (1 == gender) {
                viewHolder.headImg.setTextColor(context.getResources().getColor(R.color.tx_1982e0));
            }else if (2 == gender ){
                viewHolder.headImg.setTextColor(context.getResources().getColor(R.color.tx_ff72b8));
            } else {
                viewHolder.headImg.setTextColor(context.getResources().getColor(R.color.tx_1982e0));
            }
            viewHolder.progressBar.setProgressColor(Color.parseColor("#3389FF"));
            viewHolder.rankTv.setTextColor(SalaryApplication.getInstance().getResources().getColor(R.color.main_color));
            viewHolder.amountTv.setTextColor(SalaryApplication.getInstance().getResources().getColor(R.color.main_color));
        }else {
            // Other rows reset the rank and amount colors, since a recycled view may carry the
            // user's highlight.
            viewHolder.rankTv.setTextColor(SalaryApplication.getInstance().getResources().getColor(R.color.tx_9b));
            viewHolder.amountTv.setTextColor(SalaryApplication.getInstance().getResources().getColor(R.color.tx_4a));
        }
        return convertView;
    }

    /**
     * Pads single digits with a leading zero, e.g. 7 gives "07" and 12 gives "12".
     */
    private String formatTwoDigits(int value) {
        if (value < 10) {
            return "0" + value;
        }
        return value + "";
    }

    class RankingViewHolder {
        IconFontView headImg;
        TextView rankTv;
        TextView amountTv;
        IconFontView rankImg;
        RoundCornerProgressBar progressBar;
    }
}
