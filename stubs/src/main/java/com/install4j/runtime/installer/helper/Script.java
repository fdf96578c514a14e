// Stand-in for the installer runtime's base class of compiled condition scripts (install4j, not served).
package com.install4j.runtime.installer.helper;

import java.io.Serializable;

public abstract class Script implements Serializable {

    /** Evaluates the script; vars[0] is the installer context, vars[1] the action it guards. */
    protected abstract Object evaluate(Object[] vars) throws Exception;
}
