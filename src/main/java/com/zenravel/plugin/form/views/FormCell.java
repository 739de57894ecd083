/*
 * Renders one form cell from a ChildController and a ChildProperty, either as the controller's own
 * drawn elements or as a RecyclerView list of entities. A constructor holds the activity and
 * controller weakly and may draw the layout at once, or defer it until displayProperty.
 * displayProperty stores the property and fills the cell either from the context source map or by
 * writing each component's parsed path value into its tagged view. In list mode, the click
 * listener toggles each tapped entity in a selection list and writes that list back to the context
 * variable. It then tells IFormCellListener whether the minimum selection count is met and
 * dispatches a ChildSelectionEvent.
 */
package com.zenravel.plugin.form.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.R;
import com.google.android.material.snackbar.Snackbar;
import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.exception.ContextOperationException;
import com.zenravel.client.android.mobyk.object.elements.ImageElementVo;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.services.mobyts.MobytsHelper;
import com.zenravel.client.android.mobyk.view.element.ElementContentTypeEnum;
import com.zenravel.client.android.mobyk.view.element.ElementViewInterface;
import com.zenravel.core.data.utils.ContextUtils;
import com.zenravel.core.ui.view.element.RectElementView;
import com.zenravel.plugin.childview.ChildController;
import com.zenravel.plugin.context.ContextProxy;
import com.zenravel.plugin.context.accessor.IContentAccessor;
import com.zenravel.plugin.context.model.VariableDefinitionVo;
import com.zenravel.plugin.form.adapters.ChildAdapter;
import com.zenravel.plugin.form.adapters.SectionRecyclerViewAdapter;
import com.zenravel.plugin.form.events.ChildSelectionEvent;
import com.zenravel.plugin.form.models.ChildComponent;
import com.zenravel.plugin.form.models.ChildProperty;
import com.zenravel.plugin.form.models.SectionModel;
import com.zenravel.plugin.form.utils.PluginUtils;
import com.zenravel.plugin.form.utils.RecyclerViewItemClickSupport;
import com.zenravel.plugin.form.utils.RecyclerViewType;
import com.zenravel.plugin.path.parser.PathParser;
import com.zenravel.plugin.proxy.CustomContextApiFacade;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormCell extends RelativeLayout {

    private final static String TAG = FormCell.class.getName();
    /**
     * Set by displayProperty; the click listener and the adapters read it, so clicks are only
     * handled once a property has been displayed.
     */
    private ChildProperty mProperty;
    /**
     * Selected values (ids read from a field) used when the property saves ids; loaded from the
     * context by initSelectedDataSource.
     */
    private ArrayList<String> mChildSelectedDataSource;
    /**
     * Selected entities used when the property saves whole elements; rebuilt from the context
     * map's values on each display.
     */
    private ArrayList<IEntity> mChildSelectedEntityDataSource;
    private WeakReference<IMobyActivity> mMobyActivityRef;
    private IContentAccessor mContentAccessor;
    /**
     * True once drawLayout has run with visible set, so displayProperty draws a deferred layout
     * only once.
     */
    private boolean mLayoutIsDraw = false;
    private ChildAdapter mChildAdapter;
    /**
     * Sorted entities shown by the list adapter; a click position indexes straight into it, so its
     * order must match the adapter's.
     */
    private ArrayList<IEntity> mChildDataSource;
    private WeakReference<ChildController> mChildModuleViewRef;
    private RecyclerView mChildRecyclerView;
    private SectionRecyclerViewAdapter mChildSectionAdapter;
    /**
     * Kept so that a cell created invisible can later be drawn in the right mode by
     * displayProperty.
     */
    private boolean mIsList = false;
    private boolean mIsVisible = false;
    private IFormCellListener mListener;
    /**
     * Handles taps on the flat list: it toggles the entity, writes the selection to the context,
     * reports the minimum check, dispatches an event and refreshes rows.
     */
    private RecyclerViewItemClickSupport.OnItemClickListener mChildRecyclerViewItemClickListener = new RecyclerViewItemClickSupport.OnItemClickListener() {
        @Override
        public void onItemClicked(RecyclerView recyclerView, int position, View v) {
            if (mChildDataSource != null && !mChildDataSource.isEmpty()) {
                IEntity clickedMobytVo = mChildDataSource.get(position);
                selectOrDeselectMobytVo(clickedMobytVo);
                // minSelectedValue is compared below with the active selection list; for example,
                // a minimum of 2 with 2 selected gives reached = true.
                int minSelectedValue = mProperty.getValidatorMinSelection(mContentAccessor);
                boolean reached = false;
                if (mProperty != null) {
                    // Which list counts depends on the save mode, matching the list that
                    // selectOrDeselectMobytVo just changed.
                    if (mProperty.isSavingIds()) {//SAVE_IDS
                        reached = (mChildSelectedDataSource.size() >= minSelectedValue);
                    } else {//SAVE_ELEMENTS
                        reached = (mChildSelectedEntityDataSource.size() >= minSelectedValue);
                    }
                } else {
                    Log.e(TAG, "mProperty == null is null ...");
                }

                if (mListener != null) {
                    mListener.maximumSelectionReached(reached);
                }
                // The event carries the tapped position, not the entity or the new selection.
                new ChildSelectionEvent((IMobyContext) getMobyActivity(), position).dispatch();
                refreshRecyclerView();

            } else {
                Log.e(TAG, "onItemClicked: mChildDataSource is null ...");
            }
        }

        /*****************************************************************************************************************************************************/
        /*                                                                     RECYCLER VIEW METHODS
        /****************************************************************************************************************************************************/
        private void selectOrDeselectMobytVo(IEntity entity) {
            // Picks the save mode from the choice field id: a non-empty id stores a field value
            // per entity, and no id stores the entity itself.
            if (entity != null) {
                if (mProperty != null) {
                    String keyChoiceId = mProperty.getArgumentFieldChoiceId();//SAVE VALUES
                    if (!PluginUtils.isNullOrEmpty(keyChoiceId)) {//SAVE_IDS
                        this.feedSelectedDataSource(entity, keyChoiceId);
                        this.putSelectedDataSourceToContext();
                    } else {//SAVE_ELEMENTS
                        Log.e(TAG, "onItemClicked: keyChoiceId is null ==> Select IEntity object");
                        this.feedSelectedEntityDataSource(entity);
                        this.putSelectedEntityDataSourceToContext();
                    }
                } else {
                    Log.e(TAG, "onItemClicked: mProperty is null ...");
                }
            } else {
                Log.e(TAG, "onItemClicked: clickedMobytVo is null ...");
            }
        }

        private void feedSelectedDataSource(IEntity entity, String fieldId) {
            // A field reference such as "#5" becomes "5" and is read by field id 5; a non-numeric
            // reference is read as an alias with the '#' removed. The value is cast to String.
            String cleanFieldIdStr = fieldId.replace("#", "");
            String value = null;
            if (PluginUtils.isNumeric(cleanFieldIdStr)) {
                value = (String) entity.getContentByFieldId(Integer.parseInt(cleanFieldIdStr));
            } else {
                Log.e(TAG, "onItemClicked: fieldId is not Numeric ...");
                value = (String) entity.getContentByAlias(cleanFieldIdStr);
            }
            this.addOrRemove(mChildSelectedDataSource, value);
        }

        private void feedSelectedEntityDataSource(IEntity entity) {
            this.addOrRemove(mChildSelectedEntityDataSource, entity);
        }

        // Toggles the object in the given list. In multi-choice mode, for example with a max of 3
        // and 3 already held, a fourth pick is refused and a snackbar shows the max message, while
        // a max of 0 or less allows any count. In single-choice mode, picking B while A is held
        // clears A and keeps only B, and picking A again empties the list.
        private void addOrRemove(ArrayList firstSelectedArray, Object object) {
            if (mProperty.isMultiChoice(mContentAccessor)) {
                if (firstSelectedArray.contains(object)) {
                    firstSelectedArray.remove(object);
                } else {
                    int max = mProperty.getValidatorMaxSelection(mContentAccessor);
                    if (max > 0) {
                        if (firstSelectedArray.size() < max) {
                            firstSelectedArray.add(object);
                        } else {
                            String message = mProperty.getValidatorMaxMessage(mContentAccessor);
                            showSnackBarMaxReached(message);
                        }
                    } else {
                        firstSelectedArray.add(object);
                    }
                }
            } else {
                if (firstSelectedArray.contains(object)) {
                    firstSelectedArray.remove(object);
                } else {
                    firstSelectedArray.clear();
                    firstSelectedArray.add(object);
                }
            }
        }

        private void showSnackBarMaxReached(String message) {
            // -1 keeps the snackbar's default colours, because showSnack applies only values
            // greater than zero.
            int bgColor = -1;
            int colorText = -1;
            showSnack(message, Gravity.BOTTOM, bgColor, colorText);
        }

        private void showSnack(String message, int gravity, int bgColor, int textColor) {
            IMobyActivity mobyActivity = getMobyActivity();
            // The snackbar is anchored on the activity's content view, so it needs the activity to
            // still be reachable through the weak reference.
            Snackbar snackbar = Snackbar.make(mobyActivity.getActivity().getWindow().getDecorView().findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
            View snackBarView = snackbar.getView();
            if (bgColor > 0) {
                snackBarView.setBackgroundColor(bgColor);
            }
            if (textColor > 0) {
                TextView textView = (TextView) snackBarView.findViewById(R.id.snackbar_text);
                textView.setTextColor(Color.WHITE);
            }
            // The gravity is set on whichever parent layout params the snackbar view has, so the
            // bar can be placed at the given edge.
            ViewGroup.LayoutParams baseParams = snackBarView.getLayoutParams();
            if (baseParams instanceof CoordinatorLayout.LayoutParams) {
                ((CoordinatorLayout.LayoutParams) baseParams).gravity = gravity;
            } else {
                ((FrameLayout.LayoutParams) baseParams).gravity = gravity;
            }
            snackbar.show();
        }

        /*****************************************************************************************************************************************************/
        /*                                                                     Context Variable
        /****************************************************************************************************************************************************/
        private void putSelectedDataSourceToContext() {
            this.putSelectedDataSourceToContext(mChildSelectedDataSource);
        }

        private void putSelectedEntityDataSourceToContext() {
            this.putSelectedDataSourceToContext(mChildSelectedEntityDataSource);
        }

        @SuppressWarnings(value = "unchecked")
        private void putSelectedDataSourceToContext(ArrayList array) {
            IMobyActivity mobyActivity = getMobyActivity();
            IContentAccessor contentAccessor = mobyActivity.getContentAccessor();
            String choiceVarName = mProperty.getArgumentChoiceVarName().toLowerCase();
            if (!PluginUtils.isNullOrEmpty(choiceVarName)) {
                try {
                    // An empty selection is stored as an empty HashMap, whatever the save mode.
                    if (array != null && !array.isEmpty()) {
                        // Entity lists are stored as a keyed map; id lists are stored as the list
                        // itself.
                        if (array.get(0) instanceof IEntity) {
                            HashMap<String, IEntity> hashMap = this.getEntityMap(array, choiceVarName);
                            ContextUtils.putInContext(contentAccessor, choiceVarName, hashMap);
                        } else {
                            ContextUtils.putInContext(contentAccessor, choiceVarName, array);
                        }
                    } else {
                        ContextUtils.putInContext(contentAccessor, choiceVarName, new HashMap<>());
                    }
                } catch (ContextOperationException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e(TAG, "onItemClicked: choiceVarName is null or empty ...");
            }
        }

        // Keys each entity by the field named in the variable definition's entity key, falling
        // back to its position. For example, the third entity with no key value goes under "2",
        // and entities sharing a key overwrite each other. It returns null if the proxy,
        // definition or entity key is missing.
        private HashMap<String, IEntity> getEntityMap(ArrayList<IEntity> array, String choiceVarName) {
            ContextProxy contextProxy = (ContextProxy) CustomContextApiFacade.getInstance().retrieveProxy("com.zenravel.plugin.context.ContextProxy");
            if (contextProxy != null) {
                VariableDefinitionVo varDef = contextProxy.getVariableDefinitionByName(choiceVarName);
                if (varDef != null) {
                    String entityKey = varDef.getDefinition().getEntityKey();
                    if (entityKey != null) {
                        int i = 0;
                        HashMap<String, IEntity> hashMap = new HashMap<>();
                        for (IEntity entity : array) {
                            String key = getEntityKey(entity, entityKey);
                            if (!PluginUtils.isNullOrEmpty(key)) {
                                hashMap.put(key, entity);
                            } else {
                                hashMap.put(String.valueOf(i), entity);
                            }
                            i++;
                        }
                        return hashMap;
                    } else {
                        Log.e(TAG, "getEntityMap: entityKey == null");
                    }
                } else {
                    Log.e(TAG, "getEntityMap: varDef == null");
                }
            } else {
                Log.e(TAG, "getEntityMap: contextProxy == null");
            }
            return null;
        }

        // A numeric key such as "#12" is read by field id 12; otherwise the key, as given, is read
        // as an alias. Any value found is turned into a String.
        private String getEntityKey(IEntity entity, String entityKey) {
            String cleanFieldIdStr = entityKey.replace("#", "");
            if (PluginUtils.isNumeric(cleanFieldIdStr)) {
                int iEntityKey = Integer.parseInt(cleanFieldIdStr);
                Object key = entity.getContentByFieldId(iEntityKey);
                if (key != null) {
                    return String.valueOf(key);
                } else {
                    Log.e(TAG, "getEntityKey: entity.getContentByFieldId(iEntityKey) null ...");
                }
            } else {
                Object key = entity.getContentByAlias(entityKey);
                if (key != null) {
                    return String.valueOf(key);
                } else {
                    Log.e(TAG, "getEntityKey: entity.getContentByFieldId(iEntityKey) null ...");
                }
            }
            return null;
        }

        // Redraws every row so the adapter can show the new selection state.
        private void refreshRecyclerView() {
            if (mChildAdapter != null) {
                mChildAdapter.notifyDataSetChanged();
            } else {
                Log.e(TAG, "onItemClicked: mChildAdapter is null ...");
            }
        }
    };

    /*****************************************************************************************************************************************************/
    /*                                                                   CONSTRUCTOR
    /****************************************************************************************************************************************************/
    public FormCell(Context context) {
        super(context);
    }

    public FormCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FormCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Always lays out at full width and wrapped height and draws immediately as visible; the
     * listener receives the selection results.
     */
    public FormCell(IMobyActivity mobyActivity, ChildController moduleView, boolean isList, IFormCellListener listener) {
        super(mobyActivity.getContext());
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(relativeParams);
        this.mListener = listener;
        this.mMobyActivityRef = new WeakReference<>(mobyActivity);
        // The content accessor is read once here and kept; later display methods fetch it again
        // from the activity.
        this.mContentAccessor = this.mMobyActivityRef.get().getContentAccessor();
        if (moduleView != null) {
            this.mChildModuleViewRef = new WeakReference<>(moduleView);
            this.drawLayout(moduleView, isList, true);
        } else {
            Log.e(TAG, "FormCell: childModuleView is null ...");
        }
    }

    /**
     * An invisible cell gets zero height and is not drawn yet; displayProperty can draw it later
     * with the stored list flag.
     */
    public FormCell(IMobyActivity mobyActivity, ChildController moduleView, boolean isList, boolean visible) {
        super(mobyActivity.getContext());
        this.mIsList = isList;
        this.mIsVisible = visible;
        int height = (visible) ? LayoutParams.WRAP_CONTENT : 0;
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        this.setLayoutParams(relativeParams);
        this.mMobyActivityRef = new WeakReference<>(mobyActivity);
        this.mContentAccessor = this.mMobyActivityRef.get().getContentAccessor();
        if (moduleView != null) {
            this.mChildModuleViewRef = new WeakReference<>(moduleView);
            this.drawLayout(moduleView, isList, visible);
        } else {
            Log.e(TAG, "FormCell: childModuleView is null ...");
        }

    }

    public void setListener(IFormCellListener listener) {
        this.mListener = listener;
    }

    public ChildController getModule() {
        // Returns null if the controller has been garbage-collected, since it is held only weakly.
        return mChildModuleViewRef.get();
    }

    public FormCell(IMobyActivity mobyActivity, ChildController moduleView, boolean isList) {
        this(mobyActivity, moduleView, isList, true);
    }

    /*****************************************************************************************************************************************************/
    /*                                                                   LayOut
    /****************************************************************************************************************************************************/
    private IMobyActivity getMobyActivity() {
        return this.mMobyActivityRef.get();
    }

    private ChildController getChildModuleView() {
        return this.mChildModuleViewRef.get();
    }

    /**
     * List mode blocks focus on descendants and hosts a RecyclerView with an empty data source.
     * Other modes let the controller draw its elements into this layout. Nothing is drawn when the
     * cell is not visible.
     */
    private void drawLayout(ChildController moduleView, boolean isList, boolean visible) {
        if (visible) {
            if (isList) {
                this.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                mChildRecyclerView = this.initRecyclerView();
                mChildDataSource = new ArrayList<>();
                this.addView(mChildRecyclerView);
            } else {
                moduleView.drawElementsInGroupView(this);
            }
            this.mLayoutIsDraw = true;
        }
    }

    private RecyclerView initRecyclerView() {
        Context context = this.getMobyActivity().getContext();
        RecyclerView recyclerView = new RecyclerView(context);
        // Nested scrolling is off so the list does not scroll on its own inside an enclosing
        // scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, pinning the list to the parent's start and top.
        params.addRule(RelativeLayout.ALIGN_PARENT_START, -1);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        recyclerView.setLayoutParams(params);

        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));

        return recyclerView;
    }

    /*****************************************************************************************************************************************************/
    /*                                                                     DISPLAY
    /****************************************************************************************************************************************************/
    public void displayProperty(ChildProperty property, boolean mustBeDrawn) {
        // Draws a cell deferred at construction the first time it must be shown.
        if (mustBeDrawn && !this.mLayoutIsDraw) {
            this.drawLayout(this.getChildModuleView(), mIsList, true);
        }
        if (property != null) {
            // The controller refreshes its context content for this view before any values are
            // read from paths.
            this.getChildModuleView().updateContextContentOfView(this);
            // Stored before display, because the adapters and the click handling below read
            // mProperty.
            mProperty = property;
            if (property.isDataSourceList()) {
                if (mChildRecyclerView != null) {
                    this.displayChildRecyclerView(property);
                } else {
                    Log.e(TAG, "displayComponents: this.mChildRecyclerView null. Recycler not initialised ...");
                }
            } else {
                this.displayComponentsValue(property);
            }
        } else {
            Log.e(TAG, "displayProperty: Property is null ...");
        }
    }

    /**
     * Chooses the list shape from the first value of the source map: entities give a flat list,
     * and nested maps give sections. Any failure, including a cast or lookup error, is caught and
     * logged.
     */
    private void displayChildRecyclerView(ChildProperty property) {
        IMobyActivity mobyActivity = this.getMobyActivity();
        IContentAccessor contentAccessor = mobyActivity.getContentAccessor();
        try {
            Object sourceObject = property.getArguments().getSourceObject(contentAccessor);
            if (sourceObject instanceof HashMap) {
                Object firstObject = ((HashMap) sourceObject).get(((HashMap) sourceObject).keySet().toArray()[0]);
                if (firstObject instanceof IEntity) {
                    this.displaySimpleChildRecyclerView(contentAccessor, property, (HashMap<String, IEntity>) sourceObject);
                } else if (firstObject instanceof HashMap) {
                    Log.d(TAG, "displayChildRecyclerView: firstObject instanceof HashMap");
                    this.displaySectionChildRecyclerView(contentAccessor, property, (HashMap<Integer, HashMap>) sourceObject);
                } else {
                    Log.e(TAG, "displayChildRecyclerView: Not take in charge ...");
                }
            } else {
                Log.e(TAG, "displayChildRecyclerView: sourceObject not instanceof HashMap ...");
            }
        } catch (Exception e) {
            Log.e(TAG, "displayChildRecyclerView: Can't cast dataSource to (HashMap<String, MobytVo>)");
            e.printStackTrace();
        }
    }

    /**
     * Fills the flat list from the map sorted by title, then loads the current selection from the
     * context. The adapter is given the id list or the entity list to match the save mode, which
     * is the same list the click listener changes.
     */
    private void displaySimpleChildRecyclerView(IContentAccessor contentAccessor, ChildProperty property, HashMap<String, IEntity> hashDataSource) {
        if (!hashDataSource.isEmpty()) {
            if (mChildDataSource == null) {
                mChildDataSource = new ArrayList<>();
            }
            mChildDataSource.clear();
            mChildDataSource.addAll(MobytsHelper.sortByTitle(hashDataSource));
            mChildSelectedDataSource = this.initSelectedDataSource(contentAccessor, property);
            mChildSelectedEntityDataSource = this.initSelectedEntityDataSource(contentAccessor, property);
            if (mProperty != null) {
                if (mProperty.isSavingIds()) {
                    mChildAdapter = new ChildAdapter(this.getMobyActivity(), this.getChildModuleView(), mChildDataSource, mChildSelectedDataSource, property);
                } else {
                    mChildAdapter = new ChildAdapter(this.getMobyActivity(), this.getChildModuleView(), mChildDataSource, mChildSelectedEntityDataSource, property);
                }
            } else {
                Log.e(TAG, "displayChildRecyclerView: mProperty nul ...");
                mChildAdapter = new ChildAdapter(this.getMobyActivity(), this.getChildModuleView(), mChildDataSource, mChildSelectedDataSource, property);
            }
            mChildRecyclerView.setAdapter(mChildAdapter);
            // The tap handler is attached to the list here, so only the flat list gets item click
            // handling.
            RecyclerViewItemClickSupport itemClickSupport = RecyclerViewItemClickSupport.addTo(mChildRecyclerView);
            mChildRecyclerView.setLongClickable(true);
            itemClickSupport.setOnItemClickListener(this.mChildRecyclerViewItemClickListener);
            // Refreshes the rows even when the adapter is new.
            mChildAdapter.notifyDataSetChanged();
        } else {
            Log.e(TAG, "displayChildRecyclerView: hashDataSource is null ...");
        }
    }

    private void displaySectionChildRecyclerView(IContentAccessor contentAccessor, ChildProperty property, HashMap<Integer, HashMap> hashHashDataSource) {
        if (!hashHashDataSource.isEmpty()) {
            // A single section is shown as a flat list without headers.
            if (hashHashDataSource.size() == 1) {
                HashMap<String, IEntity> hashDataSource = hashHashDataSource.get(hashHashDataSource.keySet().toArray()[0]);
                this.displaySimpleChildRecyclerView(contentAccessor, property, hashDataSource);
            } else {
                int i = 0;
                ArrayList<SectionModel> sections = new ArrayList<>();
                for (Map.Entry<Integer, HashMap> entry : hashHashDataSource.entrySet()) {
                    Object firstObject = hashHashDataSource.get(hashHashDataSource.keySet().toArray()[0]);
                    if (firstObject instanceof HashMap) {
                        HashMap<String, IEntity> hashDataSource = (HashMap<String, IEntity>) entry.getValue();
                        // Header titles are fetched by section order, so the i-th map entry
                        // visited gets header i.
                        String headerTitle = property.getHeaderTitleAt(i, contentAccessor);
                        ArrayList<IEntity> sectionItems = new ArrayList<>(MobytsHelper.sortByTitle(hashDataSource));
                        sections.add(new SectionModel(headerTitle, sectionItems));
                        i++;
                    }
                }
                mChildSelectedDataSource = this.initSelectedDataSource(contentAccessor, property);
                mChildSelectedEntityDataSource = this.initSelectedEntityDataSource(contentAccessor, property);
                mChildSectionAdapter = new SectionRecyclerViewAdapter(this.getMobyActivity(), this.getChildModuleView(), RecyclerViewType.LINEAR_VERTICAL, property, sections);
                mChildRecyclerView.setAdapter(mChildSectionAdapter);
                mChildSectionAdapter.notifyDataSetChanged();
            }

        } else {
            Log.e(TAG, "displayChildRecyclerView: hashDataSource is null ...");
        }
    }

    /**
     * Copies the values of the context's choice map, in map iteration order; anything other than a
     * HashMap gives an empty list.
     */
    private ArrayList<IEntity> initSelectedEntityDataSource(IContentAccessor contentAccessor, ChildProperty property) {
        Object choiceObject = property.getArguments().getChoiceObject(contentAccessor);
        if (choiceObject instanceof HashMap) {
            HashMap hashMap = (HashMap<String, IEntity>) choiceObject;
            if (!hashMap.isEmpty()) {
                return new ArrayList<>(hashMap.values());
            } else {
                return new ArrayList<>();
            }
        }
        return new ArrayList<>();
    }

    private ArrayList<String> initSelectedDataSource(IContentAccessor contentAccessor, ChildProperty property) {
        Object choiceObject = property.getArguments().getChoiceObject(contentAccessor);
        if (choiceObject instanceof ArrayList) {
            // The context's own list is returned, not a copy, so later toggles change the stored
            // list before it is written back.
            return (ArrayList<String>) choiceObject;
        }
        return new ArrayList<>();
    }

    /**
     * Each component with a non-empty tag gets the value at its path, resolved against the
     * property's full path.
     */
    private void displayComponentsValue(ChildProperty property) {
        if (property != null) {
            List<ChildComponent> components = property.getComponents();
            for (ChildComponent component : components) {
                String tag = component.getTag();
                String valuePath = component.getValuePath();
                String newValuePath = property.getFullPath(valuePath);
                if (!PluginUtils.isNullOrEmpty(tag)) {
                    this.setComponentValue(tag, newValuePath);
                } else {
                    Log.e(TAG, "tag null or empty ...");
                }
            }
        } else {
            Log.e(TAG, "displayComponentsValue: property is null ...");
        }
        this.updateElementsPositionInView();
    }

    private void updateElementsPositionInView() {
    }

    /**
     * Parses the path against the context and writes the result into the first view found with the
     * tag.
     */
    private void setComponentValue(String tag, String valuePath) {

        /*----------------------------------------------------------------------------------------*/
        /*                              PATH PARSER
        /*----------------------------------------------------------------------------------------*/
        IMobyActivity mobyActivity = this.getMobyActivity();
        IContentAccessor contentAccessor = mobyActivity.getContentAccessor();
        PathParser pathParser = new PathParser(contentAccessor);
        Object parsedObject = pathParser.parse(valuePath);

        ChildController moduleView = this.getChildModuleView();
        List elementViewInterfaces = moduleView.findViewWithTag(this, tag);
        if (elementViewInterfaces != null && !elementViewInterfaces.isEmpty()) {
            ElementViewInterface elementViewInterface = (ElementViewInterface) elementViewInterfaces.get(0);
            if (elementViewInterface instanceof RectElementView) {//is BG element
                RectElementView rectElementView = (RectElementView) elementViewInterface;
                // Background elements are given the raw path, not the parsed value.
                rectElementView.drawBGSkin(valuePath, 1.0F);
            } else {//is Content element
                if (elementViewInterface.getElementVo() instanceof ImageElementVo) {
                    if (parsedObject instanceof String) {
                        // Image elements need a String value, which the controller's media loader
                        // fetches into the view, with 0 passed for both size arguments.
                        moduleView.getMediaLoader().addRequest(this.getContext(), (String) parsedObject, 0, 0, (View) elementViewInterface);
                    } else {
                        Log.e(TAG, "setComponentValue: parsedObject not a String ...");
                    }
                } else {
                    if (parsedObject != null) {
                        if (parsedObject instanceof Number) {
                            // Numbers are shown as their int value, so 3.7 is shown as 3.
                            elementViewInterface.setContent(((Number) parsedObject).intValue(), ElementContentTypeEnum.VALUE);
                        } else {
                            elementViewInterface.setContent(parsedObject, ElementContentTypeEnum.VALUE);
                        }
                        ((View) elementViewInterface).setVisibility(View.VISIBLE);
                    } else {
                        Log.e(TAG, "setComponentValue: parsedObject null ...");
                        // A missing value clears the text and hides the view entirely.
                        elementViewInterface.setContent("", ElementContentTypeEnum.VALUE);
                        ((View) elementViewInterface).setVisibility(View.GONE);
                    }
                }
            }
        } else {
            Log.e(TAG, "elementViewInterfaces null or empty ...");
        }
    }
}
