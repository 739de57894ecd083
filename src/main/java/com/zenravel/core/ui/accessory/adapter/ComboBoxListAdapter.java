/*
 * Backs a single-choice pick list over a referential, with one row per item. When the choice is
 * optional, an extra leading row shows the "all" label and carries no uid. Tapping a row
 * highlights it, replaces the selection map with that row's uid, and asks the owning activity to
 * finish the choice.
 */
package com.zenravel.core.ui.accessory.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenravel.client.android.mobyk.object.referentiels.ItemReferentielVo;
import com.zenravel.client.android.mobyk.object.referentiels.ReferentielVo;
import com.zenravel.core.ui.accessory.AccessoryActivity;
import com.zenravel.core.ui.accessory.view.ComboBoxListCellView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ComboBoxListAdapter extends BaseAdapter implements ComboBoxAdapterInteface {
	
	private AccessoryActivity activity;
	
	ReferentielVo referentiel;
	
	boolean isRequired;
	
	private Map<String, Boolean> selected = new HashMap<String, Boolean>();
	
	public ComboBoxListAdapter(AccessoryActivity activity, ReferentielVo referentiel, boolean isRequired) {
		this.activity = activity;
		this.referentiel = referentiel;
		this.isRequired = isRequired;
	}
	
	@Override
	public int getCount() {
		// An optional list gets one extra row at position 0, and a null referential yields an
		// empty list.
		if(referentiel != null)
			if(!isRequired)
				return referentiel.count()+1;
			else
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
		// A recycled view is assumed to be a cell this adapter created, so it already carries the
		// click listener attached below.
		ComboBoxListCellView cellView = (ComboBoxListCellView)convertView;
				
		if(convertView == null) {
			cellView = new ComboBoxListCellView(activity);
			cellView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					v.setBackgroundColor(Color.parseColor("#33B5E5"));
					checkedCell((ComboBoxListCellView) (v));
					activity.terminateChoice();
				}
			});
		} 
		
		// True for every row of a required list and for rows after the first of an optional one;
		// for example, optional position 3 shows item row 2.
		if((position>0 && !isRequired) || isRequired) {
			int itemPosition = ( !isRequired ? position-1 : position );
			cellView.updateContent(referentiel.getItemInRow(itemPosition), false);
		} else {
			cellView.clearContent();
		}

		return cellView;
	}
	
	private void checkedCell(ComboBoxListCellView cell) {
		
		// Clearing first keeps at most one entry, and since the blank row has a null uid, choosing
		// it leaves the map empty.
		selected.clear();
		
		if(cell.getCellUid()!= null)
			selected.put(cell.getCellUid(), true);
		
	}
	
	public Map<String, Boolean> getSelectedValues() {
		return selected;
	}
	
	public void setValues(ArrayList<ItemReferentielVo> selected) {
		
		// Entries are added to whatever is already selected, not replacing it.
		for(ItemReferentielVo item : selected) {
			this.selected.put(item.getUid(), true);
		}
		
		notifyDataSetChanged();
	}

}
