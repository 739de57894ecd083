/*
 * Base for picker screens: onCreate installs an empty RelativeLayout as the content view, sized by
 * getWidthLayout and getHeightLayout, and subclasses fill it. Leaving via the back key or
 * terminateChoice first stores getResults in the result Intent under INTENT_EXTRA_RESULT with
 * RESULT_OK.
 */
package com.zenravel.core.ui.accessory;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.zenravel.client.android.mobyk.utils.SizeUtils;

import java.util.ArrayList;

public abstract class AccessoryActivity extends FragmentActivity {
	
	/**
	 * Root container; it is null until onCreate has run, so subclasses must call super.onCreate
	 * before adding views.
	 */
	protected RelativeLayout layout_2;
	public static final String INTENT_EXTRA_RESULT = "referentiel_result";
	public static final String INTENT_EXTRA_IS_MULTI_CHOICE = "multi";
	public static final String INTENT_EXTRA_IS_REQUIRED = "required";
	public static final String INTENT_EXTRA_VALUES = "referentiel_values";
	public static final String INTENT_EXTRA_REFERENTIEL_DATA_VALUES = "accessory_referentiel_data_values";
	public static final int ACTIVITY_REQUEST_CODE = 0x43; // 43 en hex
	public static final String INTENT_EXTRA_PARCELABLE_PARAMS_1 = "parcelableParams1";
	public static final String INTENT_EXTRA_PARCELABLE_PARAMS_2 = "parcelableParams2";
	public static final String INTENT_EXTRA_STRING_PARAMS_1 = "stringParams1";
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		layout_2 = new RelativeLayout(this);

		setContentView(layout_2, new RelativeLayout.LayoutParams(getWidthLayout(),
				getHeightLayout()));
	}

	
	protected int getWidthLayout() {
		// Defaults to 80% of the screen, e.g. 1080 px wide gives 864; subclasses may return a
		// LayoutParams constant instead.
		return (int) (SizeUtils.getScreenWidth(this) * 0.8);
	}
	
	protected int getHeightLayout() {
		return (int) (SizeUtils.getScreenHeight(this) * 0.8);
	}

	/**
	 * Only sets the result; the caller must still finish, as terminateChoice and onBackPressed do.
	 */
	public void validate(){
		Intent result = new Intent();

		result.putParcelableArrayListExtra(INTENT_EXTRA_RESULT, getResults());

		setResult(RESULT_OK, result);
	}
	
	@Override
	public void onBackPressed() {
		// envoie des réponses
		validate();
		// The result is set before super.onBackPressed finishes the activity, so the caller
		// receives the selection.
		super.onBackPressed();
	};
	
	public void terminateChoice(){
		validate();
		finish();
	}

	protected abstract ArrayList<Parcelable> getResults();
}
