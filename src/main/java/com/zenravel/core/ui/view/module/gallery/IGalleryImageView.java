/*
 * The contract for the runtime-resolved gallery image view: zoom state and control, plus a
 * listener told when image loading starts and ends.
 */
package com.zenravel.core.ui.view.module.gallery;

public interface IGalleryImageView {
	
	public boolean isActivateState();

	public void activateZoom(boolean activate);
	
	public void zoomToScale(float scale, float x, float y);
	
	public void setOnLoadImageListener(OnLoadImageListener listener);
	
	public interface OnLoadImageListener{
		public void loading();
		public void done();
	}
}
