/*
 * Base class for a playable vehicle. The constructor looks up the stored CarData under the
 * subclass's getKey(), builds a CarConfig from it and fills the tank to the current fuel level's
 * value. Each update() burns fuel by the frame delta, switches the low-fuel sound on or off, then
 * hands drawing to updateAndDraw().
 */
package com.dalsanix.hillclimb.base;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.physics.box2d.Body;
import com.dalsanix.hillclimb.sound.GameSounds;
import com.dalsanix.hillclimb.user.CarData;
import com.dalsanix.hillclimb.user.UserDataManager;

public abstract class Car {

    private CarData carData;
    private CarConfig config;
    private float maxFuelValue;
    private float fuelValue;

    public Car() {
        // getKey() runs here, inside the base constructor and before any subclass field
        // initializers, so it must return its key without relying on instance state.
        carData = UserDataManager.getUserData().getCarDatas().get(this.getKey());
        this.config = carData.createConfig();
        this.maxFuelValue = carData.getCurrentFuelLevel().value;
        takeFuel();
    }


    public void update(final SpriteBatch batch, final float delta) {
        // Fuel drains one unit per second of delta, so a tank of 60 lasts 60 seconds. The last
        // step can dip slightly below zero (0.01 - 0.016 = -0.006), which still counts as empty.
        if(fuelValue>0) {
            fuelValue -= delta;
        }
        if (isFuelAlert()) {
            GameSounds.playFuelLowSound();
        } else {
            GameSounds.stopFuelLowSound();
        }
        updateAndDraw(batch, delta);
    }

    public abstract void build(float x, float y);

    public void refreshPosition(float x, float y) {
        build(x, y);
    }

    public void takeFuel(){
        this.fuelValue = this.maxFuelValue;
    }

    public boolean isFuelAvailable() {
        return fuelValue > 0;
    }

    public boolean isFuelAlert() {
        // The alert covers only the range between 0 and 20, so an empty tank stops the warning
        // sound.
        return fuelValue < 20 && fuelValue > 0;
    }

    public float getFuelDegree(){
        // Maps fuel used onto 0 to 180 degrees; for example, a max of 100 with 25 left gives 180 *
        // 75 / 100 = 135.
        return 180 * (maxFuelValue - fuelValue) / maxFuelValue;
    }

    public float getCurrentFuel(){
        return fuelValue;
    }

    public abstract void goForward();
    public abstract void goBack();
    public abstract void doBreak();
    public abstract void enableMotorSound();
    public abstract void disableMotors();
    public abstract void disableMotorSound();

    public CarConfig getConfig() {
        return this.config;
    }

    public abstract Body getChasis();

    public abstract Body getRightWheel();

    public abstract Body getLeftWheel();

    public abstract void updateAndDraw(SpriteBatch batch, float delta);

    public abstract String getKey();

    /** Releases the car's textures and effects; called when its run is left. */
    public abstract void dispose();
}
