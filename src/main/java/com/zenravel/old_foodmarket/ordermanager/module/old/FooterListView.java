/*
 * Relative layout holding one wrap-content text view reading "Load more result", created and added
 * in the constructor; with no rules set it sits at the layout's top-left corner.
 */
package com.zenravel.old_foodmarket.ordermanager.module.old;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class FooterListView extends RelativeLayout {

	TextView loadMoreResult;

	public  FooterListView(Context context){
		super(context);

		TextView loadMoreResultView = new TextView(context);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		loadMoreResultView.setText("Load more result");

		addView(loadMoreResultView, params);
	}

	public void setState(boolean isVisible){

	}
}
