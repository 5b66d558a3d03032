package com.meldatia.game.mappuzzlenewyork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.google.android.gms.ads.MobileAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProTest extends AppTestBase {
    static void buy(MainActivity activity) {
        ControlsTest.click(activity, R.id.imgBuyPro);
    }

    static void assertPro(MainActivity activity) {
        assertTrue(activity.isPro);
        assertTrue(activity.prefs2.getBoolean("IS_PRO", false));
        assertNull(activity.bannerView);
        assertEquals(View.GONE, activity.findViewById(R.id.adContainer).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.imgApps).getVisibility());
        assertEquals("New York Map Puzzle Pro", title(activity));
    }

    @Test
    public void unpaidFlowLeavesTheAppFreeAndEarlyBuyingFails() {
        // The activity is only created and never resumed, so billing has not finished connecting
        // and the purchase is refused with a toast.
        controller = Robolectric.buildActivity(MainActivity.class).create();
        buy(controller.get());
        assertEquals("Unable to initiate purchase.", ShadowToast.getTextOfLatestToast());

        MainActivity activity = launch();
        ShadowToast.reset();
        buy(activity);
        assertFalse(activity.isPro);
        assertNotNull(activity.bannerView);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isDestroyed());
    }

    @Test
    public void boughtProductUpgradesToPro() {
        MainActivity activity = launch();
        // Marking the product bought makes the purchase flow answer OK with that purchase.
        U.c_2.markBought(activity, "premium_upgrade");
        buy(activity);
        assertEquals("Upgraded to Pro!", ShadowToast.getTextOfLatestToast());
        assertPro(activity);
    }

    @Test
    public void resumeRestoresAnEarlierPurchaseAndNextLaunchStartsPro() throws InterruptedException {
        MainActivity activity = launch();
        U.c_2.markBought(activity, "premium_upgrade");
        // Resuming restores purchases through a query that runs on the billing executor's thread
        // and posts its answer to the main looper. The loop therefore waits up to 200 × 10 ms = 2
        // s, idling between sleeps.
        controller.pause().resume();
        for (int i = 0; i < 200 && !activity.isPro; i++) {
            Thread.sleep(10);
            idle(0);
        }
        assertPro(activity);

        // With the ads flag and consent status cleared, a launch that starts as Pro must neither
        // start the ad SDK nor run a consent update.
        MobileAds.initialized = false;
        activity.prefs2.edit().remove("consent_status").commit();
        MainActivity next = launch();
        assertPro(next);
        assertFalse(MobileAds.initialized);
        assertFalse(next.prefs2.contains("consent_status"));
    }

    @Test
    public void errorAnswerSaysThePurchaseFailed() {
        MainActivity activity = launch();
        // A result that is not OK and carries no purchase list must give the failure toast and
        // leave the app free.
        activity.onPurchaseResult(new U.g_2(6), null);
        assertEquals("Unable to complete Purchase.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isPro);
    }
}
