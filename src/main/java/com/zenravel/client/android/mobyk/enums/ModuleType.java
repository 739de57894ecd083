/*
 * Module types, each with an id and a string key. Ids are not unique, so lookup by key is the only
 * way to reach some constants. Both lookups fall back to UNKNOW.
 */
package com.zenravel.client.android.mobyk.enums;

public enum ModuleType {
	FOOTER(1, "Footer"), HEADER(2, "Header"), LIST(3, "List"), BLANK_PAGE(4, "BlankPage"), GALLERY(5, "Gallery"), MAP(6, "Map"), ADS(7, "ads"), SUBHEADER(8, "CustomBar"), EMPTY(9, "NoResult"), UNKNOW(0, "unknow"), CUSTOM(-1, "custom"),
    /**
     * The child constants reuse the ids of LIST (3) and BLANK_PAGE (4). Because lookup by id takes
     * the first declared match, getModuleType(3) returns LIST; CHILD_LIST is only reachable
     * through its key "ChildList".
     */
    CHILD_LIST(3, "ChildList"), CHILD_BLANK_PAGE(4, "ChildBlankPage");

    private final int miD;
    private final String mKey;

    private ModuleType(int miD, String mKey) {
        this.miD = miD;
        this.mKey = mKey;
    }
    
    /**
     * @Depreacte Privilegier la méthode getId()
     * @return miD 
     */
    @Deprecated
    public int getValue() {
        return miD;
    }
    
    /**
     * @return miD
     */
    public int getId() {
        return miD;
    }

    public String getKey() {
        return mKey;
    }


    /**
     * @param id
     * @return ModuleType
     */
    public static ModuleType getModuleType(int id) {
        // Scans in declaration order, so for a shared id the earlier constant wins. An unmatched
        // id returns UNKNOW.
        for (ModuleType moduleType : values()) {
            if (moduleType.getId() == id) {
                return moduleType;
            }
        }
        return UNKNOW;
    }

    /**
     * @param key 
     * @return ModuleType
     */
    public static ModuleType getModuleType(String key) {
        // Case-sensitive match on the key, so "Ads" misses ADS, whose key is "ads". Because keys
        // are never null, a null key returns UNKNOW.
        for (ModuleType moduleType : values()) {
            if (moduleType.getKey().equals(key)) {
                return moduleType;
            }
        }
        return UNKNOW;
    }
}
