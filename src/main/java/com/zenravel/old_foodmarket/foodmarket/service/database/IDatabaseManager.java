package com.zenravel.old_foodmarket.foodmarket.service.database;

import android.content.Context;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.mbv_commerce_plugin.entity.Product;
import com.zenravel.mbv_commerce_plugin.entity.ProductDisplay;
import com.zenravel.mbv_commerce_plugin.entity.ProductHeader;
import com.zenravel.mbv_commerce_plugin.entity.ShippingType;
import com.zenravel.mbv_commerce_plugin.entity.Taxonomy;

import java.util.List;
import java.util.Map;

public interface IDatabaseManager {

    /**
     * Interface pour les requêtes rafraîchissant les données ;
     * Chacun récupère l'une des données principales de l'API
     */
    public interface ICallbackRequest<T> {
        void success(T item);
        void failed(Throwable e);
    }

    /**
     * Receives the outcome of getSession: either the signed-in user or the error that prevented
     * sign-in.
     */
    public interface FirebaseUserCallback {
        void success(FirebaseUser mCurrentUser);
        void failure(Throwable error);
    }

    DatabaseReference getDatabaseRef();

    /**
     * Delivers a Firebase user before any read that needs authentication. Callers arriving during
     * a pending sign-in share its outcome.
     */
    void getSession(IMobyContext context, FirebaseUserCallback callback);

    /**
     * Reattaches every live listener when the current catalog key names a different store.
     */
    void syncAllObservers(IMobyContext context);

    /**
     * Detaches every live listener, the product display listener included.
     */
    void cancelAllObservers();

    void syncApiServerVersion();

    void syncProduct();

    void syncMessages();

    void syncCatalog();

    void syncProductHeaders();

    ProductHeader getProductHeaderByTermAlias(String productHeaderTermAlias);

    void syncSupplement();

    void syncProductDisplay(Context context);

    /**
     * Detaches only the product display listener. The next syncAllObservers call for the same
     * store attaches it again.
     */
    void cancelSyncProductDisplay();

    void getFoodType(IMobyContext context, String nid, ICallbackRequest<Taxonomy> callback);

    void getShippingType(IMobyContext context, ICallbackRequest<List<ShippingType>> callback);

    void getCatalog(ICallbackRequest<Map<String, Taxonomy>> callback);

    void getProductDisplayById(String productDisplayId, ICallbackRequest<ProductDisplay> callback);

    void getProductsDisplayByAlias(Context context, String aliasId, ICallbackRequest<Map<String,ProductDisplay>> callbackRequest);

    void getProductById(String productId, ICallbackRequest<Product> callback);

    void getLaunchDiscountId(ICallbackRequest<String> callback);

    void getSponsorshipReferral(ICallbackRequest<String> callback);

    //A méthode habituelle : la réponse est rapide mais non 'à jour'
    Product getProductById(String id);

    //A méthode habituelle : la réponse est rapide mais non 'à jour'
    Taxonomy getItemInSupplement(String id);

    //A méthode habituelle : la réponse est rapide mais non 'à jour'
    Taxonomy getItemInCatalog(String id);

    //A méthode habituelle : la réponse est rapide mais non 'à jour'
    Taxonomy getItemInCatalogByAlias(String alias);
}
