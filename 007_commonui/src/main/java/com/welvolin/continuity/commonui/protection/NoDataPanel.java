package com.welvolin.continuity.commonui.protection;

import com.welvolin.continuity.common.ViewUtil;

import java.awt.CardLayout;
import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Shows a component, or in its place a "no data available" message while there is no data for it.
 */
@SuppressWarnings("serial")
public class NoDataPanel extends JPanel {

    private static final String DATA = "data";
    private static final String NO_DATA = "noData";

    private final CardLayout cardLayout = new CardLayout();

    public NoDataPanel(JComponent component, boolean noDataAvailable) {
        setLayout(cardLayout);
        setOpaque(false);
        JLabel noDataLabel = new JLabel(ViewUtil.getMessage("protectionRatingGauge.no.data.available"), SwingConstants.CENTER);
        noDataLabel.setForeground(Color.GRAY);
        add(component, DATA);
        add(noDataLabel, NO_DATA);
        setNoDataAvailable(noDataAvailable);
    }

    public void setNoDataAvailable(boolean noDataAvailable) {
        cardLayout.show(this, noDataAvailable ? NO_DATA : DATA);
    }
}
