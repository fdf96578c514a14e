package com.welvolin.continuity.core.domain;

public class Messages {
    private static final String BUNDLE_NAME = "com.welvolin.continuity.core.domain.messages";

    private Messages() {
    }

    /** The text of a key in the messages bundle, or !key! when bundle or key is missing. */
    public static String getString(String key) {
        try {
            return java.util.ResourceBundle.getBundle(BUNDLE_NAME).getString(key);
        } catch (java.util.MissingResourceException e) {
            return '!' + key + '!';
        }
    }
}
