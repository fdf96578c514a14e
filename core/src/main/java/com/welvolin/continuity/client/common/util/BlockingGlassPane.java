package com.welvolin.continuity.client.common.util;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;

import javax.swing.JPanel;

/**
 * A glass pane that, while visible, swallows all mouse and key input to the window below it,
 * shows a wait cursor and dims the window.
 */
public class BlockingGlassPane extends JPanel {

    private static final long serialVersionUID = 1L;

    public BlockingGlassPane() {
        setOpaque(false);
        addMouseListener(new MouseAdapter() {
        });
        addMouseMotionListener(new MouseAdapter() {
        });
        addKeyListener(new KeyAdapter() {
        });
        setFocusTraversalKeysEnabled(false);
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible) {
            requestFocusInWindow();
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.setColor(new Color(0, 0, 0, 64));
        g.fillRect(0, 0, getWidth(), getHeight());
        super.paintComponent(g);
    }
}
