/*
 * Shows a non-cancelable horizontal progress dialog for the current update download. The
 * constructor starts a background thread that polls DownLoadUtil.queryDownloadProgress every 500
 * ms with the static downloadId. Each result goes to a handler on the thread that created the
 * dialog. A non-negative value updates the bar; a negative one closes the dialog and offers only
 * an exit. DownLoadUtil.newInstance must have run before this dialog is built, and pressing back
 * asks whether to quit.
 */
package com.orange.example.orangepro.updateapk;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

public class DownloadDialog extends ProgressDialog {
    private static final int DOWNLOADING = 1;
    private static final int DOWNLOAD_INTERRUPT = 2;

    private Context mContext;

    public DownloadDialog(Context context) {
        super(context);

        mContext = context;

        // 设置最大值
        setMax(100);
        // 设置标题
        setTitle("正在为您更新");
        // 设置在其外部触摸或者按返回键,不会取消对话框
        setCancelable(false);
        // 采用HORIZONTAL水平形式的对话框
        setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        //当进度值处于虚的状态时[setIndeterminate：设置进度的进度是否为不明确]
        setIndeterminate(false);

        // The loop exits only once the query reports a negative value, such as -100 when the
        // download row is gone.
        Thread myThread = new Thread() {
            public void run() {

                while (true) {
                    int progress = DownLoadUtil.getInstance().queryDownloadProgress(mContext, DownLoadUtil.downloadId);
                    // myHandler is a field initializer, so it already exists when this thread
                    // starts from the constructor body.
                    Message message = myHandler.obtainMessage();
                    if (progress < 0) {
                        message.what = DOWNLOAD_INTERRUPT;
                        myHandler.sendMessage(message);
                        break;
                    } else {
                        message.obj = DownLoadUtil.getInstance().queryDownloadProgress(mContext, DownLoadUtil.downloadId);
                        message.what = DOWNLOADING;
                        myHandler.sendMessage(message);
                    }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    super.run();
                }
            }
        };

        myThread.start();
    }

    @Override
    public void onBackPressed() {
        // Back does not close the dialog. It opens a prompt where confirming ends the process and
        // cancelling leaves the progress dialog as it is.
        AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(mContext);
        normalDialog.setTitle("正在更新，退出将在后台继续下载？");
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        //退出
                        System.exit(0);
                    }
                });
        normalDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        normalDialog.show();
    }

    /**
     * Bound to the constructing thread, so setProgress and dismiss run there. Progress values run
     * from 0 to 100, matching setMax.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOADING:
                    int progress = (Integer) msg.obj;
                    setProgress(progress);
                    break;
                // The download row is gone, so the progress dialog is replaced by a non-cancelable
                // one whose only button ends the process.
                case DOWNLOAD_INTERRUPT:
                    dismiss();
                    AlertDialog.Builder normalDialog =
                            new AlertDialog.Builder(mContext);
                    normalDialog.setMessage("您已强制关闭强更下载");
                    normalDialog.setPositiveButton("退出",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //退出
                                    System.exit(0);
                                }
                            });
                    normalDialog.setCancelable(false);
                    normalDialog.show();
                default:
                    break;
            }
        }
    };
}
