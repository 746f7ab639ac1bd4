package com.dalsanix.hillclimb.ads;

import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.dalsanix.hillclimb.AndroidLauncher;
import com.dalsanix.hillclimb.screen.GameScreen;
import com.dalsanix.hillclimb.sound.GameSounds;
import com.dalsanix.hillclimb.user.UserDataManager;

/**
 * Ads manager existed only for Android platform. Uses library from Google sDK.
 */
public class AdsManager implements RewardedVideoAdListener {

    public static final String TAG                  = "AdsManager";
    private static final String ADMOB_BANNER_ID     = "ADMOB_BANNER_AD_UNIT_ID";
    private static final String ADMOB_INTERSTITIAL_ID = "ADMOB_INTERSTITIAL_AD_UNIT_ID";
    private static final String ADMOB_REWARDED_ID   = "ADMOB_REWARDED_AD_UNIT_ID";
    private static final String ADMOB_SECOND_CHANCE_ID = "ADMOB_SECOND_CHANCE_AD_UNIT_ID";
    private static final String ADMOB_APP_ID = "ADMOB_APP_ID";
    private AndroidLauncher LAUNCHER;
    private int SDK_VERSION;
    private int REWARD_AMOUNT = 5000;
    private View GAME_VIEW;
    private RewardedVideoAd mRewardedVideoAd;
    private RewardedVideoAd mSecondChanceVideoAd;
    private InterstitialAd interstitialAd;
    private AdView bannerAd;

    /**
     * Nothing is loaded here; ads exist only after setup() runs.
     */
    public AdsManager(AndroidLauncher launcher, View view) {
        LAUNCHER = launcher;
        this.GAME_VIEW = view;
        this.SDK_VERSION = Build.VERSION.SDK_INT;
    }

    /**
     * This method will setup for google AdMob ads.
     */
    public void setup() {
        // Any failure is only logged, so the game keeps running without ads. Fields set before the
        // failure stay set, and the rest stay null.
        try {
            Gdx.app.log(TAG, "Setup has started ...");
            Gdx.app.log(TAG, "Setup AdMob");
            adMobSetup();
        }
        catch (Exception ex) {
            Gdx.app.log(TAG, "An exception has occured at setup");
            Gdx.app.error(TAG, "Ads are off", ex);
        }
    }

    /**
     * Sets up for Admob ads.
     */
    private void adMobSetup() {
        MobileAds.initialize(LAUNCHER, ADMOB_APP_ID);
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(LAUNCHER);
        // Both rewarded videos report to this same listener, so the callbacks below cannot tell
        // which video fired them. onRewarded uses the reward type to tell them apart.
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        requestNewRewardedVideo();

        mSecondChanceVideoAd = MobileAds.getRewardedVideoAdInstance(LAUNCHER);
        mSecondChanceVideoAd.setRewardedVideoAdListener(this);
        requestNewSecondChanceVideo();

        bannerAd = new AdView(LAUNCHER);
        // The banner starts hidden. showBannerAd loads an ad only while the banner is not visible,
        // so the first show makes the first request.
        bannerAd.setVisibility(View.INVISIBLE);
        bannerAd.setAdUnitId(ADMOB_BANNER_ID);
        bannerAd.setAdSize(AdSize.SMART_BANNER);

        //Show banner at down of screen
        RelativeLayout layout = new RelativeLayout(LAUNCHER);
        // The game view is moved into a RelativeLayout so the banner, added after it, is drawn
        // over the bottom edge. setContentView replaces whatever the launcher showed before.
        layout.addView(GAME_VIEW, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layout.addView(bannerAd, params);
        LAUNCHER.setContentView(layout);

        interstitialAd = new InterstitialAd(LAUNCHER);
        interstitialAd.setAdUnitId(ADMOB_INTERSTITIAL_ID);
        requestNewInterstitial();
    }

    /**
     * Show banner ad through Admob.
     */
    public void showBannerAd(){
        // Android views must be changed on the UI thread, so all ad work is posted there.
        LAUNCHER.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each hide followed by a show loads a fresh banner. Repeated shows while it is
                // visible request nothing.
                if(bannerAd != null && bannerAd.getVisibility() != View.VISIBLE){
                    bannerAd.setVisibility(View.VISIBLE);
                    bannerAd.loadAd(new AdRequest.Builder().build());
                }
            }
        });
    }

    /**
     * Hides banner ads through Admob.
     */
    public void hideBannerAd(){
        LAUNCHER.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerAd != null) bannerAd.setVisibility(View.INVISIBLE);
            }
        });
    }


    /**
     * Shows interstitial ad on Admob. After shown the ad will call to <code>runnable</code> if not <code>null</code>
     * @param then Call this <code>Runnable</code> after showing ad.
     */
    public void showInterstitialAd(final Runnable then){
        LAUNCHER.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    // The listener is replaced on every call so that closing the ad posts this
                    // call's `then`. postRunnable hands the callback back to the libGDX thread.
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            if(then != null) Gdx.app.postRunnable(then);
                        }
                    });
                    interstitialAd.show();
                }
                else {
                    // With no ad ready, the callback runs at once so the game flow never waits on
                    // an ad.
                    if(then != null) Gdx.app.postRunnable(then);
                }
                // A new interstitial is requested after every call, whether one was shown or not.
                requestNewInterstitial();
            }
        });
    }

    /**
     * To request new Interstitial Ad that we going to shown.
     */
    private void requestNewInterstitial(){
        // Create ad request
        AdRequest adRequest = new AdRequest.Builder().build();
        // Begin loading your interstitial
        if (interstitialAd != null) interstitialAd.loadAd(adRequest);
    }

    /**
     * To request a new AdMob rewarded video to earn coin.
     */
    private void requestNewRewardedVideo() {
        if (mRewardedVideoAd != null) mRewardedVideoAd.loadAd(ADMOB_REWARDED_ID, new AdRequest.Builder().build());
    }

    /**
     * To request a new AdMob rewarded video to get second chance somehow.
     */
    private void requestNewSecondChanceVideo() {
        if (mSecondChanceVideoAd != null) mSecondChanceVideoAd.loadAd(ADMOB_SECOND_CHANCE_ID, new AdRequest.Builder().build());
    }

    /**
     * To process reward when playing rewarded ad.
     */
    private void processReward() {
        // The amount is always REWARD_AMOUNT (5000); the amount in the RewardItem is not used.
        UserDataManager.increaseCoin(REWARD_AMOUNT);
        GameSounds.coinRewarded();
        Toast.makeText(LAUNCHER,REWARD_AMOUNT + " coins rewarded!", Toast.LENGTH_LONG).show();
    }

    /**
     * Show Admob rewarded video ad.
     */
    public void showRewardedVideoAd() {
        LAUNCHER.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null checks here and in the request cover a failed setup. A video that is not
                // loaded yet is skipped without notice, but a new load still starts.
                if (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()) {
                    mRewardedVideoAd.show();
                }
                requestNewRewardedVideo();
            }
        });
    }

    /**
     * Show Admob rewarded video ad to get a second chance.
     */
    public void showSecondChanceVideoAd() {
        LAUNCHER.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mSecondChanceVideoAd != null && mSecondChanceVideoAd.isLoaded()) {
                    mSecondChanceVideoAd.show();
                }
                requestNewSecondChanceVideo();
            }
        });
    }

    /**
     * For stopping ads. Called when application paused.
     */
    public void onPause(){
        // Exceptions are swallowed so pausing ads can never break the activity lifecycle.
        try{
            if (mRewardedVideoAd != null) mRewardedVideoAd.pause(LAUNCHER);
            if (mSecondChanceVideoAd != null) mSecondChanceVideoAd.pause(LAUNCHER);
            if (bannerAd != null) bannerAd.pause();
        }
        catch (Exception ex){
            Gdx.app.log(TAG, "onPause exception. " + ex.getMessage());
        }
    }

    /**
     * For resuming ads.
     */
    public void onResume(){
        try{
            if (mRewardedVideoAd != null) mRewardedVideoAd.resume(LAUNCHER);
            if (mSecondChanceVideoAd != null) mSecondChanceVideoAd.resume(LAUNCHER);
        }
        catch (Exception ex){
            Gdx.app.log(TAG, "onResume exception. " + ex.getMessage());
        }
    }

    /**
     * False when setup() did not create the video.
     */
    public boolean isRewardedVideoLoaded() {
        return mRewardedVideoAd != null && mRewardedVideoAd.isLoaded();
    }

    public boolean isSecondChanceVideoLoaded() {
        return mSecondChanceVideoAd != null && mSecondChanceVideoAd.isLoaded();
    }

    //AdMob RewardedAd listener starts.
    @Override
    public void onRewardedVideoAdLoaded() {}

    @Override
    public void onRewardedVideoStarted() {}

    @Override
    public void onRewardedVideoAdOpened() {}

    @Override
    public void onRewardedVideoAdClosed() {
        // Only the coin video is reloaded here. The second-chance video is reloaded by
        // showSecondChanceVideoAd.
        requestNewRewardedVideo();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // The reward type, compared ignoring case, picks the action. "Reward" grants coins and
        // reloads, "Chance" sets the GameScreen flag, and any other type is ignored.
        if (rewardItem.getType().equalsIgnoreCase("Reward")){
            processReward();
            requestNewRewardedVideo();
        }
        else if (rewardItem.getType().equalsIgnoreCase("Chance")){
            GameScreen.INSTANCE.secondChance = true;
        }
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        requestNewRewardedVideo();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // The callback does not say which video failed, so both are requested again.
        requestNewRewardedVideo();
        requestNewSecondChanceVideo();
    }
    //AdMob RewardedAd listener ends
}
