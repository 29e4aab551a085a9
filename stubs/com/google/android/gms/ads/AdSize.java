// Stand-in for the AdMob SDK (ads are not rebuilt here): banner sizes.
package com.google.android.gms.ads;

public enum AdSize {
    SMART_BANNER
}
