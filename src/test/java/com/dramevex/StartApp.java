/*
 * Starts the app's first screens outside a normal test run and reports what they show. main calls
 * AppDriver.portal(), runs the Screen class under JUnitCore, prints each failure's trace to
 * standard error and exits with the result. Screen launches splash with a launcher intent, follows
 * it to the activity that comes next, lays out and draws that activity's window into a 1080 by
 * 1920 bitmap, then prints the class name, the window's texts and the path of the PNG.
 */
package com.dramevex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): starts the portal with its seed data, launches the launcher activity
 * under Robolectric as Android would, runs its timers and background tasks until the next screen
 * settles, then prints that screen's texts and saves a PNG of it.
 */
public class StartApp {

    public static void main(String[] args) {
        AppDriver.portal();
        Result result = JUnitCore.runClasses(Screen.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        // Exits with status 0 only when the run had no failures and 1 otherwise, so a calling
        // script can tell the two apart.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Screen {
        @Test
        public void start() throws Exception {
            System.setProperty("portal.url", System.getProperty("portal.url"));
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            Activity first = AppDriver.launch(splash.class, launcher);
            final Activity screen = AppDriver.follow(first);
            AppDriver.waitUntil(() -> true);
            View root = screen.getWindow().getDecorView();
            // Measures and lays out the decor view at exactly the bitmap's size, so the drawing
            // fills the whole 1080 by 1920 image.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The file is named after the activity class, as target/<SimpleName>.png;
            // FileOutputStream throws if the target folder does not exist.
            File png = new File("target", screen.getClass().getSimpleName() + ".png").getAbsoluteFile();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            System.out.print(AppDriver.texts(root));
            System.out.println("PNG: " + png);
        }
    }
}
