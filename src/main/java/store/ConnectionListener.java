/*
 * When billing setup returns code 0, marks billing ready, requests premium_upgrade product details
 * and queries existing purchases; any other code changes nothing.
 */
package store;

import com.meldatia.game.mappuzzlenewyork.MainActivity;

public final class ConnectionListener {
	public final MainActivity activity;

	public ConnectionListener(MainActivity activity) {
		this.activity = activity;
	}

	public final void onBillingSetupFinished(U.g_2 result) {
		if (result.a != 0) {
			return;
		}
		activity.billingReady = true;
		activity.billingClient.queryProductDetails("premium_upgrade", activity.purchaseListener);
		activity.queryPurchases();
	}
}
