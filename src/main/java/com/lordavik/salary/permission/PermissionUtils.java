/*
 * Wraps Android runtime permission checks and requests around one indexed table of permission
 * names. Single requests use the table index as the request code, while grouped requests use codes
 * of 100 and above, and onRequestPermissionsResult splits on that boundary. On success it calls
 * back with the request code. On denial it shows a dialog that leads to the app's system settings,
 * and that dialog reports CODE_SETTINGS_OK or CODE_SETTINGS_CANCEL through the same callback, so
 * callbacks must tell those values apart from request codes.
 */
package com.lordavik.salary.permission;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lordavik.salary.R;
import com.lordavik.salary.config.DeviceInfo;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PermissionUtils {

	/**
	 * Each INDEX_ value is a position in PERMISSIONS and also the request code for a single
	 * request, so both lists and the permissions_hint string array must keep the same order.
	 */
	public final static int INDEX_RECORD_AUDIO = 0;
	public final static int INDEX_GET_ACCOUNTS = INDEX_RECORD_AUDIO + 1;
	public final static int INDEX_READ_PHONE_STATE = INDEX_GET_ACCOUNTS + 1;
	public final static int INDEX_CALL_PHONE = INDEX_READ_PHONE_STATE + 1;
	public final static int INDEX_CAMERA = INDEX_CALL_PHONE + 1;
	public final static int INDEX_FINE_LOCATION = INDEX_CAMERA + 1;
	public final static int INDEX_COARSE_LOCATION = INDEX_FINE_LOCATION + 1;
	public final static int INDEX_READ_EXTERNAL_STORAGE = INDEX_COARSE_LOCATION + 1;
	public final static int INDEX_WRITE_EXTERNAL_STORAGE = INDEX_READ_EXTERNAL_STORAGE + 1;

	/**
	 * Any result code of 100 or more is routed to the grouped handler, and getRationaleMessage
	 * only has text for these two codes; other grouped codes get an empty name in the hint.
	 */
	public final static int CODE_EXTERNAL_AND_CAMERA = 100;
	public final static int CODE_PHONE_AND_LOCATION = 101;

	/**
	 * Sentinel passed as a request code to skip the system prompt and go straight to the settings
	 * dialog; checkPermissions also stores it for permissions whose AppOps mode is ignored.
	 */
	public final static int CODE_SETTINGS = -1;
	public final static int CODE_SETTINGS_OK = 201;
	public final static int CODE_SETTINGS_CANCEL = 202;

	public final static String PERMISSION_RECORD_AUDIO = "android.permission.RECORD_AUDIO";
	public final static String PERMISSION_GET_ACCOUNTS = "android.permission.GET_ACCOUNTS";
	public final static String PERMISSION_READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
	public final static String PERMISSION_CALL_PHONE = "android.permission.CALL_PHONE";
	public final static String PERMISSION_CAMERA = "android.permission.CAMERA";
	public final static String PERMISSION_ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";
	public final static String PERMISSION_ACCESS_COARSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION";
	public final static String PERMISSION_READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
	public final static String PERMISSION_WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

	private final static String PERMISSIONS[] = {
			PERMISSION_RECORD_AUDIO,
			PERMISSION_GET_ACCOUNTS,
			PERMISSION_READ_PHONE_STATE,
			PERMISSION_CALL_PHONE,
			PERMISSION_CAMERA,
			PERMISSION_ACCESS_FINE_LOCATION,
			PERMISSION_ACCESS_COARSE_LOCATION,
			PERMISSION_READ_EXTERNAL_STORAGE,
			PERMISSION_WRITE_EXTERNAL_STORAGE };

	private static final String TAG = "a";


	public interface PermissionCallback {
		public void onResult(int requestCode);
	}

	/**
	 * 获取单个权限申请的状态
	 * @param context
	 * @param requestCode
	 * @return 0表示已授权, 4表示未授权, 其他值为AppOps的检查结果
	 */
	public static int checkPermissionStatus(Context context,int requestCode) {
		// A null context, versions below Android M and out-of-range indexes all report 0, the same
		// value as granted.
		if(context == null) {
			return 0;
		}
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return 0;
		}
		if (requestCode < 0 || requestCode >= PERMISSIONS.length) {
			return 0;
		}
		int checkStatus = 0;
		if (ActivityCompat.checkSelfPermission(context, PERMISSIONS[requestCode]) == PackageManager.PERMISSION_GRANTED) {
			String op = getAppOpName(requestCode);
			// When the permission is granted, a mapped AppOps operation can still change the
			// result; unmapped permissions keep 0.
			if (op != null) {
				checkStatus = checkAppOp(context, op);
			}
		} else {
			checkStatus = 4;
		}
		return checkStatus;
	}

	/**
	 * Maps each requested index to CODE_SETTINGS when AppOps ignores it, or to 4 when it is not
	 * granted; granted indexes and other AppOps modes are left out. For example, indexes [4, 8]
	 * with the camera op ignored and storage not granted yield {4=-1, 8=4}.
	 */
	public static HashMap<Integer,Integer> checkPermissions(Activity activity, ArrayList<Integer> requestCode) {
		HashMap<Integer,Integer> mHashMap = new HashMap<Integer, Integer>();
		for(int i =0;i<requestCode.size();i++) {
			int status = checkPermissionStatus(activity,requestCode.get(i));
			if(AppOpsManager.MODE_IGNORED == status) {
				mHashMap.put(requestCode.get(i), CODE_SETTINGS);
			}else if(4 == status){
				mHashMap.put(requestCode.get(i), status);
			}
		}
		return mHashMap;
	}

	/**
	 * 检查单个权限，弹出系统权限申请框
	 * @param activity
	 * @param requestCode
	 */
	public static void requestPermission(Activity activity, int requestCode, PermissionCallback callback,String permissionName) {
		if (activity == null) {
			return;
		}
		// CODE_SETTINGS skips the system prompt and shows the settings dialog, with permissionName
		// inserted into the hint.
		if (requestCode == PermissionUtils.CODE_SETTINGS) {
			String hintMessage = activity.getString(R.string.permission_setting_head)+permissionName+"权限";
			showSettingDialog(activity, hintMessage, callback);
			return;
		}
		if (requestCode >= 0 && requestCode < PERMISSIONS.length) {
			String permission = PERMISSIONS[requestCode];
			// After an earlier denial, HTC devices get the settings dialog instead of a second
			// system prompt. Other devices, and any first request, get the system prompt with the
			// index as the request code, so its result takes the single-permission path of
			// onRequestPermissionsResult. Codes outside the table other than CODE_SETTINGS do
			// nothing.
			if(ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
				if(DeviceInfo.isHtc()){
					String hintMessage = activity.getString(R.string.permission_setting_head)+permissionName+"权限";
					showSettingDialog(activity, hintMessage, callback);
				}else{
					ActivityCompat.requestPermissions(activity, new String[] { permission },
							requestCode);
				}
			}else
			{
				ActivityCompat.requestPermissions(activity, new String[] { permission },
						requestCode);
			}
		}
	}

	/**
	 * 检查多个权限
	 * @param activity
	 * @param requestCode
	 * @param indexes
	 * @param callback
	 */
	public static void requestMultiPermissions(Activity activity,int requestCode,ArrayList<Integer> indexes, PermissionCallback callback,String permissionName) {
		if (activity == null) {
			return;
		}
		// A null list, or one longer than the table, returns without any callback.
		if (indexes == null || indexes.size() > PERMISSIONS.length) {
			return;
		}
		// Splits the indexes that are not yet granted. The first list holds those without the
		// rationale flag (never asked, or denied with do-not-ask-again), and the second holds
		// those the user denied before. Each index must be a valid table position.
		List<Integer> mDeniedIndex = filterPermissionIndexes(activity, indexes,false);
		List<Integer> haveDeniedIndex = filterPermissionIndexes(activity, indexes,true);

		LogUtil.logError(TAG,
				"requestMultiPermissions permissionsList:" + mDeniedIndex.size()
						+ ",shouldRationalePermissionsList:" + haveDeniedIndex.size());
		// If any index lacks the rationale flag, both lists go into one system prompt, so
		// previously denied permissions are asked again alongside the rest.
		if (mDeniedIndex.size() > 0) {
			mDeniedIndex.addAll(haveDeniedIndex);
			List<String> requestPermissionList = new ArrayList<String>();
			for(int i=0;i<mDeniedIndex.size();i++) {
				requestPermissionList.add(PERMISSIONS[mDeniedIndex.get(i)]);
			}
			ActivityCompat.requestPermissions(activity, requestPermissionList.toArray(new String[requestPermissionList.size()]), requestCode);
			LogUtil.logError(TAG, "showMessageOKCancel requestPermissions");
		}
		else if (haveDeniedIndex.size() > 0){
			if(DeviceInfo.isHtc()){
				String hintMessage = activity.getString(R.string.permission_setting_head)
				+permissionName+"权限";
				showSettingDialog(activity, hintMessage, callback);
			}else{
				List<String> requestPermissionList = new ArrayList<String>();
				for(int i=0;i<haveDeniedIndex.size();i++) {
					requestPermissionList.add(PERMISSIONS[haveDeniedIndex.get(i)]);
				}
				ActivityCompat.requestPermissions(activity, requestPermissionList.toArray(new String[requestPermissionList.size()]), requestCode);
			}
		}else {
			// Everything is already granted, so the callback fires at once with the group's
			// request code.
			callback.onResult(requestCode);
		}
	}

	/**
	 * filter the index of the permissions
	 * @param activity
	 * @param requestCode
	 * @param isDeniedMsg
	 * @return
	 */
	public static ArrayList<Integer> filterPermissionIndexes(Activity activity,ArrayList<Integer> requestCode,boolean isDeniedMsg) {
		// isDeniedMsg true keeps not-granted indexes whose rationale flag is set, and false keeps
		// those whose flag is clear. Granted ones are dropped, input order is kept and duplicates
		// stay duplicated.
		ArrayList<String> permissionsList = new ArrayList<String>();
		for(int i =0;i<requestCode.size();i++) {
			permissionsList.add(PERMISSIONS[requestCode.get(i)]);
		}
		ArrayList<Integer> indexList = new ArrayList<Integer>();
		for (int i =0;i< permissionsList.size();i++){
			String permission = permissionsList.get(i);
			if(ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED){
				if(ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)){
					if(isDeniedMsg)
					{
						indexList.add(requestCode.get(i));
					}
				}else{
					if(!isDeniedMsg){
						indexList.add(requestCode.get(i));
					}
				}
			}
		}
		return indexList;
	}

	/**
	 * 获取AppOps中对应操作的权限状态
	 * @param context
	 * @param op
	 * @return
	 */
	private static int checkAppOp(Context context, String op) {
		// Uses Binder.getCallingUid, which outside an incoming binder call is this app's own uid;
		// below KitKat the method reports 0.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
			return appOpsManager.checkOpNoThrow(op, Binder.getCallingUid(), context.getPackageName());
		}
		return 0;
	}


	private static String getAppOpName(int requestCode) {
		// Both storage indexes share the write storage operation; other permissions have no
		// operation and get null.
		switch (requestCode){
			case INDEX_READ_EXTERNAL_STORAGE:
			case INDEX_WRITE_EXTERNAL_STORAGE:
				return "android:write_external_storage";
			case INDEX_CAMERA:
				return "android:camera";
			case INDEX_READ_PHONE_STATE:
				return "android:read_phone_state";
		}
		return null;
	}

	/**
	 * handle the requestPermission method result
	 * @param activity
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
	 * @param callback
	 */
	public static void onRequestPermissionsResult(Activity activity,int requestCode, @NonNull String[] permissions,
			@NonNull int[] grantResults,PermissionCallback callback){
		if (activity == null) {
			return;
		}
		// Codes of 100 and above are grouped requests. Smaller codes must be table indexes, and
		// anything else, CODE_SETTINGS included, is ignored.
		if(requestCode >= CODE_EXTERNAL_AND_CAMERA)
		{
			handlePermissionResult(activity, requestCode, permissions, grantResults, callback);
			return;
		}
		if (requestCode < 0 || requestCode >= PERMISSIONS.length) {
			return;
		}
		// A single result counts as granted only when exactly one result comes back and it is
		// granted; otherwise the hint name comes from permissions_hint at the same index.
		if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			callback.onResult(requestCode);
		} else {
			String[] mPermissionNameForHint = activity.getResources().getStringArray(R.array.permissions_hint);
			String permissionForHint = mPermissionNameForHint[requestCode];
			String hintMessage = activity.getString(R.string.permission_setting_head) + permissionForHint + "权限";
			showSettingDialog(activity, hintMessage, callback);
		}
	}

	/**
	 * 处理多个权限申请的结果
	 * {@link #onRequestPermissionsResult(Activity, int, String[], int[], PermissionCallback)}
	 * @param activity
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
	 * @param callback
	 */
	private static void handlePermissionResult(Activity activity,int requestCode, @NonNull String[] permissions,
											  @NonNull int[] grantResults,PermissionCallback callback) {
		if (activity == null) {
			return;
		}
		LogUtil.logError(TAG, "onRequestPermissionsResult permissions length:" + permissions.length);
		// list collects the granted names so getRationaleMessage can name the missing one. An
		// empty grantResults counts as denied.
		boolean granted = grantResults.length > 0;
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < grantResults.length; i++) {
			if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
				list.add(permissions[i]);
			} else {
				granted = false;
			}
		}
		if (granted) {
			callback.onResult(requestCode);
		} else {
			// On denial the callback later receives CODE_SETTINGS_OK or CODE_SETTINGS_CANCEL from
			// the dialog instead of the request code.
			String permissionNamesForHint = getRationaleMessage(activity, requestCode, list);
			String hintMessage = activity.getString(R.string.permission_setting_head) +
					permissionNamesForHint + "权限";
			showSettingDialog(activity, hintMessage, callback);
		}
	}


	public static void showSettingDialog(Activity activity,String hintMessage, final PermissionCallback callback) {
		final Activity mActivity = activity;
		// The dialog has an empty title. The confirm button opens this app's page in system
		// settings and then reports CODE_SETTINGS_OK. The second button only dismisses the dialog
		// and reports CODE_SETTINGS_CANCEL. A null callback is allowed.
		DialogHelper.showConfirmDialog(activity, "", hintMessage,
				activity.getString(R.string.tx_ok), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DialogHelper.dismissAlertDialog();
						Intent intent = new Intent();
						intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
						Uri uri = Uri.fromParts("package", mActivity.getPackageName(), null);
						intent.setData(uri);
						mActivity.startActivity(intent);
						if (callback != null) {
							callback.onResult(CODE_SETTINGS_OK);
						}
					}
				}, "取消",new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DialogHelper.dismissAlertDialog();
						if (callback != null) {
							callback.onResult(CODE_SETTINGS_CANCEL);
						}
					}
				});
	}

	/**
	 * get the text message to requestPermissions
	 * @param activity
	 * @param requestCode
	 * @param permissionForHint
	 * @return
	 */
	private static String getRationaleMessage(Activity activity,int requestCode,ArrayList<String> permissionForHint) {
		// With exactly one granted name, the text names the other permission of the pair: a
		// granted camera gives the storage hint and a granted location gives the phone hint. With
		// none granted it names both. Two or more granted names, or any other code, give an empty
		// string.
		if (requestCode >= CODE_EXTERNAL_AND_CAMERA) {
			if (requestCode == CODE_EXTERNAL_AND_CAMERA) {
				if (permissionForHint!= null && permissionForHint.size() > 0) {
					if (permissionForHint.size() == 1) {
						String permissionName = permissionForHint.get(0);
						if (permissionName.contains("CAMERA")) {
							return activity.getString(R.string.permission_read_external_hint);
						} else {
							return activity.getString(R.string.permission_camera_hint);
						}
					}
				} else {
					return activity.getString(R.string.permission_external_and_camera);
				}
			} else if (requestCode == CODE_PHONE_AND_LOCATION) {
				if ( permissionForHint != null && permissionForHint.size() > 0) {
					if (permissionForHint.size() == 1) {
						String permissionName = permissionForHint.get(0);
						if (permissionName.contains("LOCATION")) {
							return activity.getString(R.string.permission_read_phone_hint);
						} else {
							return activity.getString(R.string.permission_access_fine_location_hint);
						}
					}
				} else {
					return activity.getString(R.string.permission_phone_and_location);
				}
			}
		}
		return "";
	}

	/**
	 * Same flow as requestPermission but run through the Fragment, so the system result reaches
	 * the fragment's own onRequestPermissionsResult; the settings dialog still attaches to the
	 * fragment's activity.
	 */
	public static void requestFragmentPermission(Fragment fragment,
			int requestCode, PermissionCallback callback,String permissionForHint) {
		if (fragment == null) {
			return;
		}
		if (requestCode == PermissionUtils.CODE_SETTINGS) {
			String hintMessage = fragment.getString(R.string.permission_setting_head)+permissionForHint + "权限";
			showSettingDialog(fragment.getActivity(), hintMessage, callback);
			return;
		}
		if (requestCode >= 0 && requestCode < PERMISSIONS.length) {
			String permission = PERMISSIONS[requestCode];
			if(fragment.shouldShowRequestPermissionRationale(permission)) {
				if(DeviceInfo.isHtc()){
					String hintMessage = fragment.getString(R.string.permission_setting_head)+permissionForHint + "权限";
					showSettingDialog(fragment.getActivity(), hintMessage, callback);
				}else{
					fragment.requestPermissions(new String[] { permission },
							requestCode);
				}
			}else
			{
				fragment.requestPermissions(new String[] { permission },
						requestCode);
			}
		}
	}

	
}
