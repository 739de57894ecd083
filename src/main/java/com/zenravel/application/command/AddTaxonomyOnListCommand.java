/*
 * Toggles one taxonomy in a copy of the current selection and publishes that copy as the result.
 */
package com.zenravel.application.command;

import com.zenravel.application.base.command.AbstractAddTaxonomyOnListCommand;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.entity.Taxonomy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddTaxonomyOnListCommand extends AbstractAddTaxonomyOnListCommand {

    /** Adds the tapped taxonomy to the selected ones, or takes it out when it is already selected. */
    @Override
    public void execute(IMobyContext context, Map<String, Object> args, SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {
        // Copying leaves the input list untouched, and a null selection is treated as empty.
        List<Taxonomy> selected = getTaxonomies() == null ? new ArrayList<Taxonomy>() : new ArrayList<>(getTaxonomies());
        // remove uses equals and removes only the first match. Tapping B on [A, B] gives [A], and
        // tapping C gives [A, B, C]. A null tapped value leaves the list unchanged.
        if (getSelected() != null && !selected.remove(getSelected())) {
            selected.add(getSelected());
        }
        setResultSelectedList(selected);
        simpleInstructionListener.receiveSuccess();
    }
}
