/*
 * Draws one list row as a white panel with a single multi-line label. It remembers the uid of the
 * item it displays, so adapters can tell which item a tapped row holds.
 */
package com.zenravel.core.ui.accessory.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenravel.client.android.mobyk.object.referentiels.ItemReferentielVo;
import com.zenravel.client.android.mobyk.utils.SizeUtils;
import com.zenravel.mobyk.R;

public class ComboBoxListCellView extends RelativeLayout {
	protected TextView name;

	private String uid;

	public ComboBoxListCellView(Context context) {
		super(context);
		
		setBackgroundColor(Color.WHITE);
		setMinimumHeight(SizeUtils.getOptimalHeight(context, 52));
		
		name = new TextView(getContext());
		name.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		name.setTextColor(Color.parseColor("#565050"));
		name.setSingleLine(false);
		name.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeUtils.getOptimalFontSize(context, 20));
		name.setTypeface(Typeface.DEFAULT);

		// The label is as wide as the screen, with equal side margins.
		RelativeLayout.LayoutParams layout1 = new RelativeLayout.LayoutParams(SizeUtils.getScreenWidth(getContext()), LayoutParams.MATCH_PARENT);
		layout1.leftMargin = SizeUtils.getOptimalWidth(getContext(), 24);
		layout1.rightMargin = SizeUtils.getOptimalWidth(getContext(), 24);
		
		addView(name, layout1);

	}

	public void updateContent(ItemReferentielVo iterm, boolean selected) {
		// Text is rewritten only when the uid changes, so rebinding a recycled cell to the same
		// item skips setText.
		if (!(this.uid != null && this.uid.equals(iterm.getUid()))) {
			this.uid = iterm.getUid();

			name.setText(iterm.getLocalizedName());
		}
	}

	public String getCellUid() {
		return uid;
	}
	
	public void clearContent() {
		// A null uid marks the row as the "all" entry and forces the next updateContent to rewrite
		// the text.
		uid = null;
		name.setText(getResources().getString(R.string.all));
	}

}
