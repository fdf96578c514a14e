package com.welvolin.continuity.controlcenter.gettingstarted.step;

/**
 * Interface indicating that a step may be bypassed under certain
 * conditions.  Typically, steps that are truly required do not implement
 * this interface.
 */
public interface IgnorableStep {
}
