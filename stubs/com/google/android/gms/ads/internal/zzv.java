// Stand-in for a mobile-ads SDK internal type that only an unused DialogClickListener mode names.
package com.google.android.gms.ads.internal;

public final class zzv {
	public static void zzq() {
	}
}
