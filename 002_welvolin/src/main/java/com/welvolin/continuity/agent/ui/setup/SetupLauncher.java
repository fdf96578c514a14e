package com.welvolin.continuity.agent.ui.setup;

/**
 * <p>Launches a setup process for the agent.</p>
 *
 */
public interface SetupLauncher {
    /**
     * <p>Started the setup process.</p>
     * @param forceSetup If true runs a setup even if setup was completed.
     * @param databaseExists Indicates whether the database already exists.
     * @return True if the setup was cancelled by the user.
     */
    boolean launchSetup(boolean forceSetup, boolean databaseExists);
}
