/*
 * Static fields hold one banner view, a load flag and counter, and one interstitial ad, shared by
 * every caller for the whole process.
 */
package com.learn.language.data;

import com.google.android.gms.ads.InterstitialAd;
import com.learn.language.customview.AdBannerView;

public class AdState {
    public static AdBannerView adView = null;

    public static boolean adLoaded = false;

    public static int adLoadCount = 0;

    public static InterstitialAd interstitialAd = null;

    /**
     * Destroys the banner before dropping it and clears the interstitial, so the next caller
     * creates new ads from a zero count.
     */
    public static void resetAds() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        adLoaded = false;
        adLoadCount = 0;
        interstitialAd = null;
    }
}
