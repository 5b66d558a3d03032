/*
 * Runs the app once under Robolectric rather than testing it. It sets the activity up through
 * resume, runs 5 s of the main looper's posted and delayed work, prints the title and writes the
 * rendered window to target/screen.png.
 */
package com.meldatia.game.mappuzzlenewyork;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start, not a test: launches MainActivity as Android would, prints the title and saves a screenshot. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Posted work such as the billing connection and the consent update runs only while the
        // looper idles, so the screenshot waits for it.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        System.out.println("Title: " + ((TextView) activity.findViewById(R.id.game_title)).getText());
        View screen = activity.getWindow().getDecorView();
        // setup() has laid the window out, so its size is known; createBitmap throws if either
        // side is 0.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and opening it fails if target does not
        // exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }
}
