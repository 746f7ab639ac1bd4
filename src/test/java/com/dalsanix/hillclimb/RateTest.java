/*
 * Checks the fallback order of the rate popup. With no app for either address, no activity starts
 * and a toast appears. Once a handler exists for the web address, that address opens. Once the
 * store scheme also has one, the store scheme is preferred. checkActivities(true) makes
 * Robolectric start only intents that a registered activity resolves, which lets the test simulate
 * a missing app.
 */
package com.dalsanix.hillclimb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.badlogic.gdx.scenes.scene2d.ui.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rate popup opens the store app, else the store's web page, else says it cannot. */
@RunWith(RobolectricTestRunner.class)
public class RateTest {

    private static final String MARKET = "market://details?id=com.dalsanix.hillclimb";
    private static final String WEB = "https://play.google.com/store/apps/details?id=com.dalsanix.hillclimb";

    private GameHarness game;

    /**
     * Opens the rate popup from the menu, taps Yes and returns the next started intent, or null if
     * none started.
     */
    private Intent rate() {
        game.tap(GameHarness.field(game.screen(), "starButton"));
        Dialog popup = GameHarness.dialog(game.stage());
        game.tap(GameHarness.button(popup, "Yes"));
        game.frames(40);
        return shadowOf(game.activity).getNextStartedActivity();
    }

    /**
     * Registers an activity that resolves a VIEW intent for the given address, so the package
     * manager reports an app able to open it.
     */
    private void install(String address) {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "store.example";
        app.activityInfo.name = "store.example.View";
        shadowOf(game.activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(address)), app);
    }

    @Test
    public void yesOpensTheStoreAppElseTheWebPageElseAToast() {
        game = GameHarness.startToMenu();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        assertNull(rate());
        assertEquals("Could not open Android market, please install the market app.", ShadowToast.getTextOfLatestToast());
        install(WEB);
        assertEquals(WEB, rate().getDataString());
        // The web handler stays registered, so this checks that the store address wins when both
        // resolve.
        install(MARKET);
        assertEquals(MARKET, rate().getDataString());
    }
}
