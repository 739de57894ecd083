/*
 * Builds the account-screen data for the signed-in user and hands it back through the listener. It
 * first fills a MonCompteData with defaults and the discount flag taken from the profile. It then
 * asks the database for a sponsorship referral, and if one exists, asks the commerce center for a
 * sponsorship link. Each callback path, including every failure, ends the same way: it stores the
 * data, sets the total to 1 and calls receiveSuccess. Callers therefore always get a result, with
 * sponsorship data attached only when every piece of it was present.
 */
package com.zenravel.application.command;

import com.zenravel.application.base.command.AbstractProvideMonCompteDataCommand;
import com.zenravel.application.entity.InviterDesAmisData;
import com.zenravel.application.entity.MonCompteData;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.object.auth.MurUserVo;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.entity.Sponsorship;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.service.Center;
import com.zenravel.old_foodmarket.foodmarket.service.database.DatabaseManager;
import com.zenravel.old_foodmarket.foodmarket.service.database.IDatabaseManager;

import java.util.HashMap;
import java.util.Map;

public class ProvideMonCompteDataCommand extends AbstractProvideMonCompteDataCommand {

    @Override
    public void execute(IMobyContext iMobyContext, Map<String, Object> map, final SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {
        // Both objects are final because the async callbacks below fill them in after execute has
        // returned.
        final MonCompteData data = new MonCompteData();
        final InviterDesAmisData inviteFriendData = new InviterDesAmisData();
        data.setParrainageLabel("et bénéficiez d'avantages");
        data.setDiscountsAvailable(false);
        // Both flags start false and are only ever switched to true later, so any failed lookup
        // leaves them off.
        data.setSponsorshipAvailable(false);

        // The context must be a MobyKActivity, or this cast throws. The profile may be null when
        // no user is loaded, which later checks handle.
        final MurUserVo murUserVo = ((MobyKActivity)iMobyContext).getAuthenticateService().getProfile();

        final String discountValue = murUserVo != null ? (String) murUserVo.getContentByFieldId(37640) : null;
        // Discounts count as available only when profile field 37640 holds an int greater than
        // zero. For example, "3" sets the flag, while "0" or a blank value leaves it false.
        if(discountValue != null && !discountValue.trim().isEmpty() && Integer.parseInt(discountValue) > 0){
            data.setDiscountsAvailable(true);
        }

        DatabaseManager.getInstance().getSponsorshipReferral(new IDatabaseManager.ICallbackRequest<String>() {
            @Override
            public void success(String sponsorshipId) {
                // The link is requested only when a referral id was found and a profile exists,
                // because the request needs the user's uid.
                if(sponsorshipId != null && !sponsorshipId.isEmpty() && murUserVo != null){
                    String customerUid = murUserVo.getUserUid();
                    CommerceCenter.getInstance().getSponsorshipLink(iMobyContext, customerUid, null, new HashMap<String, Object>(), new Center.Callback<Sponsorship, FMException>() {
                        @Override
                        public void success(Sponsorship sponsorship) {
                            String title = sponsorship.getSponsoreddiscount().getLabels().getDescription();
                            String description = sponsorship.getSponsoreddiscount().getLabels().getConditions();
                            String messageToShare = sponsorship.getSponsoreddiscount().getLabels().getAction();
                            String linkToShare = sponsorship.getDeeplink();
                            // All four strings must be non-empty before any of them is copied. If
                            // even one is missing, sponsorship stays unavailable and no
                            // InviterDesAmisData is attached.
                            if (title != null && !title.isEmpty() && description != null && !description.isEmpty() && messageToShare != null && !messageToShare.isEmpty() && linkToShare != null && !linkToShare.isEmpty()){
                                inviteFriendData.setTitle(title);
                                inviteFriendData.setDescription(description);
                                inviteFriendData.setMessageLinkToShare(messageToShare);
                                inviteFriendData.setLinkToShare(linkToShare);
                                data.setSponsorshipAvailable(true);
                                data.setInviterDesAmisData(inviteFriendData);
                            }
                            // This step runs whether or not the sponsorship data was usable, so
                            // the screen still gets the discount flag.
                            setResultMonCompteData(data);
                            setTotal(1);
                            simpleInstructionListener.receiveSuccess();
                        }

                        // A failed link request still reports success, so the account screen loads
                        // without the sponsorship section.
                        @Override
                        public void failure(FMException e) {
                            setResultMonCompteData(data);
                            setTotal(1);
                            simpleInstructionListener.receiveSuccess();
                        }
                    });
                }else{
                    // This branch covers no referral id or no profile.
                    setResultMonCompteData(data);
                    setTotal(1);
                    simpleInstructionListener.receiveSuccess();
                }
            }

            // A database failure is also reported as success with the default data.
            @Override
            public void failed(Throwable throwable) {
                setResultMonCompteData(data);
                setTotal(1);
                simpleInstructionListener.receiveSuccess();
            }
        });


    }
}
