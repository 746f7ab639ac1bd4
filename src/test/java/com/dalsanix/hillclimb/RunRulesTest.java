/*
 * Runs five rule checks in order inside one started game. The air time and timestep checks use the
 * live GameScreen, and the save check rewrites the game's data file. Fuel cans are placed on a
 * flat strip with growing gaps, and a loaded track is extended from its last point and gets coins.
 * The air time ladder raises its coin reward and pays once on landing. The physics timestep is
 * chosen from the renderer's frame rate. Finally, saved data reads back, and an unreadable file
 * resets to first-launch data.
 */
package com.dalsanix.hillclimb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.dalsanix.hillclimb.base.Car;
import com.dalsanix.hillclimb.entity.CoinsManager;
import com.dalsanix.hillclimb.entity.Fuel;
import com.dalsanix.hillclimb.entity.FuelManager;
import com.dalsanix.hillclimb.screen.GameScreen;
import com.dalsanix.hillclimb.user.UserData;
import com.dalsanix.hillclimb.user.UserDataManager;
import com.dalsanix.hillclimb.utils.AirTimeManager;
import com.dalsanix.hillclimb.utils.Fps;
import com.dalsanix.hillclimb.utils.Maper;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules a run rests on, inside a running game. */
@RunWith(RobolectricTestRunner.class)
public class RunRulesTest {

    private GameHarness game;
    private GameScreen run;

    @Test
    public void runRules() throws Exception {
        game = GameHarness.startToMenu();
        run = game.run();
        fuelCansAreSpacedFurtherEachTime();
        theTrackExtendsItselfFromItsLastPoint();
        airTimeClimbsItsLadderAndPaysOnLanding();
        timestepFollowsTheFrameRate();
        dataBinIsSavedAndReadBackAndAnUnreadableOneStartsOver();
    }

    private void fuelCansAreSpacedFurtherEachTime() {
        // 301 vertices 0.1 apart at height 0.2, spanning x from 0 to 30.
        List<Vector2> flat = new ArrayList<Vector2>();
        for (int i = 0; i <= 300; i++) {
            flat.add(new Vector2(i * 0.1f, 0.2f));
        }
        FuelManager fuels = new FuelManager();
        fuels.generateFuels(flat);
        Map<String, Fuel> cans = GameHarness.field(fuels, "fuelHashMap");
        TreeMap<Float, Fuel> byX = new TreeMap<Float, Fuel>();
        for (Fuel can : cans.values()) {
            byX.put(can.getPosition().x, can);
        }
        float last = 0;
        int gap = 200;
        for (float x : byX.keySet()) {
            // Dividing by 3 undoes the position scale seen in the y check, and each 0.1 of vertex
            // x counts as 3 meters. One vertex step is therefore 3 meters, which is why a can may
            // overshoot its gap by about 3.
            float meters = x / 3 * 30;
            assertTrue("gap " + (meters - last) + " > " + gap, meters - last > gap);
            assertTrue("the first vertex past the gap", meters - last <= gap + 3.01f);
            // The can sits 0.1 above the scaled strip: 0.2 × 3 + 0.1 = 0.7.
            assertEquals(0.2f * 3 + 0.1f, byX.get(x).getPosition().y, 1e-5f);
            last = meters;
            gap += 25;
        }
        // Gaps of 200, 225 and 250 put cans at 201, 429 and 681 m. The next gap of 275 would pass
        // the strip's 900 m end, which leaves three cans.
        assertEquals(3, byX.size());
    }

    private void theTrackExtendsItselfFromItsLastPoint() {
        CoinsManager coins = new CoinsManager();
        Maper maper = new Maper("maps/desert/desert_02.json", coins, new FuelManager());
        maper.setScale(3, 3);
        List<Vector2> track = maper.getModel().allVertices;
        int size = track.size();
        Vector2 last = track.get(size - 1);
        // Raising the last point by 0.05 gives it a height of its own, so the new points can be
        // shown to continue from that exact height.
        last.y += 0.05f;
        Map<String, ?> coinMap = GameHarness.field(coins, "coinHashMap");

        // The last point's x less 1, times the scale of 3, is a world position just behind the
        // track's end.
        maper.constructGround(new Vector2((last.x - 1) * 3, 0));
        assertTrue(track.size() > size + 160);
        assertEquals("continues from the last point", last.y, track.get(size).y, 1e-5f);
        assertEquals(last.x + 0.05f, track.get(size).x, 1e-4f);
        for (int i = 1; i < track.size(); i++) {
            assertTrue(track.get(i).x > track.get(i - 1).x);
        }
        assertFalse("coins on the new points", coinMap.isEmpty());

        size = track.size();
        // A last point far off at height 9 checks that extending does not depend on the end's
        // height.
        track.get(size - 1).y = 9;
        maper.constructGround(new Vector2((track.get(size - 1).x - 1) * 3, 0));
        assertTrue("a last point at a height of its own still extends", track.size() > size + 160);
    }

    private void airTimeClimbsItsLadderAndPaysOnLanding() {
        Car car = run.car;
        GameScreen.GameData data = GameHarness.field(run, "gameData");
        // The car is lifted 3 units, and two frames must leave the contact listener reporting it
        // off the ground.
        GameHarness.move(car, 0, 3);
        game.frames(2);
        assertFalse(GameScreen.getContactListener().isOnGround());

        AirTimeManager air = new AirTimeManager(data);
        // 0.7 s in the air earns the first rung of 50 coins. Each further 0.6 s, given as two 0.3
        // s updates, climbs one rung, up to 2000.
        air.updateAndDraw(0.7f);
        assertEquals(50, (int) GameHarness.field(air, "earnedCoins"));
        for (int coins : new int[] {75, 100, 200, 300, 400, 500, 1000, 2000}) {
            air.updateAndDraw(0.3f);
            air.updateAndDraw(0.3f);
            assertEquals(coins, (int) GameHarness.field(air, "earnedCoins"));
        }
        // Up to 600 frames run until the lifted car lands.
        for (int i = 0; i < 600 && !GameScreen.getContactListener().isOnGround(); i++) {
            game.frame();
        }
        long score = data.currentScore;
        air.updateAndDraw(0.01f);
        // On landing the reached rung's 2000 is added once; the next update must add nothing.
        assertEquals("paid once on landing", score + 2000, data.currentScore);
        air.updateAndDraw(0.01f);
        assertEquals(score + 2000, data.currentScore);
    }

    private void timestepFollowsTheFrameRate() throws Exception {
        Method optimize = GameScreen.class.getDeclaredMethod("optimizeTimestep");
        optimize.setAccessible(true);
        // Measured fps paired with the expected step: 51 still gets the 60 step while 50 drops to
        // 55, and 30 or below gets the 30 step.
        int[] fps = {61, 51, 50, 47, 41, 36, 31, 30, 12};
        Fps[] steps = {Fps._60, Fps._60, Fps._55, Fps._55, Fps._50, Fps._45, Fps._40, Fps._30, Fps._30};
        for (int i = 0; i < fps.length; i++) {
            // The renderer's fps is set before each optimizeTimestep call, and TIMESTEP must then
            // match the expected step exactly.
            GameHarness.setField(game.renderer, "fps", fps[i]);
            optimize.invoke(run);
            assertEquals(fps[i] + " fps", steps[i].getTimeStep(), (float) GameHarness.field(run, "TIMESTEP"), 0f);
        }
    }

    private void dataBinIsSavedAndReadBackAndAnUnreadableOneStartsOver() throws Exception {
        UserDataManager.getUserData().setPoint(777L);
        UserDataManager.createCarData("monster01");
        UserDataManager.getUserData().getMapDatas().get("desert01").setMaxDistance(42);
        UserDataManager.saveData();
        UserDataManager.initialize();
        UserData read = UserDataManager.getUserData();
        assertEquals(777L, (long) read.getPoint());
        // A car made by createCarData reads back with tire level 1.
        assertEquals(1, read.getCarDatas().get("monster01").getCurrentTierLevel().levelCount);
        assertEquals(42, read.getMapDatas().get("desert01").getMaxDistance());

        // Three bytes written over the data file leave content that initialize cannot read, so
        // first-launch data must follow.
        Files.write(game.dataFile().toPath(), new byte[] {1, 2, 3});
        UserDataManager.initialize();
        assertEquals("the first launch's car", Collections.singleton("pickup01"), UserDataManager.getUserData().getCarDatas().keySet());
        assertEquals(Collections.singleton("desert01"), UserDataManager.getUserData().getMapDatas().keySet());
        assertEquals(0L, (long) UserDataManager.getUserData().getPoint());
    }
}
