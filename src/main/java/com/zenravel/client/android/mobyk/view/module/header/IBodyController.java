/*
 * Contract for a body module controller. On top of IMobyController it holds the entities being
 * shown, answers content and context queries for individual elements, validates elements and
 * forms, and exposes the empty view and custom bar controllers that go with the body.
 */
package com.zenravel.client.android.mobyk.view.module.header;

import com.zenravel.client.android.mobyk.object.action.filter.FormActionVo;
import com.zenravel.client.android.mobyk.object.entity.IEntitiesResult;
import com.zenravel.client.android.mobyk.view.element.ElementContentTypeEnum;
import com.zenravel.plugin.context.IContextContainer;

import java.util.List;

/**
 * Contract of a body module controller.
 */
public interface IBodyController extends IMobyController {

    IEntitiesResult getEntities();

    void setEntities(IEntitiesResult entities);

    Object getElementContent(String elementUid, ElementContentTypeEnum contentType);

    IContextContainer getActualCellContext();

    IMobyController getEmpty();

    IMobyController getCustomBar();

    boolean validElements(List<String> elementUids);

    /**
     * Returns a String rather than a boolean, so a validation result can carry text back to the
     * caller.
     */
    String validForm(List<? extends FormActionVo> formActions);

    String getSelectedMobytId();

    boolean hasInternalRefresh();
}
