/*
 * Reacts to the system's download-complete broadcast by installing the file whose download id is
 * saved in preferences, using the shared DownLoadUtil instance.
 */
package com.orange.example.orangepro.updateapk;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.orange.example.orangepro.utils.FileUtil;
import com.orange.example.orangepro.utils.LogUtil;

public class DownloadCompleteBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.d("DownloadCompleteBroadcastReceiver, onReceive");
        LogUtil.d("intent action: " + intent.getAction());
        if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            LogUtil.d("android.intent.action.DOWNLOAD_COMPLETE");
            // The instance exists only after newInstance has run in this process; otherwise the
            // broadcast is ignored. The id comes from preferences, not from the intent.
            if (DownLoadUtil.getInstance() != null) {
                LogUtil.d("DownLoadUtil.getInstance().installNewApkByApkName");
                DownLoadUtil.getInstance().installNewApkByApkName(context, DownLoadUtil.getInstance().getFileUri(FileUtil.getLongFromSharedPreferences(context, DownLoadUtil.DOWNLOAD_ID, DownLoadUtil.SP_DOWNLOAD_FILE)));
            }
        }
    }
}
