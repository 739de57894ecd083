/*
 * Groups the supplements chosen for one attribute. It counts them, sums their missing attributes
 * and their price, and flattens their request parameters into one map.
 */
package com.zenravel.old_foodmarket.foodmarket.model.cart;

import com.zenravel.mbv_commerce_plugin.entity.SimpleCartItem;
import com.zenravel.old_foodmarket.foodmarket.model.commons.Attribute;

import java.util.HashMap;
import java.util.List;

public class SupplementItem {


    private Attribute mAttribute;
    private List<SimpleCartItem> mSupplements;

    public SupplementItem(Attribute pAttribute, List<SimpleCartItem> pSupplements){
        mAttribute = pAttribute;
        mSupplements = pSupplements;
    }


    /**
     * Sums item quantities rather than counting list entries, so two supplements with quantity 3
     * each give 6.
     */
    public int getNbSupplements() {
        int nb = 0;
        for (SimpleCartItem item : mSupplements) {
            nb += item.getItemQuantity();
        }
        return nb;
    }

    /**
     * Prefixes each supplement's keys with its list position, so key "id" of the second supplement
     * becomes "[1]id". The index distinguishes equal keys from different supplements.
     */
    public HashMap<String, Object> generateParams(int indexParentRef){
        HashMap<String, Object> attributesParams = new HashMap<>();
        int index = 0;

        for (SimpleCartItem item : mSupplements) {
            HashMap<String, Object> supplementParams = item.generateSubParams(indexParentRef);
            for(String key : supplementParams.keySet()){
                attributesParams.put("["+index+"]"+key, supplementParams.get(key));

            }
            index++;
        }

        return attributesParams;
    }

    public List<SimpleCartItem> getSupplements() {
        return mSupplements;
    }

    public int countMissingAttributes() {
        int nb = 0;
        for (SimpleCartItem item : mSupplements) {
            nb += item.countMissingAttributes();
        }
        return nb;
    }

    /**
     * When the attribute's price is not included, each supplement adds its full price. Otherwise
     * each adds only its payable supplement part.
     */
    public double calculatePrice(){

        boolean includedPrice = mAttribute.isPriceIncluded();
        double price = 0;

        if(! includedPrice)
            for (SimpleCartItem item : mSupplements) {
                price += item.calculatePrice();
            }
        else{
            for (SimpleCartItem item : mSupplements) {
                price += item.calculeOnlyPayableSupplement();
            }
        }

        return price;
    }
}
