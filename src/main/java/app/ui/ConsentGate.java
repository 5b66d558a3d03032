/*
 * Decides whether ads may start for MainActivity. With a null result it reads the stored TCF
 * consent strings. When GDPR applies and a required consent is missing, it shows a non-cancelable
 * dialog and removes the banner; otherwise it starts the ad SDK and loads both ad types once. A
 * non-null result just removes the banner.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.ads.MobileAds;
import com.meldatia.game.mappuzzlenewyork.MainActivity;
import com.meldatia.game.mappuzzlenewyork.R;

public final class ConsentGate {
	public final MainActivity activity;

	public ConsentGate(MainActivity consentActivity) {
		activity = consentActivity;
	}

	public final void handleConsentResult(ResultCallback consentResult) {
		MainActivity mainActivity = activity;
		if (consentResult == null) {
			AdSupportedActivity host = mainActivity.host;
			boolean shouldShowAds = true;
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(host);
			if (prefs.getInt("IABTCF_gdprApplies", 0) == 1) {
				// Ads are allowed only with consent for TCF vendor 755 and purposes 1, 3 and 4.
				String purposeConsents = prefs.getString("IABTCF_PurposeConsents", "");
				String vendorConsents = prefs.getString("IABTCF_VendorConsents", "");
				// Positions are 1-based, so charAt(754) is the 755th. For example, purposes "1011"
				// pass 1, 3 and 4, while "110" fails because it is shorter than 4.
				if (vendorConsents.length() >= 755 && vendorConsents.charAt(754) == '1') {
					int[] requiredPositions = new int[]{1, 3, 4};

					for (int index = 0; index < requiredPositions.length; ++index) {
						int requiredPosition = requiredPositions[index];
						if (purposeConsents.length() < requiredPosition
							|| purposeConsents.charAt(requiredPosition - 1) != '1') {
							shouldShowAds = false;
							break;
						}
					}
				} else {
					shouldShowAds = false;
				}

				if (!shouldShowAds) {
					// The buttons map to DialogButtonHandler actions 0 (buy), 1 (exit) and 2
					// (change).
					AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(host)
								.setTitle(R.string.consent_title).setMessage(R.string.consent_message).setCancelable(false)
								.setPositiveButton(R.string.consent_buy_pro, new DialogButtonHandler(mainActivity, 0))
								.setNeutralButton(R.string.consent_exit, new DialogButtonHandler(mainActivity, 1))
								.setNegativeButton(R.string.consent_change, new DialogButtonHandler(mainActivity, 2));
					dialogBuilder.show();
					mainActivity.removeBannerAd();
					return;
				}
			}

			// getAndSet lets initialization run once per activity instance, and it sets the flag
			// before loadInterstitial, which needs it true.
			if (mainActivity.adsInitialized.getAndSet(true)) {
				return;
			}

			MobileAds.initialize(mainActivity);
			mainActivity.loadInterstitial();
			mainActivity.loadBanner();
		} else {
			mainActivity.removeBannerAd();
		}
	}
}
