/*
 * Contract for list adapters that also expose the chosen item uids, each mapped to a selected
 * flag.
 */
package com.zenravel.core.ui.accessory.adapter;

import android.widget.ListAdapter;

import java.util.Map;

public interface ComboBoxAdapterInteface extends ListAdapter {

	public abstract Map<String, Boolean> getSelectedValues();

}
