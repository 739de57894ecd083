package com.zenravel.plugin.proxy;

import com.zenravel.client.android.mobyk.activity.IMobyContext;

import java.util.ArrayList;
import java.util.List;

/**
 * MacroCommand.
 *
 */
public abstract class MacroCommand implements Command {

    /**
     * Sub commands of macro command.
     */
    private List<Command> subCommands;

    /**
     * Command listener associate to the command.
     */
    private CommandListener commandListener;

    /**
     * running flag.
     */
    private boolean isRunning;

    /**
     * data.
     */
    private Object data;

    /**
     * define if the marco is asynchrone.
     */
    private boolean async;

    /**
     * actual index running in the macrocommand.
     */
    private int actualIndex;

    /**
     * generate the macro command.
     * Create the sub command list and initialize the macro.
     */
    public MacroCommand() {
        subCommands = new ArrayList<Command>();
        // The list already exists, so addSubCommands works inside the hook. Subclass fields are
        // not yet initialized at this point.
        initializeMacroCommand();
    }

    /**
     * Method to be override.
     * This method will be called after construction.
     */
    public abstract void initializeMacroCommand();

    /**
     * check the asynchronous state.
     *
     * @return true if sub commands are executed asynchronously
     */
    public boolean isAsync() {
        return async;
    }

    @Override
    public CommandListener getCommandListener() {
        return commandListener;
    }

    @Override
    public void setCommandListener(CommandListener commandListener) {
        this.commandListener = commandListener;
    }

    @Override
    public void execute(final IMobyContext context, Object data) {
        // Re-executing a running macro first notifies commandWillCanceled and cancels the current
        // sub command, then restarts at index 0.
        cancel();
        isRunning = true;
        actualIndex = 0;
        this.data = data;
        if (commandListener != null) {
            commandListener.commandStarted(this);
        }
        // With no sub commands, commandStarted is followed at once by commandFinished.
        executeNextCommand(context, data);
    }

    /**
     * Execute the sub command.
     */
    protected void executeNextCommand(final IMobyContext context, Object data) {
        if (actualIndex < subCommands.size()) {
            Command command = subCommands.get(actualIndex);
            // Incremented before execute, so actualIndex - 1 is the sub command now running, which
            // cancel() relies on.
            ++actualIndex;
            // Replaces any listener the sub command had. In synchronous mode a sub command
            // advances the macro only by calling finished(). Its finished data becomes the next
            // one's input: if A finishes with X, B executes with X.
            command.setCommandListener(new CommandListener() {
                @Override
                public void commandFinished(Command command, Object data) {
                    if (!async) {
                        executeNextCommand(context, data);
                    }
                }

                @Override
                public void commandStarted(Command command) {
                }

                @Override
                public void commandWillCanceled(Command command) {
                /*
                 * nothing to do
                 */
                }
            });
            command.execute(context, data);
            // In async mode every sub command is started back to back by recursion. finished()
            // fires right after the last one starts, without waiting for any to complete.
            if (async) {
                executeNextCommand(context, data);
            }
        } else {
            // Reports this.data, the value given to execute() or setData(), not the last sub
            // command's output.
            finished();
        }
    }


    @Override
    public void cancel() {
        if (isRunning) {
            if (commandListener != null) {
                commandListener.commandWillCanceled(this);
            }
            // An index of 0 means nothing has started. In async mode only the last started sub
            // command is cancelled.
            if (actualIndex - 1 < getSubCommands().size() && actualIndex - 1 >= 0) {
                Command command = getSubCommands().get(actualIndex - 1);
                if (command != null) {
                    command.cancel();
                }
            }
            actualIndex = 0;
            data = null;
            isRunning = false;
        }
    }

    @Override
    public boolean isSingleInstance() {
        // Always reused, so BaseProxy runs the registered macro itself, and a new run cancels the
        // previous one.
        return true;
    }


    @Override
    public void finished() {
        // Notifies at most once per run; later calls do nothing.
        if (isRunning) {
            if (commandListener != null) {
                commandListener.commandFinished(this, data);
            }
            actualIndex = 0;
            data = null;
            isRunning = false;
        }
    }

    public Object getData() {
        return data;
    }

    @Override
    public boolean isRunning() {
        return isRunning;
    }

    @Deprecated
    public List<Command> getSubCommands() {
        return subCommands;
    }

    /**
     * Add a command to the macro. The command will be executed after the existing commands.
     *
     * @param command to be added
     */
    public void addSubCommands(Command command) {
        subCommands.add(command);
    }

    /**
     * Clear all sub commands.
     *
     * @param cancel cancel all sub command
     */
    public void clearSubCommands(boolean cancel) {
        for (Command command : subCommands) {
            // Detaching first keeps a cancelled or finishing sub command from advancing this
            // macro.
            command.setCommandListener(null);
            if(cancel) {
                command.cancel();
            }
        }
        subCommands.clear();
    }

    /**
     * Set the synchronous state of the command.
     *
     * @param b case true, all subcommand are asynchronous. Otherwise all command are synchronous
     */
    public void setAsync(boolean b) {
        // The field is read at each step, so a change also affects a run in progress.
        async = b;
    }

    /**
     * Set the data or parameters to send to the command.
     *
     * @param data
     */
    public void setData(Object data) {
        this.data = data;
    }

}
