package com.dalsanix.hillclimb.base;

/**
 * This is a class to store key of different Car. For example the key for Monster vehicle is 'monster01'.
 */
public class Cars {
    /**
     * These values are compared with the user's selected car in CarFactoryImpl.
     */
    public static final String MONSTER = "monster01";
    public static final String PICKUP = "pickup01";
    public static final String JEEP = "jeep01";
    public static final String TRACTOR = "tractor01";


}
