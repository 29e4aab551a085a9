// Stand-in for the AdMob SDK (ads are not rebuilt here): a full-screen ad. None is ever loaded
// unless a test sets fillForTests; showing one reports it closed to the listener at once.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public static boolean fillForTests = false;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        // Unlike AdMob, nothing is fetched; only fillForTests decides fill.
        loaded = fillForTests;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        listener.onAdClosed();
    }
}
