package com.welvolin.util.deltamerge.core;

import com.welvolin.util.deltamerge.DeltaMergeLibException;

/**
 * A delta merge was stopped by {@link com.welvolin.util.deltamerge.DeltaMergeLib#abort()}.
 */
public class AbortedException extends DeltaMergeLibException {

    private static final long serialVersionUID = 1L;

    public AbortedException(String message) {
        super(message);
    }
}
