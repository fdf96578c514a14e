// Stand-in for the commercial JIDE Charts class com.jidesoft.chart.model.ChartPoint (not served).
package com.jidesoft.chart.model;

public class ChartPoint implements Chartable {

    private final Object x;
    private final Object y;
    private final Highlight highlight;

    public ChartPoint(ChartCategory<?> x, RealPosition y, Highlight highlight) {
        this.x = x;
        this.y = y;
        this.highlight = highlight;
    }

    public Object getX() {
        return x;
    }

    public Object getY() {
        return y;
    }

    public Highlight getHighlight() {
        return highlight;
    }
}
