/*
 * Tests the top contacts list and editor under Robolectric against StubServer, reading results
 * from the server profile's contacts JSONArray. One test adds a contact with a relationship picked
 * from a dialog, edits its phone, and deletes it through a confirm dialog. Another shows that an
 * empty name, or an ID number already passed in the topcontact_cardnos extra, is refused with a
 * toast and no request. The last removes the only contact on the server and checks that, once the
 * list resumes, the add screen starts with an empty number list.
 */
package com.lordavik.salary.module.user.topcontact;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lordavik.salary.AppDriver;
import com.lordavik.salary.R;
import com.lordavik.salary.stub.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Top contacts from MyInfo's "contacts" row: add, edit, delete; a repeated ID number refused. */
@RunWith(RobolectricTestRunner.class)
public class TopContactsTest {
    /**
     * The trailing X lets the refusal test pass a lowercase copy of this number.
     */
    private static final String CERT_NO = "11010519491231002X";

    @BeforeClass
    public static void server() throws Exception {
        System.setProperty("salary.api.base", StubServer.start());
    }

    private static JSONArray stored() {
        // Returns the server's own array, so entries put or removed here change what the app is
        // served.
        return StubServer.state().profile.contacts;
    }

    private static String toast() {
        // Newlines are removed before comparing, so a message split over several lines still
        // equals its one-line form.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_content_tv)).getText().toString().replace("\n", "");
    }

    private static void fill(Activity edit, String name, String certNo, String phone) {
        ((EditText) edit.findViewById(R.id.et_name)).setText(name);
        ((EditText) edit.findViewById(R.id.et_certno)).setText(certNo);
        ((EditText) edit.findViewById(R.id.et_phone)).setText(phone);
    }

    private static Activity list() {
        return AppDriver.start(TopContactsAct.class, new Intent(RuntimeEnvironment.getApplication(), TopContactsAct.class));
    }

    /** Opens the editor of the first row of the list. */
    private static Activity editFirst() throws Exception {
        ListView rows = (ListView) list().findViewById(R.id.list);
        // Expects exactly one row. The open fails if the list never settles on a single contact.
        assertTrue(AppDriver.pumpUntil(() -> rows.getChildCount() == 1, 100));
        AppDriver.tap(rows.getChildAt(0));
        return AppDriver.follow(AppDriver.nextStarted());
    }

    @Test
    public void addEditAndDeleteAContact() throws Exception {
        AppDriver.signIn();
        // linear_add on the list opens the editor for a new contact.
        AppDriver.tap(list().findViewById(R.id.linear_add));
        Activity add = AppDriver.follow(AppDriver.nextStarted());
        fill(add, "张父", CERT_NO, "13900000001");
        AppDriver.tap(add.findViewById(R.id.tv_relationship));
        // Item 2 of the relationship dialog is stored as 父母.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        AppDriver.tap(add.findViewById(R.id.tv_toolbar_right));
        // The editor finishes only after the save succeeds. This is polled because the request is
        // asynchronous.
        assertTrue(AppDriver.pumpUntil(() -> add.isFinishing(), 100));
        assertEquals("父母", stored().getJSONObject(0).getString("relationship"));

        Activity edit = editFirst();
        assertEquals("张父", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_phone)).setText("13900000002");
        AppDriver.tap(edit.findViewById(R.id.tv_toolbar_right));
        assertTrue(AppDriver.pumpUntil(() -> edit.isFinishing(), 100));
        assertEquals("13900000002", stored().getJSONObject(0).getString("phone"));

        Activity delete = editFirst();
        AppDriver.tap(delete.findViewById(R.id.btn_delete));
        AppDriver.pumpUntil(() -> false, 10);
        // warn_confirm is the delete dialog's confirm button. The server's contacts array is empty
        // afterwards.
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.warn_confirm));
        assertTrue(AppDriver.pumpUntil(() -> delete.isFinishing(), 100));
        assertEquals(0, stored().length());
    }

    @Test
    public void emptyNameOrKnownIdNumberIsNotSent() throws Exception {
        AppDriver.signIn();
        java.util.ArrayList<String> known = new java.util.ArrayList<String>();
        known.add(CERT_NO);
        Activity add = AppDriver.start(TopContactsEditAct.class, new Intent(RuntimeEnvironment.getApplication(), TopContactsEditAct.class)
                .putStringArrayListExtra("topcontact_cardnos", known));
        int before = StubServer.state().calls.size();
        fill(add, "", CERT_NO, "13900000001");
        AppDriver.tap(add.findViewById(R.id.tv_toolbar_right));
        // The name is checked before the ID number.
        assertEquals("请输入姓名", toast());
        // A lowercase copy of a known number is still refused, so the comparison ignores case.
        fill(add, "张父", CERT_NO.toLowerCase(), "13900000001");
        AppDriver.tap(add.findViewById(R.id.tv_toolbar_right));
        assertEquals("该证件号已在常用联系人中", toast());
        // Pumps for the full limit of 50, so that a request sent late would still be counted.
        AppDriver.pumpUntil(() -> false, 50);
        assertEquals(before, StubServer.state().calls.size());
    }

    /** Contacts all deleted elsewhere: back on the list, the adding screen is not told their ID numbers. */
    @Test
    public void contactsDeletedElsewhereAreNotKept() throws Exception {
        AppDriver.signIn();
        // Seeds one contact directly into the server's array before the page loads.
        stored().put(new JSONObject().put("id", 8).put("name", "张母").put("certNo", CERT_NO)
                .put("phone", "13900000003").put("relationShipStatus", 3).put("relationship", "父母"));
        ActivityController<TopContactsAct> page = Robolectric.buildActivity(TopContactsAct.class,
                new Intent(RuntimeEnvironment.getApplication(), TopContactsAct.class)).setup();
        ListView rows = (ListView) page.get().findViewById(R.id.list);
        assertTrue(AppDriver.pumpUntil(() -> rows.getChildCount() == 1, 100));
        // Removed on the server only, while the page is still showing the row.
        stored().remove(0);
        // Resuming makes the page reload, and the empty state then shows.
        page.pause().resume();
        assertTrue(AppDriver.pumpUntil(() -> page.get().findViewById(R.id.linear_empty_contact).isShown(), 100));
        AppDriver.tap(page.get().findViewById(R.id.linear_add));
        // The number list handed to the add screen comes from the reloaded, empty data, not from
        // the row shown before.
        assertTrue(AppDriver.nextStarted().getStringArrayListExtra("topcontact_cardnos").isEmpty());
    }
}
