/*
 * Holds the values the deployment settings form binds to and reads. The constructor copies
 * version, availability, download URL and interval from the server's DeploymentToolInfo; the tool
 * path starts null and is set only from the form.
 */
package com.welvolin.continuity.controlcenter.view.deployment.settings;

import com.welvolin.continuity.core.domain.deployment.DeploymentInterval;
import com.welvolin.continuity.core.domain.deployment.DeploymentToolInfo;

public class DeploymentSettingsModel {
	/**
	 * These constants must match the bean property names, since the form binds controls by
	 * property name.
	 */
	public static final String FLD_DEPLOYMENT_TOOL_PATH = "deploymentToolPath";
	public static final String FLD_DEPLOYMENT_INTERVAL = "deploymentInterval";
	private String deploymentToolPath;
	private String version;
	private boolean deploymentToolAvailable;
	private String psExecDownloadUrl;
	private DeploymentInterval deploymentInterval;
	
	
	/**
	 * A null tool info throws NullPointerException on the first line.
	 */
	public DeploymentSettingsModel(final DeploymentToolInfo deploymentToolInfo) {
		this.version = deploymentToolInfo.getVersion();
		this.deploymentToolAvailable = deploymentToolInfo.isAvailable();
		this.psExecDownloadUrl = deploymentToolInfo.getPsExecDownloadUrl();
		this.deploymentInterval = deploymentToolInfo.getDeploymentInterval();
	}



	/**
	 * Null until a path is browsed for or typed into the bound field.
	 */
	public String getDeploymentToolPath() {
		return deploymentToolPath;
	}

	public void setDeploymentToolPath(String deploymentToolPath) {
		this.deploymentToolPath = deploymentToolPath;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public boolean isDeploymentToolAvailable() {
		return deploymentToolAvailable;
	}

	public void setDeploymentToolAvailable(boolean deploymentToolAvailable) {
		this.deploymentToolAvailable = deploymentToolAvailable;
	}

	public String getPsExecDownloadUrl() {
		return psExecDownloadUrl;
	}

	public void setPsExecDownloadUrl(String psExecDownloadUrl) {
		this.psExecDownloadUrl = psExecDownloadUrl;
	}
	
	public DeploymentInterval getDeploymentInterval() {
		return deploymentInterval;
	}

	public  void setDeploymentInterval(DeploymentInterval deploymentInterval) {
		this.deploymentInterval = deploymentInterval;
	}

}
