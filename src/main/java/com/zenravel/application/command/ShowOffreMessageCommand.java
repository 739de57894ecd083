/*
 * Posts an offer message on the EventBus for a logged-in user who has discounts, at most once
 * while the static flag stays set. execute fetches the discount list, then calls printOffer only
 * when the list is non-empty. printOffer either posts the configured message or picks one from the
 * profile discount field, the deeplink promo or sponsor values and the cart state. Each path ends
 * with one listener call: success, or failure when the discounts or context values cannot be read.
 */
package com.zenravel.application.command;

import com.zenravel.application.base.command.AbstractShowOffreMessageCommand;
import com.zenravel.application.entity.OffreMessage;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.exception.ContextOperationException;
import com.zenravel.client.android.mobyk.object.auth.MurUserVo;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.core.data.utils.ContextUtils;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.entity.Discount;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.service.Center;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ShowOffreMessageCommand extends AbstractShowOffreMessageCommand {

    /**
     * This flag is shared by all instances and no shown code resets it, so the lookup runs only
     * once.
     */
    private static boolean sAlreadyExecute = false;

    @Override
    public void execute(IMobyContext iMobyContext, Map<String, Object> map, final SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {

        final IMobyContext finalIMobyContext = iMobyContext;
        // The non-short-circuit & evaluates both sides, but the result matches &&. Either a
        // logged-out user or an earlier run skips straight to success.
        if(iMobyContext.getAuthenticateService().isLogged() & !sAlreadyExecute){
            // The flag is set before the request, so a failed lookup is not retried.
            sAlreadyExecute =!sAlreadyExecute;
            // The user uid is read from profile field 979 and passed to the discount list request.
            String userUid = (String) iMobyContext.getAuthenticateService().getProfile().getContentByFieldId(979);
            CommerceCenter.getInstance().getDiscountList(iMobyContext,null,userUid, new Center.Callback<ArrayList<Discount>, FMException>() {
                @Override
                public void success(ArrayList<Discount> discounts) {
                    // A null or empty list means there is no offer to show.
                    if(discounts != null && discounts.size() > 0){
                        printOffer(finalIMobyContext, simpleInstructionListener);
                    }else{
                        simpleInstructionListener.receiveSuccess();
                    }
                }

                @Override
                public void failure(FMException e) {
                    simpleInstructionListener.receiveFailure("", "Discounts not found");
                }
            });

        } else {
            simpleInstructionListener.receiveSuccess();
        }

    }

    private void printOffer(IMobyContext iMobyContext, SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {
        final OffreMessage offreMessage = new OffreMessage();
        // An empty or missing configured message triggers the computed one. A non-empty message is
        // posted as is.
        if (getMessage() == null || getMessage().isEmpty()) {

            String message = null;
            boolean isAuthenticated = iMobyContext.getAuthenticateService().isLogged();
            MurUserVo murUserVo = iMobyContext.getAuthenticateService().getProfile();


            try {
                // The deeplink values are read from the context. A read error goes to the catch
                // block below and the command fails.
                String parrainType = ContextUtils.getStringInContextByName(iMobyContext.getContentAccessor(), "deeplink_parrain_type");
                String parrainCode = ContextUtils.getStringInContextByName(iMobyContext.getContentAccessor(), "deeplink_parrain_code");
                String promoCode = ContextUtils.getStringInContextByName(iMobyContext.getContentAccessor(), "deeplink_promo_code");


                final String discountValue = murUserVo != null ? (String) murUserVo.getContentByFieldId(37640) : null;
                // This is the base message when profile field 37640 parses to an int above zero.
                // Any later rule that matches overwrites it.
                if(discountValue != null && !discountValue.trim().isEmpty() && Integer.parseInt(discountValue) > 0){
                    message = "Nouvelle offre \n pour vous !";
                }

                // A promo code takes priority over sponsor values. Without a promo code, the
                // sponsor branch is checked instead.
                if(promoCode != null && !promoCode.isEmpty()){
                    if(isAuthenticated){

                        if(CommerceCenter.getInstance().getCurrentCart() != null) {

                            int cartTotalItemCount = CommerceCenter.getInstance().getCurrentCart().getNbItem();
                            // This message replaces the base one only when there is a cart,
                            // profile field 37638 parses to 0 and the cart has no items. For
                            // example, a value of "0" with an empty cart gives the add-products
                            // message.
                            if(murUserVo != null && Integer.parseInt((String) murUserVo.getContentByFieldId(37638)) == 0 && cartTotalItemCount == 0){
                                message = "Ajoutez des produits dans votre panier afin de profiter de votre réduction";
                            }

                        }
                    }else{
                        message = "Créez votre compte et profitez de votre réduction parrainage";
                    }
                }else if((parrainType != null && !parrainType.isEmpty()) || (parrainCode != null && !parrainCode.isEmpty())){
                    // Sponsor deeplink values change the message only for a logged-in user.
                    if(isAuthenticated){
                        message = "Rdv sur votre compte et profitez de votre réduction parrainage en invitant vos amis";
                    }
                }

                // If no rule produced text, nothing is posted, but the command still succeeds.
                if ((message != null) && !message.isEmpty()) {
                    offreMessage.setMessage(message);
                    EventBus.getDefault().post(offreMessage);
                }

                simpleInstructionListener.receiveSuccess();
            } catch (ContextOperationException e) {
                e.printStackTrace();
                simpleInstructionListener.receiveFailure("", "");
            }
        } else {
            // A configured message skips every profile, deeplink and cart check.
            offreMessage.setMessage(getMessage());
            EventBus.getDefault().post(offreMessage);
            simpleInstructionListener.receiveSuccess();
        }

    }
}
