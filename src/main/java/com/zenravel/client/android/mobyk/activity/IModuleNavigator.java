/*
 * Declares module navigation: loading a module by uid with enter and exit animations, recording it
 * in a HistoryStack, and going back either one step or to a given history index.
 */
package com.zenravel.client.android.mobyk.activity;

import com.zenravel.client.android.mobyk.object.AnimationVo;
import com.zenravel.client.android.mobyk.object.history.HistoryStack;
import com.zenravel.client.android.mobyk.view.module.MobyController;

public interface IModuleNavigator {
    int getActualContextHistory();

    boolean backToOldModule();

    boolean backToHistory(int historyIndex);

    /**
     * Callback for loadModule that receives either the loaded controller or the failure cause.
     */
    interface OnModuleLoadedListener {
        void moduleIsLoaded(MobyController bodyController);
        void failure(Throwable throwable);
    }

    /**
     * Returns a boolean, and its result is delivered through the listener, so callers should wait
     * for moduleIsLoaded or failure.
     */
    boolean loadModule(String moduleUid, AnimationVo enterAnimation, AnimationVo exitAnimation, boolean addToHistory, boolean older, OnModuleLoadedListener onModuleLoadedListener);

    HistoryStack getHistory();
}
