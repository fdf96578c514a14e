package com.welvolin.continuity.core.domain.report.config;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * What report to produce: how often it is sent ("daily", "weekly" ...) and its parameters.
 */
public class ReportSpecification implements Serializable {
    private static final long serialVersionUID = 1L;
    private String frequency;
    private Map<String, Object> parameters;

    public String getFrequency() {
        return frequency;
    }

    public Map<String, Object> getParameters() {
        return parameters;
    }

    private ReportSpecification(String frequency, Map<String, Object> parameters) {
        this.frequency = frequency;
        this.parameters = parameters;
    }

    public static ReportSpecification build(String frequency) {
        return new ReportSpecification(frequency, new HashMap<String, Object>());
    }

    public static ReportSpecification build(String frequency, Map<String, Object> parameters) {
        return new ReportSpecification(frequency, parameters);
    }
}
