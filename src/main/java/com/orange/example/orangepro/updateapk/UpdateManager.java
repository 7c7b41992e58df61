/*
 * Starts an app update check and holds the pieces of a system-managed APK download. checkUpdate
 * stores the caller's callback in the static updateCallback field and tests connectivity. When
 * offline, it shows a dialog whose only button closes the activity. When online, it builds a
 * versioned file name and hands the URL, name and force flag to DownLoadUtil. The static fields
 * (progress dialog, download id, receiver, callback) are shared by every instance. downloadApk
 * needs checkUpdate to have set updateCallback first, because it reports its result through that
 * field.
 */
package com.orange.example.orangepro.updateapk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.orange.example.orangepro.interfaces.UnionCallBack;
import com.orange.example.orangepro.utils.AppUtils;
import com.orange.example.orangepro.utils.LogUtil;
import com.orange.example.orangepro.utils.NetworkUtil;

public class UpdateManager {
    public static ProgressDialog progress;

    /**
     * Holds the id returned by DownloadManager.enqueue; -1 means nothing has been enqueued.
     */
    public static long enqueue = -1l;
    private static final String RET = "ret";
    private static final String MSG = "msg";
    private static final String CONTENT = "content";
    /**
     * One receiver shared by every instance, so the static unregisterReceiver can reach it without
     * an instance.
     */
    private final static DownloadCompleteBroadcastReceiver receiver = new DownloadCompleteBroadcastReceiver();
    public static UnionCallBack updateCallback;

    /**
     * 检查App版本升级
     */
    public void checkUpdate(final Activity activity, boolean isForceUpdate, String downUrl, UnionCallBack callback) {
        // Stored before the network check, so the field is set even on the offline path.
        updateCallback = callback;
        if (!NetworkUtil.isConnected(activity)) {
            // The offline path never calls the callback; the caller only sees its activity finish.
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setMessage("您的网络不稳定，请检查网络后重试。")
                    .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            activity.finish();
                        }
                    })
                    .create();
            dialog.show();
            return;
        }
        // Example: app name "Foo" and version code 12 give "Foo_12_update.apk".
        String appName = AppUtils.getAppName(activity) + "_"
                + AppUtils.getVersionCode(activity) + "_" + "update.apk";
        LogUtil.d("update appName = " + appName + " isForceUpdate = " + isForceUpdate);
        DownLoadUtil.newInstance(activity, updateCallback)
                .checkStatusToDownload(activity, downUrl, appName, isForceUpdate);
    }

    /**
     * 网络错误提示框
     */
    private void internetErrorDialog(Activity activity, final UnionCallBack cb) {
        // The dialog cannot be cancelled, so the button is the only way out, and it reports
        // failure with an empty message; cb must be non-null.
        new AlertDialog.Builder(activity)
                .setMessage("您的网络不稳定，请检查网络后重试。")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cb.onFailure("");
                    }
                })
                .setCancelable(false)
                .show();

    }

    /**
     * 使用Android的下载管理器下载新版本
     */
    private void downloadApk(Activity activity, String content) {
        try {
            DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            // content is the download URL; its last path segment is used as both the title and the
            // file name under the public Downloads directory, e.g. ".../files/app.apk" gives
            // "app.apk".
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(content));
            request.setTitle(Uri.parse(content).getLastPathSegment());
            LogUtil.i("download path: " + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString());
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                    Uri.parse(content).getLastPathSegment());
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            request.setVisibleInDownloadsUi(true);
            // The package-archive MIME type marks the finished file as an installable APK.
            request.setMimeType("application/vnd.android.package-archive");
            enqueue = downloadManager.enqueue(request);
            // Success is reported with the int 5 and failure with the string "-1", so the receiver
            // of updateCallback must handle both types.
            updateCallback.onSuccess(5);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("download apk error: " + e.getMessage());
            updateCallback.onSuccess("-1");
        }
    }

    /**
     * 更新进度条
     *
     * @param activity
     */
    private void showDownloadProgress(Activity activity) {
        // Replaces the shared static dialog without dismissing any earlier one.
        progress = new ProgressDialog(activity, ProgressDialog.THEME_HOLO_LIGHT);
        progress.setCancelable(false); // 设置ProgressDialog 是否可以按退回按键取消
        // 设置ProgressDialog 提示信息
        progress.setMessage("下载新版...");
        // 设置ProgressDialog 显示
        progress.show();
    }

    /**
     * 注销下载广播接收器
     */
    public static void unregisterReceiver(Activity activity) {
        try {
            // Android throws IllegalArgumentException when the receiver was never registered, so a
            // premature or repeated call only logs a warning.
            activity.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.w("unregisterReceiver, ERROR: " + e.getMessage());
        }
    }

    /**
     * 重启应用
     */
    private void restartApp(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            Intent i = packageManager
                    .getLaunchIntentForPackage(context.getPackageName()); // 要重启的应用的包名
            // A missing launch intent is turned into NameNotFoundException so both failures end in
            // the same catch, and nothing is started.
            if (null == i) { throw new PackageManager.NameNotFoundException(); }
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            context.startActivity(i);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
