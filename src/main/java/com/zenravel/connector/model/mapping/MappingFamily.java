package com.zenravel.connector.model.mapping;

import com.zenravel.appconnector.builder.MobytBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Famille du flux.
 *
 */
public class MappingFamily {

	/** Identifiant de la family.
	 *
	 */
	Integer famId;

	/** Identifiant clé de l'entity
	 *
	 */
	String mEntityClass;
	
	/** Identifiant clé du field de l'entity
	 *
	 */
	String mEntityFieldKey;
	
	/** XPath de la famille.
	 *
	 */
	String mXPath;

	/** Champs du flux.
	 *
	 */
	List<MappingField> fields = new ArrayList<>();

	public MappingFamily() {
	}

	/**
	 * @return the id derived from the entity class when set, otherwise famId
	 */
	public Integer getFamId() {
		// An entity class takes precedence. When one is set, the stored famId is ignored and the
		// id comes from MobytBuilder.convertToOldId, so setFamId has no visible effect.
		if(this.getEntityClass()!=null)
		{	
			return MobytBuilder.convertToOldId(this.mEntityClass);
		} else {
			return famId;
		}
		
	}

	public void setFamId(Integer famId) {
		this.famId = famId;
	}

	/**
	 * @return the entityClass
	 */
	public String getEntityClass() {
		return mEntityClass;
	}

	/**
	 * @param entityClass
	 *            the entityClass to set
	 */
	public void setEntityClass(String entityClass) {
		this.mEntityClass = entityClass;
	}

	/**
	 * @return the XPath
	 */
	public String getXPath() {
		return mXPath;
	}

	/**
	 * @param XPath
	 *            the XPath to set
	 */
	public void setXPath(String XPath) {
		this.mXPath = XPath;
	}

	/**
	 * @return the fields
	 */
	public List<MappingField> getFields() {
		return fields;
	}

	/**
	 * @param fields
	 *            the fields to set
	 */
	public void setFields(List<MappingField> fields) {
		// Replaces the default empty list; passing null makes getFields return null.
		this.fields = fields;
	}

	/**
	 * @return the entityFieldKey
	 */
	public String getEntityFieldKey() {
		return mEntityFieldKey;
	}

	/**
	 * @param entityFieldKey the entityFieldKey to set
	 */
	public void setEntityFieldKey(String entityFieldKey) {
		mEntityFieldKey = entityFieldKey;
	}

	

}
