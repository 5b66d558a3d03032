/*
 * Finishes the board slide-in. It restarts the game and advances the static MainActivity.stage
 * from 1 to 2 (selected names shown, outlines off) or from 2 to 3 (names and outlines off). It
 * then saves, opens the settings panel, may show an interstitial at once and hides the overlay.
 */
package app.ui;

import android.view.View;
import android.view.animation.Animation;

import com.meldatia.game.mappuzzlenewyork.MainActivity;

public final class TransitionEndListener implements Animation.AnimationListener {

    // The handler whose MainActivity we operate on
    public final TouchHandler owner;

    public TransitionEndListener(TouchHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationStart(Animation animation) {}

    @Override
    public final void onAnimationEnd(Animation animation) {
        MainActivity act = (MainActivity) owner.target;
        act.startGame(false);

        // Step through the first two stages, hiding hints progressively
        if (MainActivity.stage == 1) {
            MainActivity.stage = 2;
            act.showSelectedName = true;
            act.showLines = false;
            act.updateBaseBitmap();
        } else if (MainActivity.stage == 2) {
            MainActivity.stage = 3;
            act.showNames = false;
            act.showSelectedName = false;
            act.showLines = false;
            act.updateBaseBitmap();
        }
        act.saveState();

        // Show the settings/options panel
        act.showSettings(true);

        if (!act.interstitialShown || act.canShowInterstitial(true)) {
            act.showInterstitialAfterDelay(0L);
        }
        act.overlayImage.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {}
}
