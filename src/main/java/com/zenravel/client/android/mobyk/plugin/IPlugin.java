package com.zenravel.client.android.mobyk.plugin;

/**
 * Interface des plugins fondamentaux des AppHybrides
 */
public interface IPlugin
{
    /**
     * Retourne la class de délégation du plugin, si l'Hybride utilise une activité autre que LoaderActivity.
     * @return La class
     */
    Class getActivityDelegate();

    /**
     * Si le délégué est un plugin du core.
     * @return Vrai si c'est un plugin core
     */
    boolean isCorePlugin();

}
