/*
 * Base for summary cards that draw their own bold header and place subclass content below it. A
 * subclass calls init after its own setup; init asks createContent for the body and puts it in the
 * middle cell, leaving a 28px top band where paintComponent draws the header.
 */
package com.welvolin.continuity.agent.ui;

import com.welvolin.continuity.common.company.CompanyColorsLoader;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

/**
 * Abstract base class for summary panels
 */
public abstract class AbstractSummaryPanel extends JPanel {

    private String header;
    /**
     * Looked up once when the class loads and shared by every summary panel.
     */
    private static final Color TEXT_COLOR = CompanyColorsLoader.get().getColor("agent.summary.heading.text");

    public AbstractSummaryPanel(String header) {
        super();
        this.header = header;
    }

    protected void init() {
        // Rows are a 28px header band, a 5px gap, growing content and 5px at the bottom, and the
        // columns give 5px side margins. Turning opacity off lets the parent's background show
        // through.
        setLayout(new FormLayout("5px, fill:min:grow, 5px", "28px, 5px, fill:pref:grow, 5px"));
        setOpaque(false);

        CellConstraints cc = new CellConstraints();

        JPanel content = createContent();
        content.setOpaque(false);

        add(content, cc.xy(2, 3));
    }

    protected abstract JPanel createContent();

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        g.setColor(TEXT_COLOR);
        g.setFont(getFont().deriveFont(Font.BOLD, 12f));
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        // The header text starts at x=8 with its baseline at y=15, inside the 28px top row left
        // free by init.
        g.drawString(header, 8, 15);
    }
}
