package com.welvolin.continuity.core.exceptions.stdexceptions;

import com.welvolin.continuity.core.exceptions.StandardException;

/**
 * Failure: NoGroupsConfigured.
 */
public class NoGroupsConfiguredException extends StandardException {

    private static final long serialVersionUID = 1L;

    public NoGroupsConfiguredException() {
        super();
    }
}
