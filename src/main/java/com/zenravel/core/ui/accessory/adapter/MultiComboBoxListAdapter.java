/*
 * Backs a multiple-choice list over a referential, with one checkbox cell per item and the
 * selection kept in a map from item uid to flag. Tapping a cell flips that uid's flag and the
 * checkbox at once. Each rebind re-reads the map, so a recycled cell shows the state of the item
 * it now holds.
 */
package com.zenravel.core.ui.accessory.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenravel.client.android.mobyk.object.referentiels.ItemReferentielVo;
import com.zenravel.client.android.mobyk.object.referentiels.ReferentielVo;
import com.zenravel.core.ui.accessory.view.MultiComboBoxListCellView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MultiComboBoxListAdapter extends BaseAdapter implements ComboBoxAdapterInteface {
	
	private Activity activity;
	
	ReferentielVo referentiel;
	
	private Map<String, Boolean> selected = new HashMap<String, Boolean>();
	
	public MultiComboBoxListAdapter(Activity activity, ReferentielVo referentiel) {
		this.activity = activity;
		this.referentiel = referentiel;
	}
	
	@Override
	public int getCount() {
		if(referentiel!=null)
			return referentiel.count();
		else
			return 0;
	}

	@Override
	public ItemReferentielVo getItem(int position) {
		return referentiel.getItemInRow(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MultiComboBoxListCellView cellView = (MultiComboBoxListCellView)convertView;

		ItemReferentielVo item = referentiel.getItemInRow(position);
		
		if(convertView == null) {
			cellView = new MultiComboBoxListCellView(activity);
			cellView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					checkedCell((MultiComboBoxListCellView) (v));
				}
			});
		};

		cellView.updateContent(item, false);
		
		// Both checks guard against unboxing a missing entry, so an absent uid reads as unchecked.
		cellView.checked( selected.get(cellView.getCellUid()) != null
						&& selected.get(cellView.getCellUid()));
		
		return cellView;
	}
	
	private void checkedCell(MultiComboBoxListCellView cell) {
		// Absent or false becomes true and true becomes false. Unticked items stay in the map as
		// false, so readers of getSelectedValues must test the value, not just the key.
		boolean isSelected = (selected.get(cell.getCellUid()) != null
							&& selected.get(cell.getCellUid()) ) ? false : true;
		
		selected.put(cell.getCellUid(), isSelected);
		cell.checked(isSelected);
	}
	
	public Map<String, Boolean> getSelectedValues() {
		return selected;
	}
	
	public void setValues(ArrayList<ItemReferentielVo> selected) {
		
		// Marks each given uid as true on top of the existing entries, then redraws so the visible
		// checkboxes match.
		for(ItemReferentielVo item : selected) {
			this.selected.put(item.getUid(), true);
		}
		
		notifyDataSetChanged();
	}

}
