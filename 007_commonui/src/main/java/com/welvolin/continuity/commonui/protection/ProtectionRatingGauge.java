/*
 * Draws a horizontal bar gauge that shows how much of something is protected and how much is
 * unprotected. Static factories pick a style resolver, a size and a label, and the private
 * constructor fixes the component's sizes. init then checks the two factors and asks the resolver
 * for a style. Each paint rebuilds the bar geometry from the current component size. It then
 * either shows a no-data message, or fills two gradient blocks and places percentage labels and an
 * optional group label through the style's renderers. refresh swaps in new factors and resolves
 * the style again before repainting, so the style can change with the data.
 */
package com.welvolin.continuity.commonui.protection;

import com.welvolin.continuity.common.ViewUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.icons.JideIconsFactory;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.RectangularShape;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;
import org.springframework.util.Assert;

@SuppressWarnings("serial")
public class ProtectionRatingGauge extends JComponent implements SwingConstants {

    /**
     * Looked up once when the class loads, so every later paint uses that same text.
     */
    private static final String NO_DATA_AVAILABLE_MESSAGE = ViewUtil.getMessage("protectionRatingGauge.no.data.available");

    private static final Color OUTER_COLOR = new Color(195, 195, 195);

    private static final int DEFAULT_WIDTH = 240;
    private static final int DEFAULT_HEIGHT = 40;
    
    /**
     * Used as the minimum for every gauge, even one built with a smaller width or height.
     */
    private static final Dimension MINIMUM_SIZE = new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT);

    private double protectedFactor;                                     // % from 0 to 1
    private double unprotectedFactor;                                   // % from 0 to 1

    /**
     * Recomputed on every paint as the component size minus one, because drawing a w-wide
     * Rectangle outline touches w+1 pixels.
     */
    private int totalWidth;
    private int totalHeight;

    private String label;
    
    /**
     * Geometry shared between calculateComponentDimensions and the draw methods; it is only set
     * once paint has run the former.
     */
    private Rectangle outerRectangle;
    private RectangularShape protectedFactorRectangle;
    private RectangularShape unprotectedFactorRectangle;

    /**
     * Chosen by the resolver from protectedFactor in init, and replaced on every refresh.
     */
    private ProtectionRatingGaugeStyle protectionRatingGaugeStyle;
    private ProtectionRatingGaugeStyleResolver protectionRatingGaugeStyleResolver;

    public static ProtectionRatingGauge createSingleScaleProtectionRatingGauge(double protectedFactor, double unprotectedFactor) {

        return createSingleScaleProtectionRatingGauge(null, protectedFactor, unprotectedFactor);        
    }

    public static ProtectionRatingGauge createSingleScaleProtectionRatingGauge(int width, int height, double protectedFactor, double unprotectedFactor) {

        return createSingleScaleProtectionRatingGauge(width, height, null, protectedFactor, unprotectedFactor);        
    }

    public static ProtectionRatingGauge createSingleScaleProtectionRatingGauge(String label, double protectedFactor, double unprotectedFactor) {

        return createSingleScaleProtectionRatingGauge(DEFAULT_WIDTH, DEFAULT_HEIGHT, label, protectedFactor, unprotectedFactor);
    }

    /**
     * Single-scale gauges use RobotRatingGaugeStyleResolver, whose style depends on how much is
     * protected; the shorter overloads fill in 240x40 and a null label.
     */
    public static ProtectionRatingGauge createSingleScaleProtectionRatingGauge(int width, int height, String label, double protectedFactor, double unprotectedFactor) {

        ProtectionRatingGaugeStyleResolver styleResolver = new ProtectionRatingGaugeStyleResolver.RobotRatingGaugeStyleResolver();
        ProtectionRatingGauge gauge = new ProtectionRatingGauge(styleResolver, width, height, protectedFactor, unprotectedFactor);
        gauge.setLabel(label);

        return gauge;
    }

    public static ProtectionRatingGauge createComparitiveProtectionRatingGauge(double protectedFactor, double unprotectedFactor) {

        return createComparitiveProtectionRatingGauge(DEFAULT_WIDTH, DEFAULT_HEIGHT, null, protectedFactor, unprotectedFactor);
    }

    public static ProtectionRatingGauge createComparitiveProtectionRatingGauge(int width, int height, double protectedFactor, double unprotectedFactor) {

        return createComparitiveProtectionRatingGauge(width, height, null, protectedFactor, unprotectedFactor);
    }

    public static ProtectionRatingGauge createComparitiveProtectionRatingGauge(String label, double protectedFactor, double unprotectedFactor) {

        return createComparitiveProtectionRatingGauge(DEFAULT_WIDTH, DEFAULT_HEIGHT, label, protectedFactor, unprotectedFactor);
    }

    /**
     * Comparative gauges use DefaultRatingGaugeStyleResolver, which returns the same style for any
     * factor.
     */
    public static ProtectionRatingGauge createComparitiveProtectionRatingGauge(int width, int height, String label, double protectedFactor, double unprotectedFactor) {

        ProtectionRatingGaugeStyleResolver styleResolver = new ProtectionRatingGaugeStyleResolver.DefaultRatingGaugeStyleResolver();

        ProtectionRatingGauge gauge = new ProtectionRatingGauge(styleResolver, width, height, protectedFactor, unprotectedFactor);
        gauge.setLabel(label);

        return gauge;
    }

    private ProtectionRatingGauge(ProtectionRatingGaugeStyleResolver protectionRatingGaugeStyleResolver, int width, int height, double protectedFactor, double unprotectedFactor) {

        // Spring's Assert throws IllegalArgumentException on null, so no gauge is built without a
        // resolver.
        Assert.notNull(protectionRatingGaugeStyleResolver, "The protection rating gauge style resolver must be specified.");

        this.protectionRatingGaugeStyleResolver = protectionRatingGaugeStyleResolver;

        Dimension dimension = new Dimension(width, height);

        // Preferred and maximum take the requested size, while the minimum stays at 240x40.
        setSize(dimension);
        setMinimumSize(MINIMUM_SIZE);
        setPreferredSize(dimension);
        setMaximumSize(dimension);
        
        init(protectedFactor, unprotectedFactor);
    }
    
    private void init(double protectedFactor, double unprotectedFactor) {
        
        // Only the sum is checked, against the range 0 to 1: 0.5 + 0.2 = 0.7 passes, 0.6 + 0.5 =
        // 1.1 throws.
        double protectionTotal = protectedFactor + unprotectedFactor;
        if (protectionTotal < 0 || protectionTotal > 1 ) {
            throw new IllegalArgumentException("The total protection factor must be between 0 and 1.");
        }
                
        this.protectedFactor = protectedFactor;
        this.unprotectedFactor = unprotectedFactor;

        // The style comes from the protected share alone; the unprotected factor plays no part in
        // it.
        protectionRatingGaugeStyle = protectionRatingGaugeStyleResolver.resolve(protectedFactor);        
    }
    
    public void setLabel(String label) {
        this.label = label;
    }

    private void calculateComponentDimensions() {

        totalWidth = getWidth() - 1;
        totalHeight = getHeight() - 1;

        // Outer rectangle
        outerRectangle = new Rectangle(0, 0, totalWidth, totalHeight);

        // One more pixel is taken off so that the blocks start inside the outline at x=1, y=1.
        int blockWidth = totalWidth - 1;
        int blockHeight = totalHeight - 1;

        // Foreground rectangle
        int protectedBlockWidth = (int) (protectedFactor * blockWidth);
        protectedFactorRectangle = new RoundRectangle2D.Float(1, 1, protectedBlockWidth, blockHeight, 3, 3);

        // Background rectangle
        int unprotectedX = protectedBlockWidth == 0 ? 1 : protectedBlockWidth - 1;
        int unprotectedBlockWidth = totalWidth - unprotectedX;
        unprotectedFactorRectangle = new RoundRectangle2D.Float(unprotectedX, 1, unprotectedBlockWidth, blockHeight, 3, 3);
    }

    @Override
    public void paint(Graphics g) {

        // Geometry is rebuilt before every paint so it follows whatever size the layout has given
        // the component.
        calculateComponentDimensions();

        if (noDataAvailable()) {
            drawNoDataAvailable(g);
        }
        else {
            drawGauge(g);
        }
    }

    @SuppressWarnings("unused")
    private void drawOuterRectangle(Graphics g) {

        Graphics2D graphics2D = (Graphics2D) g;

        // Outside rectangle
        graphics2D.setColor(OUTER_COLOR);
        graphics2D.draw(outerRectangle);
    }

    private boolean noDataAvailable() {

        // An exact comparison with zero, so any non-zero factor, however small, draws the gauge
        // instead.
        return protectedFactor == 0 && unprotectedFactor == 0;
    }

    private void drawNoDataAvailable(Graphics g) {

        protectionRatingGaugeStyle.getNoDataAvailableRenderer().render(this, outerRectangle, g, NO_DATA_AVAILABLE_MESSAGE);
    }

    /**
     * The background is filled first and the foreground second, so where the two rounded blocks
     * overlap the protected gradient lies on top. The protection-factor label is always drawn
     * across the outline before the branch-specific labels.
     */
    private void drawGauge(Graphics g) {

        // Background for unprotected factor
        JideSwingUtilities.fillGradient((Graphics2D) g,
            unprotectedFactorRectangle,
            protectionRatingGaugeStyle.getBackgroundStartColor(),
            protectionRatingGaugeStyle.getBackgroundEndColor(),
            protectionRatingGaugeStyle.getGradientOrientation() == JideSwingUtilities.VERTICAL);

        // Foreground for protected factor
        JideSwingUtilities.fillGradient((Graphics2D) g,
            protectedFactorRectangle,
            protectionRatingGaugeStyle.getForegroundStartColor(),
            protectionRatingGaugeStyle.getForegroundEndColor(),
            protectionRatingGaugeStyle.getGradientOrientation() == JideSwingUtilities.VERTICAL);
         
        // Now draw any labels
        protectionRatingGaugeStyle.getProtectionFactorRenderer().render(
                this, outerRectangle, g, String.format("%1.0f%% " + ViewUtil.getMessage("protectionRatingGauge.protected"), percent(protectedFactor)));

        // The branches are tested in order, so 0.05 and 0.05 takes the protectedFactor <= 0.1
        // branch. With 0.05 protected and 0.6 unprotected, only "60%" is drawn in the background
        // block, using the protected renderer. With 0.5 and 0.5, each block shows "50%".
        if (protectedFactor == 1.0) {
            protectionRatingGaugeStyle.getProtectedRenderer().render(this, outerRectangle, g, String.format("%1.0f%% " + ViewUtil.getMessage("protectionRatingGauge.protected"), percent(protectedFactor)));
        }
        else if (unprotectedFactor == 1.0) {
            protectionRatingGaugeStyle.getUnprotectedRenderer().render(this, outerRectangle, g, String.format("%1.0f%% " + ViewUtil.getMessage("protectionRatingGauge.protected"), percent(protectedFactor)));
        }
        else if (protectedFactor <= 0.1) {
            protectionRatingGaugeStyle.getProtectedRenderer().render(this, unprotectedFactorRectangle, g, String.format("%1.0f%%", percent(unprotectedFactor)));
        }
        else if (unprotectedFactor <= 0.1) {
            protectionRatingGaugeStyle.getUnprotectedRenderer().render(this, protectedFactorRectangle, g, String.format("%1.0f%%", percent(protectedFactor)));
        }
        else {
            protectionRatingGaugeStyle.getProtectedRenderer().render(this, protectedFactorRectangle, g, String.format("%1.0f%%", percent(protectedFactor)));
            protectionRatingGaugeStyle.getUnprotectedRenderer().render(this, unprotectedFactorRectangle, g, String.format("%1.0f%%", percent(unprotectedFactor)));
        }
        
        // A null, empty or whitespace-only label draws no group name.
        if (!StringUtils.isBlank(label)) {
            protectionRatingGaugeStyle.getGroupNameRenderer().render(this, outerRectangle, g, label);
        }        
    }

    /**
     * Converts the passed in value to a percentage.
     *
     * @param factor The factor to be converted to a percentage.
     *
     * @return The percentage value of the factor passed in.
     */
    private double percent(double factor) {

        // 0.35 becomes 35.0; the %1.0f patterns then round it to a whole number.
        return factor * 100;
    }

    public void refresh(double protectedFactor, double unprotectedFactor) {

        // init throws before assigning anything when the sum is out of range, so a failed refresh
        // keeps the old factors and style. The label is left as it was.
        init(protectedFactor, unprotectedFactor);

        repaint();
    }

    /**
     * Shows one single-scale gauge at 0.5 protected and 0.2 unprotected, with the Swing components
     * built on the event thread through invokeLater.
     */
    public static void main(String[] args) {

        LookAndFeelFactory.installDefaultLookAndFeel();

        SwingUtilities.invokeLater(new Runnable() {

            public void run() {

                final JFrame frame = new JFrame("Protection Gauge");
                frame.setIconImage(JideIconsFactory.getImageIcon("jide/jide32.png").getImage());
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.setSize(500, 140);

                JPanel panel = new JPanel();

                // One growing centre cell sits between 5dlu margins on each side.
                FormLayout layout = new FormLayout("5dlu, fill:pref:grow, 5dlu", "5dlu, fill:pref:grow, 5dlu");
                panel.setLayout(layout);

                CellConstraints cellConstraints = new CellConstraints();

                panel.add(ProtectionRatingGauge.createSingleScaleProtectionRatingGauge(null,0.50, 0.20), cellConstraints.xy(2, 2));

                frame.setContentPane(panel);

                JideSwingUtilities.centerWindow(frame);
                frame.setVisible(true);
            }
        });
    }
}
