/*
 * Provides the data for the invite-friends screen: a title, a description, a share message and a
 * link. Data passed in as input is returned as is. Otherwise the referral stored by the database
 * manager is read, and when one is present the commerce center is asked for the logged-in user's
 * sponsorship link. The sponsored discount's labels fill the title, description and message, and
 * the sponsorship deeplink fills the link. The result is published only when all four values are
 * non-empty.
 */
package com.zenravel.application.command;

import com.zenravel.application.base.command.AbstractProvideInviterDesAmisDataCommand;
import com.zenravel.application.entity.InviterDesAmisData;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.entity.Sponsorship;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.service.Center;
import com.zenravel.old_foodmarket.foodmarket.service.database.DatabaseManager;
import com.zenravel.old_foodmarket.foodmarket.service.database.IDatabaseManager;

import java.util.HashMap;
import java.util.Map;

public class ProvideInviterDesAmisDataCommand extends AbstractProvideInviterDesAmisDataCommand {
    @Override
    public void execute(final IMobyContext context, Map<String, Object> metaInfos, final SimpleInstruction.SimpleInstructionListener listener){

        // This object is filled and published only in the remote branch; the input-data branch
        // publishes its own object.
        final InviterDesAmisData data = new InviterDesAmisData();
        if (getInputData()!=null){
            // Input data is published without any check of its fields.
            setResultInviterDesAmisData(getInputData());
            setTotal(1);
            listener.receiveSuccess();
        }else {
            DatabaseManager.getInstance().getSponsorshipReferral(new IDatabaseManager.ICallbackRequest<String>() {
                @Override
                public void success(String referral) {
                    // A null or empty referral skips the sponsorship request and reports "referral
                    // unavailable".
                    if (referral != null && !referral.isEmpty()) {
                        // Requires the context to be a MobyKActivity with an authenticated
                        // profile. The profile's user uid identifies whose sponsorship link is
                        // requested.
                        String userUid = ((MobyKActivity) context).getAuthenticateService().getProfile().getUserUid();
                        // Passes null and an empty map as the remaining request arguments.
                        CommerceCenter.getInstance().getSponsorshipLink(context, userUid, null, new HashMap<>(), new Center.Callback<Sponsorship, FMException>() {
                            @Override
                            public void success(Sponsorship sponsorship) {

                                // The labels map as follows: the description label becomes the
                                // title, the conditions label the description, and the action
                                // label the share message.
                                String title = sponsorship.getSponsoreddiscount().getLabels().getDescription();
                                String description = sponsorship.getSponsoreddiscount().getLabels().getConditions();
                                String messageLinkToShare = sponsorship.getSponsoreddiscount().getLabels().getAction();
                                String inviteLink = sponsorship.getDeeplink();
                                // All four strings must be non-empty. A single empty value rejects
                                // the whole sponsorship rather than publishing partial data.
                                if (title != null && !title.isEmpty() && description != null && !description.isEmpty() && messageLinkToShare != null && !messageLinkToShare.isEmpty() && inviteLink != null && !inviteLink.isEmpty()) {
                                    data.setTitle(title);
                                    data.setDescription(description);
                                    data.setMessageLinkToShare(messageLinkToShare);
                                    data.setLinkToShare(inviteLink);
                                    setResultInviterDesAmisData(data);
                                    setTotal(1);
                                    listener.receiveSuccess();
                                } else {
                                    listener.receiveFailure("sponsorship data is empty", "sponsorship data is empty");
                                }
                            }

                            @Override
                            public void failure(FMException exception) {
                                listener.receiveFailure(exception.getLocalizedMessage(), exception.getLocalizedMessage());
                            }
                        });
                    } else {
                        listener.receiveFailure("referral unavailable", "referral unavailable");
                    }
                }

                @Override
                public void failed(Throwable throwable) {
                    // The throwable is not passed on, so a storage failure is reported with the
                    // same message as a missing referral.
                    listener.receiveFailure("referral unavailable", "referral unavailable");
                }
            });
        }
    }
}
