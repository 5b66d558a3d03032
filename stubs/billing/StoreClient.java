// Stand-in for Play billing's client, which can't be had here (see U.c_2): connecting succeeds on the main looper.
package billing;

import android.os.Handler;
import android.os.Looper;

import app.ui.AdSupportedActivity;
import com.meldatia.game.mappuzzlenewyork.MainActivity;
import common.ResourceIds;
import store.ConnectionListener;

public class StoreClient extends U.c_2 {
	public StoreClient(ResourceIds params, AdSupportedActivity host, MainActivity listener) {
		super(host, listener);
	}

	public StoreClient(ResourceIds params, AdSupportedActivity host) {
		super(host, null);
	}

	public final void connect(ConnectionListener connectionListener) {
		// Connecting always succeeds, unlike Play billing, which can fail.
		s().post(() -> {
			ready = true;
			connectionListener.onBillingSetupFinished(U.y_2.a);
		});
	}
}
