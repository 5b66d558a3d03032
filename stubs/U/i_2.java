// Stand-in for Play billing's product details: an in-app product with one one-time offer and no subscription offers.
package U;

import java.util.List;

public final class i_2 {
	public final String c;
	public final List h = null;
	private final Offer offer;

	public i_2(String productId) {
		c = productId;
		offer = new Offer("offer:" + productId);
	}

	public final Offer a() {
		return offer;
	}

	public static final class Offer {
		public final String a;

		public Offer(String token) {
			a = token;
		}
	}
}
