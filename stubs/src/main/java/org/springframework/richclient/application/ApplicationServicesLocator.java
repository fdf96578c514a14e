// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.application;

import org.springframework.context.ApplicationContext;

/** Holds the application services; without explicit services it uses the ApplicationServices bean. */
public class ApplicationServicesLocator {
    private static ApplicationServicesLocator instance;

    private static ApplicationContext bootContext;

    private ApplicationServices applicationServices;

    public ApplicationServicesLocator() {
        instance = this;
    }

    public ApplicationServicesLocator(ApplicationServices applicationServices) {
        this();
        this.applicationServices = applicationServices;
    }

    public static ApplicationServicesLocator instance() {
        if (instance == null) {
            new ApplicationServicesLocator();
        }
        return instance;
    }

    public static ApplicationServices services() {
        return instance().getApplicationServices();
    }

    /** The service of that type, or null when no services are set up (or none of that type). */
    public static Object findService(Class serviceType) {
        ApplicationServices services = instance().lookup();
        if (services == null) {
            return null;
        }
        try {
            return services.getService(serviceType);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The context used to find the services while the application bean is not yet ready. */
    public static void setBootContext(ApplicationContext context) {
        bootContext = context;
    }

    public void setApplicationServices(ApplicationServices applicationServices) {
        this.applicationServices = applicationServices;
    }

    public ApplicationServices getApplicationServices() {
        ApplicationServices services = lookup();
        if (services == null) {
            throw new IllegalStateException("No application services are configured");
        }
        return services;
    }

    private ApplicationServices lookup() {
        if (applicationServices == null) {
            ApplicationContext context = Application.isLoaded() ? Application.instance().getApplicationContext() : null;
            if (context == null) {
                context = bootContext;
            }
            if (context != null) {
                String[] names = context.getBeanNamesForType(ApplicationServices.class);
                if (names.length > 0) {
                    applicationServices = (ApplicationServices) context.getBean(names[0]);
                }
            }
        }
        return applicationServices;
    }
}
