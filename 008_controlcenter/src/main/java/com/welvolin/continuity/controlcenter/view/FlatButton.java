package com.welvolin.continuity.controlcenter.view;

import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * A button without border or focus mark; its background image, when given, is stretched over it
 * and the icon and text are drawn on top.
 */
@SuppressWarnings("serial")
public class FlatButton extends JButton {

    private ImageIcon background;

    public FlatButton(String text) {
        super(text);
        init();
    }

    public FlatButton(ImageIcon background) {
        this.background = background;
        init();
    }

    private void init() {
        setBorderPainted(false);
        setFocusPainted(false);
        setContentAreaFilled(false);
        setOpaque(false);
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (background != null && background.getIconWidth() > 0) {
            g.drawImage(background.getImage(), 0, 0, getWidth(), getHeight(), this);
        }
        super.paintComponent(g);
    }
}
