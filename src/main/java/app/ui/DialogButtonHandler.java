/*
 * Runs the action picked by a dialog button's action code. Codes 0 to 2 serve ConsentGate's dialog
 * (buy Pro, exit, reset consent); 3 restarts the game and closes settings, 4 opens the store page,
 * and any other code dismisses and exits.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.meldatia.game.mappuzzlenewyork.MainActivity;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class DialogButtonHandler implements DialogInterface.OnClickListener {
	public final int action;
	public final MainActivity activity;

	public DialogButtonHandler(MainActivity activity, int actionType) {
		action = actionType;
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int clickAction) {
		MainActivity mainActivity = activity;
		switch (action) {
			case 0 : {
				try {
					// Set before launching so onPurchaseResult recreates the activity if no Pro
					// purchase arrives; a thrown exception closes the activity.
					mainActivity.purchaseFlowRequested = true;
					mainActivity.launchPurchaseFlow();
				} catch (Exception e) {
					mainActivity.finish();
				}
				break;
			}
			case 1 : {
				mainActivity.finish();
				System.exit(0);
				break;
			}
			case 2 : {
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mainActivity.host);
				Map allPrefs = prefs.getAll();
				SharedPreferences.Editor editor = prefs.edit();
				Set entries = allPrefs.entrySet();
				Iterator it = entries.iterator();

				while (it.hasNext()) {
					Map.Entry entry = (Map.Entry) it.next();
					String key = (String) entry.getKey();
					// Removes every stored IABTCF_ key, including those ConsentGate reads. commit
					// runs synchronously before recreate, so the new instance does not see the old
					// values.
					if (key.startsWith("IABTCF_")) {
						editor.remove(key);
					}
				}

				editor.commit();
				mainActivity.recreate();
				break;
			}
			case 3 : {
				mainActivity.startGame(false);
				mainActivity.showSettings(false);
				break;
			}
			case 4 : {
				mainActivity.openStoreLink("https://play.google.com/store/apps/dev?id=DEVELOPER_ID");
				dialog.dismiss();
				// Pro users stay in the app after the store link opens; others exit.
				if (!mainActivity.isPro) {
					mainActivity.finish();
					System.exit(0);
				}
				break;
			}
			default : {
				dialog.dismiss();
				mainActivity.finish();
				System.exit(0);
			}
		}
	}
}
