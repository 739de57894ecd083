/*
 * A blank page controller that turns the user's quantity choice into a BookingQuantity
 * in-parameter. On each "onUserChangedValue" event, after the base publish, it reads the "value"
 * entry as a list and takes its first element. If that element is an ItemReferentielVo, its uid is
 * parsed as the quantity and its localized name becomes the label. The result is stored under
 * "booking_quantity".
 */
package com.zenravel.application.module;

import com.zenravel.application.entity.BookingQuantity;
import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.exception.ContextOperationException;
import com.zenravel.client.android.mobyk.object.action.event.Event;
import com.zenravel.client.android.mobyk.object.modules.BlankPageModuleVo;
import com.zenravel.client.android.mobyk.object.referentiels.ItemReferentielVo;
import com.zenravel.client.android.mobyk.view.module.BlankPageController;
import com.zenravel.client.android.mobyk.view.module.MobyController;

import java.util.ArrayList;
import java.util.Map;

public class BookingFormModule extends BlankPageController {
    public BookingFormModule(IMobyActivity mobyActivity, BlankPageModuleVo moduleVo, MobyController.PageLayoutManager pageLayoutManager) {
        super(mobyActivity, moduleVo, pageLayoutManager);
    }


    @Override
    public void publish(IMobyContext mobyContext, Event event, Map data) {
        super.publish(mobyContext, event, data);
        if (event.getEventType().equals( "onUserChangedValue" )) {


        try {
            Object value = data.get("value");
            if (value instanceof ArrayList) {
                // Only the first selected item counts. An empty list makes get(0) throw
                // IndexOutOfBoundsException, and the catch below only handles
                // ContextOperationException from putInParameter.
                Object object = ((ArrayList) value).get(0);
                if (object instanceof ItemReferentielVo) {
                    ItemReferentielVo item = (ItemReferentielVo) object;
                    // The uid is parsed as a double, so a uid of "2" gives a quantity of 2.0. A
                    // non-numeric uid throws NumberFormatException, which is not caught here.
                    double quantity = Double.valueOf(item.getUid());
                    String label = item.getLocalizedName();

                    BookingQuantity bookingQuantity = new BookingQuantity();
                    bookingQuantity.setQuantity(quantity);
                    bookingQuantity.setLabel(label);
                    putInParameter("booking_quantity",bookingQuantity);
                }
            }
        }
        catch (ContextOperationException e) {
            e.printStackTrace();
            }

        }
    }
}
