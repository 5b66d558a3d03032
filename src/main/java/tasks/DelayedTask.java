package tasks;

import com.meldatia.game.mappuzzlenewyork.MainActivity;

public final class DelayedTask implements Runnable {
	public final int mode;
	public final MainActivity activity;

	public DelayedTask(int mode, MainActivity activity) {
		this.mode = mode;
		this.activity = activity;
	}

	public final void run() {
		switch (mode) {
			case 9 : {
				// A restored scattered game is scattered again once the view has its size
				if (activity.gameView.getWidth() == 0) {
					// A width of 0 means no layout yet, so this reposts itself and retries after
					// the next pass, with no retry limit.
					activity.gameView.post(this);
				} else {
					activity.scatterPieces();
				}
				break;
			}
		}
	}
}
