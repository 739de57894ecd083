/*
 * Element view that exposes its MobyController and can update parameter values from a PathParser.
 */
package com.zenravel.client.android.mobyk.view.element;

import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.plugin.path.parser.PathParser;

public interface ChildViewInterface extends ElementViewInterface {

    public MobyController<?> getController();

    public void updateParametersValueInChild(PathParser parser);

}
