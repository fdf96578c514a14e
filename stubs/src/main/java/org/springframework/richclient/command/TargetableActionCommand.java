// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.command;

/** An action command whose work is done by an exchangeable executor. */
public class TargetableActionCommand extends ActionCommand {
    private ActionCommandExecutor commandExecutor;

    public TargetableActionCommand() {
    }

    public TargetableActionCommand(String commandId) {
        super(commandId);
    }

    public TargetableActionCommand(String commandId, ActionCommandExecutor commandExecutor) {
        super(commandId);
        this.commandExecutor = commandExecutor;
    }

    public void setCommandExecutor(ActionCommandExecutor commandExecutor) {
        this.commandExecutor = commandExecutor;
    }

    protected void doExecuteCommand() {
        if (commandExecutor instanceof ActionCommand) {
            ((ActionCommand) commandExecutor).execute(getParameters());
        } else if (commandExecutor != null) {
            commandExecutor.execute();
        }
    }
}
