/*
 * Requests one page of orders through CommerceCenter using the current index, page size and status
 * inputs, with the fixed argument "DESC". On success the orders list and the response's total are
 * stored as results, and only then is the listener told. The total comes from the response rather
 * than from the size of the returned list. Failures are logged with their message when non-null
 * and passed to handleFMError.
 */
package com.zenravel.mbv_commerce_plugin.command;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.base.command.AbstractGetOrdersCommand;
import com.zenravel.mbv_commerce_plugin.request.GetOrdersResponse;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.service.Center;

import java.util.Map;

public class GetOrdersCommand  extends AbstractGetOrdersCommand {
    private static final String TAG = GetOrdersCommand.class.getName();
    String commandName = "GetOrdersCommand";
    @Override
    public void execute(IMobyContext iMobyContext, Map<String, Object> map, final SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {
        // "DESC" is fixed here and cannot be changed through this command's inputs.
        CommerceCenter.getInstance().newGetOrders(iMobyContext, getCurrentIndex(), getPageSize(), "DESC", getStatus(), new Center.Callback<GetOrdersResponse, FMException>() {
            @Override
            public void success(GetOrdersResponse orderResponse) {
                setResultOrders(orderResponse.getOrders());
                setTotal(orderResponse.getTotal());
                simpleInstructionListener.receiveSuccess();
            }
            @Override
            public void failure(FMException e) {
                if (e != null)
                    Log.e(TAG, "failure: "   + e.getMessage() );
                CommerceCenter.getInstance().handleFMError(commandName, e, simpleInstructionListener);
            }
        });
    }
}
