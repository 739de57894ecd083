/*
 * Runs one action as a macro command. It reads the ActionVo stored under PARAM_ACTION in the map
 * passed to execute and registers the action's trigger events on the root activity. It then queues
 * a pre-process command, the action's own command and a post-process command before handing over
 * to the parent. The action command comes first from a custom class named in CustomProperties,
 * otherwise from the core controller's resolver, and a CoreError is thrown if neither gives one.
 * finished unregisters the same events and drops the weak context reference. Of the activity
 * callbacks, only onActivityResult does anything: it forwards to the sub-commands.
 */
package com.zenravel.core.controller.instruction;

import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IActivityDelegate;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.RootControllerActivity;
import com.zenravel.client.android.mobyk.enums.CustomType;
import com.zenravel.client.android.mobyk.exception.CoreError;
import com.zenravel.client.android.mobyk.object.action.ActionVo;
import com.zenravel.client.android.mobyk.object.action.event.MacroScriptVo;
import com.zenravel.client.android.mobyk.utils.CustomProperties;
import com.zenravel.core.controller.instruction.process.PostProcessCommand;
import com.zenravel.core.controller.instruction.process.PreProcessCommand;
import com.zenravel.plugin.proxy.Command;
import com.zenravel.plugin.proxy.MacroCommand;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class ActionCommand extends MacroCommand implements IActivityDelegate {
    private static final String TAG = "ActionCommand";

    /**
     * On garde une trace du context
     */
    WeakReference<IMobyContext> ctxRef;

    /**
     * Permet de generer une instance de Command customisée
     *
     * @param vo
     * @return null si erreur ou si aucune classe customisée n'existe
     */
    private static Command generateCustomCommand(ActionVo vo) {
        String instruction = vo.getInstruction();
        String uid = vo.getUid();
        // On regarde dans les propriétés si une version custom de la commande existe
        String className = CustomProperties.getInstance().getCommandClassName(CustomType.ACTION, uid);
        // Falls back to the instruction only when the uid has no mapping, that is when the name is
        // null or empty.
        if (className == null || className.equals("")) {
            className = CustomProperties.getInstance().getCommandClassName(CustomType.ACTION, instruction);
        }
        // A non-empty custom class on the action overrides both earlier lookups, even when its own
        // lookup returns null; in that case no custom command is made.
        if (vo.getCustomClass() != null && !vo.getCustomClass().isEmpty()) {
            className = CustomProperties.getInstance().getCommandClassName(CustomType.ACTION, vo.getCustomClass());
        }
        if (className != null && !className.equals("")) {
            try {
                // Reflection needs a public no-argument constructor. Any failure here, such as a
                // missing class, the wrong type or a constructor error, is caught, logged and
                // turned into null, so the caller falls back to the resolver.
                return (Command) Class.forName(className).getConstructor().newInstance();
            } catch (Exception e) {
                Log.e(TAG, "[generateCustomCommand] Failed to generate custom Command", e);
                return null;
            }
        }
        // Si on avait pas trouver de Custom
        return null;
    }

    public void initializeMacroCommand() {
    }

    public void execute(IMobyContext context, Object object) {
        // A weak reference keeps the command from holding the context alive; finished reads it
        // back to reach the activity.
        ctxRef = new WeakReference<IMobyContext>(context);
        // The payload must be a map that holds the action under PARAM_ACTION; finished looks up
        // the same key through getData.
        ActionVo vo = (ActionVo) ((Map<?, ?>) object).get("PARAM_ACTION");
        // Each trigger event is registered with its scripts on the root activity. The context's
        // getContext must be a RootControllerActivity, or the cast fails.
        if (vo.getTriggers() != null) {
            for (String event : vo.getTriggers().keySet()) {
                List<MacroScriptVo> scripts = vo.getTriggers().get(event);
                ((RootControllerActivity) context.getContext()).registerEvent(event, vo, scripts);
            }
        }
        // Sub-commands are queued in this order: pre-process, the action's command, post-process.
        addSubCommands(new PreProcessCommand());

        Command command = generateCustomCommand(vo);

        // Without a custom class, the resolver is asked for commands/ followed by the instruction,
        // in the mbvcorecontroller plugin; for example, instruction open gives commands/open.
        if (command == null) {
            String instruction = vo.getInstruction();
            String className = "commands/" + instruction;
            String pluginID = "mbvcorecontroller";
            command = (Command) context.getResolverCustomClass().getCustomObject(pluginID, className);
        }

        // Getting no command from either source is a hard error. It is thrown after the events are
        // registered and the pre-process command is queued.
        if (command == null) {
            throw new CoreError("Missing command : " + vo.getInstruction());
        }
        addSubCommands(command);
        addSubCommands(new PostProcessCommand());
        // Hands the context and payload to the parent only after all three sub-commands are
        // queued.
        super.execute(context, object);
    }

    /**
     * Adds nothing to the parent's behavior.
     */
    protected void executeNextCommand(IMobyContext context, Object object) {
        super.executeNextCommand(context, object);
    }

    @Override
    public void finished() {
        // Unregisters each event registered in execute. The action comes from the stored data and
        // the activity from the weak context reference; the scripts list is not needed for this
        // step.
        ActionVo vo = (ActionVo) ((Map<?, ?>) getData()).get("PARAM_ACTION");
        if (vo.getTriggers() != null) {
            for (String event : vo.getTriggers().keySet()) {
                List<MacroScriptVo> scripts = vo.getTriggers().get(event);
                ((RootControllerActivity) ctxRef.get().getContext()).unRegisterEvent(event, vo);
            }
        }
        //Libération de la reférence
        ctxRef = null;
        // The parent's finished runs only after events are unregistered and the context reference
        // is cleared.
        super.finished();
    }

    /**
     * The IActivityDelegate lifecycle callbacks are no-ops here.
     */
    public void onCreate() {
    }

    public void onStart() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    /**
     * Returns false here, and onBackPressed below also returns false, so back presses are never
     * consumed.
     */
    public boolean isSingleInstance() {
        return false;
    }

    public boolean onBackPressed(int number) {
        return false;
    }

    public void dispatch(String type, Map<String, Object> map) {
    }

    /**
     * Forwards the result, in queue order, only to sub-commands that are themselves activity
     * delegates; other sub-commands are skipped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On doit juste distribuer le onActivityResult à toutes les subcommand
        for (Command command : getSubCommands()) {
            if (command instanceof IActivityDelegate) {
                ((IActivityDelegate) command).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Configuration and permission callbacks are ignored and are not forwarded to sub-commands.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResult) {

    }
}
