package com.zenravel.core.ui.view.module.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.zenravel.core.ui.view.element.gallery.TouchImageView;

public class GalleryAdapterView extends TouchImageView{
	
	private String  mobytUid;
	
	private boolean thumb;
	
	private static float MAX_ZOOM = 4f;
	
	/**
	 * Zoom starts off and the view counts as a thumbnail, so the first full image always replaces
	 * the first picture.
	 */
	public GalleryAdapterView(Context aContext){
		super(aContext);
		setMaxZoom(MAX_ZOOM);
		activateZoom(false);
		this.thumb = true;
	}
	
	
	/**Update the displayed image, unless it is the same content already shown
	 * (a thumbnail may still be replaced by the full image)
	 * 
	 * @param idContent uid of the mobyt
	 * @param aBitmap image to show
	 * @param thumb whether the image is a thumbnail
	 */
	public void updateContent(String idContent, Bitmap aBitmap, boolean thumb){
		// Reloads on a new uid, or when a thumbnail is shown and a full image arrives. A full
		// image is never swapped back for a thumbnail of the same uid.
		if (!idContent.equals(mobytUid) || (this.thumb && this.thumb!=thumb)){
			mobytUid = idContent;
			this.thumb=thumb;
			setImageBitmap(aBitmap);
			// A null bitmap clears the uid so a later update for the same uid is not skipped.
			if (aBitmap == null){
				mobytUid = null;
			}
		}
	}
	
	@Override
	protected void stopZoom() {
		// Zoom stays active while zoomed in. It is switched off only once the scale is back at 1
		// or below.
		if (this.saveScale <= 1.0){
			activateZoom(false);
		}	
	}

	@Override
	public void drawElement() {
		
	}
	
	public void clearContent(){
		thumb=true;
		mobytUid = null;
		setImageBitmap(null);
		
	}
	public boolean zoomIsActivate(){
		return state;
	}

	public String getMobytUid() {
		return mobytUid;
	}

	public void updateContent(String idContent, Bitmap aBitmap) {
		if (!idContent.equals(mobytUid)){
			mobytUid = idContent;
			setImageBitmap(aBitmap);
			if (aBitmap == null){
				mobytUid = null;
			}
		}
		
	}
	/**Set new Image
	 * 
	 */
	@Override
	public void setImage(Bitmap bitmap){
		setVisibility(View.VISIBLE);
		setImageBitmap(bitmap);
		if (bitmap == null){
			mobytUid = null;
		}
	}


	public void setMobytUid(String idContent) {
		mobytUid = idContent;
	}

}
