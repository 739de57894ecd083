package com.zenravel.plugin.context;

/**
 * Type of the context operation
 */
public enum ContextOperationType {

    UNDEFINED("",""),

    /**
     * Put operation in variable
     */
    PUT("PUT","core.context.put"),

    /**
     * Clear value from variable
     */
    CLEAR("CLEAR","core.context.clear"),

    /**
     * Add item to list operation
     */
    PUT_ITEM("PUT_ITEM","core.context.putItem"),

    /**
     * Remove item from list operation
     */
    REMOVE_ITEM("REMOVE_ITEM","core.context.removeItem"),

    /**
     * Execute calculation operation
     */
    CALCULATE("CALCULATE", "core.context.calculate"),

    /**
     * Execute server request
     */
    REQUEST("REQUEST", "core.context.request"),

    /**
     * Retrieve an item
     */
    GET_ITEM("GET_ITEM", "core.context.getItem"),

    /**
     * Create an item
     */
    CREATE_ITEM("CREATE_ITEM", "core.context.createItem"),

    /**
     * Update an item
     */
    UPDATE_ITEM("UPDATE_ITEM", "core.context.updateItem");


    private final String value;
    private final String value2;

    ContextOperationType(String value, String value2) {
        this.value = value;
        this.value2 = value2;
    }

    public String getValue() {
        return value;
    }
    public String getValue2() {
        return value2;
    }

    /**
     * Find type from the value
     *
     * @param type the value
     * @return the type
     */
    public static ContextOperationType getObjectType(String type) {
        // Matches the short name or the dotted action name, so "PUT" and "core.context.put" both
        // give PUT. The first match in declaration order wins.
        for (ContextOperationType daoType : values()) {
            if (daoType.getValue().equals(type) || daoType.getValue2().equals(type)) {
                return daoType;
            }
        }
        // Unknown or null input gives UNDEFINED, never null.
        return UNDEFINED;
    }

}
