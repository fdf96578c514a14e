package com.welvolin.continuity.client.common.util;

import java.awt.Graphics;
import java.awt.LayoutManager;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * A panel whose background is an image repeated along its width (horizontal, the default) or
 * its height (vertical), with an optional start image (drawn at startX) and end image at the two
 * ends.
 */
public class RepeatImagePanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private ImageIcon startImage;
    private ImageIcon repeatImage;
    private ImageIcon endImage;
    private int orientation = SwingConstants.HORIZONTAL;
    private int startX;

    public RepeatImagePanel(LayoutManager layout) {
        super(layout);
    }

    public RepeatImagePanel(ImageIcon repeatImage) {
        this(repeatImage, SwingConstants.HORIZONTAL);
    }

    /** orientation: SwingConstants.HORIZONTAL (0) or VERTICAL (1). */
    public RepeatImagePanel(ImageIcon repeatImage, int orientation) {
        this.repeatImage = repeatImage;
        this.orientation = orientation;
        if (repeatImage != null && repeatImage.getIconWidth() > 0) {
            setPreferredSize(new java.awt.Dimension(repeatImage.getIconWidth(), repeatImage.getIconHeight()));
        }
    }

    public void setStartImage(ImageIcon startImage) {
        this.startImage = startImage;
        repaint();
    }

    public void setRepeatImage(ImageIcon repeatImage) {
        this.repeatImage = repeatImage;
        repaint();
    }

    public void setEndImage(ImageIcon endImage) {
        this.endImage = endImage;
        repaint();
    }

    public void setStartX(int startX) {
        this.startX = startX;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        boolean vertical = orientation == SwingConstants.VERTICAL;
        if (repeatImage != null) {
            int step = vertical ? repeatImage.getIconHeight() : repeatImage.getIconWidth();
            int length = vertical ? getHeight() : getWidth();
            for (int p = 0; step > 0 && p < length; p += step) {
                if (vertical) {
                    g.drawImage(repeatImage.getImage(), 0, p, getWidth(), step, this);
                } else {
                    g.drawImage(repeatImage.getImage(), p, 0, step, getHeight(), this);
                }
            }
        }
        if (startImage != null) {
            g.drawImage(startImage.getImage(), vertical ? 0 : startX, vertical ? startX : 0, this);
        }
        if (endImage != null) {
            if (vertical) {
                g.drawImage(endImage.getImage(), 0, getHeight() - endImage.getIconHeight(), this);
            } else {
                g.drawImage(endImage.getImage(), getWidth() - endImage.getIconWidth(), 0, this);
            }
        }
    }
}
