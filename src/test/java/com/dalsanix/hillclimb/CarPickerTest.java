/*
 * Checks buying and selecting cars in the picker with 100000 coins. The second car, monster01, is
 * refused: its popup has only Ok, and neither the coins nor the owned cars change. The third car,
 * jeep01, costs exactly 100000; buying it leaves zero coins, makes it the selected car, and goes
 * to the set-up screen. Tapping an owned car selects it with no popup. Leaving the picker by back
 * must give back its textures.
 */
package com.dalsanix.hillclimb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.dalsanix.hillclimb.screen.CarSelectScreen;
import com.dalsanix.hillclimb.screen.GameInitializeScreen;
import com.dalsanix.hillclimb.screen.MenuScreen;
import com.dalsanix.hillclimb.user.UserData;
import com.dalsanix.hillclimb.user.UserDataManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The car picker. */
@RunWith(RobolectricTestRunner.class)
public class CarPickerTest {

    private GameHarness game;

    /**
     * Works from the menu or from the set-up screen; the menu's start button leads to the set-up
     * screen, whose car button opens the picker.
     */
    private CarSelectScreen openPicker() {
        if (game.screen() instanceof MenuScreen) {
            game.tap(GameHarness.field(game.screen(), "startButton"));
        }
        game.tap(GameHarness.field(game.screen(), "carButton"));
        return (CarSelectScreen) game.screen();
    }

    /**
     * Taps the card of the car now shown and returns the last popup on the picker's stage; it
     * fails if no popup exists.
     */
    private Dialog tapShownCar(CarSelectScreen picker) {
        List<Actor> cars = GameHarness.field(picker, "carList");
        game.tap(cars.get((Integer) GameHarness.field(picker, "currentIndex")));
        return GameHarness.dialog((Stage) GameHarness.field(picker, "carStage"));
    }

    @Test
    public void lockedCarsAreBoughtWithEnoughCoinsAndOwnedCarsSelected() {
        game = GameHarness.startToMenu();
        // 100000 is exactly the jeep's price, so this also tests the boundary where coins equal
        // the price.
        UserDataManager.increaseCoin(100000);
        CarSelectScreen picker = openPicker();

        game.tap(GameHarness.field(picker, "nextCarButton"));
        Dialog monster = tapShownCar(picker);
        // The texts are joined with '|', so this is two labels, "You don't have" and "enough
        // coin".
        assertEquals("You don't have|enough coin|", GameHarness.texts(monster));
        // button returns null when no visible text button carries that text.
        assertNull("no Yes without the coins", GameHarness.button(monster, "Yes"));
        game.tap(GameHarness.button(monster, "Ok"));
        assertEquals(100000L, (long) UserDataManager.getUserData().getPoint());
        assertFalse(UserDataManager.getUserData().getCarDatas().containsKey("monster01"));

        game.tap(GameHarness.field(picker, "nextCarButton"));
        Dialog jeep = tapShownCar(picker);
        assertEquals("Unlock JEEP ?| Cost : 100000|", GameHarness.texts(jeep));
        game.tap(GameHarness.button(jeep, "Yes"));
        assertTrue(game.screen() instanceof GameInitializeScreen);
        // savedData reads data.bin, so these checks see what the purchase wrote to disk, not just
        // memory.
        UserData saved = game.savedData();
        assertEquals("exactly the price buys the car", 0L, (long) saved.getPoint());
        assertTrue(saved.getCarDatas().containsKey("jeep01"));
        assertEquals("jeep01", saved.getSelectedCar());

        picker = openPicker();
        // The reopened picker starts at the selected car, index 2 for the jeep.
        assertEquals(2, (int) GameHarness.field(picker, "currentIndex"));
        // Two steps back from index 2 show index 0, the pickup, which is already owned.
        game.tap(GameHarness.field(picker, "previousCarButton"));
        game.tap(GameHarness.field(picker, "previousCarButton"));
        List<Actor> cars = GameHarness.field(picker, "carList");
        game.tap(cars.get(0));
        assertTrue(game.screen() instanceof GameInitializeScreen);
        assertEquals("pickup01", game.savedData().getSelectedCar());

        // Counted on the set-up screen, so opening the picker and leaving it by back must return
        // to this number.
        int textures = Texture.getNumManagedTextures();
        openPicker();
        game.key(Keys.BACK);
        assertTrue(game.screen() instanceof GameInitializeScreen);
        assertEquals("the picker left releases its images", textures, Texture.getNumManagedTextures());
    }
}
