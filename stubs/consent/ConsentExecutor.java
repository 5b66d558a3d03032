// Stand-in for the user-messaging consent SDK's executor: runs a consent update on the main looper.
package consent;

import android.os.Handler;
import android.os.Looper;

public final class ConsentExecutor {
	private final Handler handler = new Handler(Looper.getMainLooper());

	public void execute(Runnable request) {
		handler.post(request);
	}
}
