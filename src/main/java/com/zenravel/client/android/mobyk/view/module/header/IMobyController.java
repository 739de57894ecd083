/*
 * Contract shared by module controllers: access to the module description, its uid and element
 * container, display refresh, and read/write access to the view context's provider data and named
 * parameters.
 */
package com.zenravel.client.android.mobyk.view.module.header;

import android.view.ViewGroup;

import com.zenravel.client.android.mobyk.exception.ContextOperationException;
import com.zenravel.client.android.mobyk.object.modules.ModuleVo;
import com.zenravel.plugin.context.IContextContainer;

/**
 * Contract of a module controller (header, footer, body, custom bar...).
 */
public interface IMobyController {

    ModuleVo getModule();

    String getUid();

    ViewGroup getElementContainer();

    void refreshDisplay();

    IContextContainer getViewContext();

    /**
     * Writes into the view context; ContextOperationException signals that the context could not
     * be updated.
     */
    void putInProvider(Object data) throws ContextOperationException;

    Object getInProvider();

    void putInParameter(String paramName, Object paramValue) throws ContextOperationException;

    Object getInParameter(String paramName);

    void clearAllParameters();
}
