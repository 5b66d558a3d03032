// Stand-in for the mobile-ads SDK's error.
package com.google.android.gms.ads;

public class AdError {
	public final String message;

	public AdError(String message) {
		this.message = message;
	}
}
