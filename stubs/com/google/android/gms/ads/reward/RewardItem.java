package com.google.android.gms.ads.reward;

/** Stand-in for the Mobile Ads SDK's reward: its type as the ad unit sets it. */
public class RewardItem {
    private final String type;

    RewardItem(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
