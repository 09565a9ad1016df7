/*
 * Launches the app on Robolectric's emulated device and saves two of its screens as PNG files.
 * Native graphics mode makes View.draw paint real pixels into the bitmaps. The test relies on the
 * splash starting its next activity within one second of emulated time. screenshot needs an
 * activity that is already set up, because it sizes the bitmap from the laid-out decor view.
 */
package com.telbetra.minipassbook.banktransaction;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The start: Robolectric plays the device. Starts the replacement server, launches the manifest's
 * launcher activity as the launcher would, runs it past the splash, launches the screen the splash
 * opened and writes a PNG of both to target/screens/. Run with: mvn -q test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void start() throws Exception {
        StubServer.start();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Null when the manifest declares no launcher activity, which would fail on the next line.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        Class<? extends Activity> splashClass =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, so its views are
        // measured and laid out before the screenshot.
        Activity splash = Robolectric.buildActivity(splashClass, launch).setup().get();
        screenshot(splash, "1-splash.png");

        // Advances the main looper's clock by one second, running the work the splash posted;
        // getNextStartedActivity returns null if nothing was started by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Class<? extends Activity> nextClass =
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(nextClass, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // If the splash opened BankSelAct, this writes 2-BankSelAct.png.
        screenshot(screen, "2-" + nextClass.getSimpleName() + ".png");
        System.out.println("Splash opened " + nextClass.getSimpleName() + "; screens in target/screens/");
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // createBitmap throws for a zero width or height, which is what an activity that was never
        // laid out gives.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
