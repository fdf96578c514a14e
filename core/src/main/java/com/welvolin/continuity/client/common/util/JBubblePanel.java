package com.welvolin.continuity.client.common.util;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

/**
 * A panel drawn as a rounded "bubble" in its background color, optionally with a darker title
 * strip across its top.
 */
public class JBubblePanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private static final int ARC = 16;
    private static final int TITLE_HEIGHT = 24;

    private boolean paintTitleBackground = true;

    public JBubblePanel() {
        setOpaque(false);
    }

    public void setPaintTitleBackground(boolean paintTitleBackground) {
        this.paintTitleBackground = paintTitleBackground;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(getBackground());
        g2.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, ARC, ARC);
        if (paintTitleBackground) {
            g2.setColor(getBackground().darker());
            g2.fillRoundRect(0, 0, getWidth() - 1, TITLE_HEIGHT, ARC, ARC);
        }
        g2.dispose();
        super.paintComponent(g);
    }
}
