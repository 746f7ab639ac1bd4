package com.google.android.gms.ads;

/** Stand-in for the Mobile Ads SDK's ad listener. */
public abstract class AdListener {

    public void onAdClosed() {
    }
}
