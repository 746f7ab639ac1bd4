/*
 * Places rows of coins along the terrain's vertex list and keeps every coin in a map under its
 * key. generateCoins walks the vertices in distance units of x times 30 and starts a new row once
 * the distance passes the last row start by more than 30. getCoinGroup picks the row's values from
 * a static table, and each coin is set on the ground line by interpolation. Contact keys are
 * resolved through the same map, and drawing culls coins by x around the car.
 */
package com.dalsanix.hillclimb.entity;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.dalsanix.hillclimb.screen.GameScreen;
import com.dalsanix.hillclimb.sound.GameSounds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoinsManager {

    private static float COIN_STEP_SIZE = .5f;

    /**
     * Minimum gap, in scaled distance, between the start points of consecutive coin rows.
     */
    private static int COIN_GROUP_STEP_SIZE = 30;
    private static int METER_SCALE = 30;

    /**
     * Shared by all instances and ordered by ascending maxDistance, which getCoinGroup depends on
     * to find the first match.
     */
    private static List<CoinGroup> coinGroupList;
    private Map<String,Coin> coinHashMap;

    static {
        coinGroupList = new ArrayList<CoinGroup>();
        coinGroupList.add(new CoinGroup(100,
                Coin.SCORES._10, Coin.SCORES._10, Coin.SCORES._25, Coin.SCORES._25, Coin.SCORES._50));
        coinGroupList.add(new CoinGroup(150,
                Coin.SCORES._10, Coin.SCORES._10, Coin.SCORES._25, Coin.SCORES._50, Coin.SCORES._50));
        coinGroupList.add(new CoinGroup(200,
                Coin.SCORES._10, Coin.SCORES._25, Coin.SCORES._25, Coin.SCORES._50, Coin.SCORES._50));
        coinGroupList.add(new CoinGroup(400,
                Coin.SCORES._10, Coin.SCORES._25, Coin.SCORES._25, Coin.SCORES._50, Coin.SCORES._50, Coin.SCORES._100));
        coinGroupList.add(new CoinGroup(700,
                Coin.SCORES._25, Coin.SCORES._25, Coin.SCORES._50, Coin.SCORES._50 , Coin.SCORES._50, Coin.SCORES._100));
        coinGroupList.add(new CoinGroup(1000,
                Coin.SCORES._25, Coin.SCORES._25, Coin.SCORES._50, Coin.SCORES._50 , Coin.SCORES._50, Coin.SCORES._100, Coin.SCORES._250));
        coinGroupList.add(new CoinGroup(1500,
                Coin.SCORES._25, Coin.SCORES._50, Coin.SCORES._50, Coin.SCORES._100, Coin.SCORES._100, Coin.SCORES._100, Coin.SCORES._250));
        coinGroupList.add(new CoinGroup(2500,
                Coin.SCORES._50, Coin.SCORES._50, Coin.SCORES._100, Coin.SCORES._100, Coin.SCORES._250, Coin.SCORES._250, Coin.SCORES._500));
        coinGroupList.add(new CoinGroup(3500,
                Coin.SCORES._50, Coin.SCORES._100, Coin.SCORES._100, Coin.SCORES._250, Coin.SCORES._250, Coin.SCORES._500, Coin.SCORES._500));
    }

    public CoinsManager() {
        coinHashMap = new HashMap<String,Coin>();
    }

    /**
     * Returns the first group whose bound exceeds the position: at 120 that is the 150 group, and
     * past 3500 no group matches, so the last one is reused.
     */
    public CoinGroup getCoinGroup(float currentPosition) {
        CoinGroup selectedGroup = null;
        for (CoinGroup coinGroup : coinGroupList) {
            if (coinGroup.getMaxDistance() > currentPosition) {
                selectedGroup = coinGroup;
                break;
            }
        }
        return selectedGroup == null ? coinGroupList.get(coinGroupList.size()-1) : selectedGroup;
    }


    public void draw(SpriteBatch batch, Vector2 carPosition) {
        batch.setProjectionMatrix(GameScreen.getCamera().combined);
        batch.begin();
        for (Map.Entry<String, Coin> coinEntry : coinHashMap.entrySet()) {

            // Only coins with x between the car's x minus 1 and plus 2 are submitted, to limit
            // drawing to the visible area.
            if (coinEntry.getValue().getPosition().x > carPosition.x - 1 &&
                    coinEntry.getValue().getPosition().x < carPosition.x + 2) {
                coinEntry.getValue().draw(batch);
            }
        }
        batch.end();
    }

    /**
     * The key comes from fixture user data. Unknown keys are ignored, and the collected flag turns
     * repeated contacts with the same coin into no-ops.
     */
    public void onCoinCollision(String coinKey, GameScreen.GameData gameData) {
        Coin coin = coinHashMap.get(coinKey);
        if (coin !=null && !coin.isCollected()) {
            gameData.increaseScore(coin.getScore());
            GameSounds.coin();
            coin.setCollected(true);
            coin.setDrawable(false);
        }
    }

    public void generateCoins(List<Vector2> allVertices) {
        // The list must not be empty, and vertex 0 itself never starts a row.
        float lastPosition = allVertices.get(0).x * METER_SCALE;
        for (int i = 1; i < allVertices.size(); i++) {
            Vector2 tmpPoint = allVertices.get(i);
            float currentPosition = tmpPoint.x * METER_SCALE;
            // A vertex at x 1.1 gives 33, which exceeds 0 plus 30, so a row starts there using the
            // 100 group of five coins.
            if (currentPosition > COIN_GROUP_STEP_SIZE + lastPosition) {
                CoinGroup coinGroup = this.getCoinGroup(currentPosition);
                generateCoinGroup(allVertices, tmpPoint, i, coinGroup);
                lastPosition = currentPosition;
            }
        }
    }

    private void generateCoinGroup(List<Vector2> allVertices, Vector2 tmpPoint, int i, CoinGroup coinGroup) {
        for (int j = 0; j < coinGroup.getCoinScores().size(); j++) {
            // Coin j sits 0.035 units further right than the row's starting vertex, so a row
            // spreads along the slope.
            Vector2 coinPosition = findNextCoinPosition(allVertices, tmpPoint, i, j);
            generateCoin(coinPosition.x, coinPosition.y, coinGroup.getCoinScores().get(j));
        }
    }

    // Places the coin along the ground by interpolating between neighbouring vertices.
    private Vector2 findNextCoinPosition(List<Vector2> allVertices, Vector2 tmpPoint, int i, int j) {
        Vector2 coinPosition = new Vector2();
        coinPosition.x = tmpPoint.x + j * 0.035f;
        // Searches from the vertex before the row start for the first vertex right of the coin. If
        // the coin lies beyond the last vertex, y is left at 0.
        for(int k = i - 1; k < allVertices.size(); k++ ) {
            Vector2 vertex = allVertices.get(k);
            if (coinPosition.x < vertex.x) {
                Vector2 previousVertex = allVertices.get(k - 1);
                // Linear interpolation on the segment: with vertices (1, 0.2) and (1.1, 0.3) and
                // coin x 1.035, y = 0.3 − 0.1 × 0.065 / 0.1 = 0.235.
                coinPosition.y = vertex.y - (vertex.y - previousVertex.y) *
                        (vertex.x - coinPosition.x) / (vertex.x - previousVertex.x);
                break;
            }
        }
        return coinPosition;
    }

    private void generateCoin(float x, float y, Coin.SCORES score) {
        Vector2 newPosition = new Vector2();
        // Vertex coordinates are multiplied by 3 into world units, and the coin is raised 0.1
        // above the ground line.
        newPosition.y = y * 3 + .1f;
        newPosition.x = x * 3;
        // Using the current map size as the index yields coin0, coin1 and so on, which stay unique
        // while coins are never removed from the map.
        Coin coin = score.getInstance(newPosition,coinHashMap.size());
        coinHashMap.put(coin.getCoinKey(), coin);
    }

}
