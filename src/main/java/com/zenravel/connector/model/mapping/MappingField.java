package com.zenravel.connector.model.mapping;

import java.util.List;

/**
 * Champ Attribut du flux.
 *
 */
public class MappingField implements IValue {

	/**
	 * Returned through IValue.getConcat; null unless set.
	 */
	private String concat;
	
	/**
	 * Permet d'afficher le numero des _xx
	 */
	private String mFieldKey;

	/**
	 * Type du champ de donnée.
	 *
	 */
	private Integer fidtype;

	/**
	 * Null until set; no list is built here, unlike MappingString.
	 */
	private List<MappingValue> values;

	/**
	 * Permet de filtrer dans une recherche.
	 *
	 */
	private Boolean filtrable;

	/**
	 * Permet d'afficher les référenciel sans avoir a récupérer l'entitée complète.
	 *
	 */
	private Boolean index;
	
	
	
	/**
	 * Script JS transfromation data
	 */
	private String js;


	public MappingField() {
		super();
	}

	/**
	 * @return the concat
	 */
	public String getConcat() {
		return concat;
	}

	/**
	 * @param concat the concat to set
	 */
	public void setConcat(String concat) {
		this.concat = concat;
	}

	/**
	 * @return the fidtype
	 */
	public Integer getFidtype() {
		return fidtype;
	}

	/**
	 * @param fidtype
	 *            the fidtype to set
	 */
	public void setFidtype(Integer fidtype) {
		this.fidtype = fidtype;
	}

	/**
	 * @return the fieldKey
	 */
	public String getFieldKey() {
		return mFieldKey;
	}

	/**
	 * @param fieldKey the fieldKey to set
	 */
	public void setFieldKey(String fieldKey) {
		mFieldKey = fieldKey;
	}

	/**
	 * @return the values
	 */
	public List<MappingValue> getValues() {
		return values;
	}

	/**
	 * @param values
	 *            the values to set
	 */
	public void setValues(List<MappingValue> values) {
		this.values = values;
	}

	/**
	 * @return the filtrable
	 */
	public Boolean getFiltrable() {
		// Boxed Boolean: null means unset, so unboxing it without a check throws
		// NullPointerException.
		return filtrable;
	}

	/**
	 * @param filtrable
	 *            the filtrable to set
	 */
	public void setFiltrable(Boolean filtrable) {
		this.filtrable = filtrable;
	}

	/**
	 * @return the index
	 */
	public Boolean getIndex() {
		// Boxed like filtrable, so it may be null.
		return index;
	}

	/**
	 * @param index
	 *            the index to set
	 */
	public void setIndex(Boolean index) {
		this.index = index;
	}

	public String getJs() {
		return js;
	}

	public void setJs(String js) {
		this.js = js;
	}

}
