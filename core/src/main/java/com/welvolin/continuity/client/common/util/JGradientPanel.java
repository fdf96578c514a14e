package com.welvolin.continuity.client.common.util;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * A panel painted with a gradient from color1 to color2, top to bottom (vertical) or left to
 * right (horizontal).
 */
public class JGradientPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    public enum GradientDirection {
        HORIZONTAL, VERTICAL
    }

    private Color color1 = Color.WHITE;
    private Color color2 = Color.LIGHT_GRAY;
    private GradientDirection gradientDirection = GradientDirection.VERTICAL;

    public void setColor1(Color color1) {
        this.color1 = color1;
        repaint();
    }

    public void setColor2(Color color2) {
        this.color2 = color2;
        repaint();
    }

    public void setGradientDirection(GradientDirection gradientDirection) {
        this.gradientDirection = gradientDirection;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        boolean vertical = gradientDirection == GradientDirection.VERTICAL;
        g2.setPaint(new GradientPaint(0, 0, color1, vertical ? 0 : getWidth(), vertical ? getHeight() : 0, color2));
        g2.fillRect(0, 0, getWidth(), getHeight());
        g2.dispose();
    }
}
