/*
 * A JIDE collapsible-panes container that paints a gradient over its whole area, running between
 * the sidebar start and end colours that are fetched once, at construction, from the CompanyColors
 * bean.
 */
package com.welvolin.continuity.controlcenter.jide;

import com.welvolin.continuity.common.company.CompanyColors;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.jidesoft.pane.CollapsiblePanes;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public class ControlCenterCollapsiblePanes extends CollapsiblePanes {

    /**
     * Set once in the constructor and reused by paintComponent on every repaint.
     */
    private Color topColor = null;
    private Color bottomColor = null;

    public ControlCenterCollapsiblePanes() {
        super();
        CompanyColors companyColors = ApplicationContextUtils.getBean(CompanyColors.class);
        topColor = companyColors.getColor("control.center.sidebar.background.start");
        bottomColor = companyColors.getColor("control.center.sidebar.background.end");
    }

    protected void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        Rectangle rect = new Rectangle(0, 0, getWidth(), getHeight());
        // The gradient is drawn after the default painting and covers the rectangle from (0,0) to
        // the current width and height; the final true makes it vertical, so topColor sits at the
        // top and bottomColor at the bottom.
        JideSwingUtilities.fillGradient((Graphics2D) graphics, rect, topColor, bottomColor, true);
    }
}
