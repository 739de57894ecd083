/*
 * Styles a taxonomy item view as selected or unselected. When the current entity is in the
 * selected set, the view gets the tint background, no border and white labels. Otherwise, or when
 * either entity value is missing, it gets the default background, a border and each label's normal
 * font color. It always ends by reporting success, even when there is no view.
 */
package com.zenravel.application.command;

import android.graphics.Color;

import com.zenravel.application.base.command.AbstractRefreshTaxoSelectedBgCommand;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.client.android.mobyk.view.element.ElementContentTypeEnum;
import com.zenravel.client.android.mobyk.view.element.ElementStateTypeEnum;
import com.zenravel.client.android.mobyk.view.element.ElementViewInterface;
import com.zenravel.core.ui.view.element.ChildElementView;
import com.zenravel.core.ui.view.element.LabelElementView;
import com.zenravel.delmazza.OverrideData;

import java.util.List;
import java.util.Map;

public class RefreshTaxoSelectedBgCommand extends AbstractRefreshTaxoSelectedBgCommand {
    @Override
    public void execute(IMobyContext iMobyContext, Map<String, Object> map, SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {
        // The view must be a ChildElementView, because every branch casts it.
        if(getView() != null) {
            if(getCurrentEntity() != null && getSelectedEntities() != null) {
                // The views tagged "LABEL" are collected from the element's container so that
                // their text color can follow the background.
                List<ElementViewInterface> labelListView = ((ChildElementView) getView()).getController().findViewWithTag(((ChildElementView) getView()).getController().getElementContainer(), "LABEL");
                // Selection is tested with contains, which compares by equals against the selected
                // entities.
                if (getSelectedEntities().contains(getCurrentEntity())) {
                    ((ChildElementView) getView()).getElementVo().setCustomHasBorder(false);
                    ((ChildElementView) getView()).drawBGColor(OverrideData.bgTintColor, 1f);

                    // Every tagged view must be a LabelElementView for this cast to work.
                    if (labelListView != null) {
                        for (ElementViewInterface childElementView : labelListView) {
                            ((LabelElementView) childElementView).setTextColor(Color.WHITE);
                        }
                    }

                } else {
                    ((ChildElementView) getView()).getElementVo().setCustomHasBorder(true);
                    ((ChildElementView) getView()).drawDefaultBg();

                    if (labelListView != null) {
                        for (ElementViewInterface childElementView : labelListView) {
                            // The label is restored to the color from its NORMAL VALUE font. When
                            // no color is set, the label keeps its current color.
                            Integer color = childElementView.getElementVo().getFont(ElementContentTypeEnum.VALUE, ElementStateTypeEnum.NORMAL).getColor();
                            if (color != null)
                                ((LabelElementView) childElementView).setTextColor(color);
                        }
                    }
                }
            }else{
                // Missing current or selected entities are treated as not selected, using the same
                // reset as the else branch above.
                List<ElementViewInterface> labelListView = ((ChildElementView) getView()).getController().findViewWithTag(((ChildElementView) getView()).getController().getElementContainer(), "LABEL");

                ((ChildElementView) getView()).getElementVo().setCustomHasBorder(true);
                ((ChildElementView) getView()).drawDefaultBg();

                if (labelListView != null) {
                    for (ElementViewInterface childElementView : labelListView) {
                        Integer color = childElementView.getElementVo().getFont(ElementContentTypeEnum.VALUE, ElementStateTypeEnum.NORMAL).getColor();
                        if (color != null)
                            ((LabelElementView) childElementView).setTextColor(color);
                    }
                }
            }
        }

        // Success is reported even when no view was present and nothing was styled.
        simpleInstructionListener.receiveSuccess();
    }
}
