/*
 * Adds one to a counter value with no upper bound. When a price is given, it also builds a new
 * Price with the same amount. Its formatted text is amount times count divided by 100, with two
 * decimals and a euro sign.
 */
package com.zenravel.application.command;

import com.zenravel.application.base.command.AbstractIncrementValueCommand;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.client.android.mobyk.utils.ObjectConverterUtils;
import com.zenravel.mbv_commerce_plugin.entity.Price;

import java.util.Map;

public class IncrementValueCommand extends AbstractIncrementValueCommand {

    @Override
    public void execute(IMobyContext context, Map<String, Object> args, SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {

        // The value is converted by castToIntegerValue, with 1 as its second argument, and then
        // increased by one.
        int intValue = ObjectConverterUtils.castToIntegerValue(getValue(), 1) + 1;
        Price current = getPrice();
        if (current != null) {
            // calculate price with formatted
            double value = current.getAmount();
            // For example, amount 250 and new count 3 give 750 / 100 = 7.5, shown as "7.50 €"; the
            // decimal separator follows the default locale of String.format.
            String priceW = String.format("%.2f", (value* intValue) / 100) + " €";

            // A new Price is built, so the input price object is not modified.
            current = new Price();
            current.setAmount(value);
            current.setFormatted(priceW);

            setResultPriceUpdated(current);
        }

        setResultValue(String.valueOf(intValue));

        simpleInstructionListener.receiveSuccess();
    }
}
