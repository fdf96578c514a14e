// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.command;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.springframework.richclient.application.ApplicationServicesLocator;
import org.springframework.richclient.factory.ButtonFactory;
import org.springframework.richclient.factory.DefaultButtonFactory;
import org.springframework.richclient.factory.DefaultComponentFactory;

/** An ordered group of commands, shown as a tool bar, menu bar or menu. */
public class CommandGroup extends AbstractCommand {
    /** Member that stands for a separator. */
    public static final Object SEPARATOR = "separator";

    private final List<Object> members = new ArrayList<Object>();
    private CommandManager commandRegistry;

    public CommandGroup() {
    }

    public CommandGroup(String groupId) {
        super(groupId);
    }

    public CommandGroup(String groupId, CommandManager commandRegistry) {
        super(groupId);
        this.commandRegistry = commandRegistry;
    }

    public static CommandGroup createExclusiveCommandGroup(ToggleCommand[] members) {
        ExclusiveCommandGroup group = new ExclusiveCommandGroup();
        for (ToggleCommand member : members) {
            group.add(member);
        }
        return group;
    }

    public CommandManager getCommandRegistry() {
        return commandRegistry;
    }

    public void add(AbstractCommand command) {
        members.add(command);
    }

    public void addSeparator() {
        members.add(SEPARATOR);
    }

    public List<Object> getMembers() {
        return members;
    }

    /** A group does nothing by itself. */
    public void execute() {
    }

    public JComponent createToolBar() {
        Object factory = ApplicationServicesLocator.findService(ButtonFactory.class);
        return createToolBar(factory instanceof ButtonFactory ? (ButtonFactory) factory : new DefaultButtonFactory());
    }

    public JComponent createToolBar(ButtonFactory buttonFactory) {
        Object components = ApplicationServicesLocator.findService(DefaultComponentFactory.class);
        JComponent toolBar = (components instanceof DefaultComponentFactory ? (DefaultComponentFactory) components
                : new DefaultComponentFactory()).createToolBar();
        for (Object member : members) {
            if (member == SEPARATOR) {
                toolBar.add(Box.createRigidArea(new Dimension(8, 8)));
            } else if (((AbstractCommand) member).isVisible()) {
                toolBar.add(((AbstractCommand) member).createButton(buttonFactory));
            }
        }
        toolBar.setEnabled(isEnabled());
        return toolBar;
    }

    public JMenuBar createMenuBar() {
        JMenuBar menuBar = new JMenuBar();
        for (Object member : members) {
            if (member != SEPARATOR) {
                menuBar.add(((AbstractCommand) member).createMenuItem());
            }
        }
        return menuBar;
    }

    public JMenuItem createMenuItem() {
        JMenu menu = new JMenu(getText() != null ? getText() : getId());
        fill(menu.getPopupMenu());
        return menu;
    }

    private void fill(JPopupMenu popup) {
        for (Object member : members) {
            if (member == SEPARATOR) {
                popup.addSeparator();
            } else {
                popup.add(((AbstractCommand) member).createMenuItem());
            }
        }
    }
}
