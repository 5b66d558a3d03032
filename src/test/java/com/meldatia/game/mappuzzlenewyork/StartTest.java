/*
 * Checks the first screen after launch. All 62 pieces must sit at their target positions with a
 * colour other than white, and the free title must show. After 5 s of idling, the start toast and
 * the how-to-play dialog must have appeared.
 */
package com.meldatia.game.mappuzzlenewyork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import app.ui.Tile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {
    @Test
    public void startShowsTheBoardWithAllPiecesAtTheirPlaces() {
        MainActivity activity = launch();
        assertEquals(62, activity.gameView.getNumPieces());
        for (Tile piece : activity.gameView.getPieces()) {
            // The piece name is the assertion message, so a failure says which piece is out of
            // place.
            assertEquals(piece.name, piece.targetX, piece.x);
            assertEquals(piece.name, piece.targetY, piece.y);
            assertNotEquals(piece.name, Color.WHITE, piece.color);
        }
        assertEquals("New York Map Puzzle", title(activity));
        // The toast and the dialog come only from delayed work, so the looper runs first.
        idle(5000);
        assertEquals("Tap on Map to Start", ShadowToast.getTextOfLatestToast());
        assertEquals("HOW TO PLAY", shadowOf(latestDialog()).getTitle().toString());
    }
}
