/*
 * Runs the activity through Android life-cycle calls and checks how the game reacts. The window
 * must be landscape and keep the screen on. A back key dispatched to the activity must open the
 * quit popup instead of finishing. Sign-in state must follow onStop and onStart. A run must pause
 * with the activity, and so must the rewarded, second-chance and banner ads. After resume, the run
 * must stay paused until the player taps resume.
 */
package com.dalsanix.hillclimb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.dalsanix.hillclimb.ads.AdsManager;
import com.dalsanix.hillclimb.enums.State;
import com.dalsanix.hillclimb.screen.GameScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Android life cycle. */
@RunWith(RobolectricTestRunner.class)
public class LifeCycleTest {

    /**
     * Reads the private paused flag of an ad object by reflection.
     */
    private static boolean paused(Object ad) {
        return GameHarness.<Boolean>field(ad, "paused");
    }

    @Test
    public void theActivityDrivesAdsSignInAndTheRun() throws Exception {
        GameHarness game = GameHarness.startToMenu();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.activity.getRequestedOrientation());
        assertTrue((game.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        // The key goes through the activity's dispatchKeyEvent rather than the input processor, so
        // the test covers the path an Android back key takes.
        game.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        game.frame();
        assertFalse("the game takes the back key", game.activity.isFinishing());
        assertTrue("and opens its quit popup", GameHarness.texts(GameHarness.dialog(game.stage())).contains("Do you want to quit ?"));
        game.tap(GameHarness.button(GameHarness.dialog(game.stage()), "No"));
        game.frames(40);

        // A whole pause-stop-restart-start-resume cycle on the menu must leave the game able to
        // sign in afterwards.
        game.controller.pause().stop().restart().start().resume();
        game.signIn();
        assertTrue(game.activity.isLogedInService());

        GameScreen run = game.run();
        AdsManager ads = GameHarness.field(game.activity, "adsManager");
        // pauseActivity draws frames on a thread of its own, and the game's pause may land after
        // it returns. This loop polls for up to 200 × 20 ms = 4 s.
        game.pauseActivity();
        for (int i = 0; i < 200 && GameHarness.field(run, "gameState") != State.PAUSED; i++) {
            Thread.sleep(20);
        }
        assertEquals("the run pauses", State.PAUSED, GameHarness.field(run, "gameState"));
        assertTrue(paused(GameHarness.field(ads, "mRewardedVideoAd")));
        assertTrue(paused(GameHarness.field(ads, "mSecondChanceVideoAd")));
        assertTrue(paused(GameHarness.field(ads, "bannerAd")));

        game.controller.stop();
        assertFalse("onStop reaches the sign-in helper", game.activity.isLogedInService());
        game.controller.restart().start();
        // One frame is drawn after onStart before the sign-in state is read again.
        game.frame();
        assertTrue("onStart reaches it again", game.activity.isLogedInService());
        game.controller.resume();
        assertFalse(paused(GameHarness.field(ads, "mRewardedVideoAd")));
        assertFalse(paused(GameHarness.field(ads, "mSecondChanceVideoAd")));
        game.frames(2);
        // Two frames after resume leave the run paused; only the resume button restarts it.
        assertEquals("the pause panel waits for the player", State.PAUSED, GameHarness.field(run, "gameState"));
        game.tap(GameHarness.field(run, "resumeButton"));
        assertEquals(State.RUNNIG, GameHarness.field(run, "gameState"));
    }
}
