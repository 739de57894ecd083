/*
 * Declares an empty, deprecated subclass of RootControllerActivity that adds no behavior.
 */
package com.zenravel.plugin.childview.activity;

import com.zenravel.client.android.mobyk.activity.RootControllerActivity;

@Deprecated
public class ChildViewRootActivity extends RootControllerActivity {
	
}
