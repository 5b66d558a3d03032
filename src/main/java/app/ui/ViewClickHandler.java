package app.ui;

import android.view.View;

public final class ViewClickHandler implements View.OnClickListener {
	public final int action;

	public ViewClickHandler(int actionType) {
		action = actionType;
	}

	/**
	 * Every click on the view is taken and ignored.
	 */
	public final void onClick(View view) {
		// The click stops here, so it does not reach the views below.
	}
}
