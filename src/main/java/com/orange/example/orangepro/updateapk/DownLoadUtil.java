/*
 * Drives an in-app APK update through the system DownloadManager. checkStatusToDownload reads the
 * download id saved in shared preferences and asks DownloadManager for its status. Depending on
 * that status, it offers to install a finished file, prompts for a fresh download, or leaves an
 * active download alone. The prompts lead to startDownload and downloadApk, which enqueue the
 * request and persist its id and local path. All state is static and shared with the receiver and
 * the progress dialog, so newInstance must run first to set the manager and the callback. Outcomes
 * are reported to that callback as short string codes.
 */
package com.orange.example.orangepro.updateapk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.orange.example.orangepro.interfaces.UnionCallBack;
import com.orange.example.orangepro.utils.FileUtil;
import com.orange.example.orangepro.utils.LogUtil;
import com.orange.example.orangepro.utils.NetworkUtil;

import java.io.File;
import java.util.Formatter;
import java.util.Locale;

public class DownLoadUtil {
    private static DownLoadUtil instance;
    /**
     * Set by the first newInstance call. Every query, enqueue and remove in this class goes
     * through it, so it must exist before any other method runs.
     */
    public static DownloadManager manager;
    /**
     * Id of the current download: -1 until one is read from preferences or enqueued.
     * DownloadDialog polls with this value.
     */
    public static long downloadId = -1;
    private static UnionCallBack updateCallback;
    /**
     * Name of the shared-preferences file that holds both the saved download id and the local file
     * path.
     */
    public static String SP_DOWNLOAD_FILE = "com.beiyu.game.download";
    public static String DOWNLOAD_ID = "any_download_id";
    private static String FILE_PATH = "anyfile_path";
    /**
     * Set from the force argument of checkStatusToDownload. It picks the negative-button label and
     * the callback code in the later prompts.
     */
    private static boolean isForceUpdate = false;

    private DownLoadUtil() {

    }

    /**
     * Only the first call stores the context's DownloadManager and the callback. Later calls
     * return the existing instance and ignore both arguments.
     */
    public static DownLoadUtil newInstance(Context context, UnionCallBack callBack) {
        if (instance == null) {
            manager = (DownloadManager) context.getSystemService(Activity.DOWNLOAD_SERVICE);
            updateCallback = callBack;
            instance = new DownLoadUtil();
        }
        return instance;
    }

    /**
     * Returns null until newInstance has run, which the receiver checks for.
     */
    public static DownLoadUtil getInstance() {
        return instance;
    }

    /**
     * The context must be an Activity, because every branch that shows a dialog casts it to post
     * work to the UI thread.
     */
    public void checkStatusToDownload(Context context, String url, String appName, boolean force) {
        isForceUpdate = force;
        // Restores the id saved in an earlier session, so a download started before is found
        // again.
        downloadId = FileUtil.getLongFromSharedPreferences(context, DOWNLOAD_ID, SP_DOWNLOAD_FILE);

        Log.e("TAG", "checkStatusToDownload, the downloadId is " + downloadId);

        // queryDownloadStatus returns -1 when the manager has no row for this id, for example when
        // nothing was saved or a failed download was already removed.
        int status = queryDownloadStatus(context, new long[]{downloadId});

        Log.e("TAG", "checkStatusToDownload, the status is " + status);

        // A finished download is offered for install. If the manager no longer resolves a URI for
        // it, the entry is removed and the user is asked to download again.
        if (status == DownloadManager.STATUS_SUCCESSFUL) {
            Uri downloadFileUri = manager.getUriForDownloadedFile(downloadId);
            LogUtil.e("downloadFileUri = " + downloadFileUri);
            if (downloadFileUri != null) {
                ((Activity) context).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        AlertDialog.Builder normalDialog =
                                new AlertDialog.Builder(context);
                        normalDialog.setTitle(appName + "已下载，是否安装");
                        normalDialog.setPositiveButton("安装",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        // Installs from the saved download's local path, then ends
                                        // the process.
                                        installNewApkByApkName(context, getFileUri(downloadId));
                                        System.exit(0);
                                    }
                                });

                        normalDialog.setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Declining reports "10" for a forced update and "3"
                                        // otherwise, the same codes the other prompts use.
                                        if (force) {
                                            updateCallback.onSuccess("10");
                                        } else {
                                            updateCallback.onSuccess("3");
                                        }
                                    }
                                });
                        normalDialog.setCancelable(false);
                        normalDialog.show();
                    }
                });
            } else {
                // Drops the entry whose file cannot be resolved, so a later check does not land in
                // this branch again.
                manager.remove(downloadId);
                ((Activity) context).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        startUpdateHint(context, url, appName);
                    }
                });
            }

        } else if (status == DownloadManager.STATUS_PAUSED) {
            // 暂停中的下载保持不动
        } else if (status == DownloadManager.STATUS_FAILED) {
            ((Activity) context).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    startUpdateHint(context, url, appName);
                }
            });
        } else if (status == -1) {
            ((Activity) context).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    startUpdateHint(context, url, appName);
                }
            });
        } else {
            // Any other status, such as pending or running, shows no dialog and only reports "9".
            updateCallback.onSuccess("9");
        }
    }


    /**
     * Must run on the UI thread, as checkStatusToDownload arranges. The negative button's label
     * depends on the isForceUpdate value set there.
     */
    public void startUpdateHint(Context context, String url, String appName) {
        String noDes = "继续";
        if (isForceUpdate) {
            noDes = "退出";
        }
        AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(context);
        normalDialog.setTitle("发现软件有新版本，是否更新？");
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Confirming moves on to the network check in startDownload.
                        startDownload(context, url, appName);
                    }
                });

        normalDialog.setNegativeButton(noDes,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //强制更新
                        if (isForceUpdate) {
                            updateCallback.onSuccess("10");
                        } else {
                            updateCallback.onSuccess("3");
                        }
                    }
                });
        normalDialog.setCancelable(false);
        normalDialog.show();
    }

    /**
     * On a mobile connection the user must confirm before anything is enqueued; otherwise the
     * download starts at once. In both paths the id and local path are written to preferences
     * after downloadApk returns.
     */
    public void startDownload(final Context context, final String url, final String appName) {
        LogUtil.e("startDownload");
        //判断是否为移动网络
        if (NetworkUtil.isConnectedMobile(context)) {
            AlertDialog.Builder normalDialog =
                    new AlertDialog.Builder(context);
            normalDialog.setTitle("当前为移动网络，是否下载？");
            normalDialog.setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            // This local shadows the static field, but downloadApk has already
                            // updated the static one.
                            long downloadId = downloadApk(context, url, appName);
                            LogUtil.e("TAG DOWNLOAD_ID=" + DOWNLOAD_ID + "==" + downloadId);
                            FileUtil.saveToSharedPreferences(context, DOWNLOAD_ID, downloadId, SP_DOWNLOAD_FILE);

                            LogUtil.e("TAG FilePath=" + FILE_PATH + "==" + getFileUri(downloadId));
                            FileUtil.saveToSharedPreferences(context, FILE_PATH, getFileUri(downloadId), SP_DOWNLOAD_FILE);
                        }
                    });

            normalDialog.setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //强制更新
                            if (isForceUpdate) {
                                updateCallback.onSuccess("10");
                            } else {
                                updateCallback.onSuccess("3");
                            }
                        }
                    });
            normalDialog.setCancelable(false);
            normalDialog.show();
        } else {
            // Assigns the static field that DownloadDialog polls.
            downloadId = downloadApk(context, url, appName);
            LogUtil.e("TAG DOWNLOAD_ID=" + DOWNLOAD_ID + "==" + downloadId);
            FileUtil.saveToSharedPreferences(context, DOWNLOAD_ID, downloadId, SP_DOWNLOAD_FILE);

            LogUtil.e("TAG FilePath=" + FILE_PATH + "==" + getFileUri(downloadId));
            FileUtil.saveToSharedPreferences(context, FILE_PATH, getFileUri(downloadId), SP_DOWNLOAD_FILE);
        }
    }

    /**
     * 执行下载
     */
    @SuppressLint("NewApi")
    public long downloadApk(Context context, String url, String appName) {
        LogUtil.e("downloadApk");
        // DownloadManager only exists from Gingerbread on. Older systems get the URL handed to any
        // activity that views it, and the method returns -1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            DownloadManager.Request request = new DownloadManager.Request(
                    Uri.parse(url));
            // 通知栏上显示的标题
            request.setTitle(appName);
            request.setVisibleInDownloadsUi(true);
            // 设置是否允许漫游状态下下载
            request.setAllowedOverRoaming(false);
            // 设置Notification上显示的文字
            request.setDescription("玩命下载中.....");

            // The file is saved to a fixed folder on external storage under appName, so appName is
            // used directly as the file name.
            Uri apkUri = Uri.fromFile(new File(
                    Environment.getExternalStorageDirectory() + "/beiyu_any/" + appName));
            request.setDestinationUri(apkUri);
            // enqueue returns the id DownloadManager assigns. It is saved at once, so a later
            // launch can find this download.
            downloadId = manager.enqueue(request);
            LogUtil.e("强更开始，下载Id为：" + downloadId);
            FileUtil.saveToSharedPreferences(context, DOWNLOAD_ID, downloadId, SP_DOWNLOAD_FILE);

            // Stores the local filename that DownloadManager reports for the new id, next to the
            // id itself.
            FileUtil.saveToSharedPreferences(context, FILE_PATH, getFileUri(downloadId), SP_DOWNLOAD_FILE);
            LogUtil.e("TAG FilePath=" + url + "===" + FILE_PATH + "==" + getFileUri(downloadId));

            //下载中
            updateCallback.onSuccess("7");
            return downloadId;
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        }
        return -1;

    }


    /**
     * 根据downloadId查询下载的进度，查询不到时返回-100
     */

    public int queryDownloadProgress(Context context, long downloadId) {

        // -100 means no row exists for the id. DownloadDialog treats any negative value as the end
        // of the download.
        int result = -100;

        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);

        Cursor cursor = manager.query(query);

        if (cursor != null && cursor.moveToFirst()) {

            //总字节数
            int totalBytes = cursor.getInt(cursor
                    .getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            //已经下载的字节数
            int currentBytes = cursor.getInt(cursor
                    .getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            cursor.close();
            // A total of zero or less, as when the size is not yet known, yields 0 instead of
            // dividing by it.
            if (totalBytes <= 0) {
                return 0;
            }
            // 先保留两位小数再换算成百分比
            Formatter formatter = new Formatter(Locale.US);
            // Rounds the ratio to two decimals with a US-locale formatter, so the decimal point
            // parses, then scales it. Example: 1234 of 5000 bytes gives 0.2468, formatted as
            // "0.25", then 25.
            result = (int) (100 * Float.valueOf(formatter.format("%.2f", currentBytes * 1.0f / totalBytes).toString()));
            return result;
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * Returns the status of the first matching row, or -1 when no row matches.
     */
    public int queryDownloadStatus(Context context, long... ids) {

        int result = -1;
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(ids);

        Cursor c = manager.query(query);
        if (c != null && c.moveToFirst()) {
            int status = c.getInt(c
                    .getColumnIndex(DownloadManager.COLUMN_STATUS));
            result = status;
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                    LogUtil.d("强更下载状态：STATUS_PAUSED");
                    break;
                case DownloadManager.STATUS_PENDING:
                    LogUtil.d("强更下载状态：STATUS_PENDING");
                    break;
                case DownloadManager.STATUS_RUNNING:
                    LogUtil.d("强更下载状态：STATUS_RUNNING");
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    LogUtil.d("强更下载状态：下载完成");
                    break;
                case DownloadManager.STATUS_FAILED:
                    LogUtil.d("强更下载状态：STATUS_FAILED");
                    // A failed download is removed from the manager, so the next query for these
                    // ids finds no row and returns -1.
                    manager.remove(ids);
                    break;
                default:
                    break;
            }
        } else {
            LogUtil.d("查询不到id");
        }

        if (c != null) {
            c.close();
        }

        return result;
    }

    /**
     * 继续下载，仅对暂停中的下载有效
     */
    public void resumeDownload(Context context, long... ids) {
        // Checks every matching row first. If any row is not paused, the method logs and returns
        // before changing anything.
        LogUtil.e("resumeDownload");
        Cursor c = manager.query(new DownloadManager.Query().setFilterById(ids));
        try {
            for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                if (status != DownloadManager.STATUS_PAUSED) {
                    LogUtil.e("Cann only resume a paused download: " + c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID)));
                    return;
                }
            }
        } finally {
            c.close();
        }
        // Writes directly to the downloads provider, setting the matched rows back to pending with
        // the run control flag. Then it reports "9".
        ContentValues values = new ContentValues();
        values.put(Downloads.COLUMN_STATUS, Downloads.STATUS_PENDING);
        values.put(Downloads.COLUMN_CONTROL, Downloads.CONTROL_RUN);
        context.getContentResolver().update(Downloads.CONTENT_URI, values, getWhereClauseForIds(ids), getWhereArgsForIds(ids));
        updateCallback.onSuccess("9");
    }

    /**
     * 重新下载，下载完成或失败时调用
     */
    public void restartDownload(Context context, long... ids) {
        // Only finished or failed downloads may restart. A single row in any other state stops the
        // whole call before the update.
        Cursor c = manager.query(new DownloadManager.Query().setFilterById(ids));
        try {
            for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                if (status != DownloadManager.STATUS_SUCCESSFUL && status != DownloadManager.STATUS_FAILED) {
                    LogUtil.e("Cannot restart incomplete download: " + c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID)));
                    return;
                }
            }
        } finally {
            c.close();
        }
        // Zeroes the byte count, marks the total unknown, clears the stored file column and
        // returns the rows to pending. No callback follows a restart.
        ContentValues values = new ContentValues();
        values.put(Downloads.COLUMN_CURRENT_BYTES, 0);
        values.put(Downloads.COLUMN_TOTAL_BYTES, -1);
        values.putNull(Downloads._DATA);
        values.put(Downloads.COLUMN_STATUS, Downloads.STATUS_PENDING);
        context.getContentResolver().update(Downloads.CONTENT_URI, values, getWhereClauseForIds(ids), getWhereArgsForIds(ids));
    }

    /**
     * 暂停下载，下载中调用有效
     */
    public void pauseDownload(Context context, long... ids) {
        // Only running or pending rows may be paused; any other status aborts without an update.
        Cursor c = manager.query(new DownloadManager.Query().setFilterById(ids));
        try {
            for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                if (status != DownloadManager.STATUS_RUNNING && status != DownloadManager.STATUS_PENDING) {
                    LogUtil.e("Can only pause a running download: " + c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID)));
                    return;
                }
            }
        } finally {
            c.close();
        }
        ContentValues values = new ContentValues();
        // Pausing sets the control column and the no_integrity flag together, then reports "8".
        values.put(Downloads.COLUMN_CONTROL, Downloads.CONTROL_PAUSED);
        values.put(Downloads.COLUMN_NO_INTEGRITY, 1);
        context.getContentResolver().update(Downloads.CONTENT_URI, values, getWhereClauseForIds(ids), getWhereArgsForIds(ids));
        updateCallback.onSuccess("8");
    }

    /**
     * Builds one placeholder per id, joined by OR, in the same order as getWhereArgsForIds. For
     * example, two ids give "(_id = ? OR _id = ? )".
     */
    private String getWhereClauseForIds(long[] ids) {
        StringBuilder whereClause = new StringBuilder();
        whereClause.append("(");
        for (int i = 0; i < ids.length; i++) {
            if (i > 0) {
                whereClause.append("OR ");
            }
            whereClause.append(DownloadManager.COLUMN_ID);
            whereClause.append(" = ? ");
        }
        whereClause.append(")");
        return whereClause.toString();
    }

    /**
     * Turns each id into its decimal string, matching the placeholders one for one.
     */
    private String[] getWhereArgsForIds(long[] ids) {
        String[] whereArgs = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            whereArgs[i] = Long.toString(ids[i]);
        }
        return whereArgs;
    }

    /**
     * fileUri is a local file path, as returned by getFileUri. A null or empty path does nothing.
     */
    public void installNewApkByApkName(Context context, String fileUri) {
        if (fileUri != null && !fileUri.equals("")) {
            LogUtil.e("TAG fileUri=" + fileUri);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            Uri apkUri = Uri.parse("file://" + fileUri);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                apkUri = FileProvider.getUriForFile(context, "com.example.studyapp.fileprovider", new File(fileUri));
            }
            LogUtil.e("TAG fileUriPath=" + apkUri);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            // NEW_TASK allows starting from a non-Activity context such as the receiver. The read
            // grant lets the installer open the content URI.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
            // The process ends right after the installer is launched.
            System.exit(0);
        }
    }

    /**
     * Returns the local filename column, which is a file path, or "" when the manager has no row
     * for the id.
     */
    public String getFileUri(long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        String fileUri = "";
        Cursor c = manager.query(query);
        if (c != null && c.moveToFirst()) {
            int fileNameIdx = c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
            fileUri = c.getString(fileNameIdx);
        }
        if (c != null) {
            c.close();
        }
        LogUtil.e("getFileUri, the fileUri is " + fileUri);
        return fileUri;
    }

    /**
     * 下载内容提供者的列名与取值
     */
    private static class Downloads {
        /**
         * Column names and values of the system downloads provider. Pause, resume and restart
         * write these directly, since DownloadManager's public API has no such calls.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");
        public static final String _DATA = "_data";
        public static final String COLUMN_CONTROL = "control";
        public static final int CONTROL_RUN = 0;
        public static final int CONTROL_PAUSED = 1;
        public static final String COLUMN_NO_INTEGRITY = "no_integrity";
        public static final String COLUMN_CURRENT_BYTES = "current_bytes";
        public static final String COLUMN_TOTAL_BYTES = "total_bytes";
        public static final String COLUMN_STATUS = "status";
        /**
         * Raw status value that resume and restart write to mark rows pending again.
         */
        public static final int STATUS_PENDING = 190;
    }
}
