/*
 * Bridges billing callbacks to MainActivity. A consent update reruns ConsentGate's check with a
 * null result, and a product-details response stores the premium_upgrade product that
 * launchPurchaseFlow needs.
 */
package app.ui;

import com.meldatia.game.mappuzzlenewyork.MainActivity;

import java.util.ArrayList;

public final class BillingUpdateHandler {
	public final MainActivity activity;

	public BillingUpdateHandler(MainActivity activity) {
		this.activity = activity;
	}

	public final void onConsentInfoUpdated() {
		new ConsentGate(activity).handleConsentResult(null);
	}

	public void onProductDetailsResponse(U.g_2 result, ArrayList products) {
		AdSupportedActivity adSupported = activity;
		// Only the first product in the list is examined.
		if (result.a == 0 && ((U.i_2) products.get(0)).c.equals("premium_upgrade")) {
			adSupported.selectedProduct = (U.i_2) products.get(0);
		}
	}
}
