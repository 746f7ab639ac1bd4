/*
 * Holds a static table of maps keyed by map name, each with its initial cost. initialize must run
 * before the table is read, because it creates the map and fills its three entries.
 */
package com.dalsanix.hillclimb.entity;

import java.util.HashMap;

public class MapLevelManager {

    /**
     * Remains null until initialize runs. Calling initialize again replaces it with a fresh map.
     */
    public static HashMap<String,MapLevelInfo> mapLevelInfoMap;

    public static void initialize() {
        mapLevelInfoMap = new HashMap<String,MapLevelInfo>();
        putDesertMapInfo();
        putStoneMapInfo();
        putNightMapInfo();
    }

    private static void putStoneMapInfo() {
        MapLevelInfo mapLevelInfo = new MapLevelInfo();
        mapLevelInfo.mapKey = "stone_land01";
        mapLevelInfo.initialCost = 300000;
        mapLevelInfoMap.put(mapLevelInfo.mapKey, mapLevelInfo);
    }

    private static void putDesertMapInfo() {
        MapLevelInfo mapLevelInfo = new MapLevelInfo();
        mapLevelInfo.mapKey = "desert01";
        mapLevelInfo.initialCost = 10000;
        mapLevelInfoMap.put(mapLevelInfo.mapKey, mapLevelInfo);
    }

    private static void putNightMapInfo() {
        MapLevelInfo mapLevelInfo = new MapLevelInfo();
        mapLevelInfo.mapKey = "night";
        mapLevelInfo.initialCost = 150000;
        mapLevelInfoMap.put(mapLevelInfo.mapKey, mapLevelInfo);
    }

    /**
     * Key and cost record for one map, with public fields and no validation.
     */
    public static class MapLevelInfo {
        public String mapKey;
        public int initialCost;
    }

}
