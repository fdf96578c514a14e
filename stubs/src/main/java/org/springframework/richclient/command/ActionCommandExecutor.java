// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.command;

/** Carries out the work of a command. */
public interface ActionCommandExecutor {
    void execute();
}
