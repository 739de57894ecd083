/*
 * A grid cell image view that tracks the uid of the entity it displays, so the adapter can skip
 * reloading unchanged cells. A null bitmap clears that uid, so the cell gets filled again later.
 */
package com.zenravel.core.ui.view.module.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.zenravel.core.ui.view.element.ImageElementView;

public class GalleryGridAdapterView extends ImageElementView{
	
	private String  mobytUid;

	public GalleryGridAdapterView(Context aContext){
		super(aContext);
		this.setVisibility(VISIBLE);
	}	

	@Override
	public void drawElement() {
		
	}

	public String getMobytUid() {
		return mobytUid;
	}

	/**
	 * A repeated delivery for the uid already shown is ignored; any other uid replaces the bitmap.
	 */
	public void updateContent(String idContent, Bitmap aBitmap) {
		if (!idContent.equals(mobytUid)){
			mobytUid = idContent;
			setImageBitmap(aBitmap);
			if (aBitmap == null){
				mobytUid = null;
			}
		}
	}
	
	public void clearContent(){
		mobytUid = null;
		setImageBitmap(null);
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


	public void setMobytUid(String mobytUid) {
		this.mobytUid = mobytUid;		
	}
}
