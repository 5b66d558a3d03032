/*
 * Background job that, in mode 1, streams a URL into a temporary file in the app's files directory
 * and then reports success or failure on the UI thread.
 */
package app.ui;

import com.meldatia.game.mappuzzlenewyork.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public final class PromoDownloader implements Runnable {
	public final MainActivity activity;
	public final String url;
	public final int mode;

	public PromoDownloader(MainActivity activity, String url, int mode) {
		this.activity = activity;
		this.url = url;
		this.mode = mode;
	}

	public final void run() {
		switch (mode) {
			case 1 : {
				// Download the promo page into a temporary file; PromoDownloadTask moves it into place
				boolean ok = false;
				File tempFile = new File(activity.getFilesDir(), "temp_promo.html");
				// Any exception, such as a bad URL or a failed read, leaves ok false;
				// try-with-resources closes both streams either way.
				try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(tempFile)) {
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) != -1; ) {
						out.write(buffer, 0, n);
					}
					ok = true;
				} catch (Exception e) {
				}
				activity.runOnUiThread(new PromoDownloadTask(ok, activity));
				break;
			}
		}
	}
}
