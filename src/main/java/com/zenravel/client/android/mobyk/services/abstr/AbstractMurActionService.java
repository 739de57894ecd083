/*
 * Dispatches actions to commands keyed by instruction string. enable stores the activity and lets
 * the subclass fill the command map. executeAction looks up the command, attaches the listener,
 * then prepares and runs it. disable empties the map.
 */
package com.zenravel.client.android.mobyk.services.abstr;

import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.object.action.auth.IMurAction;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractMurActionService implements AbstractActionServiceAdapter {

    private boolean enabled;

    private Map<String, ActionCommandInterface> commands = new HashMap<>();
    private MobyKActivity root;


    protected abstract void initializeCommands(Map<String, ActionCommandInterface> commands);

    @Override
    public void enable(MobyKActivity root) {
        this.root = root;
        this.enabled = true;

        // Called on every enable; since disable clears the map, re-enabling rebuilds it.
        initializeCommands(commands);
    }

    @Override
    public void disable() {
        this.root = null;
        this.enabled = false;

        this.commands.clear();
    }

    @Override
    public void executeAction(IMurAction action) {
        executeAction(action, null);
    }

    @Override
    public void executeAction(IMurAction action, final CommandListener commandListener) {
        // While disabled, the action is ignored and the listener is never called.
        if(this.isEnabled()){
            ActionCommandInterface command = commands.get(action.getInstruction());
            command.setListener(commandListener);
            if (command.prepareToExecute(root, action)) {
                command.execute();
            } else {
                // A command that refuses preparation reports code 703 with an empty message
                // instead of running.
                command.dealError("", 703);
            }
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public MobyKActivity getRoot() {
        return root;
    }
}
