/*
 * An unchecked exception whose four constructors pass their arguments straight to
 * RuntimeException, so callers need not declare it.
 */
package com.welvolin.continuity.controlcenter.view.smtpconfig;

public class MailConfigurationSaveAndSendException extends RuntimeException {

    public MailConfigurationSaveAndSendException() {
        super();
    }

    public MailConfigurationSaveAndSendException(String message, Throwable cause) {
        super(message, cause);
    }

    public MailConfigurationSaveAndSendException(String message) {
        super(message);
    }

    public MailConfigurationSaveAndSendException(Throwable cause) {
        super(cause);
    }
}
