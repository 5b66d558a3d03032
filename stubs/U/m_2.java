// Stand-in for Play billing's owned-purchases query: answers the products marked bought, on the main looper.
package U;

import java.util.concurrent.Callable;

public final class m_2 implements Callable<Void> {
	public final c_2 billing;
	public final app.ui.ResultCallback callback;

	public m_2(c_2 billing, app.ui.ResultCallback callback) {
		this.billing = billing;
		this.callback = callback;
	}

	public Void call() {
		java.util.ArrayList purchases = billing.ownedPurchases();
		billing.s().post(() -> callback.onResult(y_2.a, purchases));
		return null;
	}
}
