package F;

import app.ui.AdSupportedActivity;

import java.util.List;

public final class l_2 {
	public final int mode;
	public final Object target;

	public l_2(int mode, Object target) {
		this.mode = mode;
		this.target = target;
	}

	public final void k(U.g_2 result, List purchases) {
		switch (mode) {
			case 16 : {
				((AdSupportedActivity) target).onPurchaseResult(result, purchases);
				break;
			}
		}
	}
}
