package com.zenravel.connector.model;

import com.zenravel.connector.helper.IArgumentHelper;

import java.util.List;

/**
 * Paramètres d'entrée du flux pour le mobile.
 *
 */
public class RequestParam implements IArgumentHelper {

	/**
	 * Null until setArguments is called; toString then prints null.
	 */
	private List<ArgumentValue> arguments;
	
	private String lang;

	@Override
	public String toString() {
		// lang is not printed.
		return "RequestParamMobile [" + arguments + "]";
	}

	@Override
	public List<ArgumentValue> getArguments() {
		return arguments;
	}

	public void setArguments(List<ArgumentValue> arguments) {
		this.arguments = arguments;
	}

	/**
	 * @return the lang
	 */
	public String getLang() {
		return lang;
	}

	/**
	 * @param lang the lang to set
	 */
	public void setLang(String lang) {
		this.lang = lang;
	}

}
