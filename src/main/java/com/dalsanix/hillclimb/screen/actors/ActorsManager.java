/*
 * Releases the static resources held by CoinLabel and RewardVideoButton together.
 */
package com.dalsanix.hillclimb.screen.actors;

public class ActorsManager {
    public static void dispose(){
        CoinLabel.dispose();
        RewardVideoButton.dispose();
    }
}
