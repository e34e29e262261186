/*
 * Shows one life product's detail page inside a fragment. On resume it requests the product
 * detail. On success it binds the detail to four section adapters on a custom list view and then
 * requests the Q&A list, whose count appears on both the sticky filter bar and the in-list filter
 * row. Each scroll measures the first and third list rows in dp to decide whether the sticky
 * filter bar is visible and how opaque the top header is. The back key and the left icon both
 * clear the application token and go back. A broadcast carrying a "total" extra updates the Q&A
 * count; its receiver is registered when the view is first inflated and unregistered in onDestroy.
 */
package com.lordavik.salary.fragment.life;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lordavik.salary.R;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.adapter.home.EmptyListAdapter;
import com.lordavik.salary.bean.life.LifeProductDetailBean;
import com.lordavik.salary.bean.life.LifeQABean;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.abase.basefragment.BaseFragment;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.life.ParserLifeAnalytics;
import com.lordavik.salary.parser.life.ParserQAAllSingle;
import com.lordavik.salary.parser.life.ParserSingleLifeProductsDetail;
import com.lordavik.salary.parser.param.AnalyticsLifeParam;
import com.lordavik.salary.state.SupportState;
import com.lordavik.salary.util.ColorUtils;
import com.lordavik.salary.util.DensityUtil;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.StringUtils;
import com.lordavik.salary.view.IconFontView;
import com.lordavik.salary.view.lifedetail.LifeDetailListView;
import com.lordavik.salary.view.lifedetail.TableFilterView;

import java.util.HashMap;
import java.util.Map;

/**
 * 生活-产品详情页面
 */
public class FragmentLifeProductDetail extends BaseFragment {
    // 头部横向布局
    private RelativeLayout headRelative;
    /**
     * Sticky copy of the filter tabs shown over the list; its selection is kept in step with
     * filterAdapter by the two listeners set in initAdapters.
     */
    private TableFilterView filterView;
    private TextView headLine;
    private LinearLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;
    private TextView titleView;
    private View rootView;
    /**
     * Stays null until a detail request succeeds; onResume keeps re-requesting while it is null,
     * and request errors only show the empty layout while it is null.
     */
    private LifeProductDetailBean productDetail;
    private long productId;
    /**
     * Blocks overlapping detail requests; both the success and the error callback clear it,
     * including callbacks for the Q&A request.
     */
    private boolean requesting;
    private TextView bugButton;
    private LifeDetailListView detailList;
    private IconFontView leftIcon;
    /**
     * Despite the name, holds whether the last scroll state was 0, which is AbsListView's idle
     * state.
     */
    private boolean atListTop = true;
    private boolean stickyShown = false;
    private boolean pendingTopScroll = false;
    /**
     * Starts at 180 and is replaced by the measured height of the first list row, in dp, once a
     * scroll callback finds that row.
     */
    private int headerHeight = 180;
    /**
     * Top of the first list row in dp; it becomes negative as the list scrolls up, and it drives
     * updateHeaderAlpha.
     */
    private int scrollOffset;
    /**
     * Top of the third list row in dp, compared with stickyThreshold to show or hide the sticky
     * filter bar.
     */
    private int sectionTop;
    private int stickyThreshold = 44;
    private int pageIndex = 1;
    /**
     * Assigned true after a detail load and in onStop, and never set back to false, so once set,
     * every later resume requests the Q&A list again.
     */
    private boolean needReloadQa = false;
    /**
     * Captured once, on the first scroll where the list has that child, and reused by every later
     * scroll callback.
     */
    private View firstItemView;
    private View thirdItemView;
    private ProductHeaderAdapter headerAdapter;
    private ProductInfoAdapter infoAdapter;
    private ProductFilterAdapter filterAdapter;
    private ProductQaAdapter qaAdapter;
    private boolean vendorExpanded = false;
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra yields -1, which is ignored so the count label is left unchanged.
            int publishQuestion = intent.getIntExtra("total", -1);
            if (publishQuestion != -1) {
                updateQaCount(publishQuestion);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The root view is cached across view recreation, so the adapters are created and the
        // receiver is registered only once per fragment instance, matching the single unregister
        // in onDestroy.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_life_detail, container, false);
            initViews();
            initAdapters();
            IntentFilter filter = new IntentFilter("com.life.fragment.productdetail.update");
            getActivity().registerReceiver(updateReceiver, filter);
        } else {
            // The cached root may still be attached to the previous container; Android throws if a
            // view with a parent is added to another one, so it is detached first.
            ViewGroup vg = (ViewGroup) rootView.getParent();
            if (vg != null) {
                vg.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Retries the detail load on every resume until one succeeds.
        if (productDetail == null) {
            requestDetail(true);
        }
        if (needReloadQa) {
            requestQa();
        }
        // The root must be focusable and focused for the key listener to receive the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener((v, keyCode, event) -> {
            boolean onKey = false;
            // Only the release of the back key is consumed; the down event returns false and
            // passes on.
            if (event.getAction() == KeyEvent.ACTION_UP
                    && keyCode == KeyEvent.KEYCODE_BACK) {
                isClickAllowed();
                onKey = true;
            }
            return onKey;
        });
        if (headerAdapter != null) {
            headerAdapter.refresh();
        }
    }

    private void isClickAllowed() {
        SalaryApplication.getInstance().setToken("");
        goBack();
    }

    private void initViews() {
        // Bundle.getLong returns 0 when the argument is absent, so the product id then becomes 0.
        productId = getArguments().getLong("productId");
        headRelative = (RelativeLayout) rootView.findViewById(R.id.relative_head);
        filterView = (TableFilterView) rootView.findViewById(R.id.tfv_filter_up);
        headLine = (TextView) rootView.findViewById(R.id.tv_head_line);

        emptyLayout = (LinearLayout) rootView.findViewById(R.id.emp_lay);
        emptyText = (TextView) rootView.findViewById(R.id.emp_text);
        emptyImage = (ImageView) rootView.findViewById(R.id.emp_img);
        emptyLayout.setVisibility(View.GONE);
        // Tapping the empty or error layout retries the detail request with the loading dialog.
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestDetail(true);
            }
        });

        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        leftIcon = (IconFontView) rootView.findViewById(R.id.ifv_left);
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isClickAllowed();
            }
        });
        bugButton = (TextView) rootView.findViewById(R.id.tv_bug);
        bugButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProductRange();
            }
        });
        detailList = (LifeDetailListView) rootView.findViewById(R.id.ldlv_detail);
        detailList.setOnScrollListener(new LifeDetailListView.HeaderScrollListener() {
            @Override
            public void onHeaderAttached(View topView) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                atListTop = scrollState == 0;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                if (atListTop && headerHeight < 0) {
                    return;
                }
                if (firstItemView == null) {
                    firstItemView = detailList.getChildAt(0);
                }
                if (firstItemView != null) {
                    // Positions are converted to dp so they can be compared with the dp thresholds
                    // 44, 60 and 315.
                    scrollOffset = DensityUtil.pxToDp(activity, firstItemView.getTop());
                    headerHeight = DensityUtil.pxToDp(activity, firstItemView.getHeight());
                }

                if (thirdItemView == null) {
                    thirdItemView = detailList.getChildAt(2);
                }
                if (thirdItemView != null) {
                    sectionTop = DensityUtil.pxToDp(activity, thirdItemView.getTop());
                }
                // For example, sectionTop 60 is above 44 and hides the bar, while 20 shows it; at
                // 0 or below neither branch runs, so the previous state is kept.
                if (sectionTop > stickyThreshold) {
                    stickyShown = false;
                    filterView.setVisibility(View.INVISIBLE);
                } else if (sectionTop > 0) {
                    stickyShown = true;
                    filterView.setVisibility(View.VISIBLE);
                }
                if (pendingTopScroll && stickyShown) {
                    pendingTopScroll = false;
                }
                // The bar receives the final sticky flag even when neither branch above changed
                // it.
                filterView.setStickyTop(stickyShown);
                // 更新导航栏渐变
                updateHeaderAlpha();
            }
        });
    }

    private void initAdapters() {
        headerAdapter = new ProductHeaderAdapter(getActivity(), messageHandler);
        infoAdapter = new ProductInfoAdapter(getActivity());
        filterAdapter = new ProductFilterAdapter(getActivity());
        qaAdapter = new ProductQaAdapter(getActivity());

        // The list has no adapter until bindProductDetail installs one after the detail arrives.
        detailList.setAdapter(null);

        // Selection syncs both ways: a pick in the in-list row filters the Q&A adapter and moves
        // the sticky bar, and a pick on the sticky bar filters the Q&A adapter and moves the
        // in-list row.
        filterAdapter.setFilterIndexListener(new ProductFilterAdapter.FilterIndexListener() {
            @Override
            public void onIndexChanged(int selectedIndex) {
                qaAdapter.setFilterIndex(selectedIndex);
                filterView.setSelectedIndex(selectedIndex);
            }
        });
        filterView.setOnFilterClickListener(new TableFilterView.FilterClickListener() {
            @Override
            public void onFilterClick(int index) {
                qaAdapter.setFilterIndex(index);
                filterAdapter.setSelectedIndex(index);
            }
        });
    }

    @Override
    protected void onClickAccepted(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        DialogHelper.dismissLoadingDialog();
        requesting = false;
        // The callback is shared by both requests and dispatches on the parser type; the analytics
        // request passes no callback, so it never arrives here.
        if (parser instanceof ParserSingleLifeProductsDetail) {
            productDetail = ((ParserSingleLifeProductsDetail) parser).bean;
            bindProductDetail();
            // 发送产品详情页的曝光点
            sendProductAnalytics();
            // The flag is set before requestQa, so the first Q&A result is passed to the adapter
            // with true.
            needReloadQa = true;
            requestQa();
        } else if (parser instanceof ParserQAAllSingle) {
            LifeQABean bean = ((ParserQAAllSingle) parser).lifeQABean;
            if (qaAdapter != null) {
                qaAdapter.setData(bean, bean.getTotal(), needReloadQa);
                updateQaCount(bean.getTotal());
            }
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        DialogHelper.dismissLoadingDialog();
        requesting = false;
        super.onDataRequestError(error);
        // Error state 3 passes the no-network tip explicitly; other errors pass null, which
        // showEmptyState replaces with the same string, so both branches show the same image and
        // text.
        if (error.errorState == 3) {
            if (productDetail == null) {
                showEmptyState(true, getString(R.string.tx_no_net_refresh));
            }
        } else {
            if (productDetail == null) {
                showEmptyState(true, null);
            }
        }
    }

    private void requestDetail(boolean showDialog) {
        if (requesting) {
            return;
        }
        requesting = true;
        if (showDialog) {
            DialogHelper.showLoadingDialog(activity);
        }
        InterfaceParser p = new ParserSingleLifeProductsDetail(productId);
        // The base class's errorHandler field is replaced on every request, so it always refers to
        // the most recent one.
        errorHandler = new RequestHelper(activity, p, this);
        errorHandler.request();
    }

    private void openProductRange() {
        // Does nothing until the detail has loaded; it is also reached through messageHandler from
        // the header adapter.
        if (productDetail != null) {
            trackProductName(productDetail.getName());
            Bundle bundle = new Bundle();
            FragmentLifeProductRange fragSendYCT = new FragmentLifeProductRange();
            bundle.putLong("productId", productId);
            // The whole detail bean is passed as a Serializable, so the next page does not need to
            // fetch it again.
            bundle.putSerializable("mLifeProductDetailBean", productDetail);
            fragSendYCT.setArguments(bundle);
            addFragment(fragSendYCT);
        }
    }

    private void trackProductName(String productName) {
        Map<String, String> pairs = new HashMap<>();
        pairs.put("商品名称", productName);
    }

    private void bindProductDetail() {
        if (productDetail == null) {
            showEmptyState(true, null);
            return;
        }
        emptyLayout.setVisibility(View.GONE);
        bugButton.setVisibility(View.VISIBLE);
        // Only status 1 makes the bottom button clickable and orange; every other status makes it
        // unclickable, and both non-1 branches set the same gray.
        if (productDetail.getStatus() == 1) {
            bugButton.setClickable(true);
            bugButton.setBackgroundColor(activity.getResources().getColor(R.color.tx_orange));
        } else {
            bugButton.setClickable(false);
            if (productDetail.getStatus() == 3) {
                bugButton.setBackgroundColor(activity.getResources().getColor(R.color.tx_d5));
            } else {
                bugButton.setBackgroundColor(activity.getResources().getColor(R.color.tx_d5));
            }
        }
        bugButton.setText(productDetail.getStatusTip());
        // Each section adapter receives the list view itself; the list's own adapter is set to an
        // EmptyListAdapter only after all four are bound.
        headerAdapter.bindData(productDetail, detailList, "");
        infoAdapter.bindData("", detailList, "");
        filterAdapter.bindData("", detailList, "");
        qaAdapter.bindData(productDetail, detailList, "");
        EmptyListAdapter emptyListAdapter = new EmptyListAdapter(getActivity());
        detailList.setAdapter(emptyListAdapter);
        vendorExpanded = false;
    }

    private void setButtonState(Button button, int state) {
        // getResources throws on a fragment that is not attached, so detached calls return early.
        if (!isAdded()) {
            return;
        }
        // The int state is matched against SupportState ordinals: BEFORE_START disables with one
        // color, DO_SUPPORT enables with the orange drawable, and anything else disables with
        // another color.
        if (state == SupportState.BEFORE_START.ordinal()) {
            button.setBackgroundColor(getResources().getColor(R.color.btn_enable_false));
            button.setEnabled(false);
        } else if (state == SupportState.DO_SUPPORT.ordinal()) {
            button.setBackgroundResource(R.drawable.btn_no_radis_orange);
            button.setEnabled(true);
        } else {
            button.setBackgroundColor(getResources().getColor(R.color.tx_cd));
            button.setEnabled(false);
        }
    }

    private void loadImageOrResource(ImageView imageView, String url, int resId) {
        // An empty url falls back to the local resource; otherwise the view is made visible and
        // Glide loads the url.
        if (StringUtils.isEmpty(url)) {
            imageView.setImageResource(resId);
        } else {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(url).into(imageView);
        }
    }

    /**
     * Both branches hide the bottom button; isNet only selects the image, and an empty tip falls
     * back to the default refresh text.
     */
    private void showEmptyState(boolean isNet, String tip) {
        emptyLayout.setVisibility(View.VISIBLE);
        if (isNet) {
            bugButton.setVisibility(View.GONE);
            emptyImage.setBackgroundResource(R.mipmap.no_net);
        } else {
            bugButton.setVisibility(View.GONE);
            emptyImage.setBackgroundResource(R.mipmap.no_data);
        }
        if (StringUtils.isEmpty(tip)) {
            emptyText.setText(R.string.tx_no_net_refresh);
        } else {
            emptyText.setText(tip);
        }
    }

    private void setTextColorRes(TextView textView, int colorId) {
        textView.setTextColor(getResources().getColor(colorId));
    }

    /**
     * Collapses the vendor text to two lines. getLineEnd(1) is the end offset of the second line;
     * for example, 50 keeps the first 47 characters with newlines turned into br tags, then
     * appends "..." and a blue expand label.
     */
    private void expandVendorInfo(final TextView textView, boolean isContract) {
        textView.setText(productDetail.getVendorInfo());
        vendorExpanded = false;
        if (isContract) {
            // When isContract is true, the line count is read after the next layout pass; the
            // listener removes itself first so the truncation runs only once, and the removal
            // method called depends on the API level.
            textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT < 16) {
                        textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    textView.getLineCount();
                    if (textView.getLineCount() > 2) {
                        vendorExpanded = false;
                        int offset = textView.getLayout().getLineEnd(1);
                        String text = productDetail.getVendorInfo().replace("\n", "<br>").subSequence(0, offset - 3) + "...";
                        textView.setText(Html.fromHtml(text + "<font color=\"#3389FF\">展开"));
                    }

                }
            });
        } else {
            // This branch reads the current layout directly, so the text view must already be laid
            // out.
            if (textView.getLineCount() > 2) {
                vendorExpanded = false;
                int offset = textView.getLayout().getLineEnd(1);
                String text = productDetail.getVendorInfo().replace("\n", "<br>").subSequence(0, offset - 3) + "...";
                textView.setText(Html.fromHtml(text + "<font color=\"#3389FF\">展开"));
            }
        }
    }

    // 埋点--产品详情页
    private void sendProductAnalytics() {
        AnalyticsLifeParam analyticsLifeParam = new AnalyticsLifeParam();
        analyticsLifeParam.setProductId("" + productId);
        analyticsLifeParam.setPageName("view");
        if (productDetail != null && productDetail.getName() != null) {
            analyticsLifeParam.setTitle(productDetail.getName() + "产品详情页面");
        } else {
            analyticsLifeParam.setTitle("产品详情页面");
        }
        InterfaceParser p = new ParserLifeAnalytics(analyticsLifeParam);
        // A null callback means the analytics response never reaches onDataRequestSucceed or
        // onDataRequestError.
        errorHandler = new RequestHelper(activity, p, null);
        errorHandler.request();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, and that exception is swallowed here.
        try {
            getActivity().unregisterReceiver(updateReceiver);
        } catch (Exception e) {
        }
    }

    //  ---------------------
    //  产品问答
    //  ---------------------
    private void requestQa() {
        // Uses this fragment as the callback, so the result arrives in the Q&A branch of
        // onDataRequestSucceed, which also clears the requesting flag.
        InterfaceParser p = new ParserQAAllSingle("1", "3", productId);
        errorHandler = new RequestHelper(getActivity(), p, this);
        errorHandler.request();
    }

    private void updateQaCount(int total) {
        String title;
        // Non-positive totals display as 0; for example, total 5 gives "产品问答(5)".
        if (total > 0) {
            title = "产品问答(" + total + ")";
        } else {
            title = "产品问答(0)";
        }
        // Any exception while setting the titles is logged instead of thrown, so a broadcast
        // cannot crash the page.
        try {
            filterView.setTitle(title);
            filterAdapter.setTitle(title);
        } catch (Exception e) {
            LogUtil.e("===", e.getMessage());
        }
    }

    private void updateHeaderAlpha() {
        float alpha;
        // 滚轮下拉时：计算透明度
        if (scrollOffset > 0) {
            alpha = 1 - scrollOffset * 1.0f / 60.0f;
            // 透明度取值
            if (alpha < 0) {
                alpha = 0;
            }
            headRelative.setAlpha(alpha);
        } else { // 滚轮上拉时：计算透明度
            // When scrolled up, the alpha grows over 315 dp; for example, an offset of -63 gives
            // 0.2, and -315 or beyond clamps to 1.
            alpha = Math.abs(scrollOffset) * 1.0f / 315.0f;
            if (alpha < 0) {
                alpha = 0;
            }
            if (alpha > 1) {
                alpha = 1;
            }
            // 透明度取值
            headRelative.setAlpha(1);
            // Full opacity or a visible sticky bar switches to the solid header with the product
            // name, which requires productDetail to be non-null; it also latches stickyShown until
            // the next onScroll recomputes it.
            if (alpha >= 1 || stickyShown) {
                stickyShown = true;
                headRelative.setBackgroundColor(activity.getResources().getColor(R.color.tx_f8));
                headLine.setVisibility(View.VISIBLE);
                leftIcon.setTextColor(getResources().getColor(R.color.tx_4a));
                titleView.setText(productDetail.getName());
                return;
            }
            // At exactly 0 the header uses the gradient drawable with a transparent title; between
            // 0 and 1 the title and background colors are blended by the alpha.
            if (alpha == 0) {
                headRelative.setBackground(getResources().getDrawable(R.drawable.bg_gradient));
                titleView.setTextColor(getResources().getColor(R.color.transparent));
            } else {
                headLine.setVisibility(View.INVISIBLE);
                leftIcon.setTextColor(getResources().getColor(R.color.white));
                titleView.setTextColor(ColorUtils.evaluateColor(activity, alpha, R.color.transparent, R.color.tx_4a));
                headRelative.setBackgroundColor(ColorUtils.evaluateColor(activity, alpha, R.color.transparent, R.color.tx_f8));
            }
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // Marks the Q&A list for reloading on the next onResume.
        needReloadQa = true;
    }

    /**
     * Passed to the header adapter; every message it receives opens the range page, whatever its
     * contents.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            openProductRange();
        }
    };

    private int maxScrollOffset = 315;

}
