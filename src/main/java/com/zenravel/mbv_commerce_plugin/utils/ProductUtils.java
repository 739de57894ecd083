/*
 * Decides whether a product needs a supplement choice, reading the attributes of the stored copy
 * of the product when the database has one.
 */
package com.zenravel.mbv_commerce_plugin.utils;

import com.zenravel.mbv_commerce_plugin.entity.Product;
import com.zenravel.old_foodmarket.foodmarket.model.commons.Attribute;
import com.zenravel.old_foodmarket.foodmarket.service.database.IDatabaseManager;

public class ProductUtils {

    /** Vrai si l'ajout au panier demandera un choix de supplements (cf. CartItemFactory.oneAttribute) */
    public static boolean productHasSupplement(Product product, IDatabaseManager dbManager) {
        Product detail = dbManager.getProductById(product.getProductid());
        for (Attribute attribute : (detail != null ? detail : product).getAttributes()) {
            int size = attribute.getValues().size();
            // A single value with min 1, max 1 and no merging needs no choice. For example, a
            // single value with min 0 returns true, and attributes with an empty value list are
            // skipped.
            if (size > 1 || (size == 1 && (attribute.getMin() != 1 || attribute.getMax() != 1 || attribute.shouldBeMerged()))) {
                return true;
            }
        }
        return false;
    }
}
