/*
 * Drives the invitation screen under Robolectric against a StubServer that is started once for the
 * class. Before each test the user signs in. open() seeds a friend invited by 10001, starts
 * FragmentInvitationAct hosting FragmentInvitation, and checks the first rule title and the
 * friend's record in the list. When a com.tencent.mm package is installed, tapping the invite
 * button must start ShareActivity with the invitation flag and a share bean whose link ends in
 * that id. Without that package nothing starts, a toast shows tx_no_wx, and no POST to the
 * invitation endpoint reaches the server.
 */
package com.lordavik.salary.module.user.invitation;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.lordavik.salary.AppDriver;
import com.lordavik.salary.R;
import com.lordavik.salary.bean.discovery.DiscoveryInforBean;
import com.lordavik.salary.bean.invitation.InvitationInfo;
import com.lordavik.salary.module.common.ShareActivity;
import com.lordavik.salary.stub.StubServer;
import com.lordavik.salary.stub.StubState;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The invitation screen shows the rules from the stand-in and hands a new invitation's link to the share sheet. */
@RunWith(RobolectricTestRunner.class)
public class InvitationTest {
    private Application app;

    @BeforeClass
    public static void server() throws Exception {
        // Set once, before any test runs, so the app's requests go to the address that
        // StubServer.start returns.
        System.setProperty("salary.api.base", StubServer.start());
    }

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        AppDriver.signIn();
        // Drops the intents queued while signing in, so that nextStarted in the tests returns only
        // what the invite screen starts.
        shadowOf(app).clearNextStartedActivities();
    }

    /** Opened as the My tab's "invite" row opens it. */
    private Activity open() {
        // a friend who signed up through the user's invitation link
        StubState.User friend = new StubState.User();
        friend.userId = "10002";
        friend.phone = "13900000001";
        friend.name = "李四";
        StubServer.state().users.put(friend.phone, friend);
        // Marks the friend as invited by 10001, which is the same id the share test expects at the
        // end of the link.
        StubServer.state().profile.invitedBy.put(friend.phone, "10001");
        Activity invite = AppDriver.start(FragmentInvitationAct.class, new Intent(app, FragmentInvitationAct.class)
                .putExtra("class", FragmentInvitation.class.getName()));
        // The rule views exist only once the screen has loaded, so the looper is pumped, up to a
        // limit of 60, until the first title appears. If it never appears, open() fails.
        assertTrue(AppDriver.pumpUntil(() -> invite.findViewById(R.id.first_rule_title_tv) != null, 60));
        assertEquals("好友注册", ((TextView) invite.findViewById(R.id.first_rule_title_tv)).getText().toString());
        android.widget.ListView records = (android.widget.ListView) invite.findViewById(R.id.lv_record_invitation);
        assertEquals("李四", ((InvitationInfo.InvitaionRecord) records.getItemAtPosition(1)).getUsername());
        return invite;
    }

    @Test
    public void inviteHandsLinkToShareSheet() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Only the package name is set, and that is enough for the invite button to go on to the
        // share sheet. The other test leaves this out.
        shadowOf(app.getPackageManager()).installPackage(weChat);
        Activity invite = open();
        AppDriver.tap(invite.findViewById(R.id.btn_invitation));
        Intent share = AppDriver.nextStarted();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(share.getBooleanExtra("isInvitation", false));
        assertEquals("https://www.payroll-portal.example/invite/10001",
                ((DiscoveryInforBean.IconAttr) share.getSerializableExtra("sharebean")).url);
    }

    @Test
    public void withoutWeChatNoInvitationIsMade() {
        Activity invite = open();
        // Cleared after open(), so the later check sees only the calls made because of the tap.
        StubServer.state().calls.clear();
        AppDriver.tap(invite.findViewById(R.id.btn_invitation));
        // The condition never holds, so this just pumps for the whole limit of 30. Any request the
        // tap might start has time to reach the server before the checks run.
        AppDriver.pumpUntil(() -> false, 30);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.tx_no_wx), ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.toast_content_tv)).getText().toString());
        assertFalse(StubServer.state().calls.contains("POST /api2/invitation/sap"));
    }
}
