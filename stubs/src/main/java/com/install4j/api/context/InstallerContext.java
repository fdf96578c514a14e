// Stand-in for the installer runtime's context (install4j API, not served): called members only.
package com.install4j.api.context;

public interface InstallerContext {

    /** The value of an installer variable, or null when it is not set. */
    Object getVariable(String name);

    /** Whether an installer variable holds true. */
    boolean getBooleanVariable(String name);

    /** Whether the installer runs without user interaction. */
    boolean isUnattended();
}
