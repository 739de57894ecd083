package com.zenravel.mbv_commerce_plugin;

/**
 * Commerce Error Messages List
 */
public class MBVCommerceErrorMessages {

    // Phone
    public static String phoneErrorMessage = "Le format du num\u00e9ro de t\u00e9l\u00e9phone n'est pas valide";
    /**
     * Return the phone error messsage
     *
     * @return
     */
	public static String getPhoneErrorMessage() {
		// This returns the public non-final field, so any reassignment shows here.
		return phoneErrorMessage;
	}

    
}
