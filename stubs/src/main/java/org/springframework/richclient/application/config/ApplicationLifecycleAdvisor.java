// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.application.config;

import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JMenuBar;

import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.richclient.application.Application;
import org.springframework.richclient.application.ApplicationServicesLocator;
import org.springframework.richclient.application.ApplicationWindow;
import org.springframework.richclient.command.CommandGroup;
import org.springframework.richclient.command.CommandManager;
import org.springframework.richclient.exceptionhandling.MessagesDialogExceptionHandler;
import org.springframework.richclient.factory.ButtonFactory;

/**
 * Steers the application's life: the starting page, the window's commands (from the command bar
 * context file: command manager, tool bar and menu bar beans), the exception handler, and hooks
 * around start-up and windows.
 */
public abstract class ApplicationLifecycleAdvisor {
    private Application application;
    private String startingPageId;
    private String windowCommandBarDefinitions;
    private String windowCommandManagerBeanName = "windowCommandManager";
    private String toolbarBeanName = "toolBar";
    private String menubarBeanName = "menuBar";
    private Thread.UncaughtExceptionHandler registerableExceptionHandler;
    private ButtonFactory toolbarButtonFactory;
    private ClassPathXmlApplicationContext commandBarContext;

    public void setApplication(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public String getStartingPageId() {
        return startingPageId;
    }

    public void setStartingPageId(String startingPageId) {
        this.startingPageId = startingPageId;
    }

    public void setWindowCommandBarDefinitions(String windowCommandBarDefinitions) {
        this.windowCommandBarDefinitions = windowCommandBarDefinitions;
    }

    /** The factory of the tool bar's buttons (else the application's button factory). */
    public void setToolbarButtonFactory(ButtonFactory toolbarButtonFactory) {
        this.toolbarButtonFactory = toolbarButtonFactory;
    }

    public JComponent createToolBar() {
        CommandGroup group = getToolBarCommandGroup();
        return toolbarButtonFactory != null ? group.createToolBar(toolbarButtonFactory) : group.createToolBar();
    }

    public void setRegisterableExceptionHandler(Thread.UncaughtExceptionHandler registerableExceptionHandler) {
        this.registerableExceptionHandler = registerableExceptionHandler;
    }

    public Thread.UncaughtExceptionHandler getRegisterableExceptionHandler() {
        return registerableExceptionHandler;
    }

    /** The context of the window's commands; its beans are configured like the application's. */
    protected synchronized ClassPathXmlApplicationContext getCommandBarContext() {
        if (commandBarContext == null && windowCommandBarDefinitions != null) {
            commandBarContext = new ClassPathXmlApplicationContext(new String[] {windowCommandBarDefinitions}, false,
                    application.getApplicationContext());
            commandBarContext.addBeanFactoryPostProcessor(new org.springframework.beans.factory.config.BeanFactoryPostProcessor() {
                public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) {
                    beanFactory.addBeanPostProcessor(new BeanPostProcessor() {
                        public Object postProcessBeforeInitialization(Object bean, String beanName) throws BeansException {
                            Object configurer = ApplicationServicesLocator.findService(DefaultApplicationObjectConfigurer.class);
                            if (configurer instanceof DefaultApplicationObjectConfigurer) {
                                ((DefaultApplicationObjectConfigurer) configurer).configure(bean, beanName);
                            }
                            return bean;
                        }

                        public Object postProcessAfterInitialization(Object bean, String beanName) {
                            return bean;
                        }
                    });
                }
            });
            commandBarContext.refresh();
        }
        return commandBarContext;
    }

    public CommandManager createWindowCommandManager() {
        ClassPathXmlApplicationContext context = getCommandBarContext();
        if (context == null || !context.containsBean(windowCommandManagerBeanName)) {
            return new org.springframework.richclient.command.support.DefaultCommandManager();
        }
        return (CommandManager) context.getBean(windowCommandManagerBeanName);
    }

    public CommandGroup getToolBarCommandGroup() {
        return commandGroup(toolbarBeanName);
    }

    public CommandGroup getMenuBarCommandGroup() {
        return commandGroup(menubarBeanName);
    }

    private CommandGroup commandGroup(String beanName) {
        ClassPathXmlApplicationContext context = getCommandBarContext();
        if (context == null || !context.containsBean(beanName)) {
            return new CommandGroup(beanName);
        }
        return (CommandGroup) context.getBean(beanName);
    }

    public JMenuBar createMenuBar() {
        CommandGroup group = getMenuBarCommandGroup();
        return group.getMembers().isEmpty() ? null : group.createMenuBar();
    }

    /** The text of the window's title bar once a user is logged in. */
    protected String getApplicationTitle() {
        return application.getName();
    }

    public abstract ApplicationWindow createApplicationWindow();

    public void onPreStartup() {
        if (registerableExceptionHandler instanceof MessagesDialogExceptionHandler) {
            ((MessagesDialogExceptionHandler) registerableExceptionHandler).registerExceptionHandler();
        } else if (registerableExceptionHandler != null) {
            Thread.setDefaultUncaughtExceptionHandler(registerableExceptionHandler);
        }
    }

    public void onPostStartup() {
    }

    public void onPreWindowOpen(ApplicationWindow window) {
    }

    public void onWindowOpened(ApplicationWindow window) {
    }

    public boolean onPreWindowClose(ApplicationWindow window) {
        return true;
    }

    public void onShutdown() {
    }

    public void onApplicationEvent(ApplicationEvent event) {
    }

    protected String getMessage(String code, String defaultMessage) {
        return application.getApplicationContext().getMessage(code, null, defaultMessage, Locale.getDefault());
    }
}
