// Stand-in for Play billing's purchase: a() gives the products bought.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public final class Purchase {
	private final String productId;

	public Purchase(String productId) {
		this.productId = productId;
	}

	public List<String> a() {
		return Collections.singletonList(productId);
	}
}
