/*
 * A condition operation whose result is CommerceCenter's isUserCanOrder flag. The accessor and
 * control values passed to isTrue are not used.
 */
package com.zenravel.old_foodmarket.foodmarket.command.deprecated;

import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.plugin.condition.operation.AbstractOperation;
import com.zenravel.plugin.condition.operation.IConditionOperation;
import com.zenravel.plugin.context.accessor.IContentAccessor;

import java.util.List;

public class OldUserCanOrderCondition  extends AbstractOperation implements IConditionOperation {

    @Override
    public boolean isTrue(IContentAccessor contentAccessor, List<Object> controlValues) {
        return CommerceCenter.getInstance().isUserCanOrder();
    }
}
