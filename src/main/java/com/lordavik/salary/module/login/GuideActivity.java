/*
 * Runs the newcomer guide. A ViewPager shows four swipeable pages, each a ScreenFragment whose
 * layout is picked from the position stored in its arguments. The login and register buttons lead
 * to the sign-in screen or the first sign-up step. GuidePagerAdapter creates the fragments and
 * GuidePageTransformer is installed on the pager, while the page-change callbacks are registered
 * but empty. Another screen can end the guide by delivering an intent with close set to true.
 */
package com.lordavik.salary.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseAppAct;
import com.lordavik.salary.module.common.FragmentTitleNoGestureAct;
import com.lordavik.salary.module.login.signup.SignUpStepOneFragment;

/**
 * 新手引导页
 * <p>
 * （1）Fragment中注意要使用Support包中的
 * （2）获取数据是问题，不要在Fragment中直接获取Activity中的变量，这样FragmentManager一并
 * 销毁就找不到Activity了，就会抛空指针异常，可以通过FragmentStatePagerAdapter传递，不要公用，各
 * 自做区分，避免出现问题。
 */

public class GuideActivity extends BaseAppAct implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager vp_pager;
    private TextView tv_login;
    private TextView tv_register;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initViews() {
        vp_pager = (ViewPager) findViewById(R.id.guide_viewpage);
        vp_pager.setAdapter(new GuidePagerAdapter(getSupportFragmentManager()));
        vp_pager.setOnPageChangeListener(this);
        // A negative margin makes neighbouring pages overlap by 10 pixels. Passing true to
        // setPageTransformer draws pages from last to first.
        vp_pager.setPageMargin(-10);
        vp_pager.setPageTransformer(true, new GuidePageTransformer());
        tv_login = (TextView) findViewById(R.id.tv_login);
        tv_login.setOnClickListener(this);
        tv_register = (TextView) findViewById(R.id.tv_register);
        tv_register.setOnClickListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.getBooleanExtra("close", false)) {
            finish();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                startActivity(new Intent(this, LoginAct.class));
                break;
            case R.id.tv_register:
                // Registration goes through the generic FragmentTitleNoGestureAct, which receives
                // SignUpStepOneFragment's fully qualified class name in the class extra.
                Intent intent = new Intent(activity, FragmentTitleNoGestureAct.class);
                intent.putExtra("class", SignUpStepOneFragment.class.getName());
                startActivity(intent);
                break;
        }
    }

    /***
     * Fragment
     */
    public static class ScreenFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // getArguments() is set only when the fragment is created through
            // GuidePagerAdapter.getItem, which always puts position.
            int position = getArguments().getInt("position");
            ViewGroup layout = (ViewGroup) inflater.inflate(getLayoutForPosition(position),
                    container, false);
            if (position == 0) {
                initPageOne(layout, savedInstanceState);

            }
            if (position == 1) {
                initPageTwo(layout, savedInstanceState);
            }
            if (position == 2) {
                initPageThree(layout, savedInstanceState);
            }
            if (position == 3) {
                initPageFour(layout, savedInstanceState);
            }
            return layout;
        }

        /**
         * Only positions 0 to 3 have layouts. Any other value returns 0, which inflate rejects
         * with Resources.NotFoundException.
         */
        private int getLayoutForPosition(int position) {
            if (position == 0) {
                return R.layout.view_guide_1;
            }
            if (position == 1) {
                return R.layout.view_guide_2;
            }
            if (position == 2) {
                return R.layout.view_guide_3;
            }
            if (position == 3) {
                return R.layout.view_guide_4;
            }
            return 0;
        }

        private void initPageOne(View layout, Bundle savedInstanceState) {

        }

        private void initPageTwo(View layout, Bundle savedInstanceState) {

        }

        private void initPageThree(View layout, Bundle savedInstanceState) {

        }

        private void initPageFour(View layout, Bundle savedInstanceState) {

        }
    }

    private class GuidePagerAdapter extends FragmentStatePagerAdapter {

        public GuidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // This must stay equal to the number of positions getLayoutForPosition maps to a
            // layout.
            return 4;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment f = new ScreenFragment();
            Bundle b = new Bundle();
            b.putInt("position", position);
            f.setArguments(b);
            return f;
        }
    }

    /***
     * PageTransformer
     */
    private class GuidePageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View page, float position) {
            page.getWidth();
        }
    }
}
