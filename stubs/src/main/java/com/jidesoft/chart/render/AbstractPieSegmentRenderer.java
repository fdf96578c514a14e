// Stand-in for the commercial JIDE Charts class com.jidesoft.chart.render.AbstractPieSegmentRenderer
// (not served): the label and outline settings shared by the pie segment renderers.
package com.jidesoft.chart.render;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import com.jidesoft.chart.model.Chartable;

public abstract class AbstractPieSegmentRenderer implements PieSegmentRenderer {

    private boolean alwaysShowOutlines = true;
    private SimplePieLabelRenderer pieLabelRenderer = new SimplePieLabelRenderer();

    /** When true every segment gets a white outline. */
    public void setAlwaysShowOutlines(boolean alwaysShowOutlines) {
        this.alwaysShowOutlines = alwaysShowOutlines;
    }

    public boolean isAlwaysShowOutlines() {
        return alwaysShowOutlines;
    }

    public void setPieLabelRenderer(SimplePieLabelRenderer pieLabelRenderer) {
        this.pieLabelRenderer = pieLabelRenderer;
    }

    public void renderLabel(Graphics2D g, Rectangle2D bounds, Chartable point, double startAngle, double extent) {
        if (pieLabelRenderer != null) {
            pieLabelRenderer.renderLabel(g, bounds, point, startAngle, extent);
        }
    }
}
