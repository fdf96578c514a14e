// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.command.support;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.richclient.command.AbstractCommand;
import org.springframework.richclient.command.ActionCommand;
import org.springframework.richclient.command.CommandManager;

/** Finds commands among the beans of the context that defines it (and its parents). */
public class DefaultCommandManager implements CommandManager, ApplicationContextAware {
    private ApplicationContext applicationContext;

    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }

    public AbstractCommand getCommand(String commandId) {
        if (applicationContext == null || !applicationContext.containsBean(commandId)) {
            return null;
        }
        Object bean = applicationContext.getBean(commandId);
        return bean instanceof AbstractCommand ? (AbstractCommand) bean : null;
    }

    public AbstractCommand getCommand(String commandId, Class requiredType) {
        AbstractCommand command = getCommand(commandId);
        if (command != null && !requiredType.isInstance(command)) {
            throw new IllegalArgumentException("Command " + commandId + " is no " + requiredType.getName());
        }
        return command;
    }

    public ActionCommand getActionCommand(String commandId) {
        return (ActionCommand) getCommand(commandId, ActionCommand.class);
    }
}
