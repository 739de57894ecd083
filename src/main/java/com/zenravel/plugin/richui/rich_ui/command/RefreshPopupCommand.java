/*
 * Refreshes the topmost popup. The current activity's fragment manager is searched for the last
 * popup fragment; if one is found and is a PopupFragment, its display is refreshed and success is
 * reported. With no popup loaded, it reports failure with the missing-popup code.
 */
package com.zenravel.plugin.richui.rich_ui.command;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.plugin.richui.rich_ui.base.ErrorCodes;
import com.zenravel.plugin.richui.rich_ui.base.command.AbstractRefreshPopupCommand;
import com.zenravel.plugin.richui.rich_ui.popup.fragment.PopupFragment;
import com.zenravel.plugin.richui.rich_ui.popup.utils.PopupUtils;

import java.util.Map;

public class RefreshPopupCommand extends AbstractRefreshPopupCommand {
	@Override
	public void execute(IMobyContext context, Map<String, Object> metas, final SimpleInstruction.SimpleInstructionListener listener) {
		// The context must be an IMobyActivity, or this cast throws before anything is looked up.
		FragmentManager fragmentManager = ((IMobyActivity)context).getActivity().getSupportFragmentManager();
		fragmentManager.beginTransaction();
		Fragment popup = PopupUtils.getLastPopupFragment(fragmentManager);
		if(popup != null && (popup instanceof PopupFragment)){
			PopupFragment popupFragment = (PopupFragment)popup;
			popupFragment.refreshDisplay();
			listener.receiveSuccess();
		}else{
			listener.receiveFailure(ErrorCodes.MISSING_POPUP.getErrorCode(), "No popup loaded");
		}
	}
}
