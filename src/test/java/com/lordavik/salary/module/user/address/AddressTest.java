package com.lordavik.salary.module.user.address;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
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

/** B2: delivery addresses from MyInfo's "address" row: add with the region picker, edit, delete. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    @BeforeClass
    public static void server() throws Exception {
        System.setProperty("salary.api.base", StubServer.start());
    }

    private static JSONArray stored() {
        return StubServer.state().profile.addresses;
    }

    private static void fill(Activity edit, int id, String text) {
        ((EditText) edit.findViewById(id)).setText(text);
    }

    /** Drags a wheel up to its next row, as a finger would (a 2-row wheel stops at its last). */
    private static void dragOneRow(View wheel) {
        long t = SystemClock.uptimeMillis();
        float x = 10, y = 300;
        int row = 200;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x, y - row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y - row, 0));
        AppDriver.pumpUntil(() -> false, 50);
    }

    /** The text of the app's one custom toast (CustomToast). */
    private static String toast() {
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
        AppDriver.pumpUntil(() -> false, 50);
        Dialog picker = ShadowDialog.getLatestDialog();
        dragOneRow(picker.findViewById(R.id.wp_province));
        AppDriver.tap(picker.findViewById(R.id.confirm_tv));
        assertEquals("上海市 上海市 徐汇区", ((TextView) edit.findViewById(R.id.tv_province_city)).getText().toString());
        AppDriver.tap(edit.findViewById(R.id.tv_toolbar_right));
        assertTrue(AppDriver.pumpUntil(() -> edit.isFinishing(), 100));
        assertEquals("310104", stored().getJSONObject(0).getString("districtId"));

        AppDriver.pumpUntil(() -> false, 50);
        list = AppDriver.start(AddressAct.class, new Intent(RuntimeEnvironment.getApplication(), AddressAct.class));
        ListView rows = (ListView) list.findViewById(R.id.list);
        assertTrue(AppDriver.pumpUntil(() -> rows.getAdapter().getCount() == 1, 100));
        View row = rows.getAdapter().getView(0, null, rows);
        AppDriver.tap(row.findViewById(R.id.linear_edit));
        Activity update = AppDriver.follow(AppDriver.nextStarted());
        assertTrue(AppDriver.pumpUntil(() -> "李四".equals(((EditText) update.findViewById(R.id.et_name)).getText().toString()), 100));
        fill(update, R.id.et_address, "长安街2号");
        AppDriver.tap(update.findViewById(R.id.tv_toolbar_right));
        assertTrue(AppDriver.pumpUntil(() -> update.isFinishing(), 100));
        assertEquals("长安街2号", stored().getJSONObject(0).getString("address"));

        AppDriver.tap(row.findViewById(R.id.linear_delete));
        AppDriver.pumpUntil(() -> false, 50);
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.warn_cancel));
        assertTrue(AppDriver.pumpUntil(() -> stored().length() == 0, 100));
    }

    @Test
    public void emptyNameOrBadMobileIsNotSent() throws Exception {
        AppDriver.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressEditAct.class).putExtra("address_mode", 0);
        Activity edit = AppDriver.start(AddressEditAct.class, intent);
        int before = StubServer.state().calls.size();
        AppDriver.tap(edit.findViewById(R.id.tv_toolbar_right));
        assertEquals(edit.getString(R.string.tx_no_address_name), toast());
        fill(edit, R.id.et_name, "李四");
        fill(edit, R.id.et_mobile, "123");
        AppDriver.tap(edit.findViewById(R.id.tv_toolbar_right));
        assertEquals(edit.getString(R.string.alert_phone), toast());
        AppDriver.pumpUntil(() -> false, 50);
        assertEquals(before, StubServer.state().calls.size());
    }
}
