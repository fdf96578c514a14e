// Stand-in for the commercial JIDE Charts class com.jidesoft.chart.ChartType (not served): the kind of
// chart a Chart draws.
package com.jidesoft.chart;

public enum ChartType {
    PIE
}
