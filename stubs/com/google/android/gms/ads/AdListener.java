// Stand-in for the AdMob SDK (ads are not rebuilt here): the interstitial's listener; c() is "ad closed".
package com.google.android.gms.ads;

public abstract class AdListener {

    public void c() {
    }
}
