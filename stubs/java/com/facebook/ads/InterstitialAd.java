// Stand-in for the Facebook Audience Network SDK: loading succeeds at once, and showing logs the
// placement id under the tag "AudienceNetwork". It reaches no network.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    private final String placementId;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void loadAd() {
        loaded = true;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        Log.i("AudienceNetwork", "interstitial shown: " + placementId);
        return true;
    }
}
