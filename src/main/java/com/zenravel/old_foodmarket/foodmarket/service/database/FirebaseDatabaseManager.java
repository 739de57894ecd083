/*
 * Keeps in-memory copies of one store's data from the Firebase Realtime Database and serves it
 * both from those copies and through one-shot asynchronous reads. syncAllObservers reads the
 * current catalog key from the app context and uses it as the first path segment for store data.
 * When that key changes, it detaches every listener and registers new ones through
 * DatabaseManager.getInstance(). Each listener rebuilds one cache map (products, catalog, product
 * headers, supplements, product displays) or the store messages whenever its node changes. The
 * synchronous getters read those maps and so return whatever the last snapshot produced, while the
 * callback-based getters query the database directly and leave the caches alone. getSession signs
 * in with credentials from settings only when no user is signed in, and makes concurrent callers
 * share a single sign-in.
 */
package com.zenravel.old_foodmarket.foodmarket.service.database;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.exception.ContextOperationException;
import com.zenravel.client.android.mobyk.exception.SettingsException;
import com.zenravel.core.data.utils.ContextUtils;
import com.zenravel.mbv_commerce_plugin.base.entity.ISupplement;
import com.zenravel.mbv_commerce_plugin.entity.Product;
import com.zenravel.mbv_commerce_plugin.entity.ProductDisplay;
import com.zenravel.mbv_commerce_plugin.entity.ProductHeader;
import com.zenravel.mbv_commerce_plugin.entity.ShippingType;
import com.zenravel.mbv_commerce_plugin.entity.Taxonomy;
import com.zenravel.old_foodmarket.foodmarket.model.APIServerVersion;
import com.zenravel.old_foodmarket.foodmarket.model.StoreMessage;
import com.zenravel.old_foodmarket.foodmarket.model.commons.Attribute;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.utils.ComponentsFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Single shared instance; all cache fields below are written by Firebase listener callbacks and
 * read by the synchronous getters.
 */
public class FirebaseDatabaseManager implements IDatabaseManager {

    /**
     * Root reference from which every path is built; it is also the fallback location when a
     * listener's own reference is not known.
     */
    private DatabaseReference mDatabase;

    /**
     * Persistent listeners registered by the sync methods, except the product display listener;
     * cancelAllObservers detaches them and empties the list.
     */
    List<ValueEventListener> mAllListener = new ArrayList<>();

    /**
     * Firebase only detaches a listener from the reference or query it was added to, so each
     * listener added through listen() is remembered with its reference. Listeners without an entry
     * here are removed from mDatabase instead.
     */
    private Map<ValueEventListener, DatabaseReference> mListenerRefs = new HashMap<>();

    /**
     * Current store key, set by syncAllObservers from the catalog key; every store-scoped path and
     * one-shot read is built under it.
     */
    private String mStoreId = "";

    /**
     * Last value seen under api_versions, or a default instance when that node is absent.
     */
    private APIServerVersion apiServerVersion;
    /**
     * Keyed by "product_" plus the product id and replaced as a whole on each snapshot;
     * getProductById(String) reads it.
     */
    private Map<String,Product> myProducts;
    /**
     * Merged from three taxonomy nodes by updateSupplement, so its entries are only ever added or
     * overwritten, never cleared.
     */
    private Map<String,Taxonomy> mySupplements;
    private Map<String,Taxonomy> myCatalog;
    /**
     * Not initialised in the constructor, so it stays null until the first product display
     * snapshot is handled.
     */
    private Map<String,ProductDisplay> myProductsDisplay;
    private Map<String,ProductHeader> myProductHeaders;
    /**
     * Null when the messages node is absent.
     */
    private StoreMessage myStoreMessages;

    /**
     * Held apart from mAllListener so product displays can be cancelled on their own. A null value
     * tells syncAllObservers to register this listener again.
     */
    private ValueEventListener mSyncProductDisplayListener;
    /**
     * Reference the product display listener was added to, so cancelSyncProductDisplay detaches it
     * from that same location.
     */
    private DatabaseReference mSyncProductDisplayRef;

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static FirebaseDatabaseManager mInstance;
    private static final String TAG = "FirebaseDatabaseManager";

    /**
     * Four caches start empty so lookups made before the first snapshot return null instead of
     * throwing; the product display map and messages are left null.
     */
    private FirebaseDatabaseManager() {
        myProducts = new HashMap<>();
        mySupplements = new HashMap<>();
        myCatalog = new HashMap<>();
        myProductHeaders = new HashMap<>();
        // Get the database
        mDatabase = FirebaseDatabase.getInstance().getReference();

    }

    /**
     * Lazily creates the instance on first use.
     */
    public static IDatabaseManager getInstance() {
        if (mInstance == null) {
            mInstance = new FirebaseDatabaseManager();
        }
        return mInstance;
    }

    @Override
    public DatabaseReference getDatabaseRef() {
        return mDatabase;
    }

    /*
     *
     * AUTH
     *
     * */

    List<IDatabaseManager.FirebaseUserCallback> stack;
    /**
     * Resolves a signed-in Firebase user for the caller, reusing the current one or signing in
     * with the stored credentials.
     */
    @Override
    public void getSession(IMobyContext context, FirebaseUserCallback callback) {
        try {
            FirebaseAuth mAuth = FirebaseAuth.getInstance();
            FirebaseUser mCurrentUser = mAuth.getCurrentUser();
            if (mCurrentUser != null) {
                // With a user already signed in, the callback runs at once on the calling thread.
                callback.success(mCurrentUser);
            }else{
                // Both credentials are read before any queuing, so a settings failure reaches only
                // this caller and never touches a pending sign-in.
                String email = context.getSettingsAccessor().getCustomSettingsString("mbv_foodmarket", "fb_user");
                String password = context.getSettingsAccessor().getCustomSettingsString("mbv_foodmarket", "fb_password");
                // A non-null stack means a sign-in is already running; the callback is queued and
                // is answered when that sign-in completes.
                if (stack != null) {
                    stack.add(callback);
                }else{
                    // The first caller creates the queue and starts the only sign-in request.
                    stack = new ArrayList<>();
                    stack.add(callback);
                    mAuth.signInWithEmailAndPassword(email, password)
                            .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                                @Override
                                public void onComplete(Task<AuthResult> task) {
                                    if (task.isSuccessful()) {
                                        if (stack != null) {
                                            for (IDatabaseManager.FirebaseUserCallback elt : stack) {
                                                // Every queued callback receives the same user, in
                                                // the order the callbacks were queued.
                                                elt.success(task.getResult().getUser());
                                            }
                                        }
                                    } else {
                                        Log.e(TAG, "Failed to auth with firebase");
                                        if (stack != null) {
                                            for (IDatabaseManager.FirebaseUserCallback elt : stack) {
                                                // On failure each queued callback gets the task's
                                                // exception.
                                                elt.failure(task.getException());
                                            }
                                        }
                                    }
                                    // Clearing the queue lets the next call without a signed-in
                                    // user start a fresh sign-in.
                                    stack = null;
                                }
                            });
                }
            }
        } catch (SettingsException e) {
            e.printStackTrace();
            // Only the caller whose settings read failed is notified.
            callback.failure(e);
        }
    }

    /*
     *
     * OBSERVABLE SYNC
     *
     * */


    @Override
    public void syncAllObservers(IMobyContext context) {
        try {
            // The catalog key in the content accessor names the current store and becomes the
            // store path segment.
            String catalogKey = (String) ContextUtils.getValueInContext(context.getContentAccessor(), "mbv_commerce_plugin.current_catalog_key");
            // Example: with mStoreId "A" and catalog key "B", all listeners are dropped and
            // registered again under "B". With key "A" again, nothing is re-registered unless
            // product displays were cancelled alone. A null key changes nothing.
            if (catalogKey != null && !catalogKey.equals(mStoreId)) {
                mStoreId = catalogKey;
                // Cancellation uses the stored references, not mStoreId, so listeners under the
                // old store are still detached after mStoreId has changed.
                cancelAllObservers();
                // Registrations go through DatabaseManager.getInstance(); their snapshots arrive
                // asynchronously, so the caches fill in later, not when these calls return.
                DatabaseManager.getInstance().syncSupplement();
                DatabaseManager.getInstance().syncProduct();
                DatabaseManager.getInstance().syncCatalog();
                DatabaseManager.getInstance().syncProductHeaders();
                DatabaseManager.getInstance().syncProductDisplay(context.getContext());
                DatabaseManager.getInstance().syncMessages();
            } else if (catalogKey != null && mSyncProductDisplayListener == null) {
                DatabaseManager.getInstance().syncProductDisplay(context.getContext());
            }
        } catch (ContextOperationException e) {
            // A context read failure leaves mStoreId and all listeners unchanged.
            e.printStackTrace();
        }
    }

    @Override
    public void cancelAllObservers() {
        // The product display listener is not in mAllListener, so it has to be cancelled
        // separately.
        cancelSyncProductDisplay();
        for (ValueEventListener elt : mAllListener) {
            // Removing the map entry while detaching keeps mListenerRefs from growing across store
            // switches.
            DatabaseReference ref = mListenerRefs.remove(elt);
            (ref != null ? ref : mDatabase).removeEventListener(elt);
        }
        mAllListener.clear();
    }

    @Override
    public void syncApiServerVersion() {
        // Not store-scoped and added without listen(), so this listener has no entry in
        // mListenerRefs and cancelAllObservers removes it through mDatabase.
        mAllListener.add(mDatabase.child("api_versions").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.getValue() != null) {
                    // Only a present node posts an update event on the EventBus; an absent one
                    // resets to a default object and posts nothing.
                    apiServerVersion = dataSnapshot.getValue(APIServerVersion.class);
                    System.out.println("The apiserver version is: " + apiServerVersion.getCurrent());
                    EventBus.getDefault().post(new APIServerVersion.APIServerVersionUpdatedEvent(apiServerVersion));
                } else {
                    apiServerVersion = new APIServerVersion();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e(TAG, databaseError.getMessage(), databaseError.toException());
            }
        }));
    }

    @Override
    public void syncProduct() {
        mAllListener.add(listen(mDatabase.child(mStoreId).child("products"), new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    if (dataSnapshot.getValue() != null) {
                        // The map is rebuilt from the raw snapshot and replaced as a whole, so
                        // products deleted remotely disappear from the cache.
                        myProducts = ComponentsFactory.generateProducts((HashMap) dataSnapshot.getValue(), FirebaseDatabaseManager.this);
                    } else {
                        myProducts = new HashMap<>();
                    }
                } catch (FMException e) {
                    // If parsing fails, the previous map stays in place.
                    Log.e(TAG, e.getLocalizedMessage(), e);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e(TAG, databaseError.getMessage(), databaseError.toException());
            }
        }));
    }

    @Override
    public void syncMessages() {
        mAllListener.add(listen(mDatabase.child(mStoreId).child("messages"), new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.getValue() != null) {
                    // Subscribers are notified only when messages exist; when the node is removed
                    // the field becomes null and no event is posted.
                    myStoreMessages = ComponentsFactory.generateStoreMessages((HashMap) dataSnapshot.getValue());
                    EventBus.getDefault().post(myStoreMessages);
                } else {
                    myStoreMessages = null;
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e(TAG, databaseError.getMessage(), databaseError.toException());
            }
        }));
    }

    @Override
    public void syncCatalog() {
        mAllListener.add(listen(mDatabase.child(mStoreId).child("taxonomies").child("catalog"), new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    if (dataSnapshot.getValue() != null) {
                        // Replaced as a whole; an absent node gives an empty map, and a parse
                        // failure keeps the old one.
                        myCatalog = ComponentsFactory.generateTaxonomies((HashMap) dataSnapshot.getValue());
                    } else {
                        myCatalog = new HashMap<>();
                    }
                } catch (FMException e) {
                    Log.e(TAG, e.getLocalizedMessage(), e);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e(TAG, databaseError.getMessage(), databaseError.toException());
            }
        }));
    }

    @Override
    public void syncProductHeaders() {
        mAllListener.add(listen(mDatabase.child(mStoreId).child("taxonomies").child("header_product"), new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    Object headers = dataSnapshot.getValue();
                    if (headers != null) {
                        // Replaced as a whole; getProductHeaderByTermAlias reads its
                        // "term_"-prefixed keys.
                        myProductHeaders = ComponentsFactory.generateProductHeaders((HashMap) headers);
                    } else {
                        myProductHeaders = new HashMap<>();
                    }
                } catch (FMException e) {
                    Log.e(TAG, e.getLocalizedMessage(), e);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e(TAG, databaseError.getMessage(), databaseError.toException());
            }
        }));
    }

    @Override
    public ProductHeader getProductHeaderByTermAlias(String productHeaderAlias) {
        // Example: alias "pizza" looks up key "term_pizza"; null if that key is absent or no
        // snapshot has been handled yet.
        return myProductHeaders.get("term_" + productHeaderAlias);
    }

    @Override
    public void syncSupplement() {
        // Three taxonomy nodes feed the single supplement map. When two nodes share a key, the
        // snapshot handled last decides the entry.
        mAllListener.add(listen(mDatabase.child(mStoreId).child("taxonomies").child("suppl_ments"), new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    Object men = dataSnapshot.getValue();
                    if (men != null) {
                        // Merged rather than replaced, and an absent node changes nothing, so
                        // terms removed remotely stay in the map.
                        updateSupplement(ComponentsFactory.generateTaxonomies((HashMap) men));
                    }
                } catch (FMException e) {
                    Log.e(TAG, e.getLocalizedMessage(), e);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e(TAG, databaseError.getMessage(), databaseError.toException());
            }
        }));
        mAllListener.add(listen(mDatabase.child(mStoreId).child("taxonomies").child("recette_pate"), new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    Object men = dataSnapshot.getValue();
                    if (men != null) {
                        updateSupplement(ComponentsFactory.generateTaxonomies((HashMap) men));
                    }
                } catch (FMException e) {
                    Log.e(TAG, e.getLocalizedMessage(), e);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e(TAG, databaseError.getMessage(), databaseError.toException());
            }
        }));
        mAllListener.add(listen(mDatabase.child(mStoreId).child("taxonomies").child("ingredients"), new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    Object men = dataSnapshot.getValue();
                    if (men != null) {
                        updateSupplement(ComponentsFactory.generateTaxonomies((HashMap) men));
                    }
                } catch (FMException e) {
                    Log.e(TAG, e.getLocalizedMessage(), e);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e(TAG, databaseError.getMessage(), databaseError.toException());
            }
        }));
    }

    @Override
    public void cancelSyncProductDisplay() {
        // Does nothing when no product display listener is active; otherwise it detaches it and
        // nulls it so syncAllObservers will register it again.
        if (mSyncProductDisplayListener != null) {
            (mSyncProductDisplayRef != null ? mSyncProductDisplayRef : mDatabase).removeEventListener(mSyncProductDisplayListener);
            mSyncProductDisplayListener = null;
        }
    }

    @Override
    public void syncProductDisplay(final Context context) {
        // The reference is stored so cancellation later detaches from this same path.
        mSyncProductDisplayRef = mDatabase.child(mStoreId).child("products_display");
        mSyncProductDisplayListener = mSyncProductDisplayRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    // The whole map is rebuilt on each change, using the Android Context captured
                    // when the listener was registered.
                    myProductsDisplay = ComponentsFactory.generateProductsDisplay(context, (HashMap) dataSnapshot.getValue(), FirebaseDatabaseManager.this);
                } catch (FMException e) {
                    Log.e(TAG, e.getLocalizedMessage(), e);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e(TAG, databaseError.getMessage(), databaseError.toException());
            }
        });
    }

    /*
     *
     * Utils
     *
     * */

    private void updateSupplement(Map<String, Taxonomy> men) {
        // Adds or overwrites entries by key, keeping entries from the other supplement nodes.
        mySupplements.putAll(men);
    }

    /**
     * Records the reference before registering. addValueEventListener returns the listener it was
     * given, so the value kept in mAllListener is the same key stored in mListenerRefs.
     */
    private ValueEventListener listen(DatabaseReference ref, ValueEventListener listener) {
        mListenerRefs.put(listener, ref);
        return ref.addValueEventListener(listener);
    }

    /*
     *
     * ON-REFRESH REQUESTS
     *
     * */

    @Override
    public void getFoodType(IMobyContext context, final String nid, final ICallbackRequest<Taxonomy> callback){
        // This read waits for a Firebase session first; a session failure is passed straight to
        // the request callback.
        getSession(context, new FirebaseUserCallback() {
            @Override
            public void success(FirebaseUser session) {
                // Food types live under the shared landing node, not under the store, and are
                // keyed by "term_" plus the id.
                mDatabase.child("landing").child("food_types").child("term_" + nid).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        try {
                            HashMap men = (HashMap) dataSnapshot.getValue();
                            Taxonomy foodType = new Taxonomy(men);

                            callback.success(foodType);
                        } catch (FMException e) {
                            callback.failed(e);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        callback.failed(databaseError.toException());
                    }
                });
            }

            @Override
            public void failure(Throwable error) {
                callback.failed(error);
            }
        });
    }

    @Override
    public void getShippingType(IMobyContext context, final ICallbackRequest<List<ShippingType>> callback){
        getSession(context, new FirebaseUserCallback() {
            @Override
            public void success(FirebaseUser session) {
                mDatabase.child("landing").child("shipping_types").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        try {
                            HashMap men = (HashMap) dataSnapshot.getValue();
                            List<ShippingType> shippingType = new ArrayList<>();
                            if (men != null) {
                                // An absent node yields an empty list rather than a failure.
                                shippingType = ComponentsFactory.generateShippingType(men);
                            }
                            callback.success(shippingType);
                        } catch (FMException e) {
                            callback.failed(e);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        callback.failed(databaseError.toException());
                    }
                });
            }

            @Override
            public void failure(Throwable error) {
                callback.failed(error);
            }
        });
    }

    @Override
    public void getCatalog(final ICallbackRequest<Map<String, Taxonomy>> callback) {
        // Reads the same node as syncCatalog but only once, and hands the result to the callback
        // without touching myCatalog.
        mDatabase.child(mStoreId).child("taxonomies").child("catalog").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                try {
                    Object men = dataSnapshot.getValue();
                    Map<String, Taxonomy> catalog = new HashMap<>();
                    if (men != null) {
                        catalog = ComponentsFactory.generateTaxonomies((HashMap) men);
                    }
                    callback.success(catalog);

                } catch (FMException e) {
                    callback.failed(e);
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                callback.failed(databaseError.toException());
            }
        });
    }

    @Override
    public void getProductDisplayById(String productDisplayId, final ICallbackRequest<ProductDisplay> callback) {
        // Example: id "42" reads products_display/product_display_42 under the current store.
        String id = "product_display_" + productDisplayId;
        mDatabase.child(mStoreId).child("products_display").child(id).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    Object element = dataSnapshot.getValue();
                    if (element != null) {
                        ProductDisplay productDisplay = new ProductDisplay((HashMap)element, FirebaseDatabaseManager.this);
                        callback.success(productDisplay);
                    } else {
                        // A missing node is reported as DataNotFoundException instead of a null
                        // success.
                        callback.failed(new FirebaseDatabaseManager.DataNotFoundException("Product display " + productDisplayId + " not found"));
                    }
                } catch (FMException e) {
                    callback.failed(e);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                callback.failed(databaseError.toException());
            }
        });
    }

    @Override
    public void getProductsDisplayByAlias(final Context context, String aliasId, final ICallbackRequest<Map<String,ProductDisplay>> callbackRequest) {
        // Filters on the nested catalog/alias field of each display. A null or empty alias skips
        // equalTo, so every display of the store is returned.
        Query query = mDatabase.child(mStoreId).child("products_display").orderByChild("catalog/alias");
        if (aliasId != null && !aliasId.isEmpty()) {
            query = query.equalTo(aliasId);
        }
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    Object element = dataSnapshot.getValue();
                    Map<String,ProductDisplay> res = new HashMap<>();
                    if (element != null) {
                        res = ComponentsFactory.generateProductsDisplay(context, (HashMap)element, FirebaseDatabaseManager.this);
                    }
                    callbackRequest.success(res);
                } catch (FMException e) {
                    callbackRequest.failed(e);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                callbackRequest.failed(databaseError.toException());
            }
        });
    }

    @Override
    public void getProductById(String productId, final ICallbackRequest<Product> callback) {
        // Example: id "7" reads products/product_7 under the current store; a missing node fails
        // with DataNotFoundException.
        String key = "product_" + productId;
        mDatabase.child(mStoreId).child("products").child(key).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    Object element = dataSnapshot.getValue();
                    if (element != null) {
                        Product p = new Product((HashMap) element, FirebaseDatabaseManager.this);
                        callback.success(p);
                    } else {
                        callback.failed(new FirebaseDatabaseManager.DataNotFoundException("Product " + productId + " not found"));
                    }
                } catch (FMException e) {
                    callback.failed(e);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                callback.failed(databaseError.toException());
            }
        });
    }

    public void getLaunchDiscountId(final ICallbackRequest<String> callback) {
        mDatabase.child("discounts").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if(dataSnapshot.getValue() != null) {
                    try {
                        HashMap dataset = (HashMap) dataSnapshot.getValue();
                        // A missing "launch" key is raised as FMException so it goes through the
                        // same failure path as parsing errors.
                        if (dataset.containsKey("launch")) {
                            String dataId = (String) dataset.get("launch");
                            callback.success(dataId);
                        } else {
                            throw new FMException("discountId is empty");
                        }
                    } catch (FMException e) {
                        callback.failed(e);
                    }
                }else{
                    // A missing discounts node is reported as an Error, not an FMException.
                    callback.failed(new Error("discounts key doesn't exists"));
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                callback.failed(databaseError.toException());
            }
        });
    }

    @Override
    public void getSponsorshipReferral(final ICallbackRequest<String> callback) {
        mDatabase.child("discounts").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if(dataSnapshot.getValue() != null) {
                    try {
                        if (((HashMap) dataSnapshot.getValue()).containsKey("referral")) {
                            // The referral child is read as a map, and its "sponsored" entry is
                            // the value handed to the callback.
                            HashMap dataset = (HashMap) dataSnapshot.child("referral").getValue();
                            if (dataset.containsKey("sponsored")) {
                                String sponsoredId = (String) dataset.get("sponsored");
                                callback.success(sponsoredId);
                            } else {
                                throw new FMException("sponsored is empty");
                            }
                        } else {
                            throw new FMException("referral is empty");
                        }
                    } catch (FMException e) {
                        callback.failed(e);
                    }
                }else{
                    callback.failed(new Error("discounts key doesn't exists"));
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                callback.failed(databaseError.toException());
            }
        });
    }

    @Override
    public Product getProductById(String id) {
        // Cache lookup only; null for an unknown id or before the first products snapshot.
        Product p = myProducts.get("product_" + id);

        if(p != null)
        {
            /**
             * We refresh the content of all supplements of this product here.
             */
            for (Attribute a : p.getAttributes()) {
                for (ISupplement i : a.getValues().values()) {
                    i.refreshContent(a, this);
                }
            }

            return p;
        }else{
            return null;
        }
    }

    @Override
    public Taxonomy getItemInSupplement(String id) {
        Taxonomy r = null;
        // Supplement keys carry the "term_" prefix, like catalog and header keys.
        r = mySupplements.get("term_" + id);
        return r;
    }

    @Override
    public Taxonomy getItemInCatalog(String id) {
        Taxonomy r = null;
        // Reads the last catalog snapshot only; null before it arrives or for an unknown id.
        r = myCatalog.get("term_" + id);
        return r;
    }

    public Taxonomy getItemInCatalogByAlias(String alias) {
        Taxonomy r = null;
        // Linear scan over the catalog in HashMap order, so if several terms share an alias, which
        // one is returned is unspecified; null when none matches.
        for (Taxonomy elt : myCatalog.values()) {
            if(elt.getAlias().equals(alias)){
               return elt;
            }
        }
        return r;
    }

    /**
     * Signals that a requested node does not exist, as opposed to a parse or database error.
     */
    public static class DataNotFoundException extends Exception{
        public DataNotFoundException(String message){
            super(message);
        }
    }
}
