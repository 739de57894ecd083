/*
 * Callbacks from an element view on selection, returning action arguments, and on state change.
 */
package com.zenravel.client.android.mobyk.view.element;

import java.util.Map;

public interface ElementViewListener {

    Map<String, Object> elementIsSelected(ElementViewInterface elementSelected);

    void stateHasChanged(boolean selected);
}
