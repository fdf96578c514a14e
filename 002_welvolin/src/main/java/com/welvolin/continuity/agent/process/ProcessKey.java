/*
 * Supplies the string under which ProcessParameters stores and finds a value.
 */
package com.welvolin.continuity.agent.process;

public interface ProcessKey {
    public String getKey();
}
