/*
 * Shows one picked location as a form row: the selection is held as an Android Address, its first
 * address line is shown in the value text, and its content is exposed as a "lat,lng" string. When
 * the element is drawn, a lat/lng string is read from the element's value path through PathParser,
 * turned into a LatLng by GeoUtils, and reverse-geocoded into an Address. Results coming back from
 * LocalisationAccessoryActivity arrive through setSelected, which also publishes a
 * user-changed-value event. setSelected, setSelectedLatLng, getActualValues and
 * getLocalisationContent all read or replace the shared actualPoint field.
 */
package com.zenravel.core.ui.view.element;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Parcelable;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.action.event.EventTypeEnum;
import com.zenravel.client.android.mobyk.object.elements.form.LocalisationElementVo;
import com.zenravel.client.android.mobyk.utils.GeoUtils;
import com.zenravel.client.android.mobyk.view.element.ElementContentTypeEnum;
import com.zenravel.client.android.mobyk.view.element.ElementEvent;
import com.zenravel.core.ui.accessory.LocalisationAccessoryActivity;
import com.zenravel.core.ui.view.element.accessory.AbstractAccessoryRowFormElementView;
import com.zenravel.plugin.path.parser.PathParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalisationElementView extends AbstractAccessoryRowFormElementView {
	private static final String TAG = "LocalisationElementView";

	/**
	 * Created from the host activity in the constructor; setSelectedLatLng uses it for reverse
	 * lookups that ask for at most one result.
	 */
	Geocoder geoCoder;

	/**
	 * Current selection; null means nothing is chosen, and then getActualValues returns null and
	 * getLocalisationContent returns "".
	 */
	private Address actualPoint;

	public LocalisationElementView(Context context) {
		super(context);
		throw new UnsupportedOperationException();
	}

	public LocalisationElementView(IMobyActivity activity, LocalisationElementVo elementVo) {
		super(activity, elementVo);
		geoCoder = new Geocoder(activity.getActivity());

	}

	private LocalisationElementVo getLocalisationElementVo() {
		return (LocalisationElementVo) elementVo;
	}

	@Override
	public boolean containTag(final String tag) {
		// Matches the "$ALL" wildcard, the "$LOCALISATION" type tag, or any of the element's own
		// tags.
		if ("$ALL".equals(tag) || "$LOCALISATION".equals(tag) || getTags().contains(tag)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void drawElement() {
		super.drawElement();
		selectDefaultLocation();
	}

	private void selectDefaultLocation() {
		PathParser pathParser = new PathParser(this.getMobyContext().getContentAccessor());
		// Locales are set on the parser's content accessor before the value path is resolved, so
		// the path is read with the element's locales.
		pathParser.getContentAccessor().setLocales(this.getElementVo().getLocales());

		String latLngStr = null;
		if (getLocalisationElementVo().getValuePath() != null) {
			latLngStr = pathParser.parseStringContentPath(getLocalisationElementVo().getValuePath());
		}
		// setSelectedLatLng clears the text and selection before anything else, so a null LatLng
		// leaves the row empty.
		this.setSelectedLatLng(GeoUtils.getLatLng(latLngStr));
	}

	@Override
	public Class<?> getAccessoryActivityClass() {
		return LocalisationAccessoryActivity.class;
	}

	@Override
	public void setSelected(final ArrayList<Parcelable> result) {
		if (result == null) {
			this.value.setText("");
			actualPoint = null;
		} else if (result.size() > 0) {
			actualPoint = (Address) result.get(0);
			if (actualPoint != null) {
				String txt = "";
				// With no first address line the text stays empty, but actualPoint is still set,
				// so the content is still "lat,lng".
				if (actualPoint.getAddressLine(0) != null) {
					txt += actualPoint.getAddressLine(0);
				}
				value.setText(txt);
			}
		} else {
			actualPoint = null;
			this.value.setText("");
		}

		// envoit de l'evenement de changement de la valeur correcte
		final ElementEvent elementEvent = new ElementEvent(EventTypeEnum.ON_USER_CHANGED_VALUE.getValue(), this);
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("value", this.getContent(ElementContentTypeEnum.VALUE));
		this.getEventHandler().publish(getMobyContext(), elementEvent, params);
	}

	@Override
	public ArrayList<Parcelable> getActualValues() {
		ArrayList<Parcelable> actualValues = null;
		if (actualPoint != null) {
			actualValues = new ArrayList<Parcelable>();
			actualValues.add(actualPoint);
		}
		return actualValues;
	}

	public void setSelectedLatLng(LatLng ll) {
		// Clearing first means an empty lookup or an IOException leaves no stale address behind.
		// Unlike setSelected, this path publishes no change event.
		actualPoint = null;
		this.value.setText("");
		if (ll != null) {
			try {
				final List<Address> address = this.geoCoder.getFromLocation(ll.latitude, ll.longitude, 1);
				if (address != null && address.size() > 0) {
					actualPoint = address.get(0);
					if (actualPoint != null) {
						String txt = "";
						if (actualPoint.getAddressLine(0) != null) {
							txt += actualPoint.getAddressLine(0);
						}

						value.setText(txt);
					}
				}
			} catch (final IOException e) {
				// A failed lookup is only printed; the row stays empty and the exception does not
				// reach the caller.
				e.printStackTrace();

			}
		}
	}

	public void setLocalisationContent(final String localisationContent) {
		setSelectedLatLng(GeoUtils.getLatLng(localisationContent));
	}

	public String getLocalisationContent() {

		// Plain double concatenation: latitude 48.85 and longitude 2.35 give "48.85,2.35", the
		// form that setLocalisationContent reads back through GeoUtils.getLatLng.
		if (actualPoint != null) { return actualPoint.getLatitude() + "," + actualPoint.getLongitude(); }
		return "";
	}

	@Override
	public Object getContent(final ElementContentTypeEnum type) {
		if (type == ElementContentTypeEnum.VALUE) {
			return getLocalisationContent();
		}
		return null;
	}

	@Override
	public void resetContent(final ElementContentTypeEnum type) {
		// Reset goes through setContent with an empty string rather than clearing the fields
		// directly.
		setContent("", type);
	}

	@Override
	public Object getDefaultContent() {
		return getContent(ElementContentTypeEnum.VALUE);
	}

	@Override
	public void setValueContent(final Object content) {
		// Null is accepted together with String and forwarded unchanged to setLocalisationContent;
		// any other type is only logged and leaves the selection as it was.
		if (content == null || String.class.isAssignableFrom(content.getClass())) {
			setLocalisationContent((String) content);
		} else {
			Log.e(TAG, "[setContent ] Content Type value must be a String");
		}
	}

	@Override
	public void setDefaultContent(final Object content) {
		this.setContent(content, ElementContentTypeEnum.VALUE);
	}

	@Override
	public int getRequestCode() {
		return 67;
	}
}
