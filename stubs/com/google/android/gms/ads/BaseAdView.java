// Stand-in for the mobile-ads SDK's banner view: a plain view that shows a placeholder box once an ad is loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.ViewGroup;

public class BaseAdView extends ViewGroup {
	public AdSize adSize;
	public String adUnitId;
	public boolean loaded;

	public BaseAdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		// Ignores the request and always loads, unlike the SDK, which can fail.
		loaded = true;
		setBackgroundColor(0xFF90A4AE);
		requestLayout();
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
		loaded = false;
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		boolean shown = loaded && adSize != null;
		setMeasuredDimension(shown ? adSize.getWidthInPixels(getContext()) : 0, shown ? adSize.getHeightInPixels(getContext()) : 0);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
	}
}
