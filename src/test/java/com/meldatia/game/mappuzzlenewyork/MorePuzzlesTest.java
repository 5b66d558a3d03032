/*
 * Robolectric tests for the promo page download and the more-puzzles dialog. A helper writes a
 * page to the cache directory and feeds its file URI to the downloader, which leaves promo.html in
 * the files directory; the dialog and the back key behave differently once that file exists.
 */
package com.meldatia.game.mappuzzlenewyork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import app.ui.PromoDownloader;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MorePuzzlesTest extends AppTestBase {
    static File promo(MainActivity activity) {
        return new File(activity.getFilesDir(), "promo.html");
    }

    /** Downloads a page of the test's own into promo.html, as the start does with the promo url. */
    static void downloadPromo(MainActivity activity) throws Exception {
        // Runs the downloader synchronously; idle(0) then runs its UI-thread step that moves the
        // temporary file into promo.html.
        File page = new File(activity.getCacheDir(), "page.html");
        Files.write(page.toPath(), "<p>More puzzles</p>".getBytes(StandardCharsets.UTF_8));
        new PromoDownloader(activity, page.toURI().toString(), 1).run();
        idle(0);
    }

    static String lastUrl(AlertDialog dialog) {
        // The URL last loaded by the dialog's WebView.
        return shadowOf((WebView) shadowOf(dialog).getView()).getLastLoadedUrl();
    }

    @Test
    public void readablePromoUrlIsDownloadedIntoPromoHtml() throws Exception {
        MainActivity activity = launch();
        downloadPromo(activity);
        assertEquals("<p>More puzzles</p>", new String(Files.readAllBytes(promo(activity).toPath()), StandardCharsets.UTF_8));
        assertFalse(new File(activity.getFilesDir(), "temp_promo.html").exists());
    }

    @Test
    public void unreadablePromoUrlLeavesNoPromoAndTheGameRunsOn() {
        MainActivity activity = launch();
        // A missing file fails the download, no promo file is left, and taps still work.
        new PromoDownloader(activity, "file:///no/such/promo.html", 1).run();
        idle(0);
        assertFalse(promo(activity).exists());
        tapMap(activity);
        assertTrue(activity.puzzleScattered);
    }

    @Test
    public void appsButtonShowsMorePuzzlesAndMoreOpensTheStore() throws Exception {
        MainActivity activity = launch();
        ControlsTest.click(activity, R.id.imgApps);
        AlertDialog dialog = latestDialog();
        assertEquals("More Mapcraft Map Puzzles", shadowOf(dialog).getTitle().toString());
        // With no downloaded page the dialog loads the built promo URL.
        assertEquals(activity.buildPromoUrl(), lastUrl(dialog));
        assertEquals("CANCEL", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals("EXIT", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        ControlsTest.press(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());

        downloadPromo(activity);
        activity.isPro = true;
        activity.showMorePuzzles();
        dialog = latestDialog();
        // Once downloaded, the local file is loaded instead; neutral starts a view intent for the
        // store package and closes the dialog without finishing the activity.
        assertEquals("file://" + promo(activity).getAbsolutePath(), lastUrl(dialog));
        assertEquals("CLOSE", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        ControlsTest.press(dialog, AlertDialog.BUTTON_NEUTRAL);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertNotNull(store);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("com.android.vending", store.getPackage());
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backKeyOpensMorePuzzlesOrAsksToPressAgain() throws Exception {
        MainActivity activity = launch();
        // Without a promo, back shows a press-again toast and sets exitPending, which clears
        // within 2 s.
        activity.onBackPressed();
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.exitPending);
        idle(2000);
        assertFalse(activity.exitPending);

        downloadPromo(activity);
        // Once a promo exists, back opens the dialog instead.
        activity.onBackPressed();
        assertEquals("More Mapcraft Map Puzzles", shadowOf(latestDialog()).getTitle().toString());
        assertFalse(activity.exitPending);
    }
}
