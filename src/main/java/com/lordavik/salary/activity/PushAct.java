package com.lordavik.salary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.baseact.BaseFragmentAct;
import com.lordavik.salary.fragment.FragmentFeedbackList;
import com.lordavik.salary.abase.basefragment.BundleCallback;
import com.lordavik.salary.fragment.FragmentMessageNULL;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.PrefsStore;
import com.lordavik.salary.view.IconFontView;

/**
 * Activity with two header buttons choosing between two tabs whose tab bar stays hidden; the
 * intent extra "type" picks the starting tab index.
 */
public class PushAct extends BaseFragmentAct implements View.OnClickListener, BundleCallback {
    @BindView(R.id.head_left_lay)
    LinearLayout mHeadLeftLay;
    @BindView(R.id.ifv_left)
    IconFontView ifv_left;
    @BindView(R.id.head_unread_news_tv)
    TextView mUnReadNewsTv;
    @BindView(R.id.head_unread_feedback_tv)
    TextView mUnReadFeedbackTv;
    @BindView(R.id.tabhost)
    FragmentTabHost mTabHost;
    private boolean isPaused;
    /**
     * tabClasses, tabTitleIds and tabIconIds are read by the same index in setCrashHandler, so all
     * three must stay the same length and order.
     */
    private Class<?>[] tabClasses = new Class<?>[]{FragmentMessageNULL.class, FragmentFeedbackList.class};
    private int[] tabTitleIds = new int[]{R.string.frag_my, R.string.frag_gzb};
    private int[] tabIconIds = new int[]{R.mipmap.icon_tabbar_find_normal,
            R.mipmap.icon_tabbar_my_normal};
    public boolean tabLoaded = false;
    private int currentTab = 0;
    @BindView(R.id.push_head)
    LinearLayout mHeadLay;
    private Button headLeftBtn, headRightBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.log(this + " onCreate");
        setContentView(R.layout.activity_push);
        ButterKnife.bind(this);
        headLeftBtn = (Button) findViewById(R.id.head_left_btn);
        headRightBtn = (Button) findViewById(R.id.head_right_btn);
        // These fields were already filled by ButterKnife.bind above; looking them up again gives
        // the same views.
        mHeadLeftLay = (LinearLayout) findViewById(R.id.head_left_lay);
        ifv_left = (IconFontView) findViewById(R.id.ifv_left);
        headRightBtn.setOnClickListener(this);
        headLeftBtn.setOnClickListener(this);
        ifv_left.setOnClickListener(this);
        mHeadLeftLay.setOnClickListener(this);
        // Index 0 or 1 matches tabClasses; the default 0 selects the first tab when no "type"
        // extra is sent.
        currentTab = getIntent().getIntExtra("type", 0);
        setCrashHandler();
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.log(this + " onStart");
        selectTab(currentTab);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.log(this + " onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.log("onResume isPause= " + isPaused);
        // The gesture check runs only when returning from a pause, not on the first resume after
        // onCreate.
        if (isPaused) {
            if (isNeedGesture()) {
                requestGestureCheck();
            }
        }
        isPaused = false;
        updateTabTextColors();
        // Runs on every resume so the feedback badge follows the "unFeedback" preference after
        // another screen changes it.
        refreshUnreadBadges();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
        LogUtil.log(this + " onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.log(this + " onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.log(this + " onDestroy");
    }

    public void setTabHostVisible(boolean visible) {
        if (visible) {
            mTabHost.setVisibility(View.VISIBLE);
        } else {
            mTabHost.setVisibility(View.GONE);
        }
    }

    private void setCrashHandler() {
        // setup must run before any addTab call; real_fragment_lay is the container the tab
        // fragments are placed in.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.real_fragment_lay);
        TabWidget tw = mTabHost.getTabWidget();
        tw.setDividerDrawable(null);
        for (int i = 0, len = tabClasses.length; i < len; i++) {
            TabHost.TabSpec ts = mTabHost.newTabSpec(getString(tabTitleIds[i])).
                    setIndicator(createTabView(i));
            // Every tab fragment receives the launching intent's extras, including "type".
            mTabHost.addTab(ts, tabClasses[i], getIntent().getExtras());
        }
        // The tab bar is hidden, so tabs are switched only through the header buttons or the
        // intent.
        setTabHostVisible(false);
    }

    private View createTabView(int position) {
        final View view = LayoutInflater.from(this).inflate(R.layout.tab_bottom_nav, null);
        ImageView iv = (ImageView) view.findViewById(R.id.iv_type);
        iv.setImageResource(tabIconIds[position]);
        TextView tv = (TextView) view.findViewById(R.id.tv_name);
        tv.setText(tabTitleIds[position]);
        return view;
    }

    private void selectTab(int position) {
        // A negative index leaves the current tab unchanged; the bar is hidden again either way.
        if (position >= 0) {
            mTabHost.setCurrentTab(position);
        }
        setTabHostVisible(false);
    }

    @Override
    public void handleBundle(Bundle extras) {
    }

    @Override
    public void onClick(View v) {
        if (!isClickAllowed())
            return;
        switch (v.getId()) {
            case R.id.head_left_btn:
                currentTab = 0;
                selectTab(currentTab);
                updateTabTextColors();
                markFeedbackRead();
                break;
            case R.id.head_right_btn:
                // Unlike the left button, this sets currentTab without calling selectTab, so only
                // the header colours and badges change.
                currentTab = 1;
                updateTabTextColors();
                markFeedbackRead();
                break;
            case R.id.head_left_lay:
            case R.id.ifv_left:
                finish();
                break;

        }
    }

    private void updateTabTextColors() {
        // The selected header button gets tx_ffa6 and the other tx_9b; any currentTab other than 0
        // counts as the right button.
        if (currentTab == 0) {
            headLeftBtn.setTextColor(getResources().getColor(R.color.tx_ffa6));
            headRightBtn.setTextColor(getResources().getColor(R.color.tx_9b));
        } else {
            headLeftBtn.setTextColor(getResources().getColor(R.color.tx_9b));
            headRightBtn.setTextColor(getResources().getColor(R.color.tx_ffa6));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    private void setViewVisible(TextView view, boolean visible) {
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent, so its "type" replaces the
        // old one.
        setIntent(intent);
        currentTab = getIntent().getIntExtra("type", 0);
        selectTab(currentTab);
    }

    private void refreshUnreadBadges() {
        PrefsStore prefsUtil = new PrefsStore(this);
        // booleanValue unboxes the value returned by PrefsStore.getBoolean.
        setViewVisible(mUnReadFeedbackTv, prefsUtil.getBoolean("unFeedback").booleanValue());
    }

    private void markFeedbackRead() {
        PrefsStore prefsUtil = new PrefsStore(this);
        // With tab 0 the feedback flag is also cleared in preferences, so the badge stays hidden
        // on the next resume; with tab 1 only the news badge is hidden on screen.
        if (currentTab == 0) {
            prefsUtil.saveBoolean("unFeedback", false);
            setViewVisible(mUnReadFeedbackTv, false);
        } else {
            setViewVisible(mUnReadNewsTv, false);
        }
    }
}
