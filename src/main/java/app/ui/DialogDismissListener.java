/*
 * When a dialog it is attached to closes, for any reason, asks MainActivity to scatter the puzzle
 * pieces.
 */
package app.ui;

import android.content.DialogInterface;

import com.meldatia.game.mappuzzlenewyork.MainActivity;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
	public final MainActivity activity;

	public DialogDismissListener(MainActivity activity) {
		this.activity = activity;
	}

	public final void onDismiss(DialogInterface dialog) {
		activity.scatterPieces();
	}
}
