/*
 * Plays the device's default notification sound through RingtoneManager and reports success. Any
 * exception while looking up or starting the ringtone is printed and swallowed, so the listener is
 * told success even when no sound plays.
 */
package com.zenravel.plugin.richui.rich_ui.command;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.plugin.richui.rich_ui.base.command.AbstractPlayNotificationSoundCommand;

import java.util.Map;

public class PlayNotificationSoundCommand extends AbstractPlayNotificationSoundCommand {

	@Override
	public void execute(IMobyContext context, Map<String, Object> metas, final SimpleInstruction.SimpleInstructionListener listener) {
		try {
			Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			Ringtone r = RingtoneManager.getRingtone(context.getContext(), notification);
			r.play();
		} catch (Exception e) {
			e.printStackTrace();
		}
		listener.receiveSuccess();
	}
}
