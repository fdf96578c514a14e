package com.welvolin.continuity.core.troubleshoot;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

/**
 * Settings of a program and of its environment, gathered for a problem report.
 */
public class TroubleShootInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private final Map<String, String> applicationProperties = new TreeMap<String, String>();
    private final Map<String, String> environmentProperties = new TreeMap<String, String>();

    public void addApplicationProperty(String name, String value) {
        applicationProperties.put(name, value);
    }

    public void addEnvironmentProperty(String name, String value) {
        environmentProperties.put(name, value);
    }

    public Map<String, String> getApplicationProperties() {
        return applicationProperties;
    }

    public Map<String, String> getEnvironmentProperties() {
        return environmentProperties;
    }
}
