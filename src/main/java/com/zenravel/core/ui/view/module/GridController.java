/*
 * Shows a list module as a vertical RecyclerView inside the body container, optionally wrapped in
 * a pull-to-refresh layout. After the parent draw succeeds, initializeList builds the view, picks
 * an adapter and gives it the entities already loaded. Scrolling to the end requests the next
 * entities once per load: mIsLoading is set there and cleared by updateViewWithEntities when
 * results arrive. publishEventOnCell records the selected cell and entity uid, which
 * getElementContainer, getSelectedMobytId and drawCellBGColor then use.
 */
package com.zenravel.core.ui.view.module;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.enums.CustomType;
import com.zenravel.client.android.mobyk.object.BGShadeVo;
import com.zenravel.client.android.mobyk.object.action.event.EventTypeEnum;
import com.zenravel.client.android.mobyk.object.entity.IEntitiesResult;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.modules.ListModuleVo;
import com.zenravel.client.android.mobyk.utils.CustomProperties;
import com.zenravel.client.android.mobyk.utils.ModuleUtils;
import com.zenravel.client.android.mobyk.utils.SizeUtils;
import com.zenravel.client.android.mobyk.view.module.BodyController;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.client.android.mobyk.view.module.ModuleEvent;
import com.zenravel.core.ui.view.module.grid.GridModuleAdapter;
import com.zenravel.core.ui.view.module.grid.TopModuleAdapter;

import java.util.HashMap;
import java.util.Map;

public class GridController<T extends ViewGroup> extends BodyController<T> {
	private static final String TAG = "GridController";

	/**
	 * Set when a next-page request starts and cleared in updateViewWithEntities, so repeated
	 * scroll callbacks at the end of the list do not request the same page again.
	 */
	private boolean mIsLoading = false;
	protected RecyclerView mRecyclerView;
	private LinearLayoutManager mLinearLayoutManager;
	protected SwipeRefreshLayout mSwipeRefreshLayout;
	/**
	 * Created by the first startInternalLoader and reused afterwards; stopping only hides it.
	 */
	ProgressBar mProgressbar = null;
	/**
	 * Last cell passed to publishEventOnCell; while null, drawCellBGColor does nothing.
	 */
	private T mSelectedCell;
	/**
	 * Cleared when a next-page load starts.
	 */
	private String selectedMobytId;
	private int waitingSkinId = 0;

	public GridController(IMobyActivity activity, ListModuleVo listModuleVo, MobyController.PageLayoutManager<T> pageLayoutManager) {
		super(activity, listModuleVo,pageLayoutManager);

	}


	@Override
	public T getElementContainer() {
		return mSelectedCell;
	}

	@Override
	public RelativeLayout getBackgroundContainer() {
		return getBaseView();
	}

	@Override
	public String getSelectedMobytId() {
		return selectedMobytId;
	}

	@Override
	public void setSelectedMobyt(String selectedMobytId) {
		this.selectedMobytId = selectedMobytId;
	}



	/**
	 * The custom-class mapping wins over the uid mapping; if neither gives a non-empty name, a
	 * "$TOP_CELL" tag with at least one submodule selects TopModuleAdapter, otherwise
	 * GridModuleAdapter is used.
	 */
	protected GridModuleAdapter loadAdapter(Context context, ListModuleVo listModuleVo) {

		GridModuleAdapter moduleAdapter = null;
		String className = null;
		if (listModuleVo.getCustomClass() != null)
			className = CustomProperties.getInstance().getAdapterClassName(CustomType.MODULE, listModuleVo.getCustomClass());
		if (className == null)
			className = CustomProperties.getInstance().getAdapterClassName(CustomType.MODULE, listModuleVo.getUid());

		try {
			Class<? extends GridModuleAdapter> clazz;
			if (className != null && !className.equals("")) {
				clazz = (Class<? extends GridModuleAdapter>) Class.forName(className);
			} else {
				if (getGridModuleVo().getTags().contains("$TOP_CELL") && getGridModuleVo().getSubmodules().size() > 0)
					clazz = TopModuleAdapter.class;
				else
					clazz = GridModuleAdapter.class;
			}
			// The chosen class needs a public constructor taking exactly GridController; any
			// lookup or instantiation failure is logged and null is returned, leaving the list
			// without an adapter.
			moduleAdapter = clazz.getConstructor(GridController.class).newInstance(this);

		} catch (Exception e) {
			Log.e(TAG, "[loadAdapter] failed to get GridAdapter ", e);
			return null;
		}
		return moduleAdapter;
	}


	/**
	 * With pull-to-refresh the SwipeRefreshLayout, not the RecyclerView, is added to the list
	 * container, and mSwipeRefreshLayout stays null otherwise, which later checks rely on.
	 */
	protected RecyclerView createRecyclerView() {
		RecyclerView rv = new RecyclerView(getContext());
		if (getBodyModule().getPullToRefreshVo().isEnabled()) {
			mSwipeRefreshLayout = new SwipeRefreshLayout(getContext());
			mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					Log.i(TAG, "onRefresh called from SwipeRefreshLayout");
					// A swipe only dispatches ON_REQUEST_REFRESH with no payload; the reload
					// itself is left to whoever handles that event.
					getMobyContext().getEventDispatcher().dispatch(EventTypeEnum.ON_REQUEST_REFRESH.getValue(), null);
				}
			});
			mSwipeRefreshLayout.addView(rv);
			getListContainer().addView(mSwipeRefreshLayout);
		} else {
			getListContainer().addView(rv);
		}
		return rv;
	}

	/**
	 * Configures the mRecyclerView field rather than the parameter, so that field must already be
	 * assigned, as initializeList does.
	 */
	protected void configureRecycleView(final RecyclerView recycleView) {
		//initialize the size of the view
		if(getGridModuleVo().getCellWidth()>0) {
		int width = SizeUtils.getOptimalWidth(getContext(),getGridModuleVo().getCellWidth());
			mRecyclerView.setMinimumWidth(width);

		}
		// Intercepting every touch event means neither the items nor the list itself react to
		// touch.
		if(getGridModuleVo().getTags().contains("$DISABLE_TOUCH")) {
			mRecyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener()
			{
				@Override
				public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e)
				{
					return true;
				}
			});
		}
		//initialize lines layout
		mLinearLayoutManager = new LinearLayoutManager(getContext());
		mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		// The layout manager is kept in a field because isLastPage reads its counts.
		mRecyclerView.setLayoutManager(mLinearLayoutManager);
		mRecyclerView.setAdapter(loadAdapter(getContext(), getGridModuleVo()));

		// listener on endOfScroll
		if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			mRecyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
				@Override
				public void onScrollChange(View view, int i, int i1, int i2, int i3) {
					scrollChange();
				}
			});
		} else {
			RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					scrollChange();
				}
			};
			mRecyclerView.setOnScrollListener(onScrollListener);
		}		
	}

	/**
	 * Entities already present are passed in here; later pages reach the adapter through
	 * updateViewWithEntities.
	 */
	protected void initializeList() {
		mRecyclerView = createRecyclerView();
		configureRecycleView(mRecyclerView);
		if (getEntities() != null && mRecyclerView.getAdapter() != null) ((GridModuleAdapter) mRecyclerView.getAdapter()).setEntities(getEntities().getCurrentEntities());
	}

	protected ViewGroup getListContainer() {
		return (ViewGroup) bodyContainer;
	}

	@Override
	public void startInternalLoader() {
		super.startInternalLoader();
		if (mProgressbar == null) {
			mProgressbar = new ProgressBar(getMobyContext().getActivity(), null, android.R.attr.progressBarStyle);
			mProgressbar.setIndeterminate(true);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.topMargin = SizeUtils.getOptimalHeight(getContext(), 10);
			// The top margin is 10 scaled units plus the custom bar height.
			params.topMargin += getCustomBarHeight();
			getBaseView().addView(mProgressbar, params);
		} else {
			// Bringing the existing bar to the front keeps it above views added after it.
			getBaseView().bringChildToFront(mProgressbar);
		}
		mProgressbar.setVisibility(View.VISIBLE);
		// Turning the swipe spinner off leaves the progress bar as the only indicator.
		if (mSwipeRefreshLayout != null) {
			mSwipeRefreshLayout.setRefreshing(false);
		}
	}

	@Override
	public void stopInternalLoader() {
		if (mProgressbar != null) {
			mProgressbar.setVisibility(View.GONE);
		}
		super.stopInternalLoader();
	}

	@Override
	public boolean draw() {
		boolean drawWasDoneSuccessfully = super.draw();
		if (drawWasDoneSuccessfully) {
			initializeList();
		}
		return drawWasDoneSuccessfully;
	}

	/**
	 * Does nothing while a load is pending; the selected uid is cleared before asking for more
	 * entities.
	 */
	private void loadNextNodes() {
		if (!mIsLoading) {
			mIsLoading = true;
			selectedMobytId = null;
			loadNextEntities();
		}
	}

	/**
	 * True when the last adapter item is on screen: 5 visible rows starting at position 15 of 20
	 * give 5 + 15 >= 20. An empty list gives 0 + -1 >= 0, which is false, so no load starts.
	 */
	protected boolean isLastPage() {
		int visibleItemCount = mLinearLayoutManager.getChildCount();
		int totalItemCount = mLinearLayoutManager.getItemCount();
		int firstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
		return ((visibleItemCount + firstVisibleItemPosition >= totalItemCount));
	}

	protected void scrollChange() {
		if (isLastPage()) {
			loadNextNodes();
		}
	}

	@Override
	public void drawCellBGSkinId(int skinId) {
	    Log.e(TAG,String.valueOf(getClass())+" methods drawCellBGSkinId not fully implemented");

	}

	@Override
	public void drawCellBGColor(Integer color) {
		if (mSelectedCell != null) {
			ModuleUtils.drawBGCellColor(getMobyContext().getContext(), color, mSelectedCell, 0);
		}
	}

	@Override
	public void drawCellBGShade(BGShadeVo bgShadeVo) {
		Log.e(TAG,String.valueOf(getClass())+" methods drawCellBGShade not fully implemented");
	}

	/**
	 * Cell and uid are stored before publishing, so getElementContainer and getSelectedMobytId
	 * already return them while the event is handled; entity must be non-null.
	 */
	public void publishEventOnCell(MobyController moduleController, T selectedCell, IEntity entity, EventTypeEnum eventType) {

		mSelectedCell = selectedCell;
		selectedMobytId = entity.getUid();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("selectedCell", selectedCell);
		params.put("selected_entity", entity);
		params.put("selectedChild", moduleController);
		ModuleEvent moduleEvent = new ModuleEvent(eventType, moduleController);
		moduleController.publish(getMobyContext(), moduleEvent, params);

	}

	@Override
	public void bodyIsReadyAfterWillBeReady() {
		// Listeners are notified first, then the swipe spinner is stopped before the parent
		// completes readiness.
		notifyBodyModuleIsLoaded();
		if (mSwipeRefreshLayout != null) {
			mSwipeRefreshLayout.setRefreshing(false);
		}
		super.bodyIsReadyAfterWillBeReady();
	}

	@Override
	public void updateViewWithEntities(IEntitiesResult result) {
		super.updateViewWithEntities(result);
		// Cleared after the parent update, so the next scroll to the end can request another page.
		mIsLoading = false;
		if (mRecyclerView != null && mRecyclerView.getAdapter() != null) {
			// A null result empties the adapter instead of keeping old rows.
			if (result != null) {
				((GridModuleAdapter) mRecyclerView.getAdapter()).setEntities(result.getCurrentEntities());
			}
			else{
				((GridModuleAdapter) mRecyclerView.getAdapter()).setEntities(null);
			}
			mRecyclerView.getAdapter().notifyDataSetChanged();
		}
	}

	@Override
	public boolean hasInternalRefresh() {
		// Counts as refreshing when the empty view reports its own refresh or the swipe spinner is
		// showing.
		if (empty != null && empty.hasInternalRefresh())
			return true;
		if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing())
			return true;

		return false;
	}

	public ListModuleVo getGridModuleVo() {
		return (ListModuleVo) module;
	}

	@Override
	public void refreshDisplay() {
		if (mRecyclerView != null && mRecyclerView.getAdapter() != null){
			mRecyclerView.getAdapter().notifyDataSetChanged();
		}
		super.refreshDisplay();
	}

	/**
	 * Returns false in every case, so this controller never handles back itself.
	 */
	@Override
	public boolean internalBack() {
		return false;
	}
}
