/*
 * Runs the in-app update flow when the server reports a newer VersionBean. checkUpdate compares
 * version codes and connectivity, then looks in the file directory for an APK named after the MD5
 * signature. If that file's checksum matches, it offers to install it; otherwise it offers a
 * download. downloadApk fetches the file through ApkDownloader with a progress dialog and installs
 * only when the finished file's checksum matches. A mismatch or failure leads to showUpdateTip,
 * which offers to open the download URL in another app and then finishes the activity. All dialogs
 * are shown and dismissed through DialogHelper's static methods.
 */
package com.lordavik.salary.titlebar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.bean.VersionBean;
import com.lordavik.salary.config.DeviceInfo;
import com.lordavik.salary.download.ApkDownloader;
import com.lordavik.salary.util.CustomToast;
import com.lordavik.salary.util.DeviceUtils;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.FileUtils;
import com.lordavik.salary.util.Md5Utils;
import com.lordavik.salary.util.NetworkUtils;
import com.lordavik.salary.util.ToastUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import java.io.File;

public class UpdateHelper {

    /**
     * Does nothing when versionBean is null or its versionCode is not above the installed one; for
     * example, server 12 against installed 12 stops here.
     */
    public static void checkUpdate(final Activity activity, Dialog dialog, final VersionBean versionBean) {
        if (versionBean == null) {
            return;
        }
        int currentCode = DeviceInfo.getVersionCode(activity);

        if (versionBean.versionCode > currentCode) {
            // When offline, the error toast is posted with runOnUiThread, so this path also works
            // when checkUpdate is called off the main thread.
            if (NetworkUtils.getInstance().isConnected()) {
                String apkName = versionBean.md5Signature + ".apk";
                String apkPath = DeviceInfo.getFileDir() + apkName;
                File path = new File(apkPath);
                if (path.exists()) {
                    // an already downloaded apk with a matching checksum can be installed directly
                    if (!TextUtils.isEmpty(versionBean.md5Signature) && versionBean.md5Signature.equals(Md5Utils.md5OfFile(path))) {
                        // Closes any open alert dialog before showing the install prompt.
                        DialogHelper.dismissAlertDialog();

                        showUpdateDialog(activity, dialog, versionBean, apkPath, null);
                    } else {
                        // A file with an empty or mismatched signature is passed on as the
                        // download target, and downloadApk deletes it before fetching again.
                        showUpdateDialog(activity, dialog, versionBean, apkPath, apkName);
                    }
                } else {
                    showUpdateDialog(activity, dialog, versionBean, apkPath, apkName);
                }
            } else {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        CustomToast.showShortCustomToast(activity,
                                activity.getString(R.string.error_net));
                    }
                });
            }
        }
    }

    /**
     * A null apkName means the file at apkPath is already verified, so the button installs it
     * directly. A non-null apkName makes the button start downloadApk instead.
     */
    public static void showUpdateDialog(final Activity activity, Dialog dialog, final VersionBean versionBean, final String apkPath,
                                        final String apkName) {
        View view = activity.getLayoutInflater().inflate(R.layout.view_dialog_version, null);
        ((TextView) view.findViewById(R.id.tv_version_title)).setText(versionBean.title);
        ((TextView) view.findViewById(R.id.tv_new_version)).setText("v " + versionBean.getVersion());
        ((TextView) view.findViewById(R.id.tv_content)).setText(versionBean.getContent());
        TextView updateButton = (TextView) view.findViewById(R.id.tv_update);
        if (apkName == null) {
            updateButton.setText("立即安装");
            updateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogHelper.dismissAlertDialog();

                    DeviceUtils.installApk(apkPath, activity);
                }
            });
        } else {
            updateButton.setText("立即更新");
            updateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadApk(activity, versionBean, apkName, apkPath);
                }
            });
        }

        ImageView close = (ImageView) view.findViewById(R.id.iv_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.dismissAlertDialog();
            }
        });

        // A forced update hides the close icon, so the dialog offers no close button; INVISIBLE
        // keeps the icon's space in the layout.
        if (versionBean.forceUpdate) {
            close.setVisibility(View.INVISIBLE);
        }else{
            close.setVisibility(View.VISIBLE);
        }

        DialogHelper.showViewDialog(activity, view);
    }

    /**
     * Replaces the update dialog with a download dialog, clears the old file for apkName, and
     * starts the transfer. The listener callbacks then update the download dialog, dismiss it, and
     * decide the next step.
     */
    public static void downloadApk(final Activity activity, final VersionBean versionBean, final String apkName, final String apkPath) {
        DialogHelper.dismissAlertDialog();
        DialogHelper.showDownloadDialog(activity);
        activity.getString(R.string.tx_download_start);


        // Removes any earlier copy under apkName before fetching, so the checksum checked later
        // comes only from this download.
        FileUtils.deleteFileOrTemp(DeviceInfo.getFileDir(), apkName);

        ApkDownloader.getInstance().downloadApk(versionBean, new FileDownloadListener() {
            @Override
            protected void warn(BaseDownloadTask task) {

            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // totalBytes is not positive when the server gives no length, and skipping that
                // case avoids a NaN or infinite ratio. Example: 3145728 of 10485760 bytes is 0.3,
                // which reports 30.
                if (totalBytes > 0) {
                    DialogHelper.updateDownloadProgress(activity, (int) ((soFarBytes * 1.0d / (totalBytes * 1.0)) * 100));
                }
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void completed(BaseDownloadTask task) {
                DialogHelper.dismissLoadingDialog();
                // The task's filename is apkName, because ApkDownloader set the path from the same
                // signature.
                String path = DeviceInfo.getFileDir() + task.getFilename();
                File updateFile = new File(path);
                // Installation happens only after a checksum match, and an empty signature never
                // installs. Any other result sends the user to showUpdateTip.
                if (!TextUtils.isEmpty(versionBean.md5Signature) && versionBean.md5Signature.equals(Md5Utils.md5OfFile(updateFile))) {
                    CustomToast.showIconToastDefault(activity, R.mipmap.toast_icon_right, activity.getString(R.string.tx_download_succ));
                    DeviceUtils.installApk(path, activity);
                } else {
                    showUpdateTip(activity, versionBean);
                }
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                // This runs after FileDownloader's automatic retries are used up. It shows a
                // toast, closes the progress dialog, and offers the download page instead.
                ToastUtil.showShortToastSafe(activity, activity.getString(R.string.tx_download_fail));

                DialogHelper.dismissLoadingDialog();

                showUpdateTip(activity, versionBean);
            }

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }
        });
    }


    /**
     * Both branches offer the same confirm action that opens the download page. Only a non-forced
     * update adds a second button that just closes the dialog, so a forced update leaves leaving
     * the app as the only choice.
     */
    public static void showUpdateTip(final Activity activity, final VersionBean versionBean) {
        if (versionBean.forceUpdate) {
            DialogHelper.dismissAlertDialog();
            DialogHelper.showConfirmDialog(activity, versionBean.title, activity.getString(R.string.tx_download_use_web), activity.getString(R.string.tx_ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDownloadPage(activity, versionBean);
                }
            }, null, null);
        } else {
            DialogHelper.dismissAlertDialog();
            DialogHelper.showConfirmDialog(activity, versionBean.title, activity.getString(R.string.tx_download_use_web), activity.getString(R.string.tx_ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDownloadPage(activity, versionBean);
                }
            }, "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogHelper.dismissAlertDialog();
                }
            });
        }
    }

    public static void openDownloadPage(final Activity activity, final VersionBean versionBean) {
        // A finishing activity cannot start the viewer reliably, so this returns early.
        if (activity.isFinishing()) {
            return;
        }
        DialogHelper.dismissAlertDialog();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);

        // The download URL is handed to whatever app handles ACTION_VIEW for it. If no app can
        // handle it, startActivity throws ActivityNotFoundException.
        intent.setData(Uri.parse(versionBean.downloadUrl));
        activity.startActivity(intent);
        // Finishing the activity leaves the app while the user installs the update from the
        // download page.
        activity.finish();
    }

}
