/*
 * Plain record of an upgrade level's number, effect value and cost.
 */
package com.dalsanix.hillclimb.entity;

public class PartLevel {
    public int levelCount;
    public float value;
    public int cost;

    public PartLevel() {
    }

    public PartLevel(int levelCount, float value, int cost) {
        this.levelCount = levelCount;
        this.value = value;
        this.cost = cost;
    }
}
