// Stand-in for the commercial JIDE Charts class com.jidesoft.chart.render.Pie3DRenderer (not served):
// draws pie segments as a tilted disc with a darker rim.
package com.jidesoft.chart.render;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Arc2D;
import java.awt.geom.Rectangle2D;

import com.jidesoft.chart.model.Chartable;

public class Pie3DRenderer extends AbstractPieSegmentRenderer {

    private float[] spotlightRatios;

    /** Kept for the callers; the segments are drawn without a spotlight here. */
    public void setSpotlightRatios(float[] spotlightRatios) {
        this.spotlightRatios = spotlightRatios;
    }

    public void renderSegment(Graphics2D g, Rectangle2D bounds, Chartable point, double startAngle, double extent, Color color) {
        double depth = bounds.getHeight() * 0.1;
        Rectangle2D top = new Rectangle2D.Double(bounds.getX(), bounds.getY() + bounds.getHeight() * 0.2,
                bounds.getWidth(), bounds.getHeight() * 0.6);
        g.setColor(color.darker());
        for (int i = (int) depth; i > 0; i--) {
            g.fill(new Arc2D.Double(top.getX(), top.getY() + i, top.getWidth(), top.getHeight(), startAngle, extent, Arc2D.PIE));
        }
        Arc2D arc = new Arc2D.Double(top, startAngle, extent, Arc2D.PIE);
        g.setColor(color);
        g.fill(arc);
        if (isAlwaysShowOutlines()) {
            g.setColor(Color.WHITE);
            g.draw(arc);
        }
    }
}
