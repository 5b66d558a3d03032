/*
 * Handles a dialog button press in one of two modes fixed at construction. Mode 0 expects the
 * context to be the MainActivity. It turns on outlines, names and selected-name display with long
 * names off, redraws and saves. It then either forces portrait orientation or, when already
 * portrait with pieces scattered, scatters them again. Any other mode calls zzv.zzq() and passes
 * the context and a parsed support URI to zzs.zzU.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.net.Uri;

import com.google.android.gms.ads.internal.util.zzs;
import com.google.android.gms.ads.internal.zzv;
import com.meldatia.game.mappuzzlenewyork.MainActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final Context context;

    public DialogClickListener(Context context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0:
                // Mode 0 must be paired with a MainActivity context, because this cast is
                // unchecked.
                MainActivity activity = (MainActivity) this.context;

                // Show names and outlines
                activity.showLines = true;         // outlines on
                activity.showNames = true;         // names on
                activity.gameView.setNameOn(true);
                activity.showLongNames = false;
                activity.gameView.setLongNameOn(false);
                activity.showSelectedName = true;
                activity.gameView.invalidate();
                activity.updateBaseBitmap();
                activity.saveState();

                // Switch to portrait orientation if not already
                if (!activity.portraitMode) {
                    activity.portraitMode = true;
                    // The flag is stored with apply(), which writes in the background, before the
                    // orientation is requested. portraitMode is already true here, so the
                    // sensor-portrait constant is the one passed.
                    activity.prefs2.edit()
                            .putBoolean("IS_PORTRAIT_ON", activity.portraitMode)
                            .apply();
                    activity.setRequestedOrientation(activity.portraitMode
                            ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                            : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                } else if (activity.puzzleScattered) {
                    // Already in portrait
                    activity.scatterPieces();
                }
                break;

            default:
                zzv.zzq();
                zzs.zzU(this.context, Uri.parse("https://support.google.com/dfp_premium/answer/7160685#push"));
                return;
        }
    }
}
