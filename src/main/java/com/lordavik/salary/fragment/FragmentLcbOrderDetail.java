/*
 * Renders an order detail screen from a cached layout and fills two containers with views built at
 * runtime. onCreateView inflates the layout once and keeps it. showStatusTexts adds one styled
 * table row per status entry, and showOrderInfo adds one text line per order string. Both size
 * their views in dp, converted to pixels through getDensity.
 */
package com.lordavik.salary.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.basefragment.BaseFragment;
import com.lordavik.salary.bean.FinancingOrderDetail;

import java.util.List;

/**
 * 理财-订单详情.
 */
public class FragmentLcbOrderDetail extends BaseFragment {

    private View rootView;
    private LinearLayout orderLayout;
    private LinearLayout contentLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated only on the first call and reused afterwards.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_main, container, false);

            initStatusViews();
            initOrderViews();

        }
        //缓存的rootView需要判断是否已经被加过parent，
        //如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initStatusViews() {
    }

    private void initOrderViews() {
    }

    private void showStatusTexts(List<FinancingOrderDetail.StatusText> datas) {

        contentLayout = (LinearLayout) rootView.findViewById(R.id.linear_auto_content);
        // Old rows are cleared only when new data is present; an empty list leaves the earlier
        // rows in place.
        if (datas != null && datas.size() > 0) {
            contentLayout.removeAllViews();
        }
        float xd = getDensity();
        // One params object with a 10 dp top margin is shared by every row added below.
        TableLayout.LayoutParams params = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, (int) (10 * xd), 0, 0);
        for (int i = 0; i < datas.size(); i++) {
            FinancingOrderDetail.StatusText info = datas.get(i);

            TableLayout statusLayout = new TableLayout(getActivity());
            statusLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            statusLayout.setPadding(0, (int) (16 * xd), 0, (int) (16 * xd));

            contentLayout.addView(statusLayout, params);
        }
    }

    private void showOrderInfo(String[] info) {
        orderLayout = (LinearLayout) rootView.findViewById(R.id.linear_auto_order);
        // As in showStatusTexts, existing lines are cleared only for a non-empty array.
        if (info != null && info.length > 0) {
            orderLayout.removeAllViews();
        }
        float xd = getDensity();
        for (int i = 0; i < info.length; i++) {
            TextView tv = new TextView(getActivity());
            LinearLayout.LayoutParams pl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tv.setLayoutParams(pl);
            tv.setText(info[i]);
            tv.setTextColor(Color.parseColor("#a0a0a0"));
            tv.setTextSize(12);
            tv.setPadding(0, 0, 0, (int) (8 * xd));
            orderLayout.addView(tv);
        }
        // Padding and margins are converted from dp to pixels. At density 1.5, 12 dp becomes 18 px
        // and 8 dp becomes 12 px, and the int cast truncates any fraction.
        orderLayout.setPadding((int) (16 * xd), (int) (12 * xd), 0, (int) (8 * xd));
        LinearLayout.LayoutParams parames = (LinearLayout.LayoutParams) orderLayout.getLayoutParams();
        parames.setMargins(0, (int) (10 * xd), 0, (int) (10 * xd));
        orderLayout.setLayoutParams(parames);
    }

    /**
     * Returns the screen's pixels-per-dp factor; at 3.0, the 16 dp row padding becomes 48 px.
     */
    public float getDensity() { //获取密度
        DisplayMetrics mDisplayMetrics = getResources().getDisplayMetrics();
        float xd = mDisplayMetrics.density;
        return xd;
    }

}
