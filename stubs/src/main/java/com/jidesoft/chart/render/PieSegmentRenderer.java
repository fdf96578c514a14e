// Stand-in for the commercial JIDE Charts interface com.jidesoft.chart.render.PieSegmentRenderer (not
// served): draws the segments of a pie chart and their labels.
package com.jidesoft.chart.render;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import com.jidesoft.chart.model.Chartable;

public interface PieSegmentRenderer {
    /** Draws one segment of the pie inside bounds, from startAngle over extent degrees. */
    void renderSegment(Graphics2D g, Rectangle2D bounds, Chartable point, double startAngle, double extent, Color color);

    /** Draws the label of one segment after all segments are drawn. */
    void renderLabel(Graphics2D g, Rectangle2D bounds, Chartable point, double startAngle, double extent);
}
