// Stand-in for Play billing's time-out answer of an owned-purchases query.
package I;

public final class a_2 implements Runnable {
	public final U.c_2 billing;
	public final app.ui.ResultCallback callback;
	public final int mode;

	public a_2(U.c_2 billing, app.ui.ResultCallback callback, int mode, boolean unused) {
		this.billing = billing;
		this.callback = callback;
		this.mode = mode;
	}

	public void run() {
		callback.onResult(billing.g(), com.google.android.gms.internal.play_billing.Q_2.l);
	}
}
