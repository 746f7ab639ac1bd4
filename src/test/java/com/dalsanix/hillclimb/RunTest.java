/*
 * Drives each car on a map with the pedals within one game, and switches runs through pause and
 * exit. drive holds the gas and checks that the car stays above the ground, moves forward, stays
 * upright and lands its wheels. It also checks that no textures or meshes build up. backUp
 * reverses toward the track's left end and checks that the car stops at the rise there. The pickup
 * run also checks coin score, the distance label, fuel drain, a fuel can refill and the air time
 * payout.
 */
package com.dalsanix.hillclimb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.dalsanix.hillclimb.base.Car;
import com.dalsanix.hillclimb.entity.Fuel;
import com.dalsanix.hillclimb.enums.State;
import com.dalsanix.hillclimb.screen.GameScreen;
import com.dalsanix.hillclimb.sound.GameSounds;
import com.dalsanix.hillclimb.user.UserDataManager;
import com.dalsanix.hillclimb.utils.Maper;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runs of each car on each map, driven by the pedals. */
@RunWith(RobolectricTestRunner.class)
public class RunTest {

    private GameHarness game;

    private GameScreen startRun(String carKey, String mapKey) {
        // The selection is set first; a current run is then paused with back and exited, so the
        // new run starts with the new car and map.
        UserDataManager.getUserData().setSelectedCar(carKey);
        UserDataManager.getUserData().setSelectedMap(mapKey);
        if (game.screen() instanceof GameScreen) {
            game.key(Keys.BACK);
            game.tap(GameHarness.field(game.screen(), "exitButton"));
        }
        GameScreen run = game.run();
        assertEquals(State.RUNNIG, GameHarness.field(run, "gameState"));
        return run;
    }

    /** Holds the gas pedal for a while: the car stands on its wheels and moves forward. */
    private void drive(GameScreen run, int frames) {
        Car car = run.car;
        float startX = car.getChasis().getPosition().x;
        // Captured before driving, so growth during the drive, from wheel effects or rebuilt
        // ground, shows up as a difference.
        int textures = Texture.getNumManagedTextures();
        String meshes = Mesh.getManagedStatus();
        // The gas is held in 20-frame steps so the height check runs between them; 240 frames make
        // 12 steps.
        for (int i = 0; i < frames; i += 20) {
            game.gas(20);
            for (Body body : new Body[] {car.getChasis(), car.getLeftWheel(), car.getRightWheel()}) {
                // Any of the three bodies below height 0.3 counts as having fallen through the
                // ground.
                assertTrue(car.getKey() + " fell through the ground", body.getPosition().y > 0.3f);
            }
        }
        assertTrue(car.getKey() + " on " + run.map.getMapKey() + " moves forward", car.getChasis().getPosition().x > startX + 0.5f);
        // A cosine above 0.5 means the chassis tilts less than 60 degrees either way.
        assertTrue("stands on its wheels", Math.cos(car.getChasis().getAngle()) > 0.5);
        // The ground's restitution may leave the wheels just off it for a frame or two.
        for (int i = 0; i < 10 && !GameScreen.getContactListener().isWheelsOnGround(); i++) {
            game.frame();
        }
        assertTrue(GameScreen.getContactListener().isWheelsOnGround());
        assertEquals("the wheels' dust and smoke share their images", textures, Texture.getNumManagedTextures());
        assertEquals("a rebuilt ground releases the last one", meshes, Mesh.getManagedStatus());
        Fixture ground = ((Body) GameHarness.field(run.map, "groundBody")).getFixtureList().first();
        assertEquals("the ground's grip", 1.7f, ground.getFriction(), 1e-6f);
        assertEquals(0.3f, ground.getRestitution(), 1e-6f);
    }

    /**
     * Holds the reverse pedal from the start until the car nears the track's left end, then lets
     * it roll: the rise there stops the car, which stays on the track.
     */
    private void backUp(GameScreen run) {
        Car car = run.car;
        Maper maper = GameHarness.field(run.map, "maper");
        // The first track vertex times the scale of 3 gives the left end in world units.
        float leftEnd = maper.getModel().allVertices.get(0).x * 3;
        // 840 frames in 20-frame steps. The car reverses during the first 720 while more than 1
        // unit from the left end, then rolls for the last 120.
        for (int i = 0; i < 720 + 120; i += 20) {
            if (i < 720 && car.getChasis().getPosition().x > leftEnd + 1) {
                game.hold("backButton", 20);
            } else {
                game.frames(20);
            }
            for (Body body : new Body[] {car.getChasis(), car.getLeftWheel(), car.getRightWheel()}) {
                assertTrue(car.getKey() + " fell off the left end", body.getPosition().y > 0.3f && body.getPosition().x > leftEnd);
            }
        }
        assertTrue(car.getKey() + " backed up to the rise", car.getChasis().getPosition().x < leftEnd + 1);
    }

    @Test
    public void everyCarDrivesOnEveryMap() {
        game = GameHarness.startToMenu();
        for (String car : new String[] {"jeep01", "monster01", "tractor01"}) {
            UserDataManager.createCarData(car);
        }
        UserDataManager.createMapData("stone_land01");
        UserDataManager.createMapData("night");

        GameScreen run = startRun("pickup01", "desert01");
        GameScreen.GameData data = GameHarness.field(run, "gameData");
        long score = data.currentScore;
        drive(run, 240);
        assertTrue("coins touched add to the score", data.currentScore > score);
        // The label must read like "12m (Max:12m) ", with non-zero numbers and a trailing space.
        assertTrue(((Label) GameHarness.field(data, "distanceText")).getText().toString().matches("[1-9][0-9]*m \\(Max:[1-9][0-9]*m\\) "));

        float fuel = run.car.getCurrentFuel();
        // One 3-second render must drain about 3 units of fuel, within 0.1.
        run.render(3f);
        assertEquals("fuel drains with time", fuel - 3f, run.car.getCurrentFuel(), 0.1f);
        Map<String, Fuel> cans = GameHarness.field(run.map.getFuelManager(), "fuelHashMap");
        Fuel can = cans.get("fuel0");
        // Moving the car by the chassis-to-can offset puts it on the first can.
        GameHarness.move(run.car, can.getPosition().x - run.car.getChasis().getPosition().x, can.getPosition().y - run.car.getChasis().getPosition().y);
        game.frames(3);
        assertTrue("the can is taken", can.isCollected());
        // After pickup the tank must hold the car's fuel level value, within 0.5.
        assertEquals("a can fills the tank", UserDataManager.getUserData().getCarDatas().get("pickup01").getCurrentFuelLevel().value,
                run.car.getCurrentFuel(), 0.5f);

        game.frames(60);
        score = data.currentScore;
        // The score is taken after 60 more frames; the car is then lifted 1 unit, and 30 frames
        // must leave it in the air.
        GameHarness.move(run.car, 0, 1f);
        game.frames(30);
        assertFalse(GameScreen.getContactListener().isOnGround());
        // Up to 300 frames wait for the wheels to touch, then two more frames let the payout reach
        // the score. At least 50 is expected, the first rung.
        for (int i = 0; i < 300 && !GameScreen.getContactListener().isWheelsOnGround(); i++) {
            game.frame();
        }
        game.frames(2);
        assertTrue("air time pays on landing", data.currentScore >= score + 50);

        run = startRun("jeep01", "stone_land01");
        // The jeep and the tractor back up first, then drive forward from where they stopped.
        backUp(run);
        drive(run, 180);
        run = startRun("monster01", "night");
        assertTrue(run.isNight);
        // The night map must set the camera zoom near 2, within 0.2.
        assertEquals(2f, GameScreen.getCamera().zoom, 0.2f);
        assertEquals("night/monster_car.png", GameHarness.fileOf(((Sprite) run.car.getChasis().getUserData()).getTexture()));
        assertTrue(((Music) GameHarness.field(GameSounds.class, "nightGameplayMusic")).isPlaying());
        drive(run, 180);
        run = startRun("tractor01", "desert01");
        assertEquals("tractor.png", GameHarness.fileOf(((Sprite) run.car.getChasis().getUserData()).getTexture()));
        assertTrue(((Music) GameHarness.field(GameSounds.class, "gameplayMusic")).isPlaying());
        backUp(run);
        drive(run, 180);
    }
}
