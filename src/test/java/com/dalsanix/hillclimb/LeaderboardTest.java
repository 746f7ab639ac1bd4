/*
 * Signs in through the menu and checks that the leaderboard button then starts an activity for
 * result. It plays a run and leaves it through pause and exit. It then reads the leaderboard
 * intent to check that the run's best distance was handed over as an extra.
 */
package com.dalsanix.hillclimb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.badlogic.gdx.Input.Keys;
import com.dalsanix.hillclimb.screen.GameScreen;
import com.dalsanix.hillclimb.screen.MenuScreen;
import com.google.android.gms.games.Games;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Leaderboards once signed in. */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {

    @Test
    public void signedInTheMenuShowsTheLeaderboardAndRunsSubmitTheirBest() {
        GameHarness game = GameHarness.startToMenu();
        game.signIn();
        assertTrue(game.activity.isLogedInService());
        // Takes any activity started during sign-in off Robolectric's queue, so the next one read
        // is the leaderboard's.
        shadowOf(game.activity).getNextStartedActivityForResult();

        game.tap(GameHarness.field(game.screen(), "leadershipButton"));
        assertEquals(24, shadowOf(game.activity).getNextStartedActivityForResult().requestCode);

        GameScreen run = game.run();
        game.gas(240);
        long best = ((GameScreen.GameData) GameHarness.field(run, "gameData")).maxDistance;
        assertTrue(best > 0);
        // Back pauses the run; exit goes to the set-up screen; back again heads for the menu,
        // which until waits for.
        game.key(Keys.BACK);
        game.tap(GameHarness.field(run, "exitButton"));
        game.key(Keys.BACK);
        game.tap(GameHarness.field(game.until(MenuScreen.class), "leadershipButton"));
        Intent leaderboard = shadowOf(game.activity).getNextStartedActivityForResult().intent;
        assertEquals(Games.Leaderboards.ACTION_SHOW_LEADERBOARDS, leaderboard.getAction());
        // getLongExtra returns 0 when the extra is missing, and best is above 0, so the value must
        // have been set by exiting the run.
        assertEquals("exit submits the best distance", best, leaderboard.getLongExtra("YOUR_DESERT_LEADERBOARD_ID", 0));
    }
}
