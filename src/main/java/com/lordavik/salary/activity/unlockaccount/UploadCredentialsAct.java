/*
 * Lets the user supply photos of the front and back of an ID card and crops each one to 16:10 at
 * 800x500 with the system crop intent. It then uploads both as a multipart request for the unlock
 * id passed in by InformationInputAct. pickSide (1 front, 2 back) is set when an image is tapped
 * and read by the crop, save and file-creation steps, so it must stay unchanged across the pick or
 * camera step and the crop round trip. The bottom button's text serves as the screen state
 * (confirm-upload, finish, re-upload), and both that button and the back icon branch on it. When
 * the finish label is used, the screen broadcasts the close action so that InformationInputAct
 * closes too.
 */
package com.lordavik.salary.activity.unlockaccount;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.activity.base.BaseFragmentAct;
import com.lordavik.salary.config.AppPaths;
import com.lordavik.salary.net.upload.UploadParams;
import com.lordavik.salary.net.DataRequest;
import com.lordavik.salary.net.error.RequestError;
import com.lordavik.salary.net.DataRequestListener;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.unlockaccount.ParserUploadIdentification;
import com.lordavik.salary.util.DialogUtil;
import com.lordavik.salary.util.FileUtil;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.ScreenUtil;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.view.IconFontView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class UploadCredentialsAct extends BaseFragmentAct implements
		DataRequestListener {

	/**
	 * These request codes tell the pick, camera and crop results apart in onActivityResult.
	 */
	private static final int REQUEST_PICK = 1;
	private static final int REQUEST_CAMERA = 2;
	private static final int REQUEST_CROP = 3;
	/**
	 * 800x500 has the same 16:10 ratio as the aspectX/aspectY passed to the crop intent.
	 */
	private static int CROP_OUTPUT_WIDTH = 800;
	private static int CROP_OUTPUT_HEIGHT = 500;

	/**
	 * Defaults to 0 when the "unlock_id" extra is missing.
	 */
	private long unlockId;
	private String unlockName;
	/**
	 * 1 is the front, 2 is the back, and 0 means no image has been tapped yet; createSideFile
	 * returns null for any other value.
	 */
	private int pickSide;
	/**
	 * A non-null file means that side has a saved crop; submitting requires both sides.
	 */
	private File backFile;
	private File frontFile;

	private Dialog photoDialog;
	private Activity activity;
	private DataRequest requestTask;
	private IconFontView backIcon;
	private LinearLayout headRightLayout;
	private TextView headTitleTv;
	private TextView nextBtn;
	private TextView topTipsTv;
	
	private ScrollView scrollContent;
	
	private LinearLayout resultLayout;
	private ImageView resultImage;
	private TextView resultTitleTv;
	private TextView resultTipsTv;
	

	private ImageView frontImage;
	private ImageView backImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.activity_upload_info);
		initViews();
		readIntentExtras();
	}

	private void initViews() {
		headTitleTv = (TextView) findViewById(R.id.head_content_tv);
		headTitleTv.setText("上传证件信息");
		
		topTipsTv = (TextView) findViewById(R.id.tv_top_tips);
		
		backIcon = (IconFontView) findViewById(R.id.ifv_left);
		backIcon.setVisibility(View.VISIBLE);
		backIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleBottomAction();
			}
		});

		headRightLayout = (LinearLayout) findViewById(R.id.head_right_lay);
		headRightLayout.setVisibility(View.INVISIBLE);

		nextBtn = (TextView) findViewById(R.id.tv_next);
		nextBtn.setText("确认上传");
		nextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button's label is the state, so changing any of these strings also means
				// changing the same comparisons in handleBottomAction.
				String btnStr = nextBtn.getText().toString();
				if ("确认上传".equals(btnStr)) {
					// The front is checked first, so if both sides are missing only the front is
					// reported.
					if (frontFile != null && backFile != null) {
						submitCertification();
					} else if (frontFile == null) {
						ToastUtil.show(activity,
								"请上传身份证正面");
					} else if (backFile == null) {
						ToastUtil.show(activity,
								"请上传身份证反面");
					}
				} else if ("完成".equals(btnStr)) {
					handleBottomAction();
				} else if ("重新上传".equals(btnStr)) {
					// Returning to the form keeps frontFile and backFile, so the user can replace
					// one side and submit again.
					scrollContent.setVisibility(View.VISIBLE);
					resultLayout.setVisibility(View.GONE);
					
					headTitleTv.setText("上传证件信息");
					nextBtn.setText("确认上传");
				}
			}
		});

		frontImage = (ImageView) findViewById(R.id.iv_foreground);
		frontImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickSide = 1;
				showPhotoDialog();
			}
		});
		backImage = (ImageView) findViewById(R.id.iv_background);
		backImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickSide = 2;
				showPhotoDialog();
			}
		});
		
		scrollContent = (ScrollView) findViewById(R.id.scroll_content);
		
		resultLayout = (LinearLayout) findViewById(R.id.linear_result);
		resultImage = (ImageView) findViewById(R.id.iv_result);
		resultTitleTv = (TextView) findViewById(R.id.tv_result);
		resultTipsTv = (TextView) findViewById(R.id.tv_result_tips);
	}

	private void readIntentExtras() {
		unlockId = getIntent().getLongExtra(
				"unlock_id", 0);
		unlockName = getIntent().getStringExtra(
				"unlock_name");
		// Masks the name: two characters keep the last one, and longer names keep the last two,
		// e.g. "ABC" gives "*BC". An empty or one-character name leaves the tips text as it is.
		if (!TextUtils.isEmpty(unlockName) && unlockName.length() > 1) {
			// Mask the name, showing only its last one or two characters
			String hiddenName;
			int nameLen = unlockName.length();
			if (nameLen == 2) {
				hiddenName = "*" + unlockName.substring(1);
			} else {
				hiddenName = "*"
						+ unlockName.substring(unlockName.length() - 2,unlockName.length());
			}
			SpannableString str1 = new SpannableString(hiddenName);
			str1.setSpan(new ForegroundColorSpan(getResources().getColor(
					R.color.tx_fb7100)), 0, str1.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			SpannableStringBuilder builder = new SpannableStringBuilder(
					"请上传");
			builder.append(str1);
			builder.append("的身份证正反照片");

			topTipsTv.setText(builder);
		}
		
		// The image directory is created up front so that the camera and crop output files can be
		// created in it.
		FileUtil.createDir(AppPaths.IMAGE_DIR);
	}
	


	@Override
	public void onDataRequestSucceed(InterfaceParser parser) {
		DialogUtil.dismissLoading();
		
		// A result with an empty title leaves the form shown, with only the loading dialog
		// dismissed.
		if (parser instanceof ParserUploadIdentification) {
			ParserUploadIdentification res = (ParserUploadIdentification) parser;
			if (res!=null && !TextUtils.isEmpty(res.title)) {
				// Both branches swap the form for the result panel; success sets the finish label
				// and failure sets the re-upload label, and those labels drive the button
				// handlers.
				if (res.success) {
					scrollContent.setVisibility(View.GONE);
					resultLayout.setVisibility(View.VISIBLE);
					headTitleTv.setText("账户解锁");
					resultImage.setImageResource(R.mipmap.es_realname_passed);
					resultTitleTv.setText(res.title);
					resultTipsTv.setText(res.tips);
					nextBtn.setText("完成");
				} else {
					scrollContent.setVisibility(View.GONE);
					resultLayout.setVisibility(View.VISIBLE);
					headTitleTv.setText("账户解锁");
					resultImage.setImageResource(R.mipmap.es_realname_false);
					resultTitleTv.setText(res.title);
					resultTipsTv.setText(res.tips);
					nextBtn.setText("重新上传");
				}
				
			}
		}
	}

	@Override
	public void onDataRequestError(RequestError error) {
		DialogUtil.dismissLoading();
		requestTask.handleError(error);
	}

	private void showPhotoDialog() {
		// A dialog that is still showing is cancelled before a new one replaces the field.
		if (null != photoDialog && photoDialog.isShowing()) {
			photoDialog.cancel();
		}
        photoDialog =  new Dialog(activity, R.style.Dialog);
		View view = View.inflate(activity, R.layout.dialog_photos,null);
		photoDialog.setContentView(view);
		TextView pickTv = (TextView) view.findViewById(R.id.tv_phone);
		pickTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				photoDialog.dismiss();
				pickFromGallery();
			}
		});
		TextView takeTv = (TextView) view.findViewById(R.id.tv_camera);
		takeTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				photoDialog.dismiss();
				takePhoto();
			}
		});
		Button cancel = (Button) view.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				photoDialog.dismiss();
			}
		});

		// Sized to the full screen width and placed at the bottom, so the dialog opens as a bottom
		// sheet with the given animation.
		WindowManager.LayoutParams layoutParams = photoDialog.getWindow()
				.getAttributes();
		layoutParams.width = ScreenUtil.getScreenWidth(activity);
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		photoDialog.getWindow().setAttributes(layoutParams);
		Window window = photoDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.animate_down_in_out);
		photoDialog.show();
	}

	private void pickFromGallery() {
		Intent pickIntent;
		// Below API 19 a generic content chooser is used; from 19 on, the pick targets external
		// images directly.
		if (Build.VERSION.SDK_INT < 19) {
			pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
		} else {
			pickIntent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		pickIntent.setType("image/*");
		startActivityForResult(pickIntent, REQUEST_PICK);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 0 is RESULT_CANCELED, so a cancelled pick, photo or crop changes nothing.
		if (resultCode != 0) {
			switch (requestCode) {
			case REQUEST_PICK:
				cropImage(data.getData());
				break;
			case REQUEST_CAMERA:
				// The camera wrote to the temp file passed as output in takePhoto, and the same
				// path is built again here for cropping.
				if (setCrashHandler()) {
					cropImage(Uri.fromFile(new File(FileUtil.getRootPath()
							+ AppPaths.IMAGE_DIR,
							"temp_camera_avatar.jpg")));
				} else {
					ToastUtil.show(getApplication(), "没有SD卡");
				}
				break;
			case REQUEST_CROP:
				if (data != null) {
					saveCroppedImage(data.getData());
				}
				break;
			default:
				break;
			}
		}
	}

	public void cropImage(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// A 16:10 aspect ratio matches the 800x500 output size.
		intent.putExtra("aspectX", 16);
		intent.putExtra("aspectY", 10);

		intent.putExtra("scale", true);
		intent.putExtra("outputX", CROP_OUTPUT_WIDTH);
		intent.putExtra("outputY", CROP_OUTPUT_HEIGHT);

		// With return-data false, the crop result is written to the "output" file instead of being
		// returned as a bitmap in the intent.
		intent.putExtra("return-data", false);
		// The side's field is read before createOutputUri reassigns it and is written back
		// afterwards, so it keeps its earlier value (null on a first pick) until saveCroppedImage
		// stores a crop.
		File keptFile = pickSide == 1 ? frontFile : backFile;
		intent.putExtra("output", createOutputUri());
		if (pickSide == 1) {
			frontFile = keptFile;
		} else if (pickSide == 2) {
			backFile = keptFile;
		}
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, REQUEST_CROP);
	}

	/**
	 * Returns true when external storage is mounted, the same test as isSdCardReady.
	 */
	public static boolean setCrashHandler() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	private void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Without storage no output file is set, and the camera result is then answered with a
		// toast in onActivityResult.
		if (setCrashHandler()) {
			File file = new File(
					(FileUtil.getRootPath() + AppPaths.IMAGE_DIR),
					"temp_camera_avatar.jpg");

			try {
				// createNewFile leaves an existing temp file in place.
				file.createNewFile();
			} catch (IOException e) {
			}
			intent.putExtra(
					"output",
					Uri.fromFile(file));
		}
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	// Reads the cropped image from the side's output file and shows it
	private void saveCroppedImage(Uri data) {
		// createOutputUri sets the side's field to its fixed file, which is where the crop wrote.
		// The bitmap is read from it and written back to the same path as a quality-100 JPEG. Any
		// failure, including a null bitmap, clears the side's field so that submitting asks for
		// that side again.
		try {
			Uri cropUri = createOutputUri();
			Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver()
					.openInputStream(cropUri));

			String saveDir = FileUtil.getRootPath() + AppPaths.IMAGE_DIR;
			if (pickSide == 1) {
				FileOutputStream fos = new FileOutputStream(
						saveDir + "certification1.jpg");
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				frontImage.setImageBitmap(bitmap);
			} else if (pickSide == 2) {
				FileOutputStream fos = new FileOutputStream(
						saveDir + "certification2.jpg");
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				backImage.setImageBitmap(bitmap);
			}
		} catch (Exception e) {
			if (pickSide == 1) {
				frontFile = null;
			} else if (pickSide == 2) {
				backFile = null;
			}
		}
	}

	public void submitCertification() {
		try {
			UploadParams params = new UploadParams();
			// Both files go under the same "certification" key, front first and then back; any
			// exception message is shown as a toast.
			params.put("certification", frontFile);
			params.put("certification", backFile);
			uploadIdentification(unlockId, params);
		} catch (Exception e) {
			ToastUtil.show(activity, e.getMessage());
		}
	}

	private void uploadIdentification(long unlockId, UploadParams params) {
		DialogUtil.showLoading(activity);
		ParserUploadIdentification parser = new ParserUploadIdentification(
				unlockId, params);
		requestTask = new DataRequest(activity, parser, this);
		// Multipart is needed because the params carry image files.
		requestTask.setMultipart(true);
		requestTask.execute();
	}

	/**
	 * Leaves the system back key with no effect, so the screen is left only through the back icon
	 * or the bottom button.
	 */
	@Override
	public void onBackPressed() {
	}

	private void handleBottomAction() {
		// The back icon follows the same label state: on the form it closes this screen, after
		// success it also broadcasts the close action, and after failure it returns to the form.
		String btnStr = nextBtn.getText().toString();
		if ("确认上传".equals(btnStr)) {
			finish();
		} else if ("完成".equals(btnStr)) {
			Intent intent = new Intent(
					"com.unlock.infoact.close");
			activity.sendBroadcast(intent);
			finish();
		} else if ("重新上传".equals(btnStr)) {
			scrollContent.setVisibility(View.VISIBLE);
			resultLayout.setVisibility(View.GONE);
			
			headTitleTv.setText("上传证件信息");
			nextBtn.setText("确认上传");
		}
	}

	private Uri createOutputUri() {
		// The URI is built from the side's file chosen by pickSide, so pickSide must be set before
		// this is called.
		Uri uri = Uri.fromFile(createSideFile());
		LogUtil.log("###uri:" + uri);
		return uri;
	}

	private File createSideFile() {
		// Each side uses a fixed file name (certification1.jpg for the front, certification2.jpg
		// for the back), so a new crop overwrites the previous one. The file is created empty if
		// it is absent, and the side's field is assigned before it is returned.
		if (isSdCardReady()) {
			if (pickSide == 1) {
				frontFile = new File(
						FileUtil.getRootPath() + AppPaths.IMAGE_DIR,
						"certification1.jpg");
				try {
					frontFile.createNewFile();
				} catch (IOException e) {
				}
				return frontFile;
			} else if (pickSide == 2) {
				backFile = new File(
						FileUtil.getRootPath() + AppPaths.IMAGE_DIR,
						"certification2.jpg");
				try {
					backFile.createNewFile();
				} catch (IOException e) {
				}
				return backFile;
			}
		}
		return null;
	}

	private boolean isSdCardReady() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

}
