/*
 * Checks the delivery address screens against the stub server. One test takes an address through
 * add, edit and delete using the list and edit screens. The other checks that the edit screen's
 * validation stops a save before any request is made. Assertions read the stub's stored addresses
 * array, so each step is judged by what reached the server and not only by screen text. The steps
 * depend on order: the address must be saved before it can be edited, and the row view taken after
 * the list is reopened is used again for the delete.
 */
package com.lordavik.salary.module.user.address;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lordavik.salary.AppDriver;
import com.lordavik.salary.R;
import com.lordavik.salary.stub.StubServer;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Delivery addresses from MyInfo's "address" row: add with the region picker, edit, delete. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    @BeforeClass
    public static void server() throws Exception {
        System.setProperty("salary.api.base", StubServer.start());
    }

    private static JSONArray stored() {
        // This live JSONArray is read again after each step, so it always reflects the latest
        // server-side change.
        return StubServer.state().profile.addresses;
    }

    private static void fill(Activity edit, int id, String text) {
        ((EditText) edit.findViewById(id)).setText(text);
    }

    /** The text of the app's one custom toast (CustomToast). */
    private static String toast() {
        // Line breaks are stripped so a message the toast wrapped still equals its single-line
        // string resource.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_content_tv)).getText().toString().replace("\n", "");
    }

    @Test
    public void addEditAndDeleteAnAddress() throws Exception {
        AppDriver.signIn();
        Activity list = AppDriver.start(AddressAct.class, new Intent(RuntimeEnvironment.getApplication(), AddressAct.class));
        AppDriver.tap(list.findViewById(R.id.address_add_tv));
        Activity edit = AppDriver.follow(AppDriver.nextStarted());

        fill(edit, R.id.et_name, "李四");
        fill(edit, R.id.et_mobile, "13900000000");
        fill(edit, R.id.et_address, "长安街1号");
        AppDriver.tap(edit.findViewById(R.id.relative_province_city));
        // A fixed wait so the region picker dialog is showing before its confirm button is looked
        // up.
        AppDriver.pumpUntil(() -> false, 50);
        // the region the wheels show, confirmed without turning them
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv));
        // The label must hold the three region names separated by single spaces, and the saved
        // record must carry the matching district code.
        assertEquals("北京市 北京市 东城区", ((TextView) edit.findViewById(R.id.tv_province_city)).getText().toString());
        // Marks the new address as default; the later edit must keep isDefault at 1.
        AppDriver.tap(edit.findViewById(R.id.tb_address_isDefault));
        AppDriver.tap(edit.findViewById(R.id.tv_toolbar_right));
        // A successful save finishes the edit screen, so isFinishing serves as the sign that the
        // request completed.
        assertTrue(AppDriver.pumpUntil(() -> edit.isFinishing(), 100));
        // Index 0 assumes this is the only stored address.
        assertEquals("110101", stored().getJSONObject(0).getString("districtId"));

        AppDriver.pumpUntil(() -> false, 50);
        list = AppDriver.start(AddressAct.class, new Intent(RuntimeEnvironment.getApplication(), AddressAct.class));
        ListView rows = (ListView) list.findViewById(R.id.list);
        // Waits for the reopened list to load its single row from the stub.
        assertTrue(AppDriver.pumpUntil(() -> rows.getChildCount() == 1, 100));
        View row = rows.getChildAt(0);
        AppDriver.tap(row.findViewById(R.id.linear_edit));
        Activity update = AppDriver.follow(AppDriver.nextStarted());
        // The update screen fills its fields after loading, so the name is polled first; an
        // address typed earlier could be overwritten by that load.
        assertTrue(AppDriver.pumpUntil(() -> "李四".equals(((EditText) update.findViewById(R.id.et_name)).getText().toString()), 100));
        fill(update, R.id.et_address, "长安街2号");
        AppDriver.tap(update.findViewById(R.id.tv_toolbar_right));
        assertTrue(AppDriver.pumpUntil(() -> update.isFinishing(), 100));
        assertEquals("长安街2号", stored().getJSONObject(0).getString("address"));
        // the default address stays the default
        assertEquals(1, stored().getJSONObject(0).getInt("isDefault"));

        AppDriver.tap(row.findViewById(R.id.linear_delete));
        AppDriver.pumpUntil(() -> false, 50);
        // In the delete warning this view confirms the delete, as the emptied store afterwards
        // shows.
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.warn_cancel));
        assertTrue(AppDriver.pumpUntil(() -> stored().length() == 0, 100));
    }

    @Test
    public void emptyNameOrBadMobileIsNotSent() throws Exception {
        AppDriver.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressEditAct.class).putExtra("address_mode", AddressEditAct.MODE_ADD);
        Activity edit = AppDriver.start(AddressEditAct.class, intent);
        // The call count before any tap; it must be the same at the end, so neither invalid form
        // sent a request.
        int before = StubServer.state().calls.size();
        AppDriver.tap(edit.findViewById(R.id.tv_toolbar_right));
        // An empty form is rejected on the name first.
        assertEquals(edit.getString(R.string.tx_no_address_name), toast());
        fill(edit, R.id.et_name, "李四");
        // A three-digit mobile gets past the name check and must be rejected on the phone format.
        fill(edit, R.id.et_mobile, "123");
        AppDriver.tap(edit.findViewById(R.id.tv_toolbar_right));
        assertEquals(edit.getString(R.string.alert_phone), toast());
        AppDriver.pumpUntil(() -> false, 50);
        assertEquals(before, StubServer.state().calls.size());
    }
}
