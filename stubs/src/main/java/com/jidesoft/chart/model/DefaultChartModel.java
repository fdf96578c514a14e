// Stand-in for the commercial JIDE Charts class com.jidesoft.chart.model.DefaultChartModel (not
// served): a named list of chart points.
package com.jidesoft.chart.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DefaultChartModel {

    private final String name;
    private final List<Chartable> points = new ArrayList<Chartable>();

    public DefaultChartModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void addPoint(ChartPoint point) {
        points.add(point);
    }

    public List<Chartable> getPoints() {
        return Collections.unmodifiableList(points);
    }
}
