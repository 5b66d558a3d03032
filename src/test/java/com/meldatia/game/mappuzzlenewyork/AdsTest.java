/*
 * Robolectric tests for ad startup, consent gating and interstitial timing in the main activity.
 * Each test writes or leaves consent values in the default shared preferences, launches the
 * activity, advances the main looper, and checks the ad views, the ads SDK's initialized flag and
 * any dialog shown. The base class resets the stage and that flag before each test.
 */
package com.meldatia.game.mappuzzlenewyork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import app.ui.ConsentGate;
import app.ui.ResultCallback;
import app.ui.Tile;
import com.google.android.gms.ads.MobileAds;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsTest extends AppTestBase {
    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Writes IAB TCF keys: gdpr applies, a vendor string of 755 zeros (or an empty one when
     * vendors is empty), and the given purpose string. Passing "755" sets the 755th character to
     * '1'; any other non-empty value, such as "0", leaves all zeros. commit() writes
     * synchronously, so the gate reads the new values at once.
     */
    static void tcf(String vendors, String purposes) {
        char[] vendorBits = new char[vendors.length() > 0 ? 755 : 0];
        Arrays.fill(vendorBits, '0');
        if (vendors.equals("755")) vendorBits[754] = '1';
        prefs().edit().putInt("IABTCF_gdprApplies", 1).putString("IABTCF_VendorConsents", new String(vendorBits))
                .putString("IABTCF_PurposeConsents", purposes).commit();
    }

    static void assertAdsShown(MainActivity activity, boolean shown) {
        int visibility = shown ? View.VISIBLE : View.GONE;
        assertEquals(visibility, activity.findViewById(R.id.adContainer).getVisibility());
        assertEquals(visibility, activity.findViewById(R.id.adBar).getVisibility());
    }

    @Test
    public void firstLaunchShowsAdsOnceConsentAnswers() {
        // create() alone must neither show ads nor initialize the SDK; the start-to-visible steps
        // plus an idle pass let consent answer and ads load.
        controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity activity = controller.get();
        assertAdsShown(activity, false);
        assertFalse(MobileAds.initialized);
        controller.start().resume().visible();
        idle(0);
        assertAdsShown(activity, true);
        assertSame(activity.bannerView, activity.adContainer.getChildAt(0));
        assertTrue(activity.bannerView.loaded);
        assertNotNull(activity.interstitialAd);
    }

    @Test
    public void laterLaunchStartsAdsInOnCreateOnly() {
        launch();
        controller = Robolectric.buildActivity(MainActivity.class).create();
        assertAdsShown(controller.get(), true);
        // Clearing the flag after create() shows that resuming does not initialize the SDK again
        // on a later launch.
        MobileAds.initialized = false;
        controller.start().resume().visible();
        idle(0);
        assertFalse(MobileAds.initialized);
    }

    @Test
    public void missingGdprConsentAsksToBuyChangeOrExit() {
        // An empty vendor string with every purpose granted counts as missing consent.
        tcf("", "1111");
        MainActivity activity = launch();
        AlertDialog dialog = latestDialog();
        assertEquals(activity.getString(0x7f0c0000), shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(0x7f0c0035), shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(activity.getString(0x7f0c0018), dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        assertAdsShown(activity, false);
        assertFalse(MobileAds.initialized);

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(activity.purchaseFlowRequested && activity.isDestroyed()); // the unpaid flow recreates

        MainActivity current = controller.get();
        // The negative button on the recreated activity's dialog removes the consent keys, and the
        // next activity shows ads.
        latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(prefs().contains("IABTCF_gdprApplies") || prefs().contains("IABTCF_VendorConsents"));
        assertTrue(current.isDestroyed());
        assertAdsShown(controller.get(), true);
    }

    @Test
    public void consentGateChecksVendorAndEachPurpose() {
        MainActivity activity = launch();
        // Only vendor 755 with purposes "1011" passes; an empty or zero vendor string, "1101" with
        // its third character 0, and the three-character "101" each fail.
        String[][] cases = {{"", "1111"}, {"0", "1111"}, {"755", "1101"}, {"755", "101"}, {"755", "1011"}};
        for (String[] consent : cases) {
            tcf(consent[0], consent[1]);
            AlertDialog before = latestDialog();
            activity.adsInitialized.set(false);
            new ConsentGate(activity).handleConsentResult(null);
            // A failing case shows a new dialog; the passing case shows none and sets
            // adsInitialized.
            assertEquals(Arrays.toString(consent), !consent[1].equals("1011"), before != latestDialog());
            assertEquals(consent[1].equals("1011"), activity.adsInitialized.get());
        }
        new ConsentGate(activity).handleConsentResult(new ResultCallback(0, null));
        assertAdsShown(activity, false);
    }

    @Test
    public void interstitialFollowsTheBannerAfterFiveMinutes() {
        MainActivity activity = launch();
        // Advancing 300000 ms, five minutes, before placing pieces lets an interstitial follow.
        idle(300000);
        tapMap(activity);
        for (int i = 0; i < 6; i++) {
            Tile piece = activity.gameView.getPiece(i);
            drag(activity, piece, piece.targetX - piece.x, piece.targetY - piece.y);
        }
        View overlay = activity.findViewById(R.id.adOverlay);
        long before = activity.lastInterstitialTime;
        // After 1.1 s the overlay is up but no ad is shown yet; after one more second the overlay
        // is gone and the interstitial is marked shown.
        idle(1100);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertFalse(activity.interstitialShown);
        idle(1000);
        assertEquals(View.GONE, overlay.getVisibility());
        assertTrue(activity.interstitialShown);
        assertTrue(activity.lastInterstitialTime > before + 300000);
        assertNotNull(activity.interstitialAd);
    }
}
