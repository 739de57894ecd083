/*
 * Groups the product entities of a list module into sections keyed by catalog taxonomy title,
 * ordered by taxonomy weight, and keeps a "go to cart" bar at the bottom that reacts to cart
 * events. draw() registers this view on EventBus, builds the bar from the elements of one child
 * module, lays the recycler view above it, hides it and asks for a cart refresh. initializeList()
 * asks for two header controllers and stores them in fields. updateViewWithEntities() later passes
 * those fields with the grouped maps to a section adapter, once. onMessageEvent() updates the
 * price and quantity labels and shows or hides the bar, until clearModule() unregisters from
 * EventBus.
 */
package com.zenravel.delmazza.module;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenravel.chillshack.R;
import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.object.elements.ElementVo;
import com.zenravel.client.android.mobyk.object.entity.IEntitiesResult;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.modules.ListModuleVo;
import com.zenravel.client.android.mobyk.object.modules.ModuleVo;
import com.zenravel.client.android.mobyk.services.generator.connect.IModuleFactory;
import com.zenravel.client.android.mobyk.utils.SizeUtils;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.client.android.mobyk.view.module.header.IFooterController;
import com.zenravel.core.ui.view.module.grid.GridModuleAdapter;
import com.zenravel.delmazza.adapter.CategorySectionRecyclerViewAdapter;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.entity.Cart;
import com.zenravel.mbv_commerce_plugin.entity.Price;
import com.zenravel.mbv_commerce_plugin.entity.ProductDisplay;
import com.zenravel.mbv_commerce_plugin.entity.Taxonomy;
import com.zenravel.old_foodmarket.foodmarket.model.cart.ApiCartItem;
import com.zenravel.old_foodmarket.foodmarket.service.Center;
import com.zenravel.plugin.childview.ChildController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ALaCarteListModuleView extends AbstractListParentModuleView {

    /**
     * Id given to the cart bar, so the bar can sit BELOW the recycler view and the recycler view
     * ABOVE the bar.
     */
    private static final int BUTTON_SUBMIT_ID = 432;
    /**
     * Uid of the child module whose elements are drawn into the cart bar; getChildrenIds returns
     * only this id.
     */
    private static final String CHILD_ID = "5f157b96-097a-400a-a857-cf02e76e29cc";
    private RelativeLayout mCartLayout;
    /**
     * Acts only when the current footer is a CustomFooterModuleView: it goes back to the previous
     * module, then selects footer entry 7.
     */
    private View.OnClickListener mCartLayoutListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            IFooterController controller = getMobyContext().getActualFooterModule();
            if(controller instanceof CustomFooterModuleView){
                getRootActivity().backToOldModule();
                ((CustomFooterModuleView) controller).selectFooter(7);
            }
        }
    };

    /**
     * Starts true so that the hideGoToCartButton(false) call in draw really runs, since hiding
     * only acts when this flag is true.
     */
    private boolean mIsSubmitButtonVisible = true;
    /**
     * Distance the bar slides down when hidden, taken from the child's cell height; it stays 0 if
     * the child module is not a ListModuleVo.
     */
    private int mSubmitButtonHeight = 0;
    /**
     * Tags searched with findViewWithTag inside the cart bar through bind.
     */
    private static final String QUANTITY_ID = "C984ACC1-754A-3569-D6DD-E6EE3EF1CAA2";
    private static final String PRICE_ID = "A34D3FCF-9AF6-6827-C410-E6EE3EF0B397";
    private static final String TITLE_ID = "66B7C46A-5E33-5ADF-1AC2-E6EE3EEFBB9C";
    private TextView mQuantityLabel;
    private TextView mPriceLabel;
    private TextView mTitleLabel;
    private static final int ANIMATION_DURATION = 500;
    /**
     * Last item count shown; -1 means unknown. A positive value makes SERVER events return before
     * the show/hide check.
     */
    private int mLastQuantity = -1;

    /**
     * Uids of the modules requested in initializeList; the listeners fill the two controller
     * fields, and the section adapter gets whatever they hold when it is built.
     */
    private String headerControllerId = "ff3be580-5803-4eb7-bcab-37da1c96c88c";
    private String firstCategoryHeaderControllerId = "601aef3c-42d0-469c-a008-e01734f3e2c5";
    private MobyController headerController;
    private MobyController firstCategoryHeaderController;

    /**
     * All four maps are keyed by taxonomy title, so products whose catalogs share a title share
     * one section.
     */
    private HashMap<String, ArrayList<ProductDisplay>> productsDisplayByCategories= new HashMap<>();
    private HashMap<String, List<IEntity>> entitiesByCategories= new HashMap<>();
    private HashMap<String, Taxonomy> taxonomyDictionnary= new HashMap<>();
    private HashMap<String, IEntity> taxonomyEntitiesDictionnary= new HashMap<>();
    /**
     * Category titles in ascending taxonomy weight; the order the section adapter shows them in.
     */
    private ArrayList<String> categoryKeys= new ArrayList<>();
    /**
     * Set once the section adapter is installed; later results still reach the base class but no
     * longer rebuild the maps.
     */
    private boolean isDraw = false;

    /**
     * @param mobyContext mobycontext
     * @param module      modyvo
     * @param pageManager pagemanager
     */
    public ALaCarteListModuleView(IMobyActivity mobyContext, ListModuleVo module, PageLayoutManager pageManager) {
        super(mobyContext, module, pageManager);
        // Replaces the base view manager so two layout rules and one view id apply to this
        // module's elements.
        mViewManager = new RelativeLayoutPageManager() {
            @Override
            public int getElementViewId(ElementVo element) {
                // One element gets the fixed resource id R.id.a_la_carte_image; every other
                // element keeps the default id.
                if (element.getUid().equals("B90DB881-331D-B8A8-21C1-768A9135EDE7")){
                    return R.id.a_la_carte_image;
                }else{
                    return super.getElementViewId(element);
                }
            }

            @Override
            public RelativeLayout.LayoutParams generateLayoutParams(Context context, ModuleVo module, ElementVo element) {
                RelativeLayout.LayoutParams params = super.generateLayoutParams(context, module, element);
                // This element is pinned to the parent's bottom with no bottom margin.
                if (element.getUid().equals("40D0D34D-A529-6E68-AFD9-F83A437FE8A9")){
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params.bottomMargin = 0;
                }
                // This element is pinned to the bottom too, with no top margin and a bottom margin
                // of the optimal height for 6.
                if (element.getUid().equals("F11A4BE6-91F5-71D6-2065-768A36EFC3E0")){
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params.topMargin = 0;
                    params.bottomMargin = SizeUtils.getOptimalHeight(ALaCarteListModuleView.this.getContext(), 6);
                }
                return params;
            }
        };
    }

    @Override
    protected ChildController generateChild(ListModuleVo child) {
        // The child uses a plain RelativeLayoutPageManager, so the uid rules set in the
        // constructor do not reach the cart bar's elements.
        return new ChildController<>((MobyKActivity) getMobyContext().getActivity(), child, new RelativeLayoutPageManager());
    }

    @Override
    public List<String> getChildrenIds() {
        List<String> list = new ArrayList<>();
        list.add(CHILD_ID);
        return list;
    }

    @Override
    public boolean draw() {
        boolean drawn = super.draw();
        if (drawn) {
            // Paired with the unregister in clearModule; EventBus refuses to register the same
            // subscriber twice, so draw must not succeed again before clearModule.
            EventBus.getDefault().register(this);
            ChildController childController = getChild(CHILD_ID);
            if (childController != null) {
                ModuleVo module = childController.getModule();
                if (module instanceof ListModuleVo) {
                    mSubmitButtonHeight = ((ListModuleVo) module).getCellHeight();
                }
                mCartLayout = new RelativeLayout(getContext());
                mCartLayout.setId(BUTTON_SUBMIT_ID);
                mCartLayout.setOnClickListener(mCartLayoutListener);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // -1 is RelativeLayout.TRUE for rules that take no anchor.
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                params.addRule(RelativeLayout.ALIGN_PARENT_END, -1);
                params.addRule(RelativeLayout.BELOW, mRecyclerView.getId());
                mCartLayout.setLayoutParams(params);
                // The child draws its elements into the bar first, so the tagged labels exist
                // before bind looks them up.
                childController.drawElementsInGroupView(mCartLayout);

                // bind gives null when no view carries the tag. A tagged view that is not a
                // TextView makes cls.cast throw ClassCastException.
                mQuantityLabel = bind(QUANTITY_ID, TextView.class);
                mPriceLabel = bind(PRICE_ID, TextView.class);

                mTitleLabel = bind(TITLE_ID, TextView.class);

                if (mTitleLabel != null) {
                    mTitleLabel.setText("aller au panier".toUpperCase());
                }

                bodyContainer.addView(mCartLayout);
                // Must come after mCartLayout is built, because it reads the bar's id.
                rearrangeViewLayoutParams();
                // The bar starts hidden with no animation; the zero-length slide still ends and
                // its listener sets the bar GONE.
                hideGoToCartButton(false);
            }
            // Runs whether or not the child was found.
            CommerceCenter.getInstance().refreshCart(this.getMobyContext());
        }
        return drawn;
    }

    @Override
    public void clearModule() {
        // Unregisters before the base teardown, matching the register call in draw.
        EventBus.getDefault().unregister(this);
        super.clearModule();
    }

    GridModuleAdapter gridModuleAdapter;

    @Override
    protected GridModuleAdapter loadAdapter(Context context, ListModuleVo module) {
        // Keeps the base adapter; updateViewWithEntities later sets a section adapter on the
        // recycler view in its place.
        this.gridModuleAdapter = super.loadAdapter(context, module);
        return this.gridModuleAdapter;
    }

    @Override
    protected void initializeList() {
        super.initializeList();
        // Each listener stores the controller it receives; nothing here waits for them.
        ModuleUtils.getController(this.headerControllerId, this.getMobyContext(), new IModuleListener() {
            @Override
            public void receiveModule(MobyController moduleController) {
                headerController = moduleController;
            }
        });

        ModuleUtils.getController(this.firstCategoryHeaderControllerId, this.getMobyContext(), new IModuleListener() {
            @Override
            public void receiveModule(MobyController moduleController) {
                firstCategoryHeaderController = moduleController;
            }
        });
    }

    @Override
    public void updateViewWithEntities(IEntitiesResult result) {
        // The base update runs on every call; grouping happens only while isDraw is false and the
        // result is not null.
        super.updateViewWithEntities(result);
        if(result != null && !isDraw){
            // Entities come from mobyts' current list, not from the result argument.
            List<IEntity> entities = this.mobyts.getCurrentEntities();
            if(entities != null){
                for(IEntity entity : entities){
                    // Entities that are not ProductDisplay are skipped, so they appear in no
                    // section.
                    if(entity instanceof ProductDisplay) {
                        ProductDisplay productDisplay = (ProductDisplay) entity;
                        Taxonomy taxonomy = productDisplay.getCatolog();

                        // Add non existant taxonomy to the dictionnary
                        String key = taxonomy.getTitle();
                        // Only the first taxonomy seen for a title is kept. For example, if two
                        // catalogs titled "Pizzas" have weights 3 and 5, the weight of whichever
                        // came first is used for sorting.
                        if(this.taxonomyDictionnary.get(key) == null){
                            this.taxonomyDictionnary.put(key, taxonomy);
                            this.taxonomyEntitiesDictionnary.put(key, taxonomy);
                        }

                        // Add Product Display to the hashmap of list
                        ArrayList<ProductDisplay> val = this.productsDisplayByCategories.get(key);
                        // Each list keeps the order of the current entities.
                        if(val != null){
                            val.add(productDisplay);
                            this.productsDisplayByCategories.put(key, val);
                        } else {
                            ArrayList<ProductDisplay> newArray = new ArrayList<>();
                            newArray.add(productDisplay);
                            this.productsDisplayByCategories.put(key, newArray);
                        }

                        // Add Entity to hashmap of list
                        List<IEntity> values = this.entitiesByCategories.get(key);
                        if(values != null){
                            values.add(entity);
                            this.entitiesByCategories.put(key, values);
                        } else {
                            List<IEntity> newArray = new ArrayList<>();
                            newArray.add(entity);
                            this.entitiesByCategories.put(key, newArray);
                        }
                    }
                }

                // Same key set as entitiesByCategories, since both maps are filled in the same
                // pass.
                this.categoryKeys = new ArrayList<>(this.productsDisplayByCategories.keySet());
                // With no products, no adapter is set and isDraw stays false, so the next result
                // tries again.
                if(this.categoryKeys.size() > 0){
                    Collections.sort(this.categoryKeys, new Comparator<String>() {
                        @Override
                        public int compare(String s, String s2) {
                            // Ascending weight: for weights 2 and 5 the result is -3, so the
                            // weight-2 category comes first.
                            return (int)(taxonomyDictionnary.get(s).getWeight() - taxonomyDictionnary.get(s2).getWeight());
                        }
                    });
                    // The adapter gets the header controllers as they stand now, the entity lists,
                    // the ordered titles and the taxonomy entities.
                    CategorySectionRecyclerViewAdapter categorySectionRecyclerViewAdapter = new CategorySectionRecyclerViewAdapter(ALaCarteListModuleView.this, getMobyContext(), headerController, firstCategoryHeaderController, entitiesByCategories, categoryKeys, taxonomyEntitiesDictionnary);
                    this.mRecyclerView.setAdapter(categorySectionRecyclerViewAdapter);
                    this.isDraw = true;
                }

            }

        }

    }


    /**
     * Looks up the module factory through the resolver ("MBVCoreUi", "modulefactory") and requests
     * a body module by uid. On success it sets the body context as the view context before handing
     * the controller to the callback. On error it only logs, and the callback is never called.
     */
    private void getHeaderController(final String moduleUId, final IModuleListener callback){
        IModuleFactory moduleFactory = (IModuleFactory) getMobyContext().getResolverCustomClass().getCustomObject("MBVCoreUi", "modulefactory");
        moduleFactory.getBodyModule(getMobyContext(), moduleUId, new IModuleFactory.ModuleListener() {
            @Override
            public void receiveModule(MobyController moduleController) {
                moduleController.getUid();
                moduleController.setViewContext(getMobyContext().getBodyContext());
                callback.receiveModule(moduleController);
            }

            @Override
            public void receiveError(Exception e) {
                Log.e("Utils", "receiveError: getBodyModule : " + e.getMessage());
            }
        });
    }

    private void rearrangeViewLayoutParams() {
        // Full width, content height, anchored top-start and kept above the bar. The cast requires
        // RelativeLayout params on the recycler view.
        RelativeLayout.LayoutParams recyclerViewParam = (RelativeLayout.LayoutParams) mRecyclerView.getLayoutParams();
        recyclerViewParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
        recyclerViewParam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        recyclerViewParam.addRule(RelativeLayout.ALIGN_PARENT_START, -1);
        recyclerViewParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        recyclerViewParam.addRule(RelativeLayout.ABOVE, mCartLayout.getId());
        mRecyclerView.setLayoutParams(recyclerViewParam);
    }

    public <T extends View> T bind(String id, Class<T> cls) {
        // Searches only inside the cart bar and gives null before draw has built it.
        return mCartLayout != null ? cls.cast(mCartLayout.findViewWithTag(id)) : null;
    }

    protected void showGoToCartButton(boolean animated) {
        showGoToCartButton(animated, null);
    }

    @Override
    public String getModuleUidByCellIdentifier(String s) {
        // Gives null for every cell identifier.
        return null;
    }

    protected void showGoToCartButton(boolean animated, AnimatorListenerAdapter listener) {
        // Acts only when hidden. VISIBLE is set before the slide back to 0, so the slide can be
        // seen after a hide set the bar GONE.
        if (!mIsSubmitButtonVisible) {
            mCartLayout.setVisibility(View.VISIBLE);
            int duration = animated ? ANIMATION_DURATION : 0;

            // A null listener from the one-argument overload clears the hide listener, so the end
            // of this slide does not set the bar GONE.
            mCartLayout.animate().translationY(0).setDuration(duration).setListener(listener);
            mIsSubmitButtonVisible = true;
        }
    }

    protected void hideGoToCartButton(boolean animated) {
        // The default hide sets the bar GONE once its slide ends.
        hideGoToCartButton(animated, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mCartLayout.setVisibility(View.GONE);
            }
        });

    }

    protected void hideGoToCartButton(boolean animated, AnimatorListenerAdapter listener) {
        if (mIsSubmitButtonVisible) {
            int duration = animated ? ANIMATION_DURATION : 0;
            // Slides down by the child's cell height; the flag flips at once, not when the slide
            // ends.
            mCartLayout.animate().translationY(mSubmitButtonHeight).setDuration(duration).setListener(listener);
            mIsSubmitButtonVisible = false;
        }

    }

    /**
     * Delivered on the main thread because it changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final Center.CartRefreshNotification event) {
        Cart cart = event.getCart();
        // Only SERVER events update the labels; every other type goes straight to the show/hide
        // check.
        if (event.getType() == Center.CartNotificationType.SERVER) {
            String lastPrice = mPriceLabel.getText().toString();

            if (cart == null) {
                return;
            }

            Price cartPrice = cart.getTotal();

            if (cartPrice == null) {
                return;
            }

            String price = cartPrice.getFormatted();
            // The case-insensitive check means the labels and animations update only when the
            // formatted total changes; the quantity label is refreshed only then too.
            if (!lastPrice.equalsIgnoreCase(price)) {
                mPriceLabel.setText(price);
                Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.scale_animation);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        if (event.getType() == Center.CartNotificationType.ERROR) {
                            mLastQuantity = -1;
                        }
                        // The count comes from the event's cart and is stored before it is shown
                        // with its own scale animation.
                        int quantity = event.getCart().getNbItem();
                        mLastQuantity = quantity;
                        mQuantityLabel.setText(String.valueOf(quantity));
                        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.scale_animation);
                        mQuantityLabel.startAnimation(anim);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                mPriceLabel.startAnimation(anim);
            }

            // mLastQuantity is set when the price animation starts, which happens after this
            // method returns, so this check sees a count from an earlier event. For example, 3
            // returns here, while -1 or 0 falls through to the show/hide check.
            if (mLastQuantity > 0) {
                return;
            }
        }

        // Visibility follows CommerceCenter's current cart, not the event's cart; with no cart the
        // bar is left as it is.
        Cart mCart = CommerceCenter.getInstance().getCurrentCart();
        if (mCart == null) {
            return;
        }

        ApiCartItem[] items = mCart.getCartItems();
        // Any item shows the bar with animation; a null or empty item array hides it.
        if (items != null && items.length > 0) {
            showGoToCartButton(true);
        } else {
            hideGoToCartButton(true);
        }
    }
}
