/*
 * Closes popups in one of two ways. When the close-all flag is true, it sends a broadcast with the
 * plugin's popup-close action for any receiver registered on it; otherwise it asks the fragment
 * manager for the topmost popup fragment and closes only that one. Success is reported in both
 * cases, including when no popup was found.
 */
package com.zenravel.plugin.richui.rich_ui.command;

import android.content.Intent;

import androidx.fragment.app.FragmentManager;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.plugin.richui.rich_ui.base.command.AbstractClosePopupCommand;
import com.zenravel.plugin.richui.rich_ui.popup.fragment.PopupFragment;
import com.zenravel.plugin.richui.rich_ui.popup.utils.PopupUtils;

import java.util.Map;

public class ClosePopupCommand extends AbstractClosePopupCommand {

	@Override
	public void execute(IMobyContext context, Map<String, Object> metas, final SimpleInstruction.SimpleInstructionListener listener) {
		// The null check keeps an unset Boolean from unboxing into a NullPointerException; unset
		// counts as false.
		if(getCloseAllPopup() != null && getCloseAllPopup()){
			Intent intent = new Intent("com.zenravel.plugin.richui.intent.popup.close");
			context.getContext().sendBroadcast(intent);
		}
		else {
			FragmentManager fragmentManager = ((IMobyActivity) context).getActivity().getSupportFragmentManager();
			PopupFragment popupFragment = PopupUtils.getLastPopupFragment(fragmentManager);
			if (popupFragment != null) {
				popupFragment.closePopup();
			}
		}

		listener.receiveSuccess();
	}
}
