/*
 * Maps language codes to the translations of one value, and also stores the first value added
 * under the key "all".
 */
package com.zenravel.parser.referent;

import java.util.HashMap;

/**
 * One value with its language.
 *
 */
public class LanguagesValue {

	private HashMap<String, String> languages;

	public LanguagesValue() {
		languages = new HashMap<String, String>();
	}

	public HashMap<String, String> getLanguages() {
		return languages;
	}

	public void addLanguage(String language, String value) {
		// Example: adding ("fr", "Bonjour") to an empty map gives keys all and fr; a later ("en",
		// "Hello") leaves "all" at "Bonjour".
		if (languages.isEmpty())
			this.languages.put("all", value);

		this.languages.put(language, value);
	}

	public void removeLanguage(String language) {
		this.languages.remove(language);
	}
}
