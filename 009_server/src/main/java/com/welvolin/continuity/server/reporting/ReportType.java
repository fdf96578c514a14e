/*
 * The four kinds of report: business, technical, consolidated and feedback.
 */
package com.welvolin.continuity.server.reporting;

public enum ReportType {

    BUSINESS, TECHNICAL, CONSOLIDATED, FEEDBACK

}
