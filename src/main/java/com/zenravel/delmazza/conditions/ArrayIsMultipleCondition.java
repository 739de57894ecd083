/*
 * Decides whether the first value given to the condition holds more than one entry. isTrue returns
 * false only when that value is a List with 0 or 1 elements. A null or empty argument list, a
 * Product, or any other type all give true.
 */
package com.zenravel.delmazza.conditions;

import android.util.Log;

import com.zenravel.mbv_commerce_plugin.entity.Product;
import com.zenravel.plugin.condition.operation.AbstractOperation;
import com.zenravel.plugin.context.accessor.IContentAccessor;

import java.util.List;

public class ArrayIsMultipleCondition extends AbstractOperation {

    private final static String TAG = "ArrayIsMultiple";

    @Override
    public boolean isTrue(IContentAccessor iContentAccessor, List<Object> list) {
        // With no value to inspect, the condition logs an error and counts as true.
        if (list == null || list.isEmpty()) {
            Log.e(TAG, "isTrue: list == null || list.isEmpty() ...");
            return true;
        }
        Object o = list.get(0);
        if (o instanceof List) {
            List list1 = (List) o;
            // Example: [[a, b]] has size 2 and gives true; [[a]] and [[]] both give false.
            if(list1.size() <= 1){
                return false;
            }
            return true;
        } else if (o instanceof Product) {
            return true;
        } else {
            // Any type other than List or Product is logged here and then falls through to true
            // below.
            Log.e(TAG, "isTrue: o not instanceof HashMap ...");
        }
        return true;
    }
}
