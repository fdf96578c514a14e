/*
 * String identifiers for the Getting Started steps, one constant for each step from license server
 * setup through to the finish step. The interface declares nothing else, so any class can use
 * these values by implementing it or by referring to the constants directly.
 */
package com.welvolin.continuity.controlcenter.gettingstarted;

/**
 * Constants specific to Getting Started.
 */
public interface Constants {
    String LICENSE_SERVER_STEP = "licenseServerStep";
    String ACTIVATE_LICENSE_STEP = "activateLicenseStep";
    String REVIEW_POLICY_STEP = "reviewPolicyStep";
    String CREATE_GROUPS_STEP = "createGroupsStep";
    String IMPORT_GROUPS_STEP = "importGroupsStep";
    String TARGET_AGENT_INTALLATION_STEP = "targetAgentInstallationStep";
    String CREATE_USERS_STEP = "createUsersStep";
    String CREATE_SECURITY_OFFICER_STEP = "createSecurityOfficerStep";
    String INSTALL_USERS_STEP = "installUsersStep";
    String EMAIL_SETTINGS_SETUP_STEP = "emailSettingsSetupStep";
    String FINISH_STEP = "finishStep";
}
