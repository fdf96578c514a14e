// Stand-in for the commercial JIDE Charts interface com.jidesoft.chart.model.Chartable (not served): one
// point of a chart model.
package com.jidesoft.chart.model;

public interface Chartable {
    /** The x coordinate, e.g. a ChartCategory. */
    Object getX();

    /** The y coordinate, e.g. a RealPosition. */
    Object getY();

    Highlight getHighlight();
}
