/*
 * Walks the messages screen against StubServer: wait for its one row, mark everything read through
 * the confirm dialog, and check that a second read-all only toasts. It then opens the announcement
 * list and one announcement's detail. toast() reads the app's custom toast layout. AppDriver's
 * pumping paces each step.
 */
package com.lordavik.salary.module.discovery.news;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lordavik.salary.AppDriver;
import com.lordavik.salary.R;
import com.lordavik.salary.stub.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Messages and announcements from FragmentMy's "messages" row; read-all; an announcement's detail. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    @BeforeClass
    public static void server() throws Exception {
        System.setProperty("salary.api.base", StubServer.start());
    }

    /**
     * The toast uses the app's own view, so its text comes from toast_content_tv. Line breaks are
     * removed so it compares with one-line strings.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_content_tv)).getText().toString().replace("\n", "");
    }

    @Test
    public void readAllThenOpenAnAnnouncement() throws Exception {
        AppDriver.signIn();
        Activity news = AppDriver.start(NewsActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class));
        ListView list = (ListView) news.findViewById(R.id.hf_news);
        // The adapter count includes header and footer rows, so both are subtracted to count only
        // the one message row.
        assertTrue(AppDriver.pumpUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1, 100));
        // The condition is never true, so this runs for all 10 rounds to let pending work settle
        // before the next tap.
        AppDriver.pumpUntil(() -> false, 10);

        AppDriver.tap(news.findViewById(R.id.frame_right));
        // The test waits until the confirm button has been laid out with a width before tapping
        // it. The result of this wait is not asserted.
        AppDriver.pumpUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.warn_confirm).getWidth() > 0, 10);
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.warn_confirm));
        assertTrue(AppDriver.pumpUntil(() -> StubServer.state().profile.newsRead && StubServer.state().profile.afficheRead, 100));
        AppDriver.pumpUntil(() -> false, 10);
        // The call count is snapshotted so the test can show that the second read-all, with
        // nothing unread, sends no request and only toasts.
        int calls = StubServer.state().calls.size();
        AppDriver.tap(news.findViewById(R.id.frame_right));
        assertEquals(news.getString(R.string.tx_no_unreadnews), toast());
        assertEquals(calls, StubServer.state().calls.size());

        AppDriver.tap(news.findViewById(R.id.linear_affiche));
        Activity affiches = AppDriver.follow(AppDriver.nextStarted());
        ListView rows = (ListView) affiches.findViewById(R.id.hflv_affiche);
        assertTrue(AppDriver.pumpUntil(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 1, 100));
        // getChildAt counts only visible children, so the first data row sits at header count
        // minus first visible position. For example, with one header and the list at the top, that
        // is child 1.
        AppDriver.tap(rows.getChildAt(rows.getHeaderViewsCount() - rows.getFirstVisiblePosition()));
        Activity detail = AppDriver.follow(AppDriver.nextStarted());
        assertEquals("周日凌晨2点至4点系统维护。", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());
    }
}
