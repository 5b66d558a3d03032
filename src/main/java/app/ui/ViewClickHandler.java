package app.ui;

import android.view.View;

import com.meldatia.game.mappuzzlenewyork.MainActivity;

public final class ViewClickHandler implements View.OnClickListener {
	public final int action;

	public ViewClickHandler(int actionType) {
		action = actionType;
	}

	public final void onClick(View view) {
		switch (action) {
			case 0 : {
				int defaultMode = AdSupportedActivity.DEFAULT_MODE;
				break;
			}
			default : {
				int defaultMode2 = MainActivity.launchCount;
				break;
			}
		}
	}
}
