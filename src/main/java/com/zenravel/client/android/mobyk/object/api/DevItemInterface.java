package com.zenravel.client.android.mobyk.object.api;

/**
 * Cette interface permet de gérer les Item Mur d'une table.
 */
public interface DevItemInterface {
    /**
     *
     * @return le name du mur.
     */
    public CharSequence getName();

    /**
     *
     * @return la date de mise à jour de l'élément.
     */
    public CharSequence getDate();

    /**
     *
     * @return l'identifiant de l'élément.
     */
    public CharSequence getAppId();
}
