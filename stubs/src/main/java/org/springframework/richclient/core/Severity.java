// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.core;

/** Severity of a message, ordered INFO < WARNING < ERROR. */
public class Severity implements Comparable<Severity> {
    public static final Severity INFO = new Severity("info", 0);
    public static final Severity WARNING = new Severity("warning", 50);
    public static final Severity ERROR = new Severity("error", 100);

    private final String label;
    private final int magnitude;

    private Severity(String label, int magnitude) {
        this.label = label;
        this.magnitude = magnitude;
    }

    public int compareTo(Severity other) {
        return magnitude - other.magnitude;
    }

    public String toString() {
        return label;
    }
}
