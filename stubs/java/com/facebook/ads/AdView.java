// Stand-in for the Facebook Audience Network SDK: an empty banner view of the given height that
// keeps its placement id. It reaches no network.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    private final String placementId;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        setMinimumHeight((int) (adSize.height * context.getResources().getDisplayMetrics().density));
    }

    public String getPlacementId() {
        return placementId;
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
