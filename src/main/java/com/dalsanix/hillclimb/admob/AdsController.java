/*
 * Declares the ad operations game code can request: rewarded, second-chance, banner and
 * interstitial ads, plus video readiness checks.
 */
package com.dalsanix.hillclimb.admob;

/**
 * Interface for Ads managements.
 */
public interface AdsController {
    void showRewardedVideoAd();
    void showSecondChanceVideoAd();
    boolean isRewardedVideoLoaded();
    boolean isSecondChanceVideoLoaded();
    void showBannerAd();
    void hideBannerAd();
    void showInterstitialAd(Runnable then);
}
