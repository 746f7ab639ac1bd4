/*
 * Abstract source of the Car that a run uses.
 */
package com.dalsanix.hillclimb.base;

public abstract class CarFactory {

    public abstract Car createCar();
}
