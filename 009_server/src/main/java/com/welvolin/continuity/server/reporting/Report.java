/*
 * Holds one produced report: title, email subject, body text, images in a map keyed by string,
 * report type, frequency, a date string and the data map it was built from. Values are set only in
 * the constructor and there are no setters. The maps are stored as passed, so a caller's later
 * changes to them show through the getters.
 */
package com.welvolin.continuity.server.reporting;

import java.util.Map;

public class Report {

    private Map<String, byte[]> images;
    private String text;
    private ReportType reportType;
    private String frequency;
    private String reportDate;
    private String title;
    private String emailSubject;
    private Map<String, Object> reportData;

    /**
     * Arguments come in a different order from the fields: title and email subject come first.
     */
    public Report(final String title, final String emailSubject, final String text, final Map<String, byte[]> images, final ReportType reportType,
                  final String frequency, final String reportDate, final Map<String, Object> reportData) {
        this.images = images;
        this.text = text;
        this.reportType = reportType;
        this.frequency = frequency;
        this.reportDate = reportDate;
        this.title = title;
        this.emailSubject = emailSubject;
        this.reportData = reportData;
    }

    public Map<String, byte[]> getImages() {
        return images;
    }

    public String getText() {
        return text;
    }

    public ReportType getReportType() {
        return reportType;
    }

    public String getFrequency() {
        return frequency;
    }

    public String getReportDate() {
        return reportDate;
    }

    public String getTitle() {
        return title;
    }

    public String getEmailSubject() {
        return emailSubject;
    }

    public Map<String, Object> getReportData() {
        return reportData;
    }
}
