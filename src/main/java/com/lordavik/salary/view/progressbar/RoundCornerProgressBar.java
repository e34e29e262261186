/*
 * Styles the bar for BaseRoundCornerProgressBar. The bar gets either a left-to-right gradient
 * between two colours or a solid start colour, all four corners are rounded with one radius, and
 * its width is set in proportion to progress over max. The attribute, view and listener hooks do
 * nothing here, and getLayoutId names the layout to inflate.
 */
package com.lordavik.salary.view.progressbar;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lordavik.salary.R;

/**
 * A progress bar with round corner and gradient colors
 */
public class RoundCornerProgressBar extends BaseRoundCornerProgressBar
{
    public RoundCornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundCornerProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void applyBarStyle(LinearLayout bar, float max, float progress, float backgroundWidth, int padding ,int padding_left, boolean isGradient, int backgroundColor, int progressStartColor, int progressEndColor, boolean isReverse) {
        //apply gradient or solid color
        GradientDrawable gradientDrawable = isGradient ?
                new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{progressStartColor, progressEndColor}) :
                createColorDrawable(progressStartColor);

        //add round corner to drawable
        int round = padding - padding_left / 2;
        // Each of the eight values is one x or y radius, two per corner. With padding 10 and
        // padding_left 4, the radius is 10 - 4/2 = 8. Integer division means a padding_left of 5
        // also halves to 2.
        gradientDrawable.setCornerRadii(new float[]{round, round, round, round, round, round, round, round});
        // setBackground exists only from API 16, so older devices use setBackgroundDrawable.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            bar.setBackground(gradientDrawable);
        } else {
            bar.setBackgroundDrawable(gradientDrawable);
        }

        //set progress bar width
        int width = (int) ((backgroundWidth - padding_left * 2) / (max / progress));
        // Width is the inner width scaled by progress/max. For example, backgroundWidth 300,
        // padding_left 10, max 100 and progress 25 give (300-20)/(100/25) = 70. With progress 0,
        // the float division gives infinity and the width becomes 0.
        ViewGroup.LayoutParams params = bar.getLayoutParams();
        params.width = width;
        bar.setLayoutParams(params);
    }

    @Override
    protected void initAttributes(Context context, AttributeSet attrs) {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public int getLayoutId() {
        // The layout resource inflated for this bar.
        return R.layout.view_round_corner_progress_bar;
    }
}
