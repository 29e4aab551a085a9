// Stand-in for the Facebook Audience Network SDK (ads are not rebuilt here): a full-screen ad. None is
// ever loaded unless a test sets fillForTests; showing one reports it displayed, then dismissed.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public static boolean fillForTests = false;
    private InterstitialAdListener listener;
    private boolean loaded;

    /**
     * Context and placement id are ignored here.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loaded = fillForTests;
        if (loaded) {
            listener.onAdLoaded(this);
        }
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        listener.onInterstitialDisplayed(this);
        listener.onInterstitialDismissed(this);
    }
}
