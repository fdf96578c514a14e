/*
 * Looks up messages in the holder's application context with the JVM default locale, read once at
 * class load, and falls back to the key itself when no message is found.
 */
package com.welvolin.continuity.commonui.message;

import java.util.Locale;

public class MessageResolver {

    private static final Object[] EMPTY_ARGS = new Object[0];
    private static final Locale LOCALE = Locale.getDefault();

    public static String getMessage( String messageKey ) {

        return getMessage( messageKey, EMPTY_ARGS );
    }

    public static String getMessage( String messageKey, Object[] args ) {

        return MessageContextHolder.getApplicationContext().getMessage( messageKey, args, messageKey, LOCALE );
    }

}
