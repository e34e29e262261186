/*
 * Builds the product detail header of a list: a ScrollView that shows one of three panels at a
 * time, namely brand info, an HTML description in a WebView, or a short question and answer list.
 * onBindItem inflates a fresh header, stores the product and shows the description; setTab then
 * swaps panels. The Q&A panel takes its data either from setQaData or from its own request, whose
 * answer returns through onDataRequestSucceed. Each panel view is created on first use and reused
 * afterward. firstLoad, reset on every bind, records whether the Q&A tab has been opened since.
 */
package com.lordavik.salary.module.life.detail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lordavik.salary.R;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.bean.life.LifeProductDetailBean;
import com.lordavik.salary.bean.life.LifeQABean;
import com.lordavik.salary.module.discovery.binder.ItemBinder;
import com.lordavik.salary.module.life.QAInputAct;
import com.lordavik.salary.module.life.QuestionAnswerAct;
import com.lordavik.salary.module.life.adapter.QuestionAnswerAdapter;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.life.ParserQAAllSingle;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.view.IconFontView;
import com.lordavik.salary.view.NoScrollListView;

public class LifeProductDetailAdapter extends ItemBinder implements DataRequestListener {
    private Activity activity;

    /**
     * header View
     */
    private View headerView;

    /**
     * 滚动View
     */
    private ScrollView scrollView;

    /**
     * 项目数据
     */
    private LifeProductDetailBean product;


    /**
     * headerView
     */
    private LinearLayout brandLay;
    private TextView brandNameTv;
    private TextView brandContentTv;
    private ImageView brandLogoIv;
    private WebView productWebView;
    private LinearLayout qaLay;
    private LinearLayout emptyLay;
    private TextView moreAnswerTv;
    private NoScrollListView qaListView;
    private LinearLayout questionLay;

    /**
     * Holds Q&A data handed in through setQaData; while it is null, opening the Q&A tab starts a
     * request instead.
     */
    private LifeQABean qaBean = null;

    /**
     * 问答adapter
     */
    private QuestionAnswerAdapter qaAdapter;
    private int qaPageIndex = 0;

    private IconFontView qaIconView;

    /**
     * Starts at 1, matching the description panel shown on the first bind; showProductDetail does
     * not reset it.
     */
    private int currentTab = 1;
    /**
     * True from each bind until setTab(2) runs; while true, setQaData only stores data and draws
     * nothing.
     */
    private boolean firstLoad = true;

    /**
     * 全部问答按钮监听器
     */
    private View.OnClickListener moreAnswerListener = new View.OnClickListener() { // 全部问答按钮
        @Override
        public void onClick(View v) {
            // QuestionAnswerAct takes the project id from this extra and falls back to the
            // application's current project only when the extra is 0 or missing.
            Intent intent = new Intent(activity, QuestionAnswerAct.class);
            intent.putExtra("projectId", product.getId());
            // The project id is also stored as the current project before the all-questions screen
            // opens.
            SalaryApplication.getInstance().setCurrentProjectId(product.getId());
            activity.startActivity(intent);
        }
    };

    /**
     * 提问按钮监听器
     */
    private View.OnClickListener questionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The question input screen receives the same project id extra; the application's
            // current project is left unchanged here.
            Intent intent = new Intent(activity, QAInputAct.class);
            intent.putExtra("projectId", product.getId());
            activity.startActivity(intent);
        }
    };


    /**
     * 构造函数
     *
     * @param activity
     */
    public LifeProductDetailAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onBindItem(Object object, ListView listView, String tag) {
        showProductDetail((LifeProductDetailBean) object, listView, tag);
    }

    /**
     * 显示项目详情，既listview的header
     *
     * @param product  项目bean
     * @param listView listview
     * @param tag      tag
     */
    protected void showProductDetail(final LifeProductDetailBean product, final ListView listView, String tag) {
        // A rebind first empties the old ScrollView, so the cached tab view it holds can be added
        // to the new one.
        if (scrollView != null) {
            scrollView.removeAllViews();
        }
        headerView = inflater.inflate(R.layout.view_life_content, listView, false);
        scrollView = (ScrollView) headerView.findViewById(R.id.scroll_detail);
        this.product = product;

        firstLoad = true;

        showProductWeb();  // 默认显示项目介绍

        listView.addHeaderView(headerView);
    }

    @Override
    public void initListView(ListView listView) {

    }

    /**
     * 设置显示的tab
     *
     * @param tab 0 品牌，1 项目内容，2 项目问答
     */
    public void setTab(int tab) {
        // Values above 2 are ignored without changing currentTab; a negative value is stored but
        // matches no case, so the panel stays as it was.
        if (tab > 2) return;

        currentTab = tab;
        switch (currentTab) {
            case 0:
                showBrand();
                break;
            case 1:
                showProductWeb();
                break;
            case 2:
                // Clearing firstLoad lets later setQaData calls with refresh true draw straight
                // into the panel.
                firstLoad = false;
                if (qaBean == null) {
                    requestQa();
                } else {
                    // With cached data the panel is rebuilt and shown at once, with no request.
                    showQa(qaBean);
                    showQaView();
                }
                break;
        }
    }

    public int getTab() {
        return currentTab;
    }

    /**
     * 显示品牌信息
     */
    private void showBrand() {
        // The brand panel is inflated once; later calls only refresh its logo, name and text from
        // the current product.
        if (brandLay == null) {
            brandLay = (LinearLayout) inflater.inflate(R.layout.fragment_life_about_brand, scrollView, false);
            brandNameTv = (TextView) brandLay.findViewById(R.id.tv_name);
            brandContentTv = (TextView) brandLay.findViewById(R.id.tv_content);
            brandLogoIv = (ImageView) brandLay.findViewById(R.id.iv_icon);
        }

        Glide.with(activity).load(product.getVendorLogo())
                .placeholder(R.mipmap.default_img_small)
                .into(brandLogoIv);
        brandNameTv.setText(product.getVendorName());
        brandContentTv.setText(product.getIntroduction());

        // A view can have only one parent, so the ScrollView is emptied before the chosen panel is
        // added; this also replaces whichever panel was showing.
        scrollView.removeAllViews();
        scrollView.addView(brandLay);
    }

    /**
     * 显示项目内容
     */
    private void showProductWeb() {
        // WebView settings are applied only when it is first created; later calls just load new
        // HTML into the same instance.
        if (productWebView == null) {
            productWebView = (WebView) inflater.inflate(R.layout.fragment_life_about_product, scrollView, false);

            productWebView.clearHistory();
            // 如果访问的页面中要与Javascript交互，则webView必须设置支持Javascript
            productWebView.getSettings().setJavaScriptEnabled(true);
            productWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            productWebView.getSettings().setSupportZoom(true);
            productWebView.getSettings().setBuiltInZoomControls(false);
            productWebView.getSettings().setAppCacheEnabled(true);
            productWebView.requestFocus();
            productWebView.getSettings().setDefaultTextEncodingName("UTF-8");
            productWebView.setWebViewClient(new WebViewClient() {
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }
            });

            // 禁止对webview长按的保存
            productWebView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so the WebView's own long-press
                    // handling does not run.
                    return true;
                }
            });
        }

        // The description is passed in as an HTML string with UTF-8 encoding rather than loaded
        // from a URL.
        productWebView.loadDataWithBaseURL(null, product.getMobileDescription(), "text/html", "UTF-8", null);

        scrollView.removeAllViews();
        scrollView.addView(productWebView);
    }

    /**
     * 显示问答列表
     *
     * @param qa 问答数据
     */
    private void showQa(LifeQABean qa) {
        // The panel's child views are looked up and the two click listeners attached only once;
        // later calls just update visibility and the adapter.
        if (qaLay == null) {
            qaLay = (LinearLayout) inflater.inflate(R.layout.fragment_life_about_qa, scrollView, false);
            qaListView = (NoScrollListView) qaLay.findViewById(R.id.nslv_qa);
            emptyLay = (LinearLayout) qaLay.findViewById(R.id.emp_lay);
            moreAnswerTv = (TextView) qaLay.findViewById(R.id.tv_more_answer);
            qaIconView = (IconFontView) qaLay.findViewById(R.id.ifv_right);
            questionLay = (LinearLayout) qaLay.findViewById(R.id.linear_question);
            questionLay.setOnClickListener(questionListener);
            moreAnswerTv.setOnClickListener(moreAnswerListener);
        }

        if (qa.getQaDtoList().size() > 0) {
            emptyLay.setVisibility(View.GONE);
            qaListView.setVisibility(View.VISIBLE);

            // The more-answers link and its arrow show only when the total exceeds 3. With a total
            // of 3 or fewer, for example 2, both become INVISIBLE and still keep their space in
            // the layout.
            if (qa.getTotal() <= 3) {
                moreAnswerTv.setVisibility(View.INVISIBLE);
                qaIconView.setVisibility(View.INVISIBLE);
            } else {
                moreAnswerTv.setVisibility(View.VISIBLE);
                qaIconView.setVisibility(View.VISIBLE);
            }

            // A new adapter is made on every call, so the list shows exactly the entries in qa.
            qaAdapter = new QuestionAnswerAdapter(activity, qa.getQaDtoList(), product.getId());
            qaListView.setAdapter(qaAdapter);

            measureQaList();
        } else {
            // With an empty list only the empty layout stays visible; the list, the link and the
            // arrow are made INVISIBLE.
            emptyLay.setVisibility(View.VISIBLE);
            moreAnswerTv.setVisibility(View.INVISIBLE);
            qaIconView.setVisibility(View.INVISIBLE);
            qaListView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 显示问答view
     */
    private void showQaView() {
        // Relies on showQa having created qaLay, so every caller runs showQa first.
        scrollView.removeAllViews();
        scrollView.addView(qaLay);
    }

    /**
     * 测量问答列表各项，并设置 ListView 的固定高度和边距
     */
    private void measureQaList() {
        if (qaAdapter == null) return;

        for (int i = 0; i < qaAdapter.getCount(); i++) {
            View listItem = qaAdapter.getView(i, null, qaListView);
            listItem.measure(0, 0);
            listItem.getMeasuredHeight();
        }

        // The list's height is fixed at 800 px with 10 px margins on every side; the cast needs
        // the parent layout to supply MarginLayoutParams.
        ViewGroup.LayoutParams params = qaListView.getLayoutParams();
        params.height = 800;

        ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
        qaListView.setLayoutParams(params);
    }

    /**
     * 设置问答数据
     *
     * @param qa
     * @param pageIndex
     * @param refresh
     */
    public void setQaData(LifeQABean qa, int pageIndex, boolean refresh) {
        // The bean is stored even when nothing is drawn, so a later setTab(2) shows this data
        // without a request.
        qaBean = qa;
        qaPageIndex = pageIndex;

        // Drawing needs both refresh and a Q&A tab opened since the last bind; for example,
        // refresh true right after a bind only stores the data.
        if (refresh && !firstLoad) {
            showQa(qaBean);
            showQaView();
        }
    }

    /**
     * 请求问答
     */
    private void requestQa() {
        // Builds a parser for this product's Q&A; RequestHelper sends it and reports back to this
        // object's onDataRequestSucceed or onDataRequestError.
        ParserQAAllSingle parser = new ParserQAAllSingle("1", "3", product.getId());

        dataRequest = new RequestHelper(activity, parser, this);
        dataRequest.request();
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        if (parser instanceof ParserQAAllSingle) {
            ParserQAAllSingle qaParser = (ParserQAAllSingle) parser;
            // The answer fills the panel but is not stored in qaBean, so another setTab(2)
            // requests again unless setQaData supplied data.
            showQa(qaParser.lifeQABean);
            // The panel is swapped in only if currentTab is still 2 when the answer arrives, so a
            // user who moved to another tab meanwhile stays there.
            if (currentTab == 2) {
                showQaView();
            }
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        dataRequest.showError(error);
    }

    protected RequestHelper dataRequest;
}
