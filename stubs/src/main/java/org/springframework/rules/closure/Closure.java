// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.rules.closure;

/** A function of one argument. */
public interface Closure {
    Object call(Object argument);
}
