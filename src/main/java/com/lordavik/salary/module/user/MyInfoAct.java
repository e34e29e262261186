/*
 * Shows the signed-in user's profile (name, phone, WeChat nickname, avatar and real-name status),
 * taking the values from PrefsStore and asking the server for certification status again on every
 * resume. Each row routes a tap to a related page or flow. Changing the avatar goes through a
 * bottom dialog, then the album or camera, the system cropper writing avatar.jpg into the avatar
 * cache dir, and a multipart upload whose returned URL is stored and displayed. Requests built
 * with this activity as listener report into one success callback that dispatches on parser type.
 * pendingPickType bridges permission prompts back to the interrupted album or camera action.
 */
package com.lordavik.salary.module.user;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppAct;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.bean.AccountsBankCardsBean;
import com.lordavik.salary.bean.UserCertification;
import com.lordavik.salary.bean.ebank.EBankControlBean;
import com.lordavik.salary.config.CachePaths;
import com.lordavik.salary.multipart.MultipartParams;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.permission.PermissionUtils;
import com.lordavik.salary.module.common.FragmentContainerAct;
import com.lordavik.salary.module.common.SinglePageWebViewAct;
import com.lordavik.salary.module.common.WebViewAct;
import com.lordavik.salary.module.ebank.activity.EBankCardAct;
import com.lordavik.salary.module.ebank.activity.EBankIDCardUploadActivity;
import com.lordavik.salary.module.login.GuideActivity;
import com.lordavik.salary.module.user.address.AddressAct;
import com.lordavik.salary.module.user.bindphone.MobileBindingAct;
import com.lordavik.salary.module.user.bindwechat.WechatBindingAct;
import com.lordavik.salary.module.user.invoice.MyInvoiceActivity;
import com.lordavik.salary.module.user.setting.FragmentAboutPage;
import com.lordavik.salary.module.user.topcontact.TopContactsAct;
import com.lordavik.salary.module.user.tradingpwd.FragmentTraderPwdAct;
import com.lordavik.salary.module.user.tradingpwd.TraderPwdCheckAct;
import com.lordavik.salary.module.user.tradingpwd.fragment.FragmentTraderPwdSet;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserLogout;
import com.lordavik.salary.parser.ParserTraderPwdInfo;
import com.lordavik.salary.parser.ParserUploadAvatar;
import com.lordavik.salary.parser.ParserUserCertification;
import com.lordavik.salary.parser.ebank.ParserEbankPreTransferInfo;
import com.lordavik.salary.util.StringUtils;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.util.CustomToast;
import com.lordavik.salary.util.FileUtils;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.SessionLogout;
import com.lordavik.salary.util.ScreenUtil;
import com.lordavik.salary.util.PrefsStore;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.fingerprint.CacheUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Serves as the click listener for the profile rows and as the DataRequestListener for every
 * request it creates with itself as listener, so results come back through onDataRequestSucceed or
 * onDataRequestError.
 */
public class MyInfoAct extends BaseTitleAppAct implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener, DataRequestListener {

    // 0: none, 1: album, 2: camera
    private int pendingPickType = 0;

    /**
     * Passed as outputX/outputY to the crop intent together with a 1:1 aspect, so the uploaded
     * avatar is a 480 by 480 square.
     */
    private static int cropWidth = 480;
    private static int cropHeight = 480;
    /**
     * onActivityResult switches on these codes. ALBUM and CAMERA results both lead into cropImage,
     * and the CROP result starts the upload.
     */
    private static final int REQUEST_ALBUM = 1;
    private static final int REQUEST_CAMERA = 2;
    private static final int REQUEST_CROP = 3;
    private static final int REQUEST_CROP_ALT = 3;

    @BindView(R.id.lay_my_info)
    LinearLayout lay_MyInfo;
    @BindView(R.id.lay_my_bank)
    LinearLayout lay_MyBank;
    @BindView(R.id.lay_my_address)
    LinearLayout lay_MyAddress;
    @BindView(R.id.lay_my_invoice)
    LinearLayout lay_MyInvoice;
    @BindView(R.id.lay_my_contacts)
    LinearLayout lay_MyContacts;
    @BindView(R.id.lay_name_auth)
    LinearLayout lay_NameAuth;
    @BindView(R.id.lay_bind_tel)
    LinearLayout lay_BindTel;
    @BindView(R.id.lay_bind_wx)
    LinearLayout lay_BindWx;
    @BindView(R.id.lay_security)
    LinearLayout laySecurity;
    @BindView(R.id.img_my_head)
    ImageView img_MyHead;
    @BindView(R.id.tv_my_name)
    TextView tv_MyName;
    @BindView(R.id.tv_my_phone)
    TextView tvMyPhone;
    @BindView(R.id.tv_my_wechat)
    TextView tvMyWechat;
    @BindView(R.id.tv_name_auth_state)
    TextView tvNameAuthState;
    @BindView(R.id.linear_bank_all)
    LinearLayout linearBankAll;
    @BindView(R.id.realtive_about)
    RelativeLayout realtiveAbout;
    @BindView(R.id.tv_quit)
    TextView tvQuit;

    /**
     * Holds the most recently started request. onDataRequestError shows errors through it, so when
     * two requests overlap (the certification request from onResume and an e-bank tap, say), the
     * error is shown through whichever was started last.
     */
    private RequestHelper currentRequest;
    private Dialog logoutDialog;

    /**
     * Kept as a field so showAvatarPickerDialog can cancel an earlier instance and the source
     * listener can close it after a choice.
     */
    private Dialog avatarDialog;
    /**
     * Starts false, so the gesture check in onResume runs only when returning from a pause and not
     * on the first showing.
     */
    private boolean wasPaused;
    private boolean requesting;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onResume() {
        // The gesture check comes first so it can cover the screen on return. Cached values are
        // then shown immediately, and the certification request later overwrites the name and
        // status with server data.
        super.onResume();
        if (wasPaused) {
            if (isNeedGesture()) {
                requestGestureCheck();
            }
        }
        // Reset here so that a resume without a new onPause does not trigger the gesture check
        // again.
        wasPaused = false;
        refreshUserInfo();
        loadAvatar();
        requestUserCertification();
    }

    @Override
    protected void onPause() {
        super.onPause();
        wasPaused = true;
        LogUtil.logObject(this + " onPause");
    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_info;
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        requesting = false;
        DialogHelper.dismissLoadingDialog();

        if (parser instanceof ParserUploadAvatar) {
            ParserUploadAvatar avatar = (ParserUploadAvatar) parser;
            // An empty url in the response is treated as a failed upload.
            if (avatar == null || TextUtils.isEmpty(avatar.url)) {
                ToastUtil.showShortToastSafe(this, "上传失败");
            } else {
                // Save avatar url
                new PrefsStore(this).saveEncryptedString("avatar", avatar.url);
                loadAvatar();
                CustomToast.showIconToastDefault(activity, R.mipmap.toast_icon_right, "上传成功");
            }
        } else if (parser instanceof ParserUserCertification) {
            ParserUserCertification certification = (ParserUserCertification) parser;
            if (certification != null && certification.bean != null) {
                showNameAuthState(certification.bean);
            }
        } else if (parser instanceof ParserEbankPreTransferInfo) {
            ParserEbankPreTransferInfo info = (ParserEbankPreTransferInfo) parser;
            onEbankControlResult(info.eBankControlBean);
        } else if (parser instanceof ParserTraderPwdInfo) {
            ParserTraderPwdInfo info = (ParserTraderPwdInfo) parser;
            // The flag is stored first because goTraderPwdPage reads it from PrefsStore to choose
            // between the check page and the set-password page.
            new PrefsStore(this).saveBoolean("hasTransactionPwd", info.hasTransactionPassword);
            goTraderPwdPage();
        }
    }

    /**
     * Picks the label style from two status levels. If certification.status is 1 or 3, a red icon
     * and red text show that level's buttonDesc. If it is 2 or 4, identifyCertification.status
     * decides: 1 or 2 gives grey text with no icon, and 3 or 4 gives red with the icon, both
     * showing the identify level's buttonDesc. Any other value leaves the label unchanged. For
     * example, certification 2 with identify 3 shows the red identify buttonDesc.
     */
    private void showNameAuthState(UserCertification bean) {
        if (bean.getCertification() != null) {
            switch (bean.getCertification().status) {
                case 1:
                case 3:
                    Drawable drawable = activity.getResources().getDrawable(R.mipmap.icon_notice_red);
                    // setCompoundDrawables draws the drawable using its own bounds, so without
                    // setBounds the icon would have no size and not appear.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvNameAuthState.setCompoundDrawables(drawable, null, null, null);
                    tvNameAuthState.setTextColor(activity.getResources().getColor(R.color.tx_ff4747));
                    tvNameAuthState.setText(bean.getCertification().buttonDesc);
                    break;
                case 2:
                case 4:
                    if (bean.getIdentifyCertification() != null) {
                        switch (bean.getIdentifyCertification().status) {
                            case 1:
                            case 2:
                                tvNameAuthState.setCompoundDrawables(null, null, null, null);
                                tvNameAuthState.setTextColor(activity.getResources().getColor(R.color.tx_99));
                                tvNameAuthState.setText(bean.getIdentifyCertification().buttonDesc);
                                break;
                            case 3:
                            case 4:
                                Drawable drawables = activity.getResources().getDrawable(R.mipmap.icon_notice_red);
                                drawables.setBounds(0, 0, drawables.getMinimumWidth(), drawables.getMinimumHeight());
                                tvNameAuthState.setCompoundDrawables(drawables, null, null, null);
                                tvNameAuthState.setTextColor(activity.getResources().getColor(R.color.tx_ff4747));
                                tvNameAuthState.setText(bean.getIdentifyCertification().buttonDesc);
                                break;

                        }
                    }
                    break;
            }

            // Name and certificate number are cached only when non-empty, so an empty response
            // never wipes the stored values that refreshUserInfo shows next time.
            if (!TextUtils.isEmpty(bean.getName())) {
                new PrefsStore(activity).saveEncryptedString("name", bean.getName());
                tv_MyName.setText(bean.getName());
            }
            if (!TextUtils.isEmpty(bean.getCertNo())) {
                new PrefsStore(activity).saveEncryptedString("identification", bean.getCertNo());
            }
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        requesting = false;
        DialogHelper.dismissLoadingDialog();
        currentRequest.showError(error);
    }

    @Override
    public void onClick(View v) {
        // isClickAllowed is checked before any row is handled. The About and Quit rows have their
        // own listeners and do not pass through this switch.
        if (!isClickAllowed()) {
            return;
        }
        switch (v.getId()) {
            case R.id.lay_my_info:
                showAvatarPickerDialog();
                break;
            case R.id.lay_my_bank:
                requestEbankPreTransfer();
                break;
            case R.id.lay_my_address:
                openAddressPage();
                break;
            case R.id.lay_my_invoice:
                openInvoicePage();
                break;
            case R.id.lay_my_contacts:
                openTopContactsPage();
                break;
            case R.id.lay_name_auth:
                openRealNameAuthPage();
                break;
            case R.id.lay_bind_tel:
                openMobileBindingPage();
                break;
            case R.id.lay_bind_wx:
                openWechatBindingPage();
                break;
            case R.id.lay_security:
                openSecurityPage();
                break;
        }
    }

    @Override
    protected void initViews() {
        lay_MyInfo.setOnClickListener(this);
        lay_MyBank.setOnClickListener(this);
        lay_MyAddress.setOnClickListener(this);
        lay_MyInvoice.setOnClickListener(this);
        lay_MyContacts.setOnClickListener(this);
        lay_NameAuth.setOnClickListener(this);
        lay_BindTel.setOnClickListener(this);
        lay_BindWx.setOnClickListener(this);
        laySecurity.setOnClickListener(this);
        realtiveAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, FragmentContainerAct.class);
                intent.putExtra("class", FragmentAboutPage.class.getName());
                startActivity(intent);
            }
        });
        tvQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogoutDialog();
            }
        });
        // Called once, with avatarCacheDir, ahead of any use of the temp_camera_avatar.jpg and
        // avatar.jpg paths built from that directory. Its return value is not kept.
        ensureCacheDir();
    }
    private void openBankCardPage(AccountsBankCardsBean bean) {
        if (bean == null){
            return;
        }
        Intent intent = null;
        Bundle bundle = new Bundle();
        if (StringUtils.isEmpty(bean.getUnusableUrl())){
            intent = new Intent(activity, BankAct.class);
            bundle.putSerializable("accountsBankCardsBean",bean);
        }else {
            intent = new Intent(activity, WebViewAct.class);
            bundle.putString("title",bean.getUnusableTips());
            bundle.putString("url",bean.getUnusableUrl());
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void openAddressPage(){
        startActivity(new Intent(activity, AddressAct.class));
    }

    private void openInvoicePage(){
        startActivity(new Intent(activity, MyInvoiceActivity.class));
    }

    private void openTopContactsPage(){
        startActivity(new Intent(activity,TopContactsAct.class));
    }

    private void openRealNameAuthPage(){
        startActivity(new Intent(activity,RealNameCertificationAct.class));
    }

    private void openMobileBindingPage(){
        startActivity(new Intent(activity,MobileBindingAct.class));
    }

    private void openWechatBindingPage(){
        Intent intent=new Intent(this,WechatBindingAct.class);
        new PrefsStore(this).getBoolean("hasBinding");
        startActivity(intent);
    }

    private void openSecurityPage() {
        startActivity(new Intent(activity, SecurityAct.class));
    }


    /**
     * Reads only from PrefsStore, with no network. The avatar is loaded only when a URL is stored.
     * The WeChat label shows the nickname when hasBinding is true and the not-authorized string
     * otherwise.
     */
    private void refreshUserInfo(){
        PrefsStore prefs =  new PrefsStore(activity);
        tv_MyName.setText(prefs.getEncryptedString("name"));
        if (!StringUtils.isEmpty(prefs.getEncryptedString("avatar"))){
            Glide.with(activity).load(prefs.getEncryptedString("avatar")).into(img_MyHead);
        }
        tvMyPhone.setText(prefs.getEncryptedString("mobile"));
        if (prefs.getBoolean("hasBinding")){
            tvMyWechat.setText(prefs.getEncryptedString("nickname"));
        }else{
            tvMyWechat.setText(getResources().getString(R.string.tx_weixin_no_auth));
        }
    }

    /**
     * Unlike refreshUserInfo, this loads even when the stored URL is empty. onDataRequestSucceed
     * calls it after an upload to show the new URL.
     */
    private void loadAvatar(){
        String avatarUrl = new PrefsStore(activity).getEncryptedString("avatar");
        Glide.with(activity).load(avatarUrl).into(img_MyHead);
    }

    /**
     * The loading dialog shown here is dismissed by whichever callback fires. The result goes to
     * onEbankControlResult.
     */
    private void requestEbankPreTransfer() {
        DialogHelper.showLoadingDialog(activity);
        ParserEbankPreTransferInfo info = new ParserEbankPreTransferInfo(3);
        currentRequest = new RequestHelper(activity, info, this);
        currentRequest.request();
    }

    /**
     * Runs silently on every resume, without a loading dialog. Its success feeds
     * showNameAuthState.
     */
    private void requestUserCertification() {
        ParserUserCertification certification = new ParserUserCertification();
        currentRequest = new RequestHelper(activity, certification, this);
        currentRequest.request();
    }

    /**
     * Reuses the protocol dialog layout. user_protocol_tv is relabelled as album and
     * privacy_protocol_tv as camera, while the server row and divider are hidden. Both labels
     * share avatarSourceClickListener, which tells them apart by view id. Any earlier dialog still
     * showing is cancelled first, so only one exists at a time. The window spans the screen width
     * and sits at the bottom.
     */
    private void showAvatarPickerDialog(){
        if (avatarDialog != null && avatarDialog.isShowing()) {
            avatarDialog.cancel();
        }
        avatarDialog = new Dialog(this, R.style.DialogStyle);
        avatarDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View dialogContent = LayoutInflater.from(this).inflate(R.layout.dialog_about_protocol_url, null);
        Button cancel = (Button) dialogContent.findViewById(R.id.cancel_button);

        TextView textCntTwo = (TextView) dialogContent.findViewById(R.id.user_protocol_tv);
        textCntTwo.setText(getString(R.string.tx_select_in_album));
        textCntTwo.setOnClickListener(avatarSourceClickListener);

        TextView textCntThree = (TextView) dialogContent.findViewById(R.id.server_protocol_tv);
        textCntThree.setVisibility(View.GONE);

        TextView textCntOne = (TextView) dialogContent.findViewById(R.id.privacy_protocol_tv);
        textCntOne.setText(getString(R.string.tx_select_in_camera));
        View line = dialogContent.findViewById(R.id.v_line);
        line.setVisibility(View.GONE);

        textCntOne.setOnClickListener(avatarSourceClickListener);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                avatarDialog.dismiss();
            }
        });
        avatarDialog.setContentView(dialogContent);
        WindowManager.LayoutParams params = avatarDialog.getWindow().getAttributes();
        params.width = ScreenUtil.getScreenWidth(this);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        avatarDialog.getWindow().setAttributes(params);
        Window dialogWindow = avatarDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);  //此处可以设置dialog显示的位置
        dialogWindow.setWindowAnimations(R.style.alphaDialogStyle);  //添加动画
        avatarDialog.show();
    }

    private void pickAvatarFromAlbum() {
        // Set before the permission check so that, if a prompt interrupts,
        // onRequestPermissionsResult knows to call this method again once the permission is
        // granted.
        pendingPickType = 1;

        int state = PermissionUtils.checkPermissionStatus(this, PermissionUtils.INDEX_READ_EXTERNAL_STORAGE);
        // State 1 sends the user to a settings dialog and state 4 asks for the permission
        // directly. Both return without launching the picker. Any other state falls through to
        // open it.
        if (1 == state) {
            PermissionUtils.showSettingDialog(this,
                    getString(R.string.permission_setting_head) + getString(R.string.permission_read_external_hint) + "权限", null);
            return;
        } else if (4 == state) {
            PermissionUtils.requestPermission(this, PermissionUtils.INDEX_READ_EXTERNAL_STORAGE,
                    null, getString(R.string.permission_read_external_hint));
            return;
        }

        Intent intent;
        // Below KitKat a generic GET_CONTENT chooser is used, and from KitKat on an ACTION_PICK on
        // the media store images. Either result is read as data.getData() in onActivityResult.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    /**
     * The camera is told to write the full image to temp_camera_avatar.jpg, which onActivityResult
     * reads back for cropping. When storage is not mounted, no EXTRA_OUTPUT is set, and
     * onActivityResult then shows the no-SD-card toast.
     */
    private void captureAvatarFromCamera() {
        pendingPickType = 2;

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        boolean mounted = isSdCardMounted();
        if (mounted) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri imageUri = FileProvider.getUriForFile(this, "com.lordavik.salary.fileProvider", new File(FileUtils.getRootPath() + CachePaths.avatarCacheDir, "temp_camera_avatar.jpg"));
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                //添加这一句表示对目标应用临时授权该Uri所代表的文件
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(FileUtils.getRootPath() + CachePaths.avatarCacheDir, "temp_camera_avatar.jpg")));
            }
        }
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private boolean checkCameraPermissions() {
        // Records the camera as the pending action, so a granted prompt leads
        // onRequestPermissionsResult into captureAvatarFromCamera.
        pendingPickType = 2;
        // Runtime permissions exist only from M on, so earlier versions report everything as
        // granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        ArrayList<Integer> types = new ArrayList<>();
        types.add(PermissionUtils.INDEX_CAMERA);
        types.add(PermissionUtils.INDEX_READ_EXTERNAL_STORAGE);

        HashMap<Integer, Integer> permissions = PermissionUtils.checkPermissions(this, types);
        // The map holds only the permissions that are still missing. Its keys are the two types
        // added above. A value of CODE_SETTINGS takes the hint-only path instead of a direct
        // request.
        if (permissions.size() > 0) {
            // With one permission missing, a hint is shown for that one alone. With both missing,
            // either a combined hint is shown or both are requested with CODE_EXTERNAL_AND_CAMERA.
            if (permissions.size() == 1) {
                if (permissions.containsValue(PermissionUtils.CODE_SETTINGS)) {
                    if (permissions.containsKey(PermissionUtils.INDEX_CAMERA)) {
                        PermissionUtils.requestPermission(this, PermissionUtils.CODE_SETTINGS,
                                null, getString(R.string.permission_camera_hint));
                    }else {
                        PermissionUtils.requestPermission(this, PermissionUtils.CODE_SETTINGS,
                                null, getString(R.string.permission_white_external_hint));
                    }
                } else {
                    if (permissions.containsKey(PermissionUtils.INDEX_CAMERA)) {
                        PermissionUtils.requestPermission(this, PermissionUtils.INDEX_CAMERA,
                                null, getString(R.string.permission_camera_hint));
                    }else {
                        PermissionUtils.requestPermission(this, PermissionUtils.INDEX_READ_EXTERNAL_STORAGE,
                                null, getString(R.string.permission_white_external_hint));
                    }
                }
            } else {
                if (permissions.containsValue(PermissionUtils.CODE_SETTINGS)) {
                    PermissionUtils.requestPermission(this, PermissionUtils.CODE_SETTINGS,
                            null, getString(R.string.permission_external_and_camera));
                } else {
                    PermissionUtils.requestMultiPermissions(this, PermissionUtils.CODE_EXTERNAL_AND_CAMERA, types, null,
                            getString(R.string.permission_external_and_camera));
                }
            }
            // The caller launches the camera only on true. After a prompt, the launch happens from
            // onRequestPermissionsResult instead.
            return false;
        }
        return true;
    }

    /**
     * Storage counts as available only in the MEDIA_MOUNTED state, read-only mounts included as
     * unavailable. isExternalStorageReady performs the same test.
     */
    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Backing out of the picker, camera or cropper gives RESULT_CANCELED, which does nothing.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case REQUEST_ALBUM:
                // The album result carries the chosen image's Uri in data, which goes straight to
                // the cropper.
                cropImage(data.getData());
                break;
            case REQUEST_CAMERA:
                if (isSdCardMounted()) {
                    // The camera result ignores data and re-reads the file the camera was told to
                    // write, turning its path into a media-store content Uri for the cropper.
                    cropImage(getImageUriFromFile(this, new File(FileUtils.getRootPath() + CachePaths.avatarCacheDir, "temp_camera_avatar.jpg")));
                } else {
                    ToastUtil.showShortToastSafe(getApplication(), "没有SD卡");
                }
                break;
            case REQUEST_CROP:
                if (data != null) {
                    // The returned intent itself is not read. Its presence alone triggers the
                    // upload of the file the cropper wrote.
                    onCropResult(data);
                } else {
                    LogUtil.logObject("###data == null");
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        boolean hasPermission = grantResults.length > 0;
        // One denied result is enough to fall through to handlePermissionResult. An empty
        // grantResults array (an interrupted prompt) counts as denied.
        for (int result : grantResults) {
            if (PackageManager.PERMISSION_GRANTED != result) {
                hasPermission = false;
                break;
            }
        }
        if (hasPermission) {
            if (pendingPickType == 1) {
                pickAvatarFromAlbum();
            } else if (pendingPickType == 2) {
                captureAvatarFromCamera();
            }
        } else {
            PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults,
                    null);
        }
    }

    /**
     * Uses the system crop action with a 1:1 aspect and a cropWidth by cropHeight output.
     * return-data is false, so the cropped image is written to outputUri rather than returned as a
     * bitmap in the intent.
     */
    public void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", cropWidth);
        intent.putExtra("outputY", cropHeight);
        intent.putExtra("return-data", false);

        Uri outputUri = getCropOutputUri();
        // getCropOutputUri returns null only when storage is not mounted, in which case cropping
        // is skipped with a toast.
        if (outputUri == null) {
            ToastUtil.showShortToastSafe(getApplication(), "没有SD卡");
            return;
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);

        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection

        startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * 通过FilePath获取Uri对象
     *
     * @param context Context.
     * @param f       File.
     * @return Uri if succeed;else null.
     */
    public static Uri getImageUriFromFile(Context context, File f) {
        Uri imageUri = null;
        String filePath = f.getAbsolutePath();
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            imageUri = Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (f.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                imageUri = cr.insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        return imageUri;
    }

    /**
     * The upload reads avatar.jpg from disk, so the intent is not used. Anything thrown while
     * building or starting the upload ends in a toast instead of a crash.
     */
    private void onCropResult(Intent data) {
        // The cropped image has been written to avatar.jpg; upload it
        LogUtil.logObject("###:1");
        try {
            uploadAvatar();
        } catch (Exception e) {
            ToastUtil.showShortToastSafe(this, "bitmap avatar exchange failse");
        }
    }

    private Uri getCropOutputUri() {
        File avatarFile = createAvatarFile();
        Uri uri = avatarFile == null ? null : Uri.fromFile(avatarFile);
        LogUtil.logObject("###uri:" + uri);
        return uri;
    }

    /**
     * The File is returned whenever storage is mounted. An IOException from createNewFile is
     * caught and does not change that. null comes back only when the state is not MEDIA_MOUNTED.
     */
    private File createAvatarFile() {
        if (isExternalStorageReady()) {
            File externalPath = new File(FileUtils.getRootPath() + CachePaths.avatarCacheDir, "avatar.jpg");
            try {
                externalPath.createNewFile();
            } catch (IOException e) {
            }
            return externalPath;
        }
        return null;
    }

    private boolean isExternalStorageReady() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds the multipart body from a text field name=avatar and a file part named avatar
     * pointing at the cropper's output path.
     */
    public void uploadAvatar() {
        File avatarFile = new File(FileUtils.getRootPath() + CachePaths.avatarCacheDir, "avatar.jpg");
        MultipartParams params = new MultipartParams();
        params.addTextParam("name", "avatar");
        params.addFile("avatar", avatarFile);
        requestAvatarUpload(params);
    }

    /**
     * setMultipart(true) must come before request(). The loading dialog is dismissed in either
     * callback, and success stores the returned URL.
     */
    private void requestAvatarUpload(MultipartParams params) {
        DialogHelper.showLoadingDialog(this);
        ParserUploadAvatar avatar = new ParserUploadAvatar(params);
        currentRequest = new RequestHelper(this, avatar, this);
        currentRequest.setMultipart(true);
        currentRequest.request();
    }

    private void ensureCacheDir() {
        FileUtils.getExternalStorageDir(CachePaths.avatarCacheDir);
    }

    private void showLogoutDialog() {
        // Returns early when the activity is finishing, because a dialog on a finishing activity
        // can fail to attach its window.
        if (activity.isFinishing()) {
            return;
        }
        logoutDialog = DialogHelper.showIconDialog(activity, getString(R.string.logout_msg),"",
                R.mipmap.dialog_icon_hint, getString(R.string.tx_confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (logoutDialog != null) {
                            logoutDialog.cancel();
                        }
                        logout(true);

                    }
                }, getString(R.string.dialog_btn_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (logoutDialog != null) {
                            logoutDialog.cancel();
                        }
                    }
                });
    }

    /**
     * The server logout is fire-and-forget, with a null listener. Local cleanup runs immediately
     * without waiting for it. The order is: clear the cache, clear the session, finish this and
     * all other activities, then start GuideActivity as the new entry point. Here it is only
     * called with true.
     */
    private void logout(boolean sendRequest) {
        if (sendRequest) {
            ParserLogout logout = new ParserLogout();
            currentRequest = new RequestHelper(activity, logout, null);
            currentRequest.request();
        }
        clearCache();
        SessionLogout.clearUserSession(activity);
        this.finish();
        SalaryApplication.getInstance().finishAllActivities();
        Intent intent = new Intent();
        intent.setClass(activity,GuideActivity.class);
        startActivity(intent);
    }

    private void clearCache() {
        CacheUtils.remove(activity);
    }

    /**
     * With a URL, status 2 or 3 opens that URL in SinglePageWebViewAct. Without a URL, status 2 or
     * 3 opens EBankCardAct. Any other status shows a dialog. For example, status 0 with a URL
     * shows the open-account dialog rather than the page.
     */
    private void onEbankControlResult(EBankControlBean bean) {
        if (bean == null) {
            return;
        }
        if (TextUtils.isEmpty(bean.getUrl())) {
            onEbankStatusWithoutUrl(bean);
        } else {
            if (bean.getStatus() == 2 || bean.getStatus() == 3){
                Intent webIntent = new Intent(activity, SinglePageWebViewAct.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", bean.getUrl());
                bundle.putBoolean("tomylcb", false);
                webIntent.putExtras(bundle);
                startActivity(webIntent);
            }else {
                showEbankStatusDialog(bean);
            }
        }
    }

    private void onEbankStatusWithoutUrl(EBankControlBean bean) {
        if (bean.getStatus() == 2 || bean.getStatus() == 3){
            startActivity(new Intent(activity, EBankCardAct.class));
        }else {
            showEbankStatusDialog(bean);
        }
    }

    /**
     * Status 0 offers opening an account, 1 asks for real-name certification, and 4 reports that
     * certification is in progress. Other values show nothing.
     */
    private void showEbankStatusDialog(EBankControlBean bean) {
        if (bean == null) {
            return;
        }
        switch (bean.getStatus()) {
            case 0:
                showOpenEbankDialog();
                break;
            case 1:
                showCertifyDialog();
                break;
            case 4:
                showCertifyingDialog();
                break;
        }
    }

    private void showOpenEbankDialog() {
        // The confirm button starts openTraderPwdFlow before dismissing. The decline button only
        // dismisses.
        progressDialog = DialogHelper.showIconDialog(activity, "",
                getString(R.string.tx_js_tip_open),
                R.mipmap.dialog_icon_hint,
                getString(R.string.tx_js_open),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // progressDialog is reused by every e-bank dialog, so only
                        // the most recent one can be dismissed through it.
                        openTraderPwdFlow();
                        progressDialog.dismiss();
                    }
                }, getString(R.string.tx_js_no_open),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        progressDialog.dismiss();
                    }
                });
    }

    private void showCertifyDialog() {
        // Confirming opens the ID card upload page. Either button dismisses the dialog held in
        // progressDialog.
        progressDialog = DialogHelper.showIconDialog(activity,getString(R.string.tx_fund_need_real),"",
                R.mipmap.dialog_icon_hint,
                getString(R.string.tx_goto_cert),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, EBankIDCardUploadActivity.class);
                        startActivity(intent);
                        progressDialog.dismiss();
                    }
                },getString(R.string.tx_notto_cert),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        progressDialog.dismiss();
                    }
                });
    }

    private void showCertifyingDialog() {
        // A single-button notice whose only action dismisses it.
        progressDialog =  DialogHelper.showIconDialog(activity,R.mipmap.dialog_icon_hint,
                getString(R.string.tx_dialog_certificating), getString(R.string.button_ok),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        progressDialog.dismiss();
                    }
                });
    }

    /**
     * When the cached flag says a transaction password exists, the check page opens at once.
     * Otherwise the server is asked. Its response stores the flag and calls goTraderPwdPage, so a
     * stale false flag costs one request. For example, a cached false with a server answer of true
     * still ends on the check page.
     */
    private void openTraderPwdFlow() {
        if(new PrefsStore(this).getBoolean("hasTransactionPwd")) {
            Intent intent = new Intent(activity, TraderPwdCheckAct.class);
            intent.putExtra("business", "jinshang:openaccount");
            startActivity(intent);
        } else {
            ParserTraderPwdInfo tp_info = new ParserTraderPwdInfo();
            currentRequest = new RequestHelper(this, tp_info, this);
            currentRequest.request();
        }
    }

    /**
     * True opens the check page. False opens FragmentTraderPwdAct hosting FragmentTraderPwdSet to
     * create a password. Both carry the same "business" extra.
     */
    private void goTraderPwdPage() {
        if(new PrefsStore(this).getBoolean("hasTransactionPwd")) {
            Intent intent = new Intent(activity, TraderPwdCheckAct.class);
            intent.putExtra("business", "jinshang:openaccount");
            startActivity(intent);
        } else {
            Intent intent = new Intent(activity, FragmentTraderPwdAct.class);
            intent.putExtra("business", "jinshang:openaccount");
            intent.putExtra("class", FragmentTraderPwdSet.class.getName());
            startActivity(intent);
        }
    }

    /**
     * Closes the picker dialog before acting. privacy_protocol_tv was relabelled as camera and
     * user_protocol_tv as album in showAvatarPickerDialog. The camera is gated by
     * checkCameraPermissions here, while the album does its own permission check inside
     * pickAvatarFromAlbum.
     */
    private View.OnClickListener avatarSourceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (avatarDialog != null && avatarDialog.isShowing()) {
                avatarDialog.cancel();
            }
            switch (v.getId()) {
                case R.id.privacy_protocol_tv:
                    if(checkCameraPermissions()) {
                        captureAvatarFromCamera();
                    }
                    break;
                case R.id.user_protocol_tv:
                    pickAvatarFromAlbum();
                    break;
            }
        }
    };

}
