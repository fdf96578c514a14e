// Stand-in for the commercial JIDE Charts class com.jidesoft.chart.render.DefaultPieSegmentRenderer
// (not served): draws flat pie segments.
package com.jidesoft.chart.render;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Arc2D;
import java.awt.geom.Rectangle2D;

import com.jidesoft.chart.model.Chartable;

public class DefaultPieSegmentRenderer extends AbstractPieSegmentRenderer {

    public void renderSegment(Graphics2D g, Rectangle2D bounds, Chartable point, double startAngle, double extent, Color color) {
        Arc2D arc = new Arc2D.Double(bounds, startAngle, extent, Arc2D.PIE);
        g.setColor(color);
        g.fill(arc);
        if (isAlwaysShowOutlines()) {
            g.setColor(Color.WHITE);
            g.draw(arc);
        }
    }
}
