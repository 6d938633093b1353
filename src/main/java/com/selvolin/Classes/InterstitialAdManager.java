package com.selvolin.Classes;

import android.content.Context;

import com.facebook.ads.InterstitialAd;
import com.selvolin.Act_RecyclerMainList;

/**
 * Loads the Facebook interstitial whose id the app config gave, and shows it on demand.
 */
public class InterstitialAdManager {

    private final InterstitialAd interstitialAd;

    public InterstitialAdManager(Context context) {
        interstitialAd = new InterstitialAd(context, Act_RecyclerMainList.interstitialAdId);
        interstitialAd.loadAd();
    }

    public void showAd() {
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }
}
