/*
 * One horizontal row of grid cells: the constructor creates cols MobyKAdapterView children of
 * equal width width/cols and the given height, placed by left margin, and getColumns hands them
 * out by index, with null past the end.
 */
package com.zenravel.old_foodmarket.ordermanager.module.old;

import android.content.Context;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class GridRowView extends RelativeLayout {
	List<MobyKAdapterView> gridRow;
	
	public GridRowView(Context context) {
		this(context, 0,0,0);
	}
	
	public GridRowView(Context context, int width, int height, int cols) {			    
		super(context);
		
		int i, rowMove, rightMargin; 
		int eltWidth;
		
		// Width 1081 over 2 columns gives 540 px cells; the remainder 1 yields a 1 px shift added
		// to every cell, so cells start at 1 and 541. Zero columns make no cells.
		eltWidth = cols > 0 ? (int) width/cols : 0;
		rightMargin = cols > 0 ? ( width % cols ) % 2 : 0;
		gridRow = new ArrayList<MobyKAdapterView>();
		 
		setMinimumHeight(height);
		
		for (i=0; i<cols; i++) {
			MobyKAdapterView mobyKAdapterRow = new MobyKAdapterView(context);
			gridRow.add(mobyKAdapterRow);
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams( eltWidth, height );
			rlp.topMargin = 0;
			rowMove = i*eltWidth;
			 
			rlp.leftMargin = rowMove + rightMargin;
			
			addView(mobyKAdapterRow, rlp);
		}
	}  
	
	public MobyKAdapterView getColumns(int position ) {
		if (position < gridRow.size()){
			return gridRow.get(position);
		} else {
			return null;
		}
	}
}
