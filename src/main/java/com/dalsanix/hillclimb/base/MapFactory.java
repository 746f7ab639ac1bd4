/*
 * Static creators for the three maps, with createMap() choosing one by the selected map key in
 * user data.
 */
package com.dalsanix.hillclimb.base;

import com.dalsanix.hillclimb.entity.map.NightMap;
import com.dalsanix.hillclimb.entity.map.SoilMap;
import com.dalsanix.hillclimb.entity.map.StoneMap;
import com.dalsanix.hillclimb.user.UserDataManager;

public class MapFactory {

    public static Map createDesertMap() {
        return new SoilMap();
    }

    public static Map createStoneLandMap() {
        return new StoneMap();
    }

    public static Map createNightMap() {
        return new NightMap();
    }

    public static Map createMap() {
        String mapKey = UserDataManager.getUserData().getSelectedMap();
        // Any key other than STONE_LAND or NIGHT, DESERT included, yields a SoilMap; a null key
        // throws at equals().
        return mapKey.equals(Maps.STONE_LAND) ? createStoneLandMap() : (mapKey.equals(Maps.DESERT) ? createDesertMap() : (mapKey.equals(Maps.NIGHT) ? createNightMap() : createDesertMap()));
    }
}
