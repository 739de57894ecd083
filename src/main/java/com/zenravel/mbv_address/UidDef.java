/*
 * Holds a shared string identifier constant for the address plugin.
 */
package com.zenravel.mbv_address;

public class UidDef {

	public static String IS_ADDRESS_SEARCH_HAS_RESULT = "mbv_address.is_address_search_has_result";

}
