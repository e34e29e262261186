/*
 * Question list screen with two tabs. initViews wires a tab strip, whose titles, colours and
 * underline come from an inline adapter, to a ViewPager. loadData then resolves the project id and
 * gives the pager a new adapter holding two FragmentLifeQA pages for that id, with types 0 and 1.
 * loadData runs on creation and again for each new intent, so the pages are rebuilt for the latest
 * id and the first tab is selected again. A success toast shows when the caller marks a question
 * as just posted.
 */
package com.lordavik.salary.activity.life;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lordavik.salary.R;
import com.lordavik.salary.SalaryApplication;
import com.lordavik.salary.activity.base.BaseFragmentAct;
import com.lordavik.salary.adapter.discovery.DiscoveryViewPagerAdapter;
import com.lordavik.salary.fragment.life.FragmentLifeQA;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.view.IconFontView;
import com.lordavik.salary.view.TabLine.TableLine;
import com.lordavik.salary.view.TabLine.ColorTitleView;
import com.lordavik.salary.view.TabLine.CommonNavigator;
import com.lordavik.salary.view.TabLine.TabAdapter;
import com.lordavik.salary.view.TabLine.TabIndicator;
import com.lordavik.salary.view.TabLine.TabItem;
import com.lordavik.salary.view.TabLine.LineIndicator;
import com.lordavik.salary.view.TabLine.TabTitleView;
import com.lordavik.salary.view.TabLine.TabViewPagerBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * 问答：全部问答、我的提问
 */
public class QuestionAnswerAct extends BaseFragmentAct {
    private Context context;

    private TableLine tabLine;
    private ViewPager viewPager;
    private IconFontView backButton;
    private List<Fragment> fragments;
    /**
     * Tab count and labels come from this array, and the page order in loadData follows it, with
     * index 0 as the first tab.
     */
    private static final String[] tabTitles = {"全部问答", "我的提问"};


    private long projectId;

    /*
    * 初始化Activity
    */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context = this;

        setContentView(R.layout.activity_question_answer);
        // The views must be wired before loadData sets the pager's adapter.
        initViews();
        loadData(getIntent());
    }

    private void initViews()
    {
        tabLine = (TableLine) findViewById(R.id.tabline_state);
        viewPager = (ViewPager) findViewById(R.id.vp_answer);
        backButton = (IconFontView) findViewById(R.id.ifv_left);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new TabAdapter()
        {
            @Override
            public int getCount()
            {
                return tabTitles.length;
            }

            @Override
            public TabItem getTitleView(Context context, final int index)
            {
                TabTitleView tab = new ColorTitleView(context);
                tab.setNormalColor(QuestionAnswerAct.this.getResources().getColor(R.color.tx_9b));
                tab.setTextSize(16.0F);
                tab.setSelectedColor(QuestionAnswerAct.this.getResources().getColor(R.color.tx_orange));
                tab.setText(tabTitles[index]);
                tab.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The index is captured per tab, so each title jumps to its own page.
                        viewPager.setCurrentItem(index);
                    }
                });
                return tab;
            }

            @Override
            public TabIndicator getIndicator(Context context)
            {
                LineIndicator lineIndicator = new LineIndicator(context);
                lineIndicator.setMode(0);
                lineIndicator.setColors(QuestionAnswerAct.this.getResources().getColor(R.color.tx_orange));
                return lineIndicator;
            }
        });

        tabLine.setNavigator(commonNavigator);

        // Connects the tab strip with the pager configured above.
        TabViewPagerBinder.bind(tabLine, viewPager);
    }

    private void loadData(Intent intent)
    {
        // A missing extra gives 0, and then the id stored by the last successful submit is used.
        projectId = intent.getLongExtra("projectId", 0);

        boolean askquesionOk = intent.getBooleanExtra("askquesionok", false);

        if(projectId == 0) {
            projectId = SalaryApplication.getInstance().getLastSyncTime();
        }

        // A new list and adapter are built on every call, so a new intent replaces both pages
        // rather than adding to them.
        fragments = new ArrayList<>();
        Fragment fragment = FragmentLifeQA.newInstance(projectId, 0);
        Fragment yanglao = FragmentLifeQA.newInstance(projectId, 1);
        fragments.add(fragment);
        fragments.add(yanglao);

        this.viewPager.setAdapter(new DiscoveryViewPagerAdapter(getSupportFragmentManager(), fragments));
        // Always starts on the first tab, including after a new intent.
        this.viewPager.setCurrentItem(0);

        // QAInputAct sets this extra to true after a successful submit.
        if(askquesionOk)
        {
            // 发表问题成功
            ToastUtil.show(context, getString(R.string.toast_ask_ok));
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Keeps getIntent in line with the intent that loadData is about to read.
        setIntent(intent);

        loadData(intent);
    }

}
