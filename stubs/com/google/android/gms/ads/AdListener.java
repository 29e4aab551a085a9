// Stand-in for the AdMob SDK (ads are not rebuilt here): the interstitial's listener.
package com.google.android.gms.ads;

public abstract class AdListener {

    /**
     * The SDK's AdListener has more callbacks than onAdClosed.
     */
    public void onAdClosed() {
    }
}
