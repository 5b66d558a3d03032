// Stand-in for Play billing's client builder.
package billing;

import app.ui.AdSupportedActivity;
import com.meldatia.game.mappuzzlenewyork.MainActivity;
import common.ResourceIds;

public final class BillingBuilder {
	public final AdSupportedActivity host;
	public MainActivity listener;
	public ResourceIds pendingParams;

	public BillingBuilder(AdSupportedActivity host) {
		this.host = host;
	}

	// Nothing chooses alternative billing.
	public boolean usesAlternateClient() {
		return false;
	}
}
