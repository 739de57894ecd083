/*
 * Shows an already built view inside a new PopupFragment. It picks a free fragment tag, prepares a
 * transaction on the back stack, and sets the fragment's loader animation and overlay from the
 * command's settings and the view module's tags. It then shows the fragment under that tag and
 * reports success. A missing view ends the command with a view-not-exist failure before any
 * fragment work.
 */
package com.zenravel.plugin.richui.rich_ui.command;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.plugin.richui.rich_ui.base.ErrorCodes;
import com.zenravel.plugin.richui.rich_ui.base.command.AbstractOpenPopup2Command;
import com.zenravel.plugin.richui.rich_ui.popup.fragment.PopupFragment;

import java.util.Map;

public class OpenPopup2Command extends AbstractOpenPopup2Command {

    /**
     * Returns the first unused tag of the form dialogN, counting from 0: with dialog0 and dialog1
     * present it returns dialog2, and if only dialog1 exists it returns dialog0.
     */
    public String getLastTagFragment(FragmentManager fragmentManager) {
        int i=0;
        while (true){
            String tag = "dialog"+i;
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if(fragment == null) {
                return tag;
            }
            i++;
        }
    }


    @Override
    public void execute(final IMobyContext context, Map<String, Object> metas, final SimpleInstruction.SimpleInstructionListener listener) {

            if(getView() == null){
                listener.receiveFailure(ErrorCodes.VIEW_NOT_EXIST.getErrorCode(), "Unable to open popup : View not exist");
                return;
            }
            FragmentManager fragmentManager = ((IMobyActivity)context).getActivity().getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            String onlyTag = getLastTagFragment(fragmentManager);
            Fragment prev = fragmentManager.findFragmentByTag(onlyTag);
            if (prev != null) {
                ft.remove(prev);
            }
            // Adding the transaction to the back stack lets popping the stack undo the popup's
            // addition.
            ft.addToBackStack(null);

            // Create and show the dialog.
            PopupFragment newFragment = new PopupFragment();
            // An unset flag counts as false, so the loader animation is enabled only for an
            // explicit true.
            if(getIntegrateLoaderView() != null && getIntegrateLoaderView()){
                    newFragment.enabledAnimateLoader();
            }
            else{
                    newFragment.disableAnimateLoader();
            }
            if(getView().getModule().getTags().contains("POPUP_NO_OVERLAY")){
                newFragment.setWithOverlay(false);
            }
            else {
                newFragment.setWithOverlay(true);
            }
            newFragment.setBody(getView());

            newFragment.show(ft, onlyTag);
            listener.receiveSuccess();

    }
}
