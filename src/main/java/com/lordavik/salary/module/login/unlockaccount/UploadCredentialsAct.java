/*
 * Lets the user supply photos of the front and back of an ID card, crops each one, and uploads
 * both with the unlock id received from InformationInputAct. photoSide is set to 1 or 2 when an
 * image view is tapped, and the picker, the crop output file and the save step all read it, so one
 * side is handled at a time. Images from the gallery or camera go through the system crop activity
 * into certification1.jpg or certification2.jpg in the avatar cache directory, then appear in the
 * matching image view. The next button's label acts as the page state, and permissionRequestType
 * lets the grant callback re-run the gallery or camera action.
 */
package com.lordavik.salary.module.login.unlockaccount;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppAct;
import com.lordavik.salary.config.CachePaths;
import com.lordavik.salary.multipart.MultipartParams;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.permission.PermissionUtils;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.unlockaccount.ParserUploadIdentification;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.util.FileUtils;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.ScreenUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class UploadCredentialsAct extends BaseTitleAppAct
        implements DataRequestListener {

    private Dialog photoDialog;
    private ImageView frontImage;
    private ImageView backImage;
    private ImageView resultImage;
    private TextView topTipsView;
    private TextView resultTitleView;
    private TextView resultTipsView;

    private TextView nextButton;

    private ScrollView scrollContent;
    private LinearLayout resultLayout;

    private RequestHelper currentRequest;

    /**
     * Taken from the "unlock_id" extra, with 0 if the extra is absent. It is sent with the upload.
     */
    private long unlockId;
    private String unlockName;
    /**
     * These request codes also serve as the values of permissionRequestType.
     */
    private static final int REQUEST_PICK_IMAGE = 1;
    private static final int REQUEST_CAMERA = 2;
    private static final int REQUEST_CROP = 3;
    /**
     * Crop output size in pixels, passed to the crop app as outputX and outputY.
     */
    private static int outputWidth = 800;
    private static int outputHeight = 500;
    /**
     * Both must be non-null before an upload starts. getPhotoFile sets them, and a failed save
     * clears the current side's file.
     */
    private File frontFile;
    private File backFile;
    /**
     * 1 means the front and 2 means the back. Every later step reads it, so it must not change
     * between picking, cropping and saving.
     */
    private int photoSide;
    /**
     * Stays 0 until the gallery or camera is first chosen.
     */
    private int permissionRequestType = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upload_info;
    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }

    @Override
    protected void initViews() {
        bindViews();
    }

    private void bindViews() {

        topTipsView = (TextView) findViewById(R.id.tv_top_tips);

        nextButton = (TextView) findViewById(R.id.tv_next);
        nextButton.setText("确认上传");
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label decides the action: "确认上传" uploads, "完成" finishes the flow, and "重新上传"
                // goes back to the form.
                String text = nextButton.getText().toString();
                if(text.equals("确认上传")){
                    // If both photos are missing, only the front-side toast is shown.
                    if (frontFile != null && backFile != null) {
                        uploadCertification();
                    }
                    else if(frontFile == null){
                        ToastUtil.showShortToastSafe(activity,"请上传身份证正面");
                    }
                    else{
                        if(backFile == null){
                            ToastUtil.showShortToastSafe(activity,"请上传身份证反面");
                        }
                    }
                }
                else if(text.equals("完成")){
                    handleConfirmAction();
                }
                else if(text.equals("重新上传")){
                    // The chosen files and image previews are kept, so the same photos can be sent
                    // again without picking them anew.
                    scrollContent.setVisibility(View.VISIBLE);
                    resultLayout.setVisibility(View.GONE);
                    setTitle("上传证件信息");
                    nextButton.setText("确认上传");
                }
            }
        });
        frontImage = (ImageView) findViewById(R.id.iv_foreground);
        frontImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoSide = 1;
                showPhotoDialog();
            }
        });
        backImage = (ImageView) findViewById(R.id.iv_background);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoSide = 2;
                showPhotoDialog();
            }
        });

        scrollContent = (ScrollView) findViewById(R.id.scroll_content);
        resultLayout = (LinearLayout) findViewById(R.id.linear_result);
        resultImage = (ImageView) findViewById(R.id.iv_result);
        resultTitleView = (TextView) findViewById(R.id.tv_result);
        resultTipsView = (TextView) findViewById(R.id.tv_result_tips);

    }

    @Override
    protected void initData() {
        unlockId = getIntent().getLongExtra("unlock_id", 0);
        unlockName = getIntent().getStringExtra("unlock_name");
        // The name is masked for the tip. Two letters "AB" become "*B", and "ABCD" becomes "*CD",
        // keeping the last two. An empty or one-letter name leaves the tip view as the layout set
        // it.
        if (!TextUtils.isEmpty(unlockName) && unlockName.length() > 1) {
            String tips = (unlockName.length() == 2 ? "*" + unlockName.substring(1) : "*" + unlockName.substring(unlockName.length() - 2, unlockName.length()));
            //尝试给名字加颜色
            SpannableString ss = new SpannableString(tips);
            // The colour span covers the whole masked name, and only that part of the tip is
            // coloured.
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.tx_fb7100)), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            final SpannableStringBuilder style = new SpannableStringBuilder("请上传");
            style.append(ss);
            style.append("的身份证正反面照片");
            topTipsView.setText(style);
        }
        FileUtils.getExternalStorageDir(CachePaths.avatarCacheDir);
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        DialogHelper.dismissLoadingDialog();
        if (parser instanceof ParserUploadIdentification) {
            //上传证件
            ParserUploadIdentification uploadParser = (ParserUploadIdentification) parser;
            // A reply with an empty title leaves the page unchanged.
            if(uploadParser != null && !TextUtils.isEmpty(uploadParser.title)){
                // Both outcomes hide the form and show the result panel with the server's title
                // and tips. Success shows the passed image and "完成". Failure shows the failed
                // image and "重新上传".
                if(uploadParser.success){
                    //成功
                    scrollContent.setVisibility(View.GONE);
                    resultLayout.setVisibility(View.VISIBLE);
                    setTitle("账户解锁");
                    resultImage.setImageResource(R.mipmap.es_realname_passed);
                    resultTitleView.setText(uploadParser.title);
                    resultTipsView.setText(uploadParser.tips);
                    nextButton.setText("完成");

                }
                else {
                    scrollContent.setVisibility(View.GONE);
                    resultLayout.setVisibility(View.VISIBLE);
                    setTitle("账户解锁");
                    resultImage.setImageResource(R.mipmap.es_realname_false);
                    resultTitleView.setText(uploadParser.title);
                    resultTipsView.setText(uploadParser.tips);
                    nextButton.setText("重新上传");
                }
            }
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        DialogHelper.dismissLoadingDialog();
        currentRequest.showError(error);
    }



    /**
     * 弹出照片选择框
     */
    private void showPhotoDialog() {
        // A sheet that is still showing is cancelled first, so only one photo sheet is open at a
        // time.
        if (photoDialog != null && photoDialog.isShowing()) {
            photoDialog.cancel();
        }

        photoDialog = new Dialog(activity, R.style.Dialog);
        View content = View.inflate(activity, R.layout.dialog_photos, null);
        photoDialog.setContentView(content);
        ((TextView) content.findViewById(R.id.tv_phone)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                photoDialog.dismiss();
                // openGallery checks its own permission before it launches the picker.
                openGallery();
            }
        });

        //拍照
        ((TextView) content.findViewById(R.id.tv_camera)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoDialog.dismiss();
                // When this returns false, a permission request or prompt has been started, and
                // onRequestPermissionsResult opens the camera once everything is granted.
                if (checkCameraPermissions())
                    openCamera();
            }
        });

        ((Button) content.findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoDialog.dismiss();
            }
        });

        WindowManager.LayoutParams params = photoDialog.getWindow().getAttributes();
        // The sheet fills the screen width, with height wrapping its content, and is anchored to
        // the bottom.
        params.width = ScreenUtil.getScreenWidth(activity);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        photoDialog.getWindow().setAttributes(params);
        Window window = photoDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.animate_down_in_out);
        photoDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_CANCELED returns early. The files and images then stay as they were.
        if (resultCode == RESULT_CANCELED)
            return; // 取消拍照、取消选择照片
        switch (requestCode) {
            case REQUEST_PICK_IMAGE: // 图库选择并裁剪
                Uri galleryImage = data.getData();
                cropImage(galleryImage);
                break;
            case REQUEST_CAMERA: // 拍照并裁剪
                if (isSdCardMounted()) {
                    // This is the same file openCamera passed as EXTRA_OUTPUT. It is turned into a
                    // MediaStore content Uri before being handed to the crop app.
                    Uri cameraImage = getImageContentUri(this, new File(FileUtils.getRootPath() + CachePaths.avatarCacheDir, "temp_camera_avatar.jpg"));
                    cropImage(cameraImage);
                } else {
                    ToastUtil.showShortToastSafe(getApplication(), "没有SD卡");
                }
                break;
            case REQUEST_CROP: // 获取裁剪结果
                if (data != null) {
                    saveCropResult(data.getData());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Looks up the MediaStore row whose DATA column equals the file's absolute path and appends
     * its _ID to the images base Uri, so id 42 ends in "/42". With no row, an existing file is
     * inserted as a new row and the insert's Uri is returned. A missing file gives null.
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * 裁剪选择的图片
     *
     * @param uri 图片地址
     */
    public void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1); // 横、纵方向的比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputWidth);
        intent.putExtra("outputY", outputHeight);
        // With return-data false, the crop app writes to EXTRA_OUTPUT and does not put the bitmap
        // in the result intent.
        intent.putExtra("return-data", false);
        // The crop app writes to the file for the current photoSide. Calling this also sets
        // frontFile or backFile, which creates the empty file before any crop has finished.
        // That field is set back right after and set again only when the crop result is saved.
        File keptFile = photoSide == 1 ? frontFile : backFile;
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getCropOutputUri());
        if (photoSide == 1) {
            frontFile = keptFile;
        } else if (photoSide == 2) {
            backFile = keptFile;
        }
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection，无脸部特征

        // The result comes back to onActivityResult as REQUEST_CROP, which hands it to
        // saveCropResult.
        startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * True only for the MEDIA_MOUNTED state. Any other state, including read-only, gives false.
     */
    public static boolean isSdCardMounted() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        // The camera path records its type here as well, so a permission grant re-runs openCamera.
        permissionRequestType = REQUEST_CAMERA;
        Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
        // With no mounted storage, no output file is set. onActivityResult then shows a toast and
        // skips cropping.
        if (isSdCardMounted()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//增加针对android7.0以上的拍照适配。
                getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(this, "com.lordavik.salary.fileProvider",
                                new File(FileUtils.getRootPath() + CachePaths.avatarCacheDir, "temp_camera_avatar.jpg")));
                getImageByCamera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(FileUtils.getRootPath() + CachePaths.avatarCacheDir, "temp_camera_avatar.jpg")));
            }
        }
        startActivityForResult(getImageByCamera, REQUEST_CAMERA);
    }

    /**
     * 保存裁剪的图片
     */
    private void saveCropResult(Uri uri) {
        try {
            Uri cropUri = getCropOutputUri();
            // The crop result is read back from the output file and written again as a
            // full-quality JPEG to the same path. Any failure clears the file reference for this
            // side, and the image view then keeps its previous image.
            Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(cropUri));
            String fileName = FileUtils.getRootPath() + CachePaths.avatarCacheDir; // 结果路径
            // The path matches the one getPhotoFile created for this side, so the re-encoded JPEG
            // replaces the crop app's output.
            if (photoSide == 1) {
                fileName += "certification1.jpg";
                FileOutputStream fos = new FileOutputStream(fileName);//新建一个文件输出流
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);//图片转换为文件流传为大小100

                frontImage.setImageBitmap(bitmap);
            } else if (photoSide == 2) {
                fileName += "certification2.jpg";
                FileOutputStream fos = new FileOutputStream(fileName);//新建一个文件输出流
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);//图片转换为文件流传为大小100

                backImage.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            if (photoSide == 1) {
                frontFile = null;
            } else if (photoSide == 2) {
                backFile = null;
            }
        }

    }

    /**
     * Both photos are added under the same field name, front first and then back.
     */
    public void uploadCertification() {
        try {

            MultipartParams params = new MultipartParams();

            params.addFile("certification", frontFile);// file方式
            params.addFile("certification", backFile);// file方式

            submitUpload(unlockId, params);
        } catch (Exception e) {
            // A failure while building the parameters shows the exception's message and starts no
            // request.
            ToastUtil.showShortToastSafe(activity, e.getMessage());
        }
    }

    /**
     * 上传证件照片
     */
    private void submitUpload(long unlockId, MultipartParams params) {

        DialogHelper.showLoadingDialog(activity);
        ParserUploadIdentification parser = new ParserUploadIdentification(unlockId, params);
        currentRequest = new RequestHelper(activity, parser, this);
        // Multipart must be enabled before request() so that the files are sent as a multipart
        // body.
        currentRequest.setMultipart(true);
        currentRequest.request();
    }

    @Override
    public void onBackPressed() {
        // Back follows the label: on the form it leaves, after success it also closes the info
        // screen, and after failure it returns to the form.
        handleConfirmAction();
    }

    /**
     * 操作确定
     */
    private void handleConfirmAction() {
        String text = nextButton.getText().toString();
        if(text.equals("确认上传")){
            finish();
        }
        else if(text.equals("完成")){
            // InformationInputAct finishes when it receives this, so the whole unlock flow closes.
            Intent intent = new Intent("com.unlock.infoact.close");
            activity.sendBroadcast(intent);
            finish();
        }
        else if(text.equals("重新上传")){
            scrollContent.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.GONE);
            setTitle("上传证件信息");
            nextButton.setText("确认上传");
        }
    }

    /**
     * Calling this has a side effect through getPhotoFile: it sets frontFile or backFile and
     * creates the file for the current side.
     */
    private Uri getCropOutputUri() {
        Uri uri = Uri.fromFile(getPhotoFile());
        // Logs the chosen output Uri.
        LogUtil.prepareLogFile("###uri:"+uri);
        return uri;
    }

    /**
     * Each call replaces the side's field with a new File for a fixed name. createNewFile does
     * nothing if the file already exists, and an IOException is ignored while the File is still
     * returned. Null comes back when storage is unavailable or photoSide is neither 1 nor 2.
     */
    private File getPhotoFile() {
        if (isStorageAvailable()) {
            if (photoSide == 1) {
                frontFile = new File(FileUtils.getRootPath() + CachePaths.avatarCacheDir, "certification1.jpg");
                try {
                    frontFile.createNewFile();
                } catch (IOException e) {

                }
                return frontFile;
            } else if (photoSide == 2) {
                backFile = new File(FileUtils.getRootPath() + CachePaths.avatarCacheDir, "certification2.jpg");
                try {
                    backFile.createNewFile();
                } catch (IOException e) {

                }
                return backFile;
            }
        }
        return null;
    }

    /**
     * Uses the same mounted-state test as isSdCardMounted.
     */
    private boolean isStorageAvailable() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    private void openGallery() {
        // Recorded first, so that if the permission is granted later the callback comes back here.
        permissionRequestType = REQUEST_PICK_IMAGE;
        // 先检查权限
        int permissions = PermissionUtils.checkPermissionStatus(this, 7);
        // PermissionUtils status 1 shows the settings dialog and status 4 starts a request with
        // code 7. Any other status opens the picker at once.
        if (1 == permissions) {
            // 权限没有
            PermissionUtils.showSettingDialog(this, getString(R.string.permission_setting_head) + getString(R.string.permission_read_external_hint) + "权限", null);
        } else if (4 == permissions) {
            PermissionUtils.requestPermission(this, 7, null, getString(R.string.permission_read_external_hint));
        } else {
            //申明一个Intent来调用系统图库
            Intent getImageByalbum;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                getImageByalbum = new Intent(Intent.ACTION_GET_CONTENT);
            } else {
                getImageByalbum = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            }
            getImageByalbum.setType("image/*");
            startActivityForResult(getImageByalbum, REQUEST_PICK_IMAGE);
        }
    }

    private boolean checkCameraPermissions() {
        permissionRequestType = REQUEST_CAMERA;
        // Runtime permission checks only apply from Android M, so earlier versions go straight to
        // the camera.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true;
        // 检查权限
        ArrayList<Integer> permissionList = new ArrayList<>();
        permissionList.add(4);
        permissionList.add(7);
        // A non-empty map always leads to a request or prompt and a false return. Only an empty
        // map returns true.
        HashMap<Integer, Integer> resultMap = PermissionUtils.checkPermissions(this, permissionList);
        if (resultMap.size() > 0) {
            // 不符合权限
            if (resultMap.size() == 1) {
                if (resultMap.containsValue(-1)) {
                    // 有不再提示的，只能提示到设置页面
                    if (resultMap.containsKey(4)) {
                        PermissionUtils.requestPermission(this, -1, null, getString(R.string.permission_camera_hint));
                    } else {
                        PermissionUtils.requestPermission(this, -1, null, getString(R.string.permission_white_external_hint));
                    }
                } else {
                    // 只有一个权限，单独提示即可
                    if (resultMap.containsKey(4)) {
                        // 照相权限
                        PermissionUtils.requestPermission(this, 4, null, getString(R.string.permission_camera_hint));
                    } else {
                        // 读存储权限
                        PermissionUtils.requestPermission(this, 7, null, getString(R.string.permission_white_external_hint));
                    }
                }
            } else {
                // 有两个权限，判断是不是有不再提示的
                if (resultMap.containsValue(-1)) {
                    // With two entries, a -1 value sends code -1 with the combined hint. Otherwise
                    // both are requested together under request code 100.
                    PermissionUtils.requestPermission(this, -1, null, getString(R.string.permission_external_and_camera));
                } else {
                    PermissionUtils.requestMultiPermissions(this, 100, permissionList, null, getString(R.string.permission_external_and_camera));
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The action runs only if every result is granted. An empty result array also counts as
        // granted because result stays true.
        boolean result = true;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                result = false;
                break;
            }
        }
        if (result) {
            // 已经授权
            if (permissionRequestType == REQUEST_PICK_IMAGE) {
                openGallery();
            } else if (permissionRequestType == REQUEST_CAMERA) {
                openCamera();
            }
        } else {
            PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults, null);
        }
    }
}
