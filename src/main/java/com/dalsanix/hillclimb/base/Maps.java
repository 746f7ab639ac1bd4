package com.dalsanix.hillclimb.base;

/**
 * This is a class to store key of different Map. For example the key for Desert map is 'desert01'.
 */
public class Maps {
    public static final String DESERT = "desert01";
    public static final String STONE_LAND = "stone_land01";
    /**
     * Unlike the other keys, this one has no "01" suffix. Stored keys must match exactly.
     */
    public static final String NIGHT = "night";

}
