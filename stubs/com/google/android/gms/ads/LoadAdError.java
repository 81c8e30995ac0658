package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK (not served here); no ad service is rebuilt and no ad ever loads.
 */
public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }

    /** Reports, on the main thread, that no ad was loaded. */
    static void report(final AdListener listener) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdFailedToLoad(new LoadAdError("No ad service in this build"));
            }
        });
    }
}
