package com.welvolin.continuity.agent.brs.backup;

import com.welvolin.continuity.core.exceptions.stdexceptions.ProcessAbortedException;

/**
 * Allows classes to notify a listener that they would like to check whether the process should be
 * aborted.
 */
public interface CheckAbortedCallback
{
    /** @throws ProcessAbortedException if the process has been aborted */
    public void checkAborted() throws ProcessAbortedException;
}
