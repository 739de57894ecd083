/*
 * Supplies the fixed list of party sizes offered for a booking, 1 to 14 people with French labels,
 * rebuilding it on every get and keeping the last built list for index access.
 */
package com.zenravel.application.context;

import com.zenravel.application.entity.BookingQuantity;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.plugin.context.value.IListValueContext;

import java.util.ArrayList;
import java.util.List;

public class BookingQuantityListRefContext implements IListValueContext<BookingQuantity> {

    /**
     * Null until get runs, so getItemAtIndex and clearItemAtIndex need a prior get.
     */
    List<BookingQuantity> bookingQuantities = null;


    @Override
    public BookingQuantity getItemAtIndex(IMobyContext mobyKActivityContext, int i) {
        return bookingQuantities.get(i);
    }

    @Override
    public void clearItemAtIndex(IMobyContext mobyKActivityContext, int i) {
        // The removal lasts only until the next get, which rebuilds all 14 entries.
        bookingQuantities.remove(i);
    }

    @Override
    public void clear(IMobyContext mobyKActivityContext) {

    }

    @Override
    public List<BookingQuantity> get(IMobyContext mobyKActivityContext) {
        bookingQuantities = new ArrayList<>();

        // for the single use
        BookingQuantity singleQ = new BookingQuantity();
        singleQ.setLabel("1 personne");
        singleQ.setQuantity(1d);
        bookingQuantities.add(singleQ);

        // for the common use
        for (int i=2; i<15; i++){
            BookingQuantity booking = new BookingQuantity();
            booking.setLabel(String.format("%d personnes", i));
            booking.setQuantity((double) i);
            bookingQuantities.add(booking);
        }

        return bookingQuantities;
    }

    @Override
    public boolean set(IMobyContext mobyKActivityContext, List<BookingQuantity> bookingQuantities) {
        return false;
    }
}
