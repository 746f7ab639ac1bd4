/*
 * Plays a run until it earns coins, then empties the tank. The round stays rolling out for 5 s
 * before the finish panel shows the amount earned. After the finish, back must not pause the
 * round, and restart must open a new run screen. A second emptied run then checks that the exit
 * button leads to the set-up screen.
 */
package com.dalsanix.hillclimb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.dalsanix.hillclimb.enums.State;
import com.dalsanix.hillclimb.screen.GameInitializeScreen;
import com.dalsanix.hillclimb.screen.GameScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An empty tank rolls out for 5 s, then the finish panel. */
@RunWith(RobolectricTestRunner.class)
public class FinishTest {

    private GameHarness game;

    /**
     * One 1000 s frame empties the tank. Thirty frames at 1/60 s are only half a second of
     * roll-out, and a 5 s frame completes it.
     */
    private Stage emptyTheTank(GameScreen run) {
        run.render(1000f);
        assertEquals(State.STARTED_TO_FINISH, GameHarness.field(run, "gameState"));
        game.frames(30);
        assertEquals("still rolling out", State.STARTED_TO_FINISH, GameHarness.field(run, "gameState"));
        run.render(5f);
        assertEquals(State.FINISHED, GameHarness.field(run, "gameState"));
        return GameHarness.field(run, "finishedStage");
    }

    @Test
    public void emptyTankFinishesTheRunWithTheCoinsEarned() {
        game = GameHarness.startToMenu();
        GameScreen run = game.run();
        game.gas(240);
        GameScreen.GameData data = GameHarness.field(run, "gameData");
        // The amount earned is the score gained during this run, currentScore minus startedScore;
        // the panel prints it after "Earned: ".
        long earned = data.currentScore - data.startedScore;
        assertTrue(earned > 0);

        Stage finish = emptyTheTank(run);
        assertTrue(GameHarness.texts(finish.getRoot()).contains("Earned: " + earned));
        game.key(Keys.BACK);
        assertEquals("a finished round does not pause", State.FINISHED, GameHarness.field(run, "gameState"));
        game.tap(GameHarness.field(run, "restartButton"));
        assertTrue(game.screen() instanceof GameScreen);

        run = (GameScreen) game.screen();
        // Two frames, as in GameHarness.run, let the new run get past its start before the tank is
        // emptied.
        game.frames(2);
        emptyTheTank(run);
        game.tap(GameHarness.field(run, "exitButton"));
        assertTrue(game.screen() instanceof GameInitializeScreen);
    }
}
