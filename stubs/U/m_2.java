// Stand-in for Play billing's owned-purchases query: answers the products marked bought, on the main looper.
package U;

import java.util.concurrent.Callable;

public final class m_2 implements Callable<Void> {
	public final c_2 billing;
	public final F.l_2 callback;

	public m_2(c_2 billing, F.l_2 callback) {
		this.billing = billing;
		this.callback = callback;
	}

	public Void call() {
		java.util.ArrayList purchases = billing.ownedPurchases();
		billing.s().post(() -> callback.k(y_2.a, purchases));
		return null;
	}
}
