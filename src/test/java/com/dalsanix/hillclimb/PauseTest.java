/*
 * Drives one run through pause, resume, restart and exit, checking state, input and saving. The
 * restart button's screen point is captured while paused and touched after resume, to show that a
 * hidden button takes no input. The back key pauses again and must release the texture of the
 * previous pause's screenshot. Restart must build a new GameScreen, release the old car and map
 * textures and save the score and best distance. Exit must reach the game start screen with the
 * same kind of save.
 */
package com.dalsanix.hillclimb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.dalsanix.hillclimb.enums.State;
import com.dalsanix.hillclimb.screen.GameInitializeScreen;
import com.dalsanix.hillclimb.screen.GameScreen;
import com.dalsanix.hillclimb.user.UserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Pause, resume, restart and exit. */
@RunWith(RobolectricTestRunner.class)
public class PauseTest {

    @Test
    public void pauseByButtonAndBackKeyThenRestartAndExitSave() {
        GameHarness game = GameHarness.startToMenu();
        GameScreen run = game.run();
        game.gas(240);

        game.tap(GameHarness.field(run, "pauseButton"));
        assertEquals(State.PAUSED, GameHarness.field(run, "gameState"));
        Actor restart = GameHarness.field(run, "restartButton");
        // Centre of the restart button in screen coordinates, taken while it is shown; after
        // resume the same point is touched.
        Vector2 spot = restart.localToScreenCoordinates(new Vector2(restart.getWidth() / 2, restart.getHeight() / 2));
        game.tap(GameHarness.field(run, "resumeButton"));
        assertEquals(State.RUNNIG, GameHarness.field(run, "gameState"));
        game.input().touchDown((int) spot.x, (int) spot.y, 0, 0);
        game.input().touchUp((int) spot.x, (int) spot.y, 0, 0);
        game.frame();
        assertSame("the hidden restart button takes no touch", run, game.screen());
        // Read before the second pause, so the image still holds the earlier screenshot, whose
        // handle must drop to 0 once it is released.
        Image shot = GameHarness.field(run, "screenshot");
        game.key(Keys.BACK);
        assertEquals(State.PAUSED, GameHarness.field(run, "gameState"));
        assertEquals("the last pause's screenshot is released", 0,
                ((TextureRegionDrawable) shot.getDrawable()).getRegion().getTexture().getTextureObjectHandle());

        GameScreen.GameData data = GameHarness.field(run, "gameData");
        assertTrue(data.maxDistance > 0 && data.currentScore > 0);
        // Kept from the old run so their handles can be checked after restart has disposed of
        // them.
        Texture chassis = ((Sprite) run.car.getChasis().getUserData()).getTexture();
        Texture ground = GameHarness.field(run.map, "groundTexture");
        game.tap(GameHarness.field(run, "restartButton"));
        assertNotSame(run, game.screen());
        assertEquals("the left run released its car", 0, chassis.getTextureObjectHandle());
        assertEquals("and its map", 0, ground.getTextureObjectHandle());
        assertTrue(game.screen() instanceof GameScreen);
        UserData saved = game.savedData();
        // The save is compared with the score and distance captured just before restart.
        assertEquals(data.currentScore, (long) saved.getPoint());
        assertEquals(data.maxDistance, saved.getMapDatas().get("desert01").getMaxDistance());

        run = (GameScreen) game.screen();
        game.frames(2);
        game.gas(360);
        // Read again from the new run, since each GameScreen has its own gameData.
        data = GameHarness.field(run, "gameData");
        game.key(Keys.BACK);
        game.tap(GameHarness.field(run, "exitButton"));
        assertTrue(game.screen() instanceof GameInitializeScreen);
        saved = game.savedData();
        assertEquals(data.currentScore, (long) saved.getPoint());
        assertEquals(data.maxDistance, saved.getMapDatas().get("desert01").getMaxDistance());
    }
}
