package com.zenravel.connector.model.mapping;

/**
 * Collecte d'une valeur dans Mobyt la sauvegarde dans un argument.
 *
 *
 */
public class MappingCollect {

	/** Identifiant de la famille Mobyt. */
	Integer famId;

	public MappingCollect() {
		super();
	}

	/**
	 *
	 * @param famId
	 *            the family id to set
	 */
	public void setFamId(Integer famId) {
		this.famId = famId;
	}

	/**
	 * @return famId
	 */
	public Integer getFamId() {
		// Returned as stored, null if never set. No entity-class lookup applies here, unlike
		// MappingFamily.
		return this.famId;
	}

	@Override
	public String toString() {
		return "MappingCollect [famId=" + famId + "]";
	}

}
