/*
 * Keeps one process-wide Spring application context in a static field. initialise loads it from
 * context.xml on the classpath. getApplicationContext and getSingleBeanOfType hand it out and
 * throw ClientException while it is unset. close shuts it down and clears the field, so initialise
 * can later load a fresh one.
 */
package com.welvolin.continuity.agent;

import com.welvolin.continuity.common.util.spring.context.ContextUtils;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.ClientException;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Holds onto the spring application context.
 */
public class ApplicationContextHolder
{
    private static final Logger log = Logger.getLogger(ApplicationContextHolder.class);

    /**
     * A plain static field, not volatile. It is null before initialise and after close.
     */
    private static ApplicationContext applicationContext;

    public static void initialise()
    {
        try
        {
            applicationContext = new ClassPathXmlApplicationContext("classpath:com/welvolin/continuity/agent/context.xml");
            log.info("Application context loaded");
        }
        catch (Exception x)
        {
            log.error("Unable to load spring context. ", x);
            // The failure is rethrown, so startup stops rather than going on without a context.
            throw new ClientException(x);
        }
    }

    public static void setApplicationContext(ApplicationContext applicationContext)
    {
        ApplicationContextHolder.applicationContext = applicationContext;
    }

    public static boolean isLoaded()
    {
        if (applicationContext != null)
        {
            return true;
        }

        return false;
    }

    public static void close()
    {
        // Calling close while no context is set throws ClientException from getApplicationContext.
        if (getApplicationContext() instanceof ConfigurableApplicationContext)
        {
            ((ConfigurableApplicationContext) getApplicationContext()).close();
        }

        // The field is cleared even when the context is not configurable and so was not closed.
        setApplicationContext(null);
    }

    private ApplicationContextHolder()
    {
        super();
    }

    public static ApplicationContext getApplicationContext()
    {
        if (applicationContext == null)
        {
            throw new ClientException("Application context has not been initialised.");
        }

        return applicationContext;
    }

    public static <T> T getSingleBeanOfType(Class<T> clazz)
    {
        return ContextUtils.getRequiredSingleBeanOfType(getApplicationContext(), clazz);
    }
}
