// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.command;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanNameAware;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.richclient.application.ApplicationServicesLocator;
import org.springframework.richclient.command.config.CommandConfigurer;

/**
 * Builds a command group bean from its members: command beans, command ids, or "separator".
 */
public class CommandGroupFactoryBean implements FactoryBean, BeanNameAware, ApplicationContextAware {
    private String beanName;
    private List<Object> members = new ArrayList<Object>();
    private boolean exclusive;
    private boolean allowsEmptySelection;
    private String securityControllerId;
    private CommandManager commandRegistry;
    private ApplicationContext applicationContext;
    private CommandGroup group;

    public void setBeanName(String beanName) {
        this.beanName = beanName;
    }

    public String getBeanName() {
        return beanName;
    }

    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }

    public void setMembers(List<Object> members) {
        this.members = members;
    }

    public boolean isExclusive() {
        return exclusive;
    }

    public void setAllowsEmptySelection(boolean allowsEmptySelection) {
        this.allowsEmptySelection = allowsEmptySelection;
    }

    public boolean isAllowsEmptySelection() {
        return allowsEmptySelection;
    }

    public void setSecurityControllerId(String securityControllerId) {
        this.securityControllerId = securityControllerId;
    }

    public String getSecurityControllerId() {
        return securityControllerId;
    }

    public CommandManager getCommandRegistry() {
        return commandRegistry;
    }

    public synchronized Object getObject() {
        if (group == null) {
            group = createCommandGroup();
            Object configurer = ApplicationServicesLocator.findService(CommandConfigurer.class);
            if (configurer instanceof CommandConfigurer) {
                ((CommandConfigurer) configurer).configure(group);
            }
        }
        return group;
    }

    public Class getObjectType() {
        return CommandGroup.class;
    }

    public boolean isSingleton() {
        return true;
    }

    protected CommandGroup createCommandGroup() {
        CommandGroup created = exclusive ? new ExclusiveCommandGroup(getBeanName(), getCommandRegistry())
                : new CommandGroup(getBeanName(), getCommandRegistry());
        if (exclusive) {
            ((ExclusiveCommandGroup) created).setAllowsEmptySelection(allowsEmptySelection);
        }
        created.setSecurityControllerId(getSecurityControllerId());
        initCommandGroupMembers(created);
        return created;
    }

    protected void initCommandGroupMembers(CommandGroup target) {
        for (Object member : members) {
            if (member instanceof AbstractCommand) {
                target.add((AbstractCommand) member);
            } else if (CommandGroup.SEPARATOR.equals(member)) {
                target.addSeparator();
            } else if (member instanceof String) {
                AbstractCommand command = commandRegistry != null ? commandRegistry.getCommand((String) member) : null;
                if (command == null && applicationContext != null) {
                    command = applicationContext.getBean((String) member, AbstractCommand.class);
                }
                target.add(command);
            } else {
                throw new IllegalArgumentException("Unknown command group member " + member);
            }
        }
    }
}
