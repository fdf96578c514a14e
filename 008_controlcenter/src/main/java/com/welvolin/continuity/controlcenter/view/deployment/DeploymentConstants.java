/*
 * Holds the string IDs of the remote deployment wizard pages: deployment source selection, IP
 * range and CSV sources, administrator credentials, package source and task details.
 */
package com.welvolin.continuity.controlcenter.view.deployment;

public interface DeploymentConstants {
	public static final String DEPLOYMENT_SOURCE_SELECTION_PAGE_ID = "remoteDeploymentWizard.deploymentSourceSelection";
	public static final String IP_RANGE_DEPLOYMENT_SOURCE_PAGE_ID = "remoteDeploymentWizard.ipRangeDeploymentSource";
	public static final String CSV_DEPLOYMENT_SOURCE_PAGE_ID = "remoteDeploymentWizard.csvDeploymentSource";
	public static final String ADMINISTRATOR_CREDENTIALS_PAGE_ID = "remoteDeploymentWizard.administratorCredentials";
	public static final String PACKAGE_SOURCE_PAGE_ID = "remoteDeploymentWizard.packageSource";
	public static final String TASK_DETAILS_PAGE_ID = "remoteDeploymentWizard.taskDetails";
}
