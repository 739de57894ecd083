/*
 * Tests whether the first value given to the condition is a non-empty HashMap. A null or empty
 * argument list, a value that is not a HashMap, or an empty map all give false.
 */
package com.zenravel.delmazza.conditions;

import android.util.Log;

import com.zenravel.plugin.condition.operation.AbstractOperation;
import com.zenravel.plugin.condition.operation.IConditionOperation;
import com.zenravel.plugin.context.accessor.IContentAccessor;

import java.util.HashMap;
import java.util.List;

public class CheckCartItemListCondition extends AbstractOperation implements IConditionOperation {

    private final static String TAG = CheckCartItemListCondition.class.getName();

    @Override
    public boolean isTrue(IContentAccessor iContentAccessor, List<Object> list) {
        if (list == null || list.isEmpty()) {
            Log.e(TAG, "isTrue: list == null || list.isEmpty() ...");
            return false;
        }
        Object o = list.get(0);
        // Only HashMap and its subclasses, such as LinkedHashMap, pass this check. Another Map
        // type, such as TreeMap, goes to the else branch and gives false.
        if (o instanceof HashMap) {
            HashMap hashMap = (HashMap) o;
            return !hashMap.isEmpty();
        } else {
            Log.e(TAG, "isTrue: o not instanceof HashMap ...");
        }
        return false;
    }
}
