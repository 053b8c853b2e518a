// Stand-in for Google Mobile Ads' interstitial. There is no ad network: a load completes on the
// main thread's next turn, as a network load would, and show() of a loaded ad reports it opened
// and closed, leaving it unloaded. Each load and show is written to the log with the ad unit.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {

    private AdListener adListener = new AdListener() {};
    private String adUnitId;
    private boolean loading;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The real loadAd throws IllegalStateException when no ad unit ID is set; this stub just logs
     * null.
     */
    public void loadAd(AdRequest adRequest) {
        Log.i("InterstitialAd", "load " + adUnitId);
        loading = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                loaded = true;
                adListener.onAdLoaded();
            }
        });
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        Log.i("InterstitialAd", "show " + adUnitId);
        adListener.onAdOpened();
        // Real ads close only when dismissed.
        adListener.onAdClosed();
    }
}
