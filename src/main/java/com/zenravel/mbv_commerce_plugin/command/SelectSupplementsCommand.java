/*
 * Resolves the supplements chosen for the cart item being edited and attaches them to it, after
 * optionally updating the item's quantity. execute works recursively. Each call resolves the
 * supplement at index res.size(), appends it to the res field and calls itself again until res
 * holds as many entries as the input list. At that point res is passed to
 * CommerceCenter.addSupplement and success is reported. Products are reloaded from the local
 * database by id, while taxonomies are kept as given.
 */
package com.zenravel.mbv_commerce_plugin.command;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.exception.ContextOperationException;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.core.data.utils.ContextUtils;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.base.command.AbstractSelectSupplementsCommand;
import com.zenravel.mbv_commerce_plugin.base.entity.ISupplement;
import com.zenravel.mbv_commerce_plugin.entity.Product;
import com.zenravel.mbv_commerce_plugin.entity.Taxonomy;
import com.zenravel.old_foodmarket.foodmarket.FoodMarketPlugin;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.service.database.DatabaseManager;
import com.zenravel.plugin.context.accessor.IContentAccessor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Command that resolves the selected supplements one by one and adds them
 * to the current cart item.
 */
public class SelectSupplementsCommand  extends AbstractSelectSupplementsCommand{

    private static final String TAG = "SelectSupplements";

    /**
     * Accumulator shared across the recursive calls; its size is the index of the next supplement
     * to resolve. It is an instance field and is not cleared here, so entries persist between
     * executions on the same object.
     */
    private final ArrayList<ISupplement> res = new ArrayList<>();

    @Override
    public void execute(IMobyContext context, Map<String, Object> map, SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {
        try {
            IContentAccessor contentAccessor = context.getNotNullContentAccessor();

            // This runs again on every recursive call, with the same quantity each time.
            if (getQuantity() != null) {
                CommerceCenter.getInstance().getCurrentCartItemManager().updateQuantity(getQuantity().intValue());
            }
            List<ISupplement> supplements = getSupplements();
            // Recursion ends when there is no supplement list and nothing collected, or when res
            // has caught up with the list. With three supplements, calls resolve indices 0, 1 and
            // 2; the fourth call sees 3 == 3 and adds them.
            if((res.size() == 0 && null == supplements) || (res.size() == supplements.size())) {
                // An optional screen title read from the context selects the addSupplement
                // overload that takes a title.
                String mScreenTitle = (String)ContextUtils.getValueInContext(contentAccessor, "custom_manage_pr_breadcrumb");

                if (mScreenTitle != null) {
                    CommerceCenter.getInstance().addSupplement(context, mScreenTitle, res);
                } else {
                    CommerceCenter.getInstance().addSupplement(context, res);
                }

                simpleInstructionListener.receiveSuccess();
            } else {
                // Resolve the next supplement, then recurse until all are collected
                ISupplement product = supplements.get(res.size());
                // A Product supplement is replaced by the database copy loaded by its product id.
                // A missing product reports ERROR_CODE_NOT_FOUND and ends the recursion, leaving
                // res partly filled.
                if (product instanceof Product) {
                    Product baseProduct = DatabaseManager.getInstance().getProductById(((Product) product).getProductid());
                    if(baseProduct != null) {
                        res.add(baseProduct);
                        execute(context, map, simpleInstructionListener);
                    }
                    else {
                        simpleInstructionListener.receiveFailure(FoodMarketPlugin.ERROR_CODE_NOT_FOUND, "Product " + ((Product) product).getProductid() + "not found.");
                    }
                } else if(product instanceof Taxonomy) {
                    // Taxonomies need no lookup and are added as they are.
                    res.add((Taxonomy)product);
                    execute(context, map, simpleInstructionListener);
                } else {
                    simpleInstructionListener.receiveFailure(FoodMarketPlugin.ERROR_CODE_NOT_FOUND, "Product " + ((Product) product).getProductid() + "not found.");
                }
            }
        } catch (MobyKException | ContextOperationException | FMException e) {
            // The try encloses the recursive calls, so an exception at any depth is caught by the
            // innermost call. That call reports ERROR_CODE_UNKNOW once, and the outer calls then
            // return normally.
            Log.d(TAG, e.getLocalizedMessage(), e);
            simpleInstructionListener.receiveFailure(FoodMarketPlugin.ERROR_CODE_UNKNOW, e.getLocalizedMessage());
        }
    }
}
