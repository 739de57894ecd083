/*
 * Extends the input field into a search box that passes typed text to doBroadcast while the field
 * has focus, and sends an empty search when focus is lost or back is released. The focus listener
 * and the text watcher are attached in drawElement, so neither is active before the element is
 * drawn. When autocomplete is on, losing focus also unregisters the held receiver. doBroadcast has
 * an empty body here, and subclasses override it to act on the search text.
 */
package com.zenravel.core.ui.view.element;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.elements.SearchBoxElementVo;

public class SearchBoxElementView extends InputFieldElementView {

	public SearchBoxElementView(Context context) {
		super(context);
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean containTag(final String tag) {
		// Matches the "$ALL" wildcard, the "$SEARCH_BOX" type tag, or any of the element's own
		// tags.
		if ("$ALL".equals(tag) || "$SEARCH_BOX".equals(tag) || getTags().contains(tag)) {
			return true;
		} else {
			return false;
		}
	}

	public SearchBoxElementView(IMobyActivity mobyActivity, SearchBoxElementVo elementVo) {
		super(mobyActivity, elementVo);
	}

	public SearchBoxElementVo getSearchBoxVo() {
		return (SearchBoxElementVo) elementVo;
	}

	/**
	 * Unregistered and set to null on focus loss when autocomplete is on; the null check stops a
	 * second focus loss from unregistering it twice.
	 */
	BroadcastReceiver receiver;

	private void focusOn() {
	}

	private void focusOff() {
		// With autocomplete off, losing focus neither unregisters nor broadcasts.
		if (getSearchBoxVo().getAutoCompleteIsEnabled()) {
			if (receiver != null) {
				getContext().unregisterReceiver(receiver);
				receiver = null;
			}
			doBroadcast("");
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Clearing focus on detach runs the focus listener, so focusOff still unregisters the
		// receiver and sends the empty search.
		if (hasFocus()) {
			this.clearFocus();
		}
	}

	@Override
	public void drawElement() {
		super.drawElement();
		setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					focusOn();
				} else {
					focusOff();
				}
			}
		});
		addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only focused edits broadcast, so text set while unfocused does not start a
				// search.
				if (hasFocus()) {
					doBroadcast(s.toString());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {

		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Acting only on ACTION_UP gives one empty broadcast per back press; the matching
			// ACTION_DOWN passes through untouched.
			if (event.getAction() == KeyEvent.ACTION_UP) {
				if (hasFocus()) {
					this.clearFocus();
				}
				doBroadcast("");
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Called with the current text on focused edits and with "" to clear the search.
	 */
	protected void doBroadcast(String search) {
	}
}
