/*
 * Shows a row of five filter tabs, each tied to a filter code: the first tab to the empty string
 * and the others to "1" through "4". A click reports the tab's code to the registered
 * OnFilterClickListener and then recolors the row, with the chosen tab orange and the rest tx_9b.
 * The stickyTop flag, set from outside through setStickyTop, picks one of two recoloring paths.
 * setTopViewColor also paints a white background and tx_f2 divider lines, while setBottomViewColor
 * changes only text colors. setAlphaByTab lets a caller blend between looks through ColorUtils.
 */
package com.lordavik.salary.activity.life;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.util.ColorUtils;

public class MYSHBFilterView extends LinearLayout implements View.OnClickListener{

    /**
     * Tabs in layout order; each one is matched to its filter code in onClick and in the three
     * coloring methods.
     */
    private TextView allTab, waitPayTab, waitConfirmTab, dfhbTab, dshbTab;
    /**
     * Divider lines around the tabs; only their background changes, in sticky mode and in
     * setAlphaByTab.
     */
    private TextView headlineView, endlineView;//tab线
    private LinearLayout filterBgLayout;
    private Context context;
    private Activity activity;
    /**
     * Read at click time in selectTab, so it must already match the view's position when the user
     * taps; only setStickyTop changes it.
     */
    private boolean stickyTop = false;//是否是吸顶
    private boolean checked = false;
    private int selectedIndex = -1;
    private int unusedCount;

    private OnFilterClickListener filterListener;

    /**
     * Both constructors take an AttributeSet, so the view can be inflated from XML; each runs
     * init, which inflates the tab layout into this LinearLayout.
     */
    public MYSHBFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MYSHBFilterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private  void init(Context context) {
        this.context = context;
        // Passing this as the root attaches the inflated children to this view, so findViewById in
        // initViews can find them.
        LayoutInflater.from(context).inflate(R.layout.header_shborder_filter_layout, this);
        initViews();
    }

    private void initViews() {
        filterBgLayout = (LinearLayout) findViewById(R.id.linear_filter_bg);

        allTab = (TextView) findViewById(R.id.tv_myshb_all);
        waitPayTab = (TextView) findViewById(R.id.tv_myshb_waitpay);
        waitConfirmTab = (TextView) findViewById(R.id.tv_myshb_waitconfirm);
        dfhbTab = (TextView) findViewById(R.id.tv_myshb_dfhb);
        dshbTab = (TextView) findViewById(R.id.tv_myshb_dshb);

        headlineView = (TextView)findViewById(R.id.tv_headline);
        endlineView = (TextView)findViewById(R.id.tv_endline);

        // Marks the first tab (code "") as selected at start; the other tabs keep their layout
        // colors until the first click.
        setTextColorOrange(allTab);
        allTab.setOnClickListener(this);
        waitPayTab.setOnClickListener(this);
        waitConfirmTab.setOnClickListener(this);
        dfhbTab.setOnClickListener(this);
        dshbTab.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_myshb_all:
                selectTab("");
                break;
            case R.id.tv_myshb_waitpay:
                selectTab("1");
                break;
            case R.id.tv_myshb_waitconfirm:
                selectTab("2");
                break;
            case R.id.tv_myshb_dfhb:
                selectTab("3");
                break;
            case R.id.tv_myshb_dshb:
                selectTab("4");
                break;
        }
    }
    /**
     * The listener runs before the recolor, so a listener that calls setStickyTop changes which
     * coloring path this same click uses.
     */
    private void selectTab(String tab) {
        if (filterListener != null) {
            filterListener.onFilterSelected(tab);
        }

        if (stickyTop) {
            setTopViewColor(tab);
        } else {
            setBottomViewColor(tab);
        }
    }

    /**
     * Both this and setTextColor66 apply tx_9b; this one serves the non-sticky path,
     * setTextColor66 the sticky one.
     */
    private void setTextColorFF(TextView tv) {
        tv.setTextColor(getResources().getColor(R.color.tx_9b));
    }

    private void setTextColor66(TextView tv) {
        tv.setTextColor(getResources().getColor(R.color.tx_9b));
    }

    private void setTextColorOrange(TextView tv) {
        tv.setTextColor(getResources().getColor(R.color.content_text_orange));
    }

    private void setTextColorByAlpha(float alpha, TextView tv) {
        int color = ColorUtils.blendColor(context, alpha, R.color.white, R.color.tx_9b);
        tv.setTextColor(color);
    }

    private void setOrangeTextColorByAlpha(float alpha, TextView tv) {
        int color = ColorUtils.blendColor(context, alpha, R.color.content_text_orange, R.color.tx_9b);
        tv.setTextColor(color);
    }

    /**
     * Each tab is compared with its own code, so one tab at most turns orange. For example, "2"
     * makes only the third tab orange, and any unknown code, null included, leaves every tab
     * tx_9b.
     */
    public void setTopViewColor(String s) {
        filterBgLayout.setBackgroundResource(R.color.white);

        if ("".equals(s)) {
            setTextColorOrange(allTab);
        } else {
            setTextColor66(allTab);
        }

        if ("1".equals(s)) {
            setTextColorOrange(waitPayTab);
        } else {
            setTextColor66(waitPayTab);
        }

        if ("2".equals(s)) {
            setTextColorOrange(waitConfirmTab);
        } else {
            setTextColor66(waitConfirmTab);
        }

        if ("3".equals(s)) {
            setTextColorOrange(dfhbTab);
        } else {
            setTextColor66(dfhbTab);
        }

        if ("4".equals(s)) {
            setTextColorOrange(dshbTab);
        } else {
            setTextColor66(dshbTab);
        }
        headlineView.setBackgroundColor(getResources().getColor(R.color.tx_f2));
        endlineView.setBackgroundColor(getResources().getColor(R.color.tx_f2));
    }

    /**
     * Leaves the background and dividers untouched, so after a switch from sticky mode they keep
     * white and tx_f2 until setAlphaByTab repaints them.
     */
    public void setBottomViewColor(String s) {
        if ("".equals(s)) {
            setTextColorOrange(allTab);
        } else {
            setTextColorFF(allTab);
        }

        if ("1".equals(s)) {
            setTextColorOrange(waitPayTab);
        } else {
            setTextColorFF(waitPayTab);
        }

        if ("2".equals(s)) {
            setTextColorOrange(waitConfirmTab);
        } else {
            setTextColorFF(waitConfirmTab);
        }

        if ("3".equals(s)) {
            setTextColorOrange(dfhbTab);
        } else {
            setTextColorFF(dfhbTab);
        }

        if ("4".equals(s)) {
            setTextColorOrange(dshbTab);
        } else {
            setTextColorFF(dshbTab);
        }
    }

    /**
     * Uses the same code-to-tab match as setTopViewColor, but every color is an alpha blend. The
     * background mixes half_transparent with white, and the selected tab mixes content_text_orange
     * with tx_9b. Other tabs mix white with tx_9b, and the dividers mix half_transparent with
     * tx_f2. It does not change stickyTop.
     */
    public void setAlphaByTab(float alpha, String s) {
        filterBgLayout.setBackgroundColor(ColorUtils.blendColor(context, alpha, R.color.half_transparent,
                R.color.white));

        if ("".equals(s)) {
            setOrangeTextColorByAlpha(alpha, allTab);
        } else {
            setTextColorByAlpha(alpha, allTab);
        }

        if ("1".equals(s)) {
            setOrangeTextColorByAlpha(alpha, waitPayTab);
        } else {
            setTextColorByAlpha(alpha, waitPayTab);
        }

        if ("2".equals(s)) {
            setOrangeTextColorByAlpha(alpha, waitConfirmTab);
        } else {
            setTextColorByAlpha(alpha, waitConfirmTab);
        }

        if ("3".equals(s)) {
            setOrangeTextColorByAlpha(alpha, dfhbTab);
        } else {
            setTextColorByAlpha(alpha, dfhbTab);
        }

        if ("4".equals(s)) {
            setOrangeTextColorByAlpha(alpha, dshbTab);
        } else {
            setTextColorByAlpha(alpha, dshbTab);
        }
        headlineView.setBackgroundColor(ColorUtils.blendColor(context, alpha, R.color.half_transparent,
                R.color.tx_f2));
        endlineView.setBackgroundColor(ColorUtils.blendColor(context, alpha, R.color.half_transparent,
                R.color.tx_f2));
    }

    /**
     * Only stores the flag; the colors change at the next tab click or through the color methods.
     */
    public void setStickyTop(boolean stickyTop) {
        this.stickyTop = stickyTop;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setOnFilterClickListener(OnFilterClickListener listener) {
        this.filterListener = listener;
    }

    /**
     * Receives the clicked tab's code: "" for the first tab, "1" to "4" for the others.
     */
    public interface OnFilterClickListener {
        void onFilterSelected(String s);
    }

}
