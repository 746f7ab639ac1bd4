/*
 * Ends a run by rendering 1000 s and then 6 s, after which the second-chance button must be
 * offered. Tapping it must resume the run with a full tank that lasts through 60 frames of gas.
 * Ending the run again must finish it with the button gone, so the offer comes once per run.
 */
package com.dalsanix.hillclimb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.dalsanix.hillclimb.enums.State;
import com.dalsanix.hillclimb.screen.GameScreen;
import com.dalsanix.hillclimb.user.UserDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The finish panel's second chance: once a run, through the second-chance video. */
@RunWith(RobolectricTestRunner.class)
public class SecondChanceTest {

    @Test
    public void theVideoRevivesTheCarOnceARun() {
        GameHarness game = GameHarness.startToMenu();
        GameScreen run = game.run();
        // A single 1000 s render drains the tank; the 6 s render that follows comes before the
        // button is checked.
        run.render(1000f);
        run.render(6f);
        Actor secondChance = GameHarness.field(run, "secondChanceButton");
        assertTrue("offered at the finish", secondChance.hasParent());

        game.tap(secondChance);
        game.frame();
        assertEquals(State.RUNNIG, GameHarness.field(run, "gameState"));
        assertEquals("a full tank", UserDataManager.getUserData().getCarDatas().get("pickup01").getCurrentFuelLevel().value,
                run.car.getCurrentFuel(), 1f);
        game.gas(60);
        assertEquals(State.RUNNIG, GameHarness.field(run, "gameState"));

        run.render(1000f);
        run.render(6f);
        assertEquals(State.FINISHED, GameHarness.field(run, "gameState"));
        assertFalse("no second chance twice", secondChance.hasParent());
    }
}
