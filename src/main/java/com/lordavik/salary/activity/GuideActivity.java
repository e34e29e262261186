/*
 * Shows a four-page swipeable intro in which each page inflates its own layout. The intro ends by
 * writing the "isfirst" preference, starting LoginAct and finishing. The activity has its own skip
 * and try buttons, while pages three and four bind their own buttons into static fields. The page
 * listener methods share position and direction fields to decide which skip button is visible.
 * Every button path runs the same three steps.
 */
package com.lordavik.salary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lordavik.salary.R;
import com.lordavik.salary.activity.base.BaseFragmentAct;
import com.lordavik.salary.util.PrefsUtil;

/**
 * 引导页界面
 */
public class GuideActivity extends BaseFragmentAct implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Only its length is read here, and that sets the page count to four.
     */
    private int[] guideImages = new int[] { //引导页图片
            R.mipmap.guide_first,
            R.mipmap.guide_second,
            R.mipmap.guide_third,
            R.mipmap.guide_forth
    };
    private ViewPager viewPager;
    
    private ImageView skipView;
    private ImageView tryView;
    /**
     * Static so that ScreenFragment, a static nested class, can hand its buttons to the activity's
     * page listeners. Both stay null until page three or page four is created.
     */
    private static ImageView screenSkipView;
    private static ImageView screenTryView;
    
    /**
     * Starts at -1 so that the first scroll event, at any offset of 0 or more, counts as the
     * increasing-offset case.
     */
    private int lastScrollPosition = -1;
    private boolean isScrollingLeft = false;
    /**
     * Set when page index 2 is selected and cleared when a drag or settle starts; it is read when
     * scrolling goes idle.
     */
    private boolean isOnLastPage = false;
    /**
     * Index of the page that was selected before the current one, updated in onPageSelected.
     */
    private int previousPosition = 0;
    private int currentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        initViews();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.guide_viewpage);
        viewPager.setAdapter(new GuidePagerAdapter(getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(this);
        // The negative margin makes neighboring pages overlap by 10 pixels.
        viewPager.setPageMargin(-10);
        // true asks ViewPager to draw pages from last to first, so the left page is drawn over the
        // right one.
        viewPager.setPageTransformer(true, new GuidePageTransformer());
        
        skipView = (ImageView) findViewById(R.id.iv_tiaoguo);
        skipView.setOnClickListener(this);
        tryView = (ImageView) findViewById(R.id.iv_tiyan);
        tryView.setOnClickListener(this);
    }

    private class GuidePagerAdapter extends FragmentStatePagerAdapter {

        public GuidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a new fragment that carries only its index.
            // FragmentStatePagerAdapter can destroy and recreate pages, so the index lives in the
            // arguments rather than in a field.
            ScreenFragment fragment = new ScreenFragment();
            Bundle args = new Bundle();
            args.putInt("position", position);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return guideImages.length;
        }

    }

    public static class ScreenFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The index, 0 to 3, picks both the layout and which setup method runs; indices 2 and
            // 3 bind the skip and try buttons.
            int position = getArguments().getInt("position");
            ViewGroup layout = (ViewGroup) inflater.inflate(getLayoutForPage(position), container, false);

            if (position == 0) {
                setupFirstPage(layout, savedInstanceState);
            }
            if (position == 1) {
                setupSecondPage(layout, savedInstanceState);
            }
            if (position == 2) {
                bindSkipButton(layout, savedInstanceState);
            }
            if (position == 3) {
                bindTryButton(layout, savedInstanceState);
            }
            return layout;
        }

        /**
         * An index outside 0 to 3 would give 0, but getCount limits positions to the four entries
         * of guideImages.
         */
        private int getLayoutForPage(int position) {
            int resId = 0;
            if (position == 0) {
                resId = R.layout.view_guide_1;
            } else if (position == 1) {
                resId = R.layout.view_guide_2;
            } else if (position == 2) {
                resId = R.layout.view_guide_3;
            } else if (position == 3) {
                resId = R.layout.view_guide_4;
            }
            return resId;
        }

        private void setupFirstPage(View layout, Bundle savedInstanceState) {
        }

        private void setupSecondPage(View layout, Bundle savedInstanceState) {
        }
        
        private void bindSkipButton(View layout, Bundle savedInstanceState) {
            screenSkipView = (ImageView) layout.findViewById(R.id.iv_tiaoguo);
            screenSkipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is written first; then LoginAct starts and the host activity
                    // finishes, so back does not return to the guide.
                    new PrefsUtil(getActivity()).put("isfirst", true);
                    getActivity().startActivity(new Intent(getActivity(), LoginAct.class));
                    getActivity().finish();
                }
            });
        }
        
        private void bindTryButton(View layout, Bundle savedInstanceState) {
            screenTryView = (ImageView) layout.findViewById(R.id.iv_tiyan);
            screenTryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new PrefsUtil(getActivity()).put("isfirst", true);
                    getActivity().startActivity(new Intent(getActivity(), LoginAct.class));
                    getActivity().finish();
                }
            });
        }
    }

    private class GuidePageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View page, float position) {
            int pageWidth = page.getWidth();
            // 加入页面切换动画（如果需要）
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Dragging or settling clears isOnLastPage. At idle, the page's skip button replaces the
        // activity's skip button only if the last selection was page index 2 reached from index 3.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            isOnLastPage = false;
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            // Both views must exist; screenSkipView stays null until the third page has been
            // created.
            if (screenSkipView != null && skipView != null) {
                if (isOnLastPage && previousPosition == 3) {
                    screenSkipView.setVisibility(View.VISIBLE);
                    skipView.setVisibility(View.GONE);
                }
            }
        } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
            isOnLastPage = false;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Only scrolling from page index 2 is tracked. For example, offsets 0, 40, 120 count as
        // increasing and switch to the page's skip button, while 120 followed by 60 counts as
        // decreasing.
        if (position == 2) {
            if (lastScrollPosition > positionOffsetPixels) {
                // 从右向左滑
                isScrollingLeft = true;
            } else if (lastScrollPosition < positionOffsetPixels) {
                // 从左向右滑
                isScrollingLeft = false;
                if (skipView.isShown()) {
                    skipView.setVisibility(View.GONE);
                }
                if (!screenSkipView.isShown()) {
                    screenSkipView.setVisibility(View.VISIBLE);
                }
            }
            // The offset is stored only while on index 2, so the next scroll there is compared
            // with the last offset seen on that page.
            lastScrollPosition = positionOffsetPixels;
        }
    }

    @Override
    public void onPageSelected(int position) {
        // previousPosition keeps the old index for the idle check in onPageScrollStateChanged.
        previousPosition = currentPosition;
        currentPosition = position;
        if (position == 3) {
            skipView.setVisibility(View.GONE);
        } else if (position == 2) {
            isOnLastPage = true;
            tryView.setVisibility(View.GONE);
        } else {
            skipView.setVisibility(View.VISIBLE);
            tryView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Both activity buttons take the same path as the page buttons.
        switch (v.getId()) {
            case R.id.iv_tiaoguo:
            case R.id.iv_tiyan:
                new PrefsUtil(this).put("isfirst", true);
                startActivity(new Intent(this, LoginAct.class));
                finish();
                break;
        
            default:
                break;
        }
    }

}
