/*
 * Backs the gallery grid with a list of entities. It builds one GalleryGridAdapterView per
 * position and asks the body module's media loader for each item's image. Each cell remembers the
 * uid of the entity it shows, so updateMedia issues a request only when a recycled cell moves to a
 * different item. Every data-set notification also calls back into the owning GalleryGridView,
 * which decides whether more items should be loaded.
 */
package com.zenravel.core.ui.view.module.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.MobytListVo;
import com.zenravel.client.android.mobyk.view.module.BodyController;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GalleryGridAdapter extends BaseAdapter {

	private List<IEntity> mobyts;
	private Context context;
	private int mediaFieldId;
	protected boolean scrollState;
	private GalleryGridView grid;
	/**
	 * Base thumbnail size; media requests ask for twice these values.
	 */
	private int desizeredWidth = 85; 
	private int desizeredHeight = 85; 
	private Map<String, SoftReference<Bitmap>> dynamicCacheBitmap = new HashMap<String, SoftReference<Bitmap>>();
	
	/**
	 * Cell layout size in pixels; it stays 25 by 25 until setViewSize is called.
	 */
	private int viewWidth=25; 
	private int viewHeight=25; 

	public void putCacheImage(String key, Bitmap image) {
		SoftReference<Bitmap> ref = new SoftReference<Bitmap>(image);
		dynamicCacheBitmap.put(key, ref);
	}


	public GalleryGridAdapter(Context context, List<IEntity> mobyts,
			int mediaFieldId) {
		super();
		this.context = context;
		this.mobyts = mobyts;
		this.mediaFieldId = mediaFieldId;
	}

	@Override
	public IEntity getItem(int position) {
		return mobyts.get(position);
	}

	@Override
	public int getCount(){
		return mobyts.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Cells are styled only when first created (fixed size, centre crop, gray background), so a
	 * later setViewSize affects only cells created afterwards.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GalleryGridAdapterView cell;
		if (convertView == null){
			cell = new GalleryGridAdapterView(context);
			cell.setLayoutParams(new AbsListView.LayoutParams(viewWidth, viewHeight));
			cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
			cell.setBackgroundColor(Color.GRAY);
		} else {
			cell = (GalleryGridAdapterView) convertView;
		}
		updateMedia(cell, position);
		return cell;
	}
	

	
	 
	/**
	 * Does nothing when the cell already carries this entity's uid, which keeps scrolling and
	 * repeated notifications from re-requesting the same image. A null or empty media id cancels
	 * any request still waiting for this cell instead.
	 */
	public void updateMedia(GalleryGridAdapterView aEl, int position){
		IEntity mobyt =this.mobyts.get(position);
		if (!mobyt.getUid().equals(aEl.getMobytUid())){
			aEl.setMobytUid(mobyt.getUid());
			String mediaId = mobyt.getStringContentByFieldId(mediaFieldId);
			if (mediaId == null || mediaId.equals("")){
				getBodyModule().getMediaLoader().removeWaitingView(aEl);
			} else {
					// Example: with a data source thumbnail width of 170, initGallery sets 85
					// here, and the loader is asked for 170 pixels.
					getBodyModule().getMediaLoader().addRequest(aEl.getContext(), mediaId, desizeredWidth*2, desizeredHeight*2, aEl);
			}
		}
	}

	public MobyKActivity getRootActivity() {
		return (MobyKActivity) this.context;
	}

	/**
	 * The context must be a MobyKActivity, or the cast in getRootActivity throws.
	 */
	public BodyController getBodyModule() {
		MobyKActivity rootActivity = getRootActivity();
		if (rootActivity != null){
			return rootActivity.getBodyModule();
		} else {
			return null;
		}
	}
	
	public void setThumbSize(int width, int height) {
		desizeredWidth = width;
		desizeredHeight = height;
		
	}

	/**
	 * Also runs the grid's paging check, so setDelegate must be called before any notification.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		grid.callNextMobyts();
	}
	
	/**
	 * Replaces the list without notifying; callers call notifyDataSetChanged afterwards.
	 */
	public void setMobyts( MobytListVo mobyts){
		this.mobyts = mobyts.getMobytList();
	}


	public void setDelegate(GalleryGridView grid) {
		this.grid = grid;		
	}


	public void setScrollState(boolean scrollState) {
		this.scrollState = scrollState;		
	}
	
	public void setViewSize(int width, int height){
		this.viewWidth = width;
		this.viewHeight = height;
	}


	public List<IEntity> getMobyts() {
		return mobyts;
	}
}
