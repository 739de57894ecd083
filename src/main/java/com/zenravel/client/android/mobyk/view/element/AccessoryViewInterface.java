/*
 * Declares what an implementing view supplies: a ReferentielVo, an activity class with a request
 * code, parcelable and string parameters, and its current selected values, multi-choice flag and
 * required flag.
 */
package com.zenravel.client.android.mobyk.view.element;

import android.os.Parcelable;

import com.zenravel.client.android.mobyk.object.referentiels.ReferentielVo;

import java.util.ArrayList;

public interface AccessoryViewInterface {

    public ReferentielVo getReferentiel();

    public Class<?> getAccessoryActivityClass();

    public int getRequestCode();

    public void setSelected(ArrayList<Parcelable> selected);

    public ArrayList<Parcelable> getActualValues();

    public boolean isMultiChoice();

    public Parcelable getParcelableParams1();

    public String getStringParams1();

    public Parcelable getParcelableParams2();

    public boolean isRequired();
}
