// Stand-in for a mobile-ads SDK internal type that only an unused TouchHandler mode names.
package com.google.android.gms.internal.ads;

public final class e5 {
	public x2 b;
}
