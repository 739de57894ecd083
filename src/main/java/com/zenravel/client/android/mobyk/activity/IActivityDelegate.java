/*
 * Declares the Activity lifecycle, permission, result and back-press callbacks that an activity
 * forwards to a delegate, plus dispatch, which takes a store code and an event bag.
 */
package com.zenravel.client.android.mobyk.activity;

import android.content.Intent;
import android.content.res.Configuration;

import java.util.Map;

public interface IActivityDelegate {

    void onConfigurationChanged(Configuration newConfig);
    void onStop();
    void onResume();
    void onPause();
    void onDestroy();
    void onCreate();
    void onStart();
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    /**
     * Returns a boolean, so the delegate can report whether it consumed the back press.
     */
    boolean onBackPressed(int version);
    void onActivityResult(int requestCode, int resultCode, Intent intent);
    void dispatch(String storeCode,
                  Map<String, Object> eventBag);
}
