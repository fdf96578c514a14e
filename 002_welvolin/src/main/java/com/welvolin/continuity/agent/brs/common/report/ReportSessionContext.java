/*
 * Value object identifying a report session by its numeric id, with equality and hashing based on
 * that id alone.
 */
package com.welvolin.continuity.agent.brs.common.report;

public class ReportSessionContext {
    private long reportSessionId;

    /**
     * Leaves the id at 0 until setReportSessionId is called.
     */
    public ReportSessionContext() {
    }

    public ReportSessionContext(long reportSessionId) {
        this.reportSessionId = reportSessionId;
    }

    public long getReportSessionId() {
        return reportSessionId;
    }

    public void setReportSessionId(long reportSessionId) {
        this.reportSessionId = reportSessionId;
    }

    @Override
    public String toString() {
        StringBuilder String = new StringBuilder();
        String.append("ReportSessionContext: ");
        String.append("reportSessionId='"+reportSessionId+"'");

        return String.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof ReportSessionContext)) {
            return false;
        }

        ReportSessionContext context = (ReportSessionContext) obj;

        // Two contexts are equal exactly when their ids match; subclass instances also pass the
        // instanceof check.
        if (this.reportSessionId != context.reportSessionId) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Example: id 5 gives 31 * 23 + 5 = 718, since the Long hash of a small non-negative value
        // is the value itself.
        int result = 23;

        result = 31 * result + new Long(reportSessionId).hashCode();

        return result;
    }
}
