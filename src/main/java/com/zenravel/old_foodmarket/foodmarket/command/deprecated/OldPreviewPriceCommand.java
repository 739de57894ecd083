/*
 * Computes a price preview from the list that the base command writes into the instruction's
 * variable, by hooking the command's success step. putInContext only delegates to the base class.
 * When commandsucceeded runs, it clears the breadcrumb whose id is stored under
 * "custom_manage_pr_breadcrumb" and reads the stored entity list. If the entities are supplements,
 * it sums their prices divided by 100 and hands the total to the current cart item manager's
 * calculePreview. Only after that does it pass success on to the base class.
 */
package com.zenravel.old_foodmarket.foodmarket.command.deprecated;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.exception.ContextOperationException;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.object.action.instruction.context.ContextInstructionParamsVo;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.MobytListVo;
import com.zenravel.client.android.mobyk.utils.ApplicationUtils;
import com.zenravel.core.data.instruction.context.PutSingleVariableCommand;
import com.zenravel.core.data.utils.ContextUtils;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.base.entity.ISupplement;
import com.zenravel.mbv_commerce_plugin.entity.Price;
import com.zenravel.plugin.context.ContextProxy;
import com.zenravel.plugin.context.accessor.IContentAccessor;
import com.zenravel.plugin.context.model.VariableDefinitionVo;
import com.zenravel.plugin.proxy.CustomContextApiFacade;

import java.util.ArrayList;

public class OldPreviewPriceCommand extends PutSingleVariableCommand {


    private final static String TAG = OldPreviewPriceCommand.class.getName();


    /**
     * Kept as a pure pass-through; all the added behaviour is in commandsucceeded.
     */
    @Override
    protected void putInContext(IMobyContext context, Object data) {
        super.putInContext(context, data);
    }

    /**
     * Each early return below, and the catch block, ends without calling super.commandsucceeded,
     * so success is passed on only after the preview has been computed.
     */
    @Override
    protected void commandsucceeded(final IMobyContext context, Object data) {



        try {
            final IContentAccessor accessor = context.getNotNullContentAccessor();

            final ContextInstructionParamsVo editParams = (ContextInstructionParamsVo) data;
            if (editParams == null) {
                Log.e(TAG, "commandsucceeded: editParams null ...");
                return;
            }
            final ContextProxy proxy = (ContextProxy) CustomContextApiFacade.getInstance().retrieveProxy("com.zenravel.plugin.context.ContextProxy");
            if (proxy == null) {
                Log.e(TAG, "commandsucceeded: proxy null ...");
                return;
            }
            final VariableDefinitionVo varDef = proxy.getVariableDefinitionByPath(editParams.getDefinition().getVariablePath());
            if (varDef == null) {
                Log.e(TAG, "commandsucceeded: varDef null ...");
                return;
            }

            // The breadcrumb is cleared only when an id is stored; the cast assumes the stored
            // value is a String.
            String id = (String) ContextUtils.getValueInContext(accessor, "custom_manage_pr_breadcrumb");
            if (id != null) {
                CommerceCenter.getInstance().clearBreadcrumb(id);
            }

            // Reads back, by the variable's key, the list entities that were just written to the
            // context.
            MobytListVo list = ApplicationUtils.getListEntitiesInContextByName(accessor, varDef.getKey());
            if (list == null) {
                Log.e(TAG, "commandsucceeded: entities nul ...");
                return;
            }

            ArrayList<IEntity> entities = list.getMobytList();


            // Stays 0 for an empty list or a non-supplement list, and calculePreview is still
            // called with 0 in those cases.
            double total = 0;
            if (entities != null && !entities.isEmpty()) {
                // Only the first entity's type is checked, after which every entity is cast, so
                // the list is treated as all supplements.
                if (entities.get(0) instanceof ISupplement) {
                    for (IEntity entity : entities) {
                        ISupplement supplement = (ISupplement) entity;
                        Price supplementPrice = supplement.getPrice();
                        // A supplement without a price adds 0 to the total.
                        double price = 0;
                        if (supplementPrice != null) {
                            price = supplementPrice.getAmount();
                        } else {
                            Log.e(TAG, "commandsucceeded: price == null ...");
                        }
                        // Each amount is divided by 100: amounts 250 and 125 give 2.5 + 1.25 =
                        // 3.75.
                        total += price / 100d;

                    }
                }
            }



            CommerceCenter.getInstance().getCurrentCartItemManager().calculePreview(total);
            super.commandsucceeded(context, data);
        } catch (MobyKException | ContextOperationException e) {
            // Errors are only printed, and the command reports neither success nor failure in this
            // case.
            e.printStackTrace();
        }
    }
}
