/*
 * Finishes a promo page download, working only in the app's private files directory. On success
 * the old promo.html is deleted and temp_promo.html is renamed into its place, with errors
 * ignored. On failure only an error is logged.
 */
package app.ui;

import android.content.Context;
import android.util.Log;

import com.meldatia.game.mappuzzlenewyork.MainActivity;

import java.io.File;

public final class PromoDownloadTask implements Runnable {
	public final boolean success;
	public final MainActivity activity;

	public PromoDownloadTask(boolean success, MainActivity activity) {
		this.success = success;
		this.activity = activity;
	}

	public final void run() {
		Context context = activity;
		if (success) {
			Log.d("Download", "Webpage downloaded successfully");
			try {
				(new File(context.getFilesDir(), "promo.html")).delete();
				File tempFile = new File(context.getFilesDir(), "temp_promo.html");
				File promoFile = new File(context.getFilesDir(), "promo.html");
				tempFile.renameTo(promoFile);
			} catch (Exception e) {
			}
		} else {
			Log.e("Download", "Webpage download failed");
		}
	}
}
