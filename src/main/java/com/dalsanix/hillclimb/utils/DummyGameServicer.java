/*
 * Implements GameServicer with no real service behind it: score, leaderboard, ad and login calls
 * do nothing, and status checks return fixed values.
 */
package com.dalsanix.hillclimb.utils;

public class DummyGameServicer implements GameServicer{

	@Override
	public void submitScore(String key, long score) {
		
	}

	@Override
	public void displayLeaderboard() {
		
	}

	@Override
	public void showBannerAd() {
		
	}

	@Override
	public void hideBannerAd() {
		
	}

	@Override
	public void showInterstitialAd(Runnable then) {
		// The callback still runs, but on a newly started thread rather than the caller's thread.
		Thread thread = new Thread(then);
		thread.start();
	}
	
	
	@Override
	public void showRewardedVideoAd() {
		
	}

	@Override
	public void showSecondChanceVideoAd() {
		
	}

	@Override
	public boolean isRewardedVideoLoaded() {
		return false;
	}

	@Override
	public boolean isSecondChanceVideoLoaded() {
		// Reports a second chance video as ready, though showSecondChanceVideoAd does nothing; the
		// rewarded video check reports not ready.
		return true;
	}

	@Override
	public boolean isLogedInService() {
		return false;
	}

	@Override
	public void loginService() {
		
	}

	@Override
	public void registerOnLoginSuccess(Runnable process) {
		
	}

	@Override
	public void registerOnLoginFailed(Runnable process) {
		
	}

	@Override
	public boolean isConnecting() {
		return false;
	}

	@Override
	public void cancelConnectingProcess() {
		
	}

	@Override
	public void openMarket() {
		
	}

}
