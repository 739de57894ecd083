package com.zenravel.connector.model.action;

import com.zenravel.connector.model.SearchArgument;
import com.zenravel.connector.model.mapping.MappingFamily;
import com.zenravel.connector.model.settings.IActionSetting;

import java.util.List;

/**
 * Paramètres pour la recherche.
 * 
 */
public abstract class ISearchActionSetting implements IActionSetting {

	/**
	 * No setter here; subclasses fill this field, and it stays null otherwise.
	 */
	protected MappingFamily mappingFamily;

	@Override
	public String getAction() {
		// The action name is the enum constant name, "SEARCH".
		return ActionTypeEnum.SEARCH.name();
	}

	/**
	 * Get the family
	 */
	public MappingFamily getMappingFamily() {
		return mappingFamily;
	}

	/**
	 * Get the param search as argument
	 */
	public abstract List<SearchArgument> getArguments();

	/**
	 * Get the entity id for number of results
	 * 
	 */
	public abstract String getEntityNumResults();
	
	/**
	 * Get the token previous for pagination
	 */
	public abstract String getEntityPreviousToken();
	
	/**
	 * Get the token for pagination
	 */
	public abstract String getEntityNextToken();
	
	/**
	 * Get the mode pagination
	 */
	public abstract String getModePaginate();
	
	/**
	 * Get the default page start
	 */
	public abstract int getDefaultPageStart();

}
