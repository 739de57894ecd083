/*
 * Holds a highlight message and a list of Discount offers; both are stored as given and start
 * null.
 */
package com.zenravel.application.entity;

import com.zenravel.application.base.entity.IMesOffresData;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.entity.Discount;

import java.util.List;

public class MesOffresData extends SimpleEntity implements IMesOffresData {

    private String mHighlightMessage;
    private List<Discount> mOffres;

    @Override
    public String getHighlightMessage() {
        return mHighlightMessage;
    }

    @Override
    public void setHighlightMessage(String highlight_message) {
        this.mHighlightMessage = highlight_message;
    }

    @Override
    public List<Discount> getOffres() {
        return mOffres;
    }

    @Override
    public void setOffres(List<Discount> m_offres) {
        // Stores the caller's list reference, so later changes to that list are visible through
        // getOffres.
        this.mOffres = m_offres;
    }
}
