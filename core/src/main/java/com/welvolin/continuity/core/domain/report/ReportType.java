package com.welvolin.continuity.core.domain.report;

public enum ReportType {
    PDF, JASPERREPORTS;
}
