package com.zenravel.connector.model.settings;

import com.zenravel.connector.helper.IArgumentHelper;
import com.zenravel.connector.model.ArgumentValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Paramètres d'un compte : arguments utilisés par les connecteurs.
 *
 */
public class Settings implements IArgumentHelper {

	private Integer id;

	private Integer appId;

	private String label;

	private List<ArgumentValue> arguments = new ArrayList<ArgumentValue>();

	/**
	 * @return the id
	 */
	public Integer getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * @return the appId
	 */
	public Integer getAppId() {
		return appId;
	}

	/**
	 * @param appId the appId to set
	 */
	public void setAppId(Integer appId) {
		this.appId = appId;
	}

	/**
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * @param label the label to set
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	@Override
	public List<ArgumentValue> getArguments() {
		return arguments;
	}

}
