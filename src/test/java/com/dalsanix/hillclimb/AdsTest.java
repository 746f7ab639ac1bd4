/*
 * Follows the ad manager's banner view and the run's state through a whole round: menu, start
 * behind the interstitial, pause, resume, and finish. Both objects are reached by reflection
 * through GameHarness.field. The banner must be visible out of play and invisible while running.
 * Then all four ad fields are set to null to check two things: a restarted run starts without an
 * ad wait, and the rewarded-video calls leave the back key still pausing.
 */
package com.dalsanix.hillclimb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.badlogic.gdx.Input.Keys;
import com.dalsanix.hillclimb.ads.AdsManager;
import com.dalsanix.hillclimb.enums.State;
import com.dalsanix.hillclimb.screen.GameScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The interstitial before a run, and the banner on menu, pause and finish. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void runStartsBehindTheInterstitialAndTheBannerShowsOnlyOutOfPlay() {
        GameHarness game = GameHarness.startToMenu();
        AdsManager ads = GameHarness.field(game.activity, "adsManager");
        View banner = GameHarness.field(ads, "bannerAd");
        assertEquals(View.VISIBLE, banner.getVisibility());

        game.tap(GameHarness.field(game.screen(), "startButton"));
        // press does not draw a frame, so the state is read right after the switch to the run
        // screen, before any frame could close the ad.
        game.press(GameHarness.field(game.screen(), "startButton"));
        GameScreen run = (GameScreen) game.screen();
        assertEquals("waits for the ad", State.SHOWING_INTERSTITIAL_AD, GameHarness.field(run, "gameState"));
        // Each frame idles the Robolectric main looper for 16 ms, which lets the ad close and the
        // run start within two frames.
        game.frames(2);
        assertEquals("the ad closed, the run started", State.RUNNIG, GameHarness.field(run, "gameState"));
        assertEquals(View.INVISIBLE, banner.getVisibility());

        game.key(Keys.BACK);
        assertEquals(View.VISIBLE, banner.getVisibility());
        game.tap(GameHarness.field(run, "resumeButton"));
        assertEquals(View.INVISIBLE, banner.getVisibility());

        // A 1000 s delta empties the tank, as FinishTest shows. The following 6 s delta passes the
        // 5 s roll-out, so the round reaches FINISHED.
        run.render(1000f);
        run.render(6f);
        assertEquals(State.FINISHED, GameHarness.field(run, "gameState"));
        assertEquals(View.VISIBLE, banner.getVisibility());

        // Nulling the rewarded, second-chance, interstitial and banner ads leaves the manager
        // holding no ad at all.
        for (String ad : new String[] {"mRewardedVideoAd", "mSecondChanceVideoAd", "interstitialAd", "bannerAd"}) {
            GameHarness.setField(ads, ad, null);
        }
        game.tap(GameHarness.field(run, "restartButton"));
        run = (GameScreen) game.screen();
        // 61 frames of 16 ms each are just over a second of waiting.
        game.frames(61);
        assertEquals("with no ads set up, the run starts at once", State.RUNNIG, GameHarness.field(run, "gameState"));
        assertFalse(game.activity.isRewardedVideoLoaded());
        // No rewarded ad is loaded here; the following back key must still pause the run after
        // this call.
        game.activity.showRewardedVideoAd();
        game.key(Keys.BACK);
        assertEquals(State.PAUSED, GameHarness.field(run, "gameState"));
    }
}
