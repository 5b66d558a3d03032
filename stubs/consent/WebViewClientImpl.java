// Stand-in for the consent SDK's WebViewClient, used for the promo page: a plain one.
package consent;

import android.webkit.WebViewClient;

public final class WebViewClientImpl extends WebViewClient {
	public final int mode;
	public final Object owner;

	public WebViewClientImpl(int mode, Object owner) {
		this.mode = mode;
		this.owner = owner;
	}
}
