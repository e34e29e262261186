/*
 * Checks that two rows of the "My" tab open their bank-plus pages in WebViewAct, using links taken
 * from the stub's asset answers. Each test signs in first, then builds MainAct, switches to the
 * third tab, and waits until the total asset shows. For each row, opens checks that the started
 * intent targets WebViewAct with the expected link. It then follows that intent and waits until
 * the page's WebView, found by a tree walk, has loaded that link.
 */
package com.lordavik.salary.module.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.webkit.WebView;
import android.widget.TextView;

import com.lordavik.salary.AppDriver;
import com.lordavik.salary.R;
import com.lordavik.salary.module.common.WebViewAct;
import com.lordavik.salary.module.home.MainAct;
import com.lordavik.salary.module.home.RealTabHost;
import com.lordavik.salary.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bank-plus financing and points pages FragmentMy opens in WebViewAct from the links the asset answers carry. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class BankPlusPagesTest {
    @BeforeClass
    public static void server() throws Exception {
        // Runs once, before any test of the class; the row links are later compared against
        // baseUrl().
        System.setProperty("salary.api.base", StubServer.start());
    }

    @Before
    public void signIn() {
        // Signs in before each test, so MainAct shows the signed-in "My" tab with its asset data.
        AppDriver.signIn();
    }

    /** Taps a row of "My" and checks the web page it opens loads the link. */
    private void opens(MainAct main, int row, String url) throws Exception {
        AppDriver.tap(main.findViewById(row));
        Intent next = AppDriver.nextStarted();
        assertEquals(WebViewAct.class.getName(), next.getComponent().getClassName());
        // The link must reach WebViewAct as the url extra; the load check below then reads it back
        // from the WebView itself.
        assertEquals(url, next.getStringExtra("url"));
        Activity page = AppDriver.follow(next);
        WebView web = findWeb(page.getWindow().getDecorView());
        // Polls for up to 50 steps until the shadow WebView's last loaded URL equals the link.
        assertTrue(AppDriver.pumpUntil(() -> url.equals(shadowOf(web).getLastLoadedUrl()), 50));
    }

    @Test
    public void financingAndPointsRowsOpenTheirPages() throws Exception {
        MainAct main = AppDriver.start(MainAct.class, new Intent(RuntimeEnvironment.getApplication(), MainAct.class)
                .setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
        // Child index 2 is the third tab of the bottom tab host, the one whose page holds the
        // asset rows.
        AppDriver.tap(((FragmentTabHost) main.findViewById(R.id.tab_bottom)).getTabWidget().getChildAt(2));
        // Runs the main looper until it is idle, so the tab switch and the fragment it brings in
        // take effect before polling.
        shadowOf(Looper.getMainLooper()).idle();
        TextView total = main.findViewById(R.id.tv_total_asset);
        // A total of "4,000.00" shows that the stub's asset answer has arrived, and the rows'
        // links come from that same data.
        assertTrue(AppDriver.pumpUntil(() -> "4,000.00".equals(total.getText().toString()), 100));
        opens(main, R.id.linear_js_financing, StubServer.baseUrl() + "/web/bank-financing");
        opens(main, R.id.lay_to_jifen, StubServer.baseUrl() + "/web/points");
    }

    // Searches depth first in child order and returns the first WebView found, so a WebView higher
    // in the tree wins over a deeper one; it returns null if there is none.
    private WebView findWeb(android.view.View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        // The instanceof test inside the loop condition lets views without children skip the loop
        // and fall through to null.
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            WebView found = findWeb(((android.view.ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
