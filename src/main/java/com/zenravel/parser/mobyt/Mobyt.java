/*
 * Holds a mobyt's fields in a list that starts empty and is filled through the reference the
 * getter returns.
 */
package com.zenravel.parser.mobyt;

import java.util.ArrayList;
import java.util.List;

/**
 * A mobyt and its fields.
 */
public class Mobyt {

	private List<MobytField> mobytFields = new ArrayList<MobytField>();

	public List<MobytField> getMobytFields() {
		return mobytFields;
	}

}
