/*
 * Extends a child controller so that, once drawn, it keeps a reference to one embedded child
 * element view found by tag. On an "onParameterNeedToBeCleared" event it sets the named parameter
 * to null both in itself and in that embedded view's controller. Before a successful draw the
 * reference is null, so only this controller's own parameter is cleared. Every event, handled or
 * not, then goes on to the parent publish.
 */
package com.zenravel.application.module;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.exception.ContextOperationException;
import com.zenravel.client.android.mobyk.object.action.event.Event;
import com.zenravel.client.android.mobyk.object.modules.BlankPageModuleVo;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.core.ui.view.element.ChildElementView;
import com.zenravel.core.ui.view.module.ChildController;
import com.zenravel.plugin.context.IContextContainer;

import java.util.Map;

public class SlotPickerModule extends ChildController {
    /**
     * Set by draw from a tag lookup; it is null before a successful draw or when no view in the
     * container carries the tag.
     */
    ChildElementView childElementView;

    public SlotPickerModule(IMobyActivity activity, BlankPageModuleVo moduleVo, MobyController.PageLayoutManager layoutManager) {
        super(activity, moduleVo, layoutManager);
    }

    @Override
    public boolean draw() {
        boolean isDrawen = super.draw();
        if(isDrawen){
            // Looked up only when the parent draw returned true, so a failed draw leaves any
            // earlier reference in place.
            childElementView = (ChildElementView) getElementContainer().findViewWithTag("960F4460-9E7C-5F04-C24A-784AF2A144E3");
        }
        return isDrawen;
    }


    @Override
    public void publish(IMobyContext context, Event event, Map params, IContextContainer contextContainer) {
        // Clear the requested parameter here and in the embedded child controller
        if(event.getEventType().equals("onParameterNeedToBeCleared")){
            try {
                // Events without a param_key entry clear nothing, but they still reach the parent
                // publish below.
                if(params.containsKey("param_key")){
                    String paramToClear = (String)params.get("param_key");
                    putInParameter(paramToClear,null);
                    if(childElementView != null){
                        childElementView.getController().putInParameter(paramToClear,null);
                    }
                }
            } catch (ContextOperationException e) {
                e.printStackTrace();
            }
        }
        super.publish(context, event, params, contextContainer);
    }
}
