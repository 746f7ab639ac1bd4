/*
 * Plain JUnit checks, run without Robolectric, of two table rules. A coin group is chosen as the
 * first one whose max distance is greater than the given distance, and past the end the last group
 * is used. A car's config is derived from its part levels, with the engine value scaled against
 * the level-10 engine for acceleration and max speed.
 */
package com.dalsanix.hillclimb;

import static org.junit.Assert.assertEquals;

import com.dalsanix.hillclimb.base.CarConfig;
import com.dalsanix.hillclimb.entity.CoinsManager;
import com.dalsanix.hillclimb.entity.PartLevelManager;
import com.dalsanix.hillclimb.user.CarData;

import org.junit.Test;

/** The tables the game rests on: coin groups by distance and a car's config from its part levels. */
public class RulesTest {

    @Test
    public void coinGroupIsTheFirstWhoseDistanceLiesAhead() {
        CoinsManager coins = new CoinsManager();
        assertEquals(100, coins.getCoinGroup(0).getMaxDistance());
        // At 100 the first group's bound of 100 is not strictly ahead, so the group ending at 150
        // is chosen.
        assertEquals("a group's own distance belongs to the next", 150, coins.getCoinGroup(100).getMaxDistance());
        assertEquals(150, coins.getCoinGroup(120).getMaxDistance());
        assertEquals("past the last distance the last group", 3500, coins.getCoinGroup(9000).getMaxDistance());
        assertEquals(7, coins.getCoinGroup(3000).getCoinScores().size());
    }

    @Test
    public void configFollowsThePartLevelsAgainstTheTopEngine() {
        // Fills partLevelInfoMap, which this test reads without starting the game.
        PartLevelManager.initialize();
        PartLevelManager.PartLevelInfo jeep = PartLevelManager.partLevelInfoMap.get("jeep01");
        CarData car = new CarData();
        car.KEY = "jeep01";
        car.setCurrentEngineLevel(jeep.engineLevels.get(5));
        car.setCurrentTierLevel(jeep.tierLevels.get(3));
        car.setCurrentSuspensionLevel(jeep.suspensionLevels.get(2));

        CarConfig config = car.createConfig();
        float engine = jeep.engineLevels.get(5).value;
        float top = jeep.engineLevels.get(10).value;
        // Acceleration is 0.4 times engine over top engine; an engine at half the top value would
        // give 0.2. The same ratio times the table's maxSpeed gives max speed.
        assertEquals(0.4f * engine / top, config.getAcceleratation(), 1e-6f);
        assertEquals(engine * jeep.maxSpeed / top, config.getMaxSpeed(), 1e-4f);
        assertEquals(engine, config.getLeftTorque(), 0f);
        assertEquals(engine, config.getRightTorque(), 0f);
        assertEquals(jeep.tierLevels.get(3).value, config.getFriction(), 0f);
        assertEquals(jeep.suspensionLevels.get(2).value, config.getJointFrequency(), 0f);
        assertEquals(jeep.density, config.getDensity(), 0f);
        assertEquals(jeep.restitution, config.getRestitution(), 0f);
    }
}
