package com.welvolin.continuity.core.domain.report;

public enum ReportDeliveryType {
    EMAIL, VIEW;
}
