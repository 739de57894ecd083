/*
 * Shares an invite through the system share sheet, using the link and message carried by this
 * command's data. execute checks the data and builds a plain-text send intent. It opens a chooser
 * from the current activity, then clears two referral deeplink values from the shared context and
 * reports success. Missing data or a failing lookup is reported to the listener instead.
 * getApplicationName supplies the app label used in the subject line.
 */
package com.zenravel.application.command;

import android.content.Context;
import android.content.Intent;

import com.zenravel.application.base.command.AbstractInviteFriendsCommand;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.exception.ContextOperationException;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.core.data.utils.ContextUtils;

import java.util.Map;

public class InviteFriendsCommand extends AbstractInviteFriendsCommand {

    @Override
    public void execute(final IMobyContext context, Map<String, Object> metaInfos, final SimpleInstruction.SimpleInstructionListener listener){
        if (getData()!=null){
            String inviteLink = getData().getLinkToShare();
            String inviteMessage = getData().getMessageLinkToShare();
            // The link and the message must both be non-null and non-empty. If either is missing,
            // the failure below is reported with the same message.
            if (inviteLink!=null && !inviteLink.isEmpty() && inviteMessage!=null && !inviteMessage.isEmpty()) {
                try {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    // The shared text is the message, one space, then the link, so message "Hi"
                    // and link "X" give "Hi X".
                    String message = inviteMessage +" "+ inviteLink;
                    String appName = getApplicationName(context.getContext());
                    // The subject extra is added only when the app label is non-empty. The text
                    // extra is set either way.
                    if (appName!=null && !appName.isEmpty())
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Je te propose une promotion chez " + appName);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, message);
                    getCurrentActivity(context).startActivity(Intent.createChooser(sendIntent, "Partager via"));
                    // The referral deeplink keys are cleared only after the chooser has started,
                    // so an exception thrown earlier leaves them in the context.
                    ContextUtils.clearInContext(context.getContentAccessor(), "deeplink_parrain_type");
                    ContextUtils.clearInContext(context.getContentAccessor(), "deeplink_parrain_code");
                    setTotal(1);
                    listener.receiveSuccess();
                } catch (MobyKException | ContextOperationException e) {
                    e.printStackTrace();
                    listener.receiveFailure(e.getLocalizedMessage(), e.getLocalizedMessage());
                }
            }
            else{
                listener.receiveFailure("inviteLink is empty","inviteLink is empty");
            }
        }
        else{
            listener.receiveFailure("data is empty","data is empty");
        }
    }

    /**
     * Reads the label declared in the application info and resolves it through the package
     * manager.
     */
    public static String getApplicationName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

}
