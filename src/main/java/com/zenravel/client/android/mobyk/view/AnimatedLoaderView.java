/*
 * Shows a loading indicator: an image that spins continuously once startLoader is called and is
 * hidden again by stopLoader, with the running flag making repeated start or stop calls do
 * nothing.
 */
package com.zenravel.client.android.mobyk.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.zenravel.client.android.mobyk.utils.SizeUtils;

public class AnimatedLoaderView extends ImageView {

	private boolean running;
	
	public AnimatedLoaderView(Context context) {
		super(context);
		// The circle bitmap is found by resource name at runtime in the app's own package instead
		// of through a compiled resource id.
		setImageBitmap(BitmapFactory.decodeResource(getResources(),
				getResources().getIdentifier("loader_circle", "drawable", getContext().getPackageName())));
	}
	
	public void startLoader() {
		
		if(!running){
			// Writes into the existing layout params, so the view must already be attached to a
			// parent.
			getLayoutParams().height = SizeUtils.getOptimalHeight(getContext(), 60);
			getLayoutParams().width = SizeUtils.getOptimalWidth(getContext(), 60);
			
			setVisibility(VISIBLE);
			
			// From 0 to 3600 degrees is ten turns in 7500 ms, or 750 ms per turn. The pivot is the
			// view's centre, and the linear interpolator keeps the speed steady across repeats.
			RotateAnimation rotateAnimation = new RotateAnimation(0f, 3600f, Animation.RELATIVE_TO_SELF,
				.5f, Animation.RELATIVE_TO_SELF, .5f);
			rotateAnimation.setDuration(7500);
			rotateAnimation.setRepeatCount(Animation.INFINITE);
			rotateAnimation.setInterpolator(new LinearInterpolator());
			rotateAnimation.setFillEnabled(false);
				
			this.startAnimation(rotateAnimation);
		}
		
		running = true;
	}
	
	public void stopLoader() {
		
		if(running){
			this.clearAnimation();
			setVisibility(GONE);
		}
		
		running = false;
	}
}
