/*
 * Builds the report query for one session, joining each file row to its checkpoint and adding
 * optional filters.
 */
package com.welvolin.continuity.agent.ui.model;

public class ReportSQL {

    /**
     * The baseline SQL used to read all of the content of a backup / restore report.
     */
    static String SQL = "SELECT status, reason, path, timestamp as Checkpoint, size, Backup_size "
            + " FROM Report_Checkpoint b, report_files a " + " WHERE b.id = id_report_checkpoint "
            + " AND id_session = ? ";

    /**
     * Filters append in status, reason, path order, so the session id stays parameter 1; with all
     * three, path becomes parameter 4 and is compared lowercased.
     */
    public static String generateQuery(final boolean useStatus, final boolean useReason,
            final boolean usePath) {
        final StringBuilder query = new StringBuilder(SQL);
        if (useStatus) {
            query.append(" AND status = ?");
        }
        if (useReason) {
            query.append(" AND reason = ?");
        }
        if (usePath) {
            query.append(" AND lower(path) like ?");
        }

        return query.toString();
    }

}
