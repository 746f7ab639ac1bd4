/*
 * Mutable set of physics tuning values for one car. Car gets its instance from
 * CarData.createConfig(). Any value not overwritten through its setter keeps the default below.
 */
package com.dalsanix.hillclimb.base;

public class CarConfig {

    /**
     * Defaults apply to every new instance. leftTorque starts at twice rightTorque (200 against
     * 100).
     */
    private float maxSpeed = 60;
    private float acceleratation = 0.3f;
    private float torque = 200.0f;
    private float leftTorque = 200.0f;
    private float rightTorque = 100.0f;
    private float friction = 1.0f;
    private float density = 1.0f;
    private float restitution = 0.4f;
    private float jointFrequency = 4.0f;

    public float getMaxSpeed() {
        return maxSpeed;
    }

    /**
     * The setters store whatever they are given, with no range check, so zero or negative values
     * pass through unchanged.
     */
    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public float getAcceleratation() {
        return acceleratation;
    }

    public void setAcceleratation(float acceleratation) {
        this.acceleratation = acceleratation;
    }

    public float getTorque() {
        return torque;
    }

    public void setTorque(float torque) {
        this.torque = torque;
    }

    public float getLeftTorque() {
        return leftTorque;
    }

    public void setLeftTorque(float leftTorque) {
        this.leftTorque = leftTorque;
    }

    public float getRightTorque() {
        return rightTorque;
    }

    public void setRightTorque(float rightTorque) {
        this.rightTorque = rightTorque;
    }

    public float getFriction() {
        return friction;
    }

    public void setFriction(float friction) {
        this.friction = friction;
    }

    public float getDensity() {
        return density;
    }

    public void setDensity(float density) {
        this.density = density;
    }

    public float getRestitution() {
        return restitution;
    }

    public void setRestitution(float restitution) {
        this.restitution = restitution;
    }

    public float getJointFrequency() { return jointFrequency; }

    public void setJointFrequency(float jointFrequency) { this.jointFrequency = jointFrequency; }
}
