package com.zenravel.plugin.drupal.enums;

/**
 * Enum that stores drupal default roles
 * 
 *
 */
public enum DrupalRole {

	/**
	 * is() compares codes as exact strings, e.g. is("2") gives AUTHENTICATED.
	 */
	ADMIN("3"), AUTHENTICATED("2"), ANONYMOUS("1");

	private String code;

	private DrupalRole(String code) {
		this.code = code;
	}

	public String getCode() {
		return this.code;
	}

	/**
	 * whether DrupalRole enum has a content code defined by
	 * "code" variable
	 * 
	 * @param code
	 * 			String to compare
	 * 
	 * @return DrupalRole
	 * 			the role 
	 */
	public static DrupalRole is(String code) {

		// A null or unknown code gives null.
		if (code != null) {

			for (DrupalRole value : DrupalRole.values()) {

				if (value.getCode().equals(code)) {

					return value;
				}
			}
		}

		return null;
	}
}
