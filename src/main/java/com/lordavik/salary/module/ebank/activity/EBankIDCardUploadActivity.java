/*
 * Lets the user photograph both sides of an ID card, uploads the two images, then requests
 * certification and opens a result screen. Each resume fetches a preparation id, and an upload is
 * sent only once that id is positive. Request results come back through onDataRequestSucceed,
 * which branches on the parser type: preparation stores the id, upload stores the identification
 * id and starts certification, and certification opens the result screen. After a successful
 * upload, Next skips the images and sends certification again for the stored identification id.
 */
package com.lordavik.salary.module.ebank.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.bumptech.glide.Glide;
import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppAct;
import com.lordavik.salary.multipart.MultipartParams;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.permission.PermissionUtils;
import com.lordavik.salary.module.common.FragmentContainerAct;
import com.lordavik.salary.module.ebank.fragment.EBankIDCardUploadResultFragment;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ebank.ParserEBankCertificationPreparation;
import com.lordavik.salary.parser.ebank.ParserEBankCertificationResult;
import com.lordavik.salary.parser.ebank.ParserEbankUploadIdentification;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.util.FileUtils;
import com.lordavik.salary.util.PrefsStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class EBankIDCardUploadActivity extends BaseTitleAppAct implements
		ActivityCompat.OnRequestPermissionsResultCallback, DataRequestListener {
	/**
	 * Both camera launches use this one request code, so onActivityResult tells the sides apart by
	 * the returned contentType extra.
	 */
	private static final int CAMERA_REQUEST_CODE = 102;
	private static final int SIDE_FRONT = 0;
	private static final int SIDE_BACK = 1;
	@BindView(R.id.tv_top_tips)
	TextView tvTopTips;
	private RequestHelper requestTask;
	private Dialog progressDialog;
	private boolean pendingReload;
	@BindView(R.id.iv_foreground)
	ImageView ivForeground;
	@BindView(R.id.iv_background)
	ImageView ivBackground;
	@BindView(R.id.tv_next)
	TextView tvNext;
	/**
	 * Zero until a preparation response arrives; uploadImages will not send images while it is not
	 * positive.
	 */
	private long preparationId;
	/**
	 * Set once an upload returns a positive id, so later taps on Next resend certification instead
	 * of uploading again.
	 */
	private long identificationId;
	/**
	 * Guards against starting certification twice from upload responses; it is cleared by the
	 * certification response or by any request error.
	 */
	private boolean submitting = false;
	private String frontImagePath;
	private String backImagePath;
	private int permissionRequestCode = 0;
	/**
	 * Minus one means no capture has started; it is read only when the camera returns without
	 * data.
	 */
	private int currentSide = -1;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_js_account_idcard_upload;
	}

	@Override
	protected boolean isShowTitle() {
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void initViews() {
		// The hint is replaced only when a non-empty name is stored; otherwise the layout's own
		// text stays.
		final PrefsStore prefs = new PrefsStore(activity);
		String name = prefs.getEncryptedString("name");
		if (!TextUtils.isEmpty(name)) {
			tvTopTips.setText(buildHint(name));
		}

		ivForeground.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (checkPermissions()) {
					openFrontCamera();
				}
			}
		});
		ivBackground.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (checkPermissions()) {
					openBackCamera();
				}
			}
		});
		tvNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// An upload has already succeeded, so only the certification step is repeated.
				if (identificationId > 0) {
					submitCertification("" + identificationId);
				} else {
					// Both paths are checked first so that one combined prompt is shown rather
					// than only the front-side prompt.
					if (TextUtils.isEmpty(frontImagePath) && TextUtils.isEmpty(backImagePath)) {
						ToastUtil.showShortToastSafe(activity, "请上传身份证正反面照片");
						return;
					}
					if (TextUtils.isEmpty(frontImagePath)) {
						ToastUtil.showShortToastSafe(activity, "请上传身份证正面照片");
						return;
					}
					if (TextUtils.isEmpty(backImagePath)) {
						ToastUtil.showShortToastSafe(activity, "请上传身份证反面照片");
						return;
					}
					submit();
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		pendingReload = false;
		// The preparation is fetched again on every resume, including the return from the camera,
		// so preparationId is refreshed before Next is tapped.
		loadPreparation();
	}

	private void loadPreparation() {
		InterfaceParser parser = new ParserEBankCertificationPreparation();
		requestTask = new RequestHelper(activity, parser, this);
		requestTask.request();
	}

	/**
	 * 动态权限
	 */

	private boolean checkPermissions() {
		permissionRequestCode = 2;
		// Before Android M, permissions are granted at install time, so the camera may open at
		// once.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
			return true;
		// 动态申请权限
		ArrayList<Integer> requestCodes = new ArrayList<Integer>();
		requestCodes.add(PermissionUtils.INDEX_CAMERA);
		requestCodes.add(PermissionUtils.INDEX_WRITE_EXTERNAL_STORAGE);

		// 判断权限所属组是否拒绝了
		HashMap<Integer, Integer> permissionMap = PermissionUtils.checkPermissions(activity, requestCodes);
		// A non-empty map means camera or storage access is missing; a value equal to
		// CODE_SETTINGS sends the request down the settings path instead of the normal prompt.
		if (permissionMap.size() > 0) {// 有权限被拒绝
			// One entry means only one of the two groups is missing. The camera key selects the
			// camera hint; otherwise the storage hint is shown.
			if (permissionMap.size() == 1) {// 其中有一组权限被拒绝
				if (permissionMap.containsValue(PermissionUtils.CODE_SETTINGS)) {
					if (permissionMap.containsKey(PermissionUtils.INDEX_CAMERA)) {
						PermissionUtils.requestPermission(activity, PermissionUtils.CODE_SETTINGS, null,
								getString(R.string.permission_camera_hint));
					} else {
						PermissionUtils.requestPermission(activity, PermissionUtils.CODE_SETTINGS, null,
								getString(R.string.permission_white_external_hint));
					}
				} else {
					if (permissionMap.containsKey(PermissionUtils.INDEX_CAMERA)) {
						PermissionUtils.requestPermission(activity, PermissionUtils.INDEX_CAMERA, null,
								getString(R.string.permission_camera_hint));
					} else {
						PermissionUtils.requestPermission(activity, PermissionUtils.INDEX_WRITE_EXTERNAL_STORAGE, null,
								getString(R.string.permission_white_external_hint));
					}
				}
			} else {// 两组权限都被拒绝
				if (permissionMap.containsValue(PermissionUtils.CODE_SETTINGS)) {
					PermissionUtils.requestPermission(activity, PermissionUtils.CODE_SETTINGS, null,
							getString(R.string.permission_external_and_camera));
				} else {
					PermissionUtils.requestMultiPermissions(activity, PermissionUtils.CODE_EXTERNAL_AND_CAMERA, requestCodes, null,
							getString(R.string.permission_external_and_camera));
				}
			}
			// The caller does not open the camera here, so the user must tap the image again once
			// access is granted.
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
			@NonNull int[] grantResults) {
		boolean allGranted = true;
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				allGranted = false;
				break;
			}
		}
		// Only denials are passed to PermissionUtils; a full grant opens nothing by itself.
		if (!allGranted) {
			PermissionUtils.onRequestPermissionsResult(activity, requestCode, permissions, grantResults, null);
		}
	}

	/**
	 * 拍摄身份证正面
	 */
	private void openFrontCamera() {
		currentSide = SIDE_FRONT;
		Intent intent = new Intent(activity, CameraActivity.class);
		// The capture is written to a file named certification1, and onActivityResult rebuilds the
		// path from that same name.
		intent.putExtra("outputFilePath",
				FileUtils.getPhotoFile(activity.getApplication(), "certification1").getAbsolutePath());
		intent.putExtra("contentType", "IDCardFront");
		startActivityForResult(intent, CAMERA_REQUEST_CODE);
	}

	/**
	 * 拍摄身份证反面
	 */
	private void openBackCamera() {
		currentSide = SIDE_BACK;
		Intent intent = new Intent(activity, CameraActivity.class);
		intent.putExtra("outputFilePath",
				FileUtils.getPhotoFile(activity.getApplication(), "certification2").getAbsolutePath());
		intent.putExtra("contentType", "IDCardBack");
		startActivityForResult(intent, CAMERA_REQUEST_CODE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
			if (data != null) {
				String filePath = null;
				String contentType = data.getStringExtra("contentType");
				if (!TextUtils.isEmpty(contentType)) {
					// Glide's memory cache is cleared because a retaken photo reuses the same file
					// path.
					Glide.get(activity).clearMemory();
					if ("IDCardFront".equals(contentType)) {
						filePath = FileUtils.getPhotoFile(activity, "certification1").getAbsolutePath();
						frontImagePath = filePath;
						// ImageView skips reloading a URI equal to its current one, so it is first
						// set to null to force the new photo at the same path to show.
						ivForeground.setImageURI(null);
						ivForeground.setImageURI(Uri.fromFile(new File(frontImagePath)));
					} else if ("IDCardBack".equals(contentType)) {
						filePath = FileUtils.getPhotoFile(activity, "certification2").getAbsolutePath();
						backImagePath = filePath;
						ivBackground.setImageURI(null);
						ivBackground.setImageURI(Uri.fromFile(new File(backImagePath)));
					}
				}
			}
		} else {
			// 拍摄未完成且无返回数据时，恢复当前一面的默认图片
			if (data == null) {
				switch (currentSide) {
				case SIDE_FRONT:
					ivForeground.setImageResource(R.mipmap.id_foreground);
					frontImagePath = "";
					break;
				case SIDE_BACK:
					ivBackground.setImageResource(R.mipmap.id_background);
					backImagePath = "";
					break;
				default:
					break;
				}
			}
		}
	}

	public void submit() {
		try {
			MultipartParams params = new MultipartParams();
			// Both files go under the same part name, the front first and then the back.
			params.addFile("certification", new File(frontImagePath));
			params.addFile("certification", new File(backImagePath));
			uploadImages(params);
		} catch (Exception e) {
			// Any failure while building the parts is shown only as a toast of its message.
			ToastUtil.showShortToastSafe(activity, e.getMessage());
		}
	}

	private void uploadImages(MultipartParams params) {
		// Without a preparation id this only starts a new fetch; the upload is not retried, so the
		// user must tap Next again.
		if (preparationId <= 0) {
			loadPreparation();
			return;
		}
		DialogHelper.showLoadingDialog(activity);
		InterfaceParser parser = new ParserEbankUploadIdentification(preparationId, params);
		requestTask = new RequestHelper(activity, parser, this);
		requestTask.setMultipart(true);
		requestTask.request();
	}

	@Override
	public void onDataRequestSucceed(InterfaceParser request) {
		DialogHelper.dismissLoadingDialog();
		if (request instanceof ParserEbankUploadIdentification) {
			ParserEbankUploadIdentification parser = (ParserEbankUploadIdentification) request;
			try {
				long id = parser.data;
				// A non-positive id is ignored, and the spinner has already been dismissed.
				if (id > 0 && !submitting) {
					submitting = true;
					identificationId = id;
					// The local captures are deleted once uploaded, since the stored
					// identificationId makes them unnecessary for retries.
					deleteCaptureFiles();
					submitCertification("" + id);
				}
			} catch (Exception e) {
			}
		} else if (request instanceof ParserEBankCertificationResult) {
			// Status and tips from the response go to the result fragment, and this screen
			// finishes so Back does not return to it.
			submitting = false;
			ParserEBankCertificationResult parser = (ParserEBankCertificationResult) request;
			if (parser != null) {
				Intent intent = new Intent(activity, FragmentContainerAct.class);
				intent.putExtra("class", EBankIDCardUploadResultFragment.class.getName());
				intent.putExtra("status", parser.status);
				intent.putExtra("tips", parser.tips);
				startActivity(intent);
				finish();
			}
		} else if (request instanceof ParserEBankCertificationPreparation) {
			ParserEBankCertificationPreparation parser = (ParserEBankCertificationPreparation) request;
			if (parser != null) {
				preparationId = parser.id;
			}
		}
	}

	@Override
	public void onDataRequestError(RequestError error) {
		// Clearing the flag lets a later upload response start certification again; requestTask
		// always holds the most recent request, which reports the error.
		submitting = false;
		DialogHelper.dismissLoadingDialog();
		requestTask.showError(error);
	}

	private void deleteCaptureFiles() {
		// The deletion runs as a posted task through getHandler rather than directly inside the
		// response callback.
		getHandler().post(new Runnable() {
			@Override
			public void run() {
				try {
					if (!TextUtils.isEmpty(frontImagePath)) {
						FileUtils.deleteFileAtPath(frontImagePath);
					}
					if (!TextUtils.isEmpty(backImagePath)) {
						FileUtils.deleteFileAtPath(backImagePath);
					}
				} catch (Exception e) {
				}
			}
		});
	}

	private void submitCertification(String id) {
		DialogHelper.showLoadingDialog(activity);
		InterfaceParser parser = new ParserEBankCertificationResult("" + id);
		requestTask = new RequestHelper(activity, parser, this);
		requestTask.request();
	}

	/**
	 * Masks the name as an asterisk plus its last character, in main_color; for "Ann" the text
	 * reads 请上传*n的身份证正反面照片, and a one-character name is left out entirely.
	 */
	private CharSequence buildHint(String fullName) {
		SpannableStringBuilder builder = new SpannableStringBuilder("请上传");
		if (fullName.length() >= 2) {
			String name = fullName.substring(fullName.length() - 1, fullName.length());
			name = "*" + name;
			SpannableString nameSS = new SpannableString(name);
			nameSS.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), 0, name.length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			builder.append(nameSS);
		}
		builder.append("的身份证正反面照片");
		return builder;
	}
}
