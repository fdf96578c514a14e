package com.welvolin.continuity.commonui.protection;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.RectangularShape;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

import org.jfree.ui.HorizontalAlignment;
import org.jfree.ui.VerticalAlignment;

/**
 * Draws a text into an area of a gauge.
 */
public interface LabelRenderer {

    int PADDING = 4;

    void render(JComponent component, RectangularShape area, Graphics g, String text);

    /**
     * Draws nothing.
     */
    class NoOpLabelRenderer implements LabelRenderer {

        public void render(JComponent component, RectangularShape area, Graphics g, String text) {
        }
    }

    /**
     * Draws the text in one colour and font, placed in the area by the alignments (centred by
     * default).
     */
    class SimpleRenderer implements LabelRenderer {

        private final Color color;
        private final Font font;
        private final HorizontalAlignment horizontalAlignment;
        private final VerticalAlignment verticalAlignment;

        public SimpleRenderer(Color color, int size, int style) {
            this(color, size, style, HorizontalAlignment.CENTER, VerticalAlignment.CENTER);
        }

        public SimpleRenderer(Color color, int size, int style, HorizontalAlignment horizontalAlignment,
                VerticalAlignment verticalAlignment) {
            this.color = color;
            this.font = new Font(Font.DIALOG, style, size);
            this.horizontalAlignment = horizontalAlignment;
            this.verticalAlignment = verticalAlignment;
        }

        public void render(JComponent component, RectangularShape area, Graphics g, String text) {
            Graphics2D g2 = (Graphics2D) g.create();
            try {
                g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                g2.setFont(font);
                g2.setColor(color);
                FontMetrics metrics = g2.getFontMetrics();
                int width = metrics.stringWidth(text);
                double x;
                if (horizontalAlignment == HorizontalAlignment.LEFT) {
                    x = area.getX() + PADDING;
                }
                else if (horizontalAlignment == HorizontalAlignment.RIGHT) {
                    x = area.getMaxX() - PADDING - width;
                }
                else {
                    x = area.getCenterX() - width / 2.0;
                }
                double y;
                if (verticalAlignment == VerticalAlignment.TOP) {
                    y = area.getY() + PADDING + metrics.getAscent();
                }
                else if (verticalAlignment == VerticalAlignment.BOTTOM) {
                    y = area.getMaxY() - PADDING - metrics.getDescent();
                }
                else {
                    y = area.getCenterY() + (metrics.getAscent() - metrics.getDescent()) / 2.0;
                }
                g2.drawString(text, (float) x, (float) y);
            }
            finally {
                g2.dispose();
            }
        }
    }

    /**
     * Draws the rating icon at the left of the area and the text beside it, both vertically
     * centred; the text size follows the height of the area.
     */
    class ProtectionFactorRenderer implements LabelRenderer {

        private static final Color TEXT_COLOR = new Color(32, 32, 32);

        private final ImageIcon icon;

        public ProtectionFactorRenderer(ImageIcon icon) {
            this.icon = icon;
        }

        public void render(JComponent component, RectangularShape area, Graphics g, String text) {
            int x = (int) area.getX() + PADDING;
            if (icon != null) {
                icon.paintIcon(component, g, x, (int) (area.getCenterY() - icon.getIconHeight() / 2.0));
                x += icon.getIconWidth() + PADDING;
            }
            int size = Math.max(11, Math.min(24, (int) area.getHeight() / 3));
            Graphics2D g2 = (Graphics2D) g.create();
            try {
                g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                g2.setFont(new Font(Font.DIALOG, Font.BOLD, size));
                g2.setColor(TEXT_COLOR);
                FontMetrics metrics = g2.getFontMetrics();
                g2.drawString(text, x, (float) (area.getCenterY() + (metrics.getAscent() - metrics.getDescent()) / 2.0));
            }
            finally {
                g2.dispose();
            }
        }
    }
}
