package com.welvolin.continuity.core.domain.deployment;

import java.util.ArrayList;
import java.util.List;

public class CSVDeploymentSource extends DeploymentSource {
    private static final long serialVersionUID = 1L;
    private String fileName;
    private List<String> targets;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public List<String> getTargets() {
        return targets;
    }

    public void setTargets(List<String> targets) {
        this.targets = targets;
    }

    public CSVDeploymentSource() {
    }

    public CSVDeploymentSource(String fileName, List<String> targets) {
        this.fileName = fileName;
        this.targets = targets;
    }

    @Override
    public List<String> resolveHosts() {
        return targets == null ? new ArrayList<String>() : new ArrayList<String>(targets);
    }

    @Override
    public String toString() {
        return fileName;
    }
}
