package com.zenravel.parser.mobyt;

import com.zenravel.connector.model.mapping.FieldType;

/**
 * Configuration of a field of a mobyt family: id, type and extras (default value).
 */
public class MobytFieldConf {

	private Integer id;

	private FieldType type;

	private Extras extras;

	public Integer getId() {
		return id;
	}

	public FieldType getType() {
		return type;
	}

	public Extras getExtras() {
		return extras;
	}

	public static class Extras {

		private Object value;

		public Object getValue() {
			return value;
		}
	}

}
