/*
 * Checks buying and selecting maps in the picker with 299999 coins. The third map, stone_land01,
 * is one coin short of its price: its popup has only Ok, and nothing is bought. The second map,
 * night, costs 150000. Buying it leaves 149999 coins, makes it the selected map, and goes to the
 * set-up screen. Tapping the owned desert01 card selects it with no popup. The desert card also
 * shows a best distance set in memory. Leaving by back must give back the picker's textures.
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
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.dalsanix.hillclimb.screen.GameInitializeScreen;
import com.dalsanix.hillclimb.screen.MenuScreen;
import com.dalsanix.hillclimb.screen.MapSelectScreen;
import com.dalsanix.hillclimb.user.UserData;
import com.dalsanix.hillclimb.user.UserDataManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The map picker. */
@RunWith(RobolectricTestRunner.class)
public class MapPickerTest {

    private GameHarness game;

    /**
     * Works from the menu or from the set-up screen; the menu's start button leads to the set-up
     * screen, whose map button opens the picker.
     */
    private MapSelectScreen openPicker() {
        if (game.screen() instanceof MenuScreen) {
            game.tap(GameHarness.field(game.screen(), "startButton"));
        }
        game.tap(GameHarness.field(game.screen(), "mapButton"));
        return (MapSelectScreen) game.screen();
    }

    /**
     * The map card at the picker's current index, taken from its mapList field.
     */
    private Actor shownMap(MapSelectScreen picker) {
        List<Actor> maps = GameHarness.field(picker, "mapList");
        return maps.get((Integer) GameHarness.field(picker, "currentIndex"));
    }

    /**
     * Taps the shown card and returns the last popup on the map stage; it fails if no popup
     * exists.
     */
    private Dialog tapShownMap(MapSelectScreen picker) {
        game.tap(shownMap(picker));
        return GameHarness.dialog((Stage) GameHarness.field(picker, "mapStage"));
    }

    @Test
    public void mapsAreBoughtWhenCoinsExceedThePriceAndOwnedMapsSelected() {
        game = GameHarness.startToMenu();
        // Set in memory before the picker opens, so the desert card must show it as "Max : 123m".
        UserDataManager.getUserData().getMapDatas().get("desert01").setMaxDistance(123);
        // 299999 coins buy the night map at 150000 with 149999 left, but stay one coin short for
        // stone land.
        UserDataManager.increaseCoin(299999);

        MapSelectScreen picker = openPicker();
        assertEquals("Max : 123m", ((Label) GameHarness.field(shownMap(picker), "maxDistance")).getText().toString());
        // Two steps forward from desert01 show stone land; one step back from there shows night.
        game.tap(GameHarness.field(picker, "nextMapButton"));
        game.tap(GameHarness.field(picker, "nextMapButton"));
        Dialog stone = tapShownMap(picker);
        assertEquals("one coin short of the price is not enough", "You don't have|enough coin|", GameHarness.texts(stone));
        assertNull(GameHarness.button(stone, "Yes"));
        game.tap(GameHarness.button(stone, "Ok"));
        assertFalse(UserDataManager.getUserData().getMapDatas().containsKey("stone_land01"));

        game.tap(GameHarness.field(picker, "previousMapButton"));
        Dialog night = tapShownMap(picker);
        assertEquals("Unlock NIGHT LAND ?| Cost : 150000|", GameHarness.texts(night));
        game.tap(GameHarness.button(night, "Yes"));
        assertTrue(game.screen() instanceof GameInitializeScreen);
        UserData saved = game.savedData();
        // 299999 − 150000 = 149999, and the file on disk holds that amount.
        assertEquals(149999L, (long) saved.getPoint());
        assertTrue(saved.getMapDatas().containsKey("night"));
        assertEquals("night", saved.getSelectedMap());

        // The reopened picker starts at night, so one step back shows desert01, which is owned and
        // is selected with no popup.
        picker = openPicker();
        game.tap(GameHarness.field(picker, "previousMapButton"));
        game.tap(shownMap(picker));
        assertTrue(game.screen() instanceof GameInitializeScreen);
        assertEquals("desert01", game.savedData().getSelectedMap());

        // Counted on the set-up screen, so opening the picker and leaving it by back must return
        // to this number.
        int textures = Texture.getNumManagedTextures();
        openPicker();
        game.key(Keys.BACK);
        assertTrue(game.screen() instanceof GameInitializeScreen);
        assertEquals("the picker left releases its images", textures, Texture.getNumManagedTextures());
    }
}
