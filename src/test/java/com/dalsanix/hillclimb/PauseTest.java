package com.dalsanix.hillclimb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.dalsanix.hillclimb.enums.State;
import com.dalsanix.hillclimb.screen.GameInitializeScreen;
import com.dalsanix.hillclimb.screen.GameScreen;
import com.dalsanix.hillclimb.user.UserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 10: pause, resume, restart and exit. */
@RunWith(RobolectricTestRunner.class)
public class PauseTest {

    @Test
    public void pauseByButtonAndBackKeyThenRestartAndExitSave() {
        GameHarness game = GameHarness.startToMenu();
        GameScreen run = game.run();
        game.gas(240);

        game.tap(GameHarness.field(run, "pauseButton"));
        assertEquals(State.PAUSED, GameHarness.field(run, "gameState"));
        game.tap(GameHarness.field(run, "resumeButton"));
        assertEquals(State.RUNNIG, GameHarness.field(run, "gameState"));
        game.key(Keys.BACK);
        assertEquals(State.PAUSED, GameHarness.field(run, "gameState"));

        GameScreen.GameData data = GameHarness.field(run, "gameData");
        assertTrue(data.maxDistance > 0 && data.currentScore > 0);
        game.tap(GameHarness.field(run, "restartButton"));
        assertNotSame(run, game.screen());
        assertTrue(game.screen() instanceof GameScreen);
        UserData saved = game.savedData();
        assertEquals(data.currentScore, (long) saved.getPoint());
        assertEquals(data.maxDistance, saved.getMapDatas().get("desert01").getMaxDistance());

        run = (GameScreen) game.screen();
        game.frames(2);
        game.gas(360);
        data = GameHarness.field(run, "gameData");
        game.key(Keys.BACK);
        game.tap(GameHarness.field(run, "exitButton"));
        assertTrue(game.screen() instanceof GameInitializeScreen);
        saved = game.savedData();
        assertEquals(data.currentScore, (long) saved.getPoint());
        assertEquals(data.maxDistance, saved.getMapDatas().get("desert01").getMaxDistance());
    }
}
