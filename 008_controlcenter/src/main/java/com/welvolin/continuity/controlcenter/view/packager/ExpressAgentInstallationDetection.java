package com.welvolin.continuity.controlcenter.view.packager;

import java.io.File;

/**
 * Detection class used to determine if the agent package should be pre-populated based on whether an MSI file exists
 * at the configured express agent location.
 * 
 */
public class ExpressAgentInstallationDetection {

    private String expressAgentMsiLocation;

    public String getExpressAgentMsiLocation() {
        return expressAgentMsiLocation;
    }

    public void setExpressAgentMsiLocation(String expressAgentMsiLocation) {
        this.expressAgentMsiLocation = expressAgentMsiLocation;
    }

    /**
     * @return true if an MSI exists in the expected locattion, otherwise false.
     */
    public boolean fileExists() {
        return getInstallationFile().exists();
    }

    /**
     * Builds a new File from the configured location on every call, so the location must be set
     * first; java.io.File rejects a null path with a NullPointerException.
     */
    public File getInstallationFile() {
        return new File(expressAgentMsiLocation);
    }
}
