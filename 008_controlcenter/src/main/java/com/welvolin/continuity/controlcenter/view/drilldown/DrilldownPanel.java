package com.welvolin.continuity.controlcenter.view.drilldown;

import com.welvolin.continuity.controlcenter.component.DurationTableCellRenderer;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.SortableTable;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import org.apache.commons.collections.Predicate;

/**
 * The drilldown's table of users and their protection: the summaries of the model, kept to the
 * model's event types, protection statuses and groups, searchable through the filter field and
 * grouped by group name.
 */
@SuppressWarnings("serial")
public class DrilldownPanel extends JPanel {

    private final UserProtectionSummaryTableModel tableModel;

    private final QuickTableFilterField filterField;

    private final DrilldownStyledGroupTableModel groupTableModel;

    private final SortableTable table;

    private final JScrollPane scrollPane;

    public DrilldownPanel(DrilldownModel drilldownModel) {
        super(new BorderLayout());
        tableModel = new UserProtectionSummaryTableModel(Collections.<com.welvolin.continuity.core.report.UserProtectionSummary>emptyList());
        filterField = new QuickTableFilterField(tableModel);
        groupTableModel = new DrilldownStyledGroupTableModel(filterField.getDisplayTableModel());
        table = new SortableTable(groupTableModel);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        table.setDefaultRenderer(DurationDate.class, new DurationTableCellRenderer());
        scrollPane = new JScrollPane(table);
        add(scrollPane, BorderLayout.CENTER);
        groupTableModel.groupByGroupNames();
        refresh(drilldownModel);
    }

    /** Shows the model's summaries that pass its filters, in the grouping chosen last. */
    public void refresh(DrilldownModel drilldownModel) {
        tableModel.setSummaries(drilldownModel.getSummaries() != null ? drilldownModel.getSummaries()
                : Collections.<com.welvolin.continuity.core.report.UserProtectionSummary>emptyList());
        List<Predicate> predicates = new ArrayList<Predicate>();
        if (drilldownModel.getEventTypes() != null) {
            predicates.add(new UserProtectionSummaryEventTypePredicate(drilldownModel.getEventTypes()));
        }
        if (drilldownModel.getProtectionStatuses() != null) {
            predicates.add(new UserProtectionSummaryProtectedStatusPredicate(drilldownModel.getProtectionStatuses()));
        }
        if (drilldownModel.getGroups() != null) {
            predicates.add(new UserProtectionSummaryGroupPredicate(drilldownModel.getGroups()));
        }
        tableModel.filter(predicates.toArray(new Predicate[predicates.size()]));
        groupTableModel.groupAndRefresh();
    }

    public QuickTableFilterField getFilterField() {
        return filterField;
    }

    public JTable getTable() {
        return table;
    }

    public JScrollPane getScrollPane() {
        return scrollPane;
    }
}
