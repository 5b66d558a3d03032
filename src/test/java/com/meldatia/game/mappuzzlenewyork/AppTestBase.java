package com.meldatia.game.mappuzzlenewyork;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;
import app.ui.Tile;
import com.google.android.gms.ads.MobileAds;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Launches MainActivity as Android would and drives it with touches, clicks and time. */
public abstract class AppTestBase {
    ActivityController<MainActivity> controller;

    /**
     * Static fields outlive a single test in the same JVM, so stage and the ads flag are reset
     * before each one.
     */
    @Before
    public void resetProcessState() {
        MainActivity.stage = 1;
        MobileAds.initialized = false;
    }

    MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(1000); // touches are ignored until a second has passed on the clock
        return controller.get();
    }

    /**
     * Runs the paused main looper over simulated time; idle(0) runs only what is already due.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    static String title(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.game_title)).getText().toString();
    }

    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void touch(MainActivity activity, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event goes straight to the game view, not through the activity.
        activity.gameView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Screen x and y of the middle of a piece. */
    static float[] screenOf(MainActivity activity, Tile piece) {
        GameView view = activity.gameView;
        // Board to screen is board units times zoom plus offset; x 100 at zoom 2 with offset 30
        // gives 230.
        return new float[] {(piece.x + piece.width / 2f) * view.zoom + view.offsetX,
                (piece.y + piece.height / 2f) * view.zoom + view.offsetY};
    }

    /** Touches the middle of a piece, moves the finger by (dx, dy) board units and lifts it. */
    static void drag(MainActivity activity, Tile piece, int dx, int dy) {
        float[] at = screenOf(activity, piece);
        float zoom = activity.gameView.zoom;
        touch(activity, MotionEvent.ACTION_DOWN, at[0], at[1]);
        // Up lands where the move ended, so the piece is released at the moved position.
        touch(activity, MotionEvent.ACTION_MOVE, at[0] + dx * zoom, at[1] + dy * zoom);
        touch(activity, MotionEvent.ACTION_UP, at[0] + dx * zoom, at[1] + dy * zoom);
    }

    /** A quick tap on the map, which scatters gathered pieces. */
    static void tapMap(MainActivity activity) {
        touch(activity, MotionEvent.ACTION_DOWN, 5, 5);
        touch(activity, MotionEvent.ACTION_UP, 5, 5);
    }
}
