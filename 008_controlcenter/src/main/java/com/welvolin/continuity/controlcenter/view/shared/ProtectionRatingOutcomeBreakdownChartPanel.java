/*
 * Builds a dashboard section that charts outcome counts per reason category and shows a no-data
 * state when the map is empty. The two shorter constructors chain to the three-argument one, which
 * builds a grid with 10px margins, optionally adds a border, creates the chart, and wraps it in a
 * NoDataPanel. refresh reuses the ChartGenerator and Chart made at construction, so the same
 * components are updated in place rather than rebuilt.
 */
package com.welvolin.continuity.controlcenter.view.shared;

import com.welvolin.continuity.common.company.CompanyColorsLoader;
import com.welvolin.continuity.commonui.protection.ChartGenerator;
import com.welvolin.continuity.commonui.protection.NoDataPanel;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.dashboard.DashboardTitledPane;
import com.welvolin.continuity.core.domain.event.BackupSessionEventReasonCategory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.chart.Chart;
import com.jidesoft.swing.PartialLineBorder;

import java.awt.event.MouseListener;
import java.util.Map;

import javax.swing.JPanel;

public class ProtectionRatingOutcomeBreakdownChartPanel extends DashboardTitledPane {

    /**
     * Created once in the constructor and redrawn in place by refresh through chartGenerator.
     */
    private Chart chart;

    private ChartGenerator chartGenerator;

    private NoDataPanel noDataPanel;

    /**
     * Uses no mouse listener and keeps the border.
     */
    public ProtectionRatingOutcomeBreakdownChartPanel(Map<BackupSessionEventReasonCategory, Long> outcomeOccurrences) {
        this(outcomeOccurrences, null);
    }

    public ProtectionRatingOutcomeBreakdownChartPanel(Map<BackupSessionEventReasonCategory, Long> outcomeOccurrences,
            MouseListener mouseListener) {
        this(outcomeOccurrences, mouseListener, true);
    }

    public ProtectionRatingOutcomeBreakdownChartPanel(Map<BackupSessionEventReasonCategory, Long> outcomeOccurrences,
            MouseListener mouseListener, boolean showBorder) {
        super(ViewUtil.getMessage("protectionFactorPanel.user.status"));
        // The widths of all columns will be:
        // [10px] [Stretchable] [10px]
        FormLayout formLayout = new FormLayout("10px, fill:min:grow, 10px", "10px, fill:min:grow, 10px");
        // The chart goes in cell (2,2), the stretchable centre cell inside the 10px margins.
        JPanel contentPane = new JPanel(formLayout);
        if (showBorder) {
            PartialLineBorder breakdownBorder = new PartialLineBorder(CompanyColorsLoader.get()
                .getColor("dashboard.section.border"), 1, true);
            contentPane.setBorder(breakdownBorder);
        }
        chartGenerator = new ChartGenerator();
        chart = chartGenerator.createChart(outcomeOccurrences);
        // The listener is optional, so a null argument adds nothing to the chart.
        if (mouseListener != null) {
            chart.addMouseListener(mouseListener);
        }
        CellConstraints cc = new CellConstraints();
        // The NoDataPanel holds the chart and an empty flag, so an empty map shows the no-data
        // state. The map must not be null, because isEmpty is called on it.
        noDataPanel = new NoDataPanel(chart, outcomeOccurrences.isEmpty());
        contentPane.add(noDataPanel, cc.xy(2, 2));
        addContentPane(contentPane);
    }

    /**
     * Needs a non-null map. The chart's data and the no-data flag are both taken from the same
     * map, which keeps them in step.
     */
    public void refresh(Map<BackupSessionEventReasonCategory, Long> outcomeOccurrences) {
        chartGenerator.refreshChart(outcomeOccurrences, chart);
        noDataPanel.setNoDataAvailable(outcomeOccurrences.isEmpty());
    }

}
