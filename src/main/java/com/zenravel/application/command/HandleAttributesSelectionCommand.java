/*
 * Toggles one attribute ref in a selection list, capped at attributeMax. The incoming selection is
 * copied first. If the ref is already selected it is removed; otherwise it is added while there is
 * room. With a maximum of 1 a new ref replaces the old one. A missing ref, or a maximum that is
 * missing or not positive, is reported as a failure.
 */
package com.zenravel.application.command;

import com.zenravel.application.base.command.AbstractHandleAttributesSelectionCommand;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;

import java.util.ArrayList;
import java.util.Map;

public class HandleAttributesSelectionCommand extends AbstractHandleAttributesSelectionCommand {

    @Override
    public void execute(IMobyContext context, Map<String, Object> args, SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {
        String ref = getRef();
        Double attributeMax = getAttributeMax();
        ArrayList refArray = new ArrayList<>();

        // get selected :
        if(getSelectedAttributes() != null){
            // Works on a copy so that the list returned by getSelectedAttributes is not changed in
            // place.
            refArray = new ArrayList<>(getSelectedAttributes());
        }

        //verification attributeMax
        if(ref != null && !ref.isEmpty()){

            // A null, zero or negative maximum fails with "attributeMax isn't set".
            if(attributeMax != null && attributeMax > 0) {

                System.out.println("ArrayList : " + refArray);

                // Single choice: with selection [a], ref a gives [] and ref b gives [b].
                if(attributeMax == 1){
                    if(refArray.contains(ref)){
                        refArray.remove(ref);
                        setResultSelectedAttributes(refArray);
                        simpleInstructionListener.receiveSuccess();
                        // The early return gives the same result as the shared code below, except
                        // that it skips the second print.
                        return;
                    }else{
                        refArray.clear();
                        refArray.add(ref);
                    }
                }else{
                    if(refArray.contains(ref)){
                        refArray.remove(ref);
                    }else{
                        // Multiple choice stops adding at the cap: with max 2 and [a, b], ref c
                        // leaves [a, b] unchanged.
                        if (refArray.size() < attributeMax){
                            refArray.add(ref);
                        }
                    }
                }

                System.out.println("Modified ArrayList : " + refArray);
                setResultSelectedAttributes(refArray);
                simpleInstructionListener.receiveSuccess();
            }else{
                simpleInstructionListener.receiveFailure("attributeMax isn't set", "attributeMax isn't set");
            }
        }else{
            simpleInstructionListener.receiveFailure("Ref is empty", "Ref is empty");
        }
    }
}
