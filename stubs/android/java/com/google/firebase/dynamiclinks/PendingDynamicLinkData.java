package com.google.firebase.dynamiclinks;

import android.net.Uri;

/** Stand-in: the deep link an opened dynamic link carries. */
public final class PendingDynamicLinkData {
    private final Uri link;

    PendingDynamicLinkData(Uri link) {
        this.link = link;
    }

    public Uri getLink() {
        return link;
    }
}
