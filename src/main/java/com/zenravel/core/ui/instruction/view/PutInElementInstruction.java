/*
 * Pushes every entry of the module parameter map into the controller of each ChildElementView
 * listed under childView in the view parameters. It then refreshes each such controller's display
 * and reports success with an empty result map.
 */
package com.zenravel.core.ui.instruction.view;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.exception.ContextOperationException;
import com.zenravel.client.android.mobyk.services.action.command.IInstructionExecutor;
import com.zenravel.core.ui.view.element.ChildElementView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PutInElementInstruction implements IInstructionExecutor {

	@Override
	public void execute(IMobyContext activity,
			Map<String, Object> params,
			IInstructionListener callback) {
		List childView = null;
		HashMap map = null;
		if (params.get("PARAM_PLUGIN_VIEW_PARAMS") != null) {
			// Both parameter maps must be HashMap instances, otherwise the cast throws
			// ClassCastException.
			HashMap map2 = ((HashMap) params.get("PARAM_PLUGIN_VIEW_PARAMS"));
			if (map2 != null) {
				childView = (List) map2.get("childView");
			}
		}
		
		if (params.get("PARAM_PLUGIN_MODULE_PARAMS") != null) {
			map = ((HashMap) params.get("PARAM_PLUGIN_MODULE_PARAMS"));
		}
		
		// si la liste des vues enfants existe
		if (childView != null) {
			for (Object object : childView) 
			{
				if (object instanceof ChildElementView) {
					ChildElementView cevv = (ChildElementView) object;
					
					if (cevv.getController() != null) {
						if (map != null) {
							for (String key : (Set<String>) map.keySet()) 
							{
								// A failing key is only printed, so the remaining keys are still
								// applied.
								try {
									cevv.getController().putInParameter(key, map.get(key));
								} catch (ContextOperationException e) {
									e.printStackTrace();
								}
							}
						}
						
						// Refresh runs even when there are no module parameters.
						cevv.getController().refreshDisplay();
					}
				}
			}
		}
		
		// Success is reported even when no child views exist or some puts failed.
		callback.receiveSuccess(new HashMap<String, Object>());
	}

}
