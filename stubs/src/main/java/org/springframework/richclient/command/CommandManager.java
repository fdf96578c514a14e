// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.command;

/** Finds the commands of a window by id. */
public interface CommandManager {
    AbstractCommand getCommand(String commandId);

    AbstractCommand getCommand(String commandId, Class requiredType);

    ActionCommand getActionCommand(String commandId);
}
