// Stand-in for the commercial JIDE Charts class com.jidesoft.chart.model.Highlight (not served): a named
// mark on chart points; Chart.setHighlightStyle gives all points with it a style.
package com.jidesoft.chart.model;

public class Highlight {

    private final String name;

    public Highlight(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Highlight && (name == null ? ((Highlight) o).name == null : name.equals(((Highlight) o).name));
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
