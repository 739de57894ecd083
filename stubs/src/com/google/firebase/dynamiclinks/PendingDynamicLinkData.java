// Stand-in for Firebase Dynamic Links' PendingDynamicLinkData: the deep link carried by a dynamic link.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class PendingDynamicLinkData {

    private final Uri mLink;

    PendingDynamicLinkData(Uri link) {
        mLink = link;
    }

    public Uri getLink() {
        return mLink;
    }
}
