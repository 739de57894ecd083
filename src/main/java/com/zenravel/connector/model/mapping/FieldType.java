package com.zenravel.connector.model.mapping;

/**
 * Type de champ.
 *
 */
public enum FieldType {


	/**
	 * TEXT
	 */
	TEXT(6),

	/**
	 * IMAGE
	 */
	IMAGE(7),

	/**
	 * HTML
	 */
	HTML(8),

	/**
	 * LINK
	 */
	LINK(9),

	/**
	 * LOCATION
	 */
	LOCATION(10),

	/**
	 * DATE
	 */
	DATE(11),

	/**
	 * BOOLEAN
	 */
	BOOLEAN(12),

	/**
	 * NUMBER
	 */
	NUMBER(13),

	/**
	 * ENTITY
	 */
	ENTITY(14),
	
	/**
	 * REFERENT
	 */
	REFERENT(15);
	
	private final Integer value;

	private FieldType(Integer value) {
		this.value = value;
	}

	/**
	 * @return integer
	 */
	public Integer getValue() {
		return value;
	}
	

	
	/**
	 * @param integer
	 * @return fieldtype
	 */
	public static FieldType to(Integer integer) {
		// Linear scan over the constants. A null or unknown code returns null, so callers must
		// check for it.
		for (FieldType v : values())
			if (v.getValue().equals(integer))
				return v;
		return null;
	}
}
