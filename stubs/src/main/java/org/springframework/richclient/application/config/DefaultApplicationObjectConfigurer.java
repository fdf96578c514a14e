// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.application.config;

import java.util.Locale;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.MessageSource;
import org.springframework.richclient.application.ApplicationServicesLocator;
import org.springframework.richclient.command.AbstractCommand;
import org.springframework.richclient.command.config.CommandConfigurer;
import org.springframework.richclient.command.config.DefaultCommandConfigurer;
import org.springframework.richclient.core.LabeledObjectSupport;
import org.springframework.richclient.security.support.UserRoleSecurityController;

/**
 * Configures the beans of the contexts from the message and image sources: commands get their
 * faces, labeled objects their display name ("&lt;bean&gt;.displayName"). As a bean it does so for
 * every bean of its context.
 */
public class DefaultApplicationObjectConfigurer implements BeanPostProcessor, ApplicationContextAware {
    private ApplicationContext applicationContext;

    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
        ApplicationServicesLocator.setBootContext(applicationContext);
    }

    public Object postProcessBeforeInitialization(Object bean, String beanName) throws BeansException {
        configure(bean, beanName);
        return bean;
    }

    public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException {
        return bean;
    }

    public void configure(Object bean, String beanName) {
        if (bean instanceof AbstractCommand) {
            AbstractCommand command = (AbstractCommand) bean;
            if (command.getId() == null) {
                command.setId(beanName);
            }
            Object configurer = ApplicationServicesLocator.findService(CommandConfigurer.class);
            (configurer instanceof CommandConfigurer ? (CommandConfigurer) configurer : new DefaultCommandConfigurer()).configure(command);
            UserRoleSecurityController.control(command, applicationContext);
        } else if (bean instanceof LabeledObjectSupport) {
            LabeledObjectSupport labeled = (LabeledObjectSupport) bean;
            MessageSource messages = (MessageSource) ApplicationServicesLocator.findService(MessageSource.class);
            if (messages == null) {
                messages = applicationContext;
            }
            if (messages != null && labeled.getDisplayName() == null) {
                labeled.setDisplayName(messages.getMessage(beanName + ".displayName", null, null, Locale.getDefault()));
            }
        }
    }
}
