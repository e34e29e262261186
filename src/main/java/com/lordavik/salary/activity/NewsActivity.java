package com.lordavik.salary.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.udesk.UdeskSDKManager;

import com.lordavik.salary.R;
import com.lordavik.salary.activity.base.BaseFragmentAct;
import com.lordavik.salary.adapter.NewsAdapter2;
import com.lordavik.salary.bean.NewsItemBean;
import com.lordavik.salary.bean.discovery.DiscoveryAfficheBean;
import com.lordavik.salary.fragment.news.AffichesFragment;
import com.lordavik.salary.net.DataRequest;
import com.lordavik.salary.net.DataRequestListener;
import com.lordavik.salary.net.errors.RequestError;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserAffichesReadAll;
import com.lordavik.salary.parser.ParserNews;
import com.lordavik.salary.parser.ParserNewsReadAll;
import com.lordavik.salary.parser.discovery.ParserDiscoveryAffiche;
import com.lordavik.salary.util.DialogUtil;
import com.lordavik.salary.util.FileUtil;
import com.lordavik.salary.util.PrefsUtil;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.view.HFListView;
import com.lordavik.salary.view.IconFontView;

import java.util.HashMap;
import java.util.List;

/**
 * Message center screen: a list of news items with paging, plus a header holding the online-chat
 * entry, the notice entry, unread badges and a banner prompting the user to open notification
 * settings.
 */
public class NewsActivity extends BaseFragmentAct implements DataRequestListener {
    private NewsAdapter2 newsAdapter;
    private LinearLayout navLayout;
    /**
     * Only one news request may be in flight; requestNews drops calls while this is true, and both
     * callbacks reset it. Notice and read-all requests do not set it, yet their callbacks still
     * clear it.
     */
    private boolean requesting = false;
    protected DataRequest dataRequest;
    /**
     * 1 means the next news result replaces the list, and any other value means it is appended.
     * The pageIndex parameter of requestAffiches shadows this field and never changes it.
     */
    private int pageIndex;
    private Activity activity;
    private View headerView;
    private String mobileNumber;
    /**
     * Set when the settings page is launched from the banner. The next onResume hides the banner
     * and stores that choice for this mobile number.
     */
    private boolean openSettingsPending = false; // 标记是否从系统设置页返回
    private boolean headerHidden = false;
    public boolean chatOpened = false;           // 标记是否打开了在线客服
    /**
     * Stays null until the first onPause, so the first onResume after creation never runs the
     * gesture check.
     */
    private Boolean paused;
    @Bind(R.id.ifv_left)
    IconFontView ifvLeft;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.ifv_right)
    IconFontView ifvRight;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.frame_right)
    FrameLayout frameRight;
    @Bind(R.id.relative_left)
    RelativeLayout relativeLeft;
    @Bind(R.id.tv_head_line)
    TextView tvHeadLine;
    @Bind(R.id.hf_news)
    HFListView hfNews;
    @Bind(R.id.emp_img)
    ImageView empImg;
    @Bind(R.id.emp_text)
    TextView empText;
    @Bind(R.id.ifv_reload)
    IconFontView ifvReload;
    @Bind(R.id.emp_lay)
    LinearLayout empLay;
    private ImageView unreadAfficheBadge;
    private ImageView unreadNewsBadge;
    private Dialog allReadDialog;
    /**
     * Maps mobile number to whether the banner was dismissed, so each account sharing the device
     * keeps its own choice. It is saved as the "setting_map" file.
     */
    private HashMap<String, Boolean> readStatusMap = new HashMap<String, Boolean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_news);
        ButterKnife.bind(this);
        setCrashHandler();
        initViews();
        loadData();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs the gesture check only when returning from the background and not from the chat
        // screen, since the chat click sets chatOpened first. Every path leaves chatOpened false
        // unless the check is scheduled.
        if (paused != null && paused && !chatOpened) {
            if (isNeedGesture2()) {
                chatOpened = true;
                scheduleGestureCheck();
            } else {
                chatOpened = false;
            }
        } else {
            chatOpened = false;
        }
        // Ordering is fragile: unreadNewsBadge is null until initHeader, and the catch swallows
        // any failure from refreshUnreadState, including a missing headerView.
        paused = false;
        try {
            if (openSettingsPending && navLayout != null) {
                navLayout.setVisibility(View.GONE);
                headerHidden = true;
                readStatusMap.put(mobileNumber, headerHidden);
                FileUtil.saveObject(activity, readStatusMap, "setting_map");
                openSettingsPending = false;
            }
            refreshUnreadState(); // 更新未读消息提示
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    /**
     * Reads the stored number and banner state; it must run before initHeader, which reads
     * headerHidden.
     */
    private void setCrashHandler() {
        PrefsUtil prefsUtil = new PrefsUtil(activity);
        mobileNumber = prefsUtil.getString("mobile_number");
        try {
            // If the file is missing or the cast fails, the catch swallows it and readStatusMap
            // may become null, which later put calls would then hit.
            readStatusMap = (HashMap<String, Boolean>) FileUtil.readObject(activity, "setting_map");
            if (readStatusMap != null && readStatusMap.size() > 0) {
                // Unboxing a missing key's null Boolean throws, so a map without this number
                // leaves headerHidden false by way of the catch.
                headerHidden = readStatusMap.get(mobileNumber);
            }
        } catch (Exception e) {
        }
    }


    private void initViews() {
        tvTitle.setText(getString(R.string.tx_message));
        ifvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsActivity.this.finish();
            }
        });
        //一键已读
        frameRight.setVisibility(View.VISIBLE);
        tvRight.setVisibility(View.GONE);
        ifvRight.setText(R.string.iconfont_sign);
        frameRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasUnread()) {
                    showAllReadDialog();
                } else {
                    ToastUtil.show((Context) activity, getString(R.string.tx_no_unreadnews));
                }
            }

        });
        initHeader();
        newsAdapter = new NewsAdapter2(activity);
        hfNews.setAdapter(newsAdapter);
        hfNews.setOnRefreshListener(new HFListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                hfNews.setLoadEnd(false);
                pageIndex = 1;
                // Pull-to-refresh reloads page 1 without the loading dialog and drops any earlier
                // end-of-list flag.
                requestNews(false, 1, 0, 1);
                try {
                    refreshUnreadState();
                } catch (Exception e) {
                }
            }
        });
        hfNews.setOnLoadListener(new HFListView.OnLoadListener() {
            @Override
            public void onLoad() {
                pageIndex = 2;
                // Page size 10 must match the 10 that requestNews passes to ParserNews. The last
                // item's id is sent along with the page number.
                requestNews(false, newsAdapter.getPageNo(1, 10), newsAdapter.getLastId(), 2);
            }
        });
    }


    private void initHeader() {
        headerView = LayoutInflater.from(activity).inflate(R.layout.view_im_news_layout, null);
        // Setting a null listener still makes the header clickable, so taps on its blank area are
        // consumed instead of reaching list item handling.
        headerView.setOnClickListener(null);
        hfNews.addHeaderView(headerView);
        navLayout = (LinearLayout) headerView.findViewById(R.id.linear_navi);
        if (headerHidden) {
            navLayout.setVisibility(View.GONE);
        } else {
            navLayout.setVisibility(View.VISIBLE);
        }
        IconFontView ifvClose = (IconFontView) headerView.findViewById(R.id.ifv_close);
        ifvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a number, the banner hides only for this screen instance and is not
                // saved.
                if (!TextUtils.isEmpty(mobileNumber)) {
                    try {
                        headerHidden = true;
                        readStatusMap.put(mobileNumber, headerHidden);
                        FileUtil.saveObject(activity, readStatusMap, "setting_map");
                    } catch (Exception e) {
                    }
                }
                navLayout.setVisibility(View.GONE);
                headerView.invalidate();
            }
        });
        TextView tvOpen = (TextView) headerView.findViewById(R.id.tv_open);
        tvOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNotificationSettings();
                // The flag is set after the settings screen is started; onResume runs only later,
                // once the user comes back.
                openSettingsPending = true;
            }
        });
        LinearLayout mLinIm = (LinearLayout) headerView.findViewById(R.id.linear_im);
        mLinIm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatOpened = true;
                UdeskSDKManager.getInstance().entryChat(activity);
            }
        });
        LinearLayout mLinNotice = (LinearLayout) headerView.findViewById(R.id.linear_affiche);
        mLinNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, FragmentContainerAct.class);
                intent.putExtra("class", AffichesFragment.class.getName());
                startActivity(intent);
            }
        });
        unreadNewsBadge = (ImageView) headerView.findViewById(R.id.iv_unread1);
        unreadAfficheBadge = (ImageView) headerView.findViewById(R.id.iv_unread2);
    }


    private void loadData() {
        // The dialog is shown only for the first load. Both requests share one listener, and the
        // dataRequest field ends up holding the notice request.
        requestNews(true, 1, 0, 1);
        requestAffiches(1, 1, 0);
    }


    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        requesting = false;
        // Every success dismisses the loading dialog and ends refresh and load-more, whichever
        // request finished.
        DialogUtil.dismissLoading();
        hfNews.onRefreshComplete();
        hfNews.onLoadComplete();
        if (parser instanceof ParserNews) {
            showNews(((ParserNews) parser).newsItemBeanArrayList);
        } else if (parser instanceof ParserDiscoveryAffiche) {
            List<DiscoveryAfficheBean> affiches = ((ParserDiscoveryAffiche) parser).beans;
            if (affiches != null && affiches.size() > 0) {
                updateAfficheUnread(affiches);
            }
        } else if (parser instanceof ParserNewsReadAll) {
            boolean result = ((ParserNewsReadAll) parser).result;
            if (result) {
                new PrefsUtil(activity).setBoolean("unread_news", false);
            }
        } else if (parser instanceof ParserAffichesReadAll) {
            boolean result = ((ParserAffichesReadAll) parser).result;
            if (result) {
                new PrefsUtil(activity).setBoolean("unread_affiche", false);
            }
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        requesting = false;
        DialogUtil.dismissLoading();
        hfNews.onRefreshComplete();
        hfNews.onLoadComplete();
        // Errors are handled by the most recently created DataRequest, which may not be the
        // request that failed.
        dataRequest.handleError(error);
    }


    private void requestNews(boolean showLoading, int pageNo, long lastId, int page) {
        if (requesting) {
            return;
        }
        requesting = true;
        pageIndex = page;
        if (showLoading) {
            DialogUtil.showLoading(activity);
        }
        ParserNews parserNews = new ParserNews(pageNo, 10, lastId);
        dataRequest = new DataRequest(activity, parserNews, this);
        dataRequest.execute();
    }

    private void showEmptyView(boolean isNetError, String info) {
        empLay.setVisibility(View.VISIBLE);
        if (isNetError) {
            empImg.setBackgroundResource(R.mipmap.no_net);
            if (TextUtils.isEmpty(info)) {
                empText.setText(R.string.no_network);
            } else {
                empText.setText(info);
            }
        } else {
            empImg.setBackgroundResource(R.mipmap.no_data);
            if (!TextUtils.isEmpty(info)) {
                empText.setText(info);
            }
        }
    }

    private void showNews(List<NewsItemBean> newsBeans) {
        // An empty first page shows the empty view but leaves the old adapter data in place. An
        // empty later page marks the end of the list.
        if (pageIndex == 1) {
            if (newsBeans != null && newsBeans.size() != 0) {
                empLay.setVisibility(View.GONE);
                newsAdapter.setData(newsBeans);
            } else {
                showEmptyView(false, getString(R.string.tx_no_data));
            }
        } else {
            if (newsBeans != null && newsBeans.size() > 0) {
                newsAdapter.appendData(newsBeans);
            } else {
                hfNews.setLoadEnd(true);
            }
        }
    }


    /**
     * pageNo is sent to the server with a fixed page size of 10. pageIndex is not used.
     */
    private void requestAffiches(int pageNo, int pageIndex, long lastId) {
        ParserDiscoveryAffiche parserAffiche = new ParserDiscoveryAffiche(pageNo, 10, lastId);
        dataRequest = new DataRequest(this, parserAffiche, this);
        dataRequest.execute();
    }


    /**
     * The notice badge shows if at least one returned notice is unread.
     */
    private void updateAfficheUnread(List<DiscoveryAfficheBean> beans) {
        if (beans.size() == 0) {
            return;
        }
        int unreadLen = 0;
        for (int i = 0; i < beans.size(); i++) {
            DiscoveryAfficheBean bean = beans.get(i);
            if (!bean.isRead()) {
                unreadLen++;
            }
        }
        if (unreadLen > 0) {
            setAfficheUnreadVisible(true);
        } else {
            setAfficheUnreadVisible(false);
        }
    }

    public void setAfficheUnreadVisible(boolean visible) {
        // This looks the badge up again each time rather than using unreadAfficheBadge; both point
        // to R.id.iv_unread2.
        ImageView iv = (ImageView) headerView.findViewById(R.id.iv_unread2);
        if (visible) {
            iv.setVisibility(View.VISIBLE);
        } else {
            iv.setVisibility(View.GONE);
        }
        headerView.invalidate();
    }

    private void showAllReadDialog() {
        // The dialog is built once and reused, so its texts are fixed at first use.
        if (allReadDialog == null) {
            allReadDialog = DialogUtil.createConfirmDialog(activity, "", getString(R.string.tx_tag_allread),
                    getString(R.string.tx_ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            markAllRead();
                            allReadDialog.cancel();
                        }
                    }, getString(R.string.tx_cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            allReadDialog.cancel();
                        }
                    });
        }
        allReadDialog.show();
    }


    private void openNotificationSettings() {
        try {
            // API 26 and up use the public notification-settings action. API 21 to 25 need the
            // package and uid extras that settings screens of that era read. Older versions open
            // the app details page.
            if (Build.VERSION.SDK_INT >= 26) {
                Intent i = new Intent();
                i.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                i.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                startActivity(i);
            } else if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT < 26) {
                Intent intent = new Intent();
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("app_package", activity.getPackageName());
                intent.putExtra("app_uid", activity.getApplicationInfo().uid);
                startActivity(intent);
            } else {
                Intent localIntent = new Intent();
                localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                localIntent.addCategory(Intent.CATEGORY_DEFAULT);
                localIntent.setData(Uri.parse("package:" + activity.getPackageName()));
                startActivity(localIntent);
            }

        } catch (Exception e) {
            Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(localIntent);
        }
    }

    private void refreshUnreadState() {
        int unreadNews = UdeskSDKManager.getInstance().getCurrentConnectUnReadMsgCount();
        if (unreadNews > 0) {
            if (unreadNewsBadge != null) {
                unreadNewsBadge.setVisibility(View.VISIBLE);
            }
        } else {
            if (unreadNewsBadge != null) {
                unreadNewsBadge.setVisibility(View.GONE);
            }
        }
        // Notice unread state comes from the stored flag, which is cleared only after a read-all
        // succeeds, not from the last list response.
        if (new PrefsUtil(activity).getBoolean("unread_affiche")) {
            setAfficheUnreadVisible(true);
        } else {
            setAfficheUnreadVisible(false);
        }
    }



    /**
     * The badge and the list are cleared at once, without waiting for the server. The stored flags
     * change only when the two requests succeed.
     */
    private void markAllRead() {
        requestReadAllAffiches();
        requestReadAllNews();
        unreadAfficheBadge.setVisibility(View.GONE);
        if (newsAdapter != null) {
            newsAdapter.clear();
        }
    }

    private void requestReadAllNews() {
        ParserNewsReadAll parserNews = new ParserNewsReadAll();
        dataRequest = new DataRequest(this, parserNews, this);
        dataRequest.execute();
    }

    private void requestReadAllAffiches() {
        ParserAffichesReadAll parserAffiche = new ParserAffichesReadAll();
        dataRequest = new DataRequest(this, parserAffiche, this);
        dataRequest.execute();
    }

    private boolean hasUnread() {
        boolean unread_affiche = new PrefsUtil(activity).getBoolean("unread_affiche");
        boolean unread_news = new PrefsUtil(activity).getBoolean("unread_news");
        int currentConnectUnReadMsgCount = UdeskSDKManager.getInstance().getCurrentConnectUnReadMsgCount();
        // The chat count is included, but markAllRead does not clear it, so the button may keep
        // reporting unread items while chat messages remain.
        return unread_affiche || unread_news || currentConnectUnReadMsgCount > 0;
    }
}
