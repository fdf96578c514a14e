/*
 * Static helpers that look up beans and publish events on the context held by the
 * spring-richclient Application singleton. Every call resolves the context again through
 * getApplication and getApplicationContext. Both assert presence, so a call made before the
 * framework is configured fails with IllegalArgumentException and a clear message instead of a
 * NullPointerException.
 */
package com.welvolin.continuity.controlcenter.spring;

import com.welvolin.continuity.common.util.spring.context.ContextUtils;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationEvent;
import org.springframework.richclient.application.Application;
import org.springframework.util.Assert;

public class ApplicationContextUtils {

    public static <T> T getBean(String name, Class<T> requiredType) {
        return getApplicationContext().getBean(name, requiredType);
    }

    public static <T> T getBean(Class<T> requiredType) {
        // A type-only lookup goes through ContextUtils, unlike the named lookup, which asks the
        // context directly.
        return ContextUtils.getRequiredSingleBeanOfType(getApplicationContext(), requiredType);
    }

    public static boolean containsBean(String name) {
        return getApplicationContext().containsBean(name);
    }

    public static void publishEvent(ApplicationEvent event) {
        getApplicationContext().publishEvent(event);
    }

    private static ApplicationContext getApplicationContext() {
        ApplicationContext applicationContext = getApplication().getApplicationContext();
        Assert.notNull(applicationContext, "ApplicationContext has not been configured by spring-richclient framework");
        return applicationContext;
    }

    private static Application getApplication() {
        Application application = Application.instance();
        Assert.notNull(application, "Application singleton has not been configured");
        return application;
    }


}
