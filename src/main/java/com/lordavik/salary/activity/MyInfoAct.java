/*
 * Shows the personal-info screen: the header, avatar, name, verification state, phone and linked
 * account nickname, all read from PrefsUtil, plus rows that open other screens. Row taps go
 * through onClick; the bank row runs a DataRequest whose parser type is matched in
 * onDataRequestSucceed. Changing the avatar is a chain: showAvatarDialog, album pick or camera
 * after permission checks, onActivityResult passing either image to cropImage, the crop writing
 * avatar.jpg in the image cache folder, then handleCropResult uploading it and storing the
 * returned url under "avatar". pendingPermissionAction carries the chosen source across a
 * permission request so onRequestPermissionsResult can resume it.
 */
package com.lordavik.salary.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.l;
import com.lordavik.salary.R;
import com.lordavik.salary.activity.address.AddressAct;
import com.lordavik.salary.activity.base.BaseFragmentAct;
import com.lordavik.salary.activity.invoice.MyInvoiceActivity;
import com.lordavik.salary.activity.mobilechange.MobileBindingAct;
import com.lordavik.salary.bean.AccountsBankCardsBean;
import com.lordavik.salary.net.params.UploadParams;
import com.lordavik.salary.net.DataRequest;
import com.lordavik.salary.net.errors.RequestError;
import com.lordavik.salary.net.DataRequestListener;
import com.lordavik.salary.permission.PermissionUtil;
import com.lordavik.salary.config.AppPaths;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserBankCardsInfo;
import com.lordavik.salary.parser.ParserUploadAvatar;
import com.lordavik.salary.util.DialogUtil;
import com.lordavik.salary.util.FileUtil;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.ScreenUtil;
import com.lordavik.salary.util.PrefsUtil;
import com.lordavik.salary.util.StringUtil;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.view.IconFontView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as its own click listener, request listener and permission callback, so all three kinds of
 * events arrive on this one instance.
 */
public class MyInfoAct extends BaseFragmentAct implements View.OnClickListener, DataRequestListener
                                                         , ActivityCompat.OnRequestPermissionsResultCallback {

    /***相册拍照***/
    private final static int REQUEST_PICK_IMAGE = 1;
    /**
     * Request codes shared by startActivityForResult and onActivityResult; REQUEST_PICK_IMAGE and
     * REQUEST_TAKE_PHOTO also serve as pendingPermissionAction values, where 0 means nothing
     * pending.
     */
    private final static int REQUEST_TAKE_PHOTO = 2;
    private final static int REQUEST_CROP_IMAGE = 3;

    /**
     * Filled by the generated binder in onCreate; every id must exist in activity_my_info or
     * binding throws.
     */
    @Bind(R.id.ifv_left)
    IconFontView ifv_left;
    @Bind(R.id.head_left_lay)
    LinearLayout lay_headLeft;
    @Bind(R.id.head_content_tv)
    TextView tv_headContent;

    @Bind(R.id.ifv_right)
    IconFontView ifv_right;
    @Bind(R.id.head_unread_tv)
    TextView tv_headUnread;
    @Bind(R.id.head_over_btn)
    TextView btn_headOver;
    @Bind(R.id.head_right_lay)
    LinearLayout lay_headRight;
    @Bind(R.id.head_lay)
    LinearLayout lay_head;

    @Bind(R.id.img_my_head)
    ImageView img_MyHead;
    @Bind(R.id.tv_my_name)
    TextView tv_MyName;
    @Bind(R.id.lay_my_info)
    LinearLayout lay_MyInfo;
    @Bind(R.id.lay_my_bank)
    LinearLayout lay_MyBank;
    @Bind(R.id.lay_my_address)
    LinearLayout lay_MyAddress;
    @Bind(R.id.lay_my_invoice)
    LinearLayout lay_MyInvoice;
    @Bind(R.id.lay_my_contacts)
    LinearLayout lay_MyContacts;
    @Bind(R.id.lay_name_auth)
    LinearLayout lay_NameAuth;
    @Bind(R.id.lay_bind_tel)
    LinearLayout lay_BindTel;
    @Bind(R.id.lay_bind_wx)
    LinearLayout lay_BindWx;
    @Bind(R.id.tv_name_auth_state)
    TextView tvNameAuthState;
    @Bind(R.id.tv_my_phone)
    TextView tvMyPhone;
    @Bind(R.id.tv_my_wechat)
    TextView tvMyWechat;
    @Bind(R.id.lay_security)
    LinearLayout laySecurity;

    /**
     * The same object as this, set in onCreate; used as the Context for intents, preferences and
     * requests.
     */
    private Activity activity;
    /**
     * Set in onPause and cleared in onResume, so onResume can tell a return from the background
     * apart from the first resume, where it is still false.
     */
    private boolean isPaused;

    /**
     * Keeps requestBankCards from starting a second request while one is in flight; both request
     * callbacks clear it.
     */
    private boolean isRequesting;
    /**
     * Holds the most recently started request; onDataRequestError hands the error back to it, so
     * it is assigned before execute.
     */
    private DataRequest requestTask;

    /***
     * 头像相关
     *************************************************************************************************/

    private static int cropWidth = 480;
    private static int cropHeight = 480;

    /**
     * Kept as a field so a later showAvatarDialog call, or a choice made inside it, can cancel the
     * chooser on screen.
     */
    private Dialog dialog;
    private int pendingPermissionAction = 0; // pending permission action for request result,0:none,1:pick,2:take

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must follow setContentView because it looks the views up in the
        // inflated layout, and initViews needs those bound fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);
        ButterKnife.bind(this);
        activity = this;

        initViews();

        // Prepares the image cache folder that holds the camera temp file and the crop output.
        applyImageCacheDir();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The gesture check runs only after a real pause; isNeedGesture2 and scheduleGestureCheck
        // are inherited.
        if (isPaused && isNeedGesture2()) {
            scheduleGestureCheck();
        }
        isPaused = false;

        refreshUserInfo();
        refreshAvatar();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
        LogUtil.log(this + " onPause");
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        isRequesting = false;
        DialogUtil.dismissLoading();
        if(parser instanceof ParserBankCardsInfo){
            AccountsBankCardsBean accountsBankCardsBean = ((ParserBankCardsInfo) parser).accountsBankCardsBean;
            showBankCards(accountsBankCardsBean);
        }else if(parser instanceof ParserUploadAvatar){
            ParserUploadAvatar parserUploadAvatar = (ParserUploadAvatar) parser;
            // An empty url is treated as a failed upload; only a non-empty one replaces the saved
            // avatar and reloads the image.
            if(parserUploadAvatar != null && !TextUtils.isEmpty(parserUploadAvatar.url)){
                PrefsUtil prefsUtil = new PrefsUtil(this);
                prefsUtil.putString("avatar", parserUploadAvatar.url);
                refreshAvatar();
                ToastUtil.show((Context) this, "上传成功");
            }else {
                ToastUtil.show((Context) this, "上传失败");
            }
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        // Clears the busy flag before anything else so the bank row can be tapped again, then lets
        // the request object deal with the error.
        isRequesting = false;
        DialogUtil.dismissLoading();
        requestTask.handleError(error);
    }

    @Override
    public void onClick(View view) {
        // isClickAllowed is inherited and can drop a tap entirely; below, the back icon and its
        // container both close the screen.
        if (!isClickAllowed()) {
            return;
        }
        switch (view.getId()) {
            case R.id.head_left_lay:
            case R.id.ifv_left:
                finish();
                break;
            case R.id.lay_my_info:
                showAvatarDialog();
                break;
            case R.id.lay_my_bank:
                requestBankCards();
                break;
            case R.id.lay_my_address:
                openAddressPage();
                break;
            case R.id.lay_my_invoice:
                openInvoicePage();
                break;
            case R.id.lay_my_contacts:
                openContactsPage();
                break;
            case R.id.lay_name_auth:
                openNameAuthPage();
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
            default:
                break;
        }
    }

    private void initViews(){
        // The right icon and done button are not used here; only the title and the back controls
        // stay active in the header.
        ifv_right.setVisibility(View.GONE);
        btn_headOver.setVisibility(View.INVISIBLE);
        tv_headContent.setText(getResources().getString(R.string.tx_person_info));
        ifv_left.setOnClickListener(this);
        lay_headLeft.setOnClickListener(this);

        lay_MyInfo.setOnClickListener(this);
        lay_MyBank.setOnClickListener(this);
        lay_MyAddress.setOnClickListener(this);
        lay_MyInvoice.setOnClickListener(this);
        lay_MyContacts.setOnClickListener(this);
        lay_NameAuth.setOnClickListener(this);
        lay_BindTel.setOnClickListener(this);
        lay_BindWx.setOnClickListener(this);
        laySecurity.setOnClickListener(this);
    }

    private void openAvatarPage(){
        startActivityForResult(new Intent(activity, AvatarActivity.class), 110);
    }

    /** 银行卡信息：有不可用提示地址时打开网页，否则进入银行卡详情 **/
    private void showBankCards(AccountsBankCardsBean accountsBankCardsBean){
        // A null bean does nothing. A non-empty unusable url takes priority: with url and tips
        // set, WebViewAct opens titled with the tips; with an empty url, BankAct receives the
        // whole bean, serialized under accountsBankCardsBean.
        if(accountsBankCardsBean != null){
            Bundle bundle = null;
            Intent intent = null;
            if(StringUtil.isEmpty(accountsBankCardsBean.getUnusableUrl())){//进入银行卡详情界面
                intent = new Intent(activity, BankAct.class);
                bundle = new Bundle();
                bundle.putSerializable("accountsBankCardsBean", accountsBankCardsBean);
            }else {
                intent = new Intent(activity, WebViewAct.class);
                bundle = new Bundle();
                bundle.putString("title", accountsBankCardsBean.getUnusableTips());
                bundle.putString("url", accountsBankCardsBean.getUnusableUrl());
            }
            if(intent != null){
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    private void openAddressPage(){
        startActivity(new Intent(activity, AddressAct.class));
    }

    private void openInvoicePage(){
        startActivity(new Intent(activity, MyInvoiceActivity.class));
    }

    private void openContactsPage(){
        startActivity(new Intent(activity, TopContactsAct.class));
    }

    private void openNameAuthPage(){
        startActivity(new Intent(activity, RealNameCertificationAct.class));
    }

    private void openMobileBindingPage(){
        startActivity(new Intent(activity, MobileBindingAct.class));
    }

    private void openWechatBindingPage(){
        Intent intent = new Intent(this, WechatBindingAct.class);
        PrefsUtil prefsUtil = new PrefsUtil(this);
        prefsUtil.getBoolean("hasBinding");
        startActivity(intent);
    }

    private void openSecurityPage(){
        startActivity(new Intent(activity, SecurityAct.class));
    }

    /************************************************************************************************/

    private void refreshUserInfo(){
        // Every value shown comes from the PrefsUtil keys name, avatar, certified, mobile,
        // hasBinding and nickname; nothing here calls the network.
        PrefsUtil prefsUtil = new PrefsUtil(activity);
        tv_MyName.setText(prefsUtil.getString("name"));

        if(!StringUtil.isEmpty(prefsUtil.getString("avatar"))){
            l.a(activity)
                    .a(prefsUtil.getString("avatar"))
                    .a(img_MyHead);
        }

        // certified picks one of two fixed state strings; hasBinding below decides between the
        // saved nickname and a fixed not-linked text.
        if(prefsUtil.getBoolean("certified")){
            tvNameAuthState.setText(getResources().getString(R.string.tx_user_state_auth));
        }else {
            tvNameAuthState.setText(getResources().getString(R.string.tx_user_state_unauth));
        }

        tvMyPhone.setText(prefsUtil.getString("mobile"));

        if(prefsUtil.getBoolean("hasBinding")){
            tvMyWechat.setText(prefsUtil.getString("nickname"));
        }else {
            tvMyWechat.setText(getResources().getString(R.string.tx_weixin_no_auth));
        }
    }

    private void refreshAvatar(){
        String avatarPath = new PrefsUtil(activity).getString("avatar");
        l.a(activity)
                .a(avatarPath)
                .a(img_MyHead);
    }

    /** 请求银行卡详情**/
    private void requestBankCards(){
        // A second tap while loading is ignored, because isRequesting stays true until one of the
        // two callbacks runs.
        if(!isRequesting){
            DialogUtil.showLoading(activity);
            isRequesting = true;
            ParserBankCardsInfo parserBankCardsInfo = new ParserBankCardsInfo();
            requestTask = new DataRequest(activity, parserBankCardsInfo, this);
            requestTask.execute();
        }
    }

    /**************************************************************************************************************************
     * 头像功能
     ************************************************************************************************************************
     */

    /** 设置头像 **/
    private void showAvatarDialog() {
        // Cancels any open chooser before building a new one, so only one is ever on screen.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }

        dialog = new Dialog(this, R.style.DialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Reuses the protocol dialog layout: the user-protocol row becomes the album choice, the
        // privacy row becomes the camera choice, and the server row and the divider are hidden.
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_about_protocol_url, null);
        Button btn_cancel = (Button) v.findViewById(R.id.cancel_button);
        TextView tv_album = (TextView) v.findViewById(R.id.user_protocol_tv);
        tv_album.setText(getString(R.string.tx_select_in_album));
        tv_album.setOnClickListener(protocolClickListener);
        v.findViewById(R.id.server_protocol_tv).setVisibility(View.GONE);
        TextView tv_camera = (TextView) v.findViewById(R.id.privacy_protocol_tv);
        tv_camera.setText(getString(R.string.tx_select_in_camera));
         v.findViewById(R.id.v_line).setVisibility(View.GONE);
        tv_camera.setOnClickListener(protocolClickListener);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(v);
        // Full screen width, wrap-content height and bottom gravity turn the dialog into a bottom
        // sheet; the attributes are applied after setContentView.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = ScreenUtil.getScreenWidth((Context) this);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.alphaDialogStyle);
        dialog.show();
    }

    /**
     * Shared by both chooser rows; it closes the chooser first, then branches on the tapped row's
     * id. The album choice goes straight to pickImageFromAlbum, which runs its own check, while
     * the camera choice proceeds only when checkPhotoPermissions reports nothing missing.
     */
    private View.OnClickListener protocolClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(dialog != null && dialog.isShowing()){
                dialog.cancel();
            }
            switch (view.getId()){
                case R.id.user_protocol_tv://从相册选择
                    pickImageFromAlbum();
                    break;
                case R.id.privacy_protocol_tv://拍照
                    if(checkPhotoPermissions()) {
                        takePhotoForAvatar();
                    }
                    break;
            }
        }
    };

    /** 从相册选取图像 **/
    private void pickImageFromAlbum() {
        // Recorded before the check so that a later grant can call this method again through
        // onRequestPermissionsResult.
        pendingPermissionAction = REQUEST_PICK_IMAGE;
        int externalPermission = PermissionUtil.checkPermission(MyInfoAct.this, 7);

        // A checkPermission result of 1 shows the settings dialog, 4 starts a runtime request, and
        // any other value opens the picker.
        if (1 == externalPermission) {
            PermissionUtil.showPermissionSettingDialog(MyInfoAct.this, getString(R.string.permission_setting_head)
                    + getString(R.string.permission_read_external_hint) + "权限", null);
        } else if (4 == externalPermission) {
            PermissionUtil.requestPermission(MyInfoAct.this, 7, null
                    , getString(R.string.permission_read_external_hint));
        } else {
            // 4.4以下使用GET_CONTENT，否则使用PICK
            Intent intent;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
            } else {
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            }

            intent.setType("image/*");

            // The chosen image's uri comes back in the data intent, under REQUEST_PICK_IMAGE, in
            // onActivityResult.
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
        }
    }

    /** 拍照 */
    private void takePhotoForAvatar(){
        // The camera writes to temp_camera_avatar.jpg in the image cache folder; onActivityResult
        // rebuilds the same path, so the two names have to stay in step.
        pendingPermissionAction = REQUEST_TAKE_PHOTO;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (isSdcardMounted()) {// 判断是否插入SD卡
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果在Android7.0以上,使用FileProvider获取Uri
                // The authority string must match the app's FileProvider declaration, and the
                // grant flags let the camera app write through the content uri.
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(this, "com.lordavik.salary.fileProvider",
                                new File(FileUtil.getAppDir()
                                        + AppPaths.IMG_CACHE_DIR, "temp_camera_avatar.jpg")));
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(FileUtil.getAppDir()
                                + AppPaths.IMG_CACHE_DIR, "temp_camera_avatar.jpg")));
            }
        }
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    /**
     * Returns true below API 23 or when the states map comes back empty; otherwise it starts a
     * request or prompt and returns false, leaving the photo to onRequestPermissionsResult.
     */
    private boolean checkPhotoPermissions(){
        boolean hasPermission = true;
        pendingPermissionAction = REQUEST_TAKE_PHOTO;

        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<Integer> permissions = new ArrayList<>();
            permissions.add(4);
            permissions.add(7);

            HashMap<Integer, Integer> states = PermissionUtil.checkPermissions(this, permissions);
            if (states.size() > 0) {
                // With one entry, a -1 value leads to the -1 request with that code's hint,
                // otherwise that code alone is requested; e.g. {4: 0} requests code 4. With two
                // entries, a -1 anywhere leads to the -1 request with the combined hint, otherwise
                // both codes are requested together under request code 100.
                if (states.size() == 1) {
                    if (states.containsValue(-1)) {
                        // 包含相机存储
                        if (states.containsKey(4)) {
                            PermissionUtil.requestPermission(this, -1, null
                                    , getString(R.string.permission_camera_hint));
                        } else { // 包含读写存储
                            PermissionUtil.requestPermission(this, -1, null
                                    , getString(R.string.permission_white_external_hint));
                        }
                    } else {
                        // 包含相机存储
                        if (states.containsKey(4)) {
                            PermissionUtil.requestPermission(this, 4, null
                                    , getString(R.string.permission_camera_hint));
                        } else {// 包含读写存储
                            PermissionUtil.requestPermission(this, 7, null
                                    , getString(R.string.permission_white_external_hint));
                        }
                    }
                } else {
                    if (states.containsValue(-1)) {
                        PermissionUtil.requestPermission(this, -1, null
                                , getString(R.string.permission_external_and_camera));
                    } else {
                        PermissionUtil.requestPermissions(this, 100, permissions, null
                                , getString(R.string.permission_external_and_camera));
                    }
                }

                hasPermission = false;
            }
        }

        return hasPermission;
    }

    public static boolean isSdcardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_CANCELED is filtered out; every other result code goes on to the
        // request-specific branch.
        if(resultCode != RESULT_CANCELED){//未取消操作时
            switch (requestCode) {
                /** 当选择从本地获取图片时 **/
                case REQUEST_PICK_IMAGE: //相册
                    Uri uri = data.getData();
                    cropImage(uri);
                    break;
                case REQUEST_TAKE_PHOTO: //拍照
                    // The file the camera wrote is looked up in, or added to, the media store, so
                    // the crop activity receives a content uri.
                    if (isSdcardMounted()) {
                        cropImage(getImageUriFromFile(this,
                                new File(FileUtil.getAppDir()
                                        + AppPaths.IMG_CACHE_DIR, "temp_camera_avatar.jpg")));
                    } else {
                        ToastUtil.show(getApplication(), "没有SD卡");
                    }
                    break;
                case REQUEST_CROP_IMAGE:
                    // The crop already wrote avatar.jpg through EXTRA_OUTPUT; data is only checked
                    // for presence before the upload starts.
                    if (data != null) {
                        handleCropResult(data);
                    } else LogUtil.log("###data == null");
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // An empty grantResults array passes this loop as all granted. A full grant resumes the
        // action in pendingPermissionAction; any denial goes to PermissionUtil together with the
        // request code.
        boolean grantedAll = true;

        for (int i = 0; i < grantResults.length; i++) {
            if(PackageManager.PERMISSION_GRANTED != grantResults[i]){
                grantedAll = false;
                break;
            }
        }

        if(grantedAll){
            if (pendingPermissionAction == REQUEST_PICK_IMAGE) {
                pickImageFromAlbum();
            } else if (pendingPermissionAction == REQUEST_TAKE_PHOTO) {
                takePhotoForAvatar();
            }
        }else {
            PermissionUtil.handleRequestResult(MyInfoAct.this, requestCode, permissions, grantResults, null);
        }
    }

    /** 裁剪图像 **/
    public void cropImage(Uri uri) {
        // Sends the image to whatever activity answers the CROP action. Because return-data is
        // false, the result is read from the EXTRA_OUTPUT file (avatar.jpg) rather than from the
        // returned intent, and the 1:1 aspect with 480x480 output gives a square JPEG.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", cropWidth);
        intent.putExtra("outputY", cropHeight);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getCropOutputUri());
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, REQUEST_CROP_IMAGE);
    }

    /* 根据文件获取媒体库中的图片Uri，不存在时插入 */
    public static Uri getImageUriFromFile(Context context, File file) {
        Uri uri = null;
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[] {filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            uri = Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        return uri;
    }

    /** 进行裁剪处理之后的事情 **/
    private void handleCropResult(Intent data) {

        // The returned intent is not read; the upload takes avatar.jpg from disk, and an exception
        // while building or starting it only shows a toast.
        LogUtil.log("###:1");
        try {
            uploadAvatar();
        }catch (Exception e) {
            ToastUtil.show((Context) MyInfoAct.this, "bitmap avatar exchange failse");
        }
    }

    private Uri getCropOutputUri() {
        // The output file is created before the crop starts, so the crop activity writes into an
        // existing file.
        Uri uri = Uri.fromFile(createCropOutputFile());
        LogUtil.log("###uri:" + uri);
        return uri;
    }

    private File createCropOutputFile() {
        File file = null;
        if (isExternalStorageMounted()) {
            File directory = new File(FileUtil.getAppDir() + AppPaths.IMG_CACHE_DIR, "avatar.jpg");

            // createNewFile leaves an existing avatar.jpg untouched, and the same path is returned
            // whether or not the creation succeeded.
            try {
                file = directory;
                file.createNewFile();
            } catch (IOException e) {
            }
        }
        return file;
    }

    private boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 拍照上传头像
     */
    public void uploadAvatar() {
        // Reads the avatar.jpg that the crop wrote and sends it as a file part named avatar,
        // together with a name=avatar field.
        File file = new File(FileUtil.getAppDir() + AppPaths.IMG_CACHE_DIR, "avatar.jpg");

        UploadParams params = new UploadParams();
        params.addParam("name", "avatar");
        params.addFile("avatar", file);

        uploadAvatarRequest(params);
    }

    /**
     * 上传头像请求接口
     */
    private void uploadAvatarRequest(UploadParams params) {
        DialogUtil.showLoading(this);
        ParserUploadAvatar parser = new ParserUploadAvatar(params);
        requestTask = new DataRequest(this, parser, this);
        // Multipart because of the file part; the reply arrives in onDataRequestSucceed as a
        // ParserUploadAvatar.
        requestTask.setMultipart(true);
        requestTask.execute();
    }

    private void applyImageCacheDir() {
        String imgCacheFolder = AppPaths.IMG_CACHE_DIR;
        FileUtil.createDir(imgCacheFolder);
    }
}
