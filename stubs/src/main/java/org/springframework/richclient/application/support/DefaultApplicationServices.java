// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.application.support;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactoryUtils;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.MessageSource;
import org.springframework.richclient.application.ApplicationServices;
import org.springframework.richclient.application.ApplicationServicesLocator;
import org.springframework.richclient.application.config.DefaultApplicationObjectConfigurer;
import org.springframework.richclient.command.config.CommandConfigurer;
import org.springframework.richclient.command.config.DefaultCommandConfigurer;
import org.springframework.richclient.factory.ButtonFactory;
import org.springframework.richclient.factory.DefaultButtonFactory;
import org.springframework.richclient.factory.DefaultComponentFactory;
import org.springframework.richclient.form.binding.swing.SwingBinderSelectionStrategy;
import org.springframework.richclient.image.DefaultImageSource;
import org.springframework.richclient.image.ImageSource;
import org.springframework.rules.support.DefaultRulesSource;

/**
 * The application services: the objects set through the setters, else the context's only bean of
 * the type, else a default of the type (the application context serves as message source).
 */
public class DefaultApplicationServices implements ApplicationServices, ApplicationContextAware {
    private final Map<Class, Object> services = new LinkedHashMap<Class, Object>();
    private ApplicationContext applicationContext;

    public DefaultApplicationServices() {
    }

    public DefaultApplicationServices(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
        ApplicationServicesLocator.setBootContext(applicationContext);
    }

    public ApplicationContext getApplicationContext() {
        return applicationContext;
    }

    public Object getService(Class serviceType) {
        Object service = getServiceForClassType(serviceType);
        if (service == null) {
            throw new IllegalArgumentException("No service of type " + serviceType.getName());
        }
        return service;
    }

    protected Object getServiceForClassType(Class serviceType) {
        synchronized (services) {
            for (Map.Entry<Class, Object> e : services.entrySet()) {
                if (serviceType.isInstance(e.getValue())) {
                    return e.getValue();
                }
            }
            if (applicationContext != null) {
                String[] names = BeanFactoryUtils.beanNamesForTypeIncludingAncestors(applicationContext, serviceType);
                if (names.length == 1) {
                    return applicationContext.getBean(names[0]);
                }
            }
            Object service = createDefault(serviceType);
            if (service != null) {
                services.put(serviceType, service);
            }
            return service;
        }
    }

    private Object createDefault(Class type) {
        if (type == MessageSource.class) {
            return applicationContext;
        }
        if (type == ImageSource.class) {
            return new DefaultImageSource();
        }
        if (type == CommandConfigurer.class) {
            return new DefaultCommandConfigurer();
        }
        if (type == ButtonFactory.class || type == DefaultButtonFactory.class) {
            return new DefaultButtonFactory();
        }
        if (type == DefaultComponentFactory.class) {
            return new DefaultComponentFactory();
        }
        if (type == SwingBinderSelectionStrategy.class) {
            return new SwingBinderSelectionStrategy();
        }
        if (type == DefaultApplicationObjectConfigurer.class) {
            return new DefaultApplicationObjectConfigurer();
        }
        if (type == DefaultRulesSource.class) {
            return new DefaultRulesSource();
        }
        return null;
    }

    private void register(Class type, Object service) {
        synchronized (services) {
            services.put(type, service);
        }
    }

    public void setMessageSource(MessageSource messageSource) {
        register(MessageSource.class, messageSource);
    }

    public void setImageSource(ImageSource imageSource) {
        register(ImageSource.class, imageSource);
    }

    public void setRulesSource(DefaultRulesSource rulesSource) {
        register(DefaultRulesSource.class, rulesSource);
    }

    public void setCommandConfigurer(CommandConfigurer commandConfigurer) {
        register(CommandConfigurer.class, commandConfigurer);
    }

    public void setApplicationObjectConfigurer(DefaultApplicationObjectConfigurer configurer) {
        register(DefaultApplicationObjectConfigurer.class, configurer);
    }

    public void setComponentFactory(DefaultComponentFactory componentFactory) {
        register(DefaultComponentFactory.class, componentFactory);
    }

    public void setBinderSelectionStrategy(SwingBinderSelectionStrategy strategy) {
        register(SwingBinderSelectionStrategy.class, strategy);
    }

    /** Any further services (form component interceptor factory, security manager, window factory...). */
    public void setServices(java.util.List<Object> others) {
        for (Object o : others) {
            register(o.getClass(), o);
        }
    }
}
