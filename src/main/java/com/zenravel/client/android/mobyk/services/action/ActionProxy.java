/*
 * Runs actions and scripts as named commands and keeps track of which ones are running.
 * executeAction and executeScript pack their inputs into a parameter map and go through
 * executeCommand. That method attaches a MyCommandListener, which adds each started command to
 * currentCommands and removes it when it finishes or is cancelled. initializeProxy registers the
 * handlers for the two command names. bodyIsReady, beforeBodyIsReady and onActivityResult walk a
 * copy of currentCommands to pass page and activity events to the commands still tracked.
 */
package com.zenravel.client.android.mobyk.services.action;

import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IActivityDelegate;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.object.action.IActionVo;
import com.zenravel.client.android.mobyk.object.action.event.MacroScriptVo;
import com.zenravel.client.android.mobyk.object.entity.IEntitiesResult;
import com.zenravel.client.android.mobyk.services.action.command.EventReceiverCommand;
import com.zenravel.client.android.mobyk.services.action.command.ICallModuleCommand;
import com.zenravel.client.android.mobyk.view.module.BodyController;
import com.zenravel.plugin.context.IContextContainer;
import com.zenravel.plugin.context.SimpleContext;
import com.zenravel.plugin.context.model.ScopeTypeEnum;
import com.zenravel.plugin.proxy.BaseProxy;
import com.zenravel.plugin.proxy.Command;
import com.zenravel.plugin.proxy.CommandListener;
import com.zenravel.plugin.proxy.MacroCommand;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class ActionProxy extends BaseProxy implements IActivityDelegate{


    public static final String RESULT_PHONE = "result_phone";
    public static final String RESULT_URL = "result_url";
    public static final String RESULT_VIDEO = "result_video";

    
    
    private static final String TAG = "ActionProxy";
    public final static String NAME = "ActionProxy";
    
    /**
     * These command names are used to register the handlers in initializeProxy and to pick them in
     * executeAction and executeScript.
     */
    public static final String COMMAND_EVENT_RECEIVER = "com.zenravel.proxy.action.command.event.receiver";
    public static final String COMMAND_EXECUTE = "com.zenravel.proxy.action.command.execute";

    
    /**
     * Filled and emptied by MyCommandListener callbacks; the notification methods iterate a copy
     * rather than this list itself.
     */
    public List<Command> currentCommands = new ArrayList<>();
    
    public static final String PARAM_EVENTS = "PARAM_EVENTS";
    /**
     * Carries a single IActionVo from executeAction but a List<MacroScriptVo> from executeScript,
     * so the receiving command must expect the matching shape.
     */
    public static final String PARAM_ACTION = "PARAM_ACTION";
    public static final String PARAM_SCRIPT_CONTEXT = "PARAM_SCRIPT_CONTEXT";
    public static final String PARAM_VIEW_SELECTOR = "PARAM_VIEW_SELECTOR";
    public static final String PARAM_VIEW_OPERATION = "PARAM_VIEW_OPERATION";
    public static final String PARAM_TRACKING = "PARAM_TRACKING";
    public static final String PARAM_VIEW_SELECTOR_RESULT = "PARAM_VIEW_SELECTOR_RESULT";

    
    //plugin
    public static final String PARAM_PLUGIN_MODULE_PARAMS = "PARAM_PLUGIN_MODULE_PARAMS";
    public static final String PARAM_PLUGIN_PARAMS = "PARAM_PLUGIN_PARAMS";
    public static final String PARAM_PLUGIN_VIEW_PARAMS = "PARAM_PLUGIN_VIEW_PARAMS";

    
    
    
    public ActionProxy(IMobyContext moContext, String id){
        super(moContext, id);

    }
    


    //<editor-fold desc="// execute action">
    // execute action
    public void executeAction(final IMobyContext moContext, final IActionVo action){
        // Shortcut with no event data and no script context; both keys are still put, with null
        // values.
        executeAction(moContext,action,null,null);
    }
    
    public void executeAction(final IMobyContext moContext, IActionVo action, Map<String, Object>  event, IContextContainer scriptContext){

        // HashMap accepts null values, so all three keys are always present even when event or
        // scriptContext is null.
        Map<String, Object> parameters = new HashMap<>();
        parameters.put(PARAM_ACTION, action);
        parameters.put(PARAM_EVENTS, event);
        parameters.put(PARAM_SCRIPT_CONTEXT, scriptContext);
        
        this.executeCommand(moContext, COMMAND_EXECUTE, parameters);

    }

    /**
     * A null script list is ignored and nothing is executed.
     */
    public void executeScript(IMobyContext moContext, List<MacroScriptVo> action, Map<String, Object>  event, IContextContainer context){

        if(action == null)
            return;

        Map<String, Object> parameters = new HashMap<>();
        parameters.put(PARAM_ACTION, action);
        // Unlike executeAction, this method leaves PARAM_EVENTS out entirely when there is no
        // event.
        if(event != null)
            parameters.put(PARAM_EVENTS, event);
        
        // A missing context is replaced by a fresh SCRIPT-scoped SimpleContext, so the event
        // receiver always gets one.
        if(context == null)
            parameters.put(PARAM_SCRIPT_CONTEXT, new SimpleContext(ScopeTypeEnum.SCRIPT));
        else
            parameters.put(PARAM_SCRIPT_CONTEXT, context);

        this.executeCommand(moContext, COMMAND_EVENT_RECEIVER, parameters);

    }


    //</editor-fold>

    //<editor-fold desc="// Initialize proxy">
    @Override
    protected void initializeProxy(IMobyContext moContext) {
        // Runs base initialisation first. It then binds COMMAND_EXECUTE to the object the
        // custom-class resolver returns for "MBVCoreController" and
        // "controllerInstructionManager", cast to Command, and binds COMMAND_EVENT_RECEIVER to a
        // new EventReceiverCommand.
        super.initializeProxy(moContext);
        
        // INSTRUCTION MANAGER
        this.registerCommand( (Command) moContext.getResolverCustomClass().getCustomObject("MBVCoreController", "controllerInstructionManager"), COMMAND_EXECUTE );
        this.registerCommand(new EventReceiverCommand(),COMMAND_EVENT_RECEIVER);


    }
    //</editor-fold>

    class MyCommandListener implements CommandListener {

        /**
         * Commands stay in currentCommands from start until they finish or are cancelled, which is
         * what lets page and activity events reach them.
         */
        @Override
        public void commandStarted(Command command) {

            // save current commands for page
            currentCommands.add( command);

        }

        @Override
        public void commandWillCanceled(Command command) {
            // Removes one occurrence by equals; removing a command that was never added does
            // nothing.
            currentCommands.remove(command);

        }

        @Override
        public void commandFinished(Command command, Object result) {
            currentCommands.remove(command);


        }
    }

    /**
     * Every command started through this overload gets its own listener, so everything run by
     * executeAction and executeScript is tracked in currentCommands.
     */
    @Override
    public void executeCommand(IMobyContext context, String commandName, Object param){

        executeCommand(context, commandName, param, new MyCommandListener());

    }

    /**
     * Only running sub-commands of MacroCommands that implement ICallModuleCommand are told the
     * body is ready; top-level commands are not checked themselves. An exception stops the loop,
     * so later sub-commands miss the notification, and it is only printed.
     */
    public void bodyIsReady(BodyController controller, IEntitiesResult entitiesResult){

        try {

            // The copy is iterated instead of currentCommands, so listener callbacks that remove
            // finished commands during notification do not change the list being walked.
            List<Command> synchList = Collections.synchronizedList(this.currentCommands);
            List<Command> clone = new ArrayList<Command>(synchList);

            ListIterator<Command> it = clone.listIterator();
            synchronized(clone) {
                while (it.hasNext()) {

                    Command command = it.next();
                    if(command instanceof MacroCommand){

                        List<Command> subCommands = ((MacroCommand)command).getSubCommands();

                        for (Command c: subCommands ) {
                            if(c instanceof ICallModuleCommand && c.isRunning())
                                ((ICallModuleCommand) c).bodyIsReady(controller, entitiesResult);
                        }

                    }

                }
            }

        }catch(Exception e){
            e.printStackTrace();
        }
        
    }

    /**
     * Same walk as bodyIsReady, notifying running ICallModuleCommand sub-commands before the body
     * is ready, without entity results.
     */
    public void beforeBodyIsReady(BodyController controller){

        try {

            List<Command> synchList = Collections.synchronizedList(this.currentCommands);
            List<Command> clone = new ArrayList<Command>(synchList);

            ListIterator<Command> it = clone.listIterator();
            synchronized(clone) {
                while (it.hasNext()) {

                    Command command = it.next();
                    if(command instanceof MacroCommand){

                        List<Command> subCommands = ((MacroCommand)command).getSubCommands();

                        for (Command c: subCommands ) {
                            if(c instanceof ICallModuleCommand && c.isRunning())
                                ((ICallModuleCommand) c).beforeBodyIsReady(controller);
                        }

                    }

                }
            }

        }catch(Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public boolean onBackPressed(int keyCode) {
        // Never consumes the back press.
        return false;
    }

    /**
     * This lifecycle hook and those below it through onConfigurationChanged are empty; the proxy
     * reacts only to activity results and body readiness.
     */
    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onConfigurationChanged(Configuration configuration){
        
    }

    /**
     * Forwards to each tracked top-level command that implements IActivityDelegate, without
     * looking inside MacroCommands. Unlike the body methods, exceptions from a command reach the
     * caller.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "[onActivityResult]" + requestCode+" "+resultCode);

        List<Command> synchList = Collections.synchronizedList(this.currentCommands);
        List<Command> clone = new ArrayList<Command>(synchList);

        ListIterator<Command> it = clone.listIterator();
        synchronized(clone) {
            while (it.hasNext()) {


                Command command = it.next();
                if(command instanceof IActivityDelegate){
                    ((IActivityDelegate)command).onActivityResult(requestCode,resultCode,data);
                }

            }
        }
    }

    /**
     * Notifications sent to this proxy are ignored.
     */
    @Override
    public void dispatch(String notificationName, Map<String, Object> parameters) {

    }
}
