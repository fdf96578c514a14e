// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.command;

import javax.swing.AbstractButton;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;

import org.springframework.richclient.factory.ButtonFactory;

/** A command with a selected state; its buttons are toggle buttons. */
public class ToggleCommand extends ActionCommand {
    private boolean selected;
    private ExclusiveCommandGroup exclusiveController;

    public ToggleCommand() {
    }

    public ToggleCommand(String commandId) {
        super(commandId);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        if (exclusiveController != null && selected != this.selected) {
            exclusiveController.requestSelection(this, selected);
        } else {
            applySelected(selected);
        }
        syncButtons();
    }

    void applySelected(boolean selected) {
        if (selected == this.selected) {
            return;
        }
        this.selected = selected;
        syncButtons();
        if (selected) {
            onSelection();
        } else {
            onDeselection();
        }
    }

    private void syncButtons() {
        for (AbstractButton b : getAttachedButtons()) {
            b.setSelected(selected);
        }
    }

    void setExclusiveController(ExclusiveCommandGroup controller) {
        this.exclusiveController = controller;
    }

    protected void doExecuteCommand() {
        setSelected(!selected);
    }

    protected void onSelection() {
    }

    protected void onDeselection() {
    }

    public AbstractButton createButton() {
        JToggleButton button = new JToggleButton();
        attach(button);
        return button;
    }

    public AbstractButton createButton(ButtonFactory buttonFactory) {
        return createButton();
    }

    public AbstractButton createRadioButton() {
        JRadioButton button = new JRadioButton();
        attach(button);
        return button;
    }

    public void attach(AbstractButton button) {
        super.attach(button);
        button.setSelected(selected);
    }
}
