/*
 * Extends IMobyContext with the screen-level view of a module-based activity. It exposes the
 * navigator, the header, body and footer controllers currently shown, the previous body, and their
 * cell contexts. It also declares hooks that body controllers call as they prepare and receive
 * entities.
 */
package com.zenravel.client.android.mobyk.activity;

import androidx.appcompat.app.AppCompatActivity;

import com.zenravel.client.android.mobyk.object.auth.MurUserVo;
import com.zenravel.client.android.mobyk.object.entity.IEntitiesResult;
import com.zenravel.client.android.mobyk.view.module.BodyController;
import com.zenravel.client.android.mobyk.view.module.header.IBodyController;
import com.zenravel.client.android.mobyk.view.module.header.IFooterController;
import com.zenravel.client.android.mobyk.view.module.header.IHeaderController;
import com.zenravel.plugin.context.IContextContainer;

public interface IMobyActivity extends IMobyContext {


    IModuleNavigator getModuleLoader();

    IContextContainer getActualCellContext();
    IHeaderController getActualHeaderModule();
    IBodyController getPreviousBodyModule();
    /**
     * Both the previous and the current body controller are exposed, so callers can look at the
     * one being replaced during navigation.
     */
    IBodyController getActualBodyModule();
    IFooterController getActualFooterModule();

    AppCompatActivity getActivity();
    IContextContainer getBodyContext();


    public void bodyModuleUpdateWithEntities(BodyController bodyController, IEntitiesResult entities);
    /**
     * The "will be ready" and "did ready" hooks come as a pair around a body module's preparation,
     * both receiving the same controller.
     */
    void bodyModuleWillBeReady(BodyController module);
    void bodyModuleDidReady(BodyController module);

    MurUserVo getUserProfile();
}
