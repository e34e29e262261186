/*
 * Drives the asset-certificate flow through real screens. Before the test, setup signs in, sets a
 * device ID, grants storage permission and binds FileDownloader's service in-process. openCertify
 * walks from the main screen's bottom tab through the total-assets page to the apply step. The
 * test then gives a wrong and then a right value for the ID, the SMS code and the login password.
 * It reads refusals with toast() and waits for each next fragment with top(), then checks the PDF
 * saved in the app's file folder.
 */
package com.lordavik.salary.module.asset;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lordavik.salary.AppDriver;
import com.lordavik.salary.R;
import com.lordavik.salary.module.home.MainAct;
import com.lordavik.salary.module.home.RealTabHost;
import com.lordavik.salary.module.asset.fragment.FragmentCertifyApply;
import com.lordavik.salary.module.asset.fragment.FragmentCertifyCheckCodeID;
import com.lordavik.salary.module.asset.fragment.FragmentCertifyCheckPwd;
import com.lordavik.salary.module.asset.fragment.FragmentCertifySucc;
import com.lordavik.salary.stub.LoginRoutes;
import com.lordavik.salary.stub.StubServer;
import com.lordavik.salary.stub.StubState;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The asset certificate, from the total-assets page's button through ID, SMS code and login password to the PDF page. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class UserAssetCertifyActTest {
    @BeforeClass
    public static void server() throws Exception {
        // The API base is set once for the class, before any activity issues a request.
        System.setProperty("salary.api.base", StubServer.start());
    }

    @Before
    public void signIn() {
        // Runs before each test, so every test starts with a stored session.
        AppDriver.signIn();
        // a device has an ANDROID_ID (the PDF download sends it); Robolectric's is null
        com.lordavik.salary.config.DeviceInfo.androidId = "a1b2c3d4e5f60718";
        // Granting both storage permissions lets the final step write the PDF without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // FileDownloader's download service, bound in-process as Android would bind it
        android.os.IBinder binder = org.robolectric.Robolectric.setupService(
                com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService.class).onBind(new Intent());
        // Binding requests for the download service's component get the binder created above, so
        // downloads run in this process.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new android.content.ComponentName(
                RuntimeEnvironment.getApplication(), com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService.class), binder);
    }

    /** "My" (its assets loaded: GZB total 1000) opens the total-assets page, whose certificate button opens the apply step. */
    private Activity openCertify() throws Exception {
        // This flag is part of the start intent and reaches MainAct as given.
        MainAct main = AppDriver.start(MainAct.class, new Intent(RuntimeEnvironment.getApplication(), MainAct.class)
                .setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
        // Tapping the third tab opens the page with the total; idling lets its fragment attach
        // before the view lookup.
        AppDriver.tap(((FragmentTabHost) main.findViewById(R.id.tab_bottom)).getTabWidget().getChildAt(2));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView total = main.findViewById(R.id.tv_total_asset);
        // Waits up to 100 steps of 100 ms until the loaded total shows, formatted with grouping
        // and two decimals.
        assertTrue(AppDriver.pumpUntil(() -> "4,000.00".equals(total.getText().toString()), 100));
        // Earlier starts are cleared so nextStarted returns the intent from this tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        AppDriver.tap(total);
        Intent chart = AppDriver.nextStarted();
        assertEquals(UserAssetChartAct.class.getName(), chart.getComponent().getClassName());
        Activity assets = AppDriver.follow(chart);
        TextView button = assets.findViewById(R.id.tv_toolbar_right);
        // Checking the label ensures the toolbar button tapped next is the certificate entry.
        assertEquals(assets.getString(R.string.tx_asset_certify), button.getText().toString());
        AppDriver.tap(button);
        Intent apply = AppDriver.nextStarted();
        assertEquals(UserAssetCertifyAct.class.getName(), apply.getComponent().getClassName());
        // The apply step is chosen by the fragment class name carried in the class extra.
        assertEquals(FragmentCertifyApply.class.getName(), apply.getStringExtra("class"));
        return AppDriver.follow(apply);
    }

    /** Text of the app's CustomToast, null before any. */
    private String toast() {
        // Newlines are removed so a wrapped message still equals its single-line string resource.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_content_tv)).getText().toString().replace("\n", "");
    }

    @Test
    public void certificateStepsRefuseWrongIdCodeAndPassword() throws Exception {
        Activity page = openCertify();
        // Tapping the apply row moves the page to the ID and code step.
        AppDriver.tap(page.findViewById(R.id.lay_certify_apply));
        View code = top(page, FragmentCertifyCheckCodeID.class).getView();
        ((EditText) code.findViewById(R.id.edt_user_id)).setText("110101199003074514");
        AppDriver.tap(code.findViewById(R.id.tv_get_code));
        // The ID field being enabled again is the sign that the refused request has finished.
        assertTrue(AppDriver.pumpUntil(() -> code.findViewById(R.id.edt_user_id).isEnabled(), 100));
        ((EditText) code.findViewById(R.id.edt_user_id)).setText(StubState.SEED_ID);
        AppDriver.tap(code.findViewById(R.id.tv_get_code));
        // Waits until the server has stored the code for the seeded phone, meaning the right ID
        // was accepted.
        assertTrue(AppDriver.pumpUntil(() -> LoginRoutes.SMS_CODE.equals(StubServer.state().smsCodes.get(StubState.SEED_PHONE)), 100));
        ((EditText) code.findViewById(R.id.edt_vertify_code)).setText("111111");
        AppDriver.tap(code.findViewById(R.id.btn_certify_submit));
        // A wrong code must produce the error toast.
        assertTrue(AppDriver.pumpUntil(() -> page.getString(R.string.tx_wechat_code_error).equals(toast()), 100));
        ((EditText) code.findViewById(R.id.edt_vertify_code)).setText(LoginRoutes.SMS_CODE);
        AppDriver.tap(code.findViewById(R.id.btn_certify_submit));

        View pwd = top(page, FragmentCertifyCheckPwd.class).getView();
        // The wrong password gives the same message as the wrong code, so old toasts are cleared
        // to keep the earlier one from passing the next wait.
        ShadowToast.reset();
        ((EditText) pwd.findViewById(R.id.edt_user_pwd)).setText("wrong123");
        AppDriver.tap(pwd.findViewById(R.id.btn_pwd_submit));
        // A wrong login password must produce that same error toast.
        assertTrue(AppDriver.pumpUntil(() -> page.getString(R.string.tx_wechat_code_error).equals(toast()), 100));
        ((EditText) pwd.findViewById(R.id.edt_user_pwd)).setText(StubState.SEED_PASSWORD);
        AppDriver.tap(pwd.findViewById(R.id.btn_pwd_submit));
        // the last step gets the PDF's link and downloads it (FileDownloader): the user's assets as a PDF
        Fragment succ = top(page, FragmentCertifySucc.class);
        // The last step receives the PDF link from the server's base address.
        assertEquals(StubServer.baseUrl() + "/files/asset-certificate.pdf", succ.getArguments().getString("pdfurl"));
        // A one-element array lets the lambda below hand the found file out.
        java.io.File[] pdf = new java.io.File[1];
        // Waits up to 200 steps of 200 ms for a non-empty file, since the download finishes
        // asynchronously.
        assertTrue(AppDriver.pumpUntil(() -> (pdf[0] = savedPdf()) != null && pdf[0].length() > 0, 200));
        String text = new String(java.nio.file.Files.readAllBytes(pdf[0].toPath()), "US-ASCII");
        // The header, the seeded salary-fund line and the end-of-file marker show a complete
        // certificate with the user's assets.
        assertTrue(text.startsWith("%PDF-") && text.contains("Salary fund (GZB): 1000.00 CNY") && text.contains("%%EOF"));
    }

    /** The certificate PDF the last step saved in the app's file folder, or null. */
    private static java.io.File savedPdf() {
        // listFiles returns null when the folder is missing, which is handled next.
        java.io.File[] files = new java.io.File(com.lordavik.salary.config.DeviceInfo.getFileDir()).listFiles((d, n) -> n.endsWith(".pdf"));
        // Returns the first PDF found, or null when there is none yet.
        return files == null || files.length == 0 ? null : files[0];
    }

    /** The fragment on top of the page, once it is of this class. */
    private Fragment top(Activity page, Class<?> cls) {
        // Succeeds only once the last fragment in the manager is of the wanted class; an empty
        // list keeps waiting.
        assertTrue(AppDriver.pumpUntil(() -> {
            List<Fragment> all = ((FragmentActivity) page).getSupportFragmentManager().getFragments();
            return !all.isEmpty() && cls.isInstance(all.get(all.size() - 1));
        }, 100));
        // The list is read again after the wait, so the fragment returned is the one that passed
        // the check.
        List<Fragment> all = ((FragmentActivity) page).getSupportFragmentManager().getFragments();
        return all.get(all.size() - 1);
    }
}
