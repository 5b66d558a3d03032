/*
 * Runnable that performs one MainActivity step chosen by action code: 0 loads the banner, 1 shows
 * a start hint unless the pieces are scattered, 2 opens help, and any other code clears
 * exitPending.
 */
package app.ui;

import android.widget.Toast;

import com.meldatia.game.mappuzzlenewyork.MainActivity;

public final class MainThreadTask implements Runnable {
	public final int action;
	public final MainActivity activity;

	public MainThreadTask(MainActivity outerActivity, int actionType) {
		action = actionType;
		activity = outerActivity;
	}

	public final void run() {
		MainActivity mainActivity = activity;
		switch (action) {
			case 0 : {
				mainActivity.loadBanner();
				break;
			}
			case 1 : {
				if (!mainActivity.puzzleScattered) {
					Toast.makeText(mainActivity, "Tap on Map to Start", Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case 2 : {
				mainActivity.showHelp();
				break;
			}
			default : {
				mainActivity.exitPending = false;
			}
		}
	}
}
