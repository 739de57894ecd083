/*
 * Contract for views that resize their stretchable elements, reporting through a StretchListener.
 */
package com.zenravel.client.android.mobyk.view.element;

import com.zenravel.client.android.mobyk.utils.ModuleStretchManager;

public interface CustomElementStretch {

    void resizeStretchableElements(ModuleStretchManager.StretchListener listener);
}
