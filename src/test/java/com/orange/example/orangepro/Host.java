package com.orange.example.orangepro;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.orange.example.orangepro.httpServer.HttpUtil;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import jobsportal.JobsPortalServer;

/**
 * The host's part, shared by the launcher and the tests: the stand-in server and the setting that
 * points the app at it, the manifest's providers, the device's location fixes, and waiting while
 * the app's requests and the main looper run.
 */
public final class Host {
    private Host() {
    }

    /** Starts a fresh stand-in server and points the app at it. */
    public static JobsPortalServer startServer() {
        JobsPortalServer server = JobsPortalServer.start(0);
        System.setProperty(HttpUtil.BASE_URL_SETTING, server.baseUrl());
        Robolectric.setupContentProvider(PicassoProvider.class);
        return server;
    }

    /** Runs the main looper until the condition holds; fails after the timeout. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            step();
        }
    }

    /** One round: real time for the network threads, then the main looper's queued work. */
    public static void step() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }

    /** Lets queued work settle for the given number of rounds. */
    public static void settle(int rounds) {
        for (int i = 0; i < rounds; i++) {
            step();
        }
    }

    /** Gives the device GPS fixes at the given place until the app has taken one. */
    public static void feedLocation(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        long end = System.currentTimeMillis() + 20000;
        while (MainActivity.lat == 0 && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(lat);
            fix.setLongitude(lng);
            fix.setAccuracy(5);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).simulateLocation(fix);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
    }

    /** The texts of every shown TextView under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The window's texts of a running activity. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
