/*
 * Robolectric tests of the on-screen controls: panning, pinch zoom, zoom buttons, scatter and
 * refresh, the settings dialog, palette cycling, help and keep-awake. Helpers click a view or a
 * dialog button and then idle the looper for zero time so posted work runs before assertions, and
 * build two-finger events for pinches. State is read straight from activity and view fields and
 * from the saved-game and palette preferences.
 */
package com.meldatia.game.mappuzzlenewyork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.widget.Switch;
import android.widget.TextView;
import app.ui.ColorScheme;
import app.ui.Tile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest extends AppTestBase {
    /**
     * Clicks and then drains the main looper, so dialogs and posted work are in place before the
     * caller asserts.
     */
    static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle(0);
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle(0);
    }

    /**
     * Builds a two-pointer event centred at x 160, y 120 with the fingers span apart horizontally;
     * span 100 puts them at 110 and 210.
     */
    static MotionEvent twoFingers(int action, float span) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 160 + (i == 0 ? -span : span) / 2;
            coords[i].y = 120;
        }
        long now = android.os.SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void draggingWhereNoPieceIsMovesTheBoard() {
        MainActivity activity = launch();
        int x = activity.gameView.offsetX, y = activity.gameView.offsetY;
        touch(activity, MotionEvent.ACTION_DOWN, 100, 100);
        // The offset follows the finger one to one: +30 on x and -10 on y.
        touch(activity, MotionEvent.ACTION_MOVE, 130, 90);
        assertEquals(x + 30, activity.gameView.offsetX);
        assertEquals(y - 10, activity.gameView.offsetY);
    }

    @Test
    public void pinchZoomsInAndIgnoresTouchesWhileItLasts() {
        MainActivity activity = launch();
        float zoom = activity.gameView.zoom;
        touch(activity, MotionEvent.ACTION_DOWN, 110, 120);
        // The second finger goes down as pointer index 1, encoded in the action's index bits.
        activity.gameView.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100));
        activity.gameView.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 200));
        activity.gameView.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 250));
        activity.gameView.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 300));
        assertTrue(activity.isScaling);
        // each event steps by a fiftieth of the fit; the one that begins the pinch counts as shrinking
        float step = zoom / 50;
        // With a fit of 0.5 the step is 0.01, so zoom becomes 0.5 × 0.99 × 1.01 × 1.01, about
        // 0.50495.
        assertEquals(zoom * (1 - step) * (1 + step) * (1 + step), activity.gameView.zoom, 0.00001f);
        int offsetX = activity.gameView.offsetX;
        // A one-finger move during the pinch leaves the offset unchanged.
        touch(activity, MotionEvent.ACTION_MOVE, 10, 10);
        assertEquals(offsetX, activity.gameView.offsetX);
        // Lifting pointer 1 ends the pinch.
        activity.gameView.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 250));
        assertFalse(activity.isScaling);
    }

    @Test
    public void zoomButtonsStepAndStayWithinTheLimits() {
        MainActivity activity = launch();
        GameView view = activity.gameView;
        float fit = view.zoom;
        click(activity, R.id.imgZoomIn);
        // Each zoom-in adds zoomStep; 12 more clicks clamp at maxZoom, and 20 zoom-outs clamp at
        // minZoom.
        assertEquals(fit + view.zoomStep, view.zoom, 0.0001f);
        for (int i = 0; i < 12; i++) click(activity, R.id.imgZoomIn);
        assertEquals(view.maxZoom, view.zoom, 0f);
        for (int i = 0; i < 20; i++) click(activity, R.id.imgZoomOut);
        assertEquals(view.minZoom, view.zoom, 0f);

        click(activity, R.id.imgZoomRestore);
        assertEquals(fit, view.zoom, 0f);
        // Restore returns to the fit zoom and centres the board; a 480-px view and a 400-px bitmap
        // at fit 1.0 give offsetX 40.
        assertEquals((view.getWidth() - (int) (view.baseBmp.getWidth() * fit)) / 2, view.offsetX);
        assertEquals("Use 2 finger pinch to zoom", ShadowToast.getTextOfLatestToast());

        tapMap(activity);
        Tile piece = view.getPiece(0);
        piece.x = -500;
        click(activity, R.id.imgZoomRestore);
        // Restore also brings a piece placed off the board back into view.
        assertTrue(view.getVisibleArea().contains(piece.x, piece.y));
    }

    @Test
    public void scatterButtonArrangesTheLoosePieces() {
        MainActivity activity = launch();
        click(activity, R.id.imgScatter);
        assertTrue(activity.puzzleScattered);
        assertFalse(GameView.isAtTarget(activity.gameView.getPiece(0)));
        assertEquals("Pieces scattered.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refreshScattersAGatheredGameAndAsksBeforeRestartingAScatteredOne() {
        MainActivity activity = launch();
        // On a gathered game refresh just scatters; once a piece is solved it asks before
        // restarting.
        click(activity, R.id.imgRefresh);
        assertTrue(activity.puzzleScattered);
        Tile piece = activity.gameView.getPiece(0);
        drag(activity, piece, piece.targetX - piece.x, piece.targetY - piece.y);
        assertTrue(piece.solved);
        idle(2000); // the banner ends and the first-run help shows

        click(activity, R.id.imgRefresh);
        assertEquals("Restart Puzzle?", shadowOf(latestDialog()).getTitle().toString());
        // Confirming restarts gathered with no solved pieces and opens the settings dialog.
        press(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertFalse(activity.puzzleScattered);
        assertEquals(0, activity.gameView.getCorrectCount());
        assertEquals("Game Settings", shadowOf(latestDialog()).getTitle().toString());
    }

    static Switch settingsSwitch(int id) {
        return latestDialog().findViewById(id);
    }

    @Test
    public void settingsApplyDefaultAndCancel() {
        MainActivity activity = launch();
        click(activity, R.id.imgSettings);
        assertEquals("Game Settings", shadowOf(latestDialog()).getTitle().toString());
        assertTrue(settingsSwitch(R.id.sound_switch).isChecked());
        assertFalse(settingsSwitch(R.id.long_label_switch).isChecked());
        settingsSwitch(R.id.sound_switch).setChecked(false);
        settingsSwitch(R.id.label_switch).setChecked(false);
        settingsSwitch(R.id.hint_switch).setChecked(false);
        settingsSwitch(R.id.long_label_switch).setChecked(true);
        // Turning off the sound, label and hint switches and turning on the long-label switch
        // clears showLines, showNames and showSelectedName, sets showLongNames, and takes the
        // stage to 3.
        press(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertFalse(activity.showLines || activity.showNames || activity.showSelectedName);
        assertTrue(activity.showLongNames);
        assertFalse(activity.gameView.nameOn);
        assertEquals(3, MainActivity.stage);
        assertEquals("N;N;N;Y;N;", activity.prefs2.getString("SAVED_GAME", null));

        click(activity, R.id.imgSettings);
        settingsSwitch(R.id.sound_switch).setChecked(true);
        // Cancel discards the switch change.
        press(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertFalse(activity.showLines);

        click(activity, R.id.imgSettings);
        // Neutral restores the defaults: lines, names and selected name on, long names off.
        press(latestDialog(), AlertDialog.BUTTON_NEUTRAL);
        assertTrue(activity.showLines && activity.showNames && activity.showSelectedName);
        assertFalse(activity.showLongNames);
        assertEquals("N;Y;Y;N;Y;", activity.prefs2.getString("SAVED_GAME", null));
    }

    @Test
    public void applyRequestsANewOrientationOrRescattersTheGame() {
        MainActivity activity = launch();
        tapMap(activity);
        Tile piece = activity.gameView.getPiece(0);
        piece.x = -500;
        click(activity, R.id.imgSettings);
        // Apply with the orientation unchanged scatters again and moves the piece placed at -500.
        press(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertNotEquals(-500, piece.x);

        click(activity, R.id.imgSettings);
        settingsSwitch(R.id.orientation_switch).setChecked(false);
        // With the orientation switch off, apply stores false and requests sensor landscape.
        press(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertFalse(activity.prefs2.getBoolean("IS_PORTRAIT_ON", true));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void paletteCyclesTheFourSchemesAndIsRemembered() {
        MainActivity activity = launch();
        int color = activity.gameView.getPiece(0).color;
        // Schemes cycle through indices 0 to 3 and wrap to 0; the index is stored under
        // PALETTE_INDEX, so a new launch starts on scheme 2 and two more clicks return it to 0.
        click(activity, R.id.imgPalette);
        assertEquals(1, activity.prefs2.getInt("PALETTE_INDEX", 0));
        assertEquals(ColorScheme.SCHEMES[1].backgroundColor,
                ((ColorDrawable) activity.findViewById(R.id.screenLayout).getBackground()).getColor());
        assertNotEquals(color, activity.gameView.getPiece(0).color);
        click(activity, R.id.imgPalette);
        assertEquals(ColorScheme.SCHEMES[2].colors[0].intValue(), activity.gameView.getPiece(0).color);
        assertEquals(ColorScheme.SCHEMES[2], launch().gameView.palette);
        click(controller.get(), R.id.imgPalette);
        click(controller.get(), R.id.imgPalette);
        assertEquals(0, activity.prefs2.getInt("PALETTE_INDEX", -1));
    }

    @Test
    public void helpShowsHowToPlayWithItsIconsAndVersion() {
        MainActivity activity = launch();
        click(activity, R.id.imgHelp);
        AlertDialog help = latestDialog();
        assertEquals("HOW TO PLAY", shadowOf(help).getTitle().toString());
        Spanned message = (Spanned) ((TextView) help.findViewById(android.R.id.message)).getText();
        assertTrue(message.toString().contains("New York Map Puzzle 1.0"));
        ImageSpan[] icons = message.getSpans(0, message.length(), ImageSpan.class);
        // Five inline icons, each with bounds of positive width.
        assertEquals(5, icons.length);
        for (ImageSpan icon : icons) assertTrue(icon.getDrawable().getBounds().width() > 0);

        // Setting isPro switches the message to the Pro version string.
        activity.isPro = true;
        click(activity, R.id.imgHelp);
        assertTrue(shadowOf(latestDialog()).getMessage().toString().contains("New York Map Puzzle Pro 1.0"));
    }

    @Test
    public void screenStaysAwakeUntilThreeMinutesWithoutATouch() {
        MainActivity activity = launch();
        assertTrue(activity.keepAwakeView.getKeepScreenOn());
        // 170 s keeps the screen awake and 190 s clears it, past three minutes; any touch turns it
        // back on.
        idle(170000);
        assertTrue(activity.keepAwakeView.getKeepScreenOn());
        idle(20000);
        assertFalse(activity.keepAwakeView.getKeepScreenOn());
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertTrue(activity.keepAwakeView.getKeepScreenOn());
    }
}
