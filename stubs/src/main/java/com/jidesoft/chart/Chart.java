// Stand-in for the commercial JIDE Charts class com.jidesoft.chart.Chart (not served): a panel that
// draws the points of its DefaultChartModel as a pie (the only chart type the code uses), each
// point's share of the total as a segment coloured by its highlight's style, with labels and title.
package com.jidesoft.chart;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;

import com.jidesoft.chart.model.Chartable;
import com.jidesoft.chart.model.DefaultChartModel;
import com.jidesoft.chart.model.Highlight;
import com.jidesoft.chart.model.RealPosition;
import com.jidesoft.chart.render.DefaultPieSegmentRenderer;
import com.jidesoft.chart.render.PieSegmentRenderer;
import com.jidesoft.chart.style.ChartStyle;

public class Chart extends JPanel {

    private static final Color[] PALETTE = {new Color(0x4F81BD), new Color(0xC0504D), new Color(0x9BBB59),
            new Color(0x8064A2), new Color(0x4BACC6), new Color(0xF79646), new Color(0x7F7F7F), new Color(0xD4B44A)};

    private ChartType chartType = ChartType.PIE;
    private DefaultChartModel model;
    private boolean shadowVisible;
    private boolean antiAliasing;
    private String title;
    private PieSegmentRenderer pieSegmentRenderer = new DefaultPieSegmentRenderer();
    private final Map<Highlight, ChartStyle> highlightStyles = new HashMap<Highlight, ChartStyle>();

    public Chart() {
        super();
    }

    public void setChartType(ChartType chartType) {
        this.chartType = chartType;
        repaint();
    }

    public void setModel(DefaultChartModel model) {
        this.model = model;
        repaint();
    }

    public void setShadowVisible(boolean shadowVisible) {
        this.shadowVisible = shadowVisible;
        repaint();
    }

    public void setAntiAliasing(boolean antiAliasing) {
        this.antiAliasing = antiAliasing;
        repaint();
    }

    public void setTitle(String title) {
        this.title = title;
        repaint();
    }

    public void setTitle(JLabel label) {
        setTitle(label == null ? null : label.getText());
    }

    public void setPieSegmentRenderer(PieSegmentRenderer pieSegmentRenderer) {
        this.pieSegmentRenderer = pieSegmentRenderer;
        repaint();
    }

    public void setHighlightStyle(Highlight highlight, ChartStyle style) {
        highlightStyles.put(highlight, style);
        repaint();
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        Graphics2D g = (Graphics2D) graphics.create();
        try {
            if (antiAliasing) {
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            }
            FontMetrics fm = g.getFontMetrics();
            int top = 4;
            if (title != null && title.length() > 0) {
                g.setColor(getForeground());
                g.drawString(title, (getWidth() - fm.stringWidth(title)) / 2, top + fm.getAscent());
                top += fm.getHeight() + 4;
            }
            if (chartType == ChartType.PIE && model != null) {
                paintPie(g, top);
            }
        } finally {
            g.dispose();
        }
    }

    private void paintPie(Graphics2D g, int top) {
        List<Chartable> points = model.getPoints();
        double total = 0;
        for (Chartable p : points) {
            total += value(p);
        }
        if (total <= 0) {
            return;
        }
        double size = Math.min(getWidth() * 0.6, (getHeight() - top) * 0.75);
        if (size <= 0) {
            return;
        }
        Rectangle2D bounds = new Rectangle2D.Double((getWidth() - size) / 2, top + (getHeight() - top - size) / 2, size, size);
        if (shadowVisible) {
            g.setColor(new Color(0, 0, 0, 50));
            g.fill(new Ellipse2D.Double(bounds.getX() + 4, bounds.getY() + 4, size, size));
        }
        double[] starts = new double[points.size()];
        double[] extents = new double[points.size()];
        double angle = 90;
        for (int i = 0; i < points.size(); i++) {
            Chartable p = points.get(i);
            extents[i] = -360 * value(p) / total;
            starts[i] = angle;
            ChartStyle style = p.getHighlight() == null ? null : highlightStyles.get(p.getHighlight());
            Color color = style != null && style.getColor() != null ? style.getColor() : PALETTE[i % PALETTE.length];
            pieSegmentRenderer.renderSegment(g, bounds, p, starts[i], extents[i], color);
            angle += extents[i];
        }
        for (int i = 0; i < points.size(); i++) {
            if (extents[i] != 0) {
                pieSegmentRenderer.renderLabel(g, bounds, points.get(i), starts[i], extents[i]);
            }
        }
    }

    private static double value(Chartable p) {
        Object y = p.getY();
        return y instanceof RealPosition ? Math.max(0, ((RealPosition) y).position()) : 0;
    }
}
