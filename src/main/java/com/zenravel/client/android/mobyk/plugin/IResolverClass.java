package com.zenravel.client.android.mobyk.plugin;

/**
 * Both lookups return null when nothing matches, so callers must check for null.
 */
public interface IResolverClass
{
	/**
	 * Permet de résoudre une class pour un plugin en fonction du type (command, view, element...) et de son ID (sous la forme pluginID.elementID).
	 * @param type Type de la class
	 * @param id ID de la class
	 * @return Le class, sinon null.
	 */
	Class getCustomClass(String type, String id);

	/**
	 * Permet de résoudre une instance pour un plugin en fonction du type (command, view, element...) et de son ID (sous la forme pluginID.elementID).
	 * @param type Type de la class
	 * @param id ID de la class
	 * @return L'instance, sinon null.
	 */
	Object getCustomObject(String type, String id);
}
