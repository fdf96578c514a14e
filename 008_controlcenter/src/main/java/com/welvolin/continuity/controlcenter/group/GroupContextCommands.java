/*
 * Holds a configured list of action commands and, on each request, stamps the given group onto
 * every command as its "group" parameter before handing the list back.
 */
package com.welvolin.continuity.controlcenter.group;

import com.welvolin.continuity.core.domain.Group;

import java.util.List;

import org.springframework.richclient.command.ActionCommand;

public class GroupContextCommands {

    private List<ActionCommand> commands;

    public void setCommands(List<ActionCommand> commands) {
        this.commands = commands;
    }

    /**
     * The stored list itself is returned, so every caller shares the same commands and sees the
     * group set by the latest call.
     */
    public List<ActionCommand> getCommands(Group group) {
        for (ActionCommand command : commands) {
            command.addParameter("group", group);
        }
        
        return commands;
    }
}
