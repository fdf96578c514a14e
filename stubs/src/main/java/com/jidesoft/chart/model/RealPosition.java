// Stand-in for the commercial JIDE Charts class com.jidesoft.chart.model.RealPosition (not served): a
// numeric chart coordinate.
package com.jidesoft.chart.model;

public class RealPosition {

    private final double position;

    public RealPosition(double position) {
        this.position = position;
    }

    public double position() {
        return position;
    }
}
