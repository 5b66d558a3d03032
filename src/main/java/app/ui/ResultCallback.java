/*
 * Forwards a billing result and purchase list to a target chosen by mode; mode 16 routes it to the
 * activity's purchase handler.
 */
package app.ui;

import java.util.List;

public final class ResultCallback {
	public final int mode;
	public final Object target;

	public ResultCallback(int mode, Object target) {
		this.mode = mode;
		this.target = target;
	}

	public final void onResult(U.g_2 result, List purchases) {
		switch (mode) {
			case 16 : {
				((AdSupportedActivity) target).onPurchaseResult(result, purchases);
				break;
			}
		}
	}
}
