// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.binding.value;

/** Decides whether a new value counts as a change of the old one. */
public interface ValueChangeDetector {
    boolean hasValueChanged(Object oldValue, Object newValue);
}
