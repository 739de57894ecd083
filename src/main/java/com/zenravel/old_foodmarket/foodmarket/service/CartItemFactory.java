/*
 * Builds a cart item for one product display and walks the user through its attributes before
 * adding it to the cart. run either takes the single product directly or opens a popup whose row
 * choice returns through publish. runMainCartItem loads the product and creates mMainCartItem.
 * runNextAttributes then repeats: each missing attribute is either filled automatically or shown
 * in a list module that loadCurrentContextInModule fills with context variables. updateSupplement
 * and addMissingSupplement feed the choices back and resume the loop. Once nothing is missing,
 * runFinalize verifies the item, adds it through CommerceCenter and returns to the history depth
 * that run recorded.
 */
package com.zenravel.old_foodmarket.foodmarket.service;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.IModuleNavigator;
import com.zenravel.client.android.mobyk.exception.PluginError;
import com.zenravel.client.android.mobyk.exception.SettingsException;
import com.zenravel.client.android.mobyk.object.AnimationVo;
import com.zenravel.client.android.mobyk.object.action.event.Event;
import com.zenravel.client.android.mobyk.object.action.event.IEventHandler;
import com.zenravel.client.android.mobyk.object.action.event.ISubscriber;
import com.zenravel.client.android.mobyk.object.action.event.MacroScriptVo;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.MobytListVo;
import com.zenravel.client.android.mobyk.services.mobyts.MobytsHelper;
import com.zenravel.client.android.mobyk.view.module.BodyController;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.core.data.utils.ContextUtils;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.R;
import com.zenravel.mbv_commerce_plugin.base.ErrorCodes;
import com.zenravel.mbv_commerce_plugin.base.entity.ISupplement;
import com.zenravel.mbv_commerce_plugin.base.event.OnCartItemAddedEvent;
import com.zenravel.mbv_commerce_plugin.base.event.OnCartItemErrorEvent;
import com.zenravel.mbv_commerce_plugin.base.event.WillAddCartItemEvent;
import com.zenravel.mbv_commerce_plugin.entity.Price;
import com.zenravel.mbv_commerce_plugin.entity.Product;
import com.zenravel.mbv_commerce_plugin.entity.ProductDisplay;
import com.zenravel.mbv_commerce_plugin.entity.ProductHeader;
import com.zenravel.mbv_commerce_plugin.entity.SimpleCartItem;
import com.zenravel.mbv_commerce_plugin.entity.Taxonomy;
import com.zenravel.mk_commons_plugin.api.ApiError;
import com.zenravel.old_foodmarket.foodmarket.model.commons.Attribute;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMVerifyException;
import com.zenravel.old_foodmarket.foodmarket.service.database.DatabaseManager;
import com.zenravel.old_foodmarket.foodmarket.service.database.IDatabaseManager;
import com.zenravel.old_popup.popup.model.PopupAction;
import com.zenravel.old_popup.popup.utils.PopupUtils;
import com.zenravel.plugin.context.ContextProxy;
import com.zenravel.plugin.context.IContextContainer;
import com.zenravel.plugin.context.model.ScopeTypeEnum;
import com.zenravel.plugin.context.model.VariableDefinitionVo;
import com.zenravel.plugin.proxy.CustomContextApiFacade;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements IEventHandler only so the product-choice popup can report the chosen row through
 * publish; the subscription methods do nothing.
 */
public class CartItemFactory implements IEventHandler{


    public static final String POPUP_IDENTIFIER = "ChooseProduct";
    /**
     * Extra unit price for a selection not yet committed; syncTotalPrice adds it once per unit of
     * quantity, and loadCurrentContextInModule resets it to 0 for every new attribute screen.
     */
    protected double mPreview = 0.0;


    protected static final String TAG = CartItemFactory.class.getName();

    protected ProductHeader mLastProductHeader;

    /**
     * Shared singleton used two ways here: getProductById(id) returns a product directly, while
     * getProductById(id, callback) reports through success or failed.
     */
    protected IDatabaseManager mDbManager = DatabaseManager.getInstance();
    /**
     * Null until the database callback in runMainCartItem succeeds; updateQuantity,
     * getItemQuantity, countMissingAttributes and syncTotalPrice dereference it unchecked, so they
     * must only run after that point.
     */
    protected SimpleCartItem mMainCartItem;
    /**
     * Integer read from the "pr_ref" custom setting and embedded in the attribute collection type,
     * e.g. 12 gives "Collection<#12,Entity<ProductDisplay>>".
     */
    protected int mFieldProductRef;
    /**
     * Held weakly so the factory does not keep the activity alive; getContext returns null once
     * the activity has been collected.
     */
    protected WeakReference<IMobyActivity> mContextRef;
    protected ProductDisplay mProductDisplay;
    /**
     * Pickup slot passed to every availability check and to product ordering, so the lists shown
     * depend on it.
     */
    protected Date mSlotPickup;
    /**
     * Stays -1 until run sets it; runFinalize passes it to backToHistory after a successful add.
     */
    protected int mBeginStackHistory = -1;
    /**
     * Last total computed by syncTotalPrice, in currency units; getCurrentPreviewPrice formats it
     * and converts it to an amount.
     */
    protected double mPriceNumber = 0;


    /**
     * Reads the "pr_ref" setting at once; a SettingsException is rethrown as an unchecked Error,
     * so construction fails rather than leaving mFieldProductRef at 0.
     */
    public CartItemFactory(IMobyActivity context, ProductDisplay productDisplay, Date slotPickup) {
        mContextRef = new WeakReference<>(context);
        mProductDisplay = productDisplay;
        mSlotPickup = slotPickup;
        try {
            mFieldProductRef = context.getSettingsAccessor().getCustomSettingsInt("mbv_foodmarket", "pr_ref");
        } catch (SettingsException e) {
            throw new Error(e.getMessage(), e);
        }
    }

    /**
     * Update the quantity of the product
     * @param quantity the new quantity
     */
    public void updateQuantity(int quantity) {
        mMainCartItem.setItemQuantity(quantity);

        // If the context proxy is missing, the new quantity is still stored on the item, but the
        // displayed total and quantity variables are not refreshed.
        ContextProxy contextProxy = (ContextProxy) CustomContextApiFacade.getInstance().retrieveProxy("com.zenravel.plugin.context.ContextProxy");
        if (contextProxy == null) {
            Log.e(TAG, "calculePreview: proxy null ...");
            return;
        }
        syncTotalPrice(contextProxy);

    }

    /**
     * Return the product display
     * @return ProductDisplay
     */
    public ProductDisplay getCurrentProductDisplay() {
        return mProductDisplay;
    }


    public IMobyActivity getContext() {
        // Returns null once the activity is gone, and callers here dereference the result
        // directly.
        return mContextRef.get();
    }

    /**
     * Requires a live activity. One product goes straight to the cart item with quantity 1,
     * several products open the choice popup, and none throws NO_PRODUCT_FOUND.
     */
    void run() throws FMException {

        // Records one past the current history size for the active context, e.g. size 2 gives 3.
        // After a successful add, runFinalize returns to that depth, which pops every attribute
        // module pushed after this point.
        mBeginStackHistory = getContext().getModuleLoader().getHistory().size(getContext().getModuleLoader().getActualContextHistory()) + 1;
        if (mProductDisplay.getProducts().size() == 1) {
            List<Product> products = mProductDisplay.getProducts();
            Product product = products.get(0);
            // Only the single-product branch guards against a null entry before refreshing it.
            if(product != null) {
                // Synchronous lookup whose stored details are merged into the in-memory product
                // before it is used.
                Product productDetail = mDbManager.getProductById(product.getProductid());
                product.updateProduct(productDetail);
            }
            runMainCartItem(getContext(), products.get(0), 1);
        } else if (mProductDisplay.getProducts().size() > 1) {
            // Refreshes every product from the database so the popup list, rebuilt by
            // getOrderedProducts, shows current data.
            for(Product product : mProductDisplay.getProducts()) {
                Product productDetail = mDbManager.getProductById(product.getProductid());
                product.updateProduct(productDetail);
            }
            runPopupModule();
        } else {
            throw new FMException(FMException.FMExceptionType.NO_PRODUCT_FOUND);
        }
    }

    // Run this action when the main product is found
    protected void runMainCartItem(final IMobyContext context, Product product, final int quantity) {

        // Fetches the product again, this time asynchronously. The cart item is built from the
        // fetched entity rather than the passed one, and its price is copied onto the display.
        // Failures from the lookup and from runNextAttributes both end in failedManageItem.
        mDbManager.getProductById(product.getProductid(), new IDatabaseManager.ICallbackRequest<Product>() {
            @Override
            public void success(Product entity) {
                mMainCartItem = new SimpleCartItem(mProductDisplay.getNid(), entity, quantity);
                mProductDisplay.setCurrentPrice(entity.getPrice());
                try {
                    runNextAttributes(context);
                } catch (FMException e) {
                    failedManageItem(context, new ApiError(e));
                }
            }

            @Override
            public void failed(Throwable e) {
                failedManageItem(context, new ApiError(e));
            }
        });

    }

    /**
     * Test if the attribute can be filled automatically, without opening the attribute view
     */
    private boolean oneAttribute(Attribute attribute) {
        //Check Attributes
        int cntAttributeMin0 = attribute.getValues().size();
        // True when there is nothing to choose, or when the only value is mandatory and exclusive.
        // For example, one value with min 1, max 1 and no merging is auto-filled, while the same
        // value with min 0 opens the list view.
        if(cntAttributeMin0 == 0){
            return true;
        }else if(attribute.getValues().size() == 1 && attribute.getMin() == 1 && attribute.getMax() == 1 && !attribute.shouldBeMerged()){
            return true;
        }
        return false;
    }

    // Called when the user has finished choosing attributes
    void updateSupplement(IMobyContext mobyContext, String taxonomyRef, List<ISupplement> productList) throws FMException {
        ((SimpleCartItem) mMainCartItem).addMissingAttributes(taxonomyRef, productList);
        // The choices have already been recorded under taxonomyRef, so the loop resumes with
        // whatever attribute is still missing.
        runNextAttributes(mobyContext);
    }

    // Called when the user click add product in the modal
    void addMissingSupplement(IMobyContext mobyContext, List<ISupplement> productList) throws FMException {
        ((SimpleCartItem) mMainCartItem).addNextMissingAttributes(productList);
        // Records the choices for the next missing attribute without naming it. Through
        // autoAddFirstProduct, this can recurse synchronously through several auto-fillable
        // attributes in a row.
        runNextAttributes(mobyContext);
    }

    /**
     * Load the attribute in the variable custom_manage_attributes_1
     * @param context IMobyContext
     * @param bodyModuleView the view to set
     * @param taxonomyRef the current taxId
     * @param currentAttribute the attribute to load in variable
     */
    protected MobytListVo loadAttributes(IMobyContext context, BodyController bodyModuleView, String taxonomyRef, Attribute currentAttribute) {
        // Copies the attribute values into a list so they can be iterated while variableMap is
        // built from them.
        List<ISupplement> supplements = new ArrayList<>(currentAttribute.getValues().values());
        // manage supplements
        ContextProxy contextProxy = (ContextProxy) CustomContextApiFacade.getInstance().retrieveProxy("com.zenravel.plugin.context.ContextProxy");

        // setup context
        VariableDefinitionVo definitionMinAttribute = new VariableDefinitionVo("custom_manage_attributes_1_min", "Number", ScopeTypeEnum.MODULE, null, "Current Attributes 1 min");
        // Each definition is registered with the proxy before its value is put into the view
        // context. The same holds for the min, max and collection variables below.
        contextProxy.addDefinition(definitionMinAttribute);
        IContextContainer contextContainerMin = bodyModuleView.getViewContext();
        contextContainerMin.putValueInVariable(context, currentAttribute.getMin(), definitionMinAttribute);

        VariableDefinitionVo definitionMaxAttribute = new VariableDefinitionVo("custom_manage_attributes_1_max", "Number", ScopeTypeEnum.MODULE, null, "Current Attributes 1 max");
        contextProxy.addDefinition(definitionMaxAttribute);
        IContextContainer contextContainerMax = bodyModuleView.getViewContext();
        contextContainerMax.putValueInVariable(context, currentAttribute.getMax(), definitionMaxAttribute);

        VariableDefinitionVo definitionAttribute = new VariableDefinitionVo("custom_manage_attributes_1", "Collection<#" + mFieldProductRef + ",Entity<ProductDisplay>>", ScopeTypeEnum.MODULE, null, "Current Attributes 1");
        contextProxy.addDefinition(definitionAttribute);

        // Keyed by supplement ref, so a later value with the same ref replaces an earlier one;
        // this also dedupes values coming from merged products.
        final Map<String, IEntity> variableMap = new HashMap<>();
        for (ISupplement supplement : supplements) {
            // Without merging, each value is kept only if it is available for the pickup slot.
            if (!currentAttribute.shouldBeMerged()) {
                if (supplement.isAvailable(mDbManager, mSlotPickup)) {
                    variableMap.put(supplement.getRef(), supplement);
                }
            } else {
                // With merging, each value points to a product whose single attribute's values are
                // flattened into this list. Products not found, or with any number of attributes
                // other than one, are skipped.
                ISupplement mainProduct = mDbManager.getProductById(supplement.getProductid());
                if (mainProduct == null) {
                    continue;
                }

                Product product = (Product) mainProduct;

                if (product.getAttributes().size() != 1) {
                    continue;
                }
                Attribute attribute = (Attribute) product.getAttributes().get(0);

                for (ISupplement mergeSupplement : attribute.getValues().values()) {
                    // When the current attribute does not include the price, every Taxonomy value
                    // is assigned its parent product's price; this changes the value objects
                    // themselves.
                    if (mergeSupplement instanceof Taxonomy && !currentAttribute.isPriceIncluded()) {
                        ((Taxonomy)mergeSupplement).setPrice(product.getPrice());
                    }
                    if (mergeSupplement.isAvailable(mDbManager, mSlotPickup)) {
                        variableMap.put(mergeSupplement.getRef(), mergeSupplement);
                    }
                }
            }
        }

        // The list shown to the user is sorted by title, while the context variable receives the
        // unsorted map.
        MobytListVo mobytListVo = new MobytListVo((ArrayList) MobytsHelper.sortByTitle(variableMap));

        IContextContainer contextContainer = bodyModuleView.getViewContext();
        contextContainer.putValueInVariable(context, variableMap, definitionAttribute);

        // Update notifications use the path "/context/<key>" and are sent only after all three
        // values are in place.
        ContextUtils.sendContextUpdatedNotification(getContext().getContext(), "/context/" + definitionAttribute.getKey());
        ContextUtils.sendContextUpdatedNotification(getContext().getContext(), "/context/" + definitionMinAttribute.getKey());
        ContextUtils.sendContextUpdatedNotification(getContext().getContext(), "/context/" + definitionMaxAttribute.getKey());

        // The caller passes this list to the view; it is not stored on the factory.
        return mobytListVo;
    }


    /**
     * Set ProductDisplay and attributes in context
     */
    protected void loadCurrentContextInModule(BodyController bodyModuleView, String taxonomyName, Attribute currentAttribute) {
        // Fills one attribute module in a fixed order: breadcrumb and display first, then the
        // attribute list, header, min/max messages and total, and finally the view entities.
        ContextProxy contextProxy = (ContextProxy) CustomContextApiFacade.getInstance().retrieveProxy("com.zenravel.plugin.context.ContextProxy");

        IMobyActivity context = bodyModuleView.getMobyContext();
        // A missing activity is only logged; the calls below go on with a null context.
        if(context == null){
            Log.e(TAG, "loadCurrentContextInModule: bodyModuleView.getMobyContext() null ...");
        }
        // Set current breadcrumb
        VariableDefinitionVo definitionBreadcrumb = new VariableDefinitionVo("custom_manage_pr_breadcrumb", "String", ScopeTypeEnum.MODULE, null, "Current BreadCrumb");
        contextProxy.addDefinition(definitionBreadcrumb);
        IContextContainer contextContainerBreadcrumb = bodyModuleView.getViewContext();
        contextContainerBreadcrumb.putValueInVariable(context, taxonomyName, definitionBreadcrumb);

        // Set current productDisplay
        VariableDefinitionVo definitionProductDisplay = new VariableDefinitionVo("custom_manage_pr_display", "Entity<ProductDisplay>", ScopeTypeEnum.MODULE, null, "Current factory");
        contextProxy.addDefinition(definitionProductDisplay);
        IContextContainer contextContainerProductDisplay = bodyModuleView.getViewContext();
        contextContainerProductDisplay.putValueInVariable(context, mProductDisplay, definitionProductDisplay);

        // The taxonomy name is passed as loadAttributes' taxonomyRef argument; the list it returns
        // is what is shown in the view.
        MobytListVo mobytListVo = loadAttributes(context, bodyModuleView, taxonomyName, currentAttribute);

        syncHeaderVariables(contextProxy, currentAttribute, bodyModuleView);

        syncMessageMinMax(contextProxy, currentAttribute, bodyModuleView);

        // Clears any preview left from the previous attribute screen before the total is
        // republished.
        mPreview = 0;
        syncTotalPrice(contextProxy);

        ContextUtils.sendContextUpdatedNotification(getContext().getContext(), "/context/" + definitionBreadcrumb.getKey());
        ContextUtils.sendContextUpdatedNotification(getContext().getContext(), "/context/" + definitionProductDisplay.getKey());

        // Both setEntities and updateViewWithEntities receive the same sorted list.
        bodyModuleView.setEntities(mobytListVo);
        bodyModuleView.updateViewWithEntities(mobytListVo);
    }

    /**
     * A minimum of 0 gives an empty message, 1 a singular wording, and any other value embeds the
     * count, e.g. 3 produces "...au moins 3 produits.".
     */
    private String generateMinMessage(Attribute currentAttribute) {
        if(currentAttribute.getMin() == 0){
            return "";
        }else if(currentAttribute.getMin() == 1){
            return "Vous devez choisir au moins un produit.";
        }
        return "Vous devez choisir au moins " + currentAttribute.getMin() + " produits.";
    }
    /**
     * Mirrors generateMinMessage for the maximum: 0 forbids any choice, 1 allows a single product,
     * and other values embed the count.
     */
    private String generateMaxMessage(Attribute currentAttribute) {
        if(currentAttribute.getMax() == 0){
            return "Vous ne pouvez pas choisir de produits.";
        }else if(currentAttribute.getMax() == 1){
            return "Vous ne pouvez choisir qu'un seul produit.";
        }
        return "Vous ne pouvez choisir que " + currentAttribute.getMax() + " produits.";
    }

    /**
     * Stores the preview unit price and republishes the total. A null argument fails on
     * auto-unboxing into the double field.
     */
    public void calculePreview(Double preview) {
        mPreview = preview;
        ContextProxy contextProxy = (ContextProxy) CustomContextApiFacade.getInstance().retrieveProxy("com.zenravel.plugin.context.ContextProxy");
        if (contextProxy == null) {
            Log.e(TAG, "calculePreview: proxy null ...");
            return;
        }
        syncTotalPrice(contextProxy);

    }

    /**
     * Return the price Formatated
     * @return Price
     */
    public Price getCurrentPreviewPrice() {
        // Two decimals in the default locale followed by a euro sign, while the amount is in
        // hundredths. For example, 12.5 gives "12.50 €" (or "12,50 €" under a comma locale) and
        // amount 1250.0.
        String localName = String.format(Locale.getDefault(), "%.2f \u20ac", mPriceNumber);
        Price price = new Price();
        double priceDouble = mPriceNumber * 100 ;
        price.setAmount(priceDouble);
        price.setFormatted(localName);
        return price;
    }

    /**
     * Return the item quantity
     * @return int quantity
     */
    public int getItemQuantity() {
        // Requires runMainCartItem to have succeeded first.
        return mMainCartItem.getItemQuantity();
    }


    /**
     * Update context variable : total_product_price and total_product_quantity
     * @param variableManager ContextProxy
     */
    private void syncTotalPrice(ContextProxy variableManager) {
        //Calculate new price current product
        String price;
        // Total is calculatePrice() plus preview times quantity. For example, calculatePrice
        // 10.00, preview 1.50 and quantity 2 give 13.00.
        mPriceNumber = mMainCartItem.calculatePrice();
        mPriceNumber += mPreview * mMainCartItem.getItemQuantity();


        // Definitions are re-registered on every call, so this method does not depend on a module
        // having registered them first.
        VariableDefinitionVo definitionProductQuantity = new VariableDefinitionVo("total_product_quantity", "String", ScopeTypeEnum.MODULE, null, "Quantity current product");
        variableManager.addDefinition(definitionProductQuantity);

        VariableDefinitionVo definitionProductPrice = new VariableDefinitionVo("total_product_price", "String", ScopeTypeEnum.MODULE, null, "Price current product");
        variableManager.addDefinition(definitionProductPrice);

        //Set in context new price
        price = String.format(Locale.getDefault(), "%.2f \u20ac", mPriceNumber);
        // Written through the activity's context content accessor, not a BodyController view
        // context, so updateQuantity and calculePreview can refresh the total without a module
        // reference.
        getContext().getContentAccessor().getContextContentAccessor().putValueInVariable(price, definitionProductPrice);
        ContextUtils.sendContextUpdatedNotification(getContext().getContext(), "/context/" + definitionProductPrice.getKey());

        //Set in context new quantity
        getContext().getContentAccessor().getContextContentAccessor().putValueInVariable(mMainCartItem.getItemQuantity(), definitionProductQuantity);
        ContextUtils.sendContextUpdatedNotification(getContext().getContext(), "/context/" + definitionProductQuantity.getKey());
    }

    /**
     * Update the context variable required_min and required_max
     * @param variableManager ContextProxy
     * @param currentAttribute Attribute
     * @param bodyModuleView BodyController
     */
    private void syncMessageMinMax(ContextProxy variableManager, Attribute currentAttribute, BodyController bodyModuleView) {
        // Unlike the other sync methods, this one sends no context-updated notification after
        // setting its two messages.
        VariableDefinitionVo definitionRequiredMin = new VariableDefinitionVo("required_min", "String", ScopeTypeEnum.MODULE, null, "Min message product");
        variableManager.addDefinition(definitionRequiredMin);

        IMobyActivity context = bodyModuleView.getMobyContext();

        if(context == null){
            Log.e(TAG, "syncMessageMinMax: bodyModuleView.getMobyContext() null ...");
        }

        bodyModuleView.getViewContext().putValueInVariable(context, generateMinMessage(currentAttribute), definitionRequiredMin);

        VariableDefinitionVo definitionRequiredMax = new VariableDefinitionVo("required_max", "String", ScopeTypeEnum.MODULE, null, "Max message product");
        variableManager.addDefinition(definitionRequiredMax);
        bodyModuleView.getViewContext().putValueInVariable(context, generateMaxMessage(currentAttribute), definitionRequiredMax);
    }

    /**
     * Update the variable current_header_product and mbv_commerce_plugin.manage_product_header
     * @param variableManager ContextProxy
     * @param currentAttribute Attribute
     * @param bodyModuleView BodyController
     */
    private void syncHeaderVariables(ContextProxy variableManager, Attribute currentAttribute, BodyController bodyModuleView) {
        IContextContainer contextContainer;

        // The header is set only when the attribute names one and the database finds it. Otherwise
        // both header variables keep their previous values.
        VariableDefinitionVo variable = new VariableDefinitionVo("current_header_product", "Entity<HeaderProduct>", ScopeTypeEnum.MODULE, null, "Current Header Product");
        variableManager.addDefinition(variable);

        // For use in commerce center
        VariableDefinitionVo variableManageProduct = new VariableDefinitionVo("mbv_commerce_plugin.manage_product_header", "Entity<HeaderProduct>", ScopeTypeEnum.MODULE, null, "Current Header Product");

        IMobyActivity context = bodyModuleView.getMobyContext();

        if(context == null){
            Log.e(TAG, "syncMessageMinMax: bodyModuleView.getMobyContext() null ...");
        }

        if (currentAttribute.getProductHeader() != null) {
            // Strips the "term_" prefix before the lookup, e.g. "term_42" becomes "42".
            String taxonomyId = currentAttribute.getProductHeader().replace("term_", "");
            ProductHeader productHeader = mDbManager.getProductHeaderByTermAlias(taxonomyId);
            if (productHeader != null) {
                contextContainer = bodyModuleView.getViewContext();
                contextContainer.putValueInVariable(context, productHeader, variable);
                contextContainer.putValueInVariable(context, productHeader, variableManageProduct);
            }
        }

        VariableDefinitionVo variableSubmitLabel = new VariableDefinitionVo("current_submit_label", "String", ScopeTypeEnum.MODULE, null, "Current Submit Label");
        variableManager.addDefinition(variableSubmitLabel);
        // With more than one attribute still missing, the button leads to the next screen;
        // otherwise the current attribute is the last one and the button adds the item to the
        // cart.
        if (mMainCartItem.countMissingAttributes() > 1) {
            contextContainer = bodyModuleView.getViewContext();
            contextContainer.putValueInVariable(context, "Suivant", variableSubmitLabel);
        } else {
            contextContainer = bodyModuleView.getViewContext();
            contextContainer.putValueInVariable(context, "Ajouter au panier", variableSubmitLabel);
        }
    }


    /**
     * Handle the next missing attribute of the main cart item, or finalize the item when none is left.
     * @param context IMobyContext
     * @throws FMException if the view settings can't be read
     */
    private void runNextAttributes(final IMobyContext context) throws FMException {

        try {
            // A null result means every attribute has been filled, so the item goes to
            // finalization.
            final Attribute currentAttribute = ((SimpleCartItem) mMainCartItem).getMissingAttributes();
            if (currentAttribute == null) {
                runFinalize(context);
            } else {
                final String taxonomyName = ((SimpleCartItem) mMainCartItem).getMissingKeyAttributes();
                //Check Attributes
                if(oneAttribute(currentAttribute)){
                    autoAddFirstProduct(context, currentAttribute);
                }else{
                    // The list view path comes from the setting "listViews/<mobileView>" of the
                    // attribute. The module is filled only once its loaded callback fires, and a
                    // load failure becomes an error event.
                    String viewPath = getContext().getSettingsAccessor().getCustomSettingsString("mbv_foodmarket", "listViews/" + currentAttribute.getMobileView());
                    AnimationVo backwardAnimationVo = new AnimationVo(AnimationVo.AnimationType.ANIMATION_SLIDE, AnimationVo.AnimationDirection.ANIMATION_DIRECTION_RIGHT);
                    AnimationVo forwardAnimationVo = new AnimationVo(AnimationVo.AnimationType.ANIMATION_SLIDE, AnimationVo.AnimationDirection.ANIMATION_DIRECTION_LEFT);

                    getContext().getModuleLoader().loadModule(viewPath, backwardAnimationVo, forwardAnimationVo, false, true, new IModuleNavigator.OnModuleLoadedListener() {
                        @Override
                        public void moduleIsLoaded(MobyController module) {
                            loadCurrentContextInModule((BodyController) module, taxonomyName, currentAttribute);
                        }

                        @Override
                        public void failure(Throwable e) {
                            failedManageItem(context, new ApiError(e));
                        }
                    });
                }
            }
        } catch (SettingsException e) {
            // Settings failures are rethrown as FMException, which runMainCartItem turns into an
            // OnCartItemErrorEvent.
            throw new FMException(e.getMessage(), e);
        }
    }

    /**
     * Takes the first value in the iteration order of getValues(). A Product is replaced by a
     * fresh database copy, a Taxonomy is added as is, and any other type raises an unchecked
     * PluginError. With no values, an empty list is added, which fills the attribute with nothing.
     */
    private void autoAddFirstProduct(final IMobyContext context, final Attribute currentAttribute) throws FMException {
        if(currentAttribute.getValues().size() > 0){
            List<ISupplement> supplements = new ArrayList<>(currentAttribute.getValues().values());
            final ISupplement value = supplements.get(0);

            if(value instanceof Product){
                final Product product = mDbManager.getProductById(value.getProductid());
                addMissingSupplement(context, new ArrayList<ISupplement>() {{
                    add(product);
                }});
            }else if(value instanceof Taxonomy){
                addMissingSupplement(context, new ArrayList<ISupplement>() {{
                    add(value);
                }});
            }else{
                throw new PluginError("Value not found");
            }
        }else{
            addMissingSupplement(context, new ArrayList<ISupplement>());
        }
    }

    /**
     * Add commerce event on error
     * @param context IMobyContext
     * @param apiError the error to report
     */
    private void failedManageItem(IMobyContext context, ApiError apiError) {
        // Falls back to the PRODUCT_IDEMPTY code and to the generic unknown-error string when the
        // error carries an empty or null code or message.
        String errorCode = apiError.getErrorCodeString();
        String errorMessage = apiError.getMessage();
        if (errorCode == null || errorCode.isEmpty()) {
            errorCode = ErrorCodes.PRODUCT_IDEMPTY.getErrorCode();
        }

        if (errorMessage == null || errorMessage.isEmpty()) {
            errorMessage = context.getContext().getString(R.string.error_add_cart_unknow);
        }

        // Errors are reported only as an event; the flow does not retry, and the navigation
        // history is left unchanged.
        new OnCartItemErrorEvent(context)
                .setErrorCode(errorCode)
                .setMessage(errorMessage)
                .dispatch();
    }

    /**
     * Open the popup if multiple products are found
     */
    private void runPopupModule() {

        try {
            // An empty view or cell path is turned into an FMException and then, like a
            // SettingsException, rethrown as an unchecked Error.
            String viewPath = getContext().getSettingsAccessor().getCustomSettingsString("mbv_foodmarket", "listViews/popup");
            if(viewPath.isEmpty()){
                throw new FMException("View popup not found");
            }

            String viewPathCell = getContext().getSettingsAccessor().getCustomSettingsString("mbv_foodmarket", "listViews/popupCell");
            if(viewPathCell.isEmpty()){
                throw new FMException("View popup child not found");
            }

            // publish rebuilds this ordered list to turn the chosen row back into a product, so
            // both calls must see the same slot and database state.
            List<Product> products = mProductDisplay.getOrderedProducts(mSlotPickup, mDbManager);

            // "ChoosePopup" is the event type that publish filters on to catch the popup
            // selection.
            PopupAction popupAction = new PopupAction(viewPath, viewPathCell, "ChoosePopup", products);
            PopupUtils.openPopup(getContext(), popupAction);
        } catch (FMException | SettingsException e) {
            throw new Error(e.getMessage(), e);
        }
    }

    private void runFinalize(final IMobyContext context) {
        try {
            // A failed verification throws FMVerifyException, which is reported through
            // failedManageItem.
            mMainCartItem.verify();
            // With quantity 0, the popup view is loaded instead of adding to the cart, and its
            // loaded callback does nothing.
            if (mMainCartItem.getItemQuantity() == 0) {

                String viewPath = getContext().getSettingsAccessor().getCustomSettingsString("mbv_foodmarket", "listViews/popup");


                if(viewPath.isEmpty()){
                    throw new FMException("View final not found");
                }


                AnimationVo backwardAnimationVo = new AnimationVo(AnimationVo.AnimationType.ANIMATION_SLIDE, AnimationVo.AnimationDirection.ANIMATION_DIRECTION_RIGHT);
                AnimationVo forwardAnimationVo = new AnimationVo(AnimationVo.AnimationType.ANIMATION_SLIDE, AnimationVo.AnimationDirection.ANIMATION_DIRECTION_LEFT);
                getContext().getModuleLoader().loadModule(viewPath, backwardAnimationVo, forwardAnimationVo, false, true, new IModuleNavigator.OnModuleLoadedListener() {
                    @Override
                    public void moduleIsLoaded(MobyController module) {
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        failedManageItem(context, new ApiError(throwable));
                    }
                });
            } else {
                // WillAddCartItemEvent is always dispatched before the add request starts.
                new WillAddCartItemEvent(getContext()).dispatch();

                CommerceCenter.getInstance().addToCart(mContextRef.get(), mMainCartItem, new Center.Callback<Void, ApiError>() {
                    @Override
                    public void success(Void model) {
                        // On success, the flow first returns to the depth recorded by run, then
                        // dispatches "customSuccessOperationCartItem", then OnCartItemAddedEvent
                        // carrying the item.
                        getContext().getModuleLoader().backToHistory(mBeginStackHistory);
                        getContext().getEventDispatcher().dispatch("customSuccessOperationCartItem", null);
                        OnCartItemAddedEvent event = new OnCartItemAddedEvent(getContext());
                        event.setCartItem(mMainCartItem);
                        event.dispatch();
                    }

                    @Override
                    public void failure(ApiError apiError) {
                        failedManageItem(context, apiError);
                    }
                });
            }
        } catch (FMException | FMVerifyException e) {
            failedManageItem(context, new ApiError(e));
        } catch (SettingsException e) {
            throw new Error(e.getMessage(), e);
        }
    }

    /**
     * The subscription methods are left empty because the factory is only ever a target of
     * publish.
     */
    @Override
    public void addHandler(IEventHandler eventHandler) {

    }

    @Override
    public void removeHandler(IEventHandler eventHandler) {

    }

    @Override
    public void publish(IMobyContext context, Event event, Map<String, Object> map) {
        publish(context, event, map, null);
    }

    //  Method call when product is clicked
    @Override
    public void publish(IMobyContext context, Event event, Map<String, Object> map, IContextContainer contextContainer) {
        // Only events whose type contains "ChoosePopup" are handled, and a null map is ignored.
        // The map must hold an Integer "row": a missing entry fails on unboxing, and an index past
        // the list fails in get.
        if (event.getEventType().contains("ChoosePopup")) {
            if (map != null) {
                int row = (Integer) map.get("row");
                List<Product> products = mProductDisplay.getOrderedProducts(mSlotPickup, mDbManager);
                Product product = products.get(row);
                // The chosen product restarts the flow with quantity 1, just as the single-product
                // branch of run does.
                runMainCartItem(context, product, 1);
            }
        }
    }

    @Override
    public void registerEvent(String s, ISubscriber iSubscriber, List<MacroScriptVo> list) {

    }

    @Override
    public void unRegisterEvent(String s, ISubscriber iSubscriber) {

    }

    /**
     * Null-safe, unlike countMissingAttributes, so it can be called before the cart item exists.
     */
    public void clearBreadcrumb(String taxonomyRef) {
        if (mMainCartItem != null) {
            ((SimpleCartItem) mMainCartItem).clearBreadcrumb(taxonomyRef);
        }
    }

    public int countMissingAttributes() {
        // Requires runMainCartItem to have succeeded, since the item is dereferenced unchecked.
        return mMainCartItem.countMissingAttributes();
    }

}
