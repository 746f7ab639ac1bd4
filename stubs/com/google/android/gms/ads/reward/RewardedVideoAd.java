package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Mobile Ads SDK's rewarded video: a load fills it at once; show plays it through
 * at once and pays the reward that its ad unit is set to give, as the ad network's console would.
 */
public class RewardedVideoAd {
    private static final Map<String, String> REWARD_TYPE_OF_UNIT = new HashMap<String, String>();

    static {
        REWARD_TYPE_OF_UNIT.put("ADMOB_REWARDED_AD_UNIT_ID", "Reward");
        REWARD_TYPE_OF_UNIT.put("ADMOB_SECOND_CHANCE_AD_UNIT_ID", "Chance");
    }

    private RewardedVideoAdListener listener;
    private String adUnitId;
    private boolean loaded = false;
    private boolean paused = false;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        this.adUnitId = adUnitId;
        loaded = true;
        if (listener != null) {
            listener.onRewardedVideoAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoStarted();
        listener.onRewarded(new RewardItem(REWARD_TYPE_OF_UNIT.get(adUnitId)));
        listener.onRewardedVideoAdClosed();
    }

    public void pause(Context context) {
        paused = true;
    }

    public void resume(Context context) {
        paused = false;
    }
}
