/*
 * Shows a form row holding a single date, kept as a DateValueParcel, that is filled from a context
 * value path, from string content or from the date picker accessory. The date is shown with the
 * element's content format, or the prompt text when empty. Each change goes through
 * updateValueLabel, which also runs the optional listener; only a pick from the accessory
 * publishes a user-change event. The accessory receives the picker mode and start and end bounds
 * resolved from their paths, and content is read back as a fixed-format timestamp string.
 */
package com.zenravel.core.ui.view.element;

import android.content.Context;
import android.os.Parcelable;
import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.action.event.EventTypeEnum;
import com.zenravel.client.android.mobyk.object.elements.form.DatePickerElementVo;
import com.zenravel.client.android.mobyk.view.element.ElementContentTypeEnum;
import com.zenravel.client.android.mobyk.view.element.ElementEvent;
import com.zenravel.client.android.mobyk.view.element.ElementViewInterface;
import com.zenravel.core.ui.accessory.DatePickerAccessoryActivity;
import com.zenravel.core.ui.accessory.parcel.DateValueParcel;
import com.zenravel.core.ui.view.element.accessory.AbstractAccessoryRowFormElementView;
import com.zenravel.plugin.path.parser.PathParser;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DatePickerElementView extends AbstractAccessoryRowFormElementView implements ElementViewInterface {

    private static final String TAG = "DatePickerElementView";

    /**
     * Null means no date is held; the label then shows the prompt.
     */
    protected DateValueParcel actualDate;

    /**
     * Always throws after super, so only the constructor taking an activity and element descriptor
     * can build this view.
     */
    public DatePickerElementView(Context context) {
        super(context);
        throw new UnsupportedOperationException();
    }

    public DatePickerElementView(IMobyActivity context, DatePickerElementVo elementVo) {
        super(context, elementVo);
    }

    @Override
    public boolean containTag(String tag) {
        return "$ALL".equals(tag) ||
                "$DATEPICKER".equals(tag) ||
                getTags().contains(tag);
    }

    public interface OnDatePickerUpdatedListener {
        void onUpdated(DateValueParcel actualDate);
    }

    OnDatePickerUpdatedListener onDatePickerUpdated;

    public OnDatePickerUpdatedListener getOnDatePickerUpdated() {
        return onDatePickerUpdated;
    }

    public void setOnDatePickerUpdated(OnDatePickerUpdatedListener onDatePickerUpdated) {
        this.onDatePickerUpdated = onDatePickerUpdated;
    }

    public DatePickerElementVo getDatePickerElementVo(){
        return (DatePickerElementVo) elementVo;
    }

    @Override
    public void drawElement() {
        super.drawElement();

        PathParser parser = new PathParser(getMobyContext().getContentAccessor());
        parser.getContentAccessor().setLocales(getElementVo().getLocales());

        // A value path that resolves to null leaves any current date in place rather than clearing
        // it.
        String path = getDatePickerElementVo().getValuePath() != null ?
                parser.parseStringContentPath(getDatePickerElementVo().getValuePath()) : null;
        if (path != null) {
            actualDate = new DateValueParcel(path);
        }

        updateValueLabel();
    }

    public Date getDate() {
        if (actualDate != null) {
            // Converts through the parcel's Gregorian calendar; null when no date is held.
            return actualDate.getGregorianCalendar().getTime();
        } else {
            return null;
        }
    }

    public void setDate(Date date) {
        if (date != null) {
            actualDate = new DateValueParcel(date);
        } else {
            actualDate = null;
        }

        updateValueLabel();
    }

    /**
     * Runs the listener on every refresh, including from drawElement, setDate and setDateContent,
     * so it fires even when the date did not change.
     */
    protected void updateValueLabel() {
        if (actualDate != null) {
            value.setText(actualDate.getFormatedValue(getDatePickerElementVo().getContentDateFormat()));
        } else {
            PathParser parser = new PathParser(getMobyContext().getContentAccessor());
            parser.getContentAccessor().setLocales(getElementVo().getLocales());
            if (getDatePickerElementVo().getPromptPath() != null) {
                value.setText(parser.parseStringContentPath(getDatePickerElementVo().getPromptPath()));
            } else {
                value.setText("");
            }
        }

        if (onDatePickerUpdated != null){
            onDatePickerUpdated.onUpdated(this.actualDate);
        }
    }

    @Override
    public Class<?> getAccessoryActivityClass() {
        return DatePickerAccessoryActivity.class;
    }

    @Override
    public void setSelected(ArrayList<Parcelable> result) {
        // An empty result is ignored; only the first entry is used, and it is cast to
        // DateValueParcel.
        if (result.size() > 0) {
            actualDate = (DateValueParcel) result.get(0);
            updateValueLabel();

            ElementEvent elementEvent = new ElementEvent(EventTypeEnum.ON_USER_CHANGED_VALUE.getValue(), this);
            Map<String, Object> parameters = new HashMap<>();
            parameters.put("value", actualDate);

            getEventHandler().publish(getMobyContext(), elementEvent,  parameters);
        }
    }

    @Override
    public ArrayList<Parcelable> getActualValues() {
        ArrayList<Parcelable> content = null;
        if (actualDate != null) {
            content = new ArrayList<>();
            content.add(actualDate);
        }
        return content;
    }

    @Override
    public String getStringParams1() {
        // Passes the picker mode to the accessory activity.
        return getDatePickerElementVo().getModeDate();
    }

    @Override
    public Parcelable getParcelableParams1() {
        PathParser parser = new PathParser(getMobyContext().getContentAccessor());
        parser.getContentAccessor().setLocales(getElementVo().getLocales());

        // Start bound for the picker; null when the start path resolves to null.
        String path = parser.parseStringContentPath(getDatePickerElementVo().getStartDatePath());
        if (path != null)       {
            return new DateValueParcel(path);
        }
        return null;
    }

    @Override
    public Parcelable getParcelableParams2() {
        PathParser parser = new PathParser(getMobyContext().getContentAccessor());
        parser.getContentAccessor().setLocales(getElementVo().getLocales());

        // End bound for the picker; null when the end path resolves to null.
        String path = parser.parseStringContentPath(getDatePickerElementVo().getEndDatePath());
        if (path != null)       {
            return new DateValueParcel(path);
        }
        return null;
    }


    public String getDateContent() {
        if (actualDate != null) {
            // Fixed output independent of the display format: year-month-day, "T", time and
            // numeric zone offset; empty string when no date is held.
            return actualDate.getFormatedValue("yyyy-MM-dd'T'HH:mm:ssZ");
        }
        return "";
    }

    public void setDateContent(String date) {
        // Null or empty strings clear the date; time mode parses with "HH:mm:ss", other modes use
        // the parcel's default parsing.
        if (date != null && !date.isEmpty()){
            if (getDatePickerElementVo().getModeDate().equals(DatePickerElementVo.DATE_PICKER_TYPE_TIME)){
                actualDate = new DateValueParcel(date, "HH:mm:ss");
            } else{
                actualDate = new DateValueParcel(date);
            }
        } else{
            actualDate = null;
        }

        updateValueLabel();
    }

    @Override
    public Object getContent(ElementContentTypeEnum type) {
        switch (type){
            case VALUE :
                return getDateContent();
            default:
                return null;
        }
    }

    @Override
    public void resetContent(ElementContentTypeEnum type) {
        setContent("", type);
    }

    @Override
    public Object getDefaultContent() {
        return getContent(ElementContentTypeEnum.VALUE);
    }

    @Override
    public void setValueContent(Object value) {
        // Only strings or null are accepted; other types are logged and leave the current date
        // unchanged.
        if (value == null || String.class.isAssignableFrom(value.getClass())){
            setDateContent((String) value);

        }else{
            Log.e(TAG, "[setContent ] Content Type value must be a String");
        }
    }

    @Override
    public void setDefaultContent(Object defaultContent) {
        setContent(defaultContent, ElementContentTypeEnum.VALUE);
    }


    @Override
    public int getRequestCode() {
        return 67;
    }
}
