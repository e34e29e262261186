/*
 * Lays children out like RelativeLayout, with PercentLayoutHelper called around each pass:
 * adjustChildren runs with the incoming specs before measuring, and restoreOriginalParams runs
 * after layout. An optional layout_selfAspectRatio attribute sends this layout's own measure specs
 * through AspectHelper first, and RelativeLayout measures with the adjusted specs. Children
 * inflated from XML get PercentLayoutParams, which carry the percent attributes the helper reads.
 */
package com.hn.xlib.widget.percent;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.hn.xlib.R;

/**
 * 支持自定义宽高按比例显示
 *
 */
public class PercentRelativeLayout extends RelativeLayout {

    private PercentLayoutHelper helperInfo;
    //按比例调整后的测量规格
    private final AspectHelper.SizeInfo sizeInfo = new AspectHelper.SizeInfo();
    //宽高比例
    private float aspectRatio = -1.0f;
    //helper
    private final PercentLayoutHelper helper;

    public PercentRelativeLayout(Context context) {
        this(context, null);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The helper is created before readAttributes, so it exists before any measure. attrs is null
     * when the layout is built in code, and the styled lookup then yields the -1 default.
     */
    public PercentRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        helper = new PercentLayoutHelper(this);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PercentLayout_Layout);
        aspectRatio = array.getFloat(R.styleable.PercentLayout_Layout_layout_selfAspectRatio, -1);
        array.recycle();
    }

    /**
     * Generates a PercentLayoutParams with default width/height.
     *
     * @return the layout params
     */
    protected PercentLayoutParams createLayoutParams() {
        return new PercentLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return createLayoutParams();
    }

    /**
     * Children inflated inside this layout get PercentLayoutParams, so their percent attributes
     * are parsed at inflation.
     */
    @Override
    public PercentLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new PercentLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        helper.adjustChildren(widthMeasureSpec, heightMeasureSpec);
        // Only the exact value -1 skips the ratio path; any other value read from the attribute, 0
        // included, goes through applyAspectMeasure.
        if(aspectRatio==-1){
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }else{
            applyAspectMeasure(widthMeasureSpec, heightMeasureSpec);
            super.onMeasure(sizeInfo.widthMeasureSpec, sizeInfo.heightMeasureSpec);
        }
        // When the helper reports true, the layout is measured a second time from the same
        // original specs, recomputing the ratio-adjusted specs rather than reusing the first ones.
        if (helper.handleMeasuredStateTooSmall()) {
            if(aspectRatio==-1){
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }else{
                applyAspectMeasure(widthMeasureSpec, heightMeasureSpec);
                super.onMeasure(sizeInfo.widthMeasureSpec, sizeInfo.heightMeasureSpec);
            }
        }
    }

    /**
     * 应用新的逻辑进行宽高测量
     */
    private void applyAspectMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Reseeding from the incoming specs each time keeps a second pass from adjusting specs
        // that were already adjusted. Padding is passed as horizontal and vertical sums, e.g. 8
        // left plus 8 right gives 16.
        sizeInfo.widthMeasureSpec = widthMeasureSpec;
        sizeInfo.heightMeasureSpec = heightMeasureSpec;
        AspectHelper.adjustMeasureSpecs(sizeInfo, aspectRatio, getLayoutParams(), getPaddingLeft() + getPaddingRight(), getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after super.onLayout, so children are placed with the params used during measure
        // before the helper restores them.
        helper.restoreOriginalParams();
    }

    public static class PercentLayoutParams extends RelativeLayout.LayoutParams
            implements PercentLayoutHelper.PercentLayoutInfoProvider {

        /**
         * Null unless the params were built from XML attributes.
         */
        private PercentLayoutHelper.PercentLayoutInfo percentInfo;

        public PercentLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            percentInfo = PercentLayoutHelper.getPercentLayoutInfo(c, attrs);
        }

        public PercentLayoutParams(int width, int height) {
            super(width, height);
        }

        public PercentLayoutParams(ViewGroup.LayoutParams p) {
            super(p);
        }

        public PercentLayoutParams(MarginLayoutParams source) {
            super(source);
        }

        @Override
        public PercentLayoutHelper.PercentLayoutInfo getPercentInfo() {
            // Created lazily, so params built in code never hand the helper a null info object.
            if (percentInfo == null) {
                percentInfo = new PercentLayoutHelper.PercentLayoutInfo();
            }
            return percentInfo;
        }

        @Override
        protected void setBaseAttributes(TypedArray a,
                                         int widthAttr, int heightAttr) {
            // Reading of layout width and height is handed to PercentLayoutHelper instead of the
            // platform's default reading.
            PercentLayoutHelper.fetchWidthAndHeight(this, a, widthAttr, heightAttr);
        }
    }
}
