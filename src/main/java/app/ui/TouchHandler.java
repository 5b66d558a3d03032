/*
 * Turns touch events into puzzle gestures. In mode 0 every event goes to the activity's scale
 * detector, and input is ignored during a pinch and for a second after it starts. Down, move and
 * up events then pick pieces, drag pieces or the map, auto-scroll near the edges, snap pieces to
 * their targets and choose which banner to show. All gesture state lives in MainActivity fields:
 * selectedPiece, the drag offsets, the previous touch position and lastTouchTime. ACTION_DOWN
 * writes them and later move and up events read them. Other modes forward the event to a delegate.
 */
package app.ui;

import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.ads.internal.zzu;
import com.google.android.gms.internal.ads.e5;
import com.meldatia.game.mappuzzlenewyork.GameView;
import com.meldatia.game.mappuzzlenewyork.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;

public final class TouchHandler implements View.OnTouchListener {

    /**
     * Zero selects puzzle handling with a MainActivity target. Any other value casts target to
     * zzu.
     */
    public final int mode;
    /**
     * PendingAction and TransitionEndListener reach the activity through this field, via their
     * owner handler.
     */
    public final Object target;

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        Object target = this.target;
        switch (this.mode) {
            case 0:
                MainActivity activity = (MainActivity) target;
                // The detector sees every event, including the ones dropped below, so its pinch
                // tracking is never starved.
                activity.scaleDetector.onTouchEvent(event);

                // Ignore touches while scaling and shortly after it began
                if (activity.isScaling || System.currentTimeMillis() - activity.scaleStartTime < 1000L) {
                    // scaleStartTime is set in ZoomGestureListener.onScaleBegin. Moves and
                    // releases within 1000 ms of it are consumed without effect, so the fingers of
                    // a pinch are not taken as a tap or drag.
                    return true;
                }

                // Masking with ACTION_MASK removes the pointer index, leaving only the action code.
                int action = event.getAction() & MotionEvent.ACTION_MASK;

                // Quick tap while the pieces are not scattered: scatter them
                if (!activity.puzzleScattered && action == MotionEvent.ACTION_UP
                        && System.currentTimeMillis() - activity.lastTouchTime < 500L) {
                    // lastTouchTime is set on ACTION_DOWN, so this is a press and release within
                    // 500 ms. For example, down at t=1000 and up at t=1300 scatters; up at t=1600
                    // goes to the ACTION_UP case instead.
                    activity.scatterPieces();
                } else {
                    int touchX = (int) event.getX();
                    int touchY = (int) event.getY();

                    switch (action) {
                        case MotionEvent.ACTION_DOWN: {
                            activity.lastTouchTime = System.currentTimeMillis();
                            // The search looks among the unsolved pieces first, then among the
                            // solved ones.
                            int downIndex = activity.gameView.findNearestPiece(touchX, touchY, true);
                            if (downIndex == -1) {
                                downIndex = activity.gameView.findNearestPiece(touchX, touchY, false);
                            }
                            if (!activity.puzzleScattered) {
                                // Before scattering, any hit is discarded, so the touch turns into
                                // a map drag.
                                downIndex = -1;
                            }
                            if (downIndex == -1) {
                                // With no piece hit, the title is reset and the code below sets up
                                // a map drag.
                                activity.refreshTitle();
                            } else if (!activity.gameView.getPiece(downIndex).solved) {
                                activity.selectedPiece = downIndex;
                                // touchX and touchY keep the previous finger position. The
                                // edge auto-scroll uses it to tell which way the finger is moving.
                                activity.touchX = touchX;
                                activity.touchY = touchY;
                                Tile piece = activity.gameView.getPiece(downIndex);
                                activity.setTitleText(piece.name);
                                activity.gameView.setHighlightTiny(false);
                                // dragOffsetX and dragOffsetY hold the finger's offset from the
                                // piece's on-screen corner, so the piece does not jump to the
                                // finger. Example: zoom 2, piece x 100, offsetX 10 gives a corner
                                // at 210, so a touch at 250 stores 40.
                                activity.dragOffsetX = touchX - ((int) ((piece.x * activity.gameView.zoom) + activity.gameView.offsetX));
                                activity.dragOffsetY = touchY - ((int) ((piece.y * activity.gameView.zoom) + activity.gameView.offsetY));
                                // Bring the picked piece to the front
                                int newZ = activity.gameView.getMaxZOrder() + 1;
                                // getMaxZOrder()+1 is above every current zOrder, for example 7
                                // when the highest is 6.
                                activity.gameView.getPiece(activity.selectedPiece).zOrder = newZ;
                                activity.gameView.invalidate();
                                // Returning here skips the reset below, which would clear the new
                                // selection.
                                return true;
                            } else {
                                // A solved piece only shows its name with a check mark. The touch
                                // then falls through to a map drag.
                                activity.setTitleText(activity.gameView.getPiece(downIndex).name.concat(" \u2714"));
                            }
                            activity.selectedPiece = -1;
                            // With no piece selected, the offset is taken from the map origin, so
                            // a move sets the offset to touch minus dragOffset. For example,
                            // offset 30 and touch 100 store 70, and a move to 150 gives offset 80.
                            activity.dragOffsetX = touchX - activity.gameView.getOffsetX();
                            activity.dragOffsetY = touchY - activity.gameView.getOffsetY();
                            break;
                        }

                        // ── ACTION_MOVE: drag selected piece or drag canvas ──
                        case MotionEvent.ACTION_MOVE: {
                            // Moves with two or more pointers belong to the pinch and are left to
                            // the scale detector.
                            if (event.getPointerCount() >= 2) {
                                break;
                            }
                            // For a piece drag this is the piece's on-screen corner; for a map
                            // drag it is the new map offset.
                            int moveX = touchX - activity.dragOffsetX;
                            int moveY = touchY - activity.dragOffsetY;

                            if (activity.selectedPiece == -1) {
                                activity.gameView.setOffsetX(moveX);
                                activity.gameView.setOffsetY(moveY);
                                activity.gameView.invalidate();
                            } else {
                                int viewW = activity.gameView.getWidth();
                                int viewH = activity.gameView.getHeight();
                                // The edge band is one eighth of the shorter side; an 800 by 1200
                                // view gives 100 pixels.
                                int margin = Math.min(viewW, viewH) / 8;
                                int scrollDx = 0;
                                int scrollDy = 0;

                                // Auto-scroll when the dragged piece approaches the edge
                                if (touchX < margin || touchY < margin
                                        || viewW - touchX < margin || viewH - touchY < margin) {
                                    int scrollSpeedX = 0;
                                    int scrollSpeedY = 0;
                                    // A direction is only chosen when the finger moved toward that
                                    // edge since the previous event. A finger inside the band
                                    // moving away from the edge does not scroll.
                                    if (touchX < margin && touchX < activity.touchX) {
                                        scrollSpeedX = -1;
                                    } else if (viewW - touchX < margin && touchX > activity.touchX) {
                                        scrollSpeedX = 1;
                                    }
                                    if (touchY < margin && touchY < activity.touchY) {
                                        scrollSpeedY = -1;
                                    } else if (viewH - touchY < margin && touchY > activity.touchY) {
                                        scrollSpeedY = 1;
                                    }
                                    // The stored position is nudged against the scroll direction, so
                                    // holding the finger still at the edge keeps the scroll going.
                                    activity.touchX = touchX - scrollSpeedX;
                                    activity.touchY = touchY - scrollSpeedY;
                                    // Integer division truncates toward zero: speed -1 on an
                                    // 800-wide view gives -800/120 = -6. The map offset then grows
                                    // by 6, and touchX 50 is stored as 51, so a still finger keeps
                                    // scrolling.
                                    scrollDx = (scrollSpeedX * viewW) / 120;
                                    scrollDy = (scrollSpeedY * viewH) / 120;
                                    activity.gameView.setOffsetX(activity.gameView.getOffsetX() - scrollDx);
                                    activity.gameView.setOffsetY(activity.gameView.getOffsetY() - scrollDy);
                                    activity.gameView.invalidate();
                                }
                                // Move the piece to where the finger is (compensating for offset and scroll)
                                Tile selPiece = activity.gameView.getPiece(activity.selectedPiece);
                                // Turns the screen corner into map units by subtracting the offset
                                // and dividing by zoom. scrollDx keeps the piece under the finger
                                // while the map shifts. For example, moveX 210, offsetX 10, zoom 2
                                // and no scroll give x 100.
                                int newPieceX = (int) ((moveX + scrollDx - activity.gameView.offsetX) / activity.gameView.zoom);
                                int newPieceY = (int) ((moveY + scrollDy - activity.gameView.offsetY) / activity.gameView.zoom);
                                selPiece.x = newPieceX;
                                selPiece.y = newPieceY;
                                activity.gameView.invalidate();
                            }
                            return true;
                        }

                        // ── ACTION_UP: check for snap-to-place, win detection ──
                        case MotionEvent.ACTION_UP: {
                            activity.refreshTitle();
                            if (activity.selectedPiece != -1) {
                                activity.gameView.setHighlightTiny(false);
                                // Integer division: fitTolerance 200 gives 10 map units, so a
                                // piece released at x 108 with target 100 snaps. A fitTolerance
                                // below 20 gives 0 and needs an exact match.
                                int tol = activity.fitTolerance / 20;
                                Tile released = activity.gameView.getPiece(activity.selectedPiece);
                                int dx = Math.abs(released.x - released.targetX);
                                int dy = Math.abs(released.y - released.targetY);
                                if (dx <= tol && dy <= tol) {
                                    // Snap to target
                                    Tile snapped = (Tile) activity.gameView.pieces.get(activity.selectedPiece);
                                    snapped.x = snapped.targetX;
                                    snapped.y = snapped.targetY;
                                    // Setting solved stops ACTION_DOWN from picking the piece
                                    // again. zOrder 0 draws it under any picked piece.
                                    snapped.solved = true;
                                    snapped.zOrder = 0;
                                    activity.gameView.invalidate();
                                    activity.saveState();
                                    activity.refreshTitle();
                                    Vibrator vibrator = activity.vibrator;
                                    if (vibrator != null) {
                                        // The 100 ms vibration is skipped when the activity has no
                                        // vibrator.
                                        vibrator.vibrate(100L);
                                    }
                                    // Check if ALL pieces solved (win)
                                    Iterator winCheck = activity.gameView.pieces.iterator();
                                    boolean allDone = true;
                                    while (winCheck.hasNext()) {
                                        if (!GameView.isAtTarget((Tile) winCheck.next())) {
                                            allDone = false;
                                            break;
                                        }
                                    }
                                    // With pieces left and more than five placed, the banner may carry a follow-up action
                                    Iterator allCheck = activity.gameView.pieces.iterator();
                                    boolean someNotDone = false;
                                    while (allCheck.hasNext()) {
                                        if (!GameView.isAtTarget((Tile) allCheck.next())) {
                                            someNotDone = true;
                                            break;
                                        }
                                    }
                                    boolean bannerShown = false;
                                    if (someNotDone && activity.canShowInterstitial(false)) {
                                        int targetCount = 0;
                                        for (Tile t : (ArrayList<Tile>) activity.gameView.pieces) {
                                            // Counting stops at the sixth piece for which
                                            // isAtTarget holds, so fewer than six never give the
                                            // kind 0 action. AnimationEndListener treats kind 0 as
                                            // a delayed interstitial and any other kind as a board
                                            // reset.
                                            if (GameView.isAtTarget(t) && ++targetCount > 5) {
                                                MainActivity.showBanner(activity,
                                                        activity.gameView.getPiece(activity.selectedPiece),
                                                        new PendingAction(this, 0));
                                                bannerShown = true;
                                                break;
                                            }
                                        }
                                    }
                                    // Each snap leads to exactly one showBanner call. Kind 1 is
                                    // used when every piece is placed; otherwise the banner
                                    // carries no follow-up action.
                                    if (!bannerShown) {
                                        if (allDone) {
                                            // Full win
                                            MainActivity.showBanner(activity,
                                                    activity.gameView.getPiece(activity.selectedPiece),
                                                    new PendingAction(this, 1));
                                        } else {
                                            // Just a single placed piece
                                            MainActivity.showBanner(activity,
                                                    activity.gameView.getPiece(activity.selectedPiece),
                                                    null);
                                        }
                                    }
                                }
                                // Cleared after every release, snapped or not, so a later
                                // ACTION_DOWN must pick a piece again.
                                activity.selectedPiece = -1;
                            }
                            break;
                        }
                    }
                }
                // In mode 0 every event is reported as handled.
                return true;

            default:
                // When the o field of the zzu target is null, the event is dropped. Either way
                // this mode returns false.
                e5 delegate = ((zzu) target).o;
                if (delegate != null) {
                    delegate.b.zzk(event);
                }
                return false;
        }
    }

    /**
     * mode must match the runtime type of target, because onTouch casts it without checking.
     */
    public TouchHandler(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }
}
