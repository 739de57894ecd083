/*
 * Deprecated list module that shows its entities as a grid of rows in a ListView, built through
 * GridAdapter and GridRowView. draw creates the list, loads the adapter and attaches it to the
 * body container, optionally inside a SwipeRefreshLayout; updateViewWithEntities then hands each
 * entity list to the adapter. A scroll listener locks the media loader while moving and, when
 * scrolling stops at the end, dispatches a next-page request guarded by lockLoadNext until new
 * entities arrive. The clicked or event-sending cell and its uid form the selection that element
 * lookup, the element container and cell background drawing act on. Scroll position is saved on
 * detach and restored on attach.
 */
package com.zenravel.old_foodmarket.ordermanager.module.old;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.enums.CustomType;
import com.zenravel.client.android.mobyk.object.BGShadeVo;
import com.zenravel.client.android.mobyk.object.action.event.Event;
import com.zenravel.client.android.mobyk.object.action.event.EventTypeEnum;
import com.zenravel.client.android.mobyk.object.entity.IEntitiesResult;
import com.zenravel.client.android.mobyk.object.entity.MobytListVo;
import com.zenravel.client.android.mobyk.object.modules.ListModuleVo;
import com.zenravel.client.android.mobyk.utils.AnimationUtils;
import com.zenravel.client.android.mobyk.utils.CustomProperties;
import com.zenravel.client.android.mobyk.utils.ListViewUtils;
import com.zenravel.client.android.mobyk.utils.SizeUtils;
import com.zenravel.client.android.mobyk.view.element.ElementEvent;
import com.zenravel.client.android.mobyk.view.element.ElementViewInterface;
import com.zenravel.client.android.mobyk.view.module.BodyController;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.client.android.mobyk.view.module.ModuleEvent;

import java.lang.reflect.Constructor;
import java.util.List;
import java.util.Map;

@Deprecated
public class GridModuleView extends BodyController<RelativeLayout> {

	private static final String TAG = "GridModuleView";

	protected ListView modeList = null;
	/**
	 * Created by initAdapter; null until draw has run, and also when adapter loading failed.
	 */
	protected GridAdapter mobykAdapter = null; 
	private String selectedMobytId = null;
	private MobyKAdapterView selectedCell = null;
	/**
	 * True while a next-page request is outstanding; cleared when new entities arrive.
	 */
	private boolean lockLoadNext = false;
	protected SwipeRefreshLayout mSwipeRefreshLayout;
	/**
	 * First visible row and its pixel offset, captured on detach for the restore on attach.
	 */
	private int saveStateIndex = 0;
	private int saveTop = 0;

	/**
	 * The pageLayoutManager argument is not used; a new RelativeLayoutPageManager always goes to
	 * the superclass.
	 */
	public GridModuleView(IMobyActivity mActivity, ListModuleVo modulePart, MobyController.PageLayoutManager pageLayoutManager) {
		super(mActivity, modulePart, new MobyController.RelativeLayoutPageManager());
	}

	@Override
	protected void onBaseViewAttachedToWindow(View v) {
		super.onBaseViewAttachedToWindow(v);

		/*
		 * If we are"restoring" the Module, set the scroll listView to saveStateIndex and saveTop. We only restore the scroll list view if
		 * we are resuming from back screen and if we have entities (this is mean, that the list view is not updated yet).  
		 */
		if (modeList != null && getEntities() != null && saveStateIndex > 0) {
			modeList.setSelectionFromTop(saveStateIndex, saveTop);
		}

	}

	/**
	 * Position is saved before calling super, while the list still has its children; saveTop is
	 * the first child's top minus padding, so a row scrolled 40 px out of view gives -40, which
	 * setSelectionFromTop reapplies.
	 */
	@Override
	protected void onBaseViewDetachedFromWindow(View v) {
		if (modeList != null) {
			saveStateIndex = modeList.getFirstVisiblePosition();
			View v2 = modeList.getChildAt(0);
			saveTop = (v2 == null) ? 0 : (v2.getTop() - modeList.getPaddingTop());
		}
		super.onBaseViewDetachedFromWindow(v);
	}

	/**
	 * Expects a non-null cell; the selected uid is copied from it so both stay in step.
	 */
	public void setSelectedCell(MobyKAdapterView selectedCell) {
		this.selectedCell = selectedCell;
		this.selectedMobytId = this.selectedCell.getMobytUid();
	}

	/**
	 * Element operations target the selected cell, which is null until a cell has been clicked or
	 * has sent an event.
	 */
	@Override
	public RelativeLayout getElementContainer() {
		return this.selectedCell;
	}

	@Override
	public RelativeLayout getBackgroundContainer() {
		return getBaseView();
	}

	//MOBYT PART
	@Override
	public ElementViewInterface findElementViewInModule(String elementId) {

		// Search order is the custom bar first, then cells of visible rows whose uid equals the
		// selected uid; the first match wins and null means no visible match.
		ElementViewInterface view =  null;

		if (elementId != null) {
			//Custom bar takes priority over cell elements
			if ( getCustomBar() != null ) {
				view = (ElementViewInterface) getCustomBar().getElementContainer().findViewWithTag(elementId);
			}
			if ( view == null && bodyContainer != null ) {
				// ListView children are indexed from the first visible position, hence the offset
				// of i minus the first visible position.
				for ( int i=modeList.getFirstVisiblePosition(); i <= modeList.getLastVisiblePosition(); i++ ) {
					if ( modeList.getChildAt(i-modeList.getFirstVisiblePosition()).getClass().equals(GridRowView.class) ) {
						GridRowView row = (GridRowView)modeList.getChildAt(i-modeList.getFirstVisiblePosition());
						for ( int j=0; j< getListModule().getColumns(); j++) {
							MobyKAdapterView rowGrid = row.getColumns(j);
							// hidden or reset cells have no mobyt uid
							if ( rowGrid.getMobytUid() != null && rowGrid.getMobytUid().equals(getSelectedMobytId())) {
								if (rowGrid.findViewWithTag(elementId) != null) {
									return (ElementViewInterface) rowGrid.findViewWithTag(elementId);
								}
							}
						}
					}
				}					
			}				
		}
		return view;
	}

	public ListModuleVo getListModule() {
		return (ListModuleVo)getModule();
	}

	/**
	 * Notifies that the body is loaded and stops any pull-to-refresh spinner started by a swipe.
	 */
	@Override
	public void bodyIsReady() {
		notifyBodyModuleIsLoaded();
		if (mSwipeRefreshLayout != null) {
			mSwipeRefreshLayout.setRefreshing(false);
		}
		super.bodyIsReady();
	}

	@Override
	public boolean draw() {
		// The list is rebuilt only when the superclass actually displayed the module.
		boolean displayed = super.draw();
		if (displayed) {
			initList();
		}
		return displayed;
	}

	@Override
	public void updateViewWithEntities(IEntitiesResult entities) {
		// Clearing the lock lets the next scroll stop ask for another page. The result must be a
		// MobytListVo and replaces the adapter's list rather than appending to it.
		super.updateViewWithEntities(entities);
		lockLoadNext = false;
		updateListContent((MobytListVo)entities);
	}

	/**
	 * Assumes mobykAdapter exists; null entities empty the grid.
	 */
	private void updateListContent(MobytListVo newEntities) {
		if (newEntities != null) {
			mobykAdapter.setMobyts(newEntities.getMobytList());
		} else {
			mobykAdapter.setMobyts(null);
		}
		mobykAdapter.notifyDataSetChanged();
	}

	/**
	 * Background calls apply to the selected cell only and do nothing when none is selected.
	 */
	@Override
	public void drawCellBGSkinId(int mBGSkin) {
		if  ( selectedCell != null ) {
			selectedCell.drawBGSkinId(mBGSkin);
		}
	}

	@Override
	public void drawCellBGColor(Integer mBGColor) {
		if  ( selectedCell != null ) {
			selectedCell.drawBGColor(mBGColor);			 
		}
	}

	@Override
	public void drawCellBGShade(BGShadeVo mBGShade) {
		if  ( selectedCell != null ) {	
			selectedCell.drawBGShade(mBGShade);
		}
	}

	/**
	 * Drops the selection and the adapter's data, so the grid stays empty until new entities
	 * arrive.
	 */
	@Override
	public void refresh() {
		super.refresh();
		if ( mobykAdapter != null ) {
			this.selectedMobytId = null; 
			mobykAdapter.setMobyts(null);
			mobykAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void refreshDisplay() {
		// Only rows between the first and last visible positions are reset before the data-changed
		// notice.
		if ( mobykAdapter != null ) {
			int i=modeList.getFirstVisiblePosition();
			final int j = modeList.getLastVisiblePosition();
			View currentRow;
			GridRowView row;

			//Refresh display cell by cell
			for (; i <= j; i++) {
				currentRow = ListViewUtils.getViewByPosition(i, modeList);	
				if (currentRow != null) {
					if (GridRowView.class.isAssignableFrom(currentRow.getClass())) {
						row = (GridRowView)currentRow;
						for (int columnIndex = 0; columnIndex < getListModule().getColumns(); columnIndex++) {
							MobyKAdapterView rowGrid = row.getColumns(columnIndex);
							rowGrid.setMobytUid(null); //forces the cell to be redrawn by the adapter
						}
					}
				}				
			}
			mobykAdapter.notifyDataSetChanged();
		}
		super.refreshDisplay();
	} 

	/*
	 * load Adapter from Class Name
	 */
	@SuppressWarnings("unchecked")   
	public GridAdapter loadAdapter(Context context, ListModuleVo listModule) {

		GridAdapter adapter = null;				
		String adapterClass = null;
		// The class name is looked up by the module's custom class first, then by its uid; a null
		// or empty name falls back to a plain GridAdapter.
		if (listModule.getCustomClass() != null) {
			adapterClass = CustomProperties.getInstance().getAdapterClassName(CustomType.MODULE, listModule.getCustomClass());
		}
		if (adapterClass == null) {
			adapterClass = CustomProperties.getInstance().getAdapterClassName(CustomType.MODULE, listModule.getUid());
		}

		if ( adapterClass == null || adapterClass.equals("") ) {
			adapter = new GridAdapter(context, null, listModule.getColumns());
		} else {
		    try {
		    	Class<? extends GridAdapter> instanceClass;
		    	instanceClass = (Class<? extends GridAdapter>)Class.forName(adapterClass);
		    	// A custom adapter must be a GridAdapter subclass with a public (Context, List,
		    	// int) constructor; it starts with no entities and the module's column count.
		    	Constructor<? extends GridAdapter> constructor = instanceClass.getConstructor(new Class[] {Context.class, List.class, int.class});
		    	adapter = constructor.newInstance(context, null,listModule.getColumns());
		    } catch(Exception e) {
		    	Log.e(TAG, "[loadAdapter] failed to get GridAdapter ",e);
		    }		
		} 

		return adapter;			
	} 

	protected void initAdapter() {

		GridAdapter.OnSelectItem onSelectItem;

		try {
			mobykAdapter = loadAdapter(getContext(), (ListModuleVo)getModuleList());
			// Height is set before setAdapter because rows read cellHeight only when created.
			mobykAdapter.setHeight(SizeUtils.getOptimalHeight(getContext(), getModuleList().getCellHeight()));

			onSelectItem = new GridAdapter.OnSelectItem() {
				public void selectItem(MobyKAdapterView view, String mobytUid) {
					publishEventOnCell(view, mobytUid,  EventTypeEnum.ON_CLICK);
				}
			};
			mobykAdapter.setOnSelectItem(onSelectItem);
			// The cell background type is matched as a literal string; other values leave the
			// adapter's default colour of 0.
			if ( getListModule().getCellBgType().equals("cellbgcolor")) {
				mobykAdapter.setBackgroundColor(getListModule().getCellBackgroundColor());
			}
			if ( getListModule().getCellSkinId() != null && getListModule().getCellBgType().equals("cellbgskin")) {
			}
			if ( getListModule().getCellBgType().equals("cellbgshade")) {
				BGShadeVo shade = getListModule().getCellBGShade();
				mobykAdapter.setCellBGShade(shade);
			}
			// The parent is set before the adapter is attached, as rows built by the adapter need
			// it to draw and publish.
			mobykAdapter.setParentModule(this);
			modeList.setAdapter(mobykAdapter);
		} catch (Exception e) {
			Log.e(TAG, "[initAdapter] Failed to init Adapter", e);				 
		}			
	}

	/**
	 * Selection is stored before publishing so handlers reading getSelectedMobytId or
	 * getElementContainer see this cell.
	 */
	public void publishEventOnCell(MobyKAdapterView view, String mobytUid, EventTypeEnum type) {
		this.selectedMobytId = mobytUid;
		this.selectedCell = view;
		ModuleEvent event =  new ModuleEvent(type,this);
		publish(getMobyContext(), event, null);
	}
	

	@Override
	public void publish(IMobyContext ctx, Event event, Map<String, Object> args) {
		// For element events the sender's parent becomes the selected cell, so element views must
		// sit directly inside a MobyKAdapterView.
		if ( event != null && ElementEvent.class.isAssignableFrom(event.getClass()) ) {
			View view = (View)((ElementEvent)event).getSender();
			selectedCell = (MobyKAdapterView)view.getParent();
			this.selectedMobytId = this.selectedCell.getMobytUid(); 
		}
		super.publish(ctx, event, args);
	} 

	protected void initList() {

		// A list from an earlier draw is detached from the base view before a new one replaces it.
		if ( modeList != null && modeList.getParent() != null ) {
			getBaseView().removeView(modeList);
		}

		modeList = new ListView(getContext());		 
		initAdapter();
		// No dividers and a transparent selector, so the cells alone define the look.
		modeList.setDividerHeight(0);
		modeList.setSelector(new ColorDrawable(0x00000000));

		modeList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Idle ends a scroll; any other state, touch or fling, counts as scrolling.
				if (scrollState == SCROLL_STATE_IDLE) {
					scrollStop();
				} else {
					scroll();
				}	
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

		addListToView(modeList);

		AnimationUtils.animateAppear(modeList, 350);

	}

	protected void addListToView(ListView list) {
		// With pull-to-refresh the list is wrapped in a SwipeRefreshLayout whose gesture
		// dispatches ON_REQUEST_REFRESH; bodyIsReady later stops the spinner.
		if (getBodyModule().getPullToRefreshVo().isEnabled()) {
			mSwipeRefreshLayout = new SwipeRefreshLayout(getContext());
			mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					Log.i(TAG, "onRefresh called from SwipeRefreshLayout");
					getMobyContext().getEventDispatcher().dispatch(EventTypeEnum.ON_REQUEST_REFRESH.getValue(), null);
				} 
			});
			mSwipeRefreshLayout.addView(list);
			bodyContainer.addView(mSwipeRefreshLayout);
		} else {
			bodyContainer.addView(list);
		}		
	}
	
	@Override
	public boolean hasInternalRefresh() {
		// True while the empty view or the swipe spinner is refreshing.
		return (empty != null && empty.hasInternalRefresh()) || (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing());
	}

	/**
	 * Unlocks media loading and asks for the next page unless a request is already pending.
	 */
	private void scrollStop() { 
		mobykAdapter.setScrollState(false);
		getMediaLoader().setLocked(false);
		if ( !lockLoadNext ) {
			callNextMobyts();
		}		 
	} 
	
	public void callNextMobyts() {
		// Fires when the row after the last visible one is at or past the row count: 10 rows with
		// last visible index 9 gives 10 >= 10. The lock blocks repeats until
		// updateViewWithEntities clears it.
		if ( modeList.getLastVisiblePosition()+1 >= mobykAdapter.getCount()) {
			lockLoadNext = true;
			this.selectedMobytId = null;
			getMobyContext().getEventDispatcher().dispatch(EventTypeEnum.ON_REQUEST_NEXT_PAGE.getValue(), null);
		}
	}

	/**
	 * Media loading is locked while the list moves.
	 */
	private void scroll() {
		mobykAdapter.setScrollState(true);
		getMediaLoader().setLocked(true);	    
	} 

	private ListModuleVo getModuleList() {
		return (ListModuleVo)getModule();
	}

	@Override
	public String getSelectedMobytId() {
		return this.selectedMobytId;
	}
	
	@Override
	public void setSelectedMobyt(String mobytUid) {
		this.selectedMobytId = mobytUid;
	} 

	@Override
	public void receiveContextUpdatedNotification(String message) {
		super.receiveContextUpdatedNotification(message);
	} 

	/**
	 * Reports that the module handles no back navigation itself.
	 */
	@Override
	public boolean internalBack() {
		return false;
	} 

}
