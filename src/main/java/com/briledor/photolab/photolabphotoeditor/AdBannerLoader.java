/*
 * Builds an AdMob banner view with the smart banner size and the ad unit id from the app's string
 * resources, puts it into the given layout and asks for an ad. Both load overloads hand their
 * context, layout and flag straight to loadBanner, which does all of this.
 */
package com.briledor.photolab.photolabphotoeditor;

import ae.com.photoeditoryoung.R;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

// puts a banner into the layout it is given
public class AdBannerLoader {

    public void load(Context context, LinearLayout adLayout, boolean banner) {
        loadBanner(context, adLayout, banner);
    }

    public void load(Context context, LinearLayout adLayout, LinearLayout topView, ScrollView scrollView, boolean banner) {
        loadBanner(context, adLayout, banner);
    }

    public void loadBanner(Context context, LinearLayout adLayout, boolean banner) {
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(context.getString(R.string.admob_banner_id));
        // Clearing first means a second call for the same layout replaces the earlier banner
        // instead of adding another one.
        adLayout.removeAllViews();
        adLayout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
