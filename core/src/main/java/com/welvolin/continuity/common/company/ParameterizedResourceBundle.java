package com.welvolin.continuity.common.company;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;

import org.springframework.context.MessageSource;
import org.springframework.context.MessageSourceAware;
import org.springframework.context.NoSuchMessageException;

/**
 * A resource bundle over the application's Spring message source, handed to reports as their
 * REPORT_RESOURCE_BUNDLE. Spring sets the message source when the bundle is a bean.
 */
public class ParameterizedResourceBundle extends ResourceBundle implements MessageSourceAware {

    private MessageSource messageSource;

    public void setMessageSource(MessageSource messageSource) {
        this.messageSource = messageSource;
    }

    @Override
    protected Object handleGetObject(String key) {
        try {
            return messageSource.getMessage(key, null, Locale.getDefault());
        } catch (NoSuchMessageException e) {
            return null;
        }
    }

    @Override
    public Enumeration<String> getKeys() {
        return Collections.enumeration(Collections.<String>emptyList());
    }
}
