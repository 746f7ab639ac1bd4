/*
 * Drives the game from the menu through the set-up screen. It picks a car and a map in the user
 * data and checks that the two tiles show images for them. It then checks that each tile opens its
 * picker and the back key brings the set-up screen back, and that both the back button and the
 * back key lead to the menu. Leaving the set-up screen must also return the managed texture count
 * to its earlier value, and start must open a game screen with the chosen car and map.
 */
package com.dalsanix.hillclimb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.dalsanix.hillclimb.screen.CarSelectScreen;
import com.dalsanix.hillclimb.screen.GameInitializeScreen;
import com.dalsanix.hillclimb.screen.GameScreen;
import com.dalsanix.hillclimb.screen.MapSelectScreen;
import com.dalsanix.hillclimb.screen.MenuScreen;
import com.dalsanix.hillclimb.user.UserDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The set-up screen. */
@RunWith(RobolectricTestRunner.class)
public class SetupTest {

    @Test
    public void tilesShowTheSelectionAndOpenThePickersAndStartBeginsARun() {
        GameHarness game = GameHarness.startToMenu();
        // The selection is written after the menu is reached but before the set-up screen is
        // opened, so the tiles must read it when that screen is built.
        UserDataManager.createCarData("jeep01");
        UserDataManager.getUserData().setSelectedCar("jeep01");
        UserDataManager.createMapData("night");
        UserDataManager.getUserData().setSelectedMap("night");

        game.tap(GameHarness.field(game.screen(), "startButton"));
        GameInitializeScreen setup = (GameInitializeScreen) game.screen();
        // The car key jeep01 must give jeep4x4_selection.png, so the tile image is not named after
        // the key. The map key night gives night_selection.png.
        assertEquals("jeep4x4_selection.png", GameHarness.imageName((ImageButton) GameHarness.field(setup, "carButton")));
        assertEquals("night_selection.png", GameHarness.imageName((ImageButton) GameHarness.field(setup, "mapButton")));

        game.tap(GameHarness.field(setup, "carButton"));
        assertTrue(game.screen() instanceof CarSelectScreen);
        game.key(Keys.BACK);
        // The result of until is the screen whose mapButton is tapped, so the picker must have
        // handed back a set-up screen.
        game.tap(GameHarness.field(game.until(GameInitializeScreen.class), "mapButton"));
        assertTrue(game.screen() instanceof MapSelectScreen);
        game.key(Keys.BACK);
        game.tap(GameHarness.field(game.until(GameInitializeScreen.class), "backButton"));
        assertTrue("home goes to the menu", game.screen() instanceof MenuScreen);
        game.tap(GameHarness.field(game.screen(), "startButton"));
        game.key(Keys.BACK);
        assertTrue("the back key goes to the menu", game.screen() instanceof MenuScreen);
        // This count is taken after one full visit to the set-up screen, so textures that stay
        // loaded after a first visit are already included. Only what a further visit leaves behind
        // changes the count.
        int textures = Texture.getNumManagedTextures();
        game.tap(GameHarness.field(game.screen(), "startButton"));
        game.key(Keys.BACK);
        assertEquals("the screen left releases its images", textures, Texture.getNumManagedTextures());

        // The first tap hits the menu's startButton. The second hits the set-up screen's, which
        // starts the run.
        game.tap(GameHarness.field(game.screen(), "startButton"));
        game.tap(GameHarness.field(game.screen(), "startButton"));
        assertTrue(game.screen() instanceof GameScreen);
        assertEquals("jeep01", ((GameScreen) game.screen()).car.getKey());
        assertEquals("night", ((GameScreen) game.screen()).map.getMapKey());
    }
}
