package com.zenravel.client.android.mobyk.object.action.instruction;

import java.util.List;

import org.json.JSONObject;

/**
 * Common interface used by any instruction description container
 * Contains information about the way to translate the instruction.
 */
public interface IInstruction {

    /**
     * Check if instruction is the final instruction or not.
     * @return true if it is the final instruction, false if not.
     */
    public boolean isFinalInstruction();


    /**
     * Used to define the parser to use for the instruction.
     * @return instruction type use to define the parser to use.
     */
    public InstructionTypeEnum getInstructionType();

    /**
     * Extract field list that need to be evaluated before
     * parsing of the instruction.
     * @return field list to evaluate.
     */
    public List<Integer> getWaitingMobytFieldsId();

    /**
     * Get locales definitions
     * @return locales definitions
     */
    public JSONObject getLocales();

    /**
     * Label of the instruction. ContextInstructionVo leaves it null when built from an operation.
     */
    public String getInstructionLabel();

    /**
     * Name of a custom class for the instruction, or null when the definition has none.
     */
    public String getCustomClass();

}
