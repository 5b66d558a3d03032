// Stand-in for the user-messaging consent SDK's consent update. With no consent server here, consent is not
// required: the status is kept in the app's preferences and the success listener is called.
package consent;

import android.app.Activity;
import android.preference.PreferenceManager;

import app.ui.BillingUpdateHandler;
import common.ResourceIds;
import consentform.ConsentErrorHandler;

public final class ConsentRequest implements Runnable {
	public final ConsentManager manager;
	public final Activity activity;
	public final ResourceIds params;
	public final BillingUpdateHandler successListener;
	public final ConsentErrorHandler errorListener;
	public final int mode;

	public ConsentRequest(ConsentManager manager, Activity activity, ResourceIds params,
						  BillingUpdateHandler successListener, ConsentErrorHandler errorListener, int mode) {
		this.manager = manager;
		this.activity = activity;
		this.params = params;
		this.successListener = successListener;
		this.errorListener = errorListener;
		this.mode = mode;
	}

	public void run() {
		// No server or form is used; consent is always recorded as not required.
		PreferenceManager.getDefaultSharedPreferences(manager.context).edit()
				.putString(ConsentInfo.STATUS_KEY, "NOT_REQUIRED").apply();
		ConsentInfo info = manager.consentInfoProvider.get();
		synchronized (info.lock) {
			info.updateRequested = false;
		}
		successListener.onConsentInfoUpdated();
	}
}
