/*
 * Shows an image in a borderless, non-modal dialog centred on the screen, with a fully transparent
 * window background so that only the picture's own pixels appear. The constructor copies the image
 * into an ARGB buffer through getTransparentIcon before placing it in a label. showSplash and
 * hideSplash only toggle visibility.
 */
package com.welvolin.continuity.agent;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class SplashScreen extends JDialog {

    public SplashScreen(ImageIcon image) {
        setUndecorated(true);
        // Non-modal, so setVisible(true) in showSplash returns at once and the caller's startup
        // work carries on while the splash is shown.
        setModal(false);
        getRootPane().setOpaque(false);
        getRootPane().setBackground(new Color(0, 0, 0, 0));
        setBackground(new Color(0, 0, 0, 0));
        JLabel background = new JLabel();
        background.setOpaque(false);
        ImageIcon transparentIcon = getTransparentIcon(image, background);
        background.setIcon(transparentIcon);
        add(background);
        pack();
        setLocationRelativeTo(null);
    }

    public static ImageIcon getTransparentIcon(ImageIcon icon, JLabel component) {
        BufferedImage tImage =
                new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = tImage.createGraphics();
        // Src replaces destination pixels, alpha included, instead of blending them. Transparent
        // areas of the source image therefore stay transparent in the ARGB copy.
        g.setComposite(AlphaComposite.Src);
        g.drawImage(icon.getImage(), 0, 0, icon.getIconWidth(), icon.getIconHeight(), component);
        g.dispose();
        return new ImageIcon(tImage);
    }

    public void showSplash() {
        setVisible(true);
    }

    public void hideSplash() {
        setVisible(false);
    }
    
}
