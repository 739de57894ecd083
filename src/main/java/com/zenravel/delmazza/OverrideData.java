package com.zenravel.delmazza;

/**
 * Valeurs qui remplacent celles du skin (0 : pas de remplacement de couleur)
 */
public class OverrideData {

    public static int tintColor = 0;
    public static int iconTintColor = 0;
    public static int promoRestoTintColor = 0;
    public static int bgTintColor = 0xFF222222;
    public static boolean isMultiRestaurant = false;
}
