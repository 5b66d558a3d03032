// Stand-in for Play billing's client, which can't be had here. It sells one in-app product, "premium_upgrade",
// and answers unpaid: a product counts as bought only once a test has called markBought.
package U;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.ui.BillingUpdateHandler;
import com.android.billingclient.api.Purchase;
import com.meldatia.game.mappuzzlenewyork.MainActivity;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public abstract class c_2 {
	public final SharedPreferences store;
	public final MainActivity listener;
	public boolean ready;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	protected c_2(Context context, MainActivity listener) {
		this.store = storeOf(context);
		this.listener = listener;
	}

	private static SharedPreferences storeOf(Context context) {
		return context.getApplicationContext().getSharedPreferences("billing_stand_in", Context.MODE_PRIVATE);
	}

	public static void markBought(Context context, String productId) {
		storeOf(context).edit().putBoolean(productId, true).commit();
	}

	public final ArrayList ownedPurchases() {
		ArrayList purchases = new ArrayList();
		for (String productId : store.getAll().keySet()) {
			purchases.add(new Purchase(productId));
		}
		return purchases;
	}

	public final boolean b() {
		return ready;
	}

	// Launches the purchase flow: the answer reaches the purchases listener after this returns.
	public final g_2 c(Activity activity, f_2 params) {
		ArrayList purchases = new ArrayList();
		for (d item : params.products) {
			if (store.getBoolean(item.product.c, false)) {
				purchases.add(new Purchase(item.product.c));
			}
		}
		// Answers at once with no purchase screen, and answers cancelled when nothing is marked
		// bought, unlike Play billing, which shows its purchase flow.
		mainHandler.post(() -> listener.onPurchaseResult(purchases.isEmpty() ? y_2.b : y_2.a, purchases.isEmpty() ? null : purchases));
		return y_2.a;
	}

	// Runs the task on the executor; onTimeout runs on the handler if it has not finished in time. Null when it can't start.
	public static Future f(Callable task, long timeoutMs, Runnable onTimeout, Handler handler, ExecutorService executor) {
		try {
			Future future = executor.submit(task);
			handler.postDelayed(() -> {
				if (!future.isDone()) {
					future.cancel(true);
					onTimeout.run();
				}
			}, timeoutMs);
			return future;
		} catch (Exception e) {
			return null;
		}
	}

	public final g_2 g() {
		return y_2.m;
	}

	public final ExecutorService j() {
		return executor;
	}

	public final Handler s() {
		return mainHandler;
	}

	public final void u(int reason, int operation, g_2 result) {
		Log.w("BillingClient", "operation " + operation + " failed (" + reason + "): " + result.a);
	}

	public final void queryProductDetails(String productId, BillingUpdateHandler detailsListener) {
		ArrayList products = new ArrayList();
		if ("premium_upgrade".equals(productId)) {
			products.add(new i_2(productId));
		}
		// The listener is called before this returns, unlike Play billing, which answers later.
		detailsListener.onProductDetailsResponse(products.isEmpty() ? y_2.c : y_2.a, products);
	}
}
