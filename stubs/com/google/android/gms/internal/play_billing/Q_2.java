// Stand-in for Play billing's empty purchase list.
package com.google.android.gms.internal.play_billing;

import java.util.Collections;
import java.util.List;

public final class Q_2 {
	public static final List l = Collections.emptyList();
}
