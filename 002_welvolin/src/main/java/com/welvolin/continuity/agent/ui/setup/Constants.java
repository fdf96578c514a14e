/*
 * Shared string identifiers for the setup wizard pages and setup tasks, where each value is its
 * constant's name written in camel case.
 */
package com.welvolin.continuity.agent.ui.setup;

/**
 * <p>Setup page identifiers and setup tasks</p>
 */
public interface Constants {
    // setup page constants
    public static final String INITIALISE_WIZARD_PAGE = "initialiseWizardPage";
    /**
     * The page identifiers run through SETUP_COMPLETE_WIZARD_PAGE and end in WizardPage, while the
     * task identifiers that follow end in Task.
     */
    public static final String SERVER_DETAILS_WIZARD_PAGE = "serverDetailsWizardPage";
    public static final String USER_DETAILS_WIZARD_PAGE = "userDetailsWizardPage";
    public static final String ENCRYPTION_KEY_WIZARD_PAGE = "encryptionKeyWizardPage";
    public static final String VERIFY_USER_ACCOUNT_WIZARD_PAGE = "verifyUserAccountWizardPage";
    public static final String SETUP_COMPLETE_WIZARD_PAGE = "setupCompleteWizardPage";
    /**
     * The task identifiers start here and run through NO_FURTHER_ACTION_TASK.
     */
    public static final String CONFIGURE_LOCAL_DATABASE_TASK = "configureLocalDatabaseTask";
    public static final String DISCOVER_SERVER_TASK = "discoverServerTask";
    public static final String CONFIGURE_SERVER_TASK = "configureServerTask";
    public static final String CONFIGURE_USER_DETAILS_TASK = "configureUserDetailsTask";
    public static final String VERIFY_USER_DETAILS_TASK = "verifyUserDetailsTask";
    public static final String CONFIGURE_ENCRYPTION_KEY_TASK = "configureEncryptionKeyTask";
    public static final String FINALISE_SETUP_TASK = "finaliseSetupTask";
    public static final String NO_FURTHER_ACTION_TASK = "noFurtherActionTask";
    /**
     * This is neither a page nor a task identifier, since it has no Page or Task suffix.
     */
    public static final String SETUP_COMPLETED = "setupCompleted";
    // pairing
    public static final String RECONFIGURE_PAIRING_PAGE = "reconfigurePairingPage";
    /**
     * The pairing task is grouped with the pairing page rather than with the setup tasks above.
     */
    public static final String CONFIGURE_PAIRING_TASK = "configurePairingTask";

}
