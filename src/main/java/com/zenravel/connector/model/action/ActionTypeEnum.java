package com.zenravel.connector.model.action;

/**
 * Actions associées au flux.
 *
 *
 */
public enum ActionTypeEnum {

	/** Action pour la collecte. */
	COLLECT,

	/** Action pour la recherche. */
	SEARCH;
}
