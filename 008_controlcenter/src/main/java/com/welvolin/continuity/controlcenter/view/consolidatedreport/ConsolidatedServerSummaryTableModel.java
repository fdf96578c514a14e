/*
 * Table model with one row per server summary and ten fixed columns: error flag, name, user
 * counts, rating, licenses, disabled users and free storage. setServerSummaries replaces the row
 * list, rebuilds a name index, then notifies listeners. getValueAt and getColumnClass must agree
 * column by column, and the report panel's renderers depend on the same indices.
 */
package com.welvolin.continuity.controlcenter.view.consolidatedreport;

import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedServerSummary;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

/**
 * A model for the table that shows detailed informations to each server
 * included in the report.
 */
public class ConsolidatedServerSummaryTableModel extends AbstractTableModel {
    private final String[] cols;
    private final List<ConsolidatedServerSummary> servers;
    /**
     * Maps each server name to its summary for lookups by name. When two summaries share a name,
     * the later one in the list wins, so the map can hold fewer entries than the list.
     */
    private final Map<String,ConsolidatedServerSummary> serversMap = new HashMap<String, ConsolidatedServerSummary>();

    public ConsolidatedServerSummaryTableModel() {
        // Ten columns; the headers here, the cases in getValueAt and getColumnClass, and the
        // renderer indices in ConsolidatedReportPanel all follow this order.
        cols = new String[10];
        cols[0] = ""; //flag to mark error during collecting info
        cols[1] = ViewUtil.getMessage("consolidatedReportViewPanel.tableColumn.server");
        cols[2] = ViewUtil.getMessage("consolidatedReportViewPanel.tableColumn.total");
        cols[3] = ViewUtil.getMessage("consolidatedReportViewPanel.tableColumn.rating");
        cols[4] = ViewUtil.getMessage("consolidatedReportViewPanel.tableColumn.protected");
        cols[5] = ViewUtil.getMessage("consolidatedReportViewPanel.tableColumn.un-protected");
        cols[6] = ViewUtil.getMessage("consolidatedReportViewPanel.tableColumn.available.license");
        cols[7] = ViewUtil.getMessage("consolidatedReportViewPanel.tableColumn.disabled.users");
        cols[8] = ViewUtil.getMessage("consolidatedReportViewPanel.tableColumn.data.free");
        cols[9] = ViewUtil.getMessage("consolidatedReportViewPanel.tableColumn.db.free");
        servers = new ArrayList<ConsolidatedServerSummary>();
    }

    /**
     * Replaces all rows: the list is cleared and refilled, the name index is rebuilt from it, and
     * only then are listeners notified, so a repaint sees both in step. Returns the addAll result,
     * which is false for an empty collection.
     */
    public boolean setServerSummaries(Collection<ConsolidatedServerSummary> servers) {
        if (servers == null) {
            throw new IllegalArgumentException("servers may not be null");
        }
        this.servers.clear();
        boolean success = this.servers.addAll(servers);
        this.serversMap.clear();
        for (ConsolidatedServerSummary serverSummary : this.servers) {
            serversMap.put(serverSummary.getServer().getName(), serverSummary);
        }
        fireTableDataChanged();
        return success;
    }

    /**
     * Returns null for an index outside the current rows instead of throwing.
     */
    public ConsolidatedServerSummary getServerSummary(int rowIndex) {
        if (rowIndex >= 0 && rowIndex < servers.size()) {
            return servers.get(rowIndex);
        }
        return null;
    }

    public ConsolidatedServerSummary getServerSummary(String serverName) {
        return serversMap.get(serverName);
    }

    public int getColumnCount() {
        return cols.length;
    }

    @Override
    public String getColumnName(int column) {
        return cols[column];
    }


    public int getRowCount() {
        return servers.size();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        ConsolidatedServerSummary serverSummary = servers.get(rowIndex);
        switch (columnIndex) {
            case 0: return serverSummary.isError();
            case 1: return serverSummary.getServer().getName();
            case 2: return serverSummary.getProtectionFactor().getNoOfUsers();
            case 3: return serverSummary.calcProtectionFactor();
            case 4: return serverSummary.getProtectionFactor().getSuccessfulUserBackups();
            // Unprotected counts both failed and never-performed backups, e.g. 2 failed plus 1 not
            // performed gives 3.
            case 5: return serverSummary.getProtectionFactor().getFailedUserBackups()
                + serverSummary.getProtectionFactor().getNonePerformedUserBackups();
            case 6: return serverSummary.getLicenseStatistics().getAvailable();
            case 7: return serverSummary.getNoDisabledUsers();
            case 8: return serverSummary.getFreeStorageStatistics().getFreeDataStorage();
            case 9: return serverSummary.getFreeStorageStatistics().getFreeDatabaseStorage();
            default: return "-";
        }
    }

    /**
     * Classes match the values from getValueAt; the table uses them to choose default renderers,
     * and Double for column 3 is what the rating renderer checks for.
     */
    @Override
    public Class<?> getColumnClass(int columnIndex) {
        switch (columnIndex) {
            case 0: return Boolean.class; //flag to mark error during collecting info
            case 1: return String.class;
            case 2: return Long.class;
            case 3: return Double.class;
            case 4: return Long.class;
            case 5: return Long.class;
            case 6: return Long.class;
            case 7: return Long.class;
            case 8: return Long.class;
            case 9: return Long.class;
            default: return Object.class;
        }
    }
}
