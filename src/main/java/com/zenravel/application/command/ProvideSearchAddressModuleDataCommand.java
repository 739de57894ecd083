/*
 * Loads the user's profiles with GetProfilesCommand, but only when the marketplace-landing flag is
 * non-null. On that path, the profiles are copied into this command's result and then the outer
 * listener's receiveSuccess is called. Otherwise it reports success straight away and sets no
 * result.
 */
package com.zenravel.application.command;

import com.zenravel.application.base.command.AbstractProvideSearchAddressModuleDataCommand;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.command.GetProfilesCommand;

import java.util.HashMap;
import java.util.Map;

public class ProvideSearchAddressModuleDataCommand extends AbstractProvideSearchAddressModuleDataCommand {

    @Override
    public void execute(IMobyContext iMobyContext, Map<String, Object> map, final SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {
        // Only null counts as absent here. A non-null flag takes this path, even when its value is
        // false.
        if(getIsFromMarketPlaceLandingModule() != null){
            final GetProfilesCommand getProfilesCommand = new GetProfilesCommand();
            getProfilesCommand.execute(iMobyContext, map, new SimpleInstruction.SimpleInstructionListener() {
                @Override
                public void receiveSuccess() {
                    setResultProfiles(getProfilesCommand.getResultProfiles());
                    // The total is set to 0 on this path, even though profiles have been stored.
                    setTotal(0);
                    simpleInstructionListener.receiveSuccess();
                }

                // The inner command is expected to call only the plain receiveSuccess. Any other
                // callback throws, and the outer listener is then never called.
                @Override
                public void receiveSuccess(HashMap<String, Object> hashMap) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public void receiveFailure(int i, String s) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public void receiveFailure(int i, String s, Throwable throwable) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public void receiveFailure(String s, String s1) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public void receiveFailure(String s, String s1, Throwable throwable) {
                    throw new UnsupportedOperationException();
                }
            });

        }else {
            // No profiles or total are set on this path.
            simpleInstructionListener.receiveSuccess();
        }
    }
}
