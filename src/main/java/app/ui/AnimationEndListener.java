/*
 * Runs when a banner animation ends. It hides the banner and overlay views. If a PendingAction was
 * given, kind 0 schedules an interstitial one second later. Any other kind recenters and unzooms
 * the board, marks the pieces as not scattered, shows the overlay and slides the board back in.
 * The MainActivity used for the follow-up is reached through the PendingAction's TouchHandler
 * target, not through the activity field.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.meldatia.game.mappuzzlenewyork.MainActivity;
import com.meldatia.game.mappuzzlenewyork.R;

public final class AnimationEndListener extends AnimatorListenerAdapter {

    public final MainActivity activity;
    public final PendingAction state;

    @Override
    public final void onAnimationEnd(Animator animator, boolean isReverse) {
        // Both views are hidden first. The reset branch then makes overlayImage visible again, so
        // it stays up during the slide-in.
        View[] viewsToHide = {activity.bannerView2, activity.overlayImage};
        for (int i = 0; i < 2; i++) {
            viewsToHide[i].setVisibility(View.GONE);
        }

        // Run whatever callback was queued
        if (this.state != null) {
            // A null state means the end of the animation only hides the two views.
            switch (this.state.kind) {
                case 0:
                    TouchHandler handler = state.owner;
                    ((MainActivity) handler.target)
                            .showInterstitialAfterDelay(1000L);
                    break;
                default:
                    TouchHandler outer = state.owner;

                    // Reset the board and animate it back in
                    MainActivity host = (MainActivity) outer.target;
                    host.gameView.restoreZoom();
                    host.gameView.centerBitmap();
                    host.puzzleScattered = false;
                    host.overlayImage.setVisibility(View.VISIBLE);
                    Animation slideIn = AnimationUtils.loadAnimation(host.self, R.anim.slide_in);
                    // The listener carries the same TouchHandler, so the code that runs when the
                    // slide-in ends reaches the same activity.
                    slideIn.setAnimationListener(new TransitionEndListener(outer));
                    host.gameView.startAnimation(slideIn);
                    break;
            }
        }
        super.onAnimationEnd(animator, isReverse);
    }

    public AnimationEndListener(MainActivity activity, PendingAction state) {
        this.activity = activity;
        this.state = state;
    }
}
