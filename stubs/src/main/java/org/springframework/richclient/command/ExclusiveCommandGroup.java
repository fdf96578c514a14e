// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.command;

/** A group of toggle commands of which at most one is selected. */
public class ExclusiveCommandGroup extends CommandGroup {
    private boolean allowsEmptySelection;

    public ExclusiveCommandGroup() {
    }

    public ExclusiveCommandGroup(String groupId, CommandManager commandRegistry) {
        super(groupId, commandRegistry);
    }

    public void setAllowsEmptySelection(boolean allowsEmptySelection) {
        this.allowsEmptySelection = allowsEmptySelection;
    }

    public boolean isAllowsEmptySelection() {
        return allowsEmptySelection;
    }

    public void add(AbstractCommand command) {
        super.add(command);
        if (command instanceof ToggleCommand) {
            ((ToggleCommand) command).setExclusiveController(this);
        }
    }

    void requestSelection(ToggleCommand command, boolean selected) {
        if (selected) {
            for (Object member : getMembers()) {
                if (member != command && member instanceof ToggleCommand && ((ToggleCommand) member).isSelected()) {
                    ((ToggleCommand) member).applySelected(false);
                }
            }
            command.applySelected(true);
        } else if (allowsEmptySelection) {
            command.applySelected(false);
        }
    }
}
