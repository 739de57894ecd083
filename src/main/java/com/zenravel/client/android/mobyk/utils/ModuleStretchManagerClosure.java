/*
 * Bridges a StretchListener callback to the layout-listener step: when notified, it lets the
 * child's height wrap its content, then registers a ResizeLayoutListerner on the child. That
 * listener shifts the views below once the new height is known. Because it is created with
 * manager.new, it shares that manager's pending counter and completion listener.
 */
package com.zenravel.client.android.mobyk.utils;

import android.view.View;
import android.view.ViewGroup;

import com.zenravel.client.android.mobyk.object.elements.ElementVo;
import com.zenravel.client.android.mobyk.view.element.ElementViewInterface;

import java.util.List;

class ModuleStretchManagerClosure implements ModuleStretchManager.StretchListener {
    final ViewGroup.MarginLayoutParams layoutParams;
    final ElementViewInterface child;
    final ViewGroup master;
    final List elementsByY;
    final ElementVo element;
    final int position;
    final ModuleStretchManager manager;

    ModuleStretchManagerClosure(ModuleStretchManager manager, ViewGroup.MarginLayoutParams layoutParams, ElementViewInterface child, ViewGroup master, List elementsByY, ElementVo element, int position) {
        this.manager = manager;
        this.layoutParams = layoutParams;
        this.child = child;
        this.master = master;
        this.elementsByY = elementsByY;
        this.element = element;
        this.position = position;
    }

    @Override
    public void stretchIsFinish() {
        // WRAP_CONTENT lets the child take its content height, which the listener then compares
        // with the scaled nominal height to get the offset.
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ((View) child).setLayoutParams(layoutParams);
        ((View) child).getViewTreeObserver().addOnGlobalLayoutListener(manager.new ResizeLayoutListerner(master, child, elementsByY, element, position));
    }
}
