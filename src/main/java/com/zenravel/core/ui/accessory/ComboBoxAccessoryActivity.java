/*
 * Shows a referential list as a single- or multi-choice picker that fills the screen, with a title
 * band on top and Cancel and OK buttons at the bottom. The ReferentielVo and the flags come from
 * Intent extras. The adapter chosen in onCreate keeps the selection, and getResults maps the
 * selected uids back to referential items when the base class validates. OK validates and then
 * finishes; Cancel finishes without setting a result, so the caller sees RESULT_CANCELED, while
 * the back key still validates through the base class.
 */
package com.zenravel.core.ui.accessory;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenravel.client.android.mobyk.object.referentiels.ReferentielVo;
import com.zenravel.client.android.mobyk.utils.CompatibilityUtils;
import com.zenravel.client.android.mobyk.utils.SizeUtils;
import com.zenravel.core.ui.accessory.adapter.ComboBoxAdapterInteface;
import com.zenravel.core.ui.accessory.adapter.ComboBoxListAdapter;
import com.zenravel.core.ui.accessory.adapter.MultiComboBoxListAdapter;

import java.util.ArrayList;
import java.util.Map;

public class ComboBoxAccessoryActivity extends AccessoryActivity {
	
	private ListView list;
	private ComboBoxAdapterInteface listAdapter;
	private ReferentielVo referentiel;
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		boolean multi = getIntent().getBooleanExtra(INTENT_EXTRA_IS_MULTI_CHOICE, false);
		boolean required = getIntent().getBooleanExtra(INTENT_EXTRA_IS_REQUIRED, false);
		layout_2.setBackgroundColor(Color.parseColor("#F5F5F5"));
		
		list = new ListView(this);
		list.setBackgroundColor(Color.WHITE);
		list.setCacheColorHint(Color.parseColor("#F5F5F5"));
		list.setDivider(null);
		
		// Must be set before the adapters are created, since both take the referential in their
		// constructors; if the extra is absent the referential stays null.
		setReferentiel((ReferentielVo)getIntent().getParcelableExtra(AccessoryActivity.INTENT_EXTRA_REFERENTIEL_DATA_VALUES));
		
		if (multi) {
			listAdapter = new MultiComboBoxListAdapter(this, referentiel);
			list.setAdapter((MultiComboBoxListAdapter) listAdapter);
			
			// Previously chosen items, if passed, preselect rows in multi mode; the single-choice
			// adapter gets the required flag instead and no preselection.
			ArrayList values = getIntent().getParcelableArrayListExtra(AccessoryActivity.INTENT_EXTRA_VALUES);
			if (values != null) {
				((MultiComboBoxListAdapter) list.getAdapter()).setValues(values);
			}
		} else {
			listAdapter = new ComboBoxListAdapter(this, referentiel, required);
			list.setAdapter((ComboBoxListAdapter) listAdapter);
		}
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The top and bottom margins keep the list clear of the 66-high title band and the 52-high
		// bottom bar drawn over it.
		lp.topMargin = SizeUtils.getOptimalHeight(this, 67);
		lp.bottomMargin = SizeUtils.getOptimalHeight(this, 53);
		layout_2.addView(list, lp);
		
		View view = new View(this);
		view.setBackgroundColor(Color.WHITE);
		
		// Plain white strip behind the title, as tall as the title view added after it.
		lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, SizeUtils.getOptimalHeight(this, 66));
		
		layout_2.addView(view, lp);
		
		TextView textView = new TextView(this);
		textView.setBackgroundColor(Color.WHITE);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeUtils.getOptimalFontSize(this, 16));
		textView.setTextColor(Color.parseColor("#565050"));
		textView.setTypeface(null, Typeface.BOLD);
		lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, SizeUtils.getOptimalHeight(this, 66));
		lp.leftMargin = SizeUtils.getOptimalWidth(this, 24);
		
		// The title stays empty when no referential was passed.
		if (referentiel != null) {
			textView.setText(referentiel.getTitle());
		}
		layout_2.addView(textView, lp);

		RelativeLayout layout = new RelativeLayout(this);
		layout.setBackgroundColor(Color.WHITE);
		
		lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, SizeUtils.getOptimalHeight(this, 52));
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layout_2.addView(layout, lp);

		view = new View(this);
		view.setBackgroundColor(Color.parseColor("#F5F5F5"));
		// One-pixel line along the top edge of the bottom bar, separating it from the list.
		layout.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1));
		
		
		Button button = new Button(this);
		
		CompatibilityUtils.setDrawable(button, null);
		
		button.setText(getString(android.R.string.cancel));
		button.setTextColor(Color.parseColor("#2196f3"));
		

		lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, SizeUtils.getOptimalHeight(this, 52));
		// The right margin places Cancel to the left of the OK button, which is aligned to the
		// parent's right edge; both buttons are children of layout_2, not of the bar.
		lp.rightMargin = SizeUtils.getOptimalWidth(this, 80);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes without calling validate, so no result is set.
				finish();	
			}
		});

		layout_2.addView(button, lp);
		
		button = new Button(this);

		CompatibilityUtils.setDrawable(button, null);
		
		button.setText(getString(android.R.string.ok));
		button.setTextColor(Color.parseColor("#2196f3"));
		

		lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, SizeUtils.getOptimalHeight(this, 52));
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				validate();
				finish();	
			}
		});

		layout_2.addView(button, lp);

	}

	protected ReferentielVo getReferentiel() {
		return referentiel;
	}


	protected void setReferentiel(ReferentielVo referentiel) {
		this.referentiel = referentiel;
	}

	
	@Override
	protected int getHeightLayout() {
		// MATCH_PARENT replaces the base 80% size; the base onCreate reads these values, so the
		// root fills the screen.
		return RelativeLayout.LayoutParams.MATCH_PARENT;
	}
	
	@Override
	protected int getWidthLayout() {
		return RelativeLayout.LayoutParams.MATCH_PARENT;
	}


	@Override
	protected ArrayList<Parcelable> getResults() {
		ArrayList<Parcelable> result = new ArrayList<Parcelable>();
		
		Map<String, Boolean> values = listAdapter.getSelectedValues();
		
		// Only keys mapped to true are kept, so an empty or all-false map yields an empty list;
		// the output order follows the map's key order.
		for (String key : values.keySet()) {
			if (values.get(key)) {
				result.add(referentiel.getItemByUid(key));
			}
		}
		
		return result;
	}
	
}
