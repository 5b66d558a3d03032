// Stand-in for the mobile-ads SDK's load error.
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
	public LoadAdError(String message) {
		super(message);
	}
}
