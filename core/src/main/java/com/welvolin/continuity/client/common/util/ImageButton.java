package com.welvolin.continuity.client.common.util;

import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * A flat button drawn on a background image, with another background while the mouse is over it.
 */
public class ImageButton extends JButton {

    private static final long serialVersionUID = 1L;

    private ImageIcon backgroundImage;
    private ImageIcon backgroundRolloverImage;
    private boolean rollover;

    public ImageButton(ImageIcon backgroundImage) {
        this(null, backgroundImage);
    }

    public ImageButton(String text, ImageIcon backgroundImage) {
        super(text);
        this.backgroundImage = backgroundImage;
        setContentAreaFilled(false);
        setBorderPainted(false);
        setFocusPainted(false);
        setOpaque(false);
        if (backgroundImage != null) {
            setPreferredSize(new java.awt.Dimension(backgroundImage.getIconWidth(), backgroundImage.getIconHeight()));
        }
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                rollover = true;
                repaint();
            }

            @Override
            public void mouseExited(MouseEvent e) {
                rollover = false;
                repaint();
            }
        });
    }

    public ImageIcon getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(ImageIcon backgroundImage) {
        this.backgroundImage = backgroundImage;
        repaint();
    }

    public void setBackgroundRolloverImage(ImageIcon backgroundRolloverImage) {
        this.backgroundRolloverImage = backgroundRolloverImage;
    }

    @Override
    protected void paintComponent(Graphics g) {
        ImageIcon background = rollover && backgroundRolloverImage != null ? backgroundRolloverImage : backgroundImage;
        if (background != null) {
            g.drawImage(background.getImage(), 0, 0, getWidth(), getHeight(), this);
        }
        super.paintComponent(g);
    }
}
