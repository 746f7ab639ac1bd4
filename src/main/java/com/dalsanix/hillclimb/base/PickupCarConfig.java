/*
 * Holds the same tuning fields and accessors as CarConfig but is a separate class, not a subclass,
 * so it cannot be passed where a CarConfig is expected.
 */
package com.dalsanix.hillclimb.base;

public class PickupCarConfig {

    private float maxSpeed = 60;
    /**
     * Double CarConfig's default acceleratation (0.6 against 0.3).
     */
    private float acceleratation = 0.6f;
    private float torque = 200.0f;
    private float leftTorque = 200.0f;
    private float rightTorque = 100.0f;
    /**
     * Five times CarConfig's default friction; the other defaults match CarConfig.
     */
    private float friction = 5.0f;
    private float density = 1.0f;
    private float restitution = 0.4f;
    private float jointFrequency = 4.0f;

    /**
     * Like CarConfig, the accessors do no validation, so setters accept any float.
     */
    public float getMaxSpeed() {
        return maxSpeed;
    }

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
