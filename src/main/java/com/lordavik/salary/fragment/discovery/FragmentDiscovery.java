/*
 * Hosts a two-page discovery screen: a pager holds an InformationsFragment at position 0 and an
 * AffichesFragment at position 1, and two text tabs switch between them, with the selected tab
 * drawn in orange. A tab click recolours the tabs and sets the pager item. The page-change
 * listener recolours them again when the page changes, so both paths keep the tab colours and the
 * page in step. A broadcast receiver is registered when the view is first built and unregistered
 * in onDestroy, and it shows or hides a red-dot icon.
 */
package com.lordavik.salary.fragment.discovery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.basefragment.BaseFragment;
import com.lordavik.salary.module.discovery.news.AffichesFragment;
import com.lordavik.salary.module.life.adapter.DiscoveryViewPagerAdapter;
import com.lordavik.salary.view.HNWiewPager;

import java.util.ArrayList;
import java.util.List;

public class FragmentDiscovery extends BaseFragment {

    private View rootView;
    private HNWiewPager viewPager;
    private ImageView toastIcon;
    private TextView informationTab;
    private TextView afficheTab;
    /**
     * Child pages in pager order. initFragmentList creates this list and initViewPager fills it,
     * so an index here is the page position the tabs use.
     */
    private List<Fragment> fragments;

    // ==========================================================================
    // BroadcastReceivers
    // ==========================================================================
    public BroadcastReceiver redPointReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the show_read extra reads as false and hides the red dot.
            boolean b = intent.getBooleanExtra("show_read", false);
            setRedPointVisible(b);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and reused when the view is recreated. The init steps run in this
        // order because initViewPager fills the list that initFragmentList creates and colours a
        // tab that initViews finds. The receiver is registered only on this first build.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_discovery, container, false);
            initViews();
            initFragmentList();
            initViewPager();
            registerRedPointReceiver();
        }

        // A reused view may still be attached to its old container, and Android refuses to add a
        // view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initViews() {
        viewPager = (HNWiewPager) rootView.findViewById(R.id.hnvp_discovery);
        viewPager.setScrollable(false);
        toastIcon = (ImageView) rootView.findViewById(R.id.iv_toast);
        // The red dot stays hidden until a broadcast arrives with show_read set to true.
        toastIcon.setVisibility(View.GONE);
        afficheTab = (TextView) rootView.findViewById(R.id.tv_affiche);
        afficheTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAfficheTab();
                // Page 1 is the AffichesFragment, the second fragment added in initViewPager.
                viewPager.setCurrentItem(1);
            }
        });
        informationTab = (TextView) rootView.findViewById(R.id.tv_information);
        informationTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectInformationTab();
                viewPager.setCurrentItem(0);
            }
        });
    }

    private void initViewPager() {
        InformationsFragment tab1 = new InformationsFragment();
        AffichesFragment tab2 = new AffichesFragment();
        fragments.add(tab1);
        fragments.add(tab2);

        // 默认选中第一个Tab
        informationTab.setTextColor(getResources().getColor(R.color.tx_orange));
        viewPager.setAdapter(new DiscoveryViewPagerAdapter(getChildFragmentManager(), fragments));
        viewPager.setCurrentItem(0);

        // Keeps the tab colours in step when the page changes, whether by a swipe or by
        // setCurrentItem. Positions other than 0 and 1 leave the colours as they are.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    selectInformationTab();
                } else if (position == 1){
                    selectAfficheTab();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initFragmentList() {
        fragments = new ArrayList<Fragment>();
    }

    private void selectInformationTab() {
        afficheTab.setTextColor(getResources().getColor(R.color.tx_9b));
        informationTab.setTextColor(getResources().getColor(R.color.tx_orange));
    }

    private void selectAfficheTab() {
        afficheTab.setTextColor(getResources().getColor(R.color.tx_orange));
        informationTab.setTextColor(getResources().getColor(R.color.tx_9b));
    }

    /**
     * Tab点击事件
     */
    public class TabClickListener implements View.OnClickListener {
        /**
         * Page position this listener selects. It only moves the pager and leaves the tab colours
         * to onPageSelected.
         */
        private int index = 0;

        public TabClickListener(int i) {
            super();
            index = i;
        }

        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(index);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration done on the first onCreateView.
        unregisterRedPointReceiver();
    }

    /**
     * 显示红点
     *
     * @param show
     */
    public void setRedPointVisible(boolean show) {
        if (show) {
            toastIcon.setVisibility(View.VISIBLE);
        } else {
            toastIcon.setVisibility(View.GONE);
        }
    }

    // ==========================================================================
    // 注册消息
    // ==========================================================================
    /**
     * 注册红点广播
     */
    public void registerRedPointReceiver() {
        // Only broadcasts with this exact action reach redPointReceiver. The receiver is
        // registered on the host activity, so getActivity must return non-null here.
        IntentFilter filter = new IntentFilter("com.main.discovery.showhideredpoint");
        getActivity().registerReceiver(redPointReceiver, filter);
    }

    /**
     * 注销红点广播
     */
    public void unregisterRedPointReceiver() {
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered. Any exception is swallowed, so onDestroy completes either way.
            getActivity().unregisterReceiver(redPointReceiver);
        } catch (Exception e) {
        }
    }
}
