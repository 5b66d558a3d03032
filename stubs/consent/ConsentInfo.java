// Stand-in for the user-messaging consent SDK's consent information: ads may be requested once a consent
// update has completed on this install.
package consent;

import android.preference.PreferenceManager;

public final class ConsentInfo {
	public static final String STATUS_KEY = "consent_status";

	public final Object lock = new Object();
	public final ConsentManager manager;
	public boolean updateRequested;

	public ConsentInfo(ConsentManager manager) {
		this.manager = manager;
	}

	public boolean canRequestAds() {
		return PreferenceManager.getDefaultSharedPreferences(manager.context).contains(STATUS_KEY);
	}
}
