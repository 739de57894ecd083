/*
 * Abstract instruction carrying an Android View, a list of selected Taxonomy entries and a current
 * Taxonomy, all as read-only parameters with no result field.
 */
package com.zenravel.application.base.command;

import android.view.View;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.entity.Taxonomy;

import java.util.List;

public abstract class AbstractRefreshTaxoSelectedBgCommand extends SimpleDataInstruction {

	/**
	 * Holds a strong View reference, so the view stays reachable for as long as this instruction
	 * does.
	 */
	@SimpleInstruction.Parameter(key = "view")
	private View mView;

	@SimpleInstruction.Parameter(key = "selected_entities")
	private List<Taxonomy> mSelectedEntities;

	@SimpleInstruction.Parameter(key = "current_entity")
	private Taxonomy mCurrentEntity;


	public View getView() {
		return mView;
	}

	public List<Taxonomy> getSelectedEntities() {
		return mSelectedEntities;
	}

	public Taxonomy getCurrentEntity() {
		return mCurrentEntity;
	}

}
