/*
 * Posted work that hides an overlay view, then shows the activity's interstitial ad if one is
 * loaded and marks it as shown.
 */
package app.ui;

import android.view.View;

public final class DelayedAdRunnable implements Runnable {
	public final AdSupportedActivity activity;
	public final View overlay;
	public final int mode;

	public DelayedAdRunnable(AdSupportedActivity activity, View overlay, int mode) {
		this.activity = activity;
		this.overlay = overlay;
		this.mode = mode;
	}

	public final void run() {
		overlay.setVisibility(View.GONE);
		if (activity.interstitialAd != null) {
			activity.interstitialAd.show(activity);
			activity.interstitialShown = true;
		}
	}
}
