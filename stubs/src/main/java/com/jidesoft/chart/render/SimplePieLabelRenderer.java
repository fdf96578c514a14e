// Stand-in for the commercial JIDE Charts class com.jidesoft.chart.render.SimplePieLabelRenderer (not
// served): draws a pie segment's label in a box beside the pie, next to the segment's middle.
package com.jidesoft.chart.render;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import com.jidesoft.chart.model.Chartable;

public class SimplePieLabelRenderer {

    private Color background = Color.WHITE;
    private Color outlineColor = Color.GRAY;
    private DefaultPointLabeler pointLabeler = new DefaultPointLabeler();

    public void setBackground(Color background) {
        this.background = background;
    }

    public void setOutlineColor(Color outlineColor) {
        this.outlineColor = outlineColor;
    }

    public void setPointLabeler(DefaultPointLabeler pointLabeler) {
        this.pointLabeler = pointLabeler;
    }

    void renderLabel(Graphics2D g, Rectangle2D pie, Chartable point, double startAngle, double extent) {
        String text = pointLabeler.getDisplayText(point);
        if (text == null || text.length() == 0) {
            return;
        }
        double middle = Math.toRadians(startAngle + extent / 2);
        double x = pie.getCenterX() + Math.cos(middle) * pie.getWidth() * 0.6;
        double y = pie.getCenterY() - Math.sin(middle) * pie.getHeight() * 0.6;
        FontMetrics fm = g.getFontMetrics();
        int w = fm.stringWidth(text) + 6;
        int h = fm.getHeight() + 2;
        int left = (int) (Math.cos(middle) >= 0 ? x : x - w);
        int top = (int) (y - h / 2.0);
        g.setColor(background);
        g.fillRect(left, top, w, h);
        g.setColor(outlineColor);
        g.drawRect(left, top, w, h);
        g.setColor(Color.BLACK);
        g.drawString(text, left + 3, top + 1 + fm.getAscent());
    }
}
