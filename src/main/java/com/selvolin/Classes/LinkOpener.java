package com.selvolin.Classes;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * One house ad from the ad API (its type, link, image and id), and what opens a link.
 */
public class LinkOpener {

    private String type, linkUrl, imageUrl, id;

    public void setType(String type) {
        this.type = type;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** Opens the url in whatever views it; callers pass the application context. */
    public void openLink(String url, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
