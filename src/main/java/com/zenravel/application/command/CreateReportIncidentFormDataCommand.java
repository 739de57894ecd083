/*
 * Builds an IncidentFormData from the name, phone, email and message fields and stores it as the
 * single result; it always succeeds.
 */
package com.zenravel.application.command;

import com.zenravel.application.base.command.AbstractCreateReportIncidentFormDataCommand;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.entity.IncidentFormData;

import java.util.Map;

public class CreateReportIncidentFormDataCommand extends AbstractCreateReportIncidentFormDataCommand {
    @Override
    public void execute(IMobyContext context, Map<String, Object> args, SimpleInstruction.SimpleInstructionListener listener) {
        IncidentFormData data = new IncidentFormData();
        // Null name parts become empty and trim removes the spare space, so first null with last
        // "Doe" gives "Doe".
        data.setName(((getFirstName() == null ? "" : getFirstName()) + " " + (getLastName() == null ? "" : getLastName())).trim());
        data.setPhone(getPhone());
        data.setEmail(getEmail());
        data.setMessage(getMessage());
        setResultData(data);
        setTotal(1);
        listener.receiveSuccess();
    }
}
