/*
 * Supplies images for Html text by treating each source as the name of a drawable resource in the
 * app package. A found drawable gets square bounds at 80% of its intrinsic width, so 100 becomes
 * 80 by 80. Unknown names and errors yield null.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.meldatia.game.mappuzzlenewyork.MainActivity;

public final class HtmlDrawableGetter implements Html.ImageGetter {
	public final MainActivity activity;

	public HtmlDrawableGetter(MainActivity activity) {
		this.activity = activity;
	}

	public final Drawable getDrawable(String source) {
		Context context = activity;
		Drawable drawable = null;
		try {
			Resources resources = context.getResources();
			int resId = resources.getIdentifier(source, "drawable", context.getPackageName());
			if (resId != 0) {
				Drawable loaded = resources.getDrawable(resId, null);
				int dpSize = loaded.getIntrinsicWidth() * 8 / 10;
				loaded.setBounds(0, 0, dpSize, dpSize);
				drawable = loaded;
			}
		} catch (Exception e) {
		}
		return drawable;
	}
}
