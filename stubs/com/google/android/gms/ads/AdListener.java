package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK (not served here); no ad service is rebuilt and no ad ever loads.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }
}
