/*
 * Checks that a part level is bought for the car shown in the picker, even when another car is
 * selected. The test grants a second car and 2500 coins, steps the picker to that car and buys one
 * engine level for 2000. It then checks the saved level and value, the remaining coins, the
 * unchanged selection and the next cost. A second try with 500 coins must show only an Ok popup
 * and change nothing. A suspension set to its last table entry must read "Maximum".
 */
package com.dalsanix.hillclimb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.dalsanix.hillclimb.entity.PartLevelManager;
import com.dalsanix.hillclimb.screen.CarSelectScreen;
import com.dalsanix.hillclimb.screen.actors.CarPartLevelStage;
import com.dalsanix.hillclimb.user.CarData;
import com.dalsanix.hillclimb.user.UserDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Part upgrades of a shown owned car that is not the selected one. */
@RunWith(RobolectricTestRunner.class)
public class PartUpgradeTest {

    @Test
    public void aLevelIsBoughtFromTheUpgradedCarsOwnTable() {
        GameHarness game = GameHarness.startToMenu();
        UserDataManager.createCarData("jeep01");
        UserDataManager.increaseCoin(2500);
        // Expected costs and values come from the jeep's own table, so the test follows that table
        // if it changes.
        PartLevelManager.PartLevelInfo jeepTable = PartLevelManager.partLevelInfoMap.get("jeep01");

        game.tap(GameHarness.field(game.screen(), "startButton"));
        game.tap(GameHarness.field(game.screen(), "carButton"));
        CarSelectScreen picker = (CarSelectScreen) game.screen();
        game.tap(GameHarness.field(picker, "nextCarButton"));
        // The jeep is expected two steps after the starting pickup in the picker's order.
        game.tap(GameHarness.field(picker, "nextCarButton"));
        CarPartLevelStage parts = GameHarness.field(picker, "levelStage");
        // Index 2 is the level the first purchase buys, which matches the "level 2" popup text
        // below.
        assertEquals(String.valueOf(jeepTable.engineLevels.get(2).cost), cost(parts, "engineButton"));

        // Counted before the purchase, so images added by the popup or by rebuilding the buttons
        // would change it.
        int textures = Texture.getNumManagedTextures();
        game.tap(GameHarness.field(parts, "engineButton"));
        Dialog popup = GameHarness.dialog(parts);
        assertEquals("Increase to level 2 ?| Cost : 2000|", GameHarness.texts(popup));
        game.tap(GameHarness.button(popup, "Yes"));
        CarData jeep = game.savedData().getCarDatas().get("jeep01");
        assertEquals(2, jeep.getCurrentEngineLevel().levelCount);
        assertEquals(jeepTable.engineLevels.get(2).value, jeep.getCurrentEngineLevel().value, 0f);
        // 2500 granted minus the 2000 cost leaves 500, so the test expects no coins before the
        // grant.
        assertEquals(500L, (long) game.savedData().getPoint());
        // The selection stays on the pickup, which shows the purchase went to the shown car.
        assertEquals("pickup01", game.savedData().getSelectedCar());
        assertEquals("the next cost", String.valueOf(jeepTable.engineLevels.get(3).cost), cost(parts, "engineButton"));
        assertEquals("the popup and the rebuilt buttons hold no new images", textures, Texture.getNumManagedTextures());

        game.tap(GameHarness.field(parts, "engineButton"));
        popup = GameHarness.dialog(parts);
        assertEquals("You don't have|enough coin|", GameHarness.texts(popup));
        // With 500 coins against the next cost the popup has no Yes button, so the lookup returns
        // null.
        assertNull(GameHarness.button(popup, "Yes"));
        game.tap(GameHarness.button(popup, "Ok"));
        assertEquals(500L, (long) UserDataManager.getUserData().getPoint());
        assertEquals(2, UserDataManager.getUserData().getCarDatas().get("jeep01").getCurrentEngineLevel().levelCount);

        // Index 10 is used as the top suspension level; showCar is called directly so the buttons
        // are rebuilt from the changed data.
        UserDataManager.getUserData().getCarDatas().get("jeep01").setCurrentSuspensionLevel(jeepTable.suspensionLevels.get(10));
        picker.showCar();
        assertEquals("Maximum", cost(parts, "suspensionButton"));
    }

    /**
     * Reads the text of the cost label held by the named part button of the level stage.
     */
    private static String cost(CarPartLevelStage parts, String button) {
        return ((Label) GameHarness.field(GameHarness.field(parts, button), "cost")).getText().toString();
    }
}
