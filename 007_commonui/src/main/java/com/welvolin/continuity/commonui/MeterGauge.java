/*
 * Swing component that draws a horizontal bar meter: a rounded background filled with a two-colour
 * gradient, a foreground bar of the same shape whose width is the share value/total of the
 * component width, and a text label over both. All drawing happens in paint, which reads the
 * fields set by the constructors, the setters or update; fillGradient fills both bars. Only update
 * requests a repaint, so values given to the plain setters show on the next paint. A negative
 * value is drawn as an empty bar with invalidLabel instead of label.
 */
package com.welvolin.continuity.commonui;

import com.welvolin.continuity.common.company.CompanyColorsLoader;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.icons.JideIconsFactory;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class MeterGauge extends JComponent implements SwingConstants {

    private long value;
    private long total;
    private String label;
    private String invalidLabel;
    private Color startColor;
    private Color endColor;
    /**
     * Compared only against VERTICAL in paint; any other value gives a left-to-right gradient.
     */
    private int orientation; // horizontal or vertical gradient
    private Color labelColor;
    private Font labelFont;
    /**
     * Left x of the label in pixels; the value -1 centres the label horizontally instead.
     */
    private int labelOffset;
    private Color backgroundStartColor;
    private Color backgroundEndColor;

    public MeterGauge( long value, long total ) {

        this( value, total, "" );
    }

    /**
     * Defaults: empty invalid label, foreground colours from the company colour keys, vertical
     * gradient, and a white bold 12-point Tahoma label 10 pixels from the left.
     */
    public MeterGauge( long value, long total, String label ) {
        this( value, total, label, "", CompanyColorsLoader.get().getColor( "meter.gauge.foreground.start" ),
                CompanyColorsLoader.get().getColor( "meter.gauge.foreground.end" ), VERTICAL,
                Color.WHITE, new Font( "Tahoma", Font.BOLD, 12 ), 10 );
    }

    public MeterGauge( long value, long total, String label, Font font, int labelOffset ) {
        this( value, total, label, "", CompanyColorsLoader.get().getColor( "meter.gauge.foreground.start" ),
                CompanyColorsLoader.get().getColor( "meter.gauge.foreground.end" ), VERTICAL,
                Color.WHITE, font, labelOffset );
    }

    public MeterGauge( long value, long total, String label, String invalidLabel ) {
        this( value, total, label, invalidLabel, CompanyColorsLoader.get().getColor( "meter.gauge.foreground.start" ),
                CompanyColorsLoader.get().getColor( "meter.gauge.foreground.end" ), VERTICAL,
                Color.WHITE, new Font( "Tahoma", Font.BOLD, 12 ), 10 );
    }

    public MeterGauge( long value, long total, String label, String invalidLabel, Color startColor, Color endColor,
            int orientation, Color labelColor, Font labelFont, int labelOffset ) {

        this.value = value;
        this.total = total;
        this.startColor = startColor;
        this.endColor = endColor;
        this.orientation = orientation;
        this.label = label;
        this.invalidLabel = invalidLabel;
        this.labelColor = labelColor;
        this.labelFont = labelFont;
        // Background colours always come from the company colours; no constructor or setter
        // changes them.
        this.backgroundStartColor = CompanyColorsLoader.get().getColor( "meter.gauge.background.start" );
        this.backgroundEndColor = CompanyColorsLoader.get().getColor( "meter.gauge.background.end" );
        this.labelOffset = labelOffset;
    }

    public long getValue() {
        return value;
    }

    public void setValue( long value ) {
        this.value = value;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal( long total ) {
        this.total = total;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel( String label ) {
        this.label = label;
    }

    public Color getStartColor() {
        return startColor;
    }

    public void setStartColor( Color startColor ) {
        this.startColor = startColor;
    }

    public Color getEndColor() {
        return endColor;
    }

    public void setEndColor( Color endColor ) {
        this.endColor = endColor;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation( int orientation ) {
        this.orientation = orientation;
    }

    public Color getLabelColor() {
        return labelColor;
    }

    public void setLabelColor( Color labelColor ) {
        this.labelColor = labelColor;
    }

    public Font getLabelFont() {
        return labelFont;
    }

    public void setLabelFont( Font labelFont ) {
        this.labelFont = labelFont;
    }

    public int getLabelOffset() {
        return labelOffset;
    }

    public void setLabelOffset( int labelOffset ) {
        this.labelOffset = labelOffset;
    }

    @Override
    public void paint( Graphics g ) {
        // A negative value counts as zero so the bar collapses instead of extending leftwards;
        // e.g. value 70 and total 100 on a 500-pixel-wide gauge give a 350-pixel bar.
        double val = value >= 0 ? value : 0;
        int meterWidth = (int) ( ( val / total ) * getWidth() );

        // Both shapes start at (1,1) with 3-pixel rounded corners; the meter is painted after the
        // background so it covers the left part of it.
        RectangularShape backgroundRectangle = new RoundRectangle2D.Float( 1, 1, getWidth() - 1, getHeight() - 1, 3, 3 );
        RectangularShape meterRectangle = new RoundRectangle2D.Float( 1, 1, meterWidth - 1, getHeight() - 1, 3, 3 );
        fillGradient( (Graphics2D) g, backgroundRectangle, backgroundStartColor, backgroundEndColor,
                orientation == VERTICAL );
        fillGradient( (Graphics2D) g, meterRectangle, startColor, endColor, orientation == VERTICAL );

        // The label choice follows the sign of the raw value, not the clamped one.
        String text = value >= 0 ? label : invalidLabel;

        FontMetrics fm = getFontMetrics( labelFont );
        Rectangle2D textsize = fm.getStringBounds( text, g );

        double textWidth = textsize.getWidth();
        double textHeight = textsize.getHeight();

        int x = labelOffset;
        // Centring example: a component width of 500 and a text width of 60 give x = 220.
        if (labelOffset == -1) {
            x = (int) ( ( getWidth() - textWidth ) / 2.0 );
        }
        // Centres the text box vertically within the bar height, then adds the ascent because
        // drawString takes the baseline; e.g. height 40 (bar height 39), text height 15 and ascent
        // 12 give y = 12 + 12 = 24.
        int y = (int) ( ( ( meterRectangle.getHeight() - textHeight ) / 2.0 ) ) + fm.getAscent();

        g.setColor( labelColor );
        g.setFont( labelFont );
        ( (Graphics2D) g ).setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON );
        g.drawString( text, x, y );
    }

    private void fillGradient( Graphics2D g2, RectangularShape rectangle, Color color1, Color color2,
            boolean vertical ) {

        // A vertical gradient runs from the top edge to the bottom edge at the same x; otherwise
        // it runs from the left edge to the right edge at the same y.
        float endX = (float) ( vertical ? rectangle.getX() : rectangle.getX() + rectangle.getWidth() );
        float endY = (float) ( vertical ? rectangle.getY() + rectangle.getHeight() : rectangle.getY() );

        GradientPaint gradientPaint = new GradientPaint( (float) rectangle.getX(), (float) rectangle.getY(), color1,
                endX, endY, color2 );
        g2.setPaint( gradientPaint );
        g2.fill( rectangle );
    }

    /**
     * Sets value, total and label together and schedules a repaint, unlike the individual setters.
     */
    public void update( long value, long total, String label ) {
        this.value = value;
        this.total = total;
        this.label = label;
        repaint();
    }

    /**
     * Demo entry point: installs the JIDE default look and feel, then on the event dispatch thread
     * shows a 500 by 140 frame holding one gauge at 70 of 100 labelled "70 GB".
     */
    public static void main( String[] args ) {

        LookAndFeelFactory.installDefaultLookAndFeel();

        SwingUtilities.invokeLater( new Runnable() {

            @Override
            public void run() {

                JFrame frame = new JFrame( "Protection Gauge" );
                frame.setIconImage( JideIconsFactory.getImageIcon( "jide/jide32.png" ).getImage() );
                frame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );

                frame.setSize( 500, 140 );

                JPanel panel = new JPanel();

                // Five-dlu margins around a single growing cell, so the gauge stretches with the
                // frame.
                FormLayout layout = new FormLayout( "5dlu, fill:pref:grow, 5dlu",
                        "5dlu, fill:pref:grow, 5dlu" );

                panel.setLayout( layout );

                CellConstraints cellConstraints = new CellConstraints();
                panel.add( new MeterGauge( 70, 100, "70 GB" ), cellConstraints.xy( 2, 2 ) );

                frame.setContentPane( panel );

                JideSwingUtilities.centerWindow( frame );
                frame.setVisible( true );
            }
        } );
    }
}
