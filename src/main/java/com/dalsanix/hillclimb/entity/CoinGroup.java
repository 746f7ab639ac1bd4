/*
 * Pairs a distance bound with the ordered coin values that make up one row of coins placed before
 * that distance.
 */
package com.dalsanix.hillclimb.entity;

import java.util.Arrays;
import java.util.List;

public class CoinGroup {

    /**
     * Upper bound, in the manager's scaled distance units, below which this group is chosen.
     */
    private int maxDistance;

    private List<Coin.SCORES> coinScores;

    public CoinGroup(int maxDistance, Coin.SCORES ...coinScores) {
        this.maxDistance = maxDistance;
        this.coinScores = Arrays.asList(coinScores);
    }

    public int getMaxDistance() {
        return maxDistance;
    }

    public void setMaxDistance(int maxDistance) {
        this.maxDistance = maxDistance;
    }

    public List<Coin.SCORES> getCoinScores() {
        return coinScores;
    }

    public void setCoinScores(List<Coin.SCORES> coinScores) {
        this.coinScores = coinScores;
    }
}
