/*
 * Builds the car the player selected. createCar() reads the selected key from user data and calls
 * one of four creators. Each creator catches CarInitializeException, logs its message and returns
 * null instead of a car.
 */
package com.dalsanix.hillclimb.base;

import com.badlogic.gdx.Gdx;
import com.dalsanix.hillclimb.entity.car.SimpleCar;
import com.dalsanix.hillclimb.entity.car.jeep4x4.JeepCar;
import com.dalsanix.hillclimb.entity.car.monster.MonsterCar;
import com.dalsanix.hillclimb.entity.car.tractor.TractorCar;
import com.dalsanix.hillclimb.exceptions.CarInitializeException;
import com.dalsanix.hillclimb.user.UserDataManager;

public class CarFactoryImpl extends CarFactory {

    public Car createPickupCar() {
        SimpleCar simpleCar = null;
        // If the constructor throws, simpleCar stays null, so every caller of these creators must
        // handle a null result.
        try {
            simpleCar = new SimpleCar();
        } catch (CarInitializeException ce) {
            Gdx.app.log("ERROR", ce.getMessage());
        }
        return simpleCar;
    }

    public Car createMonsterCar() {
        MonsterCar monsterCar = null;
        try {
            monsterCar = new MonsterCar();
        } catch (CarInitializeException ce) {
            Gdx.app.log("ERROR", ce.getMessage());
        }
        return monsterCar;
    }

    public Car createJeepCar() {
        JeepCar jeepCar = null;
        try {
            jeepCar = new JeepCar();
        } catch (CarInitializeException ce) {
            Gdx.app.log("ERROR", ce.getMessage());
        }
        return jeepCar;
    }
    
    public Car createTractorCar() {
        TractorCar tractorCar = null;
        try {
            tractorCar = new TractorCar();
        } catch (CarInitializeException ce) {
            Gdx.app.log("ERROR", ce.getMessage());
        }
        return tractorCar;
    }

    @Override
    public Car createCar() {
        String carKey = UserDataManager.getUserData().getSelectedCar();
        // Keys are compared exactly. Cars.MONSTER and any unmatched key both fall through to
        // createMonsterCar(), and a null selected key throws at equals().
        return carKey.equals(Cars.PICKUP) ? createPickupCar() : (carKey.equals(Cars.JEEP) ? createJeepCar() : (carKey.equals(Cars.TRACTOR) ? createTractorCar() : createMonsterCar()));
    }
}
