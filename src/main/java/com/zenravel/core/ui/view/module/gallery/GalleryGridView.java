/*
 * Shows items from a MobytListVo as a grid of thumbnails and asks the GalleryDataSource for more
 * items as the user nears the end. The first initGallery call sizes the cells and installs the
 * adapter and listeners; later calls only swap the data. Each initGallery call clears the pending
 * flag and checks whether to request the next batch. When scrolling stops, the adapter leaves
 * scroll mode and the same check runs again. Clicks pass the item uid and position to the
 * delegate.
 */
package com.zenravel.core.ui.view.module.gallery;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.object.entity.MobytListVo;

public class GalleryGridView extends GridView {
	protected static final String TAG = "GalleryGridView";
	GalleryGridAdapter adapter = null;
	private GalleryDataSource delegate;
	/**
	 * Set when a batch is requested and cleared only in initGallery, so only one request is
	 * pending at a time.
	 */
	private boolean waitingMobyt = false;
	private int mobytByScreen = 8;
	boolean init = false;

	public GalleryGridView(Context context) {
		super(context);
	}

	public GalleryGridView(Context context, GalleryDataSource delegate) {
		super(context);
		this.delegate = delegate;
	}

	public void clearGrid() {
		this.delegate = null;
		if (this.adapter!=null){
			// The adapter is detached from the grid before its own delegate link is dropped.
			this.setAdapter(null);
			this.adapter.setDelegate(null);
			this.adapter = null;
		}
	}

	public void initGallery(MobytListVo mobyts) {
		if (!init){
			init = true;
			this.setNumColumns(delegate.getNumberOfColumns());
			this.setVerticalSpacing(1);
			this.setHorizontalSpacing(1);
			adapter = new GalleryGridAdapter(this.getContext(), mobyts.getMobytList(), delegate.getMediaFieldId());
			adapter.setThumbSize(delegate.getThumbnailWidth()/2, delegate.getThumbnailHeight()/2);
	
			// The layout params must hold explicit pixel sizes. For example, a width of 408 with 4
			// columns gives cells 100 wide; a ratio of 1.5 makes them 150 high; a height of 600
			// then fits 600/150*4 = 16 items.
			int cellWidth = (this.getLayoutParams().width-8)/delegate.getNumberOfColumns() ;
			int cellHeight = (int) (((double) cellWidth) * delegate.getRatio());
			mobytByScreen = this.getLayoutParams().height / cellHeight * delegate.getNumberOfColumns();
			adapter.setViewSize(cellWidth, cellHeight);
	
			adapter.setDelegate(this);
			this.setAdapter(adapter);
			this.setOnScrollListener(new OnScrollListener() {
	
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
						scrollStop();
					} else {
						scroll();
					}
	
				}
	
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
				}
			});
			this.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					clickAtPosition(position);
				}
			});
		} else {
			adapter.setMobyts(mobyts);
			adapter.notifyDataSetChanged();
			
		}
		waitingMobyt  = false;
		callNextMobyts();
	}
	
	
	//ACTION

	private void clickAtPosition(int position){
		delegate.selectMobyt(adapter.getItem(position).getUid(), position);
	}
	
	private void scroll() {
		adapter.setScrollState(true);
		
	}
	
	private void scrollStop() {
		adapter.setScrollState(false);
		callNextMobyts();
		adapter.notifyDataSetChanged();

	}
	
	private MobyKActivity getRootActivity(){
		// The grid's context must be a MobyKActivity.
		return (MobyKActivity) this.getContext();
	}

	public void callNextMobyts() {
		// Asks for more when the last item is visible or the activity holds fewer items than one
		// screen shows, and no request is already pending.
		if ((this.getLastVisiblePosition()+1==adapter.getCount() || getRootActivity().getMobyts().size()<mobytByScreen) && !waitingMobyt){
			delegate.callNextMobyts();
			waitingMobyt = true;
		}
	}

	public void updateViewMediaWithMedia(String string) {
		// Children are indexed from the first visible position, not by adapter position.
		int first = getFirstVisiblePosition();
        for (int i = first; i <= getLastVisiblePosition(); i++) {
            if (GalleryGridAdapterView.class.isInstance(this.getChildAt(i-first))){
            	GalleryGridAdapterView cell = (GalleryGridAdapterView) this.getChildAt(i-first);
            	adapter.updateMedia(cell, i);
            }
        }
		
	}

}
