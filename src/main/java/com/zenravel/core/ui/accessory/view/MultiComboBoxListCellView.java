/*
 * Extends the single-choice cell with a checkbox on the left and moves the label to its right,
 * narrowed to 70% of the screen width.
 */
package com.zenravel.core.ui.accessory.view;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.zenravel.client.android.mobyk.utils.SizeUtils;
import com.zenravel.core.ui.R;

public class MultiComboBoxListCellView extends ComboBoxListCellView {
	private CheckBox check;

	public MultiComboBoxListCellView(Context context) {
		super(context);
		
		RelativeLayout.LayoutParams layout1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layout1.leftMargin = SizeUtils.getOptimalWidth(getContext(), 24);
		
		check = new CheckBox(context);
		// Not clickable, so taps reach the cell's own click listener and the adapter sets the box
		// through checked().
		check.setClickable(false);
		
		// The id lets the label's RIGHT_OF rule find the checkbox.
		check.setId(R.id.check);
		addView(check, layout1);
		
		RelativeLayout.LayoutParams layout2 = new RelativeLayout.LayoutParams((int)(SizeUtils.getScreenWidth(getContext())*0.7), LayoutParams.MATCH_PARENT);
		layout2.leftMargin = SizeUtils.getOptimalWidth(getContext(), 24);
		layout2.rightMargin = SizeUtils.getOptimalWidth(getContext(), 24);
		
		layout2.addRule(RIGHT_OF,R.id.check);
		
		// Replaces the full-width layout params the parent constructor gave the label.
		name.setLayoutParams(layout2);
	}
	
	public void checked(boolean checked) {
		check.setChecked(checked);
	}

}
