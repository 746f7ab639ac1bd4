/*
 * Hosts the libGDX game in a landscape Android activity and gives it ads, Google Play Games
 * sign-in and leaderboards, and the store page through the GameServicer interface. onCreate builds
 * the game view, hands it to AdsManager and forwards pause and resume to it. The GameHelper is
 * created lazily by the first loginService call, so every games method checks it for null first,
 * and onStart and onStop only reach it after that call. Sign-in results arrive through
 * GameHelperListener and run the runnables the game registered, on the UI thread. Ad-loaded checks
 * hop to the UI thread and cache their answers in fields.
 */
package com.dalsanix.hillclimb;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.games.Games;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.games.basegameutilities.GameHelper;
import com.dalsanix.hillclimb.ads.AdsManager;
import com.dalsanix.hillclimb.utils.GameServicer;

public class AndroidLauncher extends AndroidApplication implements GameServicer, GameHelper.GameHelperListener {

	private AdsManager adsManager;
    /**
     * Written by the UI-thread runnables and read by the two ad-loaded checks. Both start false,
     * so a check made off the UI thread returns false until a UI-thread check has finished.
     */
    private boolean rewardedVideoResult = false;
    private boolean secondChanceResult = false;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

	/**
	 * Set by registerOnLoginSuccess and registerOnLoginFailed and posted to the UI thread when
	 * GameHelper reports a result, so they should be registered before loginService is called.
	 */
	Runnable signInSuccessProcess;
	Runnable signInFailedProcess;
	  private FirebaseAnalytics mFirebaseAnalytics;

	GameHelper gameHelper;

	Boolean mLeaderboardRequested;

	String desertMapScoreKey = "YOUR_DESERT_LEADERBOARD_ID";
	String stoneMapScoreKey = "YOUR_STONE_LEADERBOARD_ID";

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
        // Orientation is requested before super.onCreate so the activity starts in landscape;
        // onResume requests it again.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		super.onCreate(savedInstanceState);

		final AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // Keep the screen on while the game runs.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // initializeForView returns the rendering view instead of installing it as content, and
        // the same view is passed to AdsManager below.
        View gameView = initializeForView(new HillChallenge(this), config);

		adsManager = new AdsManager(this, gameView);
		adsManager.setup();

		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
	}

	@Override
	public void showBannerAd() {
		adsManager.showBannerAd();
	}

	@Override
	public void hideBannerAd() {
		adsManager.hideBannerAd();
	}

	@Override
	public void showInterstitialAd(Runnable then) {
		adsManager.showInterstitialAd(then);
	}

	@Override
	public void showRewardedVideoAd() {
		adsManager.showRewardedVideoAd();
	}

	@Override
	public void showSecondChanceVideoAd() {
		adsManager.showSecondChanceVideoAd();
	}

	// The check runs on the UI thread; the value returned may be from an earlier check of the same
	// video. Each video keeps its own answer.
	@Override
	public boolean isRewardedVideoLoaded() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rewardedVideoResult = adsManager.isRewardedVideoLoaded();
            }
        });
        return rewardedVideoResult;
	}

	@Override
	public boolean isSecondChanceVideoLoaded() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                secondChanceResult = adsManager.isSecondChanceVideoLoaded();
            }
        });
        return secondChanceResult;
    }

	@Override
	public boolean isLogedInService() {
		// Before the first loginService call there is no helper, so the user counts as signed out.
		if (gameHelper != null) {
			return gameHelper.isSignedIn();
		} else {
			return false;
		}
	}

	@Override
	public void loginService() {
		try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The helper is built only once, on the UI thread; later calls reuse it and
                    // only start another user-initiated sign-in.
                    if (gameHelper == null) {
                        gameHelper = new GameHelper(AndroidLauncher.this, GameHelper.CLIENT_GAMES);
                        gameHelper.enableDebugLog(true);
                        gameHelper.setShowErrorDialogs(true);
                        // setup registers this activity as the listener, which is how
                        // onSignInSucceeded and onSignInFailed get called.
                        gameHelper.setup(AndroidLauncher.this);
                    }
                    gameHelper.beginUserInitiatedSignIn();
                    mLeaderboardRequested = true;
                }
            });
		} catch (Exception e) {
		}
	}

	@Override
	public void submitScore(String mapName, long score) {
		// Scores are sent only while signed in; otherwise the call does nothing.
		if (gameHelper != null && gameHelper.isSignedIn()) {			
			String key = null;
			// The map name picks the leaderboard: "desert01" goes to the desert board and
			// "stone_land01" to the stone board.
			switch (mapName) {
			case "desert01":
				key = desertMapScoreKey;
				break;
			case "stone_land01":
				key = stoneMapScoreKey;
				break;
			default:
				break;
			}
			Games.Leaderboards.submitScore(gameHelper.getApiClient(), key, score);
		}
	}

	@Override
	public void displayLeaderboard() {
		if (gameHelper != null && gameHelper.isSignedIn()) {
			// Request code 24 tags this launch in any activity result.
			startActivityForResult(
					Games.Leaderboards.getAllLeaderboardsIntent(gameHelper.getApiClient()),
					24);
		}
	}

	@Override
	public void registerOnLoginSuccess(Runnable process) {
		this.signInSuccessProcess = process;
	}

	@Override
	public void registerOnLoginFailed(Runnable process) {
		this.signInFailedProcess = process;
	}

	@Override
	public void onSignInFailed() {
		// Posts whichever runnable was registered last.
		runOnUiThread(signInFailedProcess);
	}

	@Override
	public void onSignInSucceeded() {
		runOnUiThread(signInSuccessProcess);
	}

	@Override
	public boolean isConnecting() {
		if (gameHelper != null) {
			return gameHelper.isConnecting();
		} else {
			return false;
		}
	}

	@Override
	public void cancelConnectingProcess() {
		// Signing out is what abandons a connection that is still in progress.
		runOnUiThread(new Runnable() {
			public void run() {
				if (gameHelper != null) {
					gameHelper.signOut();
				}
			}
		});
	}	

	@Override
	protected void onStart() {
		super.onStart();
		// Forwarded only after loginService has created the helper, so earlier lifecycle events
		// never reach it.
		if (this.gameHelper != null) {
			this.gameHelper.onStart(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (this.gameHelper != null) {
			this.gameHelper.onStop();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (this.adsManager != null) {
			this.adsManager.onPause();
		}
	}

	@Override
	protected void onResume() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		super.onResume();
		if (this.adsManager != null) {
			this.adsManager.onResume();
		}
	}

	@Override
	public void openMarket() {
		Intent launchIntent = new Intent(Intent.ACTION_VIEW);
		// Tries the Play Store app URI first, then the web page, and shows a toast only if neither
		// can be opened.
		launchIntent.setData(Uri.parse("market://details?id=com.dalsanix.hillclimb"));
		if (myStartActivity(launchIntent) == false) {
			launchIntent.setData(Uri
					.parse("https://play.google.com/store/apps/details?id=com.dalsanix.hillclimb"));
			if (myStartActivity(launchIntent) == false) {
				Toast.makeText(this,
						"Could not open Android market, please install the market app.",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Returns false only when no activity handles the intent; any other exception from
	 * startActivity propagates.
	 */
	private boolean myStartActivity(Intent aIntent) {
		try {
			startActivity(aIntent);

		} catch (ActivityNotFoundException e) {
			return false; // should happen when phone does not have google play
							// installed
		}
		return true;
	}
}
