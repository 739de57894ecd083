/*
 * Reads a picker type, optional min/max bounds and an optional preset value from the launching
 * intent. It inflates the matching date, time or date-time layout into an AlertDialog, and
 * getResults returns the picked value. A picker missing from the chosen layout stays null, and
 * every later step checks for null before using it. Listeners keep the time inside the bounds: the
 * time-only listener compares hour and minute alone, while the date-time listeners build a full
 * calendar value and pull the time back to a bound when it falls outside. Each way out of the
 * dialog sets cancelActivity before calling validate, because getResults uses that flag to choose
 * between one value and an empty list.
 */
package com.zenravel.core.ui.accessory;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;

import androidx.appcompat.app.AlertDialog;

import com.zenravel.client.android.mobyk.object.elements.form.DatePickerElementVo;
import com.zenravel.client.android.mobyk.utils.CompatibilityUtils.MinMaxDateChangedListener;
import com.zenravel.core.ui.accessory.parcel.DateValueParcel;
import com.zenravel.core.ui.utils.CompatibilityUtils;
import com.zenravel.mobyk.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Composant d'accession au clavier
 */
public class DatePickerAccessoryActivity extends AccessoryActivity {

	public Button send;
	public Button cancel;
	/** Datepicker */
	protected DatePicker dPicker;
	/** Timepicker */
	protected TimePicker tPicker;
	/** Date minimale */
	DateValueParcel minDate;
	/** Date maximale */
	DateValueParcel maxDate;

	/**
	 * True when the dialog is left without pressing OK, which makes getResults return an empty
	 * list; the Cancel button, the dialog's cancel listener and the back key all set it.
	 */
	boolean cancelActivity = false;

	@Override
	public void onCreate(final Bundle state) {
		super.onCreate(state);

		// Requête sur le bundle
		String dateType = getIntent().getStringExtra("stringParams1");
		minDate = getIntent().getParcelableExtra("parcelableParams1");
		maxDate = getIntent().getParcelableExtra("parcelableParams2");

		// Previously chosen value, if any; only its first entry is used, and it is cast to
		// DateValueParcel.
		ArrayList<Parcelable> referentiel = getIntent().getParcelableArrayListExtra("referentiel_values");

		layout_2.setBackgroundColor(Color.TRANSPARENT);

		// Only the layout for the given type is inflated, so either picker lookup below can return
		// null when that layout has no such widget.
		View pickerView = null;
		/* Choix du type */
		if (DatePickerElementVo.DATE_PICKER_TYPE_DATE_TIME.equals(dateType)) {
			pickerView = getLayoutInflater().inflate(R.layout.dialog_datetimepicker, null);
		} else if (DatePickerElementVo.DATE_PICKER_TYPE_TIME.equals(dateType)) {
			pickerView = getLayoutInflater().inflate(R.layout.dialog_timepicker, null);
		} else if (DatePickerElementVo.DATE_PICKER_TYPE_DATE.equals(dateType)) {
			pickerView = getLayoutInflater().inflate(R.layout.dialog_datepicker, null);
		}
		dPicker = pickerView.findViewById(R.id.dialog_datePicker);
		tPicker = pickerView.findViewById(R.id.dialog_timePicker);

		AlertDialog.Builder builder = new AlertDialog.Builder(this).setView(pickerView);

		// The title is "Time" only for the time-only type; the date and date-time types both show
		// "Date".
		builder.setTitle(dateType.equals(DatePickerElementVo.DATE_PICKER_TYPE_TIME) ? "Time" : "Date").setPositiveButton(getString(android.R.string.ok),
		        new DialogInterface.OnClickListener() {
			        public void onClick(final DialogInterface dialog, final int whichButton) {
				        // Reset to false so that getResults includes the picked value when OK is
				        // pressed.
				        cancelActivity = false;
						validate();

						dialog.dismiss();
						finish();
					}
				}).setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int id) {
				cancelActivity = true;
				validate();

				dialog.dismiss();
				finish();
			}
		}).setOnCancelListener(new OnCancelListener() {
			public void onCancel(final DialogInterface dialog) {
				cancelActivity = true;
				validate();
				finish();
			}

		});
		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);

		if (tPicker != null) {
			// Shows 24-hour time, so hours range from 0 to 23 without AM/PM.
			tPicker.setIs24HourView(true);
			// Time-only checks the bounds on hour and minute alone, while date-time checks them
			// against the full date, so each type gets its own listener.
			if (dateType.equals(DatePickerElementVo.DATE_PICKER_TYPE_TIME)) {
				tPicker.setOnTimeChangedListener(new TimeListener());
			}

			if (dateType.equals(DatePickerElementVo.DATE_PICKER_TYPE_DATE_TIME)) {
				tPicker.setOnTimeChangedListener(new DateTimeListener());
			}
		}

		if (dPicker != null) {
			CompatibilityUtils.datePickerSetMinMaxDate(dPicker, minDate, maxDate);

			if (dateType.equals(DatePickerElementVo.DATE_PICKER_TYPE_DATE_TIME)) {
				Calendar minDateCalendar = minDate != null ? minDate.getGregorianCalendar() : null;
				Calendar maxDateCalendar = maxDate != null ? maxDate.getGregorianCalendar() : null;
				// Re-initialises with the date already shown, only to attach the listener, so that
				// a date change also re-checks the time against the bounds.
				dPicker.init(dPicker.getYear(), dPicker.getMonth(), dPicker.getDayOfMonth(), new TimeDateListener(minDateCalendar, maxDateCalendar));
			}
		}

		/* Valorisation si existant */
		if (referentiel != null && referentiel.size() > 0) {
			// Runs after the listeners are attached, so a preset that changes a picker goes
			// through the same bound checks.
			DateValueParcel dateTimeVO = (DateValueParcel) referentiel.get(0);
			if (dPicker != null) {
				dPicker.updateDate(dateTimeVO.getYear(), dateTimeVO.getMonth(), dateTimeVO.getDay());
			}
			if (tPicker != null) {
				tPicker.setCurrentHour(dateTimeVO.getHour());
				tPicker.setCurrentMinute(dateTimeVO.getMinute());
			}
		}

		dialog.show();
	}

	/* On change l'heure actuelle en fonction des valeurs min et max */
	private void synchronizeMinMaxDateTime(int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute) {

		// Builds a Calendar from the given date and time and compares it with the bounds. Example:
		// if minDate is day D at 09:30 and the pickers show day D at 08:00, the time picker moves
		// to 09:30. On any other day after D the time is left unchanged.
		if (tPicker != null) {
			Calendar temp = Calendar.getInstance();
			temp.set(year, monthOfYear, dayOfMonth, hourOfDay, minute);

			if (minDate != null) {
				if (temp.before(minDate.getGregorianCalendar())) {
					tPicker.setCurrentHour(minDate.getHour());
					tPicker.setCurrentMinute(minDate.getMinute());
				}
			}

			if (maxDate != null) {
				if (temp.after(maxDate.getGregorianCalendar())) {
					tPicker.setCurrentHour(maxDate.getHour());
					tPicker.setCurrentMinute(0);
				}
			}
		}
	}

	/**
	 * Both layout sizes fill the parent.
	 */
	protected int getHeightLayout() {
		return LayoutParams.MATCH_PARENT;
	}

	protected int getWidthLayout() {
		return LayoutParams.MATCH_PARENT;
	}

	@Override
	protected ArrayList<Parcelable> getResults() {
		// Fields whose picker is absent keep the DateValueParcel defaults. For example, a
		// time-only dialog sets no year, month or day.
		DateValueParcel datetime = new DateValueParcel();
		if (dPicker != null) {
			datetime.setYear(dPicker.getYear());
			// The month stays 0-based, as DatePicker returns it; this matches the updateDate call
			// for the preset and Calendar.set.
			datetime.setMonth(dPicker.getMonth());
			datetime.setDay(dPicker.getDayOfMonth());
		}
		if (tPicker != null) {
			// getHour and getMinute exist from API 23 on; older versions read the same values
			// through getCurrentHour and getCurrentMinute.
			if (Build.VERSION.SDK_INT >= 23) {
				datetime.setHour(tPicker.getHour());
				datetime.setMinute(tPicker.getMinute());
			} else {
				datetime.setHour(tPicker.getCurrentHour());
				datetime.setMinute(tPicker.getCurrentMinute());
			}
		}

		ArrayList<Parcelable> resultList = new ArrayList<Parcelable>();
		// A cancelled dialog yields an empty list rather than a value.
		if (!cancelActivity) {
			resultList.add(datetime);
		}
		return resultList;
	}

	@Override
	public void onBackPressed() {
		// The flag is set before super, so a result computed while back is being handled is empty.
		this.cancelActivity = true;
		super.onBackPressed();
	}

	/**
	 * Clamps the time against the bound hours and minutes only, ignoring the date. Example: with a
	 * max of 17:30, choosing 17:45 sets the minute to 30; with a min of 08:15, choosing any minute
	 * of hour 7 sets the hour to 8.
	 */
	private class TimeListener implements OnTimeChangedListener {

		public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
			if (maxDate != null) {
				if (hourOfDay > maxDate.getHour()) {
					view.setCurrentHour(maxDate.getHour());
				}
				if (hourOfDay == maxDate.getHour()) {
					if (minute > maxDate.getMinute()) {
						view.setCurrentMinute(maxDate.getMinute());
					}
				}
			}

			if (minDate != null) {
				if (hourOfDay < minDate.getHour()) {
					view.setCurrentHour(minDate.getHour());
				}
				if (hourOfDay == minDate.getHour()) {
					if (minute < minDate.getMinute()) {
						view.setCurrentMinute(minDate.getMinute());
					}
				}
			}
		}
	}

	/**
	 * Combines the date picker's current date with the new time, then applies the full date-time
	 * bounds.
	 */
	private class DateTimeListener implements OnTimeChangedListener {

		public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
			if (dPicker != null) {
				synchronizeMinMaxDateTime(dPicker.getYear(), dPicker.getMonth(), dPicker.getDayOfMonth(), hourOfDay, minute);
			}
		}
	}

	/**
	 * First lets MinMaxDateChangedListener handle the new date, then re-checks the current time
	 * against the bounds for that date.
	 */
	private class TimeDateListener extends MinMaxDateChangedListener {

		public TimeDateListener(Calendar minDate, Calendar maxDate) {
			super(minDate, maxDate);
		}

		public void onDateChanged(DatePicker dPicker, int year, int monthOfYear, int dayOfMonth) {
			super.onDateChanged(dPicker, year, monthOfYear, dayOfMonth);

			if (tPicker != null) {
				synchronizeMinMaxDateTime(year, monthOfYear, dayOfMonth, tPicker.getCurrentHour(), tPicker.getCurrentMinute());
			}
		}
	}
}
