// Stand-in for the mobile-ads SDK's interstitial: loads on the main looper once the SDK is started, and showing
// it reports the ad as shown, then dismissed.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

public final class InterstitialAd {
	public FullScreenContentCallback callback;

	public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (MobileAds.initialized) {
				loadCallback.onAdLoaded(new InterstitialAd());
			} else {
				loadCallback.onAdFailedToLoad(new LoadAdError("MobileAds was not initialized"));
			}
		});
	}

	public void setFullScreenContentCallback(FullScreenContentCallback callback) {
		this.callback = callback;
	}

	public void show(Activity activity) {
		if (callback != null) {
			// Reports shown then dismissed at once, drawing nothing, unlike the SDK.
			callback.onAdShowedFullScreenContent();
			callback.onAdDismissedFullScreenContent();
		}
	}
}
