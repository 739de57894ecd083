/*
 * Callback interface through which a resolved module controller is handed back to its requester.
 */
package com.zenravel.delmazza.module;

import com.zenravel.client.android.mobyk.view.module.MobyController;

public interface IModuleListener {
    void receiveModule(MobyController module);
}
