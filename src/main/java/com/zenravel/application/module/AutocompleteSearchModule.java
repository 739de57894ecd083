/*
 * Drives an autocomplete search grid whose rows are drawn by four cell controllers. During list
 * initialization it asks ModuleUtils for each cell controller by module id and puts each one into
 * a map under a ControllersMapKeys name as it arrives. Every entity update builds a new
 * AutocompleteSearchAdapter over that map and the current entities, then sets it on the recycler
 * view. An "onSearchTermsEntered" event writes the terms into the request's "keywords" parameter
 * and refreshes the root activity. When the body is ready, the search field in the custom bar
 * takes focus and the soft keyboard follows that focus.
 */
package com.zenravel.application.module;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.zenravel.application.module.adapter.AutocompleteSearchAdapter;
import com.zenravel.application.utils.ControllersMapKeys;
import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.RootControllerActivity;
import com.zenravel.client.android.mobyk.object.action.event.Event;
import com.zenravel.client.android.mobyk.object.entity.IEntitiesResult;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.modules.ListModuleVo;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.client.android.mobyk.view.module.submodule.CustomBarController;
import com.zenravel.core.ui.view.element.InputFieldElementView;
import com.zenravel.core.ui.view.module.GridController;
import com.zenravel.delmazza.module.ModuleUtils;
import com.zenravel.plugin.context.IContextContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutocompleteSearchModule extends GridController {

    GridController storeCell;
    GridController categoryCell;
    GridController headerCell;
    GridController historyCell;
    private List<IEntity> sortedList = new ArrayList<>();

    /**
     * Filled by the listeners registered in initializeList and handed to each new adapter. A cell
     * controller that has not been received when entities are shown has no entry in it at that
     * moment.
     */
    HashMap<String, GridController> controllersMap = new HashMap<>();

    /**
     * Module ids of the four cell controllers, passed to ModuleUtils.getGridController in
     * initializeList.
     */
    String storeCellId = "1f73df6c-48a6-43d6-8eab-5d6122b3c7c4";
    String categoryCellId = "ed5f8989-c523-4cba-a7c5-99028a523cf9";
    String headerCellId = "46d57127-85de-4edc-a609-10ddd7b30600";
    String historyCellId = "2f67562a-60d9-4daf-b132-a014f389d2df";


    public AutocompleteSearchModule(IMobyActivity mobyActivity, ListModuleVo moduleVo, MobyController.PageLayoutManager<RelativeLayout> pageLayoutManager) {
        super(mobyActivity, moduleVo, pageLayoutManager);
    }

    InputFieldElementView searchInput;
    boolean forceRefresh = false;

    /**
     * Base initialization runs first, then one request goes out per cell controller. Each
     * IGridModuleListener callback sets the matching field and also stores the controller in
     * controllersMap.
     */
    @Override
    protected void initializeList() {
        super.initializeList();


        ModuleUtils.getGridController(storeCellId, getMobyContext(), new IGridModuleListener() {
            @Override
            public void receiveModule(GridController gridController) {
                storeCell = gridController;
                controllersMap.put(ControllersMapKeys.AUTOCOMPLETE_STORE.toString(), storeCell);
            }
        });
        ModuleUtils.getGridController(categoryCellId, getMobyContext(), new IGridModuleListener() {
            @Override
            public void receiveModule(GridController gridController) {
                categoryCell = gridController;
                controllersMap.put(ControllersMapKeys.AUTOCOMPLETE_CATEGORY.toString(), categoryCell);

            }
        });
        ModuleUtils.getGridController(headerCellId, getMobyContext(), new IGridModuleListener() {
            @Override
            public void receiveModule(GridController gridController) {
                headerCell = gridController;
                controllersMap.put(ControllersMapKeys.AUTOCOMPLETE_HEADER.toString(), headerCell);
            }
        });
        ModuleUtils.getGridController(historyCellId, getMobyContext(), new IGridModuleListener() {
            @Override
            public void receiveModule(GridController gridController) {
                historyCell = gridController;
                controllersMap.put(ControllersMapKeys.AUTOCOMPLETE_HISTORY.toString(), historyCell);

            }
        });
    }

    /**
     * The base update runs first. The entities are then read from mobyts.getCurrentEntities rather
     * than from the argument, which here only serves as a null check. A null argument or a null
     * list leaves the current adapter in place.
     */
    @Override
    public void updateViewWithEntities(IEntitiesResult entities) {
        super.updateViewWithEntities(entities);
        sortedList.clear();
        if (entities != null) {
            List<IEntity> list = mobyts.getCurrentEntities();
            if (list != null) {
                sortedList = list;
                // The controller itself is passed as both the first and the third argument. The
                // sorted list and the entities set below are the same list object.
                AutocompleteSearchAdapter autocompleteSearchAdapter = new AutocompleteSearchAdapter(this, controllersMap, this);
                autocompleteSearchAdapter.setSortedList(sortedList);
                autocompleteSearchAdapter.setEntities(list);
                mRecyclerView.setAdapter(autocompleteSearchAdapter);
            }
        }
    }


    /**
     * The keyword is written into the request before the base publish runs, so later handling of
     * the same event sees the new terms.
     */
    @Override
    public void publish(IMobyContext mobyContext, Event event, Map data, IContextContainer dataContainer) {
        if (event.getEventType().equals("onSearchTermsEntered")) {
            handleEvent(data);
        }
        super.publish(mobyContext, event, data, dataContainer);
    }

    /**
     * The "terms" value is cast to String and stored under "keywords" in the instruction's value
     * params. refresh(true, true) then reloads with them. The activity cast throws
     * ClassCastException if the activity is not a RootControllerActivity.
     */
    private void handleEvent(Map data) {
        String terms = (String) data.get("terms");
        getRequest().getRequest().getInstruction().getValueParams().put("keywords", terms);
        ((RootControllerActivity) getMobyContext().getActivity()).refresh(true, true);

    }

    /**
     * Remembers that the view left the window, so the next bodyIsReady reloads the data once.
     */
    @Override
    protected void onBaseViewDetachedFromWindow(View v) {
        super.onBaseViewDetachedFromWindow(v);
        forceRefresh = true;
    }

    /**
     * The search field is looked up by its tag only when the custom bar and its element container
     * exist. When it is found, the keyboard opens at once and then opens or closes as the field
     * gains or loses focus. The flag is cleared before refresh(false, false), so each detach leads
     * to only one reload.
     */
    @Override
    public void bodyIsReady() {
        super.bodyIsReady();
        CustomBarController customBar = this.getCustomBar();
        if (customBar != null && customBar.getElementContainer() != null) {
            searchInput = (InputFieldElementView) customBar.getBaseView().findViewWithTag("E4E6DD67-D6F3-45C2-08BA-A0061870617E");
            if (searchInput != null) {
                showKeyboard();
                searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        if (b) {
                            showKeyboard();
                        } else {
                            closeKeyboard();
                        }
                    }
                });
            }

        }
        if (forceRefresh) {
            forceRefresh = false;
            this.refresh(false, false);
        }

    }

    /**
     * Needs searchInput to be non-null; bodyIsReady and the focus listener call it only after the
     * field was found. The field is made focusable and focused before InputMethodManager is asked
     * to show the keyboard, with flags 0.
     */
    public void showKeyboard() {
        searchInput.setFocusable(true);
        searchInput.requestFocus();
        InputMethodManager inputMethodManager =
                (InputMethodManager) getMobyContext().getActivity().getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(searchInput, 0);
    }

    /**
     * Hides the keyboard using the field's window token and only then clears focus. Like
     * showKeyboard, it needs searchInput to be set.
     */
    public void closeKeyboard() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getMobyContext().getActivity().getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        searchInput.clearFocus();

    }

}
