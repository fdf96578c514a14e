package com.welvolin.continuity.core.exceptions.rtexceptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Unchecked validation failure. It can also collect the problems a validator finds
 * ({@link #add(String)}), so that all of them are reported at once: its message then lists them.
 */
public class ValidationException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final List<String> errors = new ArrayList<String>();

    public ValidationException() {
        super();
    }

    public ValidationException(String message) {
        super(message);
    }

    /** Records one problem. */
    public void add(String error) {
        errors.add(error);
    }

    /** The number of problems recorded. */
    public int size() {
        return errors.size();
    }

    @Override
    public String getMessage() {
        String message = super.getMessage();
        if (errors.isEmpty()) {
            return message;
        }
        return (message == null ? "" : message + ": ") + errors;
    }
}
