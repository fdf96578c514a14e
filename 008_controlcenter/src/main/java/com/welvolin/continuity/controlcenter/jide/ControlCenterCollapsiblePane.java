/*
 * A JIDE collapsible pane whose two constructors both colour its background from the CompanyColors
 * bean, looked up in the application context under the sidebar collapsible-pane header key.
 */
package com.welvolin.continuity.controlcenter.jide;

import com.welvolin.continuity.common.company.CompanyColors;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.jidesoft.pane.CollapsiblePane;

public class ControlCenterCollapsiblePane extends CollapsiblePane {

    public ControlCenterCollapsiblePane() {
        super();
        setBackgroundImage();
    }

    public ControlCenterCollapsiblePane(String text) {
        super(text);
        setBackgroundImage();
    }

    /**
     * Sets a background colour rather than an image, and needs the application context to hold a
     * CompanyColors bean whenever a pane is built.
     */
    private void setBackgroundImage() {
        CompanyColors companyColors = ApplicationContextUtils.getBean(CompanyColors.class);
        setBackground(companyColors.getColor("control.center.sidebar.collapsiblepane.header"));
    }
}
