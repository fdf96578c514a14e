package com.welvolin.continuity.client.common.util;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * A one-pixel separator line through the middle of the panel, fading from the normal color at
 * its centre to the fade-to color at both ends; horizontal (0) or vertical (1).
 */
public class JLinePanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private Color lineNormalColor = Color.GRAY;
    private Color lineFadeToColor = Color.WHITE;
    private int lineOrientation = SwingConstants.HORIZONTAL;

    public void setLineNormalColor(Color lineNormalColor) {
        this.lineNormalColor = lineNormalColor;
        repaint();
    }

    public void setLineFadeToColor(Color lineFadeToColor) {
        this.lineFadeToColor = lineFadeToColor;
        repaint();
    }

    public void setLineOrientation(int lineOrientation) {
        this.lineOrientation = lineOrientation;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g.create();
        int w = getWidth();
        int h = getHeight();
        if (lineOrientation == SwingConstants.VERTICAL) {
            int x = w / 2;
            g2.setPaint(new GradientPaint(x, 0, lineFadeToColor, x, h / 2f, lineNormalColor, true));
            g2.drawLine(x, 0, x, h);
        } else {
            int y = h / 2;
            g2.setPaint(new GradientPaint(0, y, lineFadeToColor, w / 2f, y, lineNormalColor, true));
            g2.drawLine(0, y, w, y);
        }
        g2.dispose();
    }
}
