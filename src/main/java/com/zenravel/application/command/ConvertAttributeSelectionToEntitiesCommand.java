/*
 * Filters the provider's supplements down to those whose ref appears in the selected attributes,
 * keeping the provider's order, and stores them as the result.
 */
package com.zenravel.application.command;

import com.zenravel.application.base.command.AbstractConvertAttributeSelectionToEntitiesCommand;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.base.entity.ISupplement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConvertAttributeSelectionToEntitiesCommand extends AbstractConvertAttributeSelectionToEntitiesCommand {

    /** Les supplements de la liste fournie dont la ref est selectionnee (cf. HandleAttributesSelectionCommand). */
    @Override
    public void execute(IMobyContext context, Map<String, Object> args, SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {
        List<ISupplement> entities = new ArrayList<>();
        // If either input is null, the result is an empty list rather than null, and success is
        // still reported.
        if (getSelectedAttributes() != null && getAttributesEntitiesProvider() != null) {
            for (ISupplement supplement : getAttributesEntitiesProvider()) {
                // contains compares refs with equals. For example, selected ["r1"] with provider
                // [s(r1), s(r2)] gives [s(r1)], and a duplicated supplement in the provider
                // appears twice.
                if (getSelectedAttributes().contains(supplement.getRef())) {
                    entities.add(supplement);
                }
            }
        }
        setResultSelectedAttributesEntities(entities);
        simpleInstructionListener.receiveSuccess();
    }
}
