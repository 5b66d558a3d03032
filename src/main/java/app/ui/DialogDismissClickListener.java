package app.ui;

import android.content.DialogInterface;

import com.meldatia.game.mappuzzlenewyork.MainActivity;

public final class DialogDismissClickListener implements DialogInterface.OnClickListener {
	public final void onClick(DialogInterface dialog, int which) {
		int unused = MainActivity.launchCount;
		dialog.dismiss();
	}
}
