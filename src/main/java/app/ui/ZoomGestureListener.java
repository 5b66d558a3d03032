package app.ui;

import android.view.ScaleGestureDetector;

import com.meldatia.game.mappuzzlenewyork.MainActivity;

public final class ZoomGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

    public final MainActivity activity;

    @Override
    public final boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        float previousSpan = scaleGestureDetector.getPreviousSpan();
        float newSpan = scaleGestureDetector.getCurrentSpan();

        // Pick a step size proportional to default zoom
        // Each scale event changes the zoom by a fixed 2% of the default zoom rather than by the
        // span ratio. With default zoom 1.0, that is ×1.02 when the span grows and ×0.98 when it
        // shrinks.
        float step = activity.gameView.getDefaultZoom() / 50.0f;
        // An unchanged span counts as shrinking, so it zooms out.
        if (!(newSpan > previousSpan)) {
            step = -step;
        }
        // Apply zoom multiplier
        float scaleF = 1.0f + step;
        activity.gameView.setZoom(activity.gameView.getZoom() * scaleF);
        // Returning false keeps the detector's previous span from resetting, so each event
        // compares against the same baseline.
        return false;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        // This flag stays true until onScaleEnd. While it is set, TouchHandler ignores every
        // touch.
        activity.isScaling = true;

        // Remember when scaling began so touches right after it are ignored
        activity.scaleStartTime = System.currentTimeMillis();
        return true;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
        this.activity.isScaling = false;
    }

    public ZoomGestureListener(MainActivity activity) {
        this.activity = activity;
    }
}
