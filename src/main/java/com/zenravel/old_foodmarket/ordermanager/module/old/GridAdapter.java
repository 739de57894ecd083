/*
 * Deprecated list adapter that packs a flat list of entities into rows of nbColumns cells, so a
 * plain ListView shows a grid. getView reuses or builds a GridRowView, and updateRow binds each
 * cell to the entity at position * nbColumns + column. Drawing and event publishing go through the
 * parent GridModuleView, held by a weak reference set with setParentModule. Row styling (height,
 * colour, drawable, shade) is read only when a row is created, so its setters must run before the
 * list first asks for views.
 */
package com.zenravel.old_foodmarket.ordermanager.module.old;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.enums.ContentSource;
import com.zenravel.client.android.mobyk.object.BGShadeVo;
import com.zenravel.client.android.mobyk.object.action.event.EventTypeEnum;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.utils.CompatibilityUtils;
import com.zenravel.client.android.mobyk.utils.SizeUtils;
import com.zenravel.client.android.mobyk.utils.ViewUtils;
import com.zenravel.client.android.mobyk.view.module.BodyController;

import java.lang.ref.WeakReference;
import java.util.List;

@Deprecated
public class GridAdapter extends BaseAdapter {

	private static final String LOG_TAG = "MobyKAdapter";
	/**
	 * Weak so the adapter does not keep the module alive; getParentModule yields null if it was
	 * never set or has been collected.
	 */
	private WeakReference<GridModuleView> mParentModule;
	protected int nbColumns = 1;
	protected Context context ;
	/**
	 * Flat entity list; it may be null, which getCount reports as zero rows.
	 */
	protected List<IEntity> mobyts;   
	protected boolean scrollState;

	//cellHeight:  height in Pixels
	protected int cellHeight;
	protected int backgroundColor;
	protected Drawable background;	
	protected BGShadeVo cellBGShade;
	private OnSelectItem onSelectItem;
	
	public GridAdapter(Context context, List<IEntity> mobyts) {
		super();
		this.context = context;
		this.mobyts = mobyts;
		nbColumns = 1;
	}
	
	public GridAdapter(Context context, List<IEntity> mobyts, int nbColumns) {
		super();
		this.context = context;
		this.mobyts = mobyts;  
		this.nbColumns = nbColumns;
	}

	/**
	 * Rows needed, rounded up: 7 entities in 3 columns give 7/3 = 2 rows plus one for the
	 * remainder, 3 in all. nbColumns must be above zero or the division throws.
	 */
	@Override
	public int getCount() {
		int count= 0;
		if ( mobyts != null ) {
			count = mobyts.size()/nbColumns;
			if ( mobyts.size()%nbColumns != 0 ) {
				count++; 
			}
		} 
		return count;
	}
	
	/**
	 * Returns the row holding the entity with the given uid, e.g. index 5 with 3 columns is row 1;
	 * a missing uid or null list gives 0, the same as the first row.
	 */
	public int getPosition(String mobytUid) {
		if ( mobyts != null ) {
			for ( int i=0; i<mobyts.size(); i++ ) {
				if ( mobyts.get(i).getUid().equals(mobytUid)) {
					return i/nbColumns;
				}
			}
		} 
		return 0;
	}

	/**
	 * A row has no single item, so getItem returns null and getItemId is just the row position.
	 */
	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	/**
	 * A recycled view is cast to GridRowView, since this adapter only hands out such rows, and is
	 * always rebound because it still shows the entities of its old position.
	 */
	@Override
	public View getView(int position, View rowView, ViewGroup parent) {
		GridRowView row;		

		if ( rowView != null ) {
			row = (GridRowView)rowView;
		}  else {   
			row = createRow();				
		} 

		updateRow(row, position); 
		return row; 

	}

	/**
	 * Builds one row of nbColumns cells sized to the optimal screen width and cellHeight, applies
	 * background colour, drawable and shade, lets the parent module draw its element views into
	 * each cell, and wires clicks.
	 */
	protected GridRowView createRow() {

		int h;
		h = SizeUtils.getOptimalWidth(context, MobyKActivity.BASE_SCREEN_WIDTH);
		
		GridRowView row = new GridRowView(context, h,cellHeight,nbColumns);
		int i;

		for (i=0; i<nbColumns; i++ ) {
			final MobyKAdapterView kView = row.getColumns(i);
			kView.setBackgroundColor(backgroundColor);
			if ( background != null ) {
				CompatibilityUtils.setDrawable(kView, background);
			}  
			if ( cellBGShade != null ) {
				ViewUtils.addGradientToView(kView, cellBGShade);
			}

			BodyController parentController = getParentModule();
			if ( parentController != null ) {
				parentController.drawElementsInGroupView(kView, kView);
			} else {
				Log.e("TAG", "[createRow] parent is null");
			}

			//action on cell						
			kView.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The uid is read from the cell at click time, so a recycled cell reports the
					// entity it shows now, not the one it was built for.
					if ( onSelectItem!= null ) {
						onSelectItem.selectItem((MobyKAdapterView) v, ((MobyKAdapterView)v).getMobytUid());
					}
				}						 
			});				
		}  

		return  row;
	}

	/**
	 * Position 2 with 3 columns covers entity indices 6, 7 and 8; columns past the list end get
	 * null and are hidden. Assumes mobyts is non-null, which holds whenever getCount reported
	 * rows.
	 */
	protected void updateRow(GridRowView rowView, int position) {

		GridRowView row = rowView;
		IEntity mobyt;
		int i;
		int index;
		MobyKAdapterView kView;		
		index = position * nbColumns;
		for (i=0; i<nbColumns; i++ ){
			kView = row.getColumns(i);
			if (index + i < mobyts.size()) {
				mobyt = mobyts.get(index + i);
			} else {
				mobyt = null;
			}

			updateGridCellWithMobyt(kView, mobyt);
		}  	 
	}

	/**
	 * A cell is rebound only when its uid differs from the entity's, which keeps scrolling cheap;
	 * refreshDisplay clears the uid to force a rebind. Cells given a null entity are reset and set
	 * to GONE.
	 */
	protected void updateGridCellWithMobyt(MobyKAdapterView kView, IEntity mobyt) {

		BodyController bodyController = getParentModule();
		if ( bodyController != null ) {
			if ( mobyt != null ) {
				if (!mobyt.getUid().equals(kView.getMobytUid())) {
					//update view with Object
					kView.setMobytUid(mobyt.getUid());
					bodyController.updateMobytContentOfView(kView, mobyt);
					// Second pass fills user-sourced content from the profile of the root
					// activity's authentication service.
					bodyController.updateContentOfView(kView, getRootActivity().getAuthenticateService().getProfile(), ContentSource.USER);
					((GridModuleView)bodyController).publishEventOnCell(kView,  mobyt.getUid(), EventTypeEnum.ON_LOAD_CELL);
				}
				//restore after visibility and reuse
				kView.setVisibility(View.VISIBLE);
			} else {
				//Hide view for unused cells
				kView.setMobytUid(null);
				bodyController.updateMobytContentOfView(kView, null);
				kView.setVisibility(View.GONE);
			}
		} else {
			Log.e(LOG_TAG, "[updateGridCellWithMobyt] parent module is null");
		}

	}

	/**
	 * Set by GridModuleView while the list scrolls; not read inside this adapter.
	 */
	public boolean isScrollState() {
		return scrollState;
	}
 
	public void setScrollState(boolean state) {
		this.scrollState = state;
	}

	public void setHeight(int height) {
		cellHeight = height;
	}

	public void setBackgroundColor(int color) {
		this.backgroundColor = color;
	}

	public void setBackgroundCell(Drawable drawable) {
		background =  drawable;
	}
	
	/**
	 * Requires the adapter's context to be a MobyKActivity; any other context throws
	 * ClassCastException.
	 */
	public MobyKActivity getRootActivity() {
		return (MobyKActivity)this.context;
	}
	
	public GridModuleView getParentModule() {
		GridModuleView module = null;
		if (mParentModule != null) {
			module = mParentModule.get();
		}
		return module; 
	}

	public void setParentModule(GridModuleView parent) {
		this.mParentModule = new WeakReference<GridModuleView>(parent);
	}
 
	public void setCellBGShade(BGShadeVo cellBGShade) {
		this.cellBGShade = cellBGShade;
	}

	public OnSelectItem getOnSelectItem() {
		return onSelectItem;
	}

	public void setOnSelectItem(OnSelectItem onSelectItem) {
		this.onSelectItem = onSelectItem;
	}

	public interface OnSelectItem {
		public void selectItem(MobyKAdapterView view, String mobytUid);
	}

	public List<IEntity> getMobyts() {
		return mobyts;
	}

	public void setMobyts(List<IEntity> mobyts) {
		this.mobyts = mobyts;
	}

	
	

}
