/*
 * Keeps an activity's ads and its Pro upgrade in step. A banner and a cached interstitial are
 * loaded only while isPro is false, and the interstitial also needs adsInitialized; both are
 * dropped once Pro is granted. Purchase results arrive in onPurchaseResult, which stores IS_PRO in
 * prefs and calls refreshProStatus. That method rereads the flag and tells the MainActivity behind
 * purchaseListener to reload or remove the banner. Interstitials are rate-limited through
 * lastInterstitialTime, which InterstitialShowCallback stamps when one is shown, and the lifecycle
 * overrides pause and resume the banner and requery purchases on each resume.
 */
package app.ui;

import L0.T;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.internal.play_billing.Q_2;
import com.google.android.gms.internal.play_billing.n0_2;
import com.meldatia.game.mappuzzlenewyork.MainActivity;
import com.meldatia.game.mappuzzlenewyork.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AdSupportedActivity extends KeepAwakeActivity {
	public LinearLayout adContainer;
	public AdSize adSize;
	/**
	 * Always this same object, because the field is final and set to this; toasts and the ad size
	 * call use it as their Context.
	 */
	public final AdSupportedActivity host;
	public AdView bannerView;
	public T helper;
	public AdRequest adRequest;
	public InterstitialAd interstitialAd;
	public boolean interstitialShown;
	public boolean isPro;
	public long lastInterstitialTime;
	public U.i_2 selectedProduct;
	public U.c_2 billingClient;
	public boolean billingReady;
	public BillingUpdateHandler purchaseListener;
	/**
	 * ConsentGate sets this before MobileAds.initialize, and loadInterstitial does nothing while
	 * it is false.
	 */
	public final AtomicBoolean adsInitialized;
	/**
	 * DialogButtonHandler sets this when the user chooses to buy from the consent dialog;
	 * onPurchaseResult then recreates the activity if Pro was not delivered.
	 */
	public boolean purchaseFlowRequested;

	public SharedPreferences prefs;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	{
		// keepAwakeView starts null, so a subclass must assign it before the first resume, touch
		// or click, since each of these calls setKeepScreenOn on it.
		this.keepAwakeView = null;
		this.lastInteractionTime = SystemClock.uptimeMillis();
		this.host = this;
		this.bannerView = null;
		this.adRequest = null;
		this.interstitialShown = false;
		this.isPro = false;
		this.billingReady = false;
		// Backdated by 120 s, so about two minutes already count as elapsed at launch: a forced
		// canShowInterstitial check passes after about 60 more seconds and a normal one after
		// about 180.
		this.lastInterstitialTime = System.currentTimeMillis() - 120000L;
		this.purchaseListener = null;
		this.adsInitialized = new AtomicBoolean(false);
		this.purchaseFlowRequested = false;
	}

	public final void queryPurchases() {
		// Nothing is queried until billingReady is set; onResume calls this on every resume, so a
		// call made too early is simply skipped.
		if (!billingReady) {
			return;
		}
		U.c_2 billing = billingClient;
		// Each branch below that does not hand off to the static f call passes a response to this
		// same callback together with Q_2.l, so the early exits still reach the callback.
		ResultCallback callback = new ResultCallback(16, this);
		if (billing.b()) {
			if (TextUtils.isEmpty("inapp")) {
				n0_2.f("BillingClient", "Please provide a valid product type.");
				U.g_2 emptyTypeResponse = U.y_2.f;
				billing.u(50, 9, emptyTypeResponse);
				callback.onResult(emptyTypeResponse, Q_2.l);
				return;
			}

			if (U.c_2.f(new U.m_2(billing, callback), 30000L, new I.a_2(billing, callback, 13, false),
					billing.s(), billing.j()) == null) {
				U.g_2 timeoutResponse = billing.g();
				billing.u(25, 9, timeoutResponse);
				callback.onResult(timeoutResponse, Q_2.l);
			}
		} else {
			U.g_2 clientNotReadyResponse = U.y_2.k;
			billing.u(2, 9, clientNotReadyResponse);
			callback.onResult(clientNotReadyResponse, Q_2.l);
		}
	}

	public final void onDestroy() {
		super.onDestroy();
		this.removeBannerAd();
	}

	public final void removeBannerAd() {
		try {
			// Errors while destroying or clearing are swallowed. The finally block still nulls
			// bannerView and hides both ad views, so the next loadBanner builds a fresh AdView.
			BaseAdView banner = this.bannerView;
			if (banner != null) {
				banner.destroy();
			}

			this.adContainer.removeAllViews();
		} catch (Exception ex) {
		} finally {
			this.bannerView = null;
			this.hideViews(R.id.adContainer, R.id.adBar);
		}
	}

	public final boolean canShowInterstitial(boolean force) {
		if (this.isPro) {
			return false;
		} else if (Boolean.parseBoolean(Settings.System.getString(this.getContentResolver(), "firebase.test.lab"))) {
			return false;
		} else {
			// Example: 200 s after the last interstitial, force gives 200 > 180 and returns true,
			// while the normal 300 s limit returns false. Pro users, and devices whose
			// firebase.test.lab setting is true, never qualify.
			return System.currentTimeMillis() - this.lastInterstitialTime > (!force ? 300 : 180) * 1000L;
		}
	}

	public abstract void hideViews(int... viewIds);

	public final void loadInterstitial() {
		// On a device whose firebase.test.lab system setting is true, isPro is forced on, so this
		// method never loads an interstitial there.
		if (Boolean.parseBoolean(Settings.System.getString(this.getContentResolver(), "firebase.test.lab"))) {
			this.isPro = true;
		}

		if (this.isPro) {
			this.interstitialAd = null;
		} else if (this.adsInitialized.get()) {
			// Only one interstitial is cached at a time. A new load starts only after
			// InterstitialLoadCallback or InterstitialShowCallback clears this field.
			if (this.interstitialAd != null) {
				return;
			}

			InterstitialAd.load(
				this, "YOUR_INTERSTITIAL_AD_UNIT_ID", new AdRequest.Builder().build(),
				new InterstitialLoadCallback(this));
		}
	}

	public final void onPurchaseResult(U.g_2 result, List purchases) {
		int responseCode = result.a;
		boolean proDelivered = false;
		// Code 0 with a list means there are purchases to check. Code 1 skips the failure toast,
		// and any other code shows it.
		if (responseCode == 0 && purchases != null) {
			Iterator iter = purchases.iterator();

			while (iter.hasNext()) {
				Purchase purchaseItem = (Purchase) iter.next();
				if (purchaseItem.a().contains("premium_upgrade")) {
					proDelivered = true;
					this.isPro = true;
					// Written before refreshProStatus because that method rereads IS_PRO from
					// prefs; without this write it would reset isPro to the stored old value.
					this.prefs.edit().putBoolean("IS_PRO", this.isPro).commit();
					Toast.makeText(this.host, "Upgraded to Pro!", Toast.LENGTH_SHORT).show();
					this.refreshProStatus();
					break;
				}
			}
		} else if (responseCode != 1) {
			Toast.makeText(this.host, "Unable to complete Purchase.", Toast.LENGTH_SHORT).show();
		}

		// When the purchase was started from the consent dialog and no premium_upgrade purchase
		// came back, the activity is recreated; this includes code 1.
		if (!proDelivered && this.purchaseFlowRequested) {
			this.recreate();
		}
	}

	public final void loadBanner() {
		if (Boolean.parseBoolean(Settings.System.getString(this.getContentResolver(), "firebase.test.lab"))) {
			this.isPro = true;
		}

		if (!this.isPro) {
			// The AdView is built only once. While it exists, later calls just make the ad views
			// visible and load the ad again.
			if (this.bannerView == null) {
				this.bannerView = new AdView(this);
				Display display = this.getWindowManager().getDefaultDisplay();
				DisplayMetrics outMetrics = new DisplayMetrics();
				display.getMetrics(outMetrics);
				float density = outMetrics.density;
				float widthPixels = outMetrics.widthPixels;
				// The adaptive size takes the width in dp; for example, 1080 px at density 2.625
				// gives 411.
				int adWidth = (int) (widthPixels / density);
				this.adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this.host, adWidth);
				this.bannerView.setAdSize(this.adSize);
				this.bannerView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
				this.adContainer.removeAllViews();
				this.adContainer.addView(this.bannerView);
				int adHeight = this.adSize.getHeightInPixels(this);
				ViewGroup.LayoutParams layout = this.adContainer.getLayoutParams();
				// A non-positive height leaves the container's layout height as it was.
				if (adHeight > 0) {
					layout.height = adHeight;
				}

				this.adContainer.setLayoutParams(layout);
			}

			if (this.adRequest == null) {
				this.adRequest = new AdRequest.Builder().build();
			}

			int[] visibleIds = new int[]{R.id.adContainer, R.id.adBar};
			// The cast makes this path require the running activity to be a MainActivity.
			Activity mainActivity = (MainActivity) this;
			for (int idIndex = 0; idIndex < 2; idIndex++) {
				mainActivity.findViewById(visibleIds[idIndex]).setVisibility(View.VISIBLE);
			}
			this.bannerView.loadAd(this.adRequest);
		} else {
			this.removeBannerAd();
		}
	}

	public final void showInterstitialAfterDelay(long delayMs) {
		if (!this.isPro) {
			if (this.interstitialAd != null) {
				// A delay of zero or less shows the ad at once. Otherwise a visible overlay
				// consumes taps until DelayedAdRunnable is posted on it after delayMs.
				if (delayMs <= 0L) {
					this.interstitialAd.show(this);
					this.interstitialShown = true;
				} else {
					final View overlay = this.findViewById(R.id.adOverlay);
					overlay.setOnClickListener(new ViewClickHandler(0));
					overlay.setVisibility(View.VISIBLE);
					overlay.postDelayed(new DelayedAdRunnable(this, overlay, 0), delayMs);
				}
			}
		}
	}

	public final void refreshProStatus() {
		// isPro is overwritten from IS_PRO in prefs, which defaults to false, so the stored flag
		// wins over the in-memory one.
		this.isPro = this.prefs.getBoolean("IS_PRO", false);
		if (this.purchaseListener != null) {
			MainActivity mainActivity = this.purchaseListener.activity;
			mainActivity.updateButtons();
			if (!mainActivity.isPro) {
				// For non-Pro users the banner is reloaded on the UI thread through MainThreadTask
				// action 0; for Pro users it is removed.
				mainActivity.runOnUiThread(new MainThreadTask(mainActivity, 0));
			} else {
				mainActivity.removeBannerAd();
			}
		}
	}

	public final void launchPurchaseFlow() {
		// Both billingReady and a product stored by BillingUpdateHandler are needed; otherwise
		// only the failure toast appears.
		if (this.billingReady && this.selectedProduct != null) {
			try {
				ArrayList productParams = new ArrayList();

				H.b_2 paramsBuilder = new H.b_2(11, false);
				U.i_2 product = this.selectedProduct;
				paramsBuilder.i = product;
				// The offer token is copied only when the product has one, and the check below
				// throws when a product with a non-null h has no token.
				if (product.a() != null) {
					String offerToken = product.a().a;
					if (offerToken != null) {
						paramsBuilder.j = offerToken;
					}
				}

				if (paramsBuilder.i == null) {
					throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
				}

				if (((U.i_2) paramsBuilder.i).h != null && (String) paramsBuilder.j == null) {
					throw new NullPointerException("offerToken is required for constructing ProductDetailsParams for subscriptions.");
				}

				productParams.add(new U.d(paramsBuilder));
				H.b_2 flowBuilder = new H.b_2(10, false);
				U.e_2 updateParams = new U.e_2(0);
				updateParams.i = true;
				flowBuilder.j = updateParams;
				flowBuilder.i = new ArrayList(productParams);
				U.f_2 flowParams = flowBuilder.d();
				U.c_2 billing = this.billingClient;
				U.g_2 launchResult = billing.c(this, flowParams);
				// Only a zero result returns quietly. A non-zero result, or any exception above
				// including the two NullPointerExceptions, falls through to the toast.
				if (launchResult.a == 0) {
					return;
				}
			} catch (Exception ex) {
			}

			Toast.makeText(this.host, "Unable to initiate purchase.", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this.host, "Unable to initiate purchase.", Toast.LENGTH_SHORT).show();
		}
	}

	public final void onPause() {
		BaseAdView banner = this.bannerView;
		if (banner != null) {
			// The banner is paused before the superclass pauses. On resume it is resumed before
			// super.onResume and queryPurchases run.
			banner.pause();
		}

		super.onPause();
	}

	public final void onResume() {
		BaseAdView banner = this.bannerView;
		if (banner != null) {
			banner.resume();
		}

		super.onResume();
		this.queryPurchases();
	}


}
