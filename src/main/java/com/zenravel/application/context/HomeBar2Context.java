package com.zenravel.application.context;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.utils.DateUtils;
import com.zenravel.mbv_commerce_plugin.entity.Slot;
import com.zenravel.plugin.context.value.IValueContext;

import java.util.Date;

/** HomeBar2Context
 *
 * Text of the landing bar 2
 *
 * The value of the context depends of the selected slot {@link SelectedSlotContext}
 */
public class HomeBar2Context implements IValueContext<String> {

    /**
     * A slot on today's date shows its own label. Any other day is formatted as "EEE dd MMMM":
     * short weekday, two-digit day and month name.
     */
    public String getLabelResume(Slot slot) {
        String value = null;

         if (Slot.isSameDay(slot.getDate(), new Date())) {
            value = slot.getLabel();
        } else {
            value = DateUtils.getDateStringWithFormat(slot.getDate(), "EEE dd MMMM");
        }

        return value;
    }


    @Override
    public String get(IMobyContext mobyKActivityContext) {
        Slot slot = new SelectedSlotContext().get(mobyKActivityContext);
        // With no selected slot a fixed message is returned, never null.
        if (slot != null) {
            //if slot for same day, we display only the hour and not day
            if (Slot.isSameDay(slot.getDate(), new Date())) {
                // The spaces in the prefix are part of the displayed text.
                String labelSlot = "Aujourd'hui :      " + getLabelResume(slot);
                return labelSlot;
            } else {
                return "Pour le : " + getLabelResume(slot);
            }
        } else {
            return "Aucun créneau selectionné";
        }
    }

    @Override
    public void clear(IMobyContext mobyKActivityContext) {

    }

    @Override
    public boolean set(IMobyContext iMobyContext, String s) {
        return false;
    }
}
