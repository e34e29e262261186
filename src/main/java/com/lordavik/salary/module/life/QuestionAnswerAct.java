/*
 * Shows a two-tab question and answer screen for one project: a tab strip above a ViewPager whose
 * pages are FragmentLifeQA instances created with modes 0 and 1. initViews builds the strip and
 * links it to the pager. initData then resolves the project id from the launching Intent and fills
 * the pager, using the viewPager found in initViews, so the base class has to call initViews
 * first. A relaunch through onNewIntent reruns initData with the new Intent.
 */
package com.lordavik.salary.module.life;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppAct;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.module.life.adapter.DiscoveryViewPagerAdapter;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.view.TabLine.TableLine;
import com.lordavik.salary.view.TabLine.TabAdapter;
import com.lordavik.salary.view.TabLine.TabIndicator;
import com.lordavik.salary.view.TabLine.TabItem;
import com.lordavik.salary.view.TabLine.TabLineBinder;
import com.lordavik.salary.view.TabLine.TabNavigator;
import com.lordavik.salary.view.TabLine.TabTextItemView;
import com.lordavik.salary.view.TabLine.TabTitle;
import com.lordavik.salary.view.TabLine.LineIndicator;

import java.util.ArrayList;
import java.util.List;

public class QuestionAnswerAct extends BaseTitleAppAct {

    /**
     * Tab order must match the fragment order in initData: the first title sits over the fragment
     * created with 0, the second over the one created with 1.
     */
    private static final String[] TAB_TITLES = {"全部问答", "我的提问"};
    private long projectId;
    private ViewPager viewPager;
    private TableLine tabLine;
    private List<Fragment> fragments;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_question_answer;
    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }

    @Override
    public void initViews() {
        tabLine = (TableLine) findViewById(R.id.tabline_state);
        viewPager = (ViewPager) findViewById(R.id.vp_answer);

        TabNavigator navigator = new TabNavigator(activity);
        navigator.setAdjustMode(true);
        navigator.setAdapter(new TabAdapter() {
            @Override
            public int getCount() {
                return TAB_TITLES.length;
            }

            @Override
            public TabItem getTitleView(Context context, final int position) {
                TabTitle titleView = new TabTextItemView(context);
                titleView.setNormalColor(getResources().getColor(R.color.tx_9b));
                titleView.setTextSize(16);
                titleView.setSelectedColor(getResources().getColor(R.color.tx_orange));
                titleView.setText(TAB_TITLES[position]);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is final, so each title's click listener keeps its own index
                        // and moves the pager to that page.
                        viewPager.setCurrentItem(position);
                    }
                });

                return titleView;
            }

            @Override
            public TabIndicator getIndicator(Context context) {
                LineIndicator linePagerIndicator = new LineIndicator(context);
                linePagerIndicator.setMode(LineIndicator.MODE_MATCH_EDGE);
                linePagerIndicator.setColors(getResources().getColor(R.color.tx_orange));
                return linePagerIndicator;
            }
        });
        tabLine.setNavigator(navigator);
        TabLineBinder.bind(tabLine, viewPager);
    }

    @Override
    protected void initData() {
        projectId = getIntent().getLongExtra("projectId", 0);
        // This boolean extra only decides whether the toast_ask_ok toast is shown at the end of
        // this method; it does not change the pages.
        boolean askQuestionSuc = getIntent().getBooleanExtra("askquesionok", false);
        // A 0 id, which is also the default when the extra is missing, is treated as no id and
        // replaced by the project the application marks as current.
        if (projectId == 0) {
            projectId = SalaryApplication.getInstance().getCurrentProjectId();
        }
        fragments = new ArrayList<>();
        FragmentLifeQA mediaFragment = FragmentLifeQA.newInstance(projectId, 0);
        FragmentLifeQA myFragment = FragmentLifeQA.newInstance(projectId, 1);
        fragments.add(mediaFragment);
        fragments.add(myFragment);
        DiscoveryViewPagerAdapter viewPagerAdapter = new DiscoveryViewPagerAdapter(getSupportFragmentManager(),
                fragments);
        viewPager.setAdapter(viewPagerAdapter);
        // Each call builds new fragments and a new adapter and returns to the first tab, so a
        // repeated initData drops the previous page state.
        viewPager.setCurrentItem(0);

        if (askQuestionSuc) {
            ToastUtil.showShortToastSafe(activity, getString(R.string.toast_ask_ok));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before initData, which reads its extras through getIntent and would
        // otherwise still see the Intent the activity was first started with.
        setIntent(intent);
        initData();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
