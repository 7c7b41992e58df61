package com.orange.example.orangepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.orange.example.orangepro.updateapk.DownLoadUtil;
import com.orange.example.orangepro.updateapk.DownloadDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Job 15: the update check at start, the download through DownloadManager with its progress
 * dialog, and the completion broadcast that hands the downloaded file to the installer.
 */
@Config(instrumentedPackages = "com.orange.example.orangepro.updateapk",
        shadows = {AppUpdateTest.DeviceDownloads.class, AppUpdateTest.Installer.class})
public class AppUpdateTest extends HostedTest {
    private static final String PROMPT = "发现软件有新版本，是否更新？";

    @Test
    public void newerVersionDownloadsWithProgressAndInstallsTheFileOnCompletion() {
        server.setAppVersion(2);
        Installer.given = null;
        MainActivity main = startMain();
        click(shown(PROMPT), DialogInterface.BUTTON_POSITIVE);
        // Robolectric's device is on a mobile network
        click(shown("当前为移动网络，是否下载？"), DialogInterface.BUTTON_POSITIVE);

        ShadowDownloadManager downloads = shadowOf(main.getSystemService(DownloadManager.class));
        assertEquals(1, downloads.getRequestCount());
        long id = main.getSharedPreferences(DownLoadUtil.SP_DOWNLOAD_FILE, Context.MODE_PRIVATE)
                .getLong(DownLoadUtil.DOWNLOAD_ID, -1);
        DownloadManager.Request request = downloads.getRequest(id);
        assertEquals(server.baseUrl() + "download/app-release.apk", shadowOf(request).getUri().toString());
        String file = shadowOf(request).getDestination().getPath();
        assertTrue(file, file.endsWith("/beiyu_any/orangepro_1_update.apk"));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof DownloadDialog && progress.isShowing());
        assertEquals("正在为您更新", shadowOf(progress).getTitle().toString());

        // the download service finishes and broadcasts; the manifest's receiver takes it
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        main.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        Host.step();
        assertEquals(file, Installer.given);
        // Android 7+ takes no file:// from another app: the installer gets the file through the FileProvider
        Intent install = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // on a device the process ends in the installer; here the download goes, which ends the dialog's polling
        main.getSystemService(DownloadManager.class).remove(id);
        Host.waitFor("progress dialog closed", () -> !progress.isShowing());
    }

    @Test
    public void noPromptUnlessTheServerHasANewerVersionWithAUrlAndContinueGoesOn() {
        startMain(); // the stand-in's version equals the manifest's versionCode
        answered(1);
        server.setAppVersion(2);
        server.setPackageUrl("");
        startMain();
        answered(2);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        server.setPackageUrl(null);
        MainActivity main = startMain();
        AlertDialog prompt = shown(PROMPT);
        assertEquals("继续", prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        click(prompt, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(prompt.isShowing());
        assertEquals(0, shadowOf(main.getSystemService(DownloadManager.class)).getRequestCount());
        assertFalse(ShadowDialog.getLatestDialog() instanceof DownloadDialog);
        assertFalse(main.isFinishing());
    }

    @Test
    public void offlineCheckAsksToCheckTheNetworkAndItsButtonClosesTheApp() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(null);
        server.setAppVersion(2);
        MainActivity main = startMain();
        AlertDialog offline = shown("您的网络不稳定，请检查网络后重试。");
        click(offline, DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
        // the check ends there: no update prompt follows it
        assertEquals(offline, ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Waits until the n-th version check has been answered and its answer handled. */
    private void answered(int n) {
        Host.waitFor("version check " + n, () -> server.log().stream()
                .filter(line -> line.startsWith("POST /api/AppVersion/android")).count() >= n);
        Host.settle(6);
    }

    /** The shown alert whose title or message is the text. */
    private static AlertDialog shown(String text) {
        AlertDialog[] found = new AlertDialog[1];
        Host.waitFor(text, () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof AlertDialog && d.isShowing() && (text.equals(String.valueOf(shadowOf(d).getTitle()))
                        || text.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage())))) {
                    found[0] = (AlertDialog) d;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        Host.step();
    }

    /**
     * Stands in for the device's download service where Robolectric's shadow leaves a column out:
     * the local file name of a download is the file at its destination.
     */
    @Implements(DownloadManager.class)
    public static class DeviceDownloads extends ShadowDownloadManager {
        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            return new CursorWrapper(super.query(query)) {
                @Override
                public String getString(int column) {
                    if (column == getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME)) {
                        return Uri.parse(super.getString(getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))).getPath();
                    }
                    return super.getString(column);
                }
            };
        }
    }

    /**
     * Runs the last step, DownLoadUtil.installNewApkByApkName (the installer's ACTION_VIEW, then
     * System.exit), up to the exit: records the file it is given and stops once the installer is started.
     */
    @Implements(DownLoadUtil.class)
    public static class Installer {
        static String given;
        @RealObject private DownLoadUtil real;

        @Implementation
        protected void installNewApkByApkName(Context context, String fileUri) {
            given = fileUri;
            try {
                reflector(InstallStep.class, real).installNewApkByApkName(new ContextWrapper(context) {
                    @Override
                    public void startActivity(Intent intent) {
                        super.startActivity(intent);
                        throw new IllegalStateException("installer started");
                    }
                }, fileUri);
            } catch (IllegalStateException started) {
                assertEquals("installer started", started.getMessage());
            }
        }

        @ForType(DownLoadUtil.class)
        interface InstallStep {
            @Direct
            void installNewApkByApkName(Context context, String fileUri);
        }
    }
}
