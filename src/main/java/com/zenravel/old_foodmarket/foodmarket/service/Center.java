/*
 * Coordinates the food-market cart, orders, payments, discounts and home content for the app, on
 * top of a cart manager and a content manager that do the network calls. configureApi must succeed
 * first, because almost every remote method goes through the managers it creates. A store id and a
 * shipping type must also be set before refreshCart will ask the server for the cart. Cart changes
 * follow one path: the local cart is edited, a LOCAL notification is posted on the default
 * EventBus, and the server reply then replaces mCurrentCart through handleGetCart, which persists
 * it and posts again. Product configuration is handed to a CartItemFactory that loadProductDisplay
 * creates.
 */
package com.zenravel.old_foodmarket.foodmarket.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.IResourcesResolver;
import com.zenravel.client.android.mobyk.exception.ContextOperationException;
import com.zenravel.client.android.mobyk.exception.SettingsException;
import com.zenravel.client.android.mobyk.object.action.event.Event;
import com.zenravel.client.android.mobyk.object.action.event.IEventHandler;
import com.zenravel.client.android.mobyk.object.action.event.ISubscriber;
import com.zenravel.client.android.mobyk.object.action.event.MacroScriptVo;
import com.zenravel.client.android.mobyk.object.auth.DrupalConfigVo;
import com.zenravel.client.android.mobyk.object.auth.MurConfigVo;
import com.zenravel.client.android.mobyk.utils.ApplicationUtils;
import com.zenravel.client.android.mobyk.utils.ObscuredSharedPreferences;
import com.zenravel.client.android.mobyk.utils.PreferenceUtils;
import com.zenravel.core.data.utils.ContextUtils;
import com.zenravel.mbv_commerce_plugin.base.entity.ISupplement;
import com.zenravel.mbv_commerce_plugin.base.event.OnCartItemRemovedEvent;
import com.zenravel.mbv_commerce_plugin.entity.Cart;
import com.zenravel.mbv_commerce_plugin.entity.Discount;
import com.zenravel.mbv_commerce_plugin.entity.ProductDisplay;
import com.zenravel.mbv_commerce_plugin.entity.ShippingType;
import com.zenravel.mbv_commerce_plugin.entity.SimpleCartItem;
import com.zenravel.mbv_commerce_plugin.entity.StoreShippingType;
import com.zenravel.mk_commons_plugin.api.ApiError;
import com.zenravel.mk_commons_plugin.api.protocols.ApiCallback;
import com.zenravel.old_foodmarket.foodmarket.model.CheckoutResponse;
import com.zenravel.old_foodmarket.foodmarket.model.OldOrder;
import com.zenravel.old_foodmarket.foodmarket.model.OldOrderDetail;
import com.zenravel.old_foodmarket.foodmarket.model.Restaurant;
import com.zenravel.old_foodmarket.foodmarket.model.cart.ApiCartItem;
import com.zenravel.old_foodmarket.foodmarket.model.cart.ICartItem;
import com.zenravel.old_foodmarket.foodmarket.model.commons.StateCheckout;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMVerifyException;
import com.zenravel.old_foodmarket.foodmarket.service.cart.CartManager;
import com.zenravel.old_foodmarket.foodmarket.service.cart.model.HomeResponse;
import com.zenravel.old_foodmarket.foodmarket.service.database.DatabaseManager;
import com.zenravel.old_foodmarket.foodmarket.utils.ComponentsFactory;
import com.zenravel.old_foodmarket.foodmarket.utils.SettingsHelper;
import com.zenravel.plugin.context.IContextContainer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.ArrayUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * Acts as an event handler only by forwarding publish calls to the current CartItemFactory;
 * subscription methods do nothing and handler management is not supported.
 */
public class Center implements IEventHandler {
    public static final String TAG = "Center";

    /**
     * Latest known cart: the saved copy while a refresh is in flight, then the server reply once
     * handleGetCart runs; null until the first refresh.
     */
    protected Cart mCurrentCart;
    /**
     * Created by configureApi; every cart, order, payment and discount call dereferences it, so
     * those methods need configureApi to have succeeded first.
     */
    protected CartManager mCartRequestManager;
    /**
     * Created by configureApi next to the cart manager; getHome is its only user here.
     */
    protected ContentManager mContentManager;
    protected List<Restaurant> mRestaurants;
    protected Restaurant mCurrentRestaurant;
    /**
     * Replaced on each loadProductDisplay call; publish, clearBreadcrumb and addSupplement
     * silently do nothing while it is null.
     */
    protected CartItemFactory mCartItemFactory;

    /**
     * Set by updateRestaurant or loadCurrentSettings; refreshCart fails with "Store Id is null"
     * while it is null or empty.
     */
    public String mCurrentStoreId = null;
    /**
     * Set only by updateShippingType; its key is sent to the server as the catalog id on each cart
     * refresh.
     */
    public ShippingType mShippingType = null;

    private final String SHARED_PREFERENCES_STORE_ID = "com.zenravel.app.store.id";

    protected Center() {
    }

    /**
     * Restores the store id persisted by updateRestaurant, so the store survives a restart; the
     * shipping type is not restored here.
     */
    protected void loadCurrentSettings(Context context) {
        mCurrentStoreId = PreferenceUtils.loadCustomStringPreference(context, SHARED_PREFERENCES_STORE_ID);
    }

    /**
     * Keeps memory and preferences in step by writing the store id to both. mCurrentRestaurant is
     * left unchanged.
     */
    public void updateRestaurant(Context context, String storeId) {
        mCurrentStoreId = storeId;
        PreferenceUtils.saveCustomStringPreference(context, SHARED_PREFERENCES_STORE_ID, storeId);
    }

    /**
     * Call after the store id is set, since the catalog key is chosen by matching each store
     * entry's id against mCurrentStoreId.
     */
    public void updateShippingType(IMobyContext mobyContext, ShippingType shippingType) throws ContextOperationException {
        ContextUtils.putInContext(mobyContext.getContentAccessor(), "mbv_commerce_plugin.last_shipping_type", shippingType);
        mShippingType = shippingType;
        // Each matching store writes its fbkey as the current catalog key, so with duplicate ids
        // the last match wins; with no match the previous catalog key stays.
        for (StoreShippingType type : shippingType.getStores()) {
            if (type.getId().equals(mCurrentStoreId)) {
                ContextUtils.putInContext(mobyContext.getContext(), mobyContext.getContentAccessor(), "mbv_commerce_plugin.current_catalog_key", type.getFbkey(), true);
            }
        }
    }

    /**
     * Refresh and return cart content if success
     *
     * @param ctx The context
     */
    public void refreshCart(IMobyContext ctx) {
        // Passes a callback that only logs failures, for callers that rely on the EventBus
        // notification instead of a result.
        refreshCart(ctx, CartNotificationType.SERVER,
                new Callback<Cart, FMException>() {
                    @Override
                    public void success(Cart result) {

                    }

                    @Override
                    public void failure(FMException error) {
                        Log.d(TAG, error.getLocalizedMessage(), error);
                    }
                });
    }

    /**
     * Same as the full refreshCart with SERVER as the notification type.
     */
    public void refreshCart(IMobyContext ctx, Callback<Cart, FMException> callback) {
        refreshCart(ctx, CartNotificationType.SERVER, callback);
    }

    public CartItemFactory getCurrentCartItemManager() {
        return mCartItemFactory;
    }

    /**
     * Ignored when no product display has been loaded yet.
     */
    public void clearBreadcrumb(String classId) {
        if (mCartItemFactory != null) {
            mCartItemFactory.clearBreadcrumb(classId);
        }
    }

    public Cart getCurrentCart() {
        return mCurrentCart;
    }

    /** The order id of the current cart, or null while no cart is loaded. */
    public String getCurrentCartOrderId() {
        return mCurrentCart != null ? mCurrentCart.getStringOrderId() : null;
    }

    /**
     * Fetches the remote configuration asynchronously; the managers exist only after onSuccess has
     * run, so calls made before the callback fires find them null.
     */
    public void configureApi(final IMobyContext context, final Callback callback) {
        context.getResourcesResolver().getMurConfig(context, new IResourcesResolver.ResourcesResolverCallback<MurConfigVo>() {
            @Override
            public void onSuccess(MurConfigVo config) {
                // The cast assumes the resolver returns a DrupalConfigVo; any other MurConfigVo
                // type throws ClassCastException here.
                DrupalConfigVo config1 = (DrupalConfigVo) config;
                try {
                    // Both managers get the same config and API method settings. If reading the
                    // settings fails for the content manager, the cart manager has already been
                    // replaced.
                    mCartRequestManager = new CartManager(config1, SettingsHelper.getApiMethods(context.getSettingsAccessor()));
                    mContentManager = new ContentManager(config1, SettingsHelper.getApiMethods(context.getSettingsAccessor()));
                } catch (SettingsException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.failure(new FMException(e.getLocalizedMessage(), e));
                    }
                    return;
                }
                // On success the callback gets the config, not a manager; callback may be null for
                // fire-and-forget setup.
                if (callback != null) {
                    callback.success(config1);
                }
            }

            @Override
            public void onFailed(Throwable error) {
                error.printStackTrace();
                if (callback != null) {
                    callback.failure(new FMException(error.getLocalizedMessage(), error));
                }
            }
        });
    }

    @Override
    public void publish(IMobyContext context, Event event, Map<String, Object> map) {
        // Delegates with no context container.
        publish(context, event, map, null);
    }

    @Override
    public void publish(IMobyContext context, Event event, Map<String, Object> map, IContextContainer iContextContainer) {
        // Events are dropped until loadProductDisplay has created a factory.
        if (this.mCartItemFactory != null) {
            this.mCartItemFactory.publish(context, event, map, iContextContainer);
        }
    }

    /**
     * Registration is a no-op, so subscribers passed here are never called.
     */
    @Override
    public void registerEvent(String eventType, ISubscriber subscriber, List<MacroScriptVo> list) {

    }

    @Override
    public void unRegisterEvent(String eventType, ISubscriber subscriber) {

    }

    /**
     * Composing handlers is not supported; callers get UnsupportedOperationException.
     */
    @Override
    public void addHandler(IEventHandler handler) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void removeHandler(IEventHandler handler) {
        throw new UnsupportedOperationException();
    }

    /**
     * Discards any previous factory and its state, then runs the new one immediately; FMException
     * from the constructor or run propagates to the caller.
     */
    public void loadProductDisplay(final IMobyActivity ctx, ProductDisplay productDisplay, Date mIntervalCollect) throws FMException {
        mCartItemFactory = new CartItemFactory(ctx, productDisplay, mIntervalCollect);
        mCartItemFactory.run();
    }

    /**
     * Without a parent id the selection goes to addMissingSupplement; ignored when no factory
     * exists.
     */
    public void addSupplement(IMobyContext ctx, List<ISupplement> selection) throws FMException {
        if (mCartItemFactory != null) {
            mCartItemFactory.addMissingSupplement(ctx, selection);
        }
    }

    /**
     * With a parent id the selection replaces that parent's supplements through updateSupplement.
     */
    public void addSupplement(IMobyContext ctx, String parentId, List<ISupplement> selection) throws FMException {
        if (mCartItemFactory != null) {
            mCartItemFactory.updateSupplement(ctx, parentId, selection);
        }
    }

    /**
     * Reads the identifier from the application content accessor and casts it to String, while
     * refreshCart uses ApplicationUtils.getDeviceUuid instead.
     */
    public String getDeviceUuid(IMobyContext ctx) {
        return (String)ctx.getContentAccessor().getApplicationContentAccessor().getUniqueIdentifier();
    }

    /**
     * Result callback
     *
     */
    public interface Callback<T, Y> {
        /**
         * Called with the result when the operation succeeds; exactly one of success or failure
         * runs per call in the wrappers below, unless a null callback is passed.
         */
        void success(T result);

        void failure(Y error);
    }

    /**
     * Cart refresh notification type
     *
     */
    public enum CartNotificationType {

        /**
         * Cart from server
         */
        SERVER,

        /**
         * Cart from server on error case
         */
        ERROR,

        /**
         * Cart updated by user locally
         */
        LOCAL,

        /**
         * User has logged out
         */
        LOGOUT,

        /**
         * Posted when the cart is refreshed after a successful payment and after clearCart.
         */
        TERMINATE
    }

    /**
     * Refresh cart content
     */
    public void refreshCart(final IMobyContext ctx,
                            final CartNotificationType handler,
                            final Callback<Cart, FMException> cb) {
        // Needs a non-empty store id and a shipping type with a non-empty key; otherwise the
        // callback fails at once and no request is made.
        if (mCurrentStoreId == null || mCurrentStoreId.isEmpty() || mShippingType == null || mShippingType.getKey().isEmpty()) {
            if (cb != null) {
                cb.failure(new FMException("Store Id is null"));
            }
        } else {
            String catalogId = mShippingType.getKey();
            // Loads the persisted cart first, so mCurrentCart has a value while the request runs.
            mCurrentCart = Cart.getSavedCart(ctx.getContext());
            // The device uuid is sent with the store and catalog ids so the server can identify
            // the device's cart.
            mCartRequestManager.getCart(ctx, mCurrentStoreId, catalogId, ApplicationUtils.getDeviceUuid(ctx), new ApiCallback<Cart>() {
                @Override
                public void success(Cart result) {
                    // handleGetCart runs before the callback, so cb receives the new cart already
                    // stored in mCurrentCart.
                    handleGetCart(result, ctx, handler);
                    if (cb != null) {
                        cb.success(mCurrentCart);
                    }
                }

                @Override
                public void error(ApiError e) {
                    // On error the cart falls back to the last saved copy instead of keeping any
                    // local edits.
                    mCurrentCart = Cart.getSavedCart(ctx.getContext());
                    if (cb != null) {
                        cb.failure(new FMException("Failed To refresh Cart", e.getInternalError()));
                    }
                }
            });
        }
    }

    public void handleGetCart(Cart cart, IMobyContext ctx) {
        handleGetCart(cart, ctx, CartNotificationType.SERVER);
    }

    /**
     * Single point where a server cart becomes current: store it, persist it, copy checkout facts
     * into the context, then notify.
     */
    private void handleGetCart(Cart cart, IMobyContext ctx, CartNotificationType handler) {
        mCurrentCart = cart;
        // Persisting here is what lets refreshCart and its error path fall back to
        // Cart.getSavedCart.
        mCurrentCart.saveInSharedPreferences(ctx.getContext());
        try {
            // Payment-on-site availability, its label and the user's order count are written to
            // the context; a failure there is only logged and does not stop the notification.
            ContextUtils.putInContext(ctx.getContext(), ctx.getContentAccessor(), "paymentonsiteavailable", cart.isAvailablePaymentOnSite(), true);
            ContextUtils.putInContext(ctx.getContext(), ctx.getContentAccessor(), "paymentonsitelabel", cart.getPaymentOnSiteLabel(), true);
            ContextUtils.putInContext(ctx.getContext(), ctx.getContentAccessor(), "user_orders_count", cart.getUserOrdersCount(), true);
        } catch (ContextOperationException exception) {
            exception.printStackTrace();
        }
        // Server-driven refreshes report a quantity change of 0.
        cartIsRefreshNotification(handler, 0);
    }

    /**
     * cartChange is the local quantity delta, for example +3 after adding three units, -2 after
     * deleting a line of two, or 0 after a server refresh.
     */
    protected void cartIsRefreshNotification(CartNotificationType handler, int cartChange) {
        CartRefreshNotification m = new CartRefreshNotification(mCurrentCart, handler, cartChange);
        EventBus.getDefault().post(m);
    }

    /**
     * Posted on the default EventBus; subscribers read the cart, the notification type and the
     * quantity delta.
     */
    public class CartRefreshNotification {
        protected Cart mCart;
        protected CartNotificationType mType;
        /**
         * Quantity delta carried from cartIsRefreshNotification; negative for deletions.
         */
        protected int mItemAdded;

        CartRefreshNotification(Cart mCart, CartNotificationType type, int itemAdded) {
            this.mCart = mCart;
            this.mType = type;
            this.mItemAdded = itemAdded;
        }

        public CartNotificationType getType() {
            return mType;
        }

        public Cart getCart() {
            return mCart;
        }

        public int getItemAdded() {
            return mItemAdded;
        }
    }


    // region CART

    protected void addToCart(final IMobyContext ctx, SimpleCartItem item, final Callback<Void, ApiError> cb) {
        // verify runs before the cart check, so an invalid item fails even when no cart is loaded;
        // both failures reach cb as ApiError, and both of these catch blocks call cb without a
        // null check.
        try {
            item.verify();
            if (mCurrentCart == null) {
                throw new FMException("Failed add to cart : Cart is not init");
            }
            // The item is added locally before the server call so the UI can update at once.
            mCurrentCart.addItem(item);
            // update de-cart count
            cartIsRefreshNotification(CartNotificationType.LOCAL, item.getItemQuantity());
            // The server reply replaces the optimistic local cart; the request uses the order id
            // of the cart loaded at call time.
            this.mCartRequestManager.addMultiItemToCart(ctx, mCurrentCart.getStringOrderId(), item, new ApiCallback<Cart>() {
                public void success(Cart result) {
                    handleGetCart(result, ctx);
                    if (cb != null) {
                        cb.success(null);
                    }
                }

                @Override
                public void error(ApiError e) {
                    // On error the local edit is undone by reloading the cart from the server with
                    // ERROR type; that refresh reports only through the EventBus.
                    refreshCart(ctx, CartNotificationType.ERROR, null);
                    if (cb != null) {
                        cb.failure(e);
                    }

                }
            });
        } catch (FMVerifyException ex) {
            cb.failure(new ApiError(ex));
        } catch (FMException ex) {
            cb.failure(new ApiError(ex));
        }
    }

    /**
     * Updates matching items locally, posts the delta, then sends the new quantity to the server,
     * where the reply replaces the cart.
     */
    public void updateItemQuantity(final IMobyContext ctx, int itemId, final int qt, final Callback<Cart, FMException> cb) {
        try {
            if (mCurrentCart == null) {
                throw new FMException("Failed updateItemQuantity cart : Cart is not init");
            }
            // The loop does not stop at the first match, so every item with this id is updated and
            // posts its own notification.
            for (ICartItem item : mCurrentCart.getCartItems()) {
                if (itemId == item.getItemId()) {
                    // Delta is the new quantity minus the old one, for example qt 5 over a current
                    // 2 gives +3; lowering 4 to 1 gives -3.
                    int delta = qt - item.getItemQuantity();
                    item.setItemQuantity(qt);
                    cartIsRefreshNotification(CartNotificationType.LOCAL, delta);
                }
            }
            String tempID = String.valueOf(itemId);
            // The server identifies the item by the decimal string of itemId.
            this.mCartRequestManager.updatePanierItem(ctx, qt, tempID, new ApiCallback<Cart>() {
                public void success(Cart result) {
                    handleGetCart(result, ctx);
                    cb.success(result);
                }

                @Override
                public void error(ApiError e) {
                    refreshCart(ctx, CartNotificationType.ERROR, null);
                    if (cb != null) {
                        cb.failure(new FMException("Failed to add item in cart ", e.getInternalError()));
                    }

                }
            });
        } catch (FMException ex) {
            cb.failure(ex);
        }
    }

    /**
     * Removes the item locally, posts a negative delta, then asks the server to delete it and
     * applies the returned cart.
     */
    public void deleteItem(final IMobyContext ctx, int itemId, final Callback<Cart, FMException> cb) {
        try {
            if (mCurrentCart == null) {
                throw new FMException("Failed updateItemQuantity cart : Cart is not init");
            }
            // i counts visited items and stops advancing once find is set, leaving the index of
            // the first match.
            int i = -1;
            boolean find = false;
            for (ICartItem item : mCurrentCart.getCartItems()) {
                // After the first match the remaining items are skipped, so only one notification
                // is posted; for ids [7, 9, 4] and itemId 9, i ends at 1.
                if (find) continue;
                i++;
                if (itemId == item.getItemId()) {
                    find = true;
                    cartIsRefreshNotification(CartNotificationType.LOCAL, -item.getItemQuantity());
                }
            }
            // The element is captured before removal so the success callback can report which item
            // was removed.
            final ICartItem element = mCurrentCart.getCartItems()[i];
            // removeElement returns a new array without the first equal element; the cast holds
            // only while the cart's items are backed by an ApiCartItem array.
            mCurrentCart.setCartItems((ApiCartItem[]) ArrayUtils.removeElement(mCurrentCart.getCartItems(), element));
            String tempID = String.valueOf(itemId);
            this.mCartRequestManager.deletePanierItem(ctx, tempID, new ApiCallback<Cart>() {
                public void success(Cart result) {
                    // The removal event is dispatched before handleGetCart replaces the cart, with
                    // the item captured before the request.
                    OnCartItemRemovedEvent e = new OnCartItemRemovedEvent(ctx);
                    e.setCartItem(element);
                    e.dispatch();
                    handleGetCart(result, ctx);
                    cb.success(result);
                }

                @Override
                public void error(ApiError e) {
                    refreshCart(ctx, CartNotificationType.ERROR, null);
                    if (cb != null) {
                        cb.failure(new FMException("Failed to add item in cart ", e.getInternalError()));
                    }

                }
            });
        } catch (FMException ex) {
            cb.failure(ex);
        }
    }


    /**
     * False when no cart is loaded or it has no checkout state; otherwise the server-supplied
     * checkout flag decides.
     */
    public boolean isUserCanOrder() {
        if (mCurrentCart == null) {
            Log.e(TAG, "isUserCanOrder: mActualCart == null ...");
            return false;
        }
        StateCheckout checkout = mCurrentCart.getStateCheckout();
        if (checkout == null) {
            Log.e(TAG, "isUserCanOrder: stateCheckout == null ...");
            return false;
        }
        return checkout.isCanCheckout();
    }

    //endregion

    public void getBrainTreeToken(final IMobyContext ctx, final Callback<String, FMException> cb) {
        // Thin wrapper: the token is passed through unchanged, and errors are logged and wrapped
        // in FMException.
        mCartRequestManager.getBrainTreeToken(ctx, new ApiCallback<String>() {
            @Override
            public void success(String brainTreeToken) {
                if (cb != null) {
                    cb.success(brainTreeToken);
                }
            }

            @Override
            public void error(ApiError e) {
                if (e.getInternalError() != null) {
                    e.getInternalError().printStackTrace();
                }
                if (cb != null) {
                    cb.failure(new FMException("Failed to getBrainTreeToken ", e.getInternalError()));
                }
            }
        });
    }

    /**
     * Passes the server's checkout response through unchanged; mCurrentCart is not refreshed here.
     */
    public void checkout(final IMobyContext ctx, String orderId, String deliveryMode, String nonce, final Callback<CheckoutResponse, com.zenravel.old_foodmarket.foodmarket.model.exception.FMException> cb) {
        mCartRequestManager.checkout(ctx, orderId, deliveryMode, nonce, new ApiCallback<CheckoutResponse>() {
            @Override
            public void success(CheckoutResponse checkoutResponse) {
                if (cb != null) {
                    cb.success(checkoutResponse);
                }
            }

            @Override
            public void error(ApiError e) {
                if (e.getInternalError() != null) {
                    e.getInternalError().printStackTrace();
                }
                if (cb != null) {
                    cb.failure(new com.zenravel.old_foodmarket.foodmarket.model.exception.FMException("Failed checkout ", e.getInternalError()));
                }
            }
        });
    }

    /**
     * Returns the raw string reply from the payment call; unlike payCB it does not refresh the
     * cart.
     */
    public void payCBPayGreen(final IMobyContext ctx, String orderId, String paymentMethod, final Callback<String, FMException> cb) {
        mCartRequestManager.paygreen(ctx, orderId, paymentMethod, new ApiCallback<String>() {
            @Override
            public void success(String response) {
                if (cb != null) {
                    cb.success(response);
                }
            }

            @Override
            public void error(ApiError e) {
                if (e.getInternalError() != null) {
                    e.getInternalError().printStackTrace();
                }
                if (cb != null) {
                    cb.failure(new FMException("Failed to pay ", e.getInternalError()));
                }
            }
        });
    }

    /**
     * cb receives the cart returned by the payment call, while a separate TERMINATE refresh runs
     * without waiting for it.
     */
    public void payCB(final IMobyContext ctx, String orderId, String paymentMethod, final Callback<Cart, FMException> cb) {
        mCartRequestManager.pay(ctx, orderId, paymentMethod, new ApiCallback<Cart>() {
            @Override
            public void success(Cart response) {
                // The refresh is started with a null callback, so its outcome is visible only
                // through the EventBus notification.
                refreshCart(ctx, CartNotificationType.TERMINATE, null);
                if (cb != null) {
                    cb.success(response);
                }
            }

            @Override
            public void error(ApiError e) {
                if (e.getInternalError() != null) {
                    e.getInternalError().printStackTrace();
                }
                if (cb != null) {
                    cb.failure(new FMException("Failed to pay ", e.getInternalError()));
                }
            }
        });
    }

    /**
     * Regenerates the user uid and refreshes the cart.
     */
    public void clearCart(final IMobyContext context, final Callback<Cart, FMException> cb) {
        // The current device uuid is logged before the preference is overwritten, so the log shows
        // the old and the new value in that order.
        Log.d(TAG, "regenerateUuid: " + ApplicationUtils.getDeviceUuid(context));
        Log.d(TAG, "regenerateUuidInPreferences : " + regenerateUuidInPreferences(context.getContext()));
        refreshCart(context, Center.CartNotificationType.TERMINATE, cb);
    }

    /**
     * Stores a new random user uid in the preferences and returns it.
     */
    protected String regenerateUuidInPreferences(Context ctx) {
        // The "prefUser" file is opened in private mode and wrapped in ObscuredSharedPreferences
        // before writing.
        SharedPreferences prefs = new ObscuredSharedPreferences(ctx, ctx.getSharedPreferences("prefUser", Context.MODE_PRIVATE));
        String uuid = UUID.randomUUID().toString();
        prefs.edit().putString("userUidPref", uuid).apply();
        return uuid;
    }

    // region ORDERS

    public void getOrders(final IMobyContext ctx, final Callback<List<OldOrder>, FMException> cb) {
        // First page of 25 orders, offset 0, in "DESC" order.
        getOrders(ctx, 0, 25, "DESC", cb);
    }

    /**
     * offset and limit select a page and order gives the sort direction; the list is passed
     * through as the server returned it.
     */
    public void getOrders(final IMobyContext ctx, int offset, int limit, String order, final Callback<List<OldOrder>, FMException> cb) {
        mCartRequestManager.getOrders(ctx, offset, limit, order, new ApiCallback<List<OldOrder>>() {
            @Override
            public void success(List<OldOrder> orders) {
                if (cb != null) {
                    cb.success(orders);
                }
            }

            @Override
            public void error(ApiError e) {
                if (e.getInternalError() != null) {
                    e.getInternalError().printStackTrace();
                }
                if (cb != null) {
                    cb.failure(new FMException("Failed to get orders ", e.getInternalError()));
                }
            }
        });
    }

    public void getOrderDetail(final IMobyContext ctx, int orderId, final Callback<OldOrderDetail, FMException> cb) {
        mCartRequestManager.getOrderDetail(ctx, orderId, new ApiCallback<OldOrderDetail>() {
            @Override
            public void success(OldOrderDetail order) {
                if (cb != null) {
                    cb.success(order);
                }
            }

            @Override
            public void error(ApiError e) {
                if (e.getInternalError() != null) {
                    e.getInternalError().printStackTrace();
                }
                if (cb != null) {
                    cb.failure(new FMException("Failed to get orders ", e.getInternalError()));
                }
            }
        });
    }

    /**
     * Before the callback runs, each product's form price is recomputed with the database
     * singleton; a null product list is skipped.
     */
    public void getHome(final IMobyContext ctx, String cpKey, boolean refresh, final Callback<HomeResponse, FMException> cb) {
        mContentManager.getHome(ctx, cpKey, refresh, new ApiCallback<HomeResponse>() {
            @Override
            public void success(HomeResponse orders) {
                // The loop mutates the products inside the response, so cb sees the updated
                // prices.
                if (orders.getProducts() != null) {
                    for (ProductDisplay productDisplay : orders.getProducts())
                        ComponentsFactory.updateFormPrice(ctx.getContext(), productDisplay, DatabaseManager.getInstance());
                }
                if (cb != null) {
                    cb.success(orders);
                }
            }

            @Override
            public void error(ApiError e) {
                if (e.getInternalError() != null) {
                    e.getInternalError().printStackTrace();
                }
                if (cb != null) {
                    cb.failure(new FMException("Failed to get orders ", e.getInternalError()));
                }
            }
        });
    }

    // endregion

    public Restaurant getCurrentRestaurant() {
        return mCurrentRestaurant;
    }

    /**
     * Only sets the field; the store id used for cart calls is changed separately through
     * updateRestaurant.
     */
    public void setCurrentRestaurant(Restaurant restaurant) {
        mCurrentRestaurant = restaurant;
    }

    /**
     * Fetches one discount for the given store and passes it through unchanged.
     */
    public void getDiscountDetail(final IMobyContext ctx, String store, final Callback<Discount, FMException> cb) {
        mCartRequestManager.getDiscountDetail(ctx, store, new ApiCallback<Discount>() {
            @Override
            public void success(Discount discount) {
                if (cb != null) {
                    cb.success(discount);
                }
            }

            @Override
            public void error(ApiError e) {
                if (e.getInternalError() != null) {
                    e.getInternalError().printStackTrace();
                }
                if (cb != null) {
                    cb.failure(new FMException("Failed discount", e.getInternalError()));
                }
            }
        });
    }

    /**
     * date is passed to the server as given; the list is returned unchanged.
     */
    public void getDiscountList(IMobyContext ctx, String storeId, String date, final Callback<ArrayList<Discount>, FMException> cb) {
        mCartRequestManager.getDiscountList(ctx, storeId, date, new ApiCallback<ArrayList<Discount>>() {
            @Override
            public void success(ArrayList<Discount> discounts) {
                if (cb != null) {
                    cb.success(discounts);
                }
            }

            @Override
            public void error(ApiError e) {
                if (e.getInternalError() != null) {
                    e.getInternalError().printStackTrace();
                }
                if (cb != null) {
                    cb.failure(new FMException("Failed discount", e.getInternalError()));
                }
            }
        });
    }

    /**
     * Unlike the other wrappers, failures keep the server error code in the FMException so callers
     * can tell coupon errors apart.
     */
    public void applyCoupon(IMobyContext ctx, String orderId, String couponCode, final Callback<OldOrderDetail, FMException> cb) {
        mCartRequestManager.applyCoupon(ctx, orderId, couponCode, new ApiCallback<OldOrderDetail>() {
            @Override
            public void success(OldOrderDetail order) {
                if (cb != null) {
                    cb.success(order);
                }
            }

            @Override
            public void error(ApiError e) {
                if (e.getInternalError() != null) {
                    e.getInternalError().printStackTrace();
                }
                if (cb != null) {
                    cb.failure(new FMException("Failed discount", e.getInternalError(), e.getErrorCode()));
                }
            }
        });
    }

    /**
     * Mirrors applyCoupon, returning the updated order detail and keeping the error code on
     * failure.
     */
    public void removeCoupon(IMobyContext ctx, String orderId, String couponCode, final Callback<OldOrderDetail, FMException> cb) {
        mCartRequestManager.removeCoupon(ctx, orderId, couponCode, new ApiCallback<OldOrderDetail>() {
            @Override
            public void success(OldOrderDetail order) {
                if (cb != null) {
                    cb.success(order);
                }
            }

            @Override
            public void error(ApiError e) {
                if (e.getInternalError() != null) {
                    e.getInternalError().printStackTrace();
                }
                if (cb != null) {
                    cb.failure(new FMException("Failed discount", e.getInternalError(), e.getErrorCode()));
                }
            }
        });
    }
}
