/*
 * Runs the app in Robolectric as a launcher rather than a check, and asserts nothing. It starts a
 * JobsPortalServer through Host, builds MainActivity through its setup lifecycle, feeds a device
 * location and lets the app settle. It then prints the screen's texts, renders the decor view into
 * a PNG, and prints the server's request log. Teardown stops the location client, takes the
 * activity through pause, stop and destroy, and finally stops the server.
 */
package com.orange.example.orangepro;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import jobsportal.JobsPortalServer;

/**
 * Starts the app as its host would: the stand-in server, MainActivity, a device location; then
 * prints what the main screen shows and saves it as target/main-screen.png.
 * Run with: mvn -q test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class Launcher {

    @Test
    public void launch() throws Exception {
        JobsPortalServer server = Host.startServer();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The coordinates come from the -Dlat and -Dlng system properties and fall back to the
        // literals when those are unset. A value that is not a number makes parseDouble throw
        // NumberFormatException.
        Host.feedLocation(Double.parseDouble(System.getProperty("lat", "22.5431")),
                Double.parseDouble(System.getProperty("lng", "114.0579")));
        Host.settle(40);

        System.out.println("== main screen ==");
        for (String text : Host.texts(activity)) {
            System.out.println(text);
        }
        View root = activity.getWindow().getDecorView();
        // The sizes match the w360dp-h640dp-mdpi qualifier, where one dp is one pixel. An exact
        // 360 by 640 measure and layout therefore fills the bitmap below edge to edge.
        root.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 360, 640);
        Bitmap bitmap = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative, so it resolves against the working directory. FileOutputStream
        // throws if the target directory does not exist there.
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + png.getPath());
        System.out.println("== stand-in server log ==");
        for (String line : server.log()) {
            System.out.println(line);
        }
        activity.mLocationClient.onDestroy();
        controller.pause().stop().destroy();
        server.stop();
    }
}
