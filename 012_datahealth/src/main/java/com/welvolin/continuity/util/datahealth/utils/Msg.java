package com.welvolin.continuity.util.datahealth.utils;

import java.util.Locale;

import org.springframework.context.support.ResourceBundleMessageSource;

/**
 * Resolves messages from the 'messages' resource bundle.
 */
public class Msg {

    private static ResourceBundleMessageSource messageSource;
    
    /**
     * Retrieves the string identified by the key. The message can take arguments in the format
     * "{0}", "{1}", etc..
     * 
     * @param code
     *            the message key 
     * @param args
     *            the arguments that will be applied to the message
     * @return the requested message.
     */
    public static String getString(String code, Object... args) {
        initMessageSourceIfRequired();
        // Uses the JVM default locale at call time; an unknown code makes Spring throw
        // NoSuchMessageException.
        return messageSource.getMessage(code, args, Locale.getDefault());
    }
    
    /**
     * Load the message source if not already loaded.
     */
    private static void initMessageSourceIfRequired() {
        // Created on first use; "messages" resolves messages*.properties bundles from the
        // classpath.
        if (messageSource == null) {
            messageSource = new ResourceBundleMessageSource();
            messageSource.setBasename("messages");
        }
    }
    
}
