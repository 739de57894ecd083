package com.zenravel.plugin.richui.rich_ui.command;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.plugin.richui.rich_ui.base.command.AbstractAddFieldsEqualValidatorCommand;

import java.util.Map;

public class AddFieldsEqualValidatorCommand extends AbstractAddFieldsEqualValidatorCommand {

    @Override
    public void execute(IMobyContext context, Map<String, Object> metas, final SimpleInstruction.SimpleInstructionListener listener) {
    }
}
