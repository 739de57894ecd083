/*
 * Activity delegate for the address plugin that adds nothing to the simple base delegate.
 */
package com.zenravel.mbv_address;

import com.zenravel.client.android.mobyk.activity.SimpleActivityDelegate;

public class MbvAddressDelegate extends SimpleActivityDelegate{

}
