// Stand-in for a mobile-ads SDK internal type that only code no job runs names (TouchHandler, StoreHolder).
package com.google.android.gms.internal.ads;

import android.view.MotionEvent;

public final class x2 {
	public void zzk(MotionEvent event) {
	}
}
