/*
 * Base for an instruction that receives a taxonomy list and one selected taxonomy, and exposes a
 * selected_list result that subclasses fill through setResultSelectedList.
 */
package com.zenravel.application.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.entity.Taxonomy;

import java.util.List;

public abstract class AbstractAddTaxonomyOnListCommand extends SimpleDataInstruction {

    /**
     * Input under the key taxonomies; this class has no setter for it, so subclasses can only read
     * it.
     */
    @SimpleInstruction.Parameter(key = "taxonomies")
    private List<Taxonomy> mTaxonomies;

    @SimpleInstruction.Parameter(key = "selected")
    private Taxonomy mSelected;

    /**
     * Null by default; in this class only setResultSelectedList assigns it.
     */
    @SimpleInstruction.Result(key = "selected_list")
    private List<Taxonomy> mResultSelectedList;

    public List<Taxonomy> getTaxonomies() {
        return mTaxonomies;
    }

    public Taxonomy getSelected() {
        return mSelected;
    }

    public List<Taxonomy> getResultSelectedList() {
        return mResultSelectedList;
    }

    public void setResultSelectedList(List<Taxonomy> pResultSelectedList) {
        this.mResultSelectedList = pResultSelectedList;
    }

}
