/*
 * Title pane for dashboard sections that passes the title to TitledPane together with the
 * dashboard's start, repeat and end header images loaded through ViewUtil.
 */
package com.welvolin.continuity.controlcenter.view.dashboard;

import com.welvolin.continuity.controlcenter.view.ViewUtil;

import javax.swing.ImageIcon;

public class DashboardTitledPane extends TitledPane {

    public DashboardTitledPane(String title) {
        super(title,
                new ImageIcon(ViewUtil.getImage("dashboard.titlePane.start")),
                new ImageIcon(ViewUtil.getImage("dashboard.titlePane.repeat")),
                new ImageIcon(ViewUtil.getImage("dashboard.titlePane.end")));
    }
}
