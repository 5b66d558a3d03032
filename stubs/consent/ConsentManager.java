// Stand-in for the user-messaging consent SDK, which can't be had here: one manager per application, holding
// the consent information and the executor that runs a consent update.
package consent;

import android.content.Context;

public final class ConsentManager {
	private static ConsentManager instance;

	public final Context context;
	public final ConsentHelper consentInfoProvider;
	public final ConsentExecutor executor;

	private ConsentManager(Context context) {
		this.context = context;
		this.consentInfoProvider = new ConsentHelper(new ConsentInfo(this));
		this.executor = new ConsentExecutor();
	}

	public static synchronized ConsentManager getInstance(Context context) {
		Context application = context.getApplicationContext();
		if (instance == null || instance.context != application) {
			instance = new ConsentManager(application);
		}
		return instance;
	}
}
