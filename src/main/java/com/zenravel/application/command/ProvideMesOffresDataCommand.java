/*
 * Fetches the logged-in user's discounts from the commerce center and publishes them inside a
 * MesOffresData result. On a successful fetch the callback sets the total to one and reports
 * success. The result is null when no discounts come back, so callers must check for null rather
 * than for an empty list. Fetch errors are forwarded with the exception's message.
 */
package com.zenravel.application.command;

import com.zenravel.application.base.command.AbstractProvideMesOffresDataCommand;
import com.zenravel.application.entity.MesOffresData;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.entity.Discount;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.service.Center;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProvideMesOffresDataCommand extends AbstractProvideMesOffresDataCommand {
    @Override
    public void execute(IMobyContext context, Map<String, Object> metaInfos, final SimpleInstruction.SimpleInstructionListener listener){
        final MesOffresData data = new MesOffresData();
        data.setHighlightMessage("".toUpperCase());

        final List<Discount> discounts = new ArrayList<>();

        // The context must be a MobyKActivity with a profile. Its user uid is passed as the client
        // id, with null as the argument before it.
        String clientId = ((MobyKActivity)context).getAuthenticateService().getProfile().getUserUid();
        CommerceCenter.getInstance().getDiscountList(context, null, clientId, new Center.Callback<ArrayList<Discount>,FMException>(){

           @Override
           public void success(ArrayList<Discount> arrayList){
               discounts.addAll(arrayList);
               // The result is cleared first, so zero discounts leave it null rather than holding
               // an object with no offers.
               setResultMesOffresData(null);
               if (discounts.size()>0) {
                   data.setOffres(discounts);
                   setResultMesOffresData(data);
               }
               setTotal(1);
               listener.receiveSuccess();
            }

            @Override
           public void failure(FMException e){
               listener.receiveFailure(e.getLocalizedMessage(),e.getLocalizedMessage());
            }
        });
    }
}
