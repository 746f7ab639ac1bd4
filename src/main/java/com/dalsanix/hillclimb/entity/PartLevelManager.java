/*
 * Builds a static table of upgrade data for four vehicles, keyed by car key string. initialize
 * must run before any lookup: it swaps in a fresh HashMap and then calls four private builders.
 * Each builder fills one PartLevelInfo with four per-part tables of ten PartLevel entries and
 * stores it under its carKey. Until initialize runs, partLevelInfoMap is null, so lookups through
 * it throw NullPointerException. The nested PartLevelInfo holds each car's numbers and reads back
 * the PartLevel at the engine and tier caps.
 */
package com.dalsanix.hillclimb.entity;

import java.util.HashMap;

public class PartLevelManager {
    /**
     * Shared through static access and mutable by any caller. Each call to initialize replaces it
     * with a new map, so code holding the old reference keeps the old entries. After initialize
     * the keys are pickup01, jeep01, monster01 and tractor01.
     */
    public static HashMap<String, PartLevelInfo> partLevelInfoMap;

    /**
     * The order of the four builder calls doesn't change the result, because their keys all
     * differ. A builder that reused an existing key would overwrite the earlier entry, since
     * HashMap.put replaces.
     */
    public static void initialize() {
        // The map must exist before the builders run, because each of them ends with
        // partLevelInfoMap.put and would throw on a null map.
        partLevelInfoMap = new HashMap<>();
        putPickupLevelInfo();
        putJeepLevelInfo();
        putMonsterLevelInfo();
        putTractorLevelInfo();
    }

    /**
     * Builds the tractor entry, the dearest car at initialCost 500000. Every builder follows the
     * same order: set the key and cost, set all four caps to 10, create four empty maps, fill keys
     * 1 through 10, then register the entry.
     */
    private static void putTractorLevelInfo() {
        PartLevelInfo tractorInfo = new PartLevelInfo();
        tractorInfo.carKey = "tractor01";
        tractorInfo.initialCost = 500000;
        // Each cap must name a key that is present in the matching map. getMaxEngineValue and
        // getMaxTierValue look up exactly this key, so a cap of 11 would make get return null and
        // the .value access throw.
        tractorInfo.maxEnginelevel = 10;
        tractorInfo.maxSuspensionLevel = 10;
        tractorInfo.maxTierLevel = 10;
        tractorInfo.maxFuelLevel = 10;
        // The maps are created per car rather than shared, so editing one car's table never
        // changes another car's.
        tractorInfo.engineLevels = new HashMap<>();
        tractorInfo.tierLevels = new HashMap<>();
        tractorInfo.suspensionLevels = new HashMap<>();
        tractorInfo.fuelLevels = new HashMap<>();

        // Each put uses the level number both as the map key and as the first constructor
        // argument. Within every table, both later arguments rise with the level; for example, the
        // tractor engine goes from (40, 1000) at level 1 to (160, 312000) at level 10.
        tractorInfo.engineLevels.put(1, new PartLevel(1, 40, 1000));
        tractorInfo.engineLevels.put(2, new PartLevel(2, 50, 2000));
        tractorInfo.engineLevels.put(3, new PartLevel(3, 60, 8000));
        tractorInfo.engineLevels.put(4, new PartLevel(4, 70, 18000));
        tractorInfo.engineLevels.put(5, new PartLevel(5, 80, 32000));
        tractorInfo.engineLevels.put(6, new PartLevel(6, 100, 50000));
        tractorInfo.engineLevels.put(7, new PartLevel(7, 120, 90000));
        tractorInfo.engineLevels.put(8, new PartLevel(8, 130, 128000));
        tractorInfo.engineLevels.put(9, new PartLevel(9, 145, 256000));
        tractorInfo.engineLevels.put(10, new PartLevel(10, 160, 312000));

        // The tractor tier table runs from 1 to 2.5f, the highest top value of the four cars. Its
        // level 10 entry is the one getMaxTierValue reads.
        tractorInfo.tierLevels.put(1, new PartLevel(1, 1, 1000));
        tractorInfo.tierLevels.put(2, new PartLevel(2, 1.1f, 2000));
        tractorInfo.tierLevels.put(3, new PartLevel(3, 1.2f, 4000));
        tractorInfo.tierLevels.put(4, new PartLevel(4, 1.3f, 8000));
        tractorInfo.tierLevels.put(5, new PartLevel(5, 1.4f, 16000));
        tractorInfo.tierLevels.put(6, new PartLevel(6, 1.7f, 32000));
        tractorInfo.tierLevels.put(7, new PartLevel(7, 1.9f, 64000));
        tractorInfo.tierLevels.put(8, new PartLevel(8, 2.1f, 128000));
        tractorInfo.tierLevels.put(9, new PartLevel(9, 2.3f, 216000));
        tractorInfo.tierLevels.put(10, new PartLevel(10, 2.5f, 242000));

        // For every car, the suspension second arguments go from 3 at level 1 to 4 at level 10,
        // with the same value at each level. Only the third arguments differ between cars.
        tractorInfo.suspensionLevels.put(1, new PartLevel(1, 3, 1000));
        tractorInfo.suspensionLevels.put(2, new PartLevel(2, 3.1f, 2000));
        tractorInfo.suspensionLevels.put(3, new PartLevel(3, 3.2f, 4000));
        tractorInfo.suspensionLevels.put(4, new PartLevel(4, 3.3f, 6000));
        tractorInfo.suspensionLevels.put(5, new PartLevel(5, 3.4f, 8000));
        tractorInfo.suspensionLevels.put(6, new PartLevel(6, 3.5f, 12000));
        tractorInfo.suspensionLevels.put(7, new PartLevel(7, 3.6f, 34000));
        tractorInfo.suspensionLevels.put(8, new PartLevel(8, 3.7f, 48000));
        tractorInfo.suspensionLevels.put(9, new PartLevel(9, 3.8f, 56000));
        tractorInfo.suspensionLevels.put(10, new PartLevel(10, 4, 112000));

        // The fuel second arguments (50 up to 140) are identical for all four cars. The third
        // arguments differ; for example, level 10 is 212000 here and 202000 for the monster.
        tractorInfo.fuelLevels.put(1, new PartLevel(1, 50, 1000));
        tractorInfo.fuelLevels.put(2, new PartLevel(2, 53, 2000));
        tractorInfo.fuelLevels.put(3, new PartLevel(3, 55, 4000));
        tractorInfo.fuelLevels.put(4, new PartLevel(4, 58, 8000));
        tractorInfo.fuelLevels.put(5, new PartLevel(5, 65, 16000));
        tractorInfo.fuelLevels.put(6, new PartLevel(6, 70, 32000));
        tractorInfo.fuelLevels.put(7, new PartLevel(7, 80, 64000));
        tractorInfo.fuelLevels.put(8, new PartLevel(8, 90, 128000));
        tractorInfo.fuelLevels.put(9, new PartLevel(9, 110, 156000));
        tractorInfo.fuelLevels.put(10, new PartLevel(10, 140, 212000));

        // The entry is stored only after all four of its tables are filled.
        partLevelInfoMap.put(tractorInfo.carKey, tractorInfo);
    }

    /**
     * Builds the monster entry at initialCost 250000, using the tractor's layout. Its engine table
     * starts higher, at 70 for level 1, and its level 10 third argument of 512000 is the largest
     * engine figure of the four cars.
     */
    private static void putMonsterLevelInfo() {
        PartLevelInfo monsterInfo = new PartLevelInfo();
        monsterInfo.carKey = "monster01";
        monsterInfo.initialCost = 250000;
        monsterInfo.maxEnginelevel = 10;
        monsterInfo.maxSuspensionLevel = 10;
        monsterInfo.maxTierLevel = 10;
        monsterInfo.maxFuelLevel = 10;
        monsterInfo.engineLevels = new HashMap<>();
        monsterInfo.tierLevels = new HashMap<>();
        monsterInfo.suspensionLevels = new HashMap<>();
        monsterInfo.fuelLevels = new HashMap<>();

        monsterInfo.engineLevels.put(1, new PartLevel(1, 70, 1000));
        monsterInfo.engineLevels.put(2, new PartLevel(2, 75, 2000));
        monsterInfo.engineLevels.put(3, new PartLevel(3, 80, 4000));
        monsterInfo.engineLevels.put(4, new PartLevel(4, 85, 8000));
        monsterInfo.engineLevels.put(5, new PartLevel(5, 90, 16000));
        monsterInfo.engineLevels.put(6, new PartLevel(6, 100, 32000));
        monsterInfo.engineLevels.put(7, new PartLevel(7, 110, 64000));
        monsterInfo.engineLevels.put(8, new PartLevel(8, 130, 128000));
        monsterInfo.engineLevels.put(9, new PartLevel(9, 140, 256000));
        monsterInfo.engineLevels.put(10, new PartLevel(10, 160, 512000));

        // Monster tiers climb in steps of 0.1 from 1 to 1.9f, so the monster's top tier is lower
        // than the tractor's 2.5f.
        monsterInfo.tierLevels.put(1, new PartLevel(1, 1, 1000));
        monsterInfo.tierLevels.put(2, new PartLevel(2, 1.1f, 2000));
        monsterInfo.tierLevels.put(3, new PartLevel(3, 1.2f, 4000));
        monsterInfo.tierLevels.put(4, new PartLevel(4, 1.3f, 8000));
        monsterInfo.tierLevels.put(5, new PartLevel(5, 1.4f, 16000));
        monsterInfo.tierLevels.put(6, new PartLevel(6, 1.5f, 32000));
        monsterInfo.tierLevels.put(7, new PartLevel(7, 1.6f, 64000));
        monsterInfo.tierLevels.put(8, new PartLevel(8, 1.7f, 120000));
        monsterInfo.tierLevels.put(9, new PartLevel(9, 1.8f, 160000));
        monsterInfo.tierLevels.put(10, new PartLevel(10, 1.9f, 200000));

        monsterInfo.suspensionLevels.put(1, new PartLevel(1, 3, 1000));
        monsterInfo.suspensionLevels.put(2, new PartLevel(2, 3.1f, 2000));
        monsterInfo.suspensionLevels.put(3, new PartLevel(3, 3.2f, 4000));
        monsterInfo.suspensionLevels.put(4, new PartLevel(4, 3.3f, 8000));
        monsterInfo.suspensionLevels.put(5, new PartLevel(5, 3.4f, 16000));
        monsterInfo.suspensionLevels.put(6, new PartLevel(6, 3.5f, 32000));
        monsterInfo.suspensionLevels.put(7, new PartLevel(7, 3.6f, 64000));
        monsterInfo.suspensionLevels.put(8, new PartLevel(8, 3.7f, 100000));
        monsterInfo.suspensionLevels.put(9, new PartLevel(9, 3.8f, 126000));
        monsterInfo.suspensionLevels.put(10, new PartLevel(10, 4, 182000));

        monsterInfo.fuelLevels.put(1, new PartLevel(1, 50, 1000));
        monsterInfo.fuelLevels.put(2, new PartLevel(2, 53, 2000));
        monsterInfo.fuelLevels.put(3, new PartLevel(3, 55, 5000));
        monsterInfo.fuelLevels.put(4, new PartLevel(4, 58, 7000));
        monsterInfo.fuelLevels.put(5, new PartLevel(5, 65, 13000));
        monsterInfo.fuelLevels.put(6, new PartLevel(6, 70, 22000));
        monsterInfo.fuelLevels.put(7, new PartLevel(7, 80, 54000));
        monsterInfo.fuelLevels.put(8, new PartLevel(8, 90, 98000));
        monsterInfo.fuelLevels.put(9, new PartLevel(9, 110, 126000));
        monsterInfo.fuelLevels.put(10, new PartLevel(10, 140, 202000));

        partLevelInfoMap.put(monsterInfo.carKey, monsterInfo);
    }

    /**
     * Builds the jeep entry at initialCost 100000, which places it between the pickup at 25000 and
     * the monster at 250000.
     */
    private static void putJeepLevelInfo() {
        PartLevelInfo jeepInfo = new PartLevelInfo();
        jeepInfo.carKey = "jeep01";
        jeepInfo.initialCost = 100000;
        jeepInfo.maxEnginelevel = 10;
        jeepInfo.maxSuspensionLevel = 10;
        jeepInfo.maxTierLevel = 10;
        jeepInfo.maxFuelLevel = 10;
        jeepInfo.engineLevels = new HashMap<>();
        jeepInfo.tierLevels = new HashMap<>();
        jeepInfo.suspensionLevels = new HashMap<>();
        jeepInfo.fuelLevels = new HashMap<>();

        jeepInfo.engineLevels.put(1, new PartLevel(1, 80, 1000));
        jeepInfo.engineLevels.put(2, new PartLevel(2, 85, 2000));
        jeepInfo.engineLevels.put(3, new PartLevel(3, 87, 6000));
        jeepInfo.engineLevels.put(4, new PartLevel(4, 90, 14000));
        jeepInfo.engineLevels.put(5, new PartLevel(5, 95, 32000));
        jeepInfo.engineLevels.put(6, new PartLevel(6, 100, 52000));
        jeepInfo.engineLevels.put(7, new PartLevel(7, 110, 94000));
        jeepInfo.engineLevels.put(8, new PartLevel(8, 130, 128000));
        jeepInfo.engineLevels.put(9, new PartLevel(9, 145, 196000));
        jeepInfo.engineLevels.put(10, new PartLevel(10, 160, 212000));

        // The jeep tier table starts below 1, at 0.8f, and reaches 1 only at level 3. The pickup
        // table uses the same second arguments, while the two differ in their third arguments,
        // such as 94000 against 54000 at level 7.
        jeepInfo.tierLevels.put(1, new PartLevel(1, 0.8f, 1000));
        jeepInfo.tierLevels.put(2, new PartLevel(2, 0.9f, 2000));
        jeepInfo.tierLevels.put(3, new PartLevel(3, 1, 4000));
        jeepInfo.tierLevels.put(4, new PartLevel(4, 1.1f, 8000));
        jeepInfo.tierLevels.put(5, new PartLevel(5, 1.2f, 16000));
        jeepInfo.tierLevels.put(6, new PartLevel(6, 1.3f, 32000));
        jeepInfo.tierLevels.put(7, new PartLevel(7, 1.6f, 94000));
        jeepInfo.tierLevels.put(8, new PartLevel(8, 1.7f, 128000));
        jeepInfo.tierLevels.put(9, new PartLevel(9, 1.8f, 186000));
        jeepInfo.tierLevels.put(10, new PartLevel(10, 1.9f, 212000));

        jeepInfo.suspensionLevels.put(1, new PartLevel(1, 3, 1000));
        jeepInfo.suspensionLevels.put(2, new PartLevel(2, 3.1f, 2000));
        jeepInfo.suspensionLevels.put(3, new PartLevel(3, 3.2f, 4000));
        jeepInfo.suspensionLevels.put(4, new PartLevel(4, 3.3f, 8000));
        jeepInfo.suspensionLevels.put(5, new PartLevel(5, 3.4f, 16000));
        jeepInfo.suspensionLevels.put(6, new PartLevel(6, 3.5f, 32000));
        jeepInfo.suspensionLevels.put(7, new PartLevel(7, 3.6f, 64000));
        jeepInfo.suspensionLevels.put(8, new PartLevel(8, 3.7f, 100000));
        jeepInfo.suspensionLevels.put(9, new PartLevel(9, 3.8f, 126000));
        jeepInfo.suspensionLevels.put(10, new PartLevel(10, 4, 182000));

        jeepInfo.fuelLevels.put(1, new PartLevel(1, 50, 1000));
        jeepInfo.fuelLevels.put(2, new PartLevel(2, 53, 2000));
        jeepInfo.fuelLevels.put(3, new PartLevel(3, 55, 4000));
        jeepInfo.fuelLevels.put(4, new PartLevel(4, 58, 8000));
        jeepInfo.fuelLevels.put(5, new PartLevel(5, 65, 16000));
        jeepInfo.fuelLevels.put(6, new PartLevel(6, 70, 32000));
        jeepInfo.fuelLevels.put(7, new PartLevel(7, 80, 64000));
        jeepInfo.fuelLevels.put(8, new PartLevel(8, 90, 98000));
        jeepInfo.fuelLevels.put(9, new PartLevel(9, 110, 126000));
        jeepInfo.fuelLevels.put(10, new PartLevel(10, 140, 212000));

        partLevelInfoMap.put(jeepInfo.carKey, jeepInfo);
    }

    /**
     * Builds the pickup entry, the cheapest car at initialCost 25000. Since initialize calls this
     * builder first, it is the first entry put into a fresh map.
     */
    private static void putPickupLevelInfo() {
        PartLevelInfo pickupInfo = new PartLevelInfo();
        pickupInfo.carKey = "pickup01";
        pickupInfo.initialCost = 25000;
        pickupInfo.maxEnginelevel = 10;
        pickupInfo.maxSuspensionLevel = 10;
        pickupInfo.maxTierLevel = 10;
        pickupInfo.maxFuelLevel = 10;
        pickupInfo.engineLevels = new HashMap<>();
        pickupInfo.tierLevels = new HashMap<>();
        pickupInfo.suspensionLevels = new HashMap<>();
        pickupInfo.fuelLevels = new HashMap<>();

        // The pickup engine third arguments are not round steps (1200 and 3100 at levels 1 and 2),
        // and its top engine value is 150, where the other three cars reach 160.
        pickupInfo.engineLevels.put(1, new PartLevel(1, 68, 1200));
        pickupInfo.engineLevels.put(2, new PartLevel(2, 75, 3100));
        pickupInfo.engineLevels.put(3, new PartLevel(3, 85, 8000));
        pickupInfo.engineLevels.put(4, new PartLevel(4, 90, 12000));
        pickupInfo.engineLevels.put(5, new PartLevel(5, 93, 24000));
        pickupInfo.engineLevels.put(6, new PartLevel(6, 98, 52000));
        pickupInfo.engineLevels.put(7, new PartLevel(7, 110, 70000));
        pickupInfo.engineLevels.put(8, new PartLevel(8, 120, 128000));
        pickupInfo.engineLevels.put(9, new PartLevel(9, 130, 256000));
        pickupInfo.engineLevels.put(10, new PartLevel(10, 150, 402000));

        pickupInfo.tierLevels.put(1, new PartLevel(1, 0.8f, 1000));
        pickupInfo.tierLevels.put(2, new PartLevel(2, 0.9f, 1500));
        pickupInfo.tierLevels.put(3, new PartLevel(3, 1, 2000));
        pickupInfo.tierLevels.put(4, new PartLevel(4, 1.1f, 4600));
        pickupInfo.tierLevels.put(5, new PartLevel(5, 1.2f, 16000));
        pickupInfo.tierLevels.put(6, new PartLevel(6, 1.3f, 30000));
        pickupInfo.tierLevels.put(7, new PartLevel(7, 1.6f, 54000));
        pickupInfo.tierLevels.put(8, new PartLevel(8, 1.7f, 108000));
        pickupInfo.tierLevels.put(9, new PartLevel(9, 1.8f, 156000));
        pickupInfo.tierLevels.put(10, new PartLevel(10, 1.9f, 212000));

        pickupInfo.suspensionLevels.put(1, new PartLevel(1, 3, 1000));
        pickupInfo.suspensionLevels.put(2, new PartLevel(2, 3.1f, 2000));
        pickupInfo.suspensionLevels.put(3, new PartLevel(3, 3.2f, 4000));
        pickupInfo.suspensionLevels.put(4, new PartLevel(4, 3.3f, 8000));
        pickupInfo.suspensionLevels.put(5, new PartLevel(5, 3.4f, 16000));
        pickupInfo.suspensionLevels.put(6, new PartLevel(6, 3.5f, 32000));
        pickupInfo.suspensionLevels.put(7, new PartLevel(7, 3.6f, 64000));
        pickupInfo.suspensionLevels.put(8, new PartLevel(8, 3.7f, 108000));
        pickupInfo.suspensionLevels.put(9, new PartLevel(9, 3.8f, 156000));
        pickupInfo.suspensionLevels.put(10, new PartLevel(10, 4, 182000));

        pickupInfo.fuelLevels.put(1, new PartLevel(1, 50, 1000));
        pickupInfo.fuelLevels.put(2, new PartLevel(2, 53, 2000));
        pickupInfo.fuelLevels.put(3, new PartLevel(3, 55, 4000));
        pickupInfo.fuelLevels.put(4, new PartLevel(4, 58, 8000));
        pickupInfo.fuelLevels.put(5, new PartLevel(5, 65, 16000));
        pickupInfo.fuelLevels.put(6, new PartLevel(6, 70, 32000));
        pickupInfo.fuelLevels.put(7, new PartLevel(7, 80, 64000));
        pickupInfo.fuelLevels.put(8, new PartLevel(8, 90, 100000));
        pickupInfo.fuelLevels.put(9, new PartLevel(9, 110, 126000));
        pickupInfo.fuelLevels.put(10, new PartLevel(10, 140, 200000));

        partLevelInfoMap.put(pickupInfo.carKey, pickupInfo);
    }

    /**
     * Plain holder for one car's numbers. Its fields are public and assigned directly by the
     * builders, so no code here checks that the caps match the table keys.
     */
    public static class PartLevelInfo {
        /**
         * ex: pickup01, jeep01 ...
         */
        public String carKey;
        /**
         * Every car keeps these three defaults, because none of the builders assigns maxSpeed,
         * density or restitution.
         */
        public float maxSpeed = 60;
        public float density = 1;
        public float restitution = 0.4f;

        /**
         * The int cost assigned once per car by its builder: 25000, 100000, 250000 or 500000 for
         * the four built here.
         */
        public int initialCost;
        /**
         * Keyed by level number. The builders fill keys 1 to 10 with no gaps, so any level from 1
         * to 10 finds an entry, and 0 or 11 gets null.
         */
        public HashMap<Integer, PartLevel> engineLevels;
        public HashMap<Integer, PartLevel> tierLevels;
        public HashMap<Integer, PartLevel> suspensionLevels;
        public HashMap<Integer, PartLevel> fuelLevels;
        /**
         * These caps are boxed Integers and stay null on a new PartLevelInfo until assigned. A
         * null cap makes HashMap.get(null) return null, and the getters below then throw on
         * .value.
         */
        public Integer maxEnginelevel;
        public Integer maxTierLevel;
        public Integer maxSuspensionLevel;
        public Integer maxFuelLevel;

        /**
         * Reads the value field of the PartLevel stored under the engine cap. For every car built
         * here that is the level 10 entry, built for example with 160 for the tractor. It throws
         * NullPointerException if engineLevels is null or has no entry for the cap.
         */
        public float getMaxEngineValue() {
            return engineLevels.get(maxEnginelevel).value;
        }
        /**
         * Works the same way on the tier table. For the jeep it returns the value of the level 10
         * entry, which was built from 1.9f; for the tractor it returns the value of the entry
         * built from 2.5f.
         */
        public float getMaxTierValue() {
            return tierLevels.get(maxTierLevel).value;
        }
    }
}
