package com.zenravel.old_popup.popup.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zenravel.client.android.mobyk.exception.SettingsException;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.view.module.BodyController;
import com.zenravel.old_popup.popup.PopupAppDelegate;
import com.zenravel.old_popup.popup.PopupPlugin;

import java.util.List;

/**
 * Each row is the child module's layout bound to one entity. Clicking the row's tagged view
 * broadcasts the selection to PopupAppDelegate.
 */
public class PopupAdapter extends RecyclerView.Adapter<PopupAdapter.PopupViewHolder> {
	private final BodyController mChildModule;
	private final String mIdentifier;
	private List<? extends IEntity> mDataset;

	// Provide a suitable constructor (depends on the kind of dataset)
	public PopupAdapter(BodyController childModule, List<? extends IEntity> data, String identifier) {
		this.mDataset = data;
		this.mChildModule = childModule;
		this.mIdentifier = identifier;
	}

	// Create new views (invoked by the layout manager)
	@Override
	public PopupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RelativeLayout rl = new RelativeLayout(parent.getContext());

		// Holders are recycled across rows, so the click listener reads mPosition at click time,
		// not at creation.
		PopupViewHolder mPopupViewHondler = new PopupViewHolder(mChildModule, rl, mIdentifier);
		return mPopupViewHondler;
	}


	// Replace the contents of a view (invoked by the layout manager)
	@Override
	public void onBindViewHolder(PopupViewHolder holder, int position) {
		// Set before binding so a click on a recycled holder reports the row now shown.
		holder.setPosition(position);
		mChildModule.updateMobytContentOfView(holder.getElementsContainer(), mDataset.get(position));
	}

	// Return the size of your dataset (invoked by the layout manager)
	@Override
	public int getItemCount() {
		return mDataset.size();
	}

	// Provide a reference to the views for each data item
	// Complex data items may need more than one view per item, and
	// you provide access to all the views for a data item in a view holder
	static class PopupViewHolder extends RecyclerView.ViewHolder {
		RelativeLayout mRl;

		private final String mIdentifier;
		private int mPosition;

		private PopupViewHolder(BodyController childModule, RelativeLayout rl, String identifier) {
			super(rl);
			mRl = rl;
			mIdentifier = identifier;
			// Elements must be drawn before the tag lookup, or it finds nothing.
			childModule.drawElementsInGroupView(rl);
			try {
				// Only the first view with the configured tag gets a listener. With no match, or a
				// SettingsException, the row is not clickable.
				List vChilds = childModule.findViewWithTag(mRl, childModule.getMobyContext().getSettingsAccessor().getCustomSettingsString(PopupPlugin.PLUGIN_ID, PopupPlugin.SETTINGS_TAG_SELECT_ROW));
				if (vChilds.size() > 0) {
					((View) vChilds.get(0)).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Notify the delegate that this row was selected
							Intent i = new Intent(PopupAppDelegate.POPUP_INTENT);
							// Explicit package keeps the broadcast inside this app, matching the
							// not-exported receiver.
							i.setPackage(mRl.getContext().getPackageName());
							i.putExtra(PopupAppDelegate.PARAMS_TYPE, PopupAppDelegate.EventType.EXECUTE.name());
							// E.g. identifier "menu" at position 3 gives "menu_3".
							i.putExtra(PopupAppDelegate.PARAMS_EVENT, mIdentifier + "_" + mPosition);
							i.putExtra(PopupAppDelegate.PARAMS_ROW, mPosition);
							mRl.getContext().sendBroadcast(i);
						}
					});
				}

			} catch (SettingsException e) {
				e.printStackTrace();
			}
		}

		private RelativeLayout getElementsContainer() {
			return mRl;
		}

		private void setPosition(int position) {
			this.mPosition = position;
		}
	}
}
