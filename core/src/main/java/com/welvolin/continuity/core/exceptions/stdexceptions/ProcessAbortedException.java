package com.welvolin.continuity.core.exceptions.stdexceptions;

import com.welvolin.continuity.core.exceptions.StandardException;
import com.welvolin.continuity.core.util.Abortable;

/**
 * Thrown when a process or processor stops because it was aborted; carries the aborted source.
 */
public class ProcessAbortedException extends StandardException {

    private static final long serialVersionUID = 1L;

    private final transient Abortable source;

    public ProcessAbortedException(Abortable source) {
        this("Process aborted", source);
    }

    public ProcessAbortedException(String message, Abortable source) {
        super(message);
        this.source = source;
    }

    /** The process that was aborted. */
    public Abortable getSource() {
        return source;
    }
}
