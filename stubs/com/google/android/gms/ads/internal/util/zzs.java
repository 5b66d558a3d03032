// Stand-in for a mobile-ads SDK internal type that only an unused DialogClickListener mode names.
package com.google.android.gms.ads.internal.util;

import android.content.Context;
import android.net.Uri;

public final class zzs {
	public static void zzU(Context context, Uri uri) {
	}
}
