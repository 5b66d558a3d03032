/*
 * Once an interstitial appears, clears the cached ad, stamps lastInterstitialTime to restart
 * canShowInterstitial's cooldown, and starts loading the next ad. Failing to show and dismissal
 * change nothing.
 */
package app.ui;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class InterstitialShowCallback extends FullScreenContentCallback {
	public final InterstitialLoadCallback loadCallback;

	public InterstitialShowCallback(InterstitialLoadCallback loadCallback) {
		this.loadCallback = loadCallback;
	}

	public final void onAdFailedToShowFullScreenContent(AdError error) {
	}

	public final void onAdDismissedFullScreenContent() {
	}

	public final void onAdShowedFullScreenContent() {
		loadCallback.activity.interstitialAd = null;
		loadCallback.activity.lastInterstitialTime = System.currentTimeMillis();
		loadCallback.activity.loadInterstitial();
	}
}
