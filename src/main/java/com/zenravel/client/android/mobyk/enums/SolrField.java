/*
 * Field identifiers with negative ids, resolved from an id by a linear scan that returns null when
 * no field matches.
 */
package com.zenravel.client.android.mobyk.enums;

public enum SolrField {
    /**
     * LANGUAGE is declared last, although its id -16 sits between COLLECT (-15) and USER_LOGIN
     * (-100). Lookup is by id, so declaration order does not matter.
     */
    MOBYT_UID(-1), TITLE(-6), FAMID_TL(-10), KEYWORDS(-11), PERTINANCE(-12), NUMRESULTS(-13), DISTANCE(-14), COLLECT(-15), USER_LOGIN(-100), USER_EMAIL(-101), USER_ROLE(-102), USER_SOURCE(-103), USER_UID(-104), LANGUAGE(-16);

    private int fieldId;

    private SolrField(int fieldId) {
        this.fieldId = fieldId;
    }

    public int getFieldId() {
        return fieldId;
    }

    /**
     * @param id
     * @return SolrField
     */
    public static SolrField getSolrField(int id) {
        for (SolrField field : values()) {
            if (field.getFieldId() == id) {
                return field;
            }
        }
        return null;
    }
}
