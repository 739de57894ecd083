package com.zenravel.connector.model;

/**
 * Argument de recherche d'un connecteur.
 *
 */
public class SearchArgument {

	private String name;

	private int referentielUid;

	private int type;

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param referentielUid the referentielUid to set
	 */
	public void setReferentielUid(int referentielUid) {
		this.referentielUid = referentielUid;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}

}
