/*
 * Keeps the screen on while the user is active. Resume, clicks and any user interaction set the
 * keep-screen-on flag on keepAwakeView and stamp lastInteractionTime, and run clears the flag
 * after inactivity. keepAwakeView must be set before any of these run.
 */
package app.ui;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;

public abstract class KeepAwakeActivity extends Activity implements Runnable {

	public View keepAwakeView;

    public long lastInteractionTime;

    public void onClick(View view) {
        keepAwakeView.setKeepScreenOn(true);
        lastInteractionTime = SystemClock.uptimeMillis();
    }

    @Override
    public void onResume() {
        keepAwakeView.setKeepScreenOn(true);
        lastInteractionTime = SystemClock.uptimeMillis();
        super.onResume();
    }

    @Override
    public final void onUserInteraction() {
        keepAwakeView.setKeepScreenOn(true);
        lastInteractionTime = SystemClock.uptimeMillis();
        super.onUserInteraction();
    }

    @Override
    public final void run() {
        // Releases the keep-screen-on flag after three minutes without interaction; re-checks every ten seconds.
        long elapsed = SystemClock.uptimeMillis() - lastInteractionTime;

        if (elapsed > 180000) {
            keepAwakeView.setKeepScreenOn(false);
        }
        // The repost is unconditional, so once started the check keeps repeating.
        keepAwakeView.postDelayed(this, 10000L);
    }
}
