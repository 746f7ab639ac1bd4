/*
 * Spreads fuel cans along the terrain's vertex list and keeps them in a map by key for drawing and
 * pickup. generateFuels places a can whenever scaled distance passes the last can by more than a
 * gap that widens after each placement. Pickups are resolved by the contact key, and drawing culls
 * cans by x around the car.
 */
package com.dalsanix.hillclimb.entity;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.dalsanix.hillclimb.base.Car;
import com.dalsanix.hillclimb.screen.GameScreen;
import com.dalsanix.hillclimb.sound.GameSounds;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FuelManager {

    /**
     * Initial gap in scaled distance before the first can. Each placed can widens it by 25.
     */
    private static int FUEL_STEP_SIZE = 200;
    private static int METER_SCALE = 30;

    private Map<String, Fuel> fuelHashMap;

    public FuelManager() {
        fuelHashMap = new HashMap<String,Fuel>();
    }

    public void draw(SpriteBatch batch, Vector2 carPosition) {
        batch.setProjectionMatrix(GameScreen.getCamera().combined);
        batch.begin();
        for (Map.Entry<String, Fuel> fuelEntry : fuelHashMap.entrySet()) {
            if (fuelEntry.getValue().getPosition().x > carPosition.x - 1 &&
                    fuelEntry.getValue().getPosition().x < carPosition.x + 2) {
                fuelEntry.getValue().draw(batch);
            }
        }
        batch.end();
    }

    public void onFuelCollision(String fuelKey, Car car) {
        Fuel fuel = fuelHashMap.get(fuelKey);
        // Unknown keys are ignored, and the collected flag makes repeated contacts refuel only
        // once.
        if (fuel !=null && !fuel.isCollected()) {
            car.takeFuel();
            GameSounds.fuel();
            fuel.setCollected(true);
            fuel.setDrawable(false);
        }
    }

    /**
     * The list must not be empty. lastPosition starts from vertex 0, scaled by METER_SCALE like
     * the positions it is compared with.
     */
    public void generateFuels(List<Vector2> allVertices) {
        float lastPosition = allVertices.get(0).x * METER_SCALE;
        int tmpStep = FUEL_STEP_SIZE;
        for (Vector2 tmpPoint : allVertices) {
            float currentPosition = tmpPoint.x * METER_SCALE;
            // Cans therefore need gaps of more than 200, then 225, then 250 scaled units, so they
            // thin out further along the track.
            if (currentPosition > tmpStep + lastPosition) {
                Vector2 newPos = tmpPoint.cpy();
                // Same transform as for coins: times 3 into world units and raised 0.1 above the
                // vertex.
                newPos.y = tmpPoint.y * 3 + .1f;
                newPos.x = tmpPoint.x * 3;
                // The map size gives sequential keys fuel0, fuel1 and so on.
                Fuel fuel = Fuel.getInstance(newPos,fuelHashMap.size());
                fuelHashMap.put(fuel.getFuelKey(), fuel);
                lastPosition = currentPosition;
                tmpStep += 25;
            }
        }
    }

}
