/*
 * A full-size gallery cell holding an image view whose class is looked up at runtime through the
 * context's custom class resolver, plus a centred loading indicator. The resolved view reports the
 * start and end of each image load through IGalleryImageView.OnLoadImageListener, which starts and
 * stops the indicator. Zoom and bitmap calls are forwarded to that view.
 */
package com.zenravel.core.ui.view.module.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.exception.CoreError;
import com.zenravel.client.android.mobyk.utils.SizeUtils;
import com.zenravel.client.android.mobyk.view.AnimatedLoaderView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class GalleryJBCellView extends RelativeLayout {

	private AnimatedLoaderView animatedLoader;
	
	IGalleryImageView touchImage;
	
	public String mediaId;

	
	public GalleryJBCellView(IMobyContext context) {
		super(context.getContext());
		
		// The resolved class needs a public constructor taking a Context. It must also implement
		// IGalleryImageView and extend ImageView, since it is cast to both.
		try {
			// The image view implementation is resolved at runtime
			Constructor<?> classConstructor = context.getResolverCustomClass().getCustomClass("MBVCoreUi", "galleryImageView").getConstructor(Context.class);
			touchImage = (IGalleryImageView) classConstructor.newInstance(context.getContext());
			addView((View)touchImage, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			
			// animatedLoader is assigned further down, so these callbacks work only once the
			// constructor has finished.
			touchImage.setOnLoadImageListener(new IGalleryImageView.OnLoadImageListener() {
				
				@Override
				public void loading() {
					animatedLoader.startLoader();
				}
				
				@Override
				public void done() {
					animatedLoader.stopLoader();
				}
			});


			
			// This overlay is 300 optimal-height units tall and sits at the top of the cell; the
			// loader is centred inside it.
			final RelativeLayout relative = new RelativeLayout(context.getContext());
			addView(relative, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, SizeUtils.getOptimalHeight(getContext(),300)));
			
			
			animatedLoader = new AnimatedLoaderView(getContext());
			int height = SizeUtils.getOptimalHeight(getContext(),60);
			int width = SizeUtils.getOptimalWidth(getContext(),60);
			RelativeLayout.LayoutParams loaderLayout = new RelativeLayout.LayoutParams(width, height);
			// The second addRule replaces the first; -1 is RelativeLayout.TRUE, so the loader ends
			// up centred.
			loaderLayout.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
			loaderLayout.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
			relative.addView(animatedLoader, loaderLayout);
			// It stays hidden until the image view reports loading.
			animatedLoader.setVisibility(View.GONE);
		}
		catch (NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
			new CoreError("Missing galleryImageView class",e);
		}
	}
	
	public void activateZoom(boolean state) {
		touchImage.activateZoom(state);
	}

	public ImageView getTouchImageView() {
		return (ImageView) touchImage;
	}

	public boolean zoomIsActive(){
		return touchImage.isActivateState();
	}

	public void setImageBitmap(Bitmap image) {
		((ImageView) touchImage).setImageBitmap(image);
	}

	/**
	 * Zoom is switched on after scaling, so the view accepts further zoom gestures.
	 */
	public void zoomToScale(float scale, float cx, float cy) {
		touchImage.zoomToScale(scale, cx, cy);
		activateZoom(true);
	}

	public void clearCell() {
	}

	public void loadMedia(String mediaId) {
	}
	

}
