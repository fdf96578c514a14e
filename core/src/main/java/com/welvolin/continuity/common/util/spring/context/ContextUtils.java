package com.welvolin.continuity.common.util.spring.context;

import java.util.Map;

import org.springframework.beans.factory.BeanFactoryUtils;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.context.ApplicationContext;

/**
 * Look-ups of the one bean of a type in a Spring context (its ancestors included).
 */
public final class ContextUtils {

    private ContextUtils() {
    }

    /** The one bean of the type, or null when there is none; more than one is an error. */
    public static <T> T getSingleBeanOfType(ApplicationContext context, Class<T> type) {
        Map<String, T> beans = BeanFactoryUtils.beansOfTypeIncludingAncestors(context, type);
        if (beans.isEmpty()) {
            return null;
        }
        if (beans.size() > 1) {
            throw new IllegalStateException("More than one bean of type " + type.getName() + ": " + beans.keySet());
        }
        return beans.values().iterator().next();
    }

    /** The one bean of the type; none or more than one is an error. */
    public static <T> T getRequiredSingleBeanOfType(ApplicationContext context, Class<T> type) {
        T bean = getSingleBeanOfType(context, type);
        if (bean == null) {
            throw new NoSuchBeanDefinitionException(type, "no bean of this type in the application context");
        }
        return bean;
    }
}
