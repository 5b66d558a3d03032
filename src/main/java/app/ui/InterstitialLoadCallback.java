/*
 * Receives the interstitial load result for an AdSupportedActivity. A loaded ad is cached there
 * with an InterstitialShowCallback attached; a failure clears the cache so a later
 * loadInterstitial call can try again.
 */
package app.ui;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
	public final AdSupportedActivity activity;

	public InterstitialLoadCallback(AdSupportedActivity adSupportedActivity) {
		activity = adSupportedActivity;
	}

	public final void onAdFailedToLoad(LoadAdError loadAdError) {
		activity.interstitialAd = null;
	}

	public final void onAdLoaded(InterstitialAd interstitial) {
		activity.interstitialAd = interstitial;
		interstitial.setFullScreenContentCallback(new InterstitialShowCallback(this));
	}
}
