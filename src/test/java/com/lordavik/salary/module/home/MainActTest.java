/*
 * Tests MainAct, the main screen with bottom tabs, against StubServer: the home sections, tab
 * switching, link routing from home, the discovery feed, the tab icons the server provides, and an
 * account refresh on the My tab. Before each test the launcher runs once to get past the first-run
 * guide, then the user signs in and a gesture is saved. openMain relaunches to confirm the gesture
 * check comes next, then starts MainAct directly. The helpers read what is on screen: item types
 * of the home list, the fragment for the current tab, shortcut icons, feed rows and icon colours.
 * Because answers arrive asynchronously, checks wait through AppDriver.pumpUntil. State that
 * outlives a test, such as AccountManager's home cache and ProfileRoutes' trading password, is
 * reset in finally.
 */
package com.lordavik.salary.module.home;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.hn.xlib.widget.XRecyclerView;
import com.lordavik.salary.AppDriver;
import com.lordavik.salary.R;
import com.lordavik.salary.a.AccountManager;
import com.lordavik.salary.config.AppConstants;
import com.lordavik.salary.module.common.WebViewAct;
import com.lordavik.salary.module.discovery.DiscoveryFragment;
import com.lordavik.salary.module.home.entity.HomeFinancing;
import com.lordavik.salary.module.home.entity.HomeIndex;
import com.lordavik.salary.module.hotel.HotelAct;
import com.lordavik.salary.module.login.launch.LaunchAct;
import com.lordavik.salary.module.login.launch.TabbarService;
import com.lordavik.salary.module.user.FragmentMy;
import com.lordavik.salary.module.user.MyInfoAct;
import com.lordavik.salary.module.user.bindwechat.WechatBindTest;
import com.lordavik.salary.module.user.bindwechat.WechatPromptAct;
import com.lordavik.salary.module.user.gesture.GesturePwdCheckAct;
import com.lordavik.salary.module.user.tradingpwd.fragment.FragmentTraderPwdSet;
import com.lordavik.salary.stub.StubServer;
import com.lordavik.salary.util.PrefsStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home and the tabs: a signed-in user with a gesture set comes from the launcher to MainAct, sees home filled from the stand-in, switches tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class MainActTest {
    // Set before each test from RuntimeEnvironment.
    private Application app;

    @BeforeClass
    public static void server() throws Exception {
        System.setProperty("salary.api.base", StubServer.start());
    }

    @Before
    public void signedInWithGesture() throws Exception {
        // Sends android.util.Log output to standard out, so app logs show in the test output.
        org.robolectric.shadows.ShadowLog.stream = System.out;
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        launch(); // first run after install: the guide
        // Pops the intent the first launch started, so it is never mistaken for a later one.
        AppDriver.nextStarted();
        AppDriver.signIn();
        // Saved after sign-in; with a gesture set, openMain expects the launcher to open
        // GesturePwdCheckAct.
        new PrefsStore(app).saveEncryptedString(AppConstants.GESTURE_PWD_KEY, "0,1,2,5");
        shadowOf(app).clearNextStartedActivities();
    }

    private void launch() throws Exception {
        // The same intent a home-screen launcher sends: ACTION_MAIN with CATEGORY_LAUNCHER, aimed
        // at LaunchAct.
        AppDriver.follow(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, LaunchAct.class.getName()));
    }

    /** The launcher asks for the gesture; its success path opens MainAct. */
    private MainAct openMain() throws Exception {
        launch();
        assertEquals(GesturePwdCheckAct.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        // Must be saved before MainAct is created, as it is in every path that starts MainAct
        // here.
        new PrefsStore(app).saveBoolean("mainshwoTradepwdDialog", true);
        Intent main = new Intent(app, MainAct.class).setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // MainAct is started directly instead of by completing the gesture check.
        return AppDriver.start(MainAct.class, main);
    }

    private static List<String> sections(Activity main) {
        XRecyclerView list = (XRecyclerView) main.findViewById(R.id.xrecycler_home);
        List<String> types = new ArrayList<String>();
        // Reads the adapter's data in list order, so the result can be compared item by item with
        // the expected section names; the casts fail if the home list or its adapter change type.
        for (HomeIndex.HomeItemBean item : ((HomeIndexAdapter) list.getAdapter()).getData()) {
            types.add(item.itemType);
        }
        return types;
    }

    private static android.support.v4.app.Fragment shown(MainAct main) {
        FragmentTabHost tabs = (FragmentTabHost) main.findViewById(R.id.tab_bottom);
        // FragmentTabHost adds each tab's fragment under that tab's tag, so this returns the
        // visible tab's fragment, or null before it is added.
        return main.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
    }

    private static void tap(MainAct main, int tab) {
        AppDriver.tap(((FragmentTabHost) main.findViewById(R.id.tab_bottom)).getTabWidget().getChildAt(tab));
        // Idling runs the posted fragment switch, so shown() reflects the tap.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Home cached while the server had no financing products: its financing rows, once they come, replace the empty placeholder. */
    @Test
    public void cachedHomeWithoutFinancingShowsFreshFinancing() throws Exception {
        // Only this case runs with a trading password set on StubServer's profile.
        com.lordavik.salary.stub.ProfileRoutes.setTraderPwd("123456");
        try {
            // a first visit, left by the user: home is cached as it stops
            MainAct started = openMain();
            // A second MainAct is built from the same intent and taken through create, start and
            // resume, then it waits until the server's sections are shown.
            org.robolectric.android.controller.ActivityController<MainAct> first = Robolectric.buildActivity(MainAct.class, started.getIntent()).setup();
            assertTrue(AppDriver.pumpUntil(() -> sections(first.get()).contains("hotel1") && sections(first.get()).contains("topBanner"), 100));
            first.pause().stop();
            // Empties the financing list in the home cache written when the first screen stopped;
            // this needs homeProduct to be non-null by then.
            AccountManager.getInstance().getHomeCache().homeProduct.setFinancing(new ArrayList<HomeFinancing>());
            MainAct main = openMain();
            // The new MainAct first shows the cache, so it passes only when the fresh financing
            // rows replace the cached empty section and no financingEmpty placeholder is left.
            assertTrue(AppDriver.pumpUntil(() -> sections(main).contains("financing"), 100));
            assertFalse(sections(main).contains("financingEmpty"));
        } finally {
            // the other cases start with no cache and no trading password
            AccountManager.getInstance().getHomeCache().homeProduct = null;
            com.lordavik.salary.stub.ProfileRoutes.setTraderPwd(null);
        }
    }

    @Test
    public void homeShowsSectionsFromServer() throws Exception {
        MainAct main = openMain();
        // The list fills asynchronously; the exact comparison below waits for hotel1 and topBanner
        // first.
        assertTrue(AppDriver.pumpUntil(() -> sections(main).contains("hotel1") && sections(main).contains("topBanner"), 100));
        // The full order is checked, so any added, missing or moved section fails the test.
        assertEquals(Arrays.asList("topBanner", "shortcut", "text", "item_head_financing", "financing",
                "item_head_insurance", "insurance", "item_head_life", "life1", "item_head_hotel", "hotel1", "item_end"), sections(main));
        // one unread notification: the dot on the My tab
        View myTab = ((FragmentTabHost) main.findViewById(R.id.tab_bottom)).getTabWidget().getChildTabViewAt(2);
        assertTrue(AppDriver.pumpUntil(() -> {
            // Refreshes on every pump until the dot shows, as the unread count may arrive after
            // the first load; tab view 2 is the My tab.
            main.onRefresh();
            return myTab.findViewById(R.id.iv_toast).getVisibility() == View.VISIBLE;
        }, 100));
        // no trading password yet: the prompt to set one
        assertTrue(AppDriver.pumpUntil(() -> main.getSupportFragmentManager().findFragmentByTag("TraderPwdSettingDialog") != null, 100));
        // its button opens the setting screen
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first lets the dialog fragment create its view; otherwise getView would be null
        // here.
        AppDriver.tap(main.getSupportFragmentManager().findFragmentByTag("TraderPwdSettingDialog").getView().findViewById(R.id.btn_to_set_trader_pwd));
        // The setting screen is recognised by its class extra naming FragmentTraderPwdSet, not by
        // the component started.
        assertEquals(FragmentTraderPwdSet.class.getName(), AppDriver.nextStarted().getStringExtra("class"));
    }

    @Test
    public void tabsSwitchByTapAndByIntent() throws Exception {
        MainAct main = openMain();
        // Tab 0, Home, is shown when MainAct opens.
        assertTrue(shown(main) instanceof HomeFragment);
        tap(main, 1);
        assertTrue(shown(main) instanceof DiscoveryFragment);
        tap(main, 2);
        assertTrue(shown(main) instanceof FragmentMy);
        TextView total = (TextView) main.findViewById(R.id.tv_total_asset);
        // Waits for the server's total, formatted with a thousands separator and two decimals.
        assertTrue(AppDriver.pumpUntil(() -> "4,000.00".equals(total.getText().toString()), 100));

        // a link or another screen asks for a tab by the tabIndex extra
        main.onNewIntent(new Intent(app, MainAct.class).putExtra("tabIndex", 1));
        // Idling lets the switch asked for by onNewIntent run before the shown tab is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof DiscoveryFragment);

        // the first back only warns (the second ends the process: System.exit, not run here)
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        // The toast uses its own view, so its text is read from toast_content_tv and compared with
        // two_exit.
        assertEquals(main.getString(R.string.two_exit), ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.toast_content_tv)).getText().toString());
        assertFalse(main.isFinishing());
    }

    /** The home shortcut icon whose label is the given text. */
    private static View shortcut(View root, String name) {
        // Depth first: a TextView with id tv_name and exactly this text matches, and its sibling
        // iv_icon in the same parent is returned; null if nothing matches.
        if (root instanceof TextView && name.equals(((TextView) root).getText().toString()) && root.getId() == R.id.tv_name) {
            return ((View) root.getParent()).findViewById(R.id.iv_icon);
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = shortcut(((android.view.ViewGroup) root).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Home links go through LinkRouter: a native code opens its screen, an unknown code asks to update. */
    @Test
    public void homeLinksRouteByCode() throws Exception {
        MainAct main = openMain();
        // Waits until home has drawn the shortcut with this label.
        assertTrue(AppDriver.pumpUntil(() -> shortcut(main.getWindow().getDecorView(), "酒店") != null, 100));
        // Drops intents started while home loaded, so the next one popped is from the tap.
        shadowOf(app).clearNextStartedActivities();
        AppDriver.tap(shortcut(main.getWindow().getDecorView(), "酒店"));
        assertEquals(HotelAct.class.getName(), AppDriver.nextStarted().getComponent().getClassName());

        AppDriver.tap(shortcut(main.getWindow().getDecorView(), "新服务"));
        shadowOf(Looper.getMainLooper()).idle();
        // An unknown code starts nothing; instead the update dialog shows with the
        // dialog_no_scheme text.
        assertNull(shadowOf(app).getNextStartedActivity());
        android.app.Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertEquals(main.getString(R.string.dialog_no_scheme),
                ((TextView) update.findViewById(R.id.dialog_content_info)).getText().toString());
        AppDriver.tap(update.findViewById(R.id.warn_confirm));
        // Confirming the dialog starts a screen whose url extra is the page to update from.
        assertEquals("https://app.example/m", AppDriver.nextStarted().getStringExtra("url"));
    }

    /** The list row of the discovery feed showing the given title. */
    private static View article(MainAct main, String title) {
        // Only attached rows are scanned, so an article scrolled out of view counts as missing and
        // null is returned.
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) main.findViewById(R.id.xrecycler_discovery);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null && title.equals(name.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The discovery feed lists articles; a like is counted by the server; a tap opens the article. */
    @Test
    public void discoveryLikeAndOpenArticle() throws Exception {
        MainAct main = openMain();
        tap(main, 1);
        assertTrue(AppDriver.pumpUntil(() -> article(main, "工资理财入门") != null, 100));
        // The row is looked up again each time, since binding may reuse row views; the count goes
        // from 3 to 4 only after the server has counted the like.
        assertEquals("3", ((TextView) article(main, "工资理财入门").findViewById(R.id.tv_like)).getText().toString());
        AppDriver.tap(article(main, "工资理财入门").findViewById(R.id.linear_like));
        assertTrue(AppDriver.pumpUntil(() -> "4".equals(((TextView) article(main, "工资理财入门").findViewById(R.id.tv_like)).getText().toString()), 100));

        // Drops intents started by the like, so the next one popped comes from the row tap.
        shadowOf(app).clearNextStartedActivities();
        AppDriver.tap(article(main, "工资理财入门"));
        Intent web = AppDriver.nextStarted();
        assertEquals(WebViewAct.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.payroll-portal.example/article/a1", web.getStringExtra("url"));
    }

    /** With a banner header over the feed (as showBanner sets one when ads run), every article still shows and opens its own page. */
    @Test
    public void discoveryBannerHeaderKeepsEveryArticle() throws Exception {
        MainAct main = openMain();
        tap(main, 1);
        assertTrue(AppDriver.pumpUntil(() -> article(main, "个税新规解读") != null, 100));
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) main.findViewById(R.id.xrecycler_discovery);
        // A 100 px high plain view serves as the banner header that showBanner would set.
        View banner = new View(main);
        banner.setLayoutParams(new android.support.v7.widget.RecyclerView.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, 100));
        ((com.hn.xlib.widget.recycleradapter.base.HeaderRecyclerAdapter) list.getAdapter()).setHeaderView(banner, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Both articles must still be attached after the header is added.
        assertTrue(AppDriver.pumpUntil(() -> article(main, "个税新规解读") != null && article(main, "工资理财入门") != null, 100));

        shadowOf(app).clearNextStartedActivities();
        AppDriver.tap(article(main, "个税新规解读"));
        // Tapping the second article must open its own page even with the header above the list.
        assertEquals("https://www.payroll-portal.example/article/a2", AppDriver.nextStarted().getStringExtra("url"));
    }

    /** The colour at the middle of a tab's icon as drawn. */
    private static int iconColour(MainAct main, int tab) {
        View icon = ((FragmentTabHost) main.findViewById(R.id.tab_bottom)).getTabWidget().getChildTabViewAt(tab).findViewById(R.id.eiv_type);
        // Draws the icon as laid out into a bitmap of its size; createBitmap throws if the icon
        // has not been laid out and has zero width or height.
        android.graphics.Bitmap shown = android.graphics.Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        icon.draw(new android.graphics.Canvas(shown));
        // Samples the centre pixel: a 48 by 48 icon is read at (24, 24).
        return shown.getPixel(icon.getWidth() / 2, icon.getHeight() / 2);
    }

    /** The home answer names the tab icons the server holds; TabbarService fetches them and the tabs show them. */
    @Test
    public void tabsShowServedIcons() throws Exception {
        MainAct main = openMain();
        // A one-slot array lets the lambda keep the intent it finds.
        Intent[] fetch = new Intent[1];
        assertTrue(AppDriver.pumpUntil(() -> {
            // Each call pops one started service; services other than TabbarService are popped and
            // skipped.
            Intent started = shadowOf(app).getNextStartedService();
            if (started != null && started.getComponent().getClassName().equals(TabbarService.class.getName())) {
                fetch[0] = started;
            }
            return fetch[0] != null;
        }, 100));
        // Started services are not run by themselves, so TabbarService handles the captured intent
        // here, on this thread.
        Robolectric.buildIntentService(TabbarService.class, fetch[0]).create().handleIntent();
        // the tabs not shown draw the server's normal icon (grey), no longer the app's own
        assertTrue(AppDriver.pumpUntil(() -> iconColour(main, 1) == 0xFF9E9E9E && iconColour(main, 2) == 0xFF9E9E9E, 100));
    }

    /** A WeChat binding made after sign-in (as WechatBindTest makes it) stays once the My tab has refreshed the account. */
    @Test
    public void wechatBindingStaysAfterMyTab() throws Exception {
        // The WeChat prompt is answered as WechatBindTest does, which binds WeChat to the
        // signed-in account.
        AppDriver.start(WechatPromptAct.class, new Intent(app, WechatPromptAct.class));
        WechatBindTest.replyAsWechat(app);
        new PrefsStore(app).saveBoolean("mainshwoTradepwdDialog", true);
        MainAct main = (MainAct) AppDriver.follow(AppDriver.nextStarted());
        // The count of calls so far, so only calls made after the tab tap are searched.
        int before = StubServer.state().calls.size();
        tap(main, 2);
        assertTrue(AppDriver.pumpUntil(() -> StubServer.state().calls.subList(before, StubServer.state().calls.size())
                .contains("GET /api2/accounts/info"), 100));
        // Runs the looper a while longer so the account answer can be applied before MyInfoAct
        // reads it.
        AppDriver.pumpUntil(() -> false, 10);
        Activity info = AppDriver.start(MyInfoAct.class, new Intent(app, MyInfoAct.class));
        // MyInfoAct must still show the WeChat name from the binding.
        assertEquals("微信用户", ((TextView) info.findViewById(R.id.tv_my_wechat)).getText().toString());
    }
}
