// Stand-in for a mobile-ads SDK internal type that only an unused TouchHandler mode names.
package com.google.android.gms.ads.internal;

import com.google.android.gms.internal.ads.e5;

public final class zzu {
	public e5 o;
}
