// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.rules.reporting;

/** A constraint that names the message key reported when it fails. */
public interface TypeResolvable {
    String getType();
}
