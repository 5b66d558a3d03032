/*
 * Applies the settings dialog when its button is pressed. It copies the switches into
 * MainActivity, rebuilds the base bitmap, updates the game view, picks the static stage and saves
 * state. It then either switches orientation or rescatters the pieces.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.widget.Switch;

import com.meldatia.game.mappuzzlenewyork.MainActivity;

public final class SettingsSaveListener implements DialogInterface.OnClickListener {
	public final MainActivity activity;
	public final Switch longNameSwitch;
	public final Switch portraitSwitch;
	public final Switch linesSwitch;
	public final Switch nameSwitch;
	public final Switch hintSwitch;

	public SettingsSaveListener(MainActivity activity, Switch linesSw, Switch hintSw,
								Switch nameSw, Switch longNameSw, Switch portraitSw) {
		this.activity = activity;
		linesSwitch = linesSw;
		hintSwitch = hintSw;
		nameSwitch = nameSw;
		longNameSwitch = longNameSw;
		portraitSwitch = portraitSw;
	}

	public final void onClick(DialogInterface dialog, int which) {
		MainActivity mainActivity = activity;
		// The offsets are read before any change and set back afterwards, so the view ends at the
		// scroll position it had when the dialog was confirmed.
		int offsetX = mainActivity.gameView.getOffsetX();
		int offsetY = mainActivity.gameView.getOffsetY();
		boolean linesOn = linesSwitch.isChecked();
		mainActivity.showLines = linesOn;
		boolean selectedNameOn = hintSwitch.isChecked();
		mainActivity.showSelectedName = selectedNameOn;
		boolean nameOn = nameSwitch.isChecked();
		mainActivity.showNames = nameOn;
		boolean longNameOn = longNameSwitch.isChecked();
		mainActivity.showLongNames = longNameOn;
		mainActivity.updateBaseBitmap();
		boolean namesShown = mainActivity.showNames;
		mainActivity.gameView.setNameOn(namesShown);
		boolean longNamesShown = mainActivity.showLongNames;
		mainActivity.gameView.setLongNameOn(longNamesShown);
		// Stage rule: lines and names both on gives 1; lines, names and selected name all off
		// gives 3; anything else gives 2, for example lines on with names off.
		if (mainActivity.showLines && mainActivity.showNames) {
			MainActivity.stage = 1;
		} else if (!mainActivity.showLines && !mainActivity.showNames && !mainActivity.showSelectedName) {
			MainActivity.stage = 3;
		} else {
			MainActivity.stage = 2;
		}

		mainActivity.gameView.setOffsetX(offsetX);
		mainActivity.gameView.setOffsetY(offsetY);
		mainActivity.gameView.invalidate();
		mainActivity.saveState();
		boolean wasPortrait = mainActivity.portraitMode;
		boolean portraitChecked = portraitSwitch.isChecked();
		// A changed portrait switch is stored as IS_PORTRAIT_ON and requests the matching sensor
		// orientation. Scattered pieces are rescattered here only when the switch is unchanged.
		if (wasPortrait != portraitChecked) {
			boolean portraitOn = portraitSwitch.isChecked();
			mainActivity.portraitMode = portraitOn;
			mainActivity.prefs2.edit().putBoolean("IS_PORTRAIT_ON", mainActivity.portraitMode).apply();
			int orientation = mainActivity.portraitMode ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
					: ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
			mainActivity.setRequestedOrientation(orientation);
		} else if (mainActivity.puzzleScattered) {
			mainActivity.scatterPieces();
		}
	}
}
