package com.zenravel.parser.mobyt;

/**
 * A field of a mobyt: uid, field type and value (a value or an array of values).
 */
public class MobytField {

	private Integer uid;

	private Integer type;

	private Object objectValue;

	public Integer getUid() {
		return uid;
	}

	public void setUid(Integer uid) {
		this.uid = uid;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getValue() {
		return objectValue != null ? objectValue.toString() : null;
	}

	public Object getObjectValue() {
		return objectValue;
	}

	public void setObjectValue(Object objectValue) {
		this.objectValue = objectValue;
	}

}
