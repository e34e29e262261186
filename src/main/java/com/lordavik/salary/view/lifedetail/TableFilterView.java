/*
 * A three-tab filter bar that inflates its layout into itself and binds its children with
 * ButterKnife. The third text view is looked up by hand. Clicking one of the three containers
 * greys out all tabs, highlights that tab's text and underline, stores its index (0, 1 or 2) in
 * curPager and reports it to the FilterClickListener. selectTab does the same highlighting from
 * code without telling the listener. The views must be bound before any colour method runs,
 * because every one of them touches all six text views.
 */
package com.lordavik.salary.view.lifedetail;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordavik.salary.R;
import com.lordavik.salary.util.LogUtil;

public class TableFilterView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private Activity activity;
    @BindView(R.id.linear_one)
    LinearLayout linear_one;
    @BindView(R.id.tv_one)
    TextView tv_one;
    @BindView(R.id.tv_line_one)
    TextView tv_line_one;
    @BindView(R.id.linear_two)
    LinearLayout linear_two;
    @BindView(R.id.tv_two)
    TextView tv_two;
    @BindView(R.id.tv_line_two)
    TextView tv_line_two;
    @BindView(R.id.linear_three)
    LinearLayout linear_three;
    TextView tvThree;
    @BindView(R.id.tv_line_three)
    TextView tv_line_three;

    private int pendingIndex;

    private boolean stickyTop = false;

    private FilterClickListener filterClickListener;

    private boolean clickable = false;

    /**
     * Stays -1 until the first click or selectTab call with 0 to 2.
     */
    private int curPager = -1;

    public TableFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TableFilterView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated children straight to this LinearLayout,
        // and the returned view is used as the binding source.
        View view = inflater.inflate(R.layout.view_life_filter_layout, this);
        // Must run before bindClickListeners, because the container fields are null until binding
        // fills them.
        ButterKnife.bind(this, view);
        initExtras();
        // Must come before any call to resetTabColors or selectTab, because they use tvThree.
        findViews();
        bindClickListeners();
    }

    private void findViews() {
        tvThree = (TextView) findViewById(R.id.tv_three);
    }

    private void bindClickListeners() {
        linear_one.setOnClickListener(this);
        linear_two.setOnClickListener(this);
        linear_three.setOnClickListener(this);
    }

    private void initExtras() {

    }

    /**
     * Highlights a tab without calling the listener. For a position outside 0 to 2, such as 5, all
     * tabs end up grey and curPager keeps its previous value.
     */
    public void selectTab(int position) {
        resetTabColors();
        switch (position) {
            case 0:
                curPager = 0;
                tv_one.setTextColor(getResources().getColor(R.color.main_color));
                tv_line_one.setBackgroundResource(R.color.main_color);
                break;
            case 1:
                curPager = 1;
                tv_two.setTextColor(getResources().getColor(R.color.main_color));
                tv_line_two.setBackgroundResource(R.color.main_color);
                break;
            case 2:
                curPager = 2;
                tvThree.setTextColor(getResources().getColor(R.color.main_color));
                tv_line_three.setBackgroundResource(R.color.main_color);
                break;
        }
    }

    public int getCurPager(){
        return curPager;
    }

    @Override
    public void onClick(View v) {
        // Greys out every tab first so that only the clicked tab is highlighted.
        resetTabColors();
        switch (v.getId()) {
            case R.id.linear_one:
                curPager = 0;
                tv_one.setTextColor(getResources().getColor(R.color.main_color));
                tv_line_one.setBackgroundResource(R.color.main_color);
                if (filterClickListener != null) {
                    filterClickListener.onFilterSelected(curPager);
                }
                break;
            case R.id.linear_two:
                curPager = 1;
                tv_two.setTextColor(getResources().getColor(R.color.main_color));
                tv_line_two.setBackgroundResource(R.color.main_color);
                if (filterClickListener != null) {
                    filterClickListener.onFilterSelected(curPager);
                }
                break;
            case R.id.linear_three:
                curPager = 2;
                tvThree.setTextColor(getResources().getColor(R.color.main_color));
                tv_line_three.setBackgroundResource(R.color.main_color);
                if (filterClickListener != null) {
                    filterClickListener.onFilterSelected(curPager);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets all three tabs to the unselected text and line colours and leaves curPager unchanged.
     */
    public void resetTabColors() {
        tv_line_one.setBackgroundResource(R.color.tx_d5);
        tv_one.setTextColor(getResources().getColor(R.color.tx_9b));
        tv_line_two.setBackgroundResource(R.color.tx_d5);
        tv_two.setTextColor(getResources().getColor(R.color.tx_9b));
        tv_line_three.setBackgroundResource(R.color.tx_d5);
        tvThree.setTextColor(getResources().getColor(R.color.tx_9b));
    }

    /**
     * Logs whether the third text view has been assigned yet. Any exception thrown by setText is
     * caught and dropped, so this method never throws.
     */
    public void setThreeText(String text) {
        if (null == tvThree) {
            LogUtil.logError("===", "three == null");
        } else {
            LogUtil.logError("===", "three != null");
        }
        try {
            tvThree.setText(text);
        } catch (Exception e) {

        }

    }

    /**
     * Only clears the colours; getCurPager still returns the last selected index.
     */
    public void resetSelection() {
        resetTabColors();
    }

    public void setStickyTop(boolean stickyTop) {
        this.stickyTop = stickyTop;
    }

    /**
     * Receives 0 for the first container, 1 for the second and 2 for the third.
     */
    public interface FilterClickListener {
        public void onFilterSelected(int pos);
    }

    public void setOnFilterClickListener(FilterClickListener listener) {
        this.filterClickListener = listener;
    }

}
