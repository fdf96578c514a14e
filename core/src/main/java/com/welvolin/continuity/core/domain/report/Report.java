package com.welvolin.continuity.core.domain.report;

import com.welvolin.continuity.core.domain.DomainObject;

/**
 * A report asked for: its kind, how it is delivered (to whom), and what was produced.
 */
public class Report extends DomainObject {
    private static final long serialVersionUID = 1L;
    private ReportType reportType;
    private ReportDeliveryType deliveryType;
    private String delivery;
    private Object result;

    public ReportType getReportType() {
        return reportType;
    }

    public void setReportType(ReportType reportType) {
        this.reportType = reportType;
    }

    public ReportDeliveryType getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(ReportDeliveryType deliveryType) {
        this.deliveryType = deliveryType;
    }

    public String getDelivery() {
        return delivery;
    }

    public void setDelivery(String delivery) {
        this.delivery = delivery;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
