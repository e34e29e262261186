/*
 * Builds the product summary header of a list: a banner pager, the name and introduction, a
 * funding progress bar with a percent label, three title and value pairs, a price range and an
 * optional funding tip. onBindItem fills all of it from a LifeProductDetailBean and adds it to the
 * list. The banner holds only the product's index image, so no dots are drawn and startBanner does
 * not auto-scroll. The percent label is moved along the bar by a short translate animation, and
 * its distance is kept in progressWidth for startProgressAnimation to replay. Taps on the price
 * range row are reported to the Handler passed to the constructor.
 */
package com.lordavik.salary.module.life.detail;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.module.home.entity.HomeAD;
import com.lordavik.salary.bean.life.LifeProductDetailBean;
import com.lordavik.salary.module.discovery.binder.ItemBinder;
import com.lordavik.salary.module.life.ad.LifeImagePagerAdapter;
import com.lordavik.salary.util.DensityUtil;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.ScreenUtil;
import com.lordavik.salary.view.TouchEnableSeekBar;
import com.lordavik.salary.view.autoscroll.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class LifeProductInfoAdapter extends ItemBinder {

    /**
     * 构造函数
     *
     * @param activity
     */
    public LifeProductInfoAdapter(Activity activity, Handler handler) {
        super(activity);
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * banner
     */
    private AutoScrollViewPager bannerPager;

    private LifeImagePagerAdapter bannerAdapter;

    /**
     * 圆点的容器
     */
    private LinearLayout dotContainer;

    /**
     * 点的列表
     */
    private ImageView[] dots;
    /**
     * Index of the highlighted dot, kept between 0 and bannerCount - 1 by the modulo in
     * onPageSelected.
     */
    private int currentDot;
    private int bannerCount;

    /**
     * banner数据
     */
    private List<HomeAD> bannerItems;

    /**
     * 进度宽度
     */
    private float progressWidth = -1;

    /**
     * Handler
     */
    private Handler handler;

    /**
     * header view
     */
    private View headerView;

    /**
     * 项目数据
     */
    private LifeProductDetailBean productBean;

    TextView productNameTv;
    TextView introTv;
    TextView progressTv;
    TouchEnableSeekBar progressBar;
    TextView supportTitleTv;
    TextView supportTv;
    TextView amountTitleTv;
    TextView amountTv;
    TextView daysTitleTv;
    TextView daysTv;
    TextView fundingTipTv;
    TextView dividerTv;
    TextView priceRangeTv;
    LinearLayout rangeLay;

    private Activity activity;

    @Override
    protected void onBindItem(Object object, ListView listView, String tag) {
        addInfoHeader((LifeProductDetailBean) object, listView, tag);
    }

    @Override
    public void initListView(ListView listView) {

    }


    /**
     * 显示项目信息
     *
     * @param product  项目数据
     * @param listView listview
     * @param tag      tag
     */
    protected void addInfoHeader(final LifeProductDetailBean product, final ListView listView, String tag) {
        productBean = product;
        headerView = inflater.inflate(R.layout.view_life_detail_info, listView, false);
        bannerPager = (AutoScrollViewPager) headerView.findViewById(R.id.asvp_life);
        dotContainer = (LinearLayout) headerView.findViewById(R.id.linear_container);
        productNameTv = (TextView) headerView.findViewById(R.id.life_product_name_tv);
        introTv = (TextView) headerView.findViewById(R.id.life_product_introduction_tv);
        progressTv = (TextView) headerView.findViewById(R.id.progress_value);
        progressBar = (TouchEnableSeekBar) headerView.findViewById(R.id.item_state_progressbar);
        supportTitleTv = (TextView) headerView.findViewById(R.id.support_number_title_tv);
        supportTv = (TextView) headerView.findViewById(R.id.support_number_tv);
        amountTitleTv = (TextView) headerView.findViewById(R.id.complete_amount_des_tv);
        amountTv = (TextView) headerView.findViewById(R.id.complete_amount_tv);
        daysTitleTv = (TextView) headerView.findViewById(R.id.residual_days_des_tv);
        daysTv = (TextView) headerView.findViewById(R.id.residual_days_tv);
        fundingTipTv = (TextView) headerView.findViewById(R.id.life_funding_tip_tv);
        dividerTv = (TextView) headerView.findViewById(R.id.tv_line);
        priceRangeTv = (TextView) headerView.findViewById(R.id.price_range_tv);
        rangeLay = (LinearLayout) headerView.findViewById(R.id.to_range_lay);
        rangeLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty message with what set to 2017 is sent; the Handler's owner decides
                // how to react.
                handler.sendEmptyMessage(2017);
            }
        });
        currentDot = 0;

        bannerItems = new ArrayList<>();
        HomeAD bean = new HomeAD();
        bean.setImage(productBean.getIndexImg());
        currentDot = 0;
        bannerItems.clear();
        bannerItems.add(bean);

        setupBanner();

        // bannerCount must be set before updateDots, whose bounds check reads it.
        bannerCount = bannerItems.size();
        setupDots(bannerCount);
        updateDots(currentDot);
        productNameTv.setText(productBean.getName());
        introTv.setText(productBean.getIntroduction());
        progressTv.setText(productBean.getPercent() + "%");
        int percent;
        // At 100 percent or more the bar's max becomes the percent itself, so progress equals max
        // and the bar is full; for example, 120 gives max 120 and progress 120. Below 100 the max
        // stays 100.
        if (productBean.getPercent() >= 100) {
            progressBar.setMax(productBean.getPercent());
        } else {
            progressBar.setMax(100);
        }
        progressBar.setProgress(productBean.getPercent());
        // percent is capped at 100 for the label's slide distance; from 100 up the label also
        // switches to the end background with white text.
        if (productBean.getPercent() >= 100) {
            percent = 100;
            progressTv.setBackgroundResource(R.drawable.circle_progress_head_end);
            progressTv.setTextColor(activity.getResources().getColor(R.color.white));
        } else {
            percent = productBean.getPercent();
            progressTv.setBackgroundResource(R.drawable.circle_progress_head);
        }
        // The bar's usable width is the screen width less 12 dp on each side; for example, a 1080
        // px screen where 12 dp is 36 px gives 1008 px.
        int progressMaxWidth = ScreenUtil.getScreenWidth(activity) - DensityUtil.dp2px(activity, 12) * 2;
        // The product is computed in int and truncated before the float assignment: 1008 * 50 /
        // 100 = 504, and 1008 * 33 / 100 = 332.
        progressWidth = progressMaxWidth * percent / 100;
        LogUtil.prepareLogFile("tx " + progressWidth);
        // The label moves only when the distance exceeds its own width. From 95 percent up the
        // whole label width is taken off the distance, and below 95 only half; for example, 504
        // with a 120 px label becomes 444.
        if (progressWidth > ScreenUtil.getViewWidth(progressTv)) {
            if (productBean.getPercent() >= 95) {
                progressWidth -= ScreenUtil.getViewWidth(progressTv);
            } else {
                progressWidth -= ScreenUtil.getViewWidth(progressTv) / 2;
            }
            progressTv.startAnimation(createSlideAnimation(progressWidth));
        }
        supportTitleTv.setText(productBean.getSupportNumberTitle());
        supportTv.setText(productBean.getSupportNumber());
        amountTitleTv.setText(productBean.getCompleteAmountTitle());
        amountTv.setText(productBean.getCompleteAmount());
        daysTitleTv.setText(productBean.getResidualDaysTitle());
        daysTv.setText(productBean.getResidualDays());
        priceRangeTv.setText(productBean.getPriceRange());
        // An empty or null tip hides the tip and shows the divider line in its place; otherwise
        // the tip is shown and the divider hidden.
        if (TextUtils.isEmpty(productBean.getCrowdFundingTip())) {
            fundingTipTv.setVisibility(View.GONE);
            dividerTv.setVisibility(View.VISIBLE);
        } else {
            dividerTv.setVisibility(View.GONE);
            fundingTipTv.setVisibility(View.VISIBLE);
            fundingTipTv.setText(productBean.getCrowdFundingTip());
        }

        listView.addHeaderView(headerView);
    }

    private void setProgressThumb(int percent, int progressMaxWidth) {
        GradientDrawable tm = (GradientDrawable) progressBar.getThumb();
    }

    /**
     * 设置banner相关
     */
    private void setupBanner() {
        bannerAdapter = new LifeImagePagerAdapter(activity, bannerItems);
        bannerPager.setAdapter(bannerAdapter);
        bannerPager.setCurrentItem(0);
        bannerPager.setInterval(5000);
        bannerPager.setCycle(true);

        bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The modulo maps pager positions to dot indexes; for example, position 5 with 3
                // items gives dot 2.
                currentDot = position % bannerItems.size();
                updateDots(currentDot);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 设置圆点
     *
     * @param count 点的个数
     */
    private void setupDots(int count) {
        dotContainer.removeAllViews();
        // With one item or none the container is left empty and dots is not reassigned; updateDots
        // returns early while dots is null.
        if (count <= 1) return;

        dots = new ImageView[count];
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new ImageView(activity);
            dots[i].setImageResource(R.drawable.dot_orange_selector);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = 20;
            dotContainer.addView(dots[i], lp);

            // All dots start disabled so that dot_orange_selector can draw the enabled one, the
            // current dot, differently.
            dots[i].setEnabled(false);
        }

        currentDot = 0;
        dots[currentDot].setEnabled(true);
    }

    /**
     * 设置当前选中的圆点
     *
     * @param position
     */
    private void updateDots(int position) {
        // Out-of-range positions and a banner without dots make this a no-op.
        if (position < 0 || position > bannerCount - 1 || dots == null) return;

        for (int i = 0; i < dots.length; i++) {
            dots[i].setEnabled(false);
        }

        dots[position].setEnabled(true);
    }

    /**
     * 开始播放
     */
    public void startBanner() {
        // Auto-scrolling starts only with more than one banner item; before the first bind
        // bannerPager is null and nothing happens.
        if (bannerPager != null && bannerItems.size() > 1) {
            bannerPager.startAutoScroll();
        }
    }

    /**
     * 停止播放
     */
    public void stopBanner() {
        if (bannerPager != null) {
            bannerPager.stopAutoScroll();
        }
    }

    /**
     * 创建动画
     */
    private TranslateAnimation createSlideAnimation(float width) {
        // Moves the view along x from 0 to width in absolute pixels, with no vertical movement.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.ABSOLUTE,
                0F,
                Animation.ABSOLUTE,
                width,
                Animation.ABSOLUTE,
                0F,
                Animation.ABSOLUTE,
                0F);
        // With a 10 ms duration the move is effectively a jump, and setFillAfter(true) keeps the
        // label at its end position afterward.
        translateAnimation.setDuration(10L);
        translateAnimation.setFillAfter(true);
        return translateAnimation;
    }

    /**
     * 开始进度条动画
     */
    public void startProgressAnimation() {
        // progressWidth is -1 until the first bind and 0 at 0 percent, so in either case the
        // animation is skipped.
        if (progressTv != null && progressWidth > 0) {
            progressTv.startAnimation(createSlideAnimation(progressWidth));
        }
    }
}
