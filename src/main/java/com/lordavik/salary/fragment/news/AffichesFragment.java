/*
 * Lists notices with pull-to-refresh and load-more, lets the user mark every notice as read, and
 * broadcasts whether any loaded notice is unread. Each server call goes through a DataRequest
 * built around a parser object. Both the page query and the mark-all-read call report back to the
 * same listener methods, which tell them apart by the parser's class. requestType records whether
 * the latest page request replaces (1) or appends (2) the adapter's data. The first page is
 * requested again on every onResume. The "unread_affiche" preference decides whether the
 * mark-all-read dialog opens, and it is cleared only when the server confirms the call.
 */
package com.lordavik.salary.fragment.news;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.adapter.discovery.DiscoveryAfficheAdapter;
import com.lordavik.salary.bean.discovery.DiscoveryAfficheBean;
import com.lordavik.salary.http.DataRequest;
import com.lordavik.salary.http.DataRequestListener;
import com.lordavik.salary.http.error.RequestError;
import com.lordavik.salary.fragment.BaseFragment;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserAffichesReadAll;
import com.lordavik.salary.parser.discovery.ParserDiscoveryAffiche;
import com.lordavik.salary.util.DialogUtil;
import com.lordavik.salary.util.PrefsUtil;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.view.HFListView;
import com.lordavik.salary.view.IconFontView;

import java.util.List;

/**
 * 公告列表页面
 *
 */
public class AffichesFragment extends BaseFragment implements DataRequestListener {

    private View rootView;
    private FrameLayout rightFrame;//右部按钮父布局
    private TextView rightText;//右部按键文字(全部已读)
    private IconFontView rightIcon;//右部按键图标
    private IconFontView backIcon;// 左部按键->返回
    private TextView titleText;//页面标题
    private LinearLayout emptyLayout; //空页面显示
    private TextView emptyText;
    private ImageView emptyImage;

    private HFListView listView; // 滚动listview控件
    private DiscoveryAfficheAdapter adapter; //adapter
    /**
     * Holds the type of the most recent requestAffiches call only; handleBeans reads it when any
     * page response arrives.
     */
    private int requestType;
    /**
     * Built on first use in showAllReadDialog and reused for every later tap.
     */
    private Dialog allReadDialog;// 公告全部已读弹出dialog
    /**
     * Captured in onCreate and used for toasts, preferences, the adapter and broadcasts.
     */
    private Activity hostActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = this.getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_discovery_affiche, container, false);
            initViews();
        }
        // 缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initViews() {
        //右部父布局
        rightFrame = (FrameLayout) rootView.findViewById(R.id.frame_right);
        // The right-hand button shows only its icon; the "all read" text view is hidden just
        // below.
        rightFrame.setVisibility(View.VISIBLE);
        //右部文字（全部已读）
        rightText = (TextView) rootView.findViewById(R.id.tv_right);
        rightText.setVisibility(View.GONE);
        //右部图标
        rightIcon = (IconFontView) rootView.findViewById(R.id.ifv_right);
        rightIcon.setText(R.string.iconfont_sign);
        //右部父布局点击事件
        rightFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击弹出dialog，全部已读
                if (hasUnread()) {
                    showAllReadDialog();
                } else {
                    ToastUtil.show(hostActivity, getString(R.string.tx_no_unreadaff));
                }

            }
        });
        //左侧返回
        backIcon = (IconFontView) rootView.findViewById(R.id.ifv_left);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popFragment();
            }
        });
        titleText = (TextView) rootView.findViewById(R.id.tv_title);
        titleText.setText(getString(R.string.tx_affiches));
        // 当没有数据的时候显示的
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.linear_empty);
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新加载
                requestAffiches(1, 1, 0L);
            }
        });
        emptyLayout.setVisibility(View.GONE);
        emptyText = (TextView) emptyLayout.findViewById(R.id.tv_empty);
        emptyImage = (ImageView) emptyLayout.findViewById(R.id.iv_empty);
        // 设置列表
        listView = (HFListView) rootView.findViewById(R.id.hflv_affiche);
        adapter = new DiscoveryAfficheAdapter(hostActivity);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new HFListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the end-of-list flag so that load-more works again after a refresh.
                listView.setLoadEnd(false);
                requestAffiches(1, 1, 0L);
            }
        });

        listView.setOnLoadListener(new HFListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // The adapter works out the next page from the arguments 1 and 10, where 10
                // matches the page size requestAffiches sends; its last id goes along as lastId.
                requestAffiches(adapter.getNextPage(1, 10), 2, adapter.getLastId());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to this fragment reloads the first page, so read states changed elsewhere
        // replace the shown list.
        loadFirstPage();
    }

    /**
     * 加载第一页
     */
    private void loadFirstPage() {
        requestAffiches(1, 1, 0L);
    }

    /**
     * 请求公告
     *
     * @param page        页码，从1开始
     * @param reuqestType 获取数据类型，1为首次加载，2为加载更多
     */
    private void requestAffiches(int page, int reuqestType, long lastId) {
        // Stored before the request is sent so that the response handler knows whether to replace
        // or append.
        requestType = reuqestType;
        ParserDiscoveryAffiche dataParser = new ParserDiscoveryAffiche(page, 10, lastId);
        // requestErrorHandler is not declared here and is inherited from BaseFragment; each new
        // request overwrites it.
        requestErrorHandler = new DataRequest(hostActivity, dataParser, this);
        requestErrorHandler.execute();
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser dataParser) {
        super.onDataRequestSucceed(dataParser);
        // Both indicators are stopped whichever gesture started the request, and the empty view is
        // hidden before the result decides whether it comes back.
        listView.stopRefresh();
        listView.stopLoadMore();
        emptyLayout.setVisibility(View.GONE);
        if (dataParser instanceof ParserDiscoveryAffiche) {
            ParserDiscoveryAffiche parser = (ParserDiscoveryAffiche) dataParser;
            handleBeans(parser.beans);
        } else if (dataParser instanceof ParserAffichesReadAll) {
            ParserAffichesReadAll parser = (ParserAffichesReadAll) dataParser;
            // Only a true result clears the flag; otherwise hasUnread stays true and the dialog
            // can open again.
            if (parser.result) {
                new PrefsUtil(hostActivity).putBoolean("unread_affiche", false);
            }
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        super.onDataRequestError(error);
        listView.stopRefresh();
        listView.stopLoadMore();
        // A null emptyString selects the error branch of showEmptyOrError.
        showEmptyOrError(error, null);
    }

    //处理请求到的公告list
    private void handleBeans(List<DiscoveryAfficheBean> beans) {
        //全部公告list不为null
        if (beans != null) {
            //第一次请求
            if (requestType == 1) {
                //list数据不为空
                if (beans.size() > 0) {
                    // A non-empty first page replaces the adapter's data; an empty one shows the
                    // "no notices" view instead.
                    adapter.setData(beans);
                    //发送未读公告广播
                    sendUnreadBroadcast();
                } else {
                    //显示无公告页
                    showEmptyOrError(null, getString(R.string.tx_notice_none));
                }
            } else {
                //非第一次请求增加公告
                if (beans.size() > 0) {
                    // Appended pages also re-broadcast the unread state, and exceptions from that
                    // broadcast are caught and ignored on this path only.
                    adapter.addData(beans);
                    try {
                        //发送未读公告广播
                        sendUnreadBroadcast();
                    } catch (Exception e) {

                    }
                } else {
                    //无新消息
                    listView.setLoadEnd(true);
                }
            }
        }
    }

    /**
     * 发送未读公告广播
     */
    private void sendUnreadBroadcast() {
        Intent intent = new Intent("com.main.discovery.showhideredpoint");
        //adapter中data集合
        List<DiscoveryAfficheBean> beans = adapter.getData();
        // Nothing is broadcast while the adapter holds no items.
        if (beans.size() != 0) {
            //判断未读公告数，一次循环解决问题
            int unreadNumber = 0;
            // Only whether the count is above zero matters; for example, three items with one
            // unread send show_read true.
            for (int i = 0; i < beans.size(); i++) {
                if (!beans.get(i).isRead()) {
                    unreadNumber++;
                }
            }
            if (unreadNumber > 0) {
                intent.putExtra("show_read", true);
            } else {
                intent.putExtra("show_read", false);
            }
            hostActivity.sendBroadcast(intent);
        }
    }


    /**
     * 显示空，或者错误页面，如果RequestError为空，则显示空数据的页面，不为空，显示错误页
     * <p/>
     * 显示空，或者错误页面
     *
     * @param requestError
     */
    public void showEmptyOrError(RequestError requestError, String emptyString) {
        DialogUtil.dismissLoading();
        if (requestError != null) {
            // Codes 0 and 7 show no page at all. Any other code shows the no-network page only
            // when the list is empty, so a failed load-more keeps the items already visible.
            switch (requestError.code) {
                case 0:
                case 7:
                    break;
                default:// 其它错误，列表为空时显示错误页面
                    if (adapter.getDataSize() > 0) {
                        break;
                    }
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyImage.setBackgroundResource(R.mipmap.no_net);
                    emptyText.setText(R.string.tx_no_net_refresh);
            }
        } else {
            // A null error means the request succeeded but had no data; the caller's text is shown
            // with the no-data image.
            emptyLayout.setVisibility(View.VISIBLE);
            emptyImage.setBackgroundResource(R.mipmap.no_data);
            emptyText.setText(emptyString);
        }
    }

    /**
     * 显示全部已读公告
     */
    private void showAllReadDialog() {
        // The click listeners refer to the allReadDialog field, so it is assigned before any
        // button can be tapped.
        if (allReadDialog == null) {
            allReadDialog = DialogUtil.showConfirmDialog(hostActivity, "", getString(R.string.tx_aff_allread), getString(R.string.tx_ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The request is sent and the adapter is marked read at once, without
                            // waiting for a reply; the preference is cleared only in
                            // onDataRequestSucceed.
                            markAllRead();
                            if (adapter != null) {
                                adapter.setAllRead();
                            }
                            allReadDialog.cancel();
                        }
                    }, getString(R.string.tx_cancel),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            allReadDialog.cancel();
                        }
                    });
        }
        allReadDialog.show();
    }

    /**
     * 公告全部标记为已读请求
     */
    private void markAllRead() {
        ParserAffichesReadAll dataParser = new ParserAffichesReadAll();
        // This uses getActivity() rather than hostActivity, unlike requestAffiches.
        requestErrorHandler = new DataRequest(getActivity(), dataParser, this);
        requestErrorHandler.execute();
    }

    /**
     * 是否有未读公告
     *
     * @return true:有，false:没有
     */
    private boolean hasUnread() {
        PrefsUtil prefsUtil = new PrefsUtil(hostActivity);
        // The value returned when the key has never been stored depends on PrefsUtil.
        return prefsUtil.getBoolean("unread_affiche");
    }
}
