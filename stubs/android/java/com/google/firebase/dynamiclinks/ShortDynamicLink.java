package com.google.firebase.dynamiclinks;

import android.net.Uri;

/** Stand-in: a built link and its preview page (the link with "d=1", as the service names it). */
public final class ShortDynamicLink {
    private final Uri shortLink;

    ShortDynamicLink(Uri shortLink) {
        this.shortLink = shortLink;
    }

    public Uri getShortLink() {
        return shortLink;
    }

    public Uri getPreviewLink() {
        return shortLink.buildUpon().appendQueryParameter("d", "1").build();
    }
}
