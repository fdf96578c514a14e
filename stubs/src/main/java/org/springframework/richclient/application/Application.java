// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.application;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.richclient.application.config.ApplicationLifecycleAdvisor;

/**
 * The running application (a singleton bean): opens its windows through the lifecycle advisor and
 * hands the context's events to the advisor.
 */
public class Application implements ApplicationContextAware, ApplicationListener<ApplicationEvent>, InitializingBean {
    private static Application instance;

    private ApplicationDescriptor descriptor;
    private ApplicationLifecycleAdvisor lifecycleAdvisor;
    private ApplicationContext applicationContext;
    private final List<ApplicationWindow> windows = new ArrayList<ApplicationWindow>();
    private ApplicationWindow activeWindow;

    public Application() {
        instance = this;
    }

    public Application(ApplicationLifecycleAdvisor lifecycleAdvisor) {
        this(null, lifecycleAdvisor);
    }

    public Application(ApplicationDescriptor descriptor, ApplicationLifecycleAdvisor lifecycleAdvisor) {
        this();
        this.descriptor = descriptor;
        setLifecycleAdvisor(lifecycleAdvisor);
    }

    public static Application instance() {
        if (instance == null) {
            throw new IllegalStateException("The application has not been created");
        }
        return instance;
    }

    public static boolean isLoaded() {
        return instance != null;
    }

    public static ApplicationServices services() {
        return ApplicationServicesLocator.services();
    }

    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }

    public ApplicationContext getApplicationContext() {
        return applicationContext;
    }

    public void afterPropertiesSet() {
        instance = this;
    }

    public ApplicationDescriptor getDescriptor() {
        return descriptor;
    }

    public void setLifecycleAdvisor(ApplicationLifecycleAdvisor lifecycleAdvisor) {
        this.lifecycleAdvisor = lifecycleAdvisor;
        if (lifecycleAdvisor != null) {
            lifecycleAdvisor.setApplication(this);
        }
    }

    public ApplicationLifecycleAdvisor getLifecycleAdvisor() {
        return lifecycleAdvisor;
    }

    public String getName() {
        if (descriptor != null && descriptor.getDisplayName() != null) {
            return descriptor.getDisplayName();
        }
        return "Application";
    }

    public ApplicationWindow getActiveWindow() {
        return activeWindow;
    }

    public void setActiveWindow(ApplicationWindow window) {
        this.activeWindow = window;
    }

    /** Opens the first window on the advisor's starting page (on the event thread). */
    public void start() {
        lifecycleAdvisor.onPreStartup();
        Runnable open = new Runnable() {
            public void run() {
                openWindow(lifecycleAdvisor.getStartingPageId());
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            open.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(open);
            } catch (Exception e) {
                throw new IllegalStateException("Could not open the application window", e);
            }
        }
        lifecycleAdvisor.onPostStartup();
    }

    public void openWindow(String pageId) {
        ApplicationWindow window = lifecycleAdvisor.createApplicationWindow();
        windows.add(window);
        activeWindow = window;
        window.showPage(pageId);
    }

    public void onApplicationEvent(ApplicationEvent event) {
        if (lifecycleAdvisor != null) {
            lifecycleAdvisor.onApplicationEvent(event);
        }
    }

    /** Closes the windows (unless the advisor refuses) and ends the program with the exit code. */
    public boolean close(boolean force, int exitCode) {
        for (ApplicationWindow window : new ArrayList<ApplicationWindow>(windows)) {
            if (!force && !lifecycleAdvisor.onPreWindowClose(window)) {
                return false;
            }
            window.close();
            windows.remove(window);
        }
        lifecycleAdvisor.onShutdown();
        System.exit(exitCode);
        return true;
    }

    public void close() {
        close(false, 0);
    }
}
