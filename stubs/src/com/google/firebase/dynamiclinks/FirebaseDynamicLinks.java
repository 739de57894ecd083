// Stand-in for Firebase Dynamic Links: the deep link is the "link" query parameter of the intent's data; no pending link otherwise.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {

    private static FirebaseDynamicLinks sInstance;

    public static synchronized FirebaseDynamicLinks getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseDynamicLinks();
        }
        return sInstance;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent != null ? intent.getData() : null;
        String link = data != null && data.isHierarchical() ? data.getQueryParameter("link") : null;
        return Tasks.forResult(link != null ? new PendingDynamicLinkData(Uri.parse(link)) : null);
    }
}
