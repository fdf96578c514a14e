package com.welvolin.continuity.core.exceptions.stdexceptions;

import java.util.ArrayList;
import java.util.List;

import com.welvolin.continuity.core.exceptions.StandardException;

/**
 * Failure: MailService.
 */
public class MailServiceException extends StandardException {

    private static final long serialVersionUID = 1L;

    private boolean partialException;
    private List<String> incorrectEmailAddresses = new ArrayList<String>();

    public MailServiceException(String message) {
        super(message);
    }

    public MailServiceException(String message, Throwable cause) {
        super(message, cause);
    }

    /** True when the mail went to some recipients and only the others failed. */
    public boolean isPartialException() {
        return partialException;
    }

    public void setPartialException(boolean partialException) {
        this.partialException = partialException;
    }

    /** The recipients the mail could not be sent to. */
    public List<String> getIncorrectEmailAddresses() {
        return incorrectEmailAddresses;
    }

    public void setIncorrectEmailAddresses(List<String> incorrectEmailAddresses) {
        this.incorrectEmailAddresses = incorrectEmailAddresses;
    }
}
