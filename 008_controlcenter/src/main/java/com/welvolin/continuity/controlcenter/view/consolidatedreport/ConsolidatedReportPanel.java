/*
 * Builds the consolidated report view: a white form-layout panel with six sections placed once in
 * the constructor. The sections are system status, storage savings, protection status, user status
 * breakdown, agent and server versions, and a per-server table. Each section has a refresh method.
 * summarySelected wraps a summary in a ConsolidatedReportInfo and passes it to all six, and the
 * constructor ends by calling it for the first summary. The server table reads a
 * ConsolidatedServerSummaryTableModel through two lazy getters, so the rows that
 * ServersPanel.refresh replaces are the ones the sortable, striped table shows.
 */
package com.welvolin.continuity.controlcenter.view.consolidatedreport;

import com.welvolin.continuity.common.company.CompanyColorsLoader;
import com.welvolin.continuity.commonui.protection.NoDataPanel;
import com.welvolin.continuity.commonui.protection.ProtectionRatingGauge;
import com.welvolin.continuity.controlcenter.component.AlternatingRowColorsTableModel;
import com.welvolin.continuity.controlcenter.component.FileSizeTableCellRenderer;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.dashboard.DashboardTitledPane;
import com.welvolin.continuity.controlcenter.view.dashboard.StorageModel;
import com.welvolin.continuity.controlcenter.view.dashboard.StorageSavingView;
import com.welvolin.continuity.controlcenter.view.shared.ProtectionRatingOutcomeBreakdownChartPanel;
import com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedReportInfo;
import com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedServerSummary;
import com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedSummary;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.chart.Chart;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.StyleTableModel;
import com.jidesoft.swing.PartialLineBorder;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.text.NumberFormat;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

/**
 * As a ConsolidatedSummarySelectionListener, the same panel can be redrawn for another summary
 * through summarySelected instead of being rebuilt.
 */
public class ConsolidatedReportPanel extends JPanel implements ConsolidatedSummarySelectionListener {

    /**
     * Both table models start null and are created on first use by getDecoratingTableModel and
     * getTableModel; reach them only through those getters so the table and refresh share one
     * instance.
     */
    private DecoratingTableModel decoratingTableModel;
    private ConsolidatedServerSummaryTableModel tableModel;

    private final SystemStatusPanel statusPanel;
    private final ProtectionStatusPanel protectionPanel;
    private final ServersPanel serverPanel;
    private final UserStatusPanel userStatusPanel;
    private final StorageSavingView storageSavingView;
    private final VersionsPanel versionsPanel;

    public ConsolidatedReportPanel(ConsolidatedSummary consolidatedSummary) {
        setBackground(Color.WHITE);
        CellConstraints cc = new CellConstraints();

        // Columns are two growing content columns between 8dlu margins with a 10dlu gap. Rows
        // hold, in order: status and storage, the growing protection section, a fixed 200px row
        // for user status and versions, then the server table. xyw(2, 4, 3) and xyw(2, 8, 3) span
        // both content columns and the gap.
        setLayout(new FormLayout(
                "8dlu, fill:pref:grow, 10dlu, fill:pref:grow, 8dlu",
                "8dlu, top:pref, 8dlu, fill:pref:grow, 8dlu, fill:200px, 8dlu, pref, 8dlu"));

        // This info only feeds the constructors of sections that need data up front; what is
        // finally shown comes from the info built in summarySelected.
        ConsolidatedReportInfo info = new ConsolidatedReportInfo(consolidatedSummary);

        statusPanel = new SystemStatusPanel();
        protectionPanel = new ProtectionStatusPanel();
        serverPanel = new ServersPanel();
        userStatusPanel = new UserStatusPanel(info);
        // The third StorageModel argument is true here, but the summarySelected call at the end of
        // the constructor replaces this model with one built from info.isDedupeEnabled().
        storageSavingView = new StorageSavingView(new StorageModel(info.getDataProtectionSummary(),
                info.getStorageSummary(), true), true);
        versionsPanel = new VersionsPanel(info);

        add(statusPanel, cc.xy(2, 2));
        add(storageSavingView, cc.xy(4, 2));
        add(protectionPanel, cc.xyw(2, 4, 3));
        add(userStatusPanel, cc.xy(2, 6));
        add(versionsPanel, cc.xy(4, 6));
        add(serverPanel, cc.xyw(2, 8, 3));

        // Fills every section with the first summary; the status, protection and server sections
        // are created without data and stay empty until this runs.
        summarySelected(consolidatedSummary);
    }

    /**
     * Builds one ConsolidatedReportInfo for the new summary and hands that same instance to each
     * of the six sections, so they all show one consistent summary.
     */
    public void summarySelected(ConsolidatedSummary consolidatedSummary) {
        ConsolidatedReportInfo info = new ConsolidatedReportInfo(consolidatedSummary);
        statusPanel.refresh(info);
        protectionPanel.refresh(info);
        serverPanel.refresh(info);
        userStatusPanel.refresh(info);
        storageSavingView.refresh(new StorageModel(info.getDataProtectionSummary(),
                info.getStorageSummary(), info.isDedupeEnabled()));
        versionsPanel.refresh(info);
    }

    /**
     * Used by SystemStatusPanel for its lines: a label with the system-status bullet icon and a 10
     * pixel gap before text that refresh fills in later.
     */
    private StyledLabel createStyledLabel() {
        StyledLabel label = new StyledLabel();
        label.setIcon(new ImageIcon(ViewUtil.getImage("dashboard.systemStatus.bullet")));
        label.setIconTextGap(10);
        return label;
    }

    /**
     * Shows two version charts side by side, agents left and servers right, each inside a
     * NoDataPanel that covers its chart while the matching version collection is empty.
     */
    class VersionsPanel extends DashboardTitledPane {

        private Chart agentVersionsChart;
        private Chart serverVersionsChart;
        private VersionChartGenerator chartGenerator;
        private PartialLineBorder breakdownBorder = new PartialLineBorder(
                CompanyColorsLoader.get().getColor("consolidated.report.section.border"),
                1, true);

        private NoDataPanel agentNoDataPanel;
        private NoDataPanel serversNoDataPanel;

        public VersionsPanel(ConsolidatedReportInfo info) {
            super(ViewUtil.getMessage("consolidatedReportViewPanel.agentServerVersions"));

            CellConstraints cc = new CellConstraints();
            this.chartGenerator = new VersionChartGenerator();

            JPanel contentPane = new JPanel(new FormLayout("fill:pref:grow, 4dlu, fill:min:grow",
                    "5dlu, fill:min:grow, 5dlu"));

            // Uses the same section border color as ServersPanel.
            setBorder(this.breakdownBorder);

            agentVersionsChart = chartGenerator.createChart(info.getAgentVersions(),
                    ViewUtil.getMessage("consolidatedReportViewPanel.agents.label"));
            agentNoDataPanel = new NoDataPanel(agentVersionsChart, info.getAgentVersions().isEmpty());

            contentPane.add(agentNoDataPanel, cc.xy(1, 2));

            serverVersionsChart = chartGenerator.createChart(info.getServerVersions(),
                    ViewUtil.getMessage("consolidatedReportViewPanel.servers.label"));
            serversNoDataPanel = new NoDataPanel(serverVersionsChart, info.getServerVersions().isEmpty());
            contentPane.add(serversNoDataPanel, cc.xy(3, 2));

            addContentPane(contentPane);
        }

        /**
         * Redraws the existing charts instead of creating new ones, then sets each no-data flag
         * separately, e.g. an empty agent list covers only the agent chart while the server chart
         * stays visible.
         */
        public void refresh(ConsolidatedReportInfo info) {
            chartGenerator.refreshChart(info.getAgentVersions(), agentVersionsChart);
            agentNoDataPanel.setNoDataAvailable(info.getAgentVersions().isEmpty());
            chartGenerator.refreshChart(info.getServerVersions(), serverVersionsChart);
            serversNoDataPanel.setNoDataAvailable(info.getServerVersions().isEmpty());
        }
    }

    /**
     * Thin adapter that passes the user status from the info to the shared breakdown chart panel,
     * both when built and on each refresh.
     */
    class UserStatusPanel extends ProtectionRatingOutcomeBreakdownChartPanel {

        protected UserStatusPanel(ConsolidatedReportInfo info) {
            super(info.getUserStatus());
        }

        public void refresh(ConsolidatedReportInfo info) {
            refresh(info.getUserStatus());
        }
    }

    /**
     * Holds the per-server table, which is built over getDecoratingTableModel and whose inner
     * model is the one refresh fills.
     */
    class ServersPanel extends DashboardTitledPane {

        private SortableTable serversTable;
        private JScrollPane serversTableScrollPane;

        public ServersPanel() {
            super(ViewUtil.getMessage("consolidatedReportViewPanel.servers"));
            JPanel contentPane = new JPanel(new FormLayout("fill:pref:grow",
                    "pref"));
            CellConstraints cc = new CellConstraints();

            // Calling getDecoratingTableModel here also creates the inner model through
            // getTableModel, so the ten columns exist as soon as the table does and the column
            // indices below are valid.
            serversTable = new SortableTable(new AlternatingRowColorsTableModel(getDecoratingTableModel()));

            serversTable.setRowHeight(20);
            serversTable.setPreferredScrollableViewportSize(new Dimension(600, 200));
            serversTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // Column 0 is the error flag column, held at 25 pixels to fit only its icon; column 1
            // holds the server name.
            serversTable.getColumnModel().getColumn(0).setMaxWidth(25);
            serversTable.getColumnModel().getColumn(0).setMinWidth(25);
            serversTable.getColumnModel().getColumn(1).setPreferredWidth(225);

            // These indices follow ConsolidatedServerSummaryTableModel: 0 is the error flag, 3 the
            // Double rating, 8 and 9 the free data and database storage values.
            serversTable.getColumnModel().getColumn(0).setCellRenderer(new ErrorStatusRenderer());
            serversTable.getColumnModel().getColumn(3).setCellRenderer(new RatingPercentageRenderer());
            serversTable.getColumnModel().getColumn(8).setCellRenderer(new FileSizeTableCellRenderer());
            serversTable.getColumnModel().getColumn(9).setCellRenderer(new FileSizeTableCellRenderer());

            serversTableScrollPane = new JScrollPane();
            serversTableScrollPane.setViewportView(serversTable);
            // This viewport color is the same as the even-row background in DecoratingTableModel.
            serversTableScrollPane.getViewport().setBackground(new Color(253, 253, 244));
            serversTableScrollPane.setBorder(new PartialLineBorder(
                    CompanyColorsLoader.get().getColor("consolidated.report.server.table.border")));

            contentPane.add(serversTableScrollPane, cc.xy(1, 1));
            addContentPane(contentPane);

            setBorder(new PartialLineBorder(
                    CompanyColorsLoader.get().getColor("consolidated.report.section.border"),
                    1, true));
        }

        /**
         * Replaces the rows of the shared inner model; the table sees them through the wrapping
         * models it was built over.
         */
        public void refresh(ConsolidatedReportInfo info) {
            Collection<ConsolidatedServerSummary> serverSummaries = info.getServerSummaries();
            getTableModel().setServerSummaries(serverSummaries);
        }
    }

    /**
     * Shows Double values, such as the rating column, with the default locale's percent format,
     * e.g. 0.85 as 85% in an English locale; any other value is rendered unchanged.
     */
    private class RatingPercentageRenderer extends DefaultTableCellRenderer {

        private NumberFormat percentFormat = NumberFormat.getPercentInstance();

        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            if (value instanceof Double) {
                Double d = (Double) value;
                value = percentFormat.format(d);

            }
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        }
    }

    /**
     * Renders the error flag column as an icon only: the text passed on is always blank, and the
     * icon appears when the value is true.
     */
    private class ErrorStatusRenderer extends DefaultTableCellRenderer {

        private Icon errorIcon = new ImageIcon(ViewUtil.getImage("consolidatedReportViewPanel.table.serverError"));

        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row, int column) {

            JLabel label = (JLabel) super.getTableCellRendererComponent(table, "",
                    isSelected, hasFocus, row, column);

            if (value instanceof Boolean) {
                boolean error = ((Boolean) value).booleanValue();
                if (error) {
                    label.setIcon(errorIcon);
                } else {
                    // DefaultTableCellRenderer reuses one label for every cell it paints, so the
                    // icon must be cleared for false or an error icon from an earlier row would
                    // stay.
                    label.setIcon(null);
                }
            }
            return label;
        }
    }

    /**
     * Shows total, protected and unprotected user counts next to a protection rating gauge, which
     * starts at 0.0 and 0.0 behind a no-data overlay until refresh runs.
     */
    class ProtectionStatusPanel extends DashboardTitledPane {

        private StyledLabel totalUsers;
        private StyledLabel protectedUsers;
        private StyledLabel unprotectedUsers;
        private ProtectionRatingGauge protectionRatingGauge;
        private NoDataPanel noDataPanel;

        public ProtectionStatusPanel() {
            super(ViewUtil.getMessage("consolidatedReportViewPanel.protection.status"));
            CellConstraints cc = new CellConstraints();
            totalUsers = new StyledLabel(new ImageIcon(ViewUtil.getImage("dashboard.backupStatus.totalUsers")));
            totalUsers.setIconTextGap(10);
            protectedUsers = new StyledLabel(new ImageIcon(ViewUtil.getImage("dashboard.backupStatus.protectedUsers")));
            protectedUsers.setIconTextGap(10);
            unprotectedUsers = new StyledLabel(new ImageIcon(ViewUtil.getImage("dashboard.backupStatus.unprotectedUsers")));
            unprotectedUsers.setIconTextGap(10);

            JPanel leftPanel = new JPanel(new FormLayout("left:pref", "pref, 8dlu, pref, 8dlu, pref"));
            leftPanel.setBackground(Color.WHITE);

            leftPanel.add(totalUsers, cc.xy(1, 1));
            leftPanel.add(protectedUsers, cc.xy(1, 3));
            leftPanel.add(unprotectedUsers, cc.xy(1, 5));

            JPanel rightPanel = new JPanel(new FormLayout("40dlu, fill:pref:grow, 40dlu", "fill:89px:none"));
            rightPanel.setBackground(Color.WHITE);
            protectionRatingGauge = ProtectionRatingGauge.createSingleScaleProtectionRatingGauge(0.0, 0.0);

            JPanel gaugePanel = new JPanel(new GridLayout());

            gaugePanel.setBorder(BorderFactory.createCompoundBorder(
                    new PartialLineBorder(new Color(195, 195, 195), 1, true),
                    BorderFactory.createEmptyBorder(2, 2, 2, 2)));

            gaugePanel.setOpaque(false);

            // Starts in the no-data state, since the gauge holds only the placeholder 0.0 values
            // until refresh.
            noDataPanel = new NoDataPanel(protectionRatingGauge, true);
            gaugePanel.add(noDataPanel);

            rightPanel.add(gaugePanel, cc.xy(2, 1));

            JPanel contentPane = new JPanel(new FormLayout("8dlu, pref, 20dlu, fill:pref:grow, 8dlu",
                    "8dlu, fill:pref:grow, 8dlu"));

            contentPane.add(leftPanel, cc.xy(2, 2));
            contentPane.add(rightPanel, cc.xy(4, 2));
            addContentPane(contentPane);
        }

        /**
         * Factors are scaled by 100 before formatting, e.g. a protected factor of 0.75 with 30
         * protected users passes 75.0 and 30 to the message pattern, which decides how they
         * appear.
         */
        public void refresh(ConsolidatedReportInfo info) {
            StyledLabelBuilder.setStyledText(totalUsers, ViewUtil.getMessage(
                    "consolidatedReportViewPanel.protection.status.total.users", new Object[]{info.getTotalUsers()}));
            StyledLabelBuilder.setStyledText(protectedUsers, ViewUtil.getMessage(
                    "consolidatedReportViewPanel.protection.status.users.protected", new Object[]{
                        info.getProtectedFactor() * 100.0, info.getProtectedUsers()}));
            StyledLabelBuilder.setStyledText(unprotectedUsers, ViewUtil.getMessage(
                    "consolidatedReportViewPanel.protection.status.users.unprotected",
                    new Object[]{info.getUnprotectedFactor() * 100.0, info.getUnProtectedUsers()}));

            // The overlay shows only when both factors are exactly 0.0; any nonzero factor reveals
            // the gauge.
            noDataPanel.setNoDataAvailable(info.getProtectedFactor() == 0.0
                    && info.getUnprotectedFactor() == 0.0);
            protectionRatingGauge.refresh(info.getProtectedFactor(), info.getUnprotectedFactor());
        }
    }

    /**
     * Three bulleted status lines: successful against total servers, active users against
     * available licenses, and disabled users.
     */
    class SystemStatusPanel extends DashboardTitledPane {

        private StyledLabel serverLabel;
        private StyledLabel licenseLabel;
        private StyledLabel disabledUsersLabel;

        public SystemStatusPanel() {
            super(ViewUtil.getMessage("consolidatedReportViewPanel.system.status"));
            CellConstraints cc = new CellConstraints();

            JPanel contentPane;
            serverLabel = createStyledLabel();
            licenseLabel = createStyledLabel();
            disabledUsersLabel = createStyledLabel();

            contentPane = new JPanel();
            contentPane.setLayout(new FormLayout("8dlu, pref, 8dlu",
                    "8dlu, pref, 8dlu, pref, 8dlu, pref, 8dlu, pref, 8dlu"));

            contentPane.add(serverLabel, cc.xy(2, 2));
            contentPane.add(licenseLabel, cc.xy(2, 4));
            contentPane.add(disabledUsersLabel, cc.xy(2, 6));

            addContentPane(contentPane);
        }

        /**
         * Texts use StyledLabelBuilder markup where {value:bold} draws the value in bold, e.g. 4
         * successful of 5 servers becomes {4:bold}, the "of" message, {5:bold} and the "servers"
         * message.
         */
        public void refresh(ConsolidatedReportInfo info) {

            StyledLabelBuilder.setStyledText(serverLabel,
                    String.format("{%s:bold} %s {%s:bold} %s",
                    info.getNoOfSuccessful(),
                    ViewUtil.getMessage("consolidatedReportViewPanel.system.status.servers.of"),
                    info.getNoOfServers(),
                    ViewUtil.getMessage("consolidatedReportViewPanel.system.status.servers.servers")));

            // Here the localized messages become part of the format pattern itself, and only the
            // two license counts fill the %s placeholders.
            StyledLabelBuilder.setStyledText(licenseLabel,
                    String.format("{%s:bold} "
                    + ViewUtil.getMessage("consolidatedReportViewPanel.system.status.active.users.with")
                    + " {%s:bold} "
                    + ViewUtil.getMessage("consolidatedReportViewPanel.system.status.licenses.available"),
                    info.getActiveLicenses(),
                    info.getAvailableLicenses()));

            StyledLabelBuilder.setStyledText(disabledUsersLabel,
                    String.format("{%s:bold} "
                    + ViewUtil.getMessage("consolidatedReportViewPanel.system.status.users.disabled"),
                    info.getDisabledUsers()));
        }
    }

    /**
     * Created once: wraps the shared inner model and sets an initial sort on column 0, the error
     * flag column; later calls return the same instance.
     */
    private DecoratingTableModel getDecoratingTableModel() {
        if (decoratingTableModel == null) {
            decoratingTableModel = new DecoratingTableModel(getTableModel());
            decoratingTableModel.sortColumn(0, true, false);
        }
        return decoratingTableModel;
    }

    /**
     * Created once and shared by the decorating wrapper and ServersPanel.refresh; both must hold
     * this one instance for new rows to reach the table.
     */
    private ConsolidatedServerSummaryTableModel getTableModel() {
        if (tableModel == null) {
            tableModel = new ConsolidatedServerSummaryTableModel();
        }
        return tableModel;
    }

    /**
     * Sortable wrapper that also supplies cell styles: every column is left-aligned and rows
     * alternate between two backgrounds.
     */
    private class DecoratingTableModel extends SortableTableModel implements StyleTableModel {

        private final Color BACKGROUND1 = new Color(253, 253, 244);
        private final Color BACKGROUND2 = new Color(15923197); // F2-F7-FD
        private CellStyle[] cellStyles;

        public DecoratingTableModel(TableModel tableModel) {
            super(tableModel);
            // One CellStyle per column, sized from the wrapped model's column count, which is ten
            // for the server model.
            cellStyles = new CellStyle[tableModel.getColumnCount()];

            for (int i = 0; i < cellStyles.length; i++) {
                cellStyles[i] = new CellStyle();
                cellStyles[i].setHorizontalAlignment(SwingConstants.LEFT);
            }
        }

        /**
         * Changes and returns the column's single shared style, so a returned style holds only
         * until the next call for that column. Even rows get BACKGROUND1 and odd rows BACKGROUND2,
         * e.g. row 3 gives 3 % 2 = 1 and BACKGROUND2.
         */
        public CellStyle getCellStyleAt(int row, int col) {
            if (row % 2 == 0) {
                cellStyles[col].setBackground(BACKGROUND1);
            } else {
                cellStyles[col].setBackground(BACKGROUND2);
            }
            return cellStyles[col];
        }

        /**
         * Always true, so the table applies the styles from getCellStyleAt.
         */
        public boolean isCellStyleOn() {
            return true;
        }
    }
}
