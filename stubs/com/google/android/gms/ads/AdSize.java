// Stand-in for the mobile-ads SDK's banner size: the width asked for and a banner's height, in dp.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
	public final int width;
	public final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
		// Height is fixed at 50 dp, unlike the SDK, which sizes it by screen.
		return new AdSize(width, 50);
	}

	public int getHeightInPixels(Context context) {
		return Math.round(height * context.getResources().getDisplayMetrics().density);
	}

	public int getWidthInPixels(Context context) {
		return Math.round(width * context.getResources().getDisplayMetrics().density);
	}
}
