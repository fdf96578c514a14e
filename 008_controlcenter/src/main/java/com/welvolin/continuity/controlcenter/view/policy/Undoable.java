/*
 * A single-method contract, undoAll, for reversing all changes in one call.
 */
package com.welvolin.continuity.controlcenter.view.policy;

public interface Undoable
{
    void undoAll();
}
