/*
 * Static holder for a Spring application context loaded from the commonui context.xml on the
 * classpath. getApplicationContext loads it lazily on first use, and both getSingleBeanOfType and
 * MessageResolver read beans and messages through it.
 */
package com.welvolin.continuity.commonui.message;

import com.welvolin.continuity.common.util.spring.context.ContextUtils;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.ClientException;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class MessageContextHolder {

    private static final Logger log = Logger.getLogger( MessageContextHolder.class );

    private static ApplicationContext applicationContext;

    public static void initialise() {

        try {

            applicationContext = new ClassPathXmlApplicationContext( "classpath:com/welvolin/continuity/commonui/context.xml" );

            log.info( "Application context loaded" );

        } catch (Exception e) {
            // A load failure is logged and rethrown as ClientException; the field keeps its
            // previous value, so a call made through getApplicationContext tries again next time.
            log.error( "Unable to load spring context. ", e );
            throw new ClientException( e );
        }
    }

    public static boolean isLoaded() {
        return applicationContext != null;
    }

    /**
     * Calls getApplicationContext, so closing before anything has been loaded first loads the
     * context. The field is not cleared, so isLoaded still returns true afterwards.
     */
    public static void close() {
        if (getApplicationContext() instanceof ConfigurableApplicationContext) {
            ( (ConfigurableApplicationContext) getApplicationContext() ).close();
        }
    }

    private MessageContextHolder() {

    }

    public static ApplicationContext getApplicationContext() {

        if (applicationContext == null) {
            initialise();
        }
        return applicationContext;
    }

    public static <T> T getSingleBeanOfType( final Class<T> clazz ) {

        return ContextUtils.getRequiredSingleBeanOfType( getApplicationContext(), clazz );
    }

}
