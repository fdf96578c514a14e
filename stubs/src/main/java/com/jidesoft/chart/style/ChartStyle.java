// Stand-in for the commercial JIDE Charts class com.jidesoft.chart.style.ChartStyle (not served): the
// colour a Chart draws the points of a highlight with.
package com.jidesoft.chart.style;

import java.awt.Color;

public class ChartStyle {

    private final Color color;

    public ChartStyle(Color color) {
        this.color = color;
    }

    public Color getColor() {
        return color;
    }
}
