// Stand-in for the Facebook Audience Network SDK, which can't be had here: initialize does nothing.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    public static void initialize(Context context) {
    }
}
