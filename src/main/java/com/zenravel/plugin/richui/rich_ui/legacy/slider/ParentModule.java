/*
 * Runs a page that hosts slider lists. The delegate's getChildrenIds scans the page elements for
 * those whose custom class matches the plugin's customClass setting, records them as containers
 * and parses each one's label content into a SliderChild. After a successful draw, each container
 * view is looked up by tag and given an adapter; when a watched context variable changes, its list
 * is read again and a sized adapter replaces the old one. Taps in a cell come back through
 * putEntityInContext, which stores the entity and publishes the cell's event.
 */
package com.zenravel.plugin.richui.rich_ui.legacy.slider;

import android.widget.RelativeLayout;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.exception.ContextOperationException;
import com.zenravel.client.android.mobyk.exception.SettingsException;
import com.zenravel.client.android.mobyk.object.elements.ElementVo;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.modules.BlankPageModuleVo;
import com.zenravel.client.android.mobyk.object.modules.ListModuleVo;
import com.zenravel.client.android.mobyk.utils.ApplicationUtils;
import com.zenravel.client.android.mobyk.view.module.BlankPageController;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.client.android.mobyk.view.module.ModuleEvent;
import com.zenravel.plugin.childview.ChildController;
import com.zenravel.plugin.childview.IParentModule;
import com.zenravel.plugin.childview.ParentModuleDelegate;
import com.zenravel.plugin.context.accessor.IContentAccessor;
import com.zenravel.plugin.path.parser.PathParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class ParentModule extends BlankPageController<RelativeLayout> implements IParentModule {

    IContentAccessor accessor = getMobyContext().getContentAccessor();
    private RelativeLayout detail;
    private IEntity detailEntity;
    private IEntity mSelectedEntity = null;
    /**
     * Plugin id under which the customClass setting is looked up.
     */
    String pluginId = "mbvslider" ;
    protected List<String> childrenIds = new ArrayList<>();
    protected List<String> containerIds = new ArrayList<>();
    /**
     * Both maps are keyed by container element uid.
     */
    protected HashMap<String ,SliderChild> sliderChilds = new HashMap<>();
    protected HashMap<String, MBVCollectionElementView> recyclersView = new HashMap<>();



    public ParentModule(IMobyActivity pActivity, BlankPageModuleVo pPage, MobyController.PageLayoutManager pLayoutManager) {
        // The page manager passed to the superclass is always a new RelativeLayoutPageManager.
        super(pActivity, pPage,new MobyController.RelativeLayoutPageManager());


    }

    @Override
    public boolean draw() {
        boolean wasDraw = super.draw();
        if(wasDraw){
            // containerIds is filled by getChildrenIds; until that has run, the list is empty and
            // no slider lists are set up.
            getRecyclerViews(containerIds);
        }


        return wasDraw;
    }

    protected void getRecyclerViews(List<String> containerIds) {
        for (String idElement: containerIds) {
            // A container's uid is its view tag, and the cast requires the tagged view to be an
            // MBVCollectionElementView.
            MBVCollectionElementView mbvCollectionElementView = (MBVCollectionElementView)getElementContainer().findViewWithTag(idElement);
            recyclersView.put(idElement,mbvCollectionElementView);
        }

        createList();
    }

    protected void createList() {
        for (MBVCollectionElementView recycler: recyclersView.values()) {
            // This first adapter carries content and sliderChild but no cell size.
            MKSliderPluginAdapter adapter = getRecyclerViewAdapter(recycler);
            recycler.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    public void reloadData(){
        for (MBVCollectionElementView recycler: recyclersView.values()) {
            // Requires every view to have an adapter already, which draw sets through createList.
            Objects.requireNonNull(recycler.getAdapter()).notifyDataSetChanged();
        }
    }

    protected MKSliderPluginAdapter getRecyclerViewAdapter(MBVCollectionElementView recycler) {
        MKSliderPluginAdapter adapter = new MKSliderPluginAdapter(this);
        adapter.content = recycler.content;
        adapter.sliderChild = recycler.sliderChild;
        return adapter;
    }

    /**
     * Same as getRecyclerViewAdapter but also passes the view's scaled cell width and height.
     */
    protected MKSliderPluginAdapter getFullRecyclerViewAdapter(MBVCollectionElementView recycler) {
        MKSliderPluginAdapter adapter = new MKSliderPluginAdapter(this);
        adapter.content = recycler.content;
        adapter.sliderChild = recycler.sliderChild;
        adapter.height = recycler.childHeight;
        adapter.width = recycler.childWidth;
        return adapter;
    }


    @Override
    public void receiveContextUpdatedNotification(String pVariableName) {
        super.receiveContextUpdatedNotification(pVariableName);

        for (MBVCollectionElementView recycler: recyclersView.values()) {
            System.out.println(recycler);
            // Notification names carry a /context/ prefix, so a contextVariable of items matches
            // only the name /context/items. Views whose sliderChild failed to parse are skipped.
            if( recycler.sliderChild != null && pVariableName.equals("/context/"+recycler.sliderChild.contextVariable)){
                IContentAccessor accessor1 = getMobyContext().getContentAccessor();

                try {
                    // A new sized adapter is built on each update instead of reusing the old one;
                    // if the read throws, the view keeps its previous content and adapter.
                    recycler.content = ApplicationUtils.getListEntitiesInContextByName(accessor1,recycler.sliderChild.contextVariable).getMobytList();
                    recycler.numberOfContent = recycler.content.size();
                    MKSliderPluginAdapter adapter = getFullRecyclerViewAdapter(recycler);
                    recycler.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } catch (ContextOperationException e) {
                    e.printStackTrace();
                }

            }
        }


    }


    public void putEntityInContext(String pContextVarName, IEntity pEntity, String eventName) {
        IContentAccessor cAccessor = getMobyContext().getContentAccessor();



        try {
            ApplicationUtils.putInContext(cAccessor, pContextVarName, pEntity);
            // The event is published only after the store succeeds; on failure the message is
            // printed and nothing is published.
            ModuleEvent event1 = new ModuleEvent(eventName, getBodyModule());
            publish(getMobyContext(), event1, null);
        } catch (ContextOperationException pE) {
            System.out.println(pE.getMessage());
        }

    }



    /**
     * Supplies the child-module handling, and the IParentModule methods below forward to it.
     */
    ParentModuleDelegate mParentModuleDelegate = new ParentModuleDelegate(this) {
        @Override
        protected ChildController generateChild(ListModuleVo pMobyModule) {
            return new ChildController(getRootActivity(), pMobyModule, new MobyController.RelativeLayoutPageManager());
        }

        @Override
        public List<String> getChildrenIds() {

            // The scan runs only while the cached list is empty, so a page with no matching
            // elements is scanned again on every call; results are built in locals and assigned
            // together at the end.
            if (ParentModule.this.childrenIds.size() == 0) {
                List<String> containerIds = new ArrayList<>();
                List<String> childrenIds = new ArrayList<>();
                for (ElementVo elementVo : getModule().getElements()) {

                    String customClass = elementVo.getCustomClass();
                    if (customClass != null && !customClass.isEmpty() ) {
                        try {
                            // The settings lookup sits inside the loop, so a SettingsException
                            // skips only this element.
                            if (customClass.contentEquals(
                                    getMobyContext().getSettingsAccessor().
                                            getCustomSettingsString(pluginId,"customClass")))
                            {
                                containerIds.add(elementVo.getUid());

                                IContentAccessor contentAccessor = getMobyContext().getContentAccessor();
                                // Locales are set on the shared content accessor before parsing,
                                // so the label path resolves in this element's locales.
                                contentAccessor.setLocales(elementVo.getLocales());
                                PathParser pathParser = new PathParser(contentAccessor);
                                String tmp = pathParser.parseStringContentPath(elementVo.getLabelPath());
                                if(tmp != null && !tmp.isEmpty()){
                                    JSONObject recyclerObject = new JSONObject(tmp);
                                    // The parsed JSON is written into the element's JSON as
                                    // sliderChild, where MBVCollectionElementView's constructor
                                    // reads it. The element uid already counts as a container even
                                    // when the path is empty or does not parse.
                                    elementVo.getElementJSON().put("sliderChild",recyclerObject);
                                    SliderChild sliderChild = SliderChild.parseSliderChildFromJSON(recyclerObject);
                                    sliderChilds.put(elementVo.getUid(),sliderChild);
                                    // The child id is the SliderChild's viewUid, which the adapter
                                    // later passes to getChildModuleByCellIdentifier.
                                    childrenIds.add(sliderChild.viewUid);
                                }
                            }
                        } catch (SettingsException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                ParentModule.this.childrenIds = childrenIds;
                ParentModule.this.containerIds = containerIds;
            }
            return ParentModule.this.childrenIds;
        }

        @Override
        public String getModuleUidByCellIdentifier(String pCellIdentifier) {
            return pCellIdentifier;
        }
    };

    @Override
    public void addChild(ListModuleVo pMobyModule) {
        mParentModuleDelegate.addChild(pMobyModule);
    }

    @Override
    public boolean childsIsLoaded() {
        return mParentModuleDelegate.childsIsLoaded();
    }

    @Override
    public String popChildToLoad() {
        return mParentModuleDelegate.popChildToLoad();
    }

    @Override
    public List<String> getChildrenIds() {
        return mParentModuleDelegate.getChildrenIds();
    }

    @Override
    public ChildController getChildModuleByCellIdentifier(String pCellIdentifier) {
        return mParentModuleDelegate.getChildModuleByCellIdentifier(pCellIdentifier);
    }


    public IEntity getSelectedEntity() {
        return mSelectedEntity;
    }

    public void setSelectedEntity(IEntity pSelectedEntity) {
        mSelectedEntity = pSelectedEntity;
    }
}
