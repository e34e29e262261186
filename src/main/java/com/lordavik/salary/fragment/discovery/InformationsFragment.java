/*
 * Shows a paged list of discovery items under an ad banner header, loading pages of 10 through
 * RequestHelper with this fragment as the listener. Every request, whether for a list page, ads or
 * a like, reports back to onDataRequestSucceed or onDataRequestError, which branch on the parser's
 * type. A list response either replaces the adapter's data or is appended to it, depending on the
 * type recorded for the request that produced it. A like starts from a message the adapter posts
 * to this fragment's handler and ends in an adapter update of that item.
 */
package com.lordavik.salary.fragment.discovery;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.adapter.discovery.DiscoveryInfoAdapter;
import com.lordavik.salary.bean.ADBean;
import com.lordavik.salary.bean.discovery.DiscoveryInforBean;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.abase.basefragment.BaseFragment;
import com.lordavik.salary.fragment.home.AdBannerHelper;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.discovery.ParserDiscoveryInfoComment;
import com.lordavik.salary.parser.discovery.ParserDiscoveryInfoLike;
import com.lordavik.salary.parser.discovery.ParserDiscoveryInfor;
import com.lordavik.salary.parser.discovery.ParserDiscoveryInforAD;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.view.HFListView;
import com.lordavik.salary.view.IconFontView;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class InformationsFragment extends BaseFragment implements DataRequestListener {
    private Activity hostActivity;
    private View rootView;
    private IconFontView leftIcon;
    private TextView titleView;
    private HFListView listView;
    private DiscoveryInfoAdapter adapter;
    private AdBannerHelper adBanner;
    private LinearLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;
    /**
     * 1 means the list result being handled came from a first-page load that replaces the data; 2
     * means it came from a next-page load that appends. It is read when the list result arrives.
     */
    private int pageType;
    /**
     * Records each list request's type by parser instance. IdentityHashMap compares keys with ==,
     * so two parsers built with the same arguments still get separate entries and each response
     * finds its own type.
     */
    private final Map<ParserDiscoveryInfor, Integer> pageTypes = new IdentityHashMap<ParserDiscoveryInfor, Integer>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built once, and later calls reuse the same view, so initData requests ads only on the
        // first build.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_discovery_infor, container, false);
            initViews();
            initData();
        }

        // A reused view may still be attached to its old container and must be detached before it
        // is returned again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initViews() {
        leftIcon = (IconFontView) rootView.findViewById(R.id.ifv_left);
        leftIcon.setVisibility(View.INVISIBLE);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        titleView.setText(getString(R.string.frag_discover));

        emptyLayout = (LinearLayout) rootView.findViewById(R.id.linear_empty);
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty state reloads the first page behind a loading dialog,
                // replacing the list.
                loadInformations(true, 1, 1, 0);
            }
        });
        emptyText = (TextView) emptyLayout.findViewById(R.id.tv_empty);
        emptyImage = (ImageView) emptyLayout.findViewById(R.id.iv_empty);
        emptyLayout.setVisibility(View.GONE);

        listView = (HFListView) rootView.findViewById(R.id.hflv_info);
        adapter = new DiscoveryInfoAdapter(hostActivity, getHandler());
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new HFListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Clears the end-of-list flag so paging can resume after this refresh, which
                // starts again from page 1 and also refreshes the banner.
                listView.setLoadEnd(false);
                loadInformations(false, 1, 1, 0);
                requestAd();
            }
        });
        listView.setOnLoadListener(new HFListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // Requests the page given by adapter.nextPage(1, 10) as an append (type 2),
                // passing the adapter's last time to the parser.
                loadInformations(false, adapter.nextPage(1, 10), 2, adapter.getLastTime());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the first page without a dialog and replaces the list.
        loadInformations(false, 1, 1, 0);
        listView.setLoadEnd(false);
    }

    private void initData() {
        requestAd();
        // showAds uses adBanner, so the banner must exist before the ad response is handled.
        adBanner = new AdBannerHelper(getActivity());
    }

    private void requestAd() {
        ParserDiscoveryInforAD parser = new ParserDiscoveryInforAD();
        // errorHandler always holds the helper of the latest request, whatever its kind.
        errorHandler = new RequestHelper(getActivity(), parser, this);
        errorHandler.request();
    }

    /**
     * page and lastTime go to the parser with a page size of 10. requestType 1 replaces the list
     * and 2 appends to it, and showInformations reads the type through pageType.
     */
    private void loadInformations(boolean isNeedProgressDialog, int page, int requestType, long lastTime) {
        if (isNeedProgressDialog) {
            DialogHelper.showLoadingDialog(getActivity(), "loading", false);
        }
        // Kept per request, so each response is handled with the type of the request it answers.
        pageType = requestType;
        ParserDiscoveryInfor parser = new ParserDiscoveryInfor(page, 10, lastTime);
        pageTypes.put(parser, requestType);
        errorHandler = new RequestHelper(hostActivity, parser, this);
        errorHandler.request();
    }

    private void likeInformation(String infotId) {
        // The response is matched in onDataRequestSucceed by its parser type, and the adapter then
        // updates the item's like count and state.
        ParserDiscoveryInfoLike parser = new ParserDiscoveryInfoLike(infotId);
        errorHandler = new RequestHelper(hostActivity, parser, this);
        errorHandler.request();
    }

    private void initExtras() {
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        super.onDataRequestSucceed(parser);

        // These resets run for every successful response, so an ad or like response also ends a
        // pending refresh or page-load indicator.
        emptyLayout.setVisibility(View.GONE);
        DialogHelper.dismissLoadingDialog();
        listView.refreshComplete();
        listView.loadComplete();
        if (parser instanceof ParserDiscoveryInfor) {
            // A missing entry leaves pageType at the value the latest loadInformations call set.
            Integer type = pageTypes.remove(parser);
            if (type != null) {
                pageType = type;
            }
            showInformations(((ParserDiscoveryInfor) parser).bean);
        } else if (parser instanceof ParserDiscoveryInforAD) {
            ParserDiscoveryInforAD tempParser = (ParserDiscoveryInforAD) parser;
            if (tempParser != null && tempParser.bean != null) {
                showAds(tempParser.bean.getAds());
            }
        } else if (parser instanceof ParserDiscoveryInfoLike) {
            ParserDiscoveryInfoLike tempParser = (ParserDiscoveryInfoLike) parser;
            // A response without a changed id leaves the adapter as it is.
            if (tempParser != null && !TextUtils.isEmpty(tempParser.changeId)) {
                adapter.updateLike(tempParser.changeId, tempParser.quantity, tempParser.liked);
            }
        } else if (parser instanceof ParserDiscoveryInfoComment) {
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        super.onDataRequestError(error);
        DialogHelper.dismissLoadingDialog();
        listView.refreshComplete();
        listView.loadComplete();
        // No message is passed, so with a non-null error the error-state branch is taken rather
        // than the no-data view.
        showErrorState(error, null);
    }

    private void showInformations(List<DiscoveryInforBean> infos) {
        // A null list changes nothing, not even the empty state.
        if (infos != null) {
            emptyLayout.setVisibility(View.GONE);
            // Example: a type 1 response with 0 items clears the list. A type 2 response with 0
            // items leaves the data as it is and calls setLoadEnd(true).
            if (pageType == 1) {
                adapter.setData(infos);
            } else if (infos.size() > 0) {
                adapter.addData(infos);
            } else {
                listView.setLoadEnd(true);
            }
        }
    }

    /**
     * 显示错误提示
     *
     * @param error
     */
    public void showErrorState(RequestError error, String message) {
        DialogHelper.dismissLoadingDialog();
        if (error != null) {
            int result = error.errorState;
            // States 0 and 7 leave the screen as it is. Any other state shows the no-network view
            // only when the adapter holds no items, so items already loaded stay visible after a
            // failed refresh.
            switch (result) {
                case 0:
                case 7:
                    break;
                default:
                    if (adapter.getDataSize() <= 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyImage.setBackgroundResource(R.mipmap.no_net);
                        emptyText.setText(R.string.tx_no_net_refresh);
                    }
                    break;
            }
        } else {
            // With no error, the given message is shown over the no-data image.
            emptyLayout.setVisibility(View.VISIBLE);
            emptyImage.setBackgroundResource(R.mipmap.no_data);
            emptyText.setText(message);
        }
    }

    // ==========================================================================
    // 广告视图
    // ==========================================================================
    private void showAds(List<ADBean> ads) {
        // ads must not be null. Fewer than two list headers is treated as the banner not having
        // been added yet, so it is added as a header; otherwise the existing banner gets the new
        // ads. An empty list hides the banner.
        if (ads.size() > 0) {
            if (listView.getHeaderViewsCount() < 2) {
                adBanner.showWithHeader(ads, listView, "");
            } else {
                adBanner.update(ads);
            }
        } else {
            adBanner.hide();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // adBanner is created in initData during the first onCreateView, and this check covers a
        // start before that.
        if (adBanner != null) {
            adBanner.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (adBanner != null) {
            adBanner.stop();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message 120 carries the item id as a String in obj and sends a like request for it.
        // Every message is still passed on to super.handleMessage.
        switch (msg.what) {
            // 点赞
            case 120:
                String infoId = (String) msg.obj;
                likeInformation(infoId);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }
}
