/*
 * Declares the platform services the game calls on top of the ads control it inherits:
 * game-service login with success and failure callbacks, connection state and cancelling,
 * leaderboard score submission and display, and opening the market.
 */
package com.dalsanix.hillclimb.utils;

import com.dalsanix.hillclimb.admob.AdsController;

public interface GameServicer extends AdsController {

    public abstract void loginService();

    public abstract void submitScore(String leaderBoardId, long score);

    public abstract void displayLeaderboard();

    public abstract boolean isLogedInService();

    public abstract void registerOnLoginSuccess(Runnable runnable);

    public abstract void registerOnLoginFailed(Runnable runnable);

    public abstract boolean isConnecting();

    public abstract void cancelConnectingProcess();

    public abstract void openMarket();
}
