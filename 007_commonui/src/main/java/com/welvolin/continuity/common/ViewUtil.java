package com.welvolin.continuity.common;

import com.welvolin.continuity.commonui.message.MessageResolver;

/**
 * Messages for the shared screens and the server's reports and mails, from the common UI's
 * message context (see {@link MessageResolver}); a missing key gives the key itself.
 */
public final class ViewUtil {

    private ViewUtil() {
    }

    public static String getMessage(String key) {
        return MessageResolver.getMessage(key);
    }

    public static String getMessage(String key, Object... args) {
        return MessageResolver.getMessage(key, args);
    }
}
