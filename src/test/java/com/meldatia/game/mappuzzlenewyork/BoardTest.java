/*
 * Robolectric tests of the puzzle board: tapping to scatter, dragging and snapping pieces,
 * choosing which piece a touch picks, winning a stage, and saving and restoring a game. Tests find
 * pieces by name, place pieces by writing their fields, and touch at board coordinates times zoom
 * plus offset. The saved game is five semicolon-separated Y/N flags (scattered, lines, names, long
 * names, selected name) followed by comma-separated indices of solved pieces.
 */
package com.meldatia.game.mappuzzlenewyork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import app.ui.SaveState;
import app.ui.Tile;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BoardTest extends AppTestBase {
    /**
     * Linear search by name; an unknown name fails the test with that name as the message.
     */
    static Tile piece(MainActivity activity, String name) {
        for (Tile piece : activity.gameView.getPieces()) {
            if (piece.name.equals(name)) return piece;
        }
        throw new AssertionError(name);
    }

    /** Places every piece but the one named, as if the player had. */
    static void placeAllBut(MainActivity activity, Tile loose) {
        // Writes the fields directly, so none of the touch path runs for these pieces.
        for (Tile piece : activity.gameView.getPieces()) {
            if (piece != loose) {
                piece.x = piece.targetX;
                piece.y = piece.targetY;
                piece.solved = true;
            }
        }
    }

    @Test
    public void quickTapScattersThePiecesAndSlowTapDoesNot() {
        MainActivity activity = launch();
        // A press held 600 ms is too slow to count as a tap, so nothing scatters.
        touch(activity, MotionEvent.ACTION_DOWN, 5, 5);
        idle(600);
        touch(activity, MotionEvent.ACTION_UP, 5, 5);
        assertFalse(activity.puzzleScattered);

        tapMap(activity);
        assertTrue(activity.puzzleScattered);
        // The title shows solved pieces out of 62.
        assertEquals("New York (0/62)", title(activity));
        int visible = 0;
        for (Tile piece : activity.gameView.getPieces()) {
            // Every scattered piece's top-left corner lies in the visible area, and none sits at
            // its target.
            if (activity.gameView.getVisibleArea().contains(piece.x, piece.y)) visible++;
            assertFalse(piece.name, GameView.isAtTarget(piece));
        }
        assertEquals(62, visible);
    }

    @Test
    public void draggedPieceFollowsTheFingerAndSnapsToItsPlace() {
        MainActivity activity = launch();
        tapMap(activity);
        Tile oneida = piece(activity, "Oneida");
        float[] at = screenOf(activity, oneida);
        touch(activity, MotionEvent.ACTION_DOWN, at[0], at[1]);
        assertEquals("New York : Oneida", title(activity));
        assertEquals(activity.gameView.getMaxZOrder(), oneida.zOrder);
        int startX = oneida.x;
        int step = at[0] < activity.gameView.getWidth() / 2 ? 10 : -10; // toward the middle: no edge scroll
        touch(activity, MotionEvent.ACTION_MOVE, at[0] + step, at[1]);
        // x moves by the screen step divided by zoom, within 5 board units.
        assertEquals(startX + step / activity.gameView.zoom, oneida.x, 5);
        int offsetX = activity.gameView.offsetX;
        touch(activity, MotionEvent.ACTION_MOVE, 2, at[1]); // toward the left edge: the board scrolls
        // Each edge-scroll move shifts offsetX by width / 120 in integer division; a 480-px-wide
        // view gives 4.
        assertEquals(offsetX + activity.gameView.getWidth() / 120, activity.gameView.offsetX);

        // Dropping 5 units right of and 5 above the target still snaps the piece.
        drag(activity, oneida, oneida.targetX - oneida.x + 5, oneida.targetY - oneida.y - 5);
        assertTrue(GameView.isAtTarget(oneida));
        assertTrue(oneida.solved);
        assertEquals("New York (1/62)", title(activity));
        // A snap vibrates for 100 ms.
        assertEquals(100L, shadowOf(activity.vibrator).getMilliseconds());
        int index = activity.gameView.getPieces().indexOf(oneida);
        // Flags followed by the single solved index, Oneida's.
        assertEquals("Y;Y;Y;N;Y;" + index, activity.prefs2.getString("SAVED_GAME", null));
        assertEquals(View.VISIBLE, activity.bannerView2.getVisibility());
        assertEquals("✔\n\nOneida\n\n1 / 62", activity.bannerView2.getText().toString());
        idle(1500);
        assertEquals(View.GONE, activity.bannerView2.getVisibility());
    }

    @Test
    public void pieceSnapsOnlyWithinTheTolerance() {
        MainActivity activity = launch();
        tapMap(activity);
        // Snap tolerance is a twentieth of the larger screen side; 800 px gives 40.
        int tolerance = Math.max(activity.screenWidth, activity.screenHeight) / 20;
        for (int offset : new int[] {tolerance, tolerance + 1}) {
            // offset - tolerance picks piece 0 for the in-tolerance pass and piece 1 for the pass
            // one unit beyond.
            Tile piece = activity.gameView.getPiece(offset - tolerance);
            float[] at = screenOf(activity, piece);
            touch(activity, MotionEvent.ACTION_DOWN, at[0], at[1]);
            // Set between down and up so that the up event judges this exact offset on both axes.
            piece.x = piece.targetX + offset;
            piece.y = piece.targetY - offset;
            touch(activity, MotionEvent.ACTION_UP, at[0], at[1]);
            assertEquals(offset == tolerance, piece.solved);
            assertEquals(offset == tolerance ? piece.targetX : piece.targetX + offset, piece.x);
        }
    }

    @Test
    public void placedPieceCannotBePickedAndShowsItsCheck() {
        MainActivity activity = launch();
        tapMap(activity);
        Tile loose = piece(activity, "Chautauqua");
        Tile placed = piece(activity, "Suffolk");
        placeAllBut(activity, loose);
        float[] at = screenOf(activity, placed);
        touch(activity, MotionEvent.ACTION_DOWN, at[0], at[1]);
        assertEquals("New York : Suffolk ✔", title(activity));
        // -1 means no piece is selected.
        assertEquals(-1, activity.selectedPiece);
        int offsetX = activity.gameView.offsetX;
        touch(activity, MotionEvent.ACTION_MOVE, at[0] + 20, at[1]);
        assertEquals(placed.targetX, placed.x);
        // With no pickable piece under the finger, the move scrolls the board 20 px, within 1.
        assertEquals(offsetX + 20, activity.gameView.offsetX, 1);
    }

    /** The piece's opaque pixel that lies leftmost, or with the least x + y. */
    static int[] corner(Tile piece, boolean diagonal) {
        int[] best = null;
        for (int y = 0; y < piece.height; y++) {
            for (int x = 0; x < piece.width; x++) {
                // Non-zero pixels count as opaque; the strict less-than keeps the first pixel
                // found in row-major order on ties.
                if (piece.bitmap.getPixel(x, y) != 0
                        && (best == null || (diagonal ? x + y < best[0] + best[1] : x < best[0]))) {
                    best = new int[] {x, y};
                }
            }
        }
        return best;
    }

    @Test
    public void touchPicksTheNearerPieceWhenTheyDifferByLessThanOne() {
        MainActivity activity = launch();
        tapMap(activity);
        GameView view = activity.gameView;
        Tile farther = view.getPiece(0), nearer = view.getPiece(1);
        placeAllBut(activity, farther);
        nearer.solved = false;
        int screenX = view.getWidth() / 2, screenY = view.getHeight() / 2;
        // Converts the view's centre from screen to board coordinates.
        int boardX = (int) ((screenX - view.offsetX) / view.zoom), boardY = (int) ((screenY - view.offsetY) / view.zoom);
        int[] edge = corner(nearer, false), diagonal = corner(farther, true);
        nearer.x = boardX + 1 - edge[0]; // 1 unit right of the touch
        nearer.y = boardY - edge[1];
        farther.x = boardX + 1 - diagonal[0]; // √2 units down and right of it
        farther.y = boardY + 1 - diagonal[1];
        touch(activity, MotionEvent.ACTION_DOWN, screenX, screenY);
        // Distances 1 and √2 differ by about 0.41, and the nearer piece, index 1, is chosen.
        assertEquals(1, activity.selectedPiece);
    }

    @Test
    public void lastPieceWinsAndStartsTheNextStage() {
        MainActivity activity = launch();
        idle(5000);
        tapMap(activity);
        Tile last = piece(activity, "Albany");
        placeAllBut(activity, last);
        drag(activity, last, last.targetX - last.x, last.targetY - last.y);
        assertEquals("✔\n\nAlbany\n\n62 / 62", activity.bannerView2.getText().toString());
        // Three seconds later the next stage begins: stage 2, lines off, and every piece unsolved
        // at its target.
        idle(3000);
        assertEquals(2, MainActivity.stage);
        assertFalse(activity.showLines);
        for (Tile piece : activity.gameView.getPieces()) {
            assertFalse(piece.solved);
            assertTrue(GameView.isAtTarget(piece));
        }
        assertEquals("N;N;Y;N;Y;", activity.prefs2.getString("SAVED_GAME", null));
        assertTrue(activity.interstitialShown);
        // The win leaves the settings dialog open; dismissing it scatters the new stage.
        assertEquals("Game Settings", shadowOf(latestDialog()).getTitle().toString());
        latestDialog().dismiss();
        idle(0);
        assertTrue(activity.puzzleScattered);
    }

    @Test
    public void newLaunchRestoresTheSavedGame() {
        MainActivity first = launch();
        tapMap(first);
        Tile oneida = piece(first, "Oneida");
        drag(first, oneida, oneida.targetX - oneida.x, oneida.targetY - oneida.y);
        // Rewrites the flags to scattered, lines on, names off, long names on, selected name off,
        // keeping the solved index.
        first.prefs2.edit().putString("SAVED_GAME", first.prefs2.getString("SAVED_GAME", "").replace("Y;Y;Y;N;Y", "Y;Y;N;Y;N")).commit();

        MainActivity second = launch();
        idle(100);
        Tile restored = piece(second, "Oneida");
        assertTrue(restored.solved);
        assertTrue(GameView.isAtTarget(restored));
        assertTrue(second.puzzleScattered);
        assertEquals(Arrays.asList(true, false, true, false), Arrays.asList(second.showLines, second.showNames, second.showLongNames, second.showSelectedName));
        assertEquals("New York (1/62)", title(second));
        for (Tile piece : second.gameView.getPieces()) {
            if (piece != restored) assertTrue(piece.name, second.gameView.getVisibleArea().contains(piece.x, piece.y));
        }

        // A non-numeric solved id makes the save unreadable: the third launch starts gathered with
        // no solved pieces and removes the key.
        second.prefs2.edit().putString("SAVED_GAME", "Y;Y;Y;N;Y;1,x").commit();
        MainActivity third = launch();
        assertFalse(third.puzzleScattered);
        assertEquals(0, third.gameView.getCorrectCount());
        assertNull(third.prefs2.getString("SAVED_GAME", null));
    }

    @Test
    public void saveStateParsesGoodAndBadStrings() {
        // Empty entries between commas are skipped; lower-case y reads as false; fewer than five
        // flags, an empty string or null give null.
        SaveState state = SaveState.parse("Y;N;Y;N;Y;3,,7");
        assertEquals(Arrays.asList(true, false, true, false, true), Arrays.asList(state.scattered, state.showLines, state.showNames, state.showLongNames, state.showSelectedName));
        assertEquals(Arrays.asList(3, 7), state.solvedIds);
        assertTrue(SaveState.parse("N;Y;y;N;Y;").solvedIds.isEmpty());
        assertFalse(SaveState.parse("N;Y;y;N;Y;").showNames);
        assertNull(SaveState.parse("Y;Y;Y"));
        assertNull(SaveState.parse(""));
        assertNull(SaveState.parse(null));
    }
}
