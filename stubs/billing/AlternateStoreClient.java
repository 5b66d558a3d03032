// Stand-in for Play billing's alternative-billing client; nothing chooses it.
package billing;

import app.ui.AdSupportedActivity;
import com.meldatia.game.mappuzzlenewyork.MainActivity;
import common.ResourceIds;

public final class AlternateStoreClient extends StoreClient {
	public AlternateStoreClient(ResourceIds params, AdSupportedActivity host, MainActivity listener) {
		super(params, host, listener);
	}

	public AlternateStoreClient(ResourceIds params, AdSupportedActivity host) {
		super(params, host);
	}
}
