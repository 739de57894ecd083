/*
 * Wraps a single output name as an IValue of TEXT type, so code that reads values from mapping
 * fields can also read it.
 */
package com.zenravel.connector.model.mapping;

import java.util.ArrayList;
import java.util.List;

/**
 * String.
 *
 *
 */
public class MappingString implements IValue {

	/**
	 * All three fields start as empty strings, so getValues returns a one-item list unless out is
	 * set to null.
	 */
	private String entity = "", out = "", js = "";

	public MappingString() {
		super();
	}


	/**
	 * @return the entity
	 */
	public String getEntity() {
		return entity;
	}

	/**
	 * @param entity
	 *            the entity to set
	 */
	public void setEntity(String entity) {
		this.entity = entity;
	}

	public String getJs() {
		return js;
	}

	public void setJs(String js) {
		this.js = js;
	}

	/**
	 * @return the out
	 */
	public String getOut() {
		return out;
	}

	/**
	 * @param out
	 *            the out to set
	 */
	public void setOut(String out) {
		this.out = out;
	}

	@Override
	public String toString() {
		// The entity field is left out of this text.
		return "MappingString [out=" + out + ", js=" + js + "]";
	}

	@Override
	public List<MappingValue> getValues() {
		// Only a null out gives null here; an empty out still yields a one-item list.
		if (out == null) {
			return null;
		}
		// A new list is built on every call. For example, out "title" gives one MappingValue named
		// title, with null parsing and format.
		List<MappingValue> list = new ArrayList<MappingValue>();
		MappingValue field = new MappingValue();
		field.setName(out);
		list.add(field);
		return list;
	}

	@Override
	public Integer getFidtype() {
		// The type is fixed to TEXT, whose value is 6.
		return FieldType.TEXT.getValue();
	}

	@Override
	public String getConcat() {
		// There is no concatenation setting here, so this is always null.
		return null;
	}

}
