// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.command;

/** Runs around the execution of an action command; preExecution may veto it. */
public interface ActionCommandInterceptor {
    boolean preExecution(ActionCommand command);

    void postExecution(ActionCommand command);
}
