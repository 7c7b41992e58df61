package com.orange.example.orangepro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.orange.example.orangepro.activity.LoginActivity;
import com.orange.example.orangepro.activity.ResumeActivity;
import com.orange.example.orangepro.adapter.JobScreeDegreePopAdapter;
import com.orange.example.orangepro.adapter.JobScreeRangePopAdapter;
import com.orange.example.orangepro.fragment.IndexFragment;
import com.orange.example.orangepro.fragment.NearbyFragment;
import com.orange.example.orangepro.updateapk.DownLoadUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import jobsportal.JobsPortalServer;

/**
 * Base of the tests that run the app against the stand-in server: a fresh server and fresh app
 * state for each test (the app keeps its state in static fields), MainActivity started as the
 * host starts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public abstract class HostedTest {
    protected JobsPortalServer server;
    /** What ended a thread of the app during the test, such as a network reply's callback. */
    protected final List<Throwable> crashes = new CopyOnWriteArrayList<>();
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startHost() {
        MainActivity.isLogined = false;
        MainActivity.lat = 0;
        MainActivity.lng = 0;
        MainActivity.currentCityName = "";
        MainActivity.currentCityCode = "";
        MainActivity.locBean = null;
        MainActivity.options1Items.clear();
        MainActivity.options2Items.clear();
        MainActivity.options3Items.clear();
        MainActivity.Provincestr.clear();
        MainActivity.Citystr.clear();
        MainActivity.Areastr.clear();
        IndexFragment.allCity.clear();
        NearbyFragment.jobRecruitId = "";
        NearbyFragment.jobRecruitValue = "";
        NearbyFragment.selectFuli.clear();
        JobScreeDegreePopAdapter.checked = -1;
        JobScreeRangePopAdapter.checked = -1;
        ResumeActivity.degreeIdList.clear();
        ResumeActivity.degreeValuesList.clear();
        // the updater's state: its singleton (download service, callback of its first MainActivity),
        // MainActivity's flag
        ReflectionHelpers.setStaticField(DownLoadUtil.class, "instance", null);
        ReflectionHelpers.setStaticField(MainActivity.class, "isUpdating", true);
        // FileProvider keeps the paths of the first test's storage folders
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        server = Host.startServer();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
    }

    @After
    public void stopHost() {
        for (ActivityController<?> controller : controllers) {
            Object activity = controller.get();
            if (activity instanceof MainActivity && ((MainActivity) activity).mLocationClient != null) {
                ((MainActivity) activity).mLocationClient.onDestroy();
            }
        }
        server.stop();
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /** Starts MainActivity and waits until the city table has arrived. */
    protected MainActivity startMain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controllers.add(controller);
        Host.waitFor("city table", () -> !IndexFragment.allCity.isEmpty());
        return controller.get();
    }

    /** Starts MainActivity and logs in through the login screen with the code the server logged. */
    protected MainActivity startLoggedIn(String mobile) {
        MainActivity main = startMain();
        tap(main, R.id.ll_main_usercenter);
        LoginActivity login = follow(main, LoginActivity.class);
        logIn(login, mobile);
        returnTo(main, login);
        return main;
    }

    /** Logs in on an open login screen with the code the server logged. */
    protected void logIn(LoginActivity login, String mobile) {
        ((EditText) login.findViewById(R.id.et_tel)).setText(mobile);
        tap(login, R.id.tv_getCode);
        Host.waitFor("sms code", () -> smsCode(mobile) != null);
        ((EditText) login.findViewById(R.id.et_verify)).setText(smsCode(mobile));
        tap(login, R.id.tv_toLogin);
        Host.waitFor("login", () -> MainActivity.isLogined && login.isFinishing());
    }

    /** Takes the tab's fragment out of MainActivity, which detaches it, as leaving the screen does. */
    protected static void detach(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                main.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
            }
        }
    }

    /** Hands a finished activity's result to the activity that started it for one, as the system would. */
    protected static void returnTo(Activity to, Activity finished) {
        shadowOf(to).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        Host.step();
    }

    /** Whether the index tab is the current one: its label highlighted, the user centre's not, its page shown. */
    protected static boolean indexTabCurrent(MainActivity main) {
        int pressed = main.getResources().getColor(R.color.main_index_tv_pressed);
        boolean shown = false;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible() && !(fragment instanceof IndexFragment)) {
                return false;
            }
            shown |= fragment.isVisible();
        }
        return shown && ((TextView) main.findViewById(R.id.tv_index)).getCurrentTextColor() == pressed
                && ((TextView) main.findViewById(R.id.tv_usercenter)).getCurrentTextColor() != pressed;
    }

    /** Logs in and opens the user centre tab. */
    protected MainActivity openUserCenter(String mobile) {
        MainActivity main = startLoggedIn(mobile);
        tap(main, R.id.ll_main_usercenter);
        return main;
    }

    /** Sets the columns of the open SingleOptionsPicker to the given rows and confirms. */
    protected static void pick(int... rows) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        LinearLayout columns = (LinearLayout) shadowOf(dialog).getView();
        for (int i = 0; i < rows.length; i++) {
            ((NumberPicker) columns.getChildAt(i)).setValue(rows[i]);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.step();
    }

    /** Taps an item of the last shown popup window (the picture source choice). */
    protected static void popupTap(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(id).performClick();
        Host.step();
    }

    /** Puts a one-colour picture into the device's gallery (the media store); returns its content Uri. */
    protected static Uri galleryPicture(Activity activity, String name, int color) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, name);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
        Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (Cursor cursor = activity.getContentResolver().query(uri,
                new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null)) {
            cursor.moveToFirst();
            File file = new File(cursor.getString(0));
            file.getParentFile().mkdirs();
            picture(file, color);
        }
        return uri;
    }

    /** Writes a one-colour PNG picture to the file, as a camera or crop app would. */
    protected static void picture(File file, int color) {
        Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The stand-in's last log line that starts with the prefix; null when there is none. */
    protected String logLine(String prefix) {
        return server.log().stream().filter(l -> l.startsWith(prefix)).reduce((a, b) -> b).orElse(null);
    }

    /** How many of the stand-in's log lines start with the prefix. */
    protected int count(String prefix) {
        return (int) server.log().stream().filter(l -> l.startsWith(prefix)).count();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The last code the stand-in's SMS gateway sent to the mobile. */
    protected String smsCode(String mobile) {
        String code = null;
        for (String line : server.log()) {
            if (line.startsWith("SMS mobile=" + mobile + " code=")) {
                code = line.substring(line.lastIndexOf('=') + 1);
            }
        }
        return code;
    }

    /** Starts the activity that the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Comes back to a started activity, as the system does when the screen above it has closed. */
    protected void returnTo(Activity activity) {
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == activity) {
                controller.pause().stop().restart().start().resume();
            }
        }
        Host.step();
    }

    /** Recreates a started activity, as the system does on rotation; returns the new instance. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T recreate(T activity) {
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == activity) {
                T recreated = (T) controller.recreate().get();
                Host.step();
                return recreated;
            }
        }
        throw new AssertionError("not started here: " + activity);
    }

    protected static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        Host.step();
    }

    /** Runs the app until actual() gives the expected value; fails with the last value after the timeout. */
    protected static <T> void assertSoon(T expected, Supplier<T> actual) {
        try {
            Host.waitFor(String.valueOf(expected), () -> expected.equals(actual.get()));
        } catch (AssertionError timedOut) {
            assertEquals(expected, actual.get());
        }
    }

    /** The text of the latest toast: the app's own toast view (any_tv_message) or a plain one. */
    protected static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        TextView message = toast.getView() == null ? null : toast.getView().findViewById(R.id.any_tv_message);
        return message != null ? message.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    protected static String stored(String key) {
        return com.orange.example.orangepro.utils.PreferenceUtil.getString(RuntimeEnvironment.getApplication(), key);
    }
}
