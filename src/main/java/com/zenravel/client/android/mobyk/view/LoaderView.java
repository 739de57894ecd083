/*
 * A full overlay made of a faint white layer and a spinner centred on the screen. startLoader
 * lifts it above its sibling views and shows it, with the spinner only on request. stopLoader
 * hides both.
 */
package com.zenravel.client.android.mobyk.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenravel.client.android.mobyk.utils.SizeUtils;

public class LoaderView extends RelativeLayout {

	AnimatedLoaderView animatedLoader;

	public LoaderView(Context context) {
		super(context);

		View background = new View(context);
		RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// An alpha of 25 out of 255 gives a white layer at about 10% opacity. Being clickable, it
		// takes taps so they do not reach the views underneath.
		background.setBackgroundColor(Color.argb(25, 255, 255, 255));
		background.setClickable(true);
		addView(background, backgroundParams);

		animatedLoader = new AnimatedLoaderView(getContext());
		int loaderHeight = SizeUtils.getOptimalHeight(getContext(), 60);
		int loaderWidth = SizeUtils.getOptimalWidth(getContext(), 60);
		RelativeLayout.LayoutParams loaderParams = new RelativeLayout.LayoutParams(
				loaderWidth,
				loaderHeight);
		// The margins centre the spinner on the whole screen. For example, a screen height of 1920
		// and a loader height of 120 give a top margin of (1920 - 120) / 2 = 900.
		loaderParams.topMargin = (SizeUtils.getScreenHeight(getContext())
				- loaderHeight) / 2;
		loaderParams.leftMargin = (SizeUtils.getScreenWidth(getContext())
				- loaderWidth) / 2;
		addView(animatedLoader, loaderParams);

		// The spinner stays hidden until startLoader(true) runs. The overlay itself is not hidden
		// here.
		animatedLoader.setVisibility(View.GONE);
	}

	public void startLoader(boolean showSpinner) {

		if (showSpinner)
			animatedLoader.startLoader();

		bringToFront();
		setVisibility(VISIBLE);
	}

	public void stopLoader() {

		animatedLoader.stopLoader();

		setVisibility(View.GONE);
	}
}
