package com.zenravel.mbv_commerce_plugin;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.exception.ContextOperationException;
import com.zenravel.client.android.mobyk.object.entity.MobytListVo;
import com.zenravel.client.android.mobyk.view.module.BodyController;
import com.zenravel.mbv_commerce_plugin.base.entity.ISupplement;
import com.zenravel.mbv_commerce_plugin.entity.Product;
import com.zenravel.mbv_commerce_plugin.entity.ProductDisplay;
import com.zenravel.mbv_commerce_plugin.entity.Taxonomy;
import com.zenravel.old_foodmarket.foodmarket.model.commons.Attribute;
import com.zenravel.old_foodmarket.foodmarket.service.CartItemFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Cart item factory that adds commerce rules for attribute choices: availability filtering, price
 * inheritance and sorting.
 */
public class CommerceCartItemFactory extends CartItemFactory {

    public CommerceCartItemFactory(IMobyActivity activity, ProductDisplay productDisplay, Date slotPickup) {
        super(activity, productDisplay, slotPickup);
    }

    void run(final ProductDisplay mainProduct, final Product item, final Date slotPickup, final int quantitySubProduct) {
        // Records the history size of the current context before the cart item flow starts.
        mBeginStackHistory = getContext().getModuleLoader().getHistory().size(getContext().getModuleLoader().getActualContextHistory());

        // Nothing is built when the item is unavailable for the pickup slot.
        if (item.isAvailable(mDbManager, slotPickup)) {

            /*
            * Reload product to get updated attributes
             */
            if (item != null) {
                item.updateProduct(mDbManager.getProductById(item.getProductid()));
            }

            runMainCartItem(getContext(), item, quantitySubProduct);
        }
    }

    @Override
    protected MobytListVo loadAttributes(IMobyContext mobyContext, BodyController bodyController, String contentType, Attribute attribute) {
        // The list from the parent is returned unchanged. This override only adds the
        // "attributes_1*" parameters.
        MobytListVo list = super.loadAttributes(mobyContext, bodyController, contentType, attribute);

        try {
            bodyController.putInParameter("attributes_1_max", attribute.getMax());
            bodyController.putInParameter("attributes_1_min", attribute.getMin());
            bodyController.putInParameter("attributes_1_label", attribute.getLabel());

            List<ISupplement> values = attribute.getArrayValues();
            List<ISupplement> filteredValues = new ArrayList<ISupplement>();

            if (values != null) {
                for (ISupplement supplement : values) {
                    // Not merged: each value is kept if it is available. Merged: each value is
                    // replaced by the taxons of its associated product.
                    if (!attribute.shouldBeMerged()) {
                        // if should not be merged we check if the taxon is available at the moment and add it to the returned list
                        if (supplement.isAvailable(mDbManager, mSlotPickup)) {

                            /*
                            * For each products, get the price.
                            * If the attribute is not price included the price is set from the parent product.
                             */
                            if (supplement instanceof Product) {
                                Product product = mDbManager.getProductById(supplement.getProductid());
                                // If the product is not in the database, the supplement keeps its
                                // own price.
                                if (product != null) {
                                    if (!attribute.isPriceIncluded()) {
                                        supplement.setPrice(product.getPrice());
                                    }
                                }
                            }

                            filteredValues.add(supplement);
                        }
                    } else {
                        // if should be merged we look up the associated product
                        Product associatedProduct = mDbManager.getProductById(supplement.getProductid());
                        if (associatedProduct != null) {
                            //We must find all taxons that belongs to this product (only one attribute)
                            List<?> productAttribute = associatedProduct.getAttributes();
                            // Products with zero or several attributes add nothing in merged mode.
                            if (productAttribute.size() == 1) {
                                for (ISupplement taxon : ((Attribute) productAttribute.get(0)).getArrayValues()) {

                                    /*
                                    * For each taxon, set the price of his associated product
                                     *
                                     * If the attribute is not price included the price is set from the parent product.
                                     */
                                    if (taxon instanceof Taxonomy) {
                                        if (!attribute.isPriceIncluded()) {
                                            ((Taxonomy) taxon).setPrice(associatedProduct.getPrice());
                                        }
                                    }


                                    //then we select only the taxons available at the given order time
                                    if (taxon.isAvailable(mDbManager, mSlotPickup)) {
                                        filteredValues.add(taxon);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            /*
            * Sort the list by price, then by weight, then by title
             */
            ArrayList<ISupplement> supplements = new ArrayList<ISupplement>(filteredValues);
            Collections.sort(supplements, new Comparator<ISupplement>() {
                @Override
                public int compare(ISupplement supplement0, ISupplement supplement1) {

                    // A missing price or amount counts as 0.0. For example, null, 2.0 and 1.5 sort
                    // as null, 1.5, 2.0.
                    int priceCompare = (supplement0.getPrice() != null && supplement0.getPrice().getAmount() != null ? supplement0.getPrice().getAmount() : Double.valueOf(0)).compareTo(supplement1.getPrice() != null && supplement1.getPrice().getAmount() != null ? supplement1.getPrice().getAmount() : Double.valueOf(0));
                    if (priceCompare != 0) {
                        return priceCompare;
                    } else {
                        // When prices tie, weights and titles must be non-null, or compareTo
                        // throws a NullPointerException.
                        int weightCompare = supplement0.getWeight().compareTo(supplement1.getWeight());
                        if (weightCompare == 0) {
                            return supplement0.getTitle().compareTo(supplement1.getTitle());
                        } else {
                            return weightCompare;
                        }
                    }
                }
            });


            //Add the result to the parameter
            bodyController.putInParameter("attributes_1", supplements);
        } catch (ContextOperationException e) {
            // The exception is only logged. "attributes_1" may then be unset while the parent list
            // is still returned.
            Log.d(TAG, e.getLocalizedMessage(), e);
        }

        return list;
    }

}
