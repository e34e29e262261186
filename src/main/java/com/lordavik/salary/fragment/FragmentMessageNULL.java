/*
 * Lists news items from ParserNews requests in an HFListView backed by a NewsAdapter.
 * Pull-to-refresh reloads the first page and load-more appends later pages. The root view is
 * inflated and wired once and reused by later onCreateView calls, each onResume reloads page one,
 * and the loading flag lets only one request run at a time. currentPage tells onDataRequestSucceed
 * whether to replace or append, and a failed request with nothing listed shows an empty panel that
 * retries on tap.
 */
package com.lordavik.salary.fragment;

import com.lordavik.salary.abase.basefragment.BundleCallback;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.basefragment.BaseFragment;
import com.lordavik.salary.bean.NewsItemBean;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.module.discovery.news.NewsAdapter;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserNews;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.StringUtils;
import com.lordavik.salary.view.HFListView;

import java.util.ArrayList;

public class FragmentMessageNULL extends BaseFragment {

    @BindView(R.id.message_info_list)
    HFListView mMessageInfoList;
    @BindView(R.id.empty_img)
    ImageView img_Empty;
    @BindView(R.id.list_empty_text)
    TextView tx_ListEmpty;
    @BindView(R.id.list_empty)
    LinearLayout lay_Empty;

    private NewsAdapter newsAdapter;
    private int currentPage;
    private ArrayList<NewsItemBean> newsItems = new ArrayList<>();

    private View rootView;
    private BundleCallback host;
    private Bundle savedArgs;
    private boolean hasError;
    private boolean needsLoad;
    private boolean loading = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The hosting activity has to implement BundleCallback, or this cast throws
        // ClassCastException.
        host = (BundleCallback) activity;
        LogUtil.debug(this + " onAttach");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // 复用已创建的根布局，只需从旧的父容器中移除
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_message, container, false);
            ButterKnife.bind(this, rootView);

            // Setup uses the bound views, so it follows binding; needsLoad makes the first
            // onResume show the loading dialog.
            isClickAllowed();
            loading = false;
            needsLoad = true;
        } else {
            // A view can have only one parent, so the cached root leaves its previous container
            // before it is returned for the new one.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the first resume after inflation passes true and so shows the loading dialog.
        loadNews(needsLoad, 1, 1);
        if (needsLoad) {
            needsLoad = false;
        }
    }

    /**
     * page goes into the request, while currentPage only chooses replace (1) or append (any other
     * value) in onDataRequestSucceed; a call made while a request is running is dropped, not
     * queued.
     */
    private void loadNews(boolean needLoading, int page, int currentPage) {
        if (!loading) {
            loading = true;
            this.currentPage = currentPage;

            if (needLoading) {
                DialogHelper.showLoadingDialog(activity);
            }

            ParserNews parser = new ParserNews(page, 10, 0);
            errorHandler = new RequestHelper(getActivity(), parser, this);
            errorHandler.request();
        }
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        loading = false;
        DialogHelper.dismissLoadingDialog();
        hasError = false;

        if (mMessageInfoList != null) {
            mMessageInfoList.onRefreshComplete();
            mMessageInfoList.onLoadComplete();
        }

        if (parser instanceof ParserNews) {
            newsItems = ((ParserNews) parser).newsItemBeanArrayList;
            if (currentPage == 1) {
                if (newsItems == null || newsItems.size() == 0) {
                    showEmpty(false, getString(R.string.tx_no_data));
                } else {
                    NewsItemBean newsTopBean = newsItems.get(0);
                    newsAdapter.setItems(newsItems);
                }
            } else {
                if (newsItems != null && newsItems.size() > 0) {
                    newsAdapter.appendItems(newsItems);
                }

                // 10 matches the page size sent in loadNews: a load-more returning 7 items appends
                // them and sets load-end, while 10 items keep load-more enabled.
                if (newsItems == null || newsItems.size() < 10) {
                    mMessageInfoList.setLoadEnd(true);
                } else {
                    mMessageInfoList.setLoadEnd(false);
                }
            }
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        loading = false;
        DialogHelper.dismissLoadingDialog();
        hasError = false;
        if (mMessageInfoList != null) {
            mMessageInfoList.onRefreshComplete();
            mMessageInfoList.onLoadComplete();
        }

        super.onDataRequestError(error);
        // The panel only appears when nothing is listed, so a failed refresh keeps items already
        // shown. A null message still ends in the no_network text, because showEmpty falls back to
        // it.
        if (newsAdapter == null || newsAdapter.getCount() <= 0) {
            hasError = true;
            if (error.errorState == 3) {
                showEmpty(true, getString(R.string.no_network));
            } else {
                showEmpty(true, null);
            }
        }
    }

    @Override
    protected void onContentReady(View rootView) {
        lay_Empty.setOnClickListener(this);
    }

    @Override
    protected void onClickAccepted(View view) {
        switch (view.getId()) {
            case R.id.list_empty:
                // Retry runs only after an error set hasError; it reloads page one without the
                // dialog.
                if (hasError) {
                    hasError = false;
                    lay_Empty.setVisibility(View.GONE);
                    loadNews(false, 1, 1);
                }
                break;
        }
    }

    private void isClickAllowed() {
        lay_Empty.setVisibility(View.GONE);
        lay_Empty.setOnClickListener(this);
        newsAdapter = new NewsAdapter(activity);
        mMessageInfoList.setAdapter(newsAdapter);

        mMessageInfoList.setOnRefreshListener(new HFListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mMessageInfoList.setLoadEnd(false);
                loadNews(false, 1, 1);
            }
        });
        mMessageInfoList.setOnLoadListener(new HFListView.OnLoadListener() {
            @Override
            public void onLoad() {
                if (!loading) {
                    FragmentMessageNULL.this.currentPage = 2;
                }
                // The page number comes from newsAdapter.getPageOffset(1, 10), and currentPage 2
                // makes the result append rather than replace.
                loadNews(false, newsAdapter.getPageOffset(1, 10), 2);
            }
        });
    }

    /**
     * A network error shows the no_net image and falls back to the no_network text for an empty
     * msg; otherwise the no_data image shows and an empty msg keeps the current text.
     */
    private void showEmpty(boolean networkError, String msg) {
        lay_Empty.setVisibility(View.VISIBLE);
        if (networkError) {
            img_Empty.setBackgroundResource(R.mipmap.no_net);
            if (StringUtils.isEmpty(msg)) {
                tx_ListEmpty.setText(R.string.no_network);
            } else {
                tx_ListEmpty.setText(msg);
            }
        } else {
            img_Empty.setBackgroundResource(R.mipmap.no_data);
            if (!StringUtils.isEmpty(msg)) {
                tx_ListEmpty.setText(msg);
            }
        }
    }
}
